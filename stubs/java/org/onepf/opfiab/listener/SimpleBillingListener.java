// Stand-in for OPFIab billing: a BillingListener that ignores everything it is not overridden for.
package org.onepf.opfiab.listener;

import org.onepf.opfiab.model.event.SetupResponse;
import org.onepf.opfiab.model.event.SetupStartedEvent;
import org.onepf.opfiab.model.event.billing.BillingRequest;
import org.onepf.opfiab.model.event.billing.ConsumeResponse;
import org.onepf.opfiab.model.event.billing.InventoryResponse;
import org.onepf.opfiab.model.event.billing.PurchaseResponse;
import org.onepf.opfiab.model.event.billing.SkuDetailsResponse;

public class SimpleBillingListener implements BillingListener {
    public void onSetupStarted(SetupStartedEvent event) {
    }

    public void onSetupResponse(SetupResponse response) {
    }

    public void onRequest(BillingRequest request) {
    }

    public void onSkuDetails(SkuDetailsResponse response) {
    }

    public void onInventory(InventoryResponse response) {
    }

    public void onPurchase(PurchaseResponse response) {
    }

    public void onConsume(ConsumeResponse response) {
    }
}
