package unnamed;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertSame;

import com.pelveren.lercenker.common.entity.FileMessage;
import com.pelveren.lercenker.common.entity.UpdateInfo;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

import java.util.ArrayList;
import java.util.List;

/**
 * The update badge (J3) reads the last update info even when Home starts observing after the
 * check; file messages (J10/J11 select, delete, refresh) are events and are not replayed.
 */
@RunWith(RobolectricTestRunner.class)
@Config(application = android.app.Application.class)
public class AppEventsTest {

    @Test
    public void updateInfoIsKeptAndFileMessagesAreNotReplayed() {
        UpdateInfo info = new UpdateInfo();
        AppEvents.getInstance().setUpdateInfo(info);
        List<UpdateInfo> updates = new ArrayList<>();
        AppEvents.getInstance().getUpdateInfo().observeForever(updates::add);
        assertEquals(1, updates.size());
        assertSame(info, updates.get(0));

        FileMessage before = new FileMessage(0, 0, 3, true);
        AppEvents.getInstance().send(before);
        List<FileMessage> messages = new ArrayList<>();
        AppEvents.getInstance().getFileMessages().observeForever(messages::add);
        FileMessage after = new FileMessage(0, 0, 5, false);
        AppEvents.getInstance().send(after);
        assertEquals(List.of(after), messages);
    }
}
