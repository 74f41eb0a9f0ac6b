/*
 * Static helpers around Android connectivity: binding the whole process to a Wi-Fi or mobile
 * network or clearing that binding, testing Wi-Fi, SIM and mobile-data state, checking the Wi-Fi
 * DHCP address against fixed prefixes, showing connection toasts, and fetching a URL's text. The
 * class holds no state; each method looks up the system services it needs from the Context it is
 * given. intToIp turns the packed integers from DhcpInfo into dotted text for the prefix check.
 * fetchUrlContent can send its request over a given Network, so a caller can reach one network
 * without binding the whole process.
 */
package unnamed;

import android.annotation.SuppressLint;
import android.content.Context;
import android.net.ConnectivityManager;
import android.net.DhcpInfo;
import android.net.Network;
import android.net.NetworkInfo;
import android.net.wifi.WifiManager;
import android.os.Build;
import android.telephony.TelephonyManager;
import android.text.TextUtils;
import android.widget.Toast;

import androidx.annotation.NonNull;

import com.pelveren.android.base.logger.Logger;
import com.pelveren.lercenker.R;

import java.io.BufferedReader;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.io.Reader;
import java.io.StringWriter;
import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;
import java.lang.reflect.Method;
import java.net.HttpURLConnection;
import java.net.URL;

/**
 * Network Utils
 */
public class NetworkUtils {

    /**
     * Source-only marker for the int values that bindProcessToNetworkType accepts; nothing
     * enforces it at runtime, so any other value reaches the final else branch and is only logged.
     */
    @Retention(RetentionPolicy.SOURCE)
    public @interface BindType {
        int BIND_RESET = 0;
        int BIND_WIFI = 1;
        int BIND_MOBILE = 2;
    }

    /**
     * 绑定进程到网络
     * @param context
     * @param type 0=reset; 1=wifi; 2=mobile
     * @return 是否绑定成功
     */
    public static boolean bindProcessToNetworkType(Context context, @BindType int type) {
        ConnectivityManager cm = (ConnectivityManager) context.getApplicationContext()
                .getSystemService(Context.CONNECTIVITY_SERVICE);
        // Stays false when the type is unknown or when no network of the requested type is found.
        boolean netOk = false;

        // Binding to null clears any earlier process binding, so traffic follows the system
        // default network again.
        if (type == BindType.BIND_RESET) {
            // reset
            if (Build.VERSION.SDK_INT >= 29) {
                // From API 29 the ConnectivityManager instance method is used; older releases use
                // the static setProcessDefaultNetwork, and the bind branches below split the same
                // way.
                netOk = cm.bindProcessToNetwork(null);
            } else {
                netOk = ConnectivityManager.setProcessDefaultNetwork(null);
            }
            Logger.t("DX Ultra").debug("clear process net bind: " + netOk);
        } else if (type == BindType.BIND_WIFI || type == BindType.BIND_MOBILE) {
            // bind
            int networkType = type == BindType.BIND_WIFI ? ConnectivityManager.TYPE_WIFI : ConnectivityManager.TYPE_MOBILE;
            // Binds to the first network in getAllNetworks order whose type matches the request;
            // the break stops there, so with two Wi-Fi networks only the earlier one is tried.
            Network[] networks = cm.getAllNetworks();
            for (Network network : networks) {
                NetworkInfo networkInfo = cm.getNetworkInfo(network);
                // getNetworkInfo may return null, so it is checked before its type is read.
                if (networkInfo != null &&
                        networkInfo.getType() == ConnectivityManager.TYPE_WIFI &&
                        networkType == ConnectivityManager.TYPE_WIFI) {
                    // bind wifi
                    if (Build.VERSION.SDK_INT >= 29) {
                        netOk = cm.bindProcessToNetwork(network);
                    } else {
                        netOk = ConnectivityManager.setProcessDefaultNetwork(network);
                    }
                    Logger.t("DX Ultra").debug("bind process to wifi net: " + netOk);
                    break;
                } else if (networkInfo != null &&
                        networkInfo.getType() == ConnectivityManager.TYPE_MOBILE &&
                        networkType == ConnectivityManager.TYPE_MOBILE) {
                    // bind mobile
                    if (Build.VERSION.SDK_INT >= 29) {
                        netOk = cm.bindProcessToNetwork(network);
                    } else {
                        netOk = ConnectivityManager.setProcessDefaultNetwork(network);
                    }
                    Logger.t("DX Ultra").debug("bind process to mobile net: " + netOk);
                    break;
                }
            }
        } else {
            Logger.t("DX Ultra").debug("undefined bind type: " + type);
        }

        // True only if the platform call made for a matching network, or for the reset, reported
        // success.
        return netOk;
    }

