/*
 * Sizes a VideoView inside a container by the video's aspect ratio. scale computes a width and
 * height for FIT, where the whole video fits inside, or CENTER_CROP, where the container is fully
 * covered and one side overflows. It writes them into the view's layout params and centres the
 * view when those are RelativeLayout params. computeSize repeats the arithmetic without a view.
 * FILL and unknown video sizes keep the container size.
 */
package unnamed;

import android.util.Size;
import android.view.ViewGroup;
import android.widget.RelativeLayout;

import com.pelveren.lercenker.common.view.VideoView;

public class VideoScaler {

    public static void scaleFit(VideoView videoView, int containerWidth, int containerHeight) {
        scale(videoView, containerWidth, containerHeight, ScaleMode.FIT);
    }

    public static void scale(VideoView videoView, int containerWidth, int containerHeight, VideoScaler.ScaleMode scaleMode) {
        // A null view or a non-positive container size leaves the view untouched.
        if (videoView != null && containerWidth > 0 && containerHeight > 0) {

            int videoWidth = videoView.getVideoWidth();
            int videoHeight = videoView.getVideoHeight();
            int initialWidth = containerWidth;
            int initialHeight = containerHeight;
            // Copies are taken because the lambda needs effectively final locals and
            // containerWidth and containerHeight are reassigned below.
            LazyLogger.log(() -> VideoScaler.describe(videoWidth, videoHeight, initialWidth, initialHeight, scaleMode));

            // When the video size is not yet known, the view takes the container size and gets no
            // centring rule.
            if (videoWidth > 0 && videoHeight > 0) {
                float videoRatio = (float) videoWidth / (float) videoHeight;
                float containerRatio = (float) containerWidth / (float) containerHeight;
                // Ordinal 0 is FIT and 1 is CENTER_CROP; FILL matches no case, so reordering the
                // enum changes behaviour.
                switch (scaleMode.ordinal()) {
                    case 0:
                        // FIT on a 1920x1080 video (ratio 1.778) in a 1000x1000 container: the
                        // video is wider, so the height becomes 562 and the width stays 1000.
                        if (videoRatio > containerRatio) {
                            containerHeight = (int)((float)containerWidth / videoRatio);
                        } else {
                            containerWidth = (int)((float)containerHeight * videoRatio);
                        }
                        break;
                    case 1:
                        // CENTER_CROP on the same input makes the width 1777 and keeps the height
                        // at 1000, so the view overflows sideways.
                        if (videoRatio > containerRatio) {
                            containerWidth = (int)((float)containerHeight * videoRatio);
                        } else {
                            containerHeight = (int)((float)containerWidth / videoRatio);
                        }
                }

                ViewGroup.LayoutParams lp = videoView.getLayoutParams();
                // Views without layout params receive new RelativeLayout params.
                if (lp == null) {
                    lp = new RelativeLayout.LayoutParams(containerWidth, containerHeight);
                } else {
                    lp.width = containerWidth;
                    lp.height = containerHeight;
                }

                if (lp instanceof RelativeLayout.LayoutParams) {
                    RelativeLayout.LayoutParams rlp = (RelativeLayout.LayoutParams)lp;
                    // Rule 13 is RelativeLayout.CENTER_IN_PARENT, which centres the resized view,
                    // including any overflow.
                    rlp.addRule(13);
                }

                videoView.setLayoutParams(lp);
            } else {
                ViewGroup.LayoutParams lp = videoView.getLayoutParams();
                if (lp == null) {
                    lp = new RelativeLayout.LayoutParams(containerWidth, containerHeight);
                } else {
                    lp.width = containerWidth;
                    lp.height = containerHeight;
                }
                videoView.setLayoutParams(lp);
            }

        }
    }

    public static void scaleFit(VideoView videoView, Size containerSize) {
        scale(videoView, containerSize, ScaleMode.FIT);
    }

    public static void scale(VideoView videoView, Size containerSize, VideoScaler.ScaleMode scaleMode) {
        // A null Size is ignored.
        if (containerSize == null) {
            return;
        }
        scale(videoView, containerSize.getWidth(), containerSize.getHeight(), scaleMode);
    }

    /**
     * Invalid dimensions return the container size unchanged.
     */
    public static Size computeSize(int videoWidth, int videoHeight, int containerWidth, int containerHeight, ScaleMode scaleMode) {

        if (videoWidth > 0 && videoHeight > 0 && containerWidth > 0 && containerHeight > 0) {

            float videoRatio = (float) videoWidth / (float) videoHeight;
            float containerRatio = (float) containerWidth / (float) containerHeight;
            switch (scaleMode.ordinal()) {
                case 0:
                    if (videoRatio > containerRatio) {
                        containerHeight = (int)((float)containerWidth / videoRatio);
                    } else {
                        containerWidth = (int)((float)containerHeight * videoRatio);
                    }
                    break;
                case 1:
                    if (videoRatio > containerRatio) {
                        containerWidth = (int)((float)containerHeight * videoRatio);
                    } else {
                        containerHeight = (int)((float)containerWidth / videoRatio);
                    }
            }

            return new Size(containerWidth, containerHeight);
        }

        return new Size(containerWidth, containerHeight);
    }

    private static String describe(int videoWidth, int videoHeight, int containerWidth, int containerHeight, ScaleMode scaleMode) {
        return " adjustVideoViewSize" + " videoWidth:" +videoWidth + ", videoHeight：" + videoHeight + "," + containerWidth +
                "， containerHeight：" + containerHeight + ", scaleMode:" + scaleMode;
    }

    /**
     * Declaration order matters because the switch statements above branch on ordinal().
     */
    public static enum ScaleMode {
        FIT,
        CENTER_CROP,
        FILL;

        private ScaleMode() {
        }
    }
}
