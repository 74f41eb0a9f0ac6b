/*
 * LinkCommands runs end to end against a CameraServer on a port the system picks (0), which is
 * read back with getPort and given to Link before init. Each command returns an Observable whose
 * first result carries a code and data, read with blockingFirst. The last check runs after the
 * server is stopped, so the order is connect, commands, stop, command.
 */
package unnamed;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import com.pelveren.open.link.Link;
import com.pelveren.open.link.LinkCode;
import com.pelveren.open.link.LinkFile;
import com.pelveren.open.link.LinkMenu;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;

import java.util.List;

import standin.camera.CameraServer;

/** LinkCommands through the Link SDK stand-in against a running camera stand-in. */
@RunWith(RobolectricTestRunner.class)
@Config(application = android.app.Application.class)
public class LinkCommandsTest {

    @Test
    public void photoOptionAndStoppedCamera() throws Exception {
        CameraServer camera = new CameraServer(0);
        camera.start();
        Link.setCameraAddress("127.0.0.1", camera.getPort());
        Link.getInstance().init(RuntimeEnvironment.getApplication());
        try {
            assertEquals(0, LinkCommands.connect().blockingFirst().getCode());

            // a photo taken appears first in the photo folder
            assertEquals(0, (int) LinkCommands.setWorkMode2(LinkCode.WorkMode.LINK_WORKMODE_PHOTO).blockingFirst().getData());
            List<LinkFile> before = LinkCommands.queryFileList(LinkCode.DirType.LINK_DIR_PHOTO, 0, 100).blockingFirst().getData();
            assertEquals(0, (int) LinkCommands.takePhoto2().blockingFirst().getData());
            List<LinkFile> after = LinkCommands.queryFileList(LinkCode.DirType.LINK_DIR_PHOTO, 0, 100).blockingFirst().getData();
            assertEquals(before.size() + 1, after.size());
            // The new file is expected at index 0, so the listing is newest first. It must be
            // absent from the earlier list, and its name must end in upper-case .JPG.
            assertTrue(!before.contains(after.get(0)) && after.get(0).getName().endsWith(".JPG"));

            // an option set reads back as the active one
            assertEquals(0, (int) LinkCommands.setMenuState2(LinkCode.Command.LINK_CMD_MIC, "OFF").blockingFirst().getData());
            String mic = null;
            for (LinkMenu menu : LinkCommands.queryMenu(false).blockingFirst().getData()) {
                if (menu.getCmd() == LinkCode.Command.LINK_CMD_MIC) {
                    // getActive is an index into the option list, so the active option's name is
                    // looked up through it.
                    mic = menu.getOptions().get(menu.getActive()).getName();
                }
            }
            assertEquals("OFF", mic);
        } finally {
            camera.stop();
        }
        // nothing answers any more
        assertEquals(LinkCode.ErrorCode.LINK_ERR_NET_MISS, LinkCommands.takePhoto2().blockingFirst().getCode());
        LinkCommands.disconnect();
    }
}
