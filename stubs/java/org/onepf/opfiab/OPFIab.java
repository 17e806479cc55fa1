// Stand-in for OPFIab billing: a store where nothing is paid. Setup succeeds; the helpers answer through
// the configured BillingListener on the main thread.
package org.onepf.opfiab;

import android.app.Application;
import android.os.Handler;
import android.os.Looper;
import android.support.v4.app.FragmentActivity;

import org.onepf.opfiab.api.ActivityIabHelper;
import org.onepf.opfiab.api.IabHelper;
import org.onepf.opfiab.listener.BillingListener;
import org.onepf.opfiab.model.Configuration;
import org.onepf.opfiab.model.event.SetupResponse;
import org.onepf.opfiab.model.event.SetupStartedEvent;

public final class OPFIab {
    private static IabHelper helper;

    public static synchronized void init(Application application, Configuration configuration) {
        BillingListener listener = configuration.getBillingListener();
        helper = new IabHelper(listener);
        new Handler(Looper.getMainLooper()).post(() -> {
            listener.onSetupStarted(new SetupStartedEvent());
            // Setup always reports success here, with no store lookup; the real OPFIab picks a
            // billing provider and can report failure.
            listener.onSetupResponse(new SetupResponse(true));
        });
    }

    public static synchronized IabHelper getAdvancedHelper() {
        return helper;
    }

    public static synchronized IabHelper getSimpleHelper() {
        return helper;
    }

    public static synchronized ActivityIabHelper getActivityHelper(FragmentActivity activity) {
        return new ActivityIabHelper(helper, activity);
    }
}
