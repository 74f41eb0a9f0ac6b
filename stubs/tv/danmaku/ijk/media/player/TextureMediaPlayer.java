// Stand-in for ijkplayer's tv.danmaku.ijk.media.player.TextureMediaPlayer (ijkplayer-java, not
// served by any registry here): the wrapper VideoView puts around IjkMediaPlayer for texture
// rendering. It forwards every call to the wrapped player and hands itself to the listeners.
package tv.danmaku.ijk.media.player;

import android.view.SurfaceHolder;

/** Forwards to the back-end player; listeners see this wrapper as the player. */
public class TextureMediaPlayer implements IMediaPlayer {

    private final IMediaPlayer backEnd;

    public TextureMediaPlayer(IMediaPlayer backEndMediaPlayer) {
        backEnd = backEndMediaPlayer;
    }

    @Override
    public void setDataSource(String path) {
        backEnd.setDataSource(path);
    }

    @Override
    public void prepareAsync() {
        backEnd.prepareAsync();
    }

    @Override
    public void start() {
        backEnd.start();
    }

    @Override
    public void pause() {
        backEnd.pause();
    }

    @Override
    public void stop() {
        backEnd.stop();
    }

    @Override
    public void release() {
        backEnd.release();
    }

    @Override
    public void seekTo(long msec) {
        backEnd.seekTo(msec);
    }

    @Override
    public boolean isPlaying() {
        return backEnd.isPlaying();
    }

    @Override
    public long getCurrentPosition() {
        return backEnd.getCurrentPosition();
    }

    @Override
    public long getDuration() {
        return backEnd.getDuration();
    }

    @Override
    public int getVideoWidth() {
        return backEnd.getVideoWidth();
    }

    @Override
    public int getVideoHeight() {
        return backEnd.getVideoHeight();
    }

    /**
     * The holder is always forwarded here, while ijkplayer's TextureMediaPlayer passes it on only
     * while no SurfaceTexture has been set, and this class keeps none.
     */
    @Override
    public void setDisplay(SurfaceHolder holder) {
        backEnd.setDisplay(holder);
    }

    @Override
    public void setAudioStreamType(int streamType) {
        backEnd.setAudioStreamType(streamType);
    }

    @Override
    public void setScreenOnWhilePlaying(boolean screenOn) {
        backEnd.setScreenOnWhilePlaying(screenOn);
    }

    @Override
    public void setOnPreparedListener(OnPreparedListener listener) {
        backEnd.setOnPreparedListener(listener == null ? null : mp -> listener.onPrepared(this));
    }

    @Override
    public void setOnCompletionListener(OnCompletionListener listener) {
        backEnd.setOnCompletionListener(listener == null ? null : mp -> listener.onCompletion(this));
    }

    @Override
    public void setOnInfoListener(OnInfoListener listener) {
        backEnd.setOnInfoListener(listener == null ? null
                : (mp, what, extra) -> listener.onInfo(this, what, extra));
    }

    @Override
    public void setOnErrorListener(OnErrorListener listener) {
        backEnd.setOnErrorListener(listener == null ? null
                : (mp, what, extra) -> listener.onError(this, what, extra));
    }
}
