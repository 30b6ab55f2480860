/*
 * Exposes two services to React Native JavaScript: a string key/value store backed by one private
 * SharedPreferences file, and a VPN check. isVpnActive runs three private checks in a fixed order
 * (network capabilities, tunnel interface names, JVM proxy properties) and stops at the first hit.
 * Each check returns an immutable VpnCheckResult and turns its own exceptions into a negative
 * result. Every bridge method resolves its Promise, including on failure, and none rejects.
 */
package com.cyvivio.app;

import android.content.Context;
import android.content.SharedPreferences;
import android.net.ConnectivityManager;
import android.net.Network;
import android.net.NetworkCapabilities;

import com.facebook.react.bridge.Arguments;
import com.facebook.react.bridge.Promise;
import com.facebook.react.bridge.ReactApplicationContext;
import com.facebook.react.bridge.ReactContextBaseJavaModule;
import com.facebook.react.bridge.ReactMethod;
import com.facebook.react.bridge.WritableMap;

import java.net.NetworkInterface;
import java.util.ArrayList;
import java.util.Enumeration;
import java.util.List;

/**
 * VpnDetectionModule - Native module for detecting VPN connections at Android OS level
 * 
 * Uses multi-layered detection strategy:
 * 1. Network transport capability (NetworkCapabilities.TRANSPORT_VPN)
 * 2. Active tunnel interface detection (utun, tun0, ppp0, wg)
 * 3. System proxy properties
 * 
 * Also offers simple key/value storage in shared preferences.
 */
public class VpnDetectionModule extends ReactContextBaseJavaModule {
    /**
     * Kept so the storage and connectivity calls can reach Android services through the bridge
     * context.
     */
    private final ReactApplicationContext reactContext;

    public VpnDetectionModule(ReactApplicationContext reactContext) {
        super(reactContext);
        this.reactContext = reactContext;
    }

    @Override
    public String getName() {
        // JavaScript looks the module up by this string, so renaming it breaks every caller on
        // that side.
        return "VpnDetectionModule";
    }

    @ReactMethod
    public void setItem(String key, String value, Promise promise) {
        try {
            // setItem, getItem and removeItem all open this same private file, so their keys share
            // one namespace.
            SharedPreferences prefs = this.reactContext.getSharedPreferences("cyvivio_storage", Context.MODE_PRIVATE);
            // apply() updates the in-memory copy at once and writes to disk in the background, so
            // a following getItem sees the value; a null value removes the key.
            prefs.edit().putString(key, value).apply();
            promise.resolve(true);
        } catch (Exception e) {
            // Failure comes back as false rather than a rejection, so callers must check the
            // boolean.
            promise.resolve(false);
        }
    }

    @ReactMethod
    public void getItem(String key, Promise promise) {
        try {
            SharedPreferences prefs = this.reactContext.getSharedPreferences("cyvivio_storage", Context.MODE_PRIVATE);
            // A missing key yields null; a non-string value under the key makes getString throw
            // ClassCastException, which the catch also turns into null.
            String value = prefs.getString(key, null);
            promise.resolve(value);
        } catch (Exception e) {
            promise.resolve(null);
        }
    }

    @ReactMethod
    public void removeItem(String key, Promise promise) {
        try {
            SharedPreferences prefs = this.reactContext.getSharedPreferences("cyvivio_storage", Context.MODE_PRIVATE);
            // Removing a key that does not exist still resolves true.
            prefs.edit().remove(key).apply();
            promise.resolve(true);
        } catch (Exception e) {
            promise.resolve(false);
        }
    }

