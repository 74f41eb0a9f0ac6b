/*
 * Checks the host's network before a connection continues: a missing host or network, or Wi-Fi
 * without a valid gateway, dismisses the host; disabled Wi-Fi sets an error code instead; a valid
 * gateway proceeds.
 */
package unnamed;

import com.pelveren.android.base.logger.Logger;

public class WifiConnectActivity extends BaseConnectActivity {

    /**
     * The type bound requires a single host that implements both interfaces.
     */
    public <H extends ConnectContract.ConnectHost & ConnectionHost> WifiConnectActivity(H host)  {
        super(host);
    }

    private static void resetConnection(ConnectContract.ConnectHost host) {
        host.setErrorCode(-8);
    }

    @Override
    public void checkConnection() {
        if (host == null || host.getNetwork() == null) {
            Logger.t(tag).log("connection activity is null");
            runOnHost(ConnectContract.ConnectHost::dismiss);
            return;
        }

        // This check comes before the gateway check, so disabled Wi-Fi never reaches dismiss.
        if (!NetworkUtils.isWifiEnabled(host.getNetwork())) {
            runOnHost(WifiConnectActivity::resetConnection);
            return;
        }

        if (NetworkUtils.isWifiGatewayAddressValid(host.getNetwork())) {
            proceed();
          return;
      }
        
        Logger.t(tag).log("connection activity: wifi net was not enabled or not expected wifi");
        runOnHost(ConnectContract.ConnectHost::dismiss);
    }
}
