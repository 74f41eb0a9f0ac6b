/*
 * Builds download tasks through the shared XDownload instance. createCompositeDownloadTask pairs a
 * photo download into a temporary file with a live-data download into a separate folder. It wraps
 * both in a CompositeDownloadTask whose total size counts only the parts that got a task.
 * createDownloadTask builds a single task, and when the builder returns null it deletes the local
 * file and tries once more.
 */
package com.pelveren.lercenker.common.util;

import com.pelveren.android.base.logger.Logger;
import com.pelveren.android.corebase.download.Task;
import com.pelveren.android.corebase.download.TaskListener;
import com.pelveren.android.corebase.download.XDownload;
import com.pelveren.lercenker.common.entity.DownloadTask;

import java.io.File;

import unnamed.AppStorage;
import unnamed.CompositeDownloadTask;
import unnamed.LazyLogger;
import unnamed.FileTask;

public class DownloadTaskUtil {

	public static CompositeDownloadTask createCompositeDownloadTask(String fileName,
																	String photoUrl,
																	String liveUrl,
																	long photoSize,
																	long liveSize) {
		String mainFilePath = AppStorage.dataDir + File.separator + fileName;
		final String SEP = File.separator;
		LazyLogger.log(
			() -> {
				return createMainFileMessage(mainFilePath);
			});
		File mainFile = new File(mainFilePath);
		// If the final file already exists in the data directory, nothing is built and the caller
		// gets null.
		if(mainFile.exists()) {
			return null;
		}

		// An array is used so the anonymous listeners can write to it. Index 0 is the photo and
		// index 1 is live. The flags are read when the FileTask objects are built below, so only
		// values set by then are passed on.
		final boolean[] existFinishFlags = {false, false};
		//photo
		String photoTmp = AppStorage.BASE_DIR + SEP + "DX Ultra_Photo" + SEP + fileName.replace(".", "_tmp_.");
		Task photoTask = XDownload.getInstance().buildTask(fileName, photoUrl, photoTmp,
			new ExistFileTaskListener() {

				@Override
				public void onTargetExist(String targetPath) {
					LazyLogger.log(() -> {return "createCompositeDownloadTask,onTargetExists:" + targetPath;});
					existFinishFlags[0] = true;
				}
			});
		//live
		String livetFileName = stripExtension(fileName) + "_live.data";
		String livePath = AppStorage.rootDir + SEP + "DX Ultra_Video" + SEP + livetFileName;
		Task liveTask = XDownload.getInstance().buildTask(livetFileName, liveUrl, livePath,
			new ExistFileTaskListener() {

				@Override
				public void onTargetExist(String targetPath) {
					LazyLogger.log(() -> {return "createCompositeDownloadTask,onTargetExists:" + targetPath;});
					existFinishFlags[1] = true;
				}
			});

		// A null task adds 0, so with photoSize 100, liveSize 40 and no live task the total is
		// 100.
		long totalSize = (photoTask==null? 0: photoSize)
			+ (liveTask==null? 0:liveSize);
		CompositeDownloadTask compositeDownloadTask =
			new CompositeDownloadTask(fileName, totalSize, new FileTask(photoTask, photoSize, existFinishFlags[0]),
				new FileTask(liveTask, liveSize, existFinishFlags[1]), photoTmp, livePath);
        Logger.t("DX Ultra").log("Created composite download task: %s, totalSize=%d", fileName, totalSize);
		return compositeDownloadTask;
	}

	public static DownloadTask createDownloadTask(String fileName, String url, String taskName, String localPath,
												  TaskListener listener) {
		Task task = XDownload.getInstance().buildTask(fileName, url, localPath, listener);
		if (task != null) {
			return new DownloadTask(task, taskName);
		} else {
			Logger.e("目标不存在");
			// When the first build returned null, the file at localPath is deleted and one rebuild
			// is tried. If the delete fails or the rebuild is also null, null is returned.
			File file = new File(localPath);
			if (file.delete()) {
				task = XDownload.getInstance().buildTask(fileName, url, localPath, listener);
				Logger.e("task创建：" + task);
				if (task != null) {
					return new DownloadTask(task, taskName);
				}
			}
		}
		return null;
	}

	private static String stripExtension(String fileName) {
		// Null or empty gives an empty string. Only text from the last dot is dropped, and a
		// leading dot keeps the whole name, so a.b.jpg gives a.b and .hidden stays .hidden.
		if (fileName == null || fileName.isEmpty()) {
			return "";
		}
		int dotIndex = fileName.lastIndexOf(".");
		if (dotIndex > 0) {
			return fileName.substring(0, dotIndex);
		}
		return fileName;
	}

	/**
	 * Gives empty bodies for the TaskListener callbacks shown here, leaving only onTargetExist for
	 * the anonymous subclasses above.
	 */
	static abstract class ExistFileTaskListener implements TaskListener {

		@Override
		public void onStart() {

		}

		@Override
		public void onSuccess() {

		}

		@Override
		public void onCancel() {

		}

		@Override
		public void onFailure(Throwable throwable) {

		}

		@Override
		public void onPause() {

		}

		@Override
		public void onProgress(long current, long total) {

		}
	}

	private static String createMainFileMessage(String mainFilePath) {
		return "createCompositeDownloadTask:mainFilePath:" + mainFilePath;
	}
}
