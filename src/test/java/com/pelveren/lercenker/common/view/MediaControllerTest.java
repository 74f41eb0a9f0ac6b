package com.pelveren.lercenker.common.view;

import static org.junit.Assert.assertEquals;

import android.app.Activity;
import android.media.AudioManager;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.View;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

/**
 * J13: a vertical drag on the player sets STREAM_MUSIC volume on the right half of the screen and
 * the window brightness on the left half, by the share of the view's height dragged.
 */
@RunWith(RobolectricTestRunner.class)
@Config(application = android.app.Application.class)
public class MediaControllerTest {

    @Test
    public void verticalDragSetsVolumeOnRightAndBrightnessOnLeft() {
        Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
        MediaController controller = new MediaController(activity);
        int width = activity.getResources().getDisplayMetrics().widthPixels;
        controller.measure(View.MeasureSpec.makeMeasureSpec(width, View.MeasureSpec.EXACTLY),
                View.MeasureSpec.makeMeasureSpec(400, View.MeasureSpec.EXACTLY));
        controller.layout(0, 0, width, 400);
        AudioManager audio = activity.getSystemService(AudioManager.class);
        int max = audio.getStreamMaxVolume(AudioManager.STREAM_MUSIC);
        audio.setStreamVolume(AudioManager.STREAM_MUSIC, 3, 0);

        // Up by half the height (200 of 400 px) on the right half: 3 + max / 2.
        drag(controller, width * 0.75f, 300, 100);
        assertEquals(3 + (int) (0.5f * max), audio.getStreamVolume(AudioManager.STREAM_MUSIC));

        // Down by a quarter on the left half, from the default middle brightness 0.5: 0.25.
        drag(controller, width * 0.25f, 100, 200);
        assertEquals(0.25f, activity.getWindow().getAttributes().screenBrightness, 0.001f);
    }

    /** Press, a first step that picks the gesture, the move to toY, release. */
    private static void drag(View view, float x, float fromY, float toY) {
        long down = SystemClock.uptimeMillis();
        float step = fromY + Math.signum(toY - fromY) * 30;
        float[] ys = {fromY, step, toY, toY};
        int[] actions = {MotionEvent.ACTION_DOWN, MotionEvent.ACTION_MOVE, MotionEvent.ACTION_MOVE,
                MotionEvent.ACTION_UP};
        for (int i = 0; i < ys.length; i++) {
            MotionEvent event = MotionEvent.obtain(down, down + 10L * i, actions[i], x, ys[i], 0);
            view.onTouchEvent(event);
            event.recycle();
        }
    }
}
