/*
 * Captures app and device details once at construction and formats them for an analytics tracker.
 * The package and version name, a screen size bucket and the pixel resolution are stored in final
 * fields. getUserAgent adds build properties read on each call, and getLocale reads the default
 * locale each time, so a locale change after construction still shows up.
 */
package unnamed;

import android.content.Context;
import android.content.pm.PackageManager;
import android.content.res.Configuration;
import android.os.Build;
import android.util.DisplayMetrics;

import java.util.Locale;

public class ClientInfo {

    private final String screenResolution;
    private final String packageName;
    private final String versionName;
    private final String screenSize;

    ClientInfo(Context ctx) {
        packageName = ctx.getPackageName();
        // The version name is left empty when the package manager cannot find this package.
        versionName = readVersionName(ctx);
        screenSize = computeScreenSize(ctx);
        screenResolution = computeResolution(ctx);
    }

    private String computeResolution(Context ctx) {
        DisplayMetrics metrics = ctx.getResources().getDisplayMetrics();
        // Width and height follow the current orientation, for example "1080x1920" in portrait.
        return metrics.widthPixels + "x" + metrics.heightPixels;
    }

    private String readVersionName(Context ctx) {
        String versionName = "";
        try {
            versionName = ctx.getPackageManager().getPackageInfo(ctx.getPackageName(), 0).versionName;
        } catch (PackageManager.NameNotFoundException nameNotFoundException) {
        }
        return versionName;
    }

    private String computeScreenSize(Context ctx) {
        String screenSizes = "unknown";
        // Masking keeps only the size bits of screenLayout; an undefined or unlisted size falls
        // through to "unknown".
        int screenSize = ctx.getResources().getConfiguration().screenLayout & Configuration.SCREENLAYOUT_SIZE_MASK;
        if (screenSize == Configuration.SCREENLAYOUT_SIZE_SMALL) {
            screenSizes = "small";
        } else if (screenSize == Configuration.SCREENLAYOUT_SIZE_NORMAL) {
            screenSizes = "normal";
        } else if (screenSize == Configuration.SCREENLAYOUT_SIZE_LARGE) {
            screenSizes = "large";
        } else if (screenSize == Configuration.SCREENLAYOUT_SIZE_XLARGE) {
            screenSizes = "xlarge";
        }
        return screenSizes;
    }

    public String getScreenResolution() {
        return screenResolution;
    }

    public String getAppVersionString() {
        return packageName + "/" + versionName;
    }

    public String getUserAgent() {
        return packageName + "/" + versionName + " (AndroidAPK; Android " + Build.VERSION.RELEASE + "; " + screenSize + "; " + Build.MANUFACTURER
                + "; " + Build.MODEL + "; " + Build.PRODUCT + "/" + Build.ID + ")";
    }

    public String getLocale() {
        String locale = Locale.getDefault().toString();
        // Turns the underscore form into a hyphenated tag, so "en_US" becomes "en-US".
        return locale.replace("_", "-");
    }
}
