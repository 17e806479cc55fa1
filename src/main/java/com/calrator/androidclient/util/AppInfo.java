/*
 * Assembles a DeviceInfo snapshot of the running app and device: app and OS locales, an app
 * version tagged with the market id, OS version, hardware model and maker, firmware build tags and
 * description, CPU ABI, device type, Android id and root state. buildDeviceInfo gathers each
 * value, derives a readable specialNotes string from the firmware tags and the root check, then
 * fills a new DeviceInfo through its chained setters.
 */
package com.calrator.androidclient.util;

import android.content.Context;
import android.os.Build;
import android.text.TextUtils;

import com.core.androidclient.util.info.DeviceInfo;
import com.core.androidclient.util.info.DeviceUtils;

import java.util.Locale;

import unnamed.MarketType;

public class AppInfo extends DeviceUtils {

    /**
     * Returns a fixed version label followed by a dot and the short id of the market that
     * MarketType.getMarket() reports.
     */
    public static String getAppVersion(Context context) {
        return "9.5 (274)." + MarketType.getMarket().getShortId();
    }

    public static DeviceInfo buildDeviceInfo(Context context) {
        String osLocale = Locale.getDefault().toString();
        String appLocale = context.getResources().getConfiguration().locale.toString();
        String fullAppVersion = getAppVersion(context);
        String osVersion = DeviceUtils.getOsVersionName();
        String specialNotes = "";
        String buildTags = Build.TAGS;
        // Build.TAGS may be null, so it is checked before matching; the pattern matches when
        // either marker appears anywhere in the tags, for example "release-keys,test-keys".
        if (buildTags != null && buildTags.matches(".*(test-keys|debug-keys).*")) {
            specialNotes += "custom firmware detected";
        }
        boolean deviceRooted = DeviceUtils.isRooted();
        if (deviceRooted) {
            // The ", " separator is added only when the firmware note is already present, giving
            // "custom firmware detected, root detected" when both checks hit and just "root
            // detected" when only root is found.
            specialNotes += (TextUtils.isEmpty(specialNotes) ? "" : ", ") + "root detected";
        }

        DeviceInfo info = new DeviceInfo()
                .setAppLang(appLocale)
                .setAppVersion(fullAppVersion)
                .setOs("Android")
                .setOsLang(osLocale)
                .setOsVersion(osVersion)
                .setDeviceModel(Build.MODEL)
                .setDeviceManufacturer(Build.MANUFACTURER)
                .setSpecialNotes(specialNotes)
                .setFirmwareBuildTags(buildTags)
                .setFirmwareBuildDescription(Build.DISPLAY)
                .setDeviceRooted(deviceRooted)
                .setCpuAbi(DeviceUtils.getCpuAbi())
                .setDeviceType(DeviceUtils.getDeviceType(context))
                .setDeviceId(DeviceUtils.getAndroidId(context));
        return info;
    }

}
