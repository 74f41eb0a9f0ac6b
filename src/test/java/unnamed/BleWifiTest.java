/*
 * Covers BLE scanning and reading the camera's Wi-Fi credentials. setUp starts a CameraServer on a
 * table with added ssid and password entries, points Link at its port, grants BLUETOOTH_CONNECT,
 * initialises BleManager and turns on CameraPeripheral advertising; tearDown stops the server.
 * Handlers report through two callbacks that append to results and errors. The tests then advance
 * the main looper's clock with idle, so delayed work such as scan timeouts runs.
 */
package unnamed;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Application;
import android.bluetooth.BluetoothGatt;
import android.os.Bundle;
import android.os.Looper;

import com.clj.fastble.BleManager;
import com.clj.fastble.callback.BleGattCallback;
import com.clj.fastble.data.BleDevice;
import com.clj.fastble.exception.BleException;
import com.clj.fastble.standin.CameraPeripheral;
import com.google.gson.JsonObject;
import com.pelveren.open.link.Link;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;

import java.io.IOException;
import java.time.Duration;
import java.util.ArrayList;
import java.util.List;

import standin.camera.CameraServer;

/** J5: the BLE device list and the camera's Wi-Fi credentials read over BLE (cmd 4015). */
@RunWith(RobolectricTestRunner.class)
@Config(application = Application.class)
public class BleWifiTest {

    private final List<Bundle> results = new ArrayList<>();
    private final List<Integer> errors = new ArrayList<>();
    /**
     * Created fresh in setUp for each test and stopped in tearDown.
     */
    private CameraServer server;

    @Before
    public void setUp() throws IOException {
        // The provisioner test expects exactly these two added values back.
        JsonObject table = CameraServer.loadTable(null);
        table.addProperty("ssid", "Cam-7");
        table.addProperty("password", "secret99");
        // Port 0 is passed, and Link is pointed at whatever port getPort reports.
        server = new CameraServer(0, table);
        server.start();
        Link.setCameraAddress("127.0.0.1", server.getPort());
        Application app = RuntimeEnvironment.getApplication();
        // The permission is granted before BleManager is initialised.
        shadowOf(app).grantPermissions(Manifest.permission.BLUETOOTH_CONNECT);
        BleManager.getInstance().init(app);
        CameraPeripheral.setAdvertising(true);
    }

    @After
    public void tearDown() {
        server.stop();
    }

    private void idle(int seconds) {
        // idleFor moves the looper clock forward by the given seconds, running every task that
        // falls due on the way.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(seconds));
    }

    @Test
    public void scanListsOnlyNamedDevicesElseMinus9() {
        // The first result bundle's "ble_list" must equal the advertised devices.
        BleScanHandler scan = new BleScanHandler(results::add, errors::add);
        scan.start(null);
        idle(2);
        ArrayList<BleDevice> list = results.get(0).getParcelableArrayList("ble_list");
        assertEquals(CameraPeripheral.advertisements(), list);

        // With advertising off, a second scan reports -9 through the error callback.
        CameraPeripheral.setAdvertising(false);
        scan.start(null);
        idle(2);
        assertEquals(List.of(-9), errors);
    }

    @Test
    public void provisionerReadsSsidAndPasswordThenReleasesDevice() {
        BleDevice camera = CameraPeripheral.advertisements().get(0);
        // Connects with empty callbacks, then idles 1 s before checking that the device is
        // connected.
        BleManager.getInstance().connect(camera, new BleGattCallback() {
            @Override public void onStartConnect() {}
            @Override public void onConnectFail(BleDevice d, BleException e) {}
            @Override public void onConnectSuccess(BleDevice d, BluetoothGatt g, int s) {}
        });
        idle(1);
        assertTrue(BleManager.getInstance().isConnected(camera));

        Bundle args = new Bundle();
        args.putParcelable("ble_device", camera);
        new BleWifiProvisioner(results::add, errors::add).start(args);
        idle(2);
        // No error, both values read back, and the device is disconnected afterwards.
        assertEquals(List.of(), errors);
        assertEquals("Cam-7", results.get(0).getString("wifi_ssid"));
        assertEquals("secret99", results.get(0).getString("wifi_password"));
        assertFalse(BleManager.getInstance().isConnected(camera));

        // a device that is not connected is refused with -10, a missing one with -3
        new BleWifiProvisioner(results::add, errors::add).start(args);
        new BleWifiProvisioner(results::add, errors::add).start(new Bundle());
        assertEquals(List.of(-10, -3), errors);
    }
}
