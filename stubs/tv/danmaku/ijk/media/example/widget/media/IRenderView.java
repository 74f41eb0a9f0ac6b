// Stand-in for IRenderView of ijkplayer's example app (tv.danmaku.ijk.media.example.widget.media;
// the example app is not a published artifact). Written from VideoView's calls, which include
// ISurfaceHolder.closeSurface() (not in the example app's own interface).
package tv.danmaku.ijk.media.example.widget.media;

import android.view.View;

import tv.danmaku.ijk.media.player.IMediaPlayer;

/** A view that shows a player's picture and reports its drawing surface's life. */
public interface IRenderView {

    int AR_ASPECT_FIT_PARENT = 0;
    int AR_ASPECT_FILL_PARENT = 1;
    int AR_ASPECT_WRAP_CONTENT = 2;
    int AR_16_9_FIT_PARENT = 4;
    int AR_4_3_FIT_PARENT = 5;

    View getView();

    /** One of the AR_ constants: how the video's size is fitted into the view's bounds. */
    void setAspectRatio(int aspectRatio);

    void setVideoRotation(int degree);

    /** A callback added while the surface exists is told of it at once. */
    void addRenderCallback(IRenderCallback callback);

    void removeRenderCallback(IRenderCallback callback);

    /** The render view's surface, as handed to a player. */
    interface ISurfaceHolder {
        void bindToMediaPlayer(IMediaPlayer mp);

        IRenderView getRenderView();

        /** Lets go of the player bound to this surface. */
        void closeSurface();
    }

    interface IRenderCallback {
        void onSurfaceCreated(ISurfaceHolder holder, int width, int height);

        void onSurfaceChanged(ISurfaceHolder holder, int format, int width, int height);

        void onSurfaceDestroyed(ISurfaceHolder holder);
    }
}
