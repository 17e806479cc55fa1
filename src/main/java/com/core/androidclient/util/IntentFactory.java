/*
 * Builds the activity Intent launched when VPN permission is missing.
 */
package com.core.androidclient.util;

import android.content.Context;
import android.content.Intent;

public interface IntentFactory {
    Intent createIntent(Context context);
}