    /**
     * Binds to a Network the caller has already chosen, where null clears the binding; a null
     * context, or a missing connectivity service on API 23 and above, gives false without any
     * call.
     */
    public static boolean bindProcessToNetwork(Context context, Network network) {
        if (context == null) {
            return false;
        }

        boolean success = false;
        if (Build.VERSION.SDK_INT >= 23) {
            ConnectivityManager cm = (ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE);
            if (cm != null) {
                success = cm.bindProcessToNetwork(network);
            }
        } else {
            success = ConnectivityManager.setProcessDefaultNetwork(network);
        }

        return success;
    }

    /**
     * 将数字转化为ip地址
     */
    public static String intToIp(int i) {

        return (i & 0xFF) + "." +
                ((i >> 8) & 0xFF) + "." +
                ((i >> 16) & 0xFF) + "." +
                (i >> 24 & 0xFF);
    }

    @SuppressLint({"DiscouragedPrivateApi", "MissingPermission"})
    public static boolean isCellularAvailable(Context context) {
        // True only when a SIM is present and mobile data is switched on; any exception on the way
        // gives false.
        boolean cellularAvailable = false;

        try {
            TelephonyManager manager = (TelephonyManager) context.getSystemService(Context.TELEPHONY_SERVICE);

            if (TelephonyManager.SIM_STATE_ABSENT == manager.getSimState()) {
                // do NOT process cellular connection
            } else {
                // SIM card may not have any data (usually pre-paid card, no data switch enabled);
                // in this case, it needs to check whether the data connection enabled
                if (Build.VERSION.SDK_INT >= 26) {
                    cellularAvailable = manager.isDataEnabled();
                } else {
                    // Below API 26 the value comes from getDataEnabled, found by reflection and
                    // made accessible; if that method is missing the exception falls into the
                    // catch below.
                    Method method = TelephonyManager.class.getDeclaredMethod("getDataEnabled");
                    method.setAccessible(true);
                    cellularAvailable = (boolean) method.invoke(manager);
                }
            }
        } catch (Exception ex) {
            Logger.t("DX Ultra").error(ex, "test cellular available catch exception");
            cellularAvailable = false;
        }

        return cellularAvailable;
    }

    /**
     * Takes the first non-zero value of DHCP server address, gateway and the device's own address,
     * then checks its dotted form against three fixed prefixes.
     */
    public static boolean isWifiGatewayAddressValid(@NonNull Context context) {
        WifiManager wifiManager = (WifiManager) context.getApplicationContext().getSystemService(Context.WIFI_SERVICE);
        if (wifiManager == null) {
            return false;
        }

        DhcpInfo dhcpInfo = wifiManager.getDhcpInfo();
        if (dhcpInfo == null) {
            return false;
        }

        int addressNum = dhcpInfo.serverAddress;
        if (addressNum == 0) {
            addressNum = dhcpInfo.gateway;
            if (addressNum == 0) {
                addressNum = dhcpInfo.ipAddress;
            }
        }
        // All three values zero gives false before any conversion.
        if (addressNum == 0) {
            return false;
        }

        String address = NetworkUtils.intToIp(addressNum);
        Logger.t("DX Ultra").info("wifi address for pre check: %s", address);

        return !TextUtils.isEmpty(address) &&
                (address.startsWith("192.168.1.") ||
                address.startsWith("192.168.0.") ||
                address.startsWith("192.72.1."));
    }

