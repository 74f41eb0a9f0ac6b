/*
 * StaConnectHelper is driven without its screens: the host Listener and its Presenter are dynamic
 * proxies that log each call, so the tests read what the helper did from calls. Robolectric
 * supplies the scan results, the network callbacks and the paused main looper, whose clock idle
 * advances so that delayed steps and timeouts fire. One test scans, joins and checks the outcome;
 * the other lets both phases time out.
 */
package unnamed;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.Context;
import android.net.ConnectivityManager;
import android.net.wifi.WifiManager;
import android.os.Looper;

import androidx.fragment.app.FragmentActivity;

import com.pelveren.open.android.assistlink.AssistLink;
import com.pelveren.open.android.assistlink.entity.TimelinessData;
import com.pelveren.open.android.assistlink.entity.WifiConfig;
import com.pelveren.open.android.netbridge.NetBridgeService;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowNetwork;
import org.robolectric.shadows.ShadowScanResult;
import org.robolectric.shadows.ShadowVpnService;

import java.lang.reflect.Proxy;
import java.time.Duration;
import java.util.ArrayList;
import java.util.List;

/** J4 without the screens: Wi-Fi scan list, join through AssistLink, camera connect, timeouts. */
@RunWith(RobolectricTestRunner.class)
@Config(application = Application.class)
public class StaConnectHelperTest {

    /** Every call the helper makes on the host or the presenter, as "name:firstArg". */
    private final List<String> calls = new ArrayList<>();
    /**
     * Set by the presenter proxy from the last onWifiListLoaded argument; it stays null until the
     * helper reports a list.
     */
    private TimelinessData<List<WifiConfig>> list;
    private StaConnectHelper helper;
    private Application app;
    private FragmentActivity activity;

    @Before
    @SuppressWarnings("unchecked")
    public void setUp() {
        app = RuntimeEnvironment.getApplication();
        AssistLink.init(app);
        PreferenceStore.getInstance().init(app);
        activity = Robolectric.buildActivity(FragmentActivity.class).setup().get();
        // Presenter calls are logged by method name only, without their arguments.
        ConnectionHost.Presenter presenter = (ConnectionHost.Presenter) Proxy.newProxyInstance(getClass().getClassLoader(),
                new Class<?>[]{ConnectionHost.Presenter.class}, (p, m, a) -> {
                    if (m.getName().equals("onWifiListLoaded")) {
                        list = (TimelinessData<List<WifiConfig>>) a[0];
                    }
                    calls.add(m.getName());
                    return null;
                });
        // getActivity and getPresenter are answered with real objects and are not logged. Any
        // other call is logged as name:firstArg, with an empty argument when there is none.
        ConnectionHost.Listener host = (ConnectionHost.Listener) Proxy.newProxyInstance(getClass().getClassLoader(),
                new Class<?>[]{ConnectionHost.Listener.class}, (p, m, a) -> {
                    if (m.getName().equals("getActivity")) return activity;
                    if (m.getName().equals("getPresenter")) return presenter;
                    calls.add(m.getName() + ":" + (a == null ? "" : a[0]));
                    return null;
                });
        helper = new StaConnectHelper(host);
    }

    private void idle(int seconds) {
        // Advances the main looper's clock by the given seconds and runs every task posted or
        // delayed within that span.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(seconds));
    }

    @Test
    public void scanThenJoinSavesPasswordAndConnectsCamera() {
        WifiManager wifi = (WifiManager) app.getSystemService(Context.WIFI_SERVICE);
        shadowOf(wifi).setScanResults(List.of(ShadowScanResult.newInstance("Cam-7", "0c:1d:2e:3f:40:51", "[WPA2-PSK]", -40, 2412)));
        helper.connect();
        idle(1);
        // The helper is expected to report scan state 2 within one second of looper time after
        // connect.
        assertTrue(calls.contains("onScanStateChanged:2"));
        WifiConfig camera = list.getData().get(0);
        assertEquals("Cam-7", camera.getSSID());

        camera.setPassword("secret99");
        // A null prepare result means VPN consent is already given, so connectWifi can continue
        // without waiting for an activity result.
        ShadowVpnService.setPrepareResult(null); // the VPN consent is held
        helper.connectWifi(camera);
        ConnectivityManager cm = (ConnectivityManager) app.getSystemService(Context.CONNECTIVITY_SERVICE);
        // The first registered network callback is handed a network as if the join had succeeded,
        // which relies on connectWifi having registered it before returning.
        shadowOf(cm).getNetworkCallbacks().iterator().next().onAvailable(ShadowNetwork.newInstance(7));
        idle(1);
        assertEquals("secret99", PasswordStore.get("Cam-7", ""));
        // from Android 10 the joined network's traffic goes through the net bridge
        assertEquals(NetBridgeService.class.getName(),
                shadowOf(activity).getNextStartedService().getComponent().getClassName());
        assertTrue(calls.contains("connect"));
    }

    @Test
    public void noScanListGivesMinus101AndUnansweredJoinMinus102() {
        helper.connect();
        // With no scan results set, sixteen seconds of looper time are enough for the helper to
        // give up on the scan, reported as onWifiError with -101.
        idle(16);
        assertTrue(calls.contains("onWifiError:-101"));

        // No network callback is answered here, so the join times out as -102 and the camera
        // connect never happens.
        helper.connectWifi(new WifiConfig("Cam-7", null, "secret99", false));
        idle(16);
        assertTrue(calls.contains("onWifiError:-102"));
        assertFalse(calls.contains("connect"));
    }
}
