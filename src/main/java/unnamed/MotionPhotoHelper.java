/*
 * Singleton that chooses a per-PhoneBrand strategy for motion photos: a creator that writes a
 * motion photo from a source image and XMP, a reader for extraction, and an info reader for
 * parsing. init should run first to store the application context. Without it, the creator and
 * info-reader factories log and return their GOOGLE implementations. write and parse first try the
 * brand's own choice and then retry once with the GOOGLE variant, returning false or null when
 * nothing succeeds.
 */
package unnamed;

import android.content.Context;

import java.io.File;
import java.util.Map;

/**
 * 实况照片辅助类，提供实况照片相关的操作和策略选择
 */
public class MotionPhotoHelper {

	private static String TAG = "MotionPhotoHelper";
	public static final String MIME_VIDEO = "video/mp4";
	public static final String MIME_IMAGE = "image/jpeg";
	public static String MOTION_PHOTO_TAG = "MotionPhoto";
	private static final MotionPhotoHelper INSTANCE = new MotionPhotoHelper();
	/**
	 * Set only by init and null until then. createWriter and createInfoReader check it, while
	 * createReader passes it to the readers as it is.
	 */
	private Context appContext;
	
	private MotionPhotoHelper() {
	}

	/**
	 * HUAWEI splits on DeviceChecks.isEmui: EMUI devices get the HUAWEI creator and others the
	 * HONOR one. Any brand not matched by a case falls through to the GOOGLE creator after the
	 * switch.
	 */
	private LivePhotoCreator createWriter(File srcImg, File dstImg, String xmp, PhoneBrand phoneBrand) {
		if (appContext == null) {
			AppLogger.info(TAG, "Empty context requires initialization. Restoring defaults.");
			return new GoogleLivePhotoCreator(srcImg, dstImg, xmp);
		}
		switch (phoneBrand) {
			case GOOGLE: {
				return new GoogleLivePhotoCreator(srcImg, dstImg, xmp);
			}
			case HUAWEI: {
				if (DeviceChecks.isEmui(appContext)) {
					return new HuaweiLivePhotoCreator(appContext, srcImg, dstImg, xmp);
				} else {
					return new HonorLivePhotoCreator(appContext, srcImg, dstImg, xmp);
				}
			}
			case HONOR: {
				return new HonorLivePhotoCreator(appContext, srcImg, dstImg, xmp);
			}
			case XIAOMI: {
				return new XiaomiLivePhotoCreator(appContext, srcImg, dstImg, xmp);
			}
			case OPPO: {
				return new OppoLivePhotoCreator(srcImg, dstImg, xmp);
			}
			case VIVO: {
				return new VivoLivePhotoCreator(srcImg, dstImg, xmp);
			}
		}
		return new GoogleLivePhotoCreator(srcImg, dstImg, xmp);
	}

	/**
	 * Follows the same brand mapping as createWriter, with one difference. HUAWEI on EMUI also
	 * needs DeviceChecks.isAccessible on the photo path before the HUAWEI reader is used;
	 * otherwise the HONOR reader is returned. Brands not matched get DefaultMotionPhotoReader.
	 */
	private MotionPhotoReader createReader(ParsedResult parsedResult, String photoFilePath, String videoFilePath, PhoneBrand phoneBrand) {
		switch (phoneBrand) {
			case GOOGLE: {
				return new DefaultMotionPhotoReader(parsedResult, photoFilePath, videoFilePath);
			}
			case HUAWEI: {
				if (DeviceChecks.isEmui(appContext)) {
					if (DeviceChecks.isAccessible(appContext, photoFilePath, false)) {
						return new HuaweiMotionPhotoReader(appContext, photoFilePath, videoFilePath);
					} else {
						return new HonorMotionPhotoReader(appContext, photoFilePath, videoFilePath);
					}
				} else {
					return new HonorMotionPhotoReader(appContext, photoFilePath, videoFilePath);
				}
			}
			case HONOR: {
				return new HonorMotionPhotoReader(appContext, photoFilePath, videoFilePath);
			}
			case XIAOMI: {
				return new XiaomiMotionPhotoReader(parsedResult, photoFilePath, videoFilePath);
			}
			case OPPO: {
				return new OppoMotionPhotoReader(parsedResult, photoFilePath, videoFilePath);
			}
			case VIVO: {
				return new VivoMotionPhotoReader(parsedResult, photoFilePath, videoFilePath);
			}
		}
		return new DefaultMotionPhotoReader(parsedResult, photoFilePath, videoFilePath);
	}

	public static MotionPhotoHelper getInstance() {
		return INSTANCE;
	}

