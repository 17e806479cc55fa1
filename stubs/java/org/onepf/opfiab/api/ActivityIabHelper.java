// Stand-in for OPFIab billing: the helper of one activity. A purchase ends unpaid; consume answers also
// reach the activity's consume listeners while the activity lives.
package org.onepf.opfiab.api;

import android.app.Activity;
import android.content.Intent;
import android.support.v4.app.FragmentActivity;

import org.onepf.opfiab.listener.OnConsumeListener;
import org.onepf.opfiab.model.billing.Purchase;
import org.onepf.opfiab.model.event.billing.ConsumeResponse;
import org.onepf.opfiab.model.event.billing.PurchaseRequest;
import org.onepf.opfiab.model.event.billing.PurchaseResponse;
import org.onepf.opfiab.model.event.billing.Status;

import java.util.ArrayList;
import java.util.List;

public class ActivityIabHelper {
    private final IabHelper store;
    private final FragmentActivity activity;
    private final List<OnConsumeListener> consumeListeners = new ArrayList<>();

    public ActivityIabHelper(IabHelper store, FragmentActivity activity) {
        this.store = store;
        this.activity = activity;
        synchronized (IabHelper.class) {
            IabHelper.activityHelpers.add(this);
        }
    }

    public void addConsumeListener(OnConsumeListener listener) {
        consumeListeners.add(listener);
    }

    public void purchase(String sku) {
        // Every purchase is answered BILLING_UNAVAILABLE without any store screen, unlike the real
        // helper, which starts the billing provider's purchase flow.
        store.answer(new PurchaseRequest(sku), new PurchaseResponse(Status.BILLING_UNAVAILABLE, null));
    }

    public void consume(Purchase purchase) {
        store.consume(purchase);
    }

    public void onActivityResult(Activity activity, int requestCode, int resultCode, Intent data) {
    }

    void deliver(ConsumeResponse response) {
        if (activity.isDestroyed()) return;
        for (OnConsumeListener l : new ArrayList<>(consumeListeners)) l.onConsume(response);
    }
}
