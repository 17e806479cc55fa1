// Stand-in for Fabric (Fabric.with), under the name the code writes: keeps the kits it is started with.
package io.fabric.sdk.android;

import android.content.Context;

import java.util.Arrays;
import java.util.List;

public class c {
    private static List<Object> kits;

    public static void a(Context context, Object... kits) {
        c.kits = Arrays.asList(kits);
    }
}