    @ReactMethod
    public void isVpnActive(Promise promise) {
        try {
            // Whichever branch returns fills this one map; every positive branch writes the same
            // four keys: isVpn, detectionMethod, reason and details.
            WritableMap resultMap = Arguments.createMap();

            // Checks run in order; the first positive one is reported
            VpnCheckResult capabilityCheck = checkNetworkCapabilities();
            // Returning early means the later scans never run, so their cost is paid only when
            // this layer finds nothing.
            if (capabilityCheck.isVpn) {
                resultMap.putBoolean("isVpn", true);
                resultMap.putString("detectionMethod", capabilityCheck.method);
                resultMap.putString("reason", capabilityCheck.reason);
                resultMap.putString("details", capabilityCheck.details);
                promise.resolve(resultMap);
                return;
            }

            VpnCheckResult interfaceCheck = checkNetworkInterfaces();
            if (interfaceCheck.isVpn) {
                resultMap.putBoolean("isVpn", true);
                resultMap.putString("detectionMethod", interfaceCheck.method);
                resultMap.putString("reason", interfaceCheck.reason);
                resultMap.putString("details", interfaceCheck.details);
                promise.resolve(resultMap);
                return;
            }

            VpnCheckResult proxyCheck = checkSystemProxy();
            if (proxyCheck.isVpn) {
                resultMap.putBoolean("isVpn", true);
                resultMap.putString("detectionMethod", proxyCheck.method);
                resultMap.putString("reason", proxyCheck.reason);
                resultMap.putString("details", proxyCheck.details);
                promise.resolve(resultMap);
                return;
            }

            // All checks passed - clean connection
            resultMap.putBoolean("isVpn", false);
            resultMap.putString("detectionMethod", "NONE");
            resultMap.putString("reason", "Clean connection - No VPN or Proxy found");
            resultMap.putString("details", "All native checks passed");
            promise.resolve(resultMap);

        } catch (Exception e) {
            // The checks catch their own exceptions, so this branch runs only when building or
            // resolving the map throws; the map has no details key, and reason may be null because
            // getMessage() can return null.
            WritableMap errorMap = Arguments.createMap();
            errorMap.putBoolean("isVpn", false);
            errorMap.putString("detectionMethod", "ERROR");
            errorMap.putString("reason", e.getMessage());
            promise.resolve(errorMap);
        }
    }

    /**
     * Check active network routes for VPN transport capability
     */
    private VpnCheckResult checkNetworkCapabilities() {
        try {
            ConnectivityManager connectivityManager = (ConnectivityManager) reactContext.getSystemService(Context.CONNECTIVITY_SERVICE);
            // getSystemService can return null, which is treated as no VPN rather than as an
            // error.
            if (connectivityManager == null) {
                return new VpnCheckResult(false, null, null, null);
            }

            // Check the active network first
            Network activeNetwork = connectivityManager.getActiveNetwork();
            if (activeNetwork != null) {
                NetworkCapabilities capabilities = connectivityManager.getNetworkCapabilities(activeNetwork);
                // getNetworkCapabilities can return null for a network that is no longer known, so
                // the null test guards hasTransport.
                if (capabilities != null && capabilities.hasTransport(NetworkCapabilities.TRANSPORT_VPN)) {
                    return new VpnCheckResult(true, "TRANSPORT_VPN_ACTIVE", "Active network route is a virtual private network", "NetworkCapabilities.TRANSPORT_VPN flag detected on active network");
                }
            }

            // Then iterate all system-wide networks
            Network[] allNetworks = connectivityManager.getAllNetworks();
            // This scan also covers networks that are not the default route, so a VPN present but
            // not carrying default traffic is reported as TRANSPORT_VPN_ATTACHED rather than
            // ACTIVE.
            for (Network network : allNetworks) {
                NetworkCapabilities capabilities = connectivityManager.getNetworkCapabilities(network);
                if (capabilities != null && capabilities.hasTransport(NetworkCapabilities.TRANSPORT_VPN)) {
                    return new VpnCheckResult(true, "TRANSPORT_VPN_ATTACHED", "VPN transport capability detected on device", "NetworkCapabilities.TRANSPORT_VPN flag detected in network table");
                }
            }
        } catch (Exception e) {
            // Ignore
        }
        // Reached on no match or on any exception from the connectivity calls.
        return new VpnCheckResult(false, null, null, null);
    }

