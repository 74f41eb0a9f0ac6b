// Stand-in for ijkplayer's tv.danmaku.ijk.media.player.IMediaPlayer (ijkplayer-java, not served by
// any registry here): the player interface VideoView, MediaController and XLiveVideoView drive.
// Written from those callers; the event codes are the android.media.MediaPlayer ones ijk mirrors.
package tv.danmaku.ijk.media.player;

import android.view.SurfaceHolder;

/** A media player with the listener set and transport calls of android.media.MediaPlayer. */
public interface IMediaPlayer {

    int MEDIA_INFO_BUFFERING_START = 701;
    int MEDIA_INFO_BUFFERING_END = 702;
    /** extra is the rotation in degrees the video asks for. */
    int MEDIA_INFO_VIDEO_ROTATION_CHANGED = 10001;

    int MEDIA_ERROR_UNKNOWN = 1;
    /** extra code: the source could not be opened or read. */
    int MEDIA_ERROR_IO = -1004;
    /** extra code: the source was read but its format is not one the player knows. */
    int MEDIA_ERROR_UNSUPPORTED = -1010;

    void setDataSource(String path);

    void prepareAsync();

    void start();

    void pause();

    void stop();

    void release();

    void seekTo(long msec);

    boolean isPlaying();

    long getCurrentPosition();

    long getDuration();

    int getVideoWidth();

    int getVideoHeight();

    void setDisplay(SurfaceHolder holder);

    void setAudioStreamType(int streamType);

    void setScreenOnWhilePlaying(boolean screenOn);

    void setOnPreparedListener(OnPreparedListener listener);

    void setOnCompletionListener(OnCompletionListener listener);

    void setOnInfoListener(OnInfoListener listener);

    void setOnErrorListener(OnErrorListener listener);

    interface OnPreparedListener {
        void onPrepared(IMediaPlayer mp);
    }

    interface OnCompletionListener {
        void onCompletion(IMediaPlayer mp);
    }

    interface OnInfoListener {
        boolean onInfo(IMediaPlayer mp, int what, int extra);
    }

    /** Returning false (or having no listener) makes the player report completion afterwards. */
    interface OnErrorListener {
        boolean onError(IMediaPlayer mp, int what, int extra);
    }
}
