// Stand-in for OPFIab billing: the store's helper. It knows only the SKU details and purchases a test
// gives it; every request goes to the BillingListener's onRequest, then its answer to the response method.
package org.onepf.opfiab.api;

import android.app.Activity;
import android.os.Handler;
import android.os.Looper;

import org.onepf.opfiab.listener.BillingListener;
import org.onepf.opfiab.model.billing.Purchase;
import org.onepf.opfiab.model.billing.SkuDetails;
import org.onepf.opfiab.model.event.billing.BillingRequest;
import org.onepf.opfiab.model.event.billing.BillingResponse;
import org.onepf.opfiab.model.event.billing.ConsumeResponse;
import org.onepf.opfiab.model.event.billing.InventoryResponse;
import org.onepf.opfiab.model.event.billing.PurchaseResponse;
import org.onepf.opfiab.model.event.billing.SkuDetailsResponse;
import org.onepf.opfiab.model.event.billing.Status;
import org.onepf.opfiab.verification.VerificationResult;

import java.util.ArrayList;
import java.util.Collections;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.Set;
import java.util.WeakHashMap;

public class IabHelper {
    private static final Map<String, SkuDetails> knownSkus = new HashMap<>();
    private static final Map<Purchase, VerificationResult> owned = new LinkedHashMap<>();
    static final Set<ActivityIabHelper> activityHelpers = Collections.newSetFromMap(new WeakHashMap<>());
    private final BillingListener listener;

    public IabHelper(BillingListener listener) {
        this.listener = listener;
    }

    /** Test hook: the store knows these SKU details. */
    public static synchronized void setTestSkuDetails(SkuDetails... details) {
        knownSkus.clear();
        for (SkuDetails d : details) knownSkus.put(d.getSku(), d);
    }

    /** Test hook: the store holds this verified purchase until it is consumed. */
    public static synchronized void addTestPurchase(Purchase purchase) {
        owned.put(purchase, VerificationResult.SUCCESS);
    }

    public void skuDetails(Set<String> skus) {
        List<SkuDetails> details = new ArrayList<>();
        synchronized (IabHelper.class) {
            for (String sku : skus) if (knownSkus.containsKey(sku)) details.add(knownSkus.get(sku));
        }
        answer(new BillingRequest("skuDetails " + skus), new SkuDetailsResponse(Status.SUCCESS, details));
    }

    /**
     * startOver is ignored, and every held test purchase comes back in one answer; the real helper
     * uses it to restart a paged inventory from its first page.
     */
    public void inventory(boolean startOver) {
        synchronized (IabHelper.class) {
            answer(new BillingRequest("inventory"), new InventoryResponse(Status.SUCCESS, new LinkedHashMap<>(owned)));
        }
    }

    public void consume(Purchase purchase) {
        synchronized (IabHelper.class) {
            owned.remove(purchase);
        }
        // Reports SUCCESS even for a purchase the store never held; a real store answers with an
        // error then.
        answer(new BillingRequest("consume " + purchase), new ConsumeResponse(Status.SUCCESS, purchase));
    }

    public void consume(Activity activity, Purchase purchase) {
        consume(purchase);
    }

    void answer(BillingRequest request, BillingResponse response) {
        new Handler(Looper.getMainLooper()).post(() -> {
            listener.onRequest(request);
            if (response instanceof SkuDetailsResponse) listener.onSkuDetails((SkuDetailsResponse) response);
            else if (response instanceof InventoryResponse) listener.onInventory((InventoryResponse) response);
            else if (response instanceof PurchaseResponse) listener.onPurchase((PurchaseResponse) response);
            else if (response instanceof ConsumeResponse) {
                listener.onConsume((ConsumeResponse) response);
                List<ActivityIabHelper> helpers;
                synchronized (IabHelper.class) {
                    helpers = new ArrayList<>(activityHelpers);
                }
                for (ActivityIabHelper h : helpers) h.deliver((ConsumeResponse) response);
            }
        });
    }
}