    /**
     * Check system network interfaces for virtual tunnel adapters (tun0, tap0, ppp0, wg0, utun)
     */
    private VpnCheckResult checkNetworkInterfaces() {
        try {
            Enumeration<NetworkInterface> interfaces = NetworkInterface.getNetworkInterfaces();
            if (interfaces == null) return new VpnCheckResult(false, null, null, null);

            List<String> vpnInterfaces = new ArrayList<>();
            while (interfaces.hasMoreElements()) {
                NetworkInterface iface = interfaces.nextElement();
                // Only interfaces that are up, not loopback and hold at least one address count,
                // so an idle tunnel is not reported; isUp can throw SocketException, which ends
                // the whole scan through the catch with a negative result.
                if (iface.isUp() && !iface.isLoopback() && !iface.getInterfaceAddresses().isEmpty()) {
                    // Names are lowercased for matching only; the list keeps the original spelling
                    // for the details text.
                    String name = iface.getName().toLowerCase();
                    // Detect common VPN tunnel names: tun, tap, ppp, p2p, wg, wireguard, ipsec, vpn, utun
                    if (name.startsWith("tun") || name.startsWith("tap") || name.startsWith("ppp") || name.startsWith("p2p") || 
                        name.startsWith("wg") || name.contains("wireguard") || name.contains("ipsec") || 
                        name.contains("vpn") || name.contains("utun")) {
                        vpnInterfaces.add(iface.getName());
                    }
                }
            }

            if (!vpnInterfaces.isEmpty()) {
                // Example: up interfaces wlan0, tun0 and ppp0 give details "Virtual interface(s):
                // tun0, ppp0", since wlan0 matches no prefix or substring.
                String names = String.join(", ", vpnInterfaces);
                return new VpnCheckResult(true, "NETWORK_INTERFACE_TUNNEL", "Active VPN tunnel network interface detected", "Virtual interface(s): " + names);
            }
        } catch (Exception e) {
            // Ignore
        }
        return new VpnCheckResult(false, null, null, null);
    }

    /**
     * Check system-wide HTTP and HTTPS proxy properties
     */
    private VpnCheckResult checkSystemProxy() {
        try {
            // These are JVM system properties of this process; a host made only of spaces is
            // ignored by the trim check.
            String proxyHost = System.getProperty("http.proxyHost");
            String proxyPort = System.getProperty("http.proxyPort");
            if (proxyHost != null && !proxyHost.trim().isEmpty()) {
                // When the port property is absent the text shows the scheme default, e.g. host h
                // with no http.proxyPort gives "Proxy host: h:80".
                return new VpnCheckResult(true, "SYSTEM_HTTP_PROXY", "System HTTP proxy detected on device", "Proxy host: " + proxyHost + ":" + (proxyPort != null ? proxyPort : "80"));
            }

            // HTTPS properties are read only when no HTTP proxy host is set, so a process with
            // both reports SYSTEM_HTTP_PROXY.
            String sslProxyHost = System.getProperty("https.proxyHost");
            String sslProxyPort = System.getProperty("https.proxyPort");
            if (sslProxyHost != null && !sslProxyHost.trim().isEmpty()) {
                return new VpnCheckResult(true, "SYSTEM_HTTPS_PROXY", "System HTTPS proxy detected on device", "Proxy host: " + sslProxyHost + ":" + (sslProxyPort != null ? sslProxyPort : "443"));
            }
        } catch (Exception e) {
            // Ignore
        }
        return new VpnCheckResult(false, null, null, null);
    }

    /**
     * Immutable outcome of one check; negative results carry null method, reason and details,
     * which isVpnActive never reads because it tests isVpn first.
     */
    private static class VpnCheckResult {
        final boolean isVpn;
        final String method;
        final String reason;
        final String details;

        VpnCheckResult(boolean isVpn, String method, String reason, String details) {
            this.isVpn = isVpn;
            this.method = method;
            this.reason = reason;
            this.details = details;
        }
    }
}
