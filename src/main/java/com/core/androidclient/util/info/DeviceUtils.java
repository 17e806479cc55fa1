/*
 * Static helpers that read device, OS, app and network facts from the Android framework. Most take
 * a Context only to reach a system service or the package manager. getNetworkType combines the
 * connectivity checks with the shared Wi-Fi monitor from WifiStateFactory, and getCountryCode and
 * getCountryName work with the saved VPN server list and CountryCodes to choose and name a server
 * country. Failures are mostly turned into a fallback value such as -1, null or a default string
 * instead of being thrown.
 */
package com.core.androidclient.util.info;

import android.annotation.SuppressLint;
import android.app.ActivityManager;
import android.content.Context;
import android.content.pm.PackageManager;
import android.content.pm.Signature;
import android.content.res.Configuration;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.net.wifi.WifiManager;
import android.os.Build;
import android.os.Process;
import android.provider.Settings;

import java.io.File;
import java.lang.reflect.Field;
import java.util.Arrays;
import java.util.List;
import java.util.Locale;

import com.core.androidclient.util.AppConfig;
import com.core.androidclient.util.Logs;
import com.core.androidclient.util.VpnPreferences;

import unnamed.NetworkType;
import unnamed.CountryServer;

public class DeviceUtils {

    /**
     * Passed to Logs as the source class, since these methods are static and have no getClass().
     */
    private static final Class selfClass = DeviceUtils.class;

    /**
     * Appends the name of every VERSION_CODES constant equal to the running SDK level, e.g.
     * release 8.0.0 on level 26 gives "8.0.0:O". getInt ignores the passed object because the
     * fields are static; if reading a field fails, versionCode stays -1 and matches nothing.
     */
    public static String getOsVersionName() {
        String version = Build.VERSION.RELEASE;
        for (Field field : Build.VERSION_CODES.class.getFields()) {
            String codeName = field.getName();
            int versionCode = -1;
            try {
                versionCode = field.getInt(new Object());
            } catch (IllegalArgumentException e) {
                e.printStackTrace();
            } catch (IllegalAccessException e) {
                e.printStackTrace();
            } catch (NullPointerException e) {
                e.printStackTrace();
            }
            if (versionCode == Build.VERSION.SDK_INT) {
                version += ":" + codeName;
            }
        }
        return version;
    }