	/**
	 * Follows createReader's HUAWEI rules, checked against filePath. The XIAOMI and OPPO readers
	 * take no context, while the VIVO parser does.
	 */
	private Reader2 createInfoReader(String filePath, PhoneBrand phoneBrand) {
		if (appContext == null) {
			AppLogger.info(TAG, "Empty context requires initialization. Restoring defaults.");
			return new GoogleMotionPhotoParser(filePath);
		}
		switch (phoneBrand) {
			case GOOGLE: {
				return new GoogleMotionPhotoParser(filePath);
			}
			case HUAWEI: {
				if (DeviceChecks.isEmui(appContext)) {
					if (DeviceChecks.isAccessible(appContext, filePath, false)) {
						return new HuaweiInfoReader(appContext, filePath);
					} else {
						return new HonorInfoReader(appContext, filePath);
					}
				} else {
					return new HonorInfoReader(appContext, filePath);
				}
			}
			case HONOR: {
				return new HonorInfoReader(appContext, filePath);
			}
			case XIAOMI: {
				return new XiaomiInfoReader(filePath);
			}
			case OPPO: {
				return new OppoInfoReader(filePath);
			}
			case VIVO: {
				return new VivoMotionPhotoParser(appContext, filePath);
			}
		}
		return new GoogleMotionPhotoParser(filePath);
	}

	/**
	 * Tries the requested brand first. If create returns false and that creator was not already a
	 * GOOGLE one, a single GOOGLE attempt follows and its result is returned. Example: a failing
	 * XIAOMI write leads to one GOOGLE retry, while a failing GOOGLE write is not retried. Any
	 * exception, from either attempt, makes the method return false.
	 */
	public boolean write(File srcImg, File dstImg, String xmp, PhoneBrand phoneBrand) {
		try {
			LivePhotoCreator motionPhotoCreator = createWriter(srcImg, dstImg, xmp, phoneBrand);
			boolean result = motionPhotoCreator.create();
			if (!result) {
				if (!(motionPhotoCreator instanceof GoogleLivePhotoCreator)) {
					motionPhotoCreator = createWriter(srcImg, dstImg, xmp, PhoneBrand.GOOGLE);
					result = motionPhotoCreator.create();
				}
			}
			return result;
		} catch (Exception e) {
			e.printStackTrace();
		}
		return false;
	}

	/**
	 * Sets the static AppLogger.enabled flag, so the change applies to every AppLogger call in the
	 * process, not just this helper's.
	 */
	public void setDebug(boolean enabled) {
		AppLogger.enabled = enabled;
	}

	/**
	 * The reader is chosen from DeviceBrand.detect() rather than a caller-supplied brand, and the
	 * method returns the reader's isMotionPhoto result. Unlike write and parse, there is no GOOGLE
	 * retry.
	 */
	public boolean extractVideo(ParsedResult parsedResult, String photoFilePath, String videoFilePath) {
		MotionPhotoReader motionPhotoExtractor = createReader(parsedResult, photoFilePath, videoFilePath, DeviceBrand.detect());
		return motionPhotoExtractor.isMotionPhoto();
	}

	/**
	 * Keeps the application context rather than the given one, so this long-lived singleton never
	 * holds on to an Activity.
	 */
	public void init(Context context) {
		appContext = context.getApplicationContext();
	}

	/**
	 * Logs every EXIF key and value for diagnosis, then reads with the detected brand's info
	 * reader. A null or invalid result triggers one more read with the GOOGLE reader. An exception
	 * anywhere, including the EXIF read, skips any remaining attempts and ends in null.
	 */
	public ParsedResult parse(String filePath) {
		AppLogger.info(TAG, "loadImageLiveInfo path:" + filePath);
		try {
			Map<String, Object> metaMap = ExifUtils.readExifData(filePath);
			if (metaMap != null) {
				for (String key : metaMap.keySet()) {
					AppLogger.info(TAG, "loadImageLiveInfo, key:" + key + ", value:" + metaMap.get(key));
				}
			}
			Reader2 infoReader = createInfoReader(filePath, DeviceBrand.detect());
			ParsedResult parsedResult = infoReader.read();
			if (parsedResult != null && parsedResult.isValid()) {
				return parsedResult;
			}
			infoReader = createInfoReader(filePath, PhoneBrand.GOOGLE);
			parsedResult = infoReader.read();
			if (parsedResult != null && parsedResult.isValid()) {
				return parsedResult;
			}
		} catch (Exception e) {
			e.printStackTrace();
		}
		return null;
	}
}