    public static boolean isWifiEnabled(@NonNull Context context) {
        WifiManager wifiManager = (WifiManager) context.getSystemService(Context.WIFI_SERVICE);
        if (wifiManager == null) {
            return false;
        } else {
            // Reports whether the Wi-Fi radio is switched on, not whether it is connected.
            return wifiManager.isWifiEnabled();
        }
    }

    /**
     * True when a Wi-Fi network is connected, whatever the default network is.
     */
    public static boolean isWifiConnected(@NonNull Context context) {
        ConnectivityManager cm = (ConnectivityManager) context.getApplicationContext()
                .getSystemService(Context.CONNECTIVITY_SERVICE);
        // Returns on the first connected Wi-Fi network found; an empty network array gives false.
        for (Network network : cm.getAllNetworks()) {
            NetworkInfo networkInfo = cm.getNetworkInfo(network);
            if (networkInfo != null && networkInfo.getType() == ConnectivityManager.TYPE_WIFI
                    && networkInfo.isConnected()) {
                return true;
            }
        }
        return false;
    }

    /**
     * Tells the user about the Wi-Fi connection: 0 = connected, 1 = disconnected; other values
     * are only logged.
     */
    public static void showNetworkState(@NonNull Context context, int state) {
        // Toast.makeText needs a thread with a Looper, usually the main thread.
        Logger.t("DX Ultra").info("wifi network state: %d", state);
        if (state == 0) {
            Toast.makeText(context, R.string.connect_connect_success, Toast.LENGTH_SHORT).show();
        } else if (state == 1) {
            Toast.makeText(context, R.string.wifi_disconnected, Toast.LENGTH_SHORT).show();
        }
    }

    /**
     * Sends a GET and returns the body decoded as UTF-8; an empty URL gives null, while a non-200
     * response or any exception gives an empty string after the stack trace is printed.
     */
    public static String fetchUrlContent(String reqUrl, Network network) {
        if (TextUtils.isEmpty(reqUrl)) {
            return null;
        }

        String result = "";
        HttpURLConnection httpConn = null;
        try {
            URL url = new URL(reqUrl);
            if (network == null) {
                httpConn = (HttpURLConnection) url.openConnection();
            } else {
                // With a Network the connection goes over that network alone, whatever the process
                // default is.
                httpConn = (HttpURLConnection) network.openConnection(url);
            }
            httpConn.setRequestMethod("GET");
            httpConn.setDoOutput(false);
            httpConn.setDoInput(true);
            httpConn.setUseCaches(false);
            httpConn.setConnectTimeout(5000);
            httpConn.setRequestProperty("Content-type", "text/html");

            int responseCode = httpConn.getResponseCode();
            // For error status codes getInputStream throws, so a 404 ends in the catch with result
            // still empty.
            InputStream inputStream = httpConn.getInputStream();

            if (responseCode == HttpURLConnection.HTTP_OK) {
                final int bufferSize = 1024;
                final char[] buffer = new char[bufferSize];
                final StringWriter out = new StringWriter();
                Reader in = new BufferedReader(new InputStreamReader(inputStream, "UTF-8"));
                // Reads chunks of up to 1024 characters until read returns -1 at the end of the
                // stream.
                for (;;) {
                    int rsz = in.read(buffer, 0, buffer.length);
                    if (rsz < 0)
                        break;
                    out.write(buffer, 0, rsz);
                }
                result = out.toString();
                Logger.t("DX Ultra").debug("result:" + result);
            }
            inputStream.close();
        } catch (Exception e) {
            e.printStackTrace();
        } finally {
            if (httpConn != null) {
                // The finally block disconnects whether the request succeeded or threw.
                httpConn.disconnect();
            }
        }

        return result;
    }
}
