package unnamed;

import android.content.Context;

import java.io.File;

/**
 * Xiaomi 공식 SDK 로 Live Photo 를 생성하는 생성기입니다.
 * 기기가 지원하지 않거나 생성·검증에 실패하면 상위 클래스의 Google 형식 생성으로 대체합니다.
 */
public class XiaomiLivePhotoCreator extends GoogleLivePhotoCreator {

    private static final String TAG = "XiaomiLivePhotoCreator";

    public XiaomiLivePhotoCreator(Context context, File imageFile, File videoFile, String outputPath) {
        super(imageFile, videoFile, outputPath);
        // The superclass constructor takes no context, so it is set here for the SDK calls.
        this.context = context;
    }

    @Override
    public boolean create() throws Exception {
        AppLogger.info(TAG, "Creating Xiaomi Live Photo using official SDK...");
        // Runs before the support check, so the SDK path and the fallback both start from the same
        // validated inputs.
        prepare();

        // 디바이스 지원 정보 확인
        if (!LivePhotoHelper.isDeviceSupportLivePhoto()) {
            AppLogger.info(TAG, "device unSupport xiaomi livephoto");
            return super.create();
        }
        
        if (LivePhotoHelper.writeLivePhotoPath(context,photoFile.getAbsolutePath(), videoFile.getAbsolutePath(), 0L, targetPath, false)) {
            AppLogger.info(TAG, "Xiaomi Live Photo created successfully: " + targetPath);
            
            // 인터페이스로 Live Photo 형식 검증
            boolean isLivePhoto = LivePhotoHelper.isLivePhotoPathFile(targetPath);
            AppLogger.info(TAG, "Verification - isLivePhoto: " + isLivePhoto);
            
            // Output the SDK reported as created but that fails verification is deleted and
            // rebuilt in Google format.
            if (!isLivePhoto) {
                // 출력 파일을 삭제하고 Google 형식으로 대체
                FileDeleter.deleteFile(targetPath);
                return super.create();
            }
            
            return true;
        } else {
            AppLogger.error(TAG, "Failed to create Xiaomi Live Photo using official SDK");
            // 실패한 출력 파일을 삭제하고 Google 형식으로 대체
            FileDeleter.deleteFile(targetPath);
            return super.create();
        }
    }
}