    @Deprecated
    @SuppressLint("HardwareIds")
    public static String getMacAddress(final Context ctx) {
        // From Android M on, this returns null without asking the Wi-Fi service.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
            return null;
        } else {
            WifiManager wifiManager = (WifiManager) ctx.getSystemService(Context.WIFI_SERVICE);
            return wifiManager.getConnectionInfo().getMacAddress();
        }
    }

    @SuppressLint("HardwareIds")
    public static String getAndroidId(final Context ctx) {
        return Settings.Secure.getString(ctx.getContentResolver(), Settings.Secure.ANDROID_ID);
    }

    /**
     * Joins manufacturer and model with one space; getPlatform searches this text.
     */
    protected static String getDeviceName() {
        String manufacturer = Build.MANUFACTURER;
        String model = Build.MODEL;
        return manufacturer + " " + model;
    }

    /**
     * Returns -1 when the package lookup throws, since the exception is swallowed.
     */
    public static int getAppVersionCode(final Context ctx) {
        int versionCode = -1;
        try {
            versionCode = ctx.getPackageManager().getPackageInfo(ctx.getPackageName(), PackageManager.GET_META_DATA).versionCode;
        } catch (Exception e) {
        }
        return versionCode;
    }

    /**
     * True only for a connected active network of mobile type.
     */
    public static boolean isMobileConnected(final Context context) {
        ConnectivityManager connectivityMgr = (ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE);
        NetworkInfo activeNetwork = connectivityMgr.getActiveNetworkInfo();
        return activeNetwork != null
                && activeNetwork.isConnected() && activeNetwork.getType() == ConnectivityManager.TYPE_MOBILE;
    }

    /**
     * Any connected active network counts, whatever its type.
     */
    public static boolean isNetworkConnected(final Context ctx) {
        ConnectivityManager connectivityManager = (ConnectivityManager) ctx.getSystemService(Context.CONNECTIVITY_SERVICE);
        NetworkInfo activeNetwork = connectivityManager.getActiveNetworkInfo();
        return activeNetwork != null && activeNetwork.isConnected();
    }

    /**
     * Returns the network type. Possible types are:
     *
     * @see NetworkType
     */
    public static NetworkType getNetworkType(final Context ctx) {
        // Checks run in order: no connection gives NONE, mobile gives MOBILE, connected Wi-Fi maps
        // the monitor's stored security type, and any other connected network gives OTHER. The
        // stored type is read without refreshing it, so NONE or UNKNOWN there both give
        // WIFI_UNKNOWN.
        final NetworkType networkType;
        if (!isNetworkConnected(ctx)) {
            networkType = NetworkType.NONE;
        } else if (isMobileConnected(ctx)) {
            networkType = NetworkType.MOBILE;
        } else if (WifiStateFactory.getInstance(ctx).isWifiEnabled()
                && WifiStateFactory.getInstance(ctx).isWifiConnected()) {
            final WifiMonitor.SecurityType securityType = WifiStateFactory.getInstance(ctx).getSecurityType();
            if (securityType == WifiMonitor.SecurityType.SECURE)
                networkType = NetworkType.WIFI_SECURE;
            else if (securityType == WifiMonitor.SecurityType.INSECURE)
                networkType = NetworkType.WIFI_INSECURE;
            else
                networkType = NetworkType.WIFI_UNKNOWN;
        } else {
            networkType = NetworkType.OTHER;
        }
        return networkType;
    }

    /**
     * On Lollipop and later the supported ABI list is printed as an array, e.g. "[arm64-v8a,
     * armeabi-v7a]"; older devices give the two legacy values joined by a colon.
     */
    protected static String getCpuAbi() {
        String ret;
        if(Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP){
            ret = Arrays.toString(Build.SUPPORTED_ABIS);
        }
        else {
            ret = Build.CPU_ABI + ":" + Build.CPU_ABI2;
        }
        return ret;
    }

    /**
     * Picks the server country for the default locale. A saved server with the same code, ignoring
     * case, wins and its own spelling is returned; otherwise fixed groups map to us, sg or de. Any
     * other code, including an empty locale country, falls to the last saved server, or de when
     * the list is empty. Example: locale GB with no gb server returns "us".
     */
    public static String getCountryCode(final Context ctx) {
        String country;
        country = Locale.getDefault().getCountry();
        if (AppConfig.DEBUG) Logs.info(selfClass, "country code: " + country);
        List<CountryServer> servers = VpnPreferences.getVpnServers(ctx);
        for (CountryServer server : servers) {
            if (server.getCountryCode().equalsIgnoreCase(country)) {
                return server.getCountryCode();
            }
        }
        // fall back to a default server by country
        if (country.equalsIgnoreCase("AU") || country.equalsIgnoreCase("US")
                || country.equalsIgnoreCase("GB") || country.equalsIgnoreCase("UK")) {
            country = "us";
        } else if (country.equalsIgnoreCase("CN") || country.equalsIgnoreCase("ZH") || country.equalsIgnoreCase("HK")) {
            country = "sg";
        } else if (country.equalsIgnoreCase("DE") || country.equalsIgnoreCase("AT")) {
            country = "de";
        } else {
            // last server in the list
            if (servers.isEmpty())
                country = "de";
            else
                country = servers.get(servers.size() - 1).getCountryCode();
        }
        return country;
    }

    /**
     * A null server gives an empty name. The display code is turned back into the original code
     * first so Locale receives a real country code, e.g. "uk" becomes "gb", which in an English
     * locale reads United Kingdom.
     */
    public static String getCountryName(final Context ctx, final CountryServer server) {
        final String countryName;
        if (server == null)
            countryName = "";
        else {
            final String countryCode = CountryCodes.toOriginalCode(server.getCountryCode());
            final Locale locale = new Locale("", countryCode);
            countryName = locale.getDisplayCountry();
        }
        return countryName;
    }

    /**
     * Returns the first signature of the package as hex characters, or null if the package is
     * missing or any step throws.
     */
    @SuppressLint("PackageManagerGetSignatures")
    public static String getPackageSignature(final Context context, final String packageName) {
        String signature = null;
        try {
            PackageManager pm = context.getPackageManager();
            Signature sig = pm.getPackageInfo(packageName, PackageManager.GET_SIGNATURES).signatures[0];
            signature = sig.toCharsString();
            if (AppConfig.DEBUG)
                Logs.debug(selfClass, "signature: " + signature);
        } catch (Exception e) {
            e.printStackTrace();
            signature = null;
        }
        return signature;
    }

    public static boolean isNotBlackBerry() {
        final Platform platform = getPlatform();
        return platform != Platform.BLACKBERRY;
    }

    /**
     * Amazon is checked before BlackBerry, so a device matching both reports AMAZON; anything else
     * is ANDROID.
     */
    public static Platform getPlatform() {
        String deviceName = getDeviceName();
        if (deviceName != null && deviceName.toLowerCase(Locale.ENGLISH).contains("amazon")) {
            return Platform.AMAZON;
        } else if (System.getProperty("os.name").equalsIgnoreCase("qnx") ||
                Build.BRAND.toLowerCase(Locale.ENGLISH).contains("blackberry")) {
            return Platform.BLACKBERRY;
        } else {
            return Platform.ANDROID;
        }
    }

    /**
     * Finds this process by pid among the running app processes and falls back to the pid as text
     * when none matches.
     */
    public static String getProcessName(final Context context) {
        int pid = Process.myPid();
        ActivityManager manager = (ActivityManager) context.getSystemService(Context.ACTIVITY_SERVICE);
        for (ActivityManager.RunningAppProcessInfo processInfo : manager.getRunningAppProcesses()) {
            if (processInfo.pid == pid) {
                return processInfo.processName;
            }
        }
        return String.valueOf(Process.myPid());
    }

    /**
     * Checks each fixed directory for a file of that name and stops at the first hit.
     */
    private static boolean hasBinary(String binaryName) {
        boolean found = false;
        String[] places = {"/sbin/", "/system/bin/", "/system/xbin/", "/data/local/xbin/",
                "/data/local/bin/", "/system/sd/xbin/", "/system/bin/failsafe/", "/data/local/"};
        for (String where : places) {
            if (new File(where + binaryName).exists()) {
                found = true;
                break;
            }
        }
        return found;
    }

    /**
     * True only when an su file exists in one of the directories checked by hasBinary.
     */
    public static boolean isRooted() {
        return hasBinary("su");
    }

    /**
     * Large and extra-large screen layouts count as Tablet; small, normal and undefined sizes
     * count as Phone.
     */
    protected static String getDeviceType(Context context) {
        String deviceType;
        int screenSize = context.getResources().getConfiguration().screenLayout &
                Configuration.SCREENLAYOUT_SIZE_MASK;
        if (screenSize >= Configuration.SCREENLAYOUT_SIZE_LARGE) {
            deviceType = "Tablet";
        } else {
            deviceType = "Phone";
        }
        return deviceType;
    }

    public enum Platform {ANDROID, AMAZON, BLACKBERRY}
}
