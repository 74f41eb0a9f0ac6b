/*
 * Drives NetBridgeService through start, notification toggles, state requests, revocation and loss
 * of network. A shadow of VpnService.Builder makes the address, route and DNS calls no-ops that
 * return the builder, and makes establish return the read end of a pipe. startService registers a
 * receiver that appends each state broadcast's boolean to states, so every test asserts on the
 * ordered sequence. It then reports consent as given, calls NetBridgeHelper.start and runs the
 * captured Intent through a ServiceController. Later commands reach the service by feeding the
 * next captured Intent back into the same controller with a new start id.
 */
package com.pelveren.open.android.netbridge;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static com.pelveren.lercenker.MainLooperWait.waitFor;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.app.Notification;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.net.ConnectivityManager;
import android.net.VpnService;
import android.os.ParcelFileDescriptor;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ServiceController;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;
import org.robolectric.annotation.RealObject;
import org.robolectric.shadows.ShadowVpnService;

import java.io.IOException;
import java.util.ArrayList;
import java.util.List;

import unnamed.ActivityResultBridge;

/**
 * J16: NetBridgeHelper.start with consent given starts NetBridgeService in the foreground; the
 * notification switch and the state request go through its receiver, and a lost network or
 * NetBridgeHelper.stop ends it. The native engine is the stubs/native stand-in.
 */
@RunWith(RobolectricTestRunner.class)
@Config(application = Application.class, shadows = NetBridgeJobTest.ShadowVpnBuilder.class)
public class NetBridgeJobTest {

    /**
     * The device side of the builder: the JVM lacks InetAddress.parseNumericAddress, and a pipe
     * stands for the tun interface.
     */
    @Implements(VpnService.Builder.class)
    public static class ShadowVpnBuilder {
        /**
         * The real builder this shadow belongs to; returning it keeps chained builder calls
         * working.
         */
        @RealObject
        private VpnService.Builder builder;

        @Implementation
        protected VpnService.Builder addAddress(String address, int prefixLength) {
            return builder;
        }

        @Implementation
        protected VpnService.Builder addRoute(String address, int prefixLength) {
            return builder;
        }

        @Implementation
        protected VpnService.Builder addDnsServer(String address) {
            return builder;
        }

        @Implementation
        protected ParcelFileDescriptor establish() throws IOException {
            // createPipe returns {read, write}; closing the write end means a reader of the
            // returned end sees end of stream.
            ParcelFileDescriptor[] pipe = ParcelFileDescriptor.createPipe();
            pipe[1].close();
            return pipe[0];
        }
    }

    private final Application app = RuntimeEnvironment.getApplication();
    /**
     * Filled by the receiver in the order the broadcasts arrive; a broadcast without the extra
     * adds false.
     */
    private final List<Boolean> states = new ArrayList<>();

    private ServiceController<NetBridgeService> startService() {
        // Registered before the service starts, so the first true broadcast is not missed.
        app.registerReceiver(new BroadcastReceiver() {
            @Override
            public void onReceive(Context context, Intent intent) {
                states.add(intent.getBooleanExtra(NetBridgeService.EXTRA_NETBRIDGE_STATE, false));
            }
        }, new IntentFilter(NetBridgeService.ACTION_NETBRIDGE_STATE_CHANGED), Context.RECEIVER_NOT_EXPORTED);
        // A null prepare result makes VpnService.prepare return null, which signals that consent
        // already exists.
        ShadowVpnService.setPrepareResult(null); // consent given
        assertTrue(NetBridgeHelper.start(app));
        // Robolectric only records started services, so the Intent is taken here and the service
        // is driven by hand: onCreate, then onStartCommand with flags 0 and start id 1.
        Intent start = shadowOf(app).getNextStartedService();
        return Robolectric.buildService(NetBridgeService.class, start).create().startCommand(0, 1);
    }

    private void send(String action) {
        // setPackage limits delivery to the app's own package, which a receiver registered as not
        // exported requires.
        app.sendBroadcast(new Intent(action).setPackage(app.getPackageName()));
    }

    @Test
    public void startSwitchStateRequestAndStop() throws Exception {
        ActivityResultBridge bridge = ActivityResultBridge.getInstance();
        // The bridge is initialised first, so its attached state can be checked after each toggle.
        bridge.init(app); // as the app does at start
        ServiceController<NetBridgeService> controller = startService();
        NetBridgeService service = controller.get();
        Notification notification = shadowOf(service).getLastForegroundNotification();
        // The foreground notification must be flagged as ongoing.
        assertTrue((notification.flags & Notification.FLAG_ONGOING_EVENT) != 0);
        waitFor(() -> states.equals(List.of(true)));

        send(NetBridgeService.ACTION_REQUEST_NETBRIDGE_STATE);
        // A state request makes the service broadcast its current state again, here a second true.
        waitFor(() -> states.equals(List.of(true, true)));

        // The first control broadcast turns the bridge off: false is broadcast, the service stays
        // alive and the bridge is detached.
        send(NetBridgeService.ACTION_NETBRIDGE_CONTROL); // switch off: the service stays
        waitFor(() -> states.equals(List.of(true, true, false)));
        assertFalse(shadowOf(service).isStoppedBySelf());
        assertFalse(bridge.isAttached());
        send(NetBridgeService.ACTION_REQUEST_NETBRIDGE_STATE);
        // After the switch-off, a state request reports false as the fourth entry.
        waitFor(() -> states.size() == 4);
        assertFalse(states.get(3));
        // The second control broadcast turns it back on: true is the fifth entry and the bridge is
        // attached again.
        send(NetBridgeService.ACTION_NETBRIDGE_CONTROL); // switch on again
        waitFor(() -> states.size() == 5);
        assertTrue(states.get(4));
        assertTrue(bridge.isAttached());

        // stop goes through another service Intent, which is delivered with start id 2; the sixth
        // entry is false and the service stops itself.
        NetBridgeHelper.stop(app);
        controller.withIntent(shadowOf(app).getNextStartedService()).startCommand(0, 2);
        waitFor(() -> states.size() == 6);
        assertFalse(states.get(5));
        assertTrue(shadowOf(service).isStoppedBySelf());
    }

    @Test
    public void revokedConsentTakesTheBridgeDown() throws Exception {
        NetBridgeService service = startService().get();
        waitFor(() -> states.equals(List.of(true)));
        // Called directly, as the platform would call it when the user revokes the VPN.
        service.onRevoke();
        waitFor(() -> states.equals(List.of(true, false)));
        assertTrue(shadowOf(service).isStoppedBySelf());
    }

    @Test
    public void lostNetworkStopsTheService() throws Exception {
        ServiceController<NetBridgeService> controller = startService();
        waitFor(() -> states.equals(List.of(true)));
        ConnectivityManager cm = (ConnectivityManager) app.getSystemService(Context.CONNECTIVITY_SERVICE);
        // Two network callbacks must be registered; the first one is told its network is lost.
        assertEquals(2, shadowOf(cm).getNetworkCallbacks().size());
        shadowOf(cm).getNetworkCallbacks().iterator().next().onLost(null);

        // The loss leads to another started-service Intent, delivered here with start id 2, after
        // which false is broadcast and the service stops itself.
        controller.withIntent(shadowOf(app).getNextStartedService()).startCommand(0, 2);
        waitFor(() -> states.equals(List.of(true, false)));
        assertTrue(shadowOf(controller.get()).isStoppedBySelf());
    }
}
