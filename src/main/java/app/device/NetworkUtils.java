/*
 * Answers connectivity questions and finds the device's IPv4 address. isNetworkAvailable and
 * isWifiConnected inspect the active network reported by ConnectivityManager. getLocalIpAddress
 * walks the network interfaces and uses isValidIpv4Address to pick the first accepted non-loopback
 * address. getWifiIpAddress formats the integer address that WifiManager reports.
 */
package app.device;

import android.content.Context;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.net.wifi.WifiInfo;
import android.net.wifi.WifiManager;

import app.util.StringDecoder;

import java.net.InetAddress;
import java.net.NetworkInterface;
import java.net.SocketException;
import java.util.Enumeration;

public class NetworkUtils {



    public static boolean isNetworkAvailable(Context context) {
        ConnectivityManager cm = (ConnectivityManager) context.getSystemService(StringDecoder.decode(new byte[] {}, ""));
        NetworkInfo nw = cm.getActiveNetworkInfo();
        // The active network must exist, be available and be connected. A null network, as when
        // there is no connection, gives false.
        boolean isConnected = nw != null &&
                nw.isAvailable()  &&
                nw.isConnected();
        return isConnected;
    }

    public static boolean isWifiConnected(Context context) {
        ConnectivityManager cm = (ConnectivityManager) context.getSystemService(StringDecoder.decode(new byte[] {}, ""));
        NetworkInfo nw = cm.getActiveNetworkInfo();
        // Only the active network's type counts, so false is returned when another network is the
        // active one.
        return nw != null && nw.getType() == ConnectivityManager.TYPE_WIFI;
    }

    public static String getLocalIpAddress() {
        try {
            // Interfaces and their addresses are scanned in enumeration order, and the first match
            // wins. Null is returned if nothing matches or if listing the interfaces throws
            // SocketException.
            for (Enumeration<NetworkInterface> en = NetworkInterface.getNetworkInterfaces(); en.hasMoreElements();) {
                NetworkInterface intf = en.nextElement();
                for (Enumeration<InetAddress> enumIpAddr = intf.getInetAddresses(); enumIpAddr.hasMoreElements();) {
                    InetAddress inetAddress = enumIpAddr.nextElement();
                    if (!inetAddress.isLoopbackAddress() && isValidIpv4Address(inetAddress.getHostAddress())) {
                        return inetAddress.getHostAddress().toString();
                    }
                }
            }
        } catch (SocketException ex) {
            ex.printStackTrace();
        }
        return null;
    }

    public static String getWifiIpAddress( Context context ) {

        WifiManager wifiManager = (WifiManager) context.getApplicationContext().getSystemService(StringDecoder.decode(new byte[] {}, ""));
        String ipAddress = null;
        if ( wifiManager.isWifiEnabled() ) {
            WifiInfo wifiInfo = wifiManager.getConnectionInfo();
            // getIpAddress stores the first octet in the low byte, so the shifts read the bytes
            // from least to most significant. For example, 0x0100A8C0 yields 192, 168, 0, 1 in
            // that order, joined by the separator. Null is returned when Wi-Fi is disabled.
            int ip = wifiInfo.getIpAddress();

            ipAddress = (ip & 0xFF) + StringDecoder.decode(new byte[] {}, "")
                    + ((ip >> 8) & 0xFF) + StringDecoder.decode(new byte[] {}, "")
                    + ((ip >> 16) & 0xFF) + StringDecoder.decode(new byte[] {}, "")
                    + (ip >> 24 & 0xFF);
        }

        return ipAddress;
    }


    public static boolean isValidIpv4Address(String ipAddrStr) {
        // The string is rejected if it contains one marker or lacks another. It must then split
        // into exactly four parts to be accepted.
        if (ipAddrStr.contains(StringDecoder.decode(new byte[] {}, "")) || !ipAddrStr.contains(StringDecoder.decode(new byte[] {}, ""))) {
            return false;
        } else {
            String[] ipAddrItems = ipAddrStr.split(StringDecoder.decode(new byte[] {}, ""));
            if (ipAddrItems.length != 4) {
                return false;
            } else {
                return true;
            }
        }
    }
}
