// Stand-in for OPFIab billing: receives setup, every request and every response of the store.
package org.onepf.opfiab.listener;

import org.onepf.opfiab.model.event.SetupResponse;
import org.onepf.opfiab.model.event.SetupStartedEvent;
import org.onepf.opfiab.model.event.billing.BillingRequest;
import org.onepf.opfiab.model.event.billing.ConsumeResponse;
import org.onepf.opfiab.model.event.billing.InventoryResponse;
import org.onepf.opfiab.model.event.billing.PurchaseResponse;
import org.onepf.opfiab.model.event.billing.SkuDetailsResponse;

public interface BillingListener {
    void onSetupStarted(SetupStartedEvent event);

    void onSetupResponse(SetupResponse response);

    void onRequest(BillingRequest request);

    void onSkuDetails(SkuDetailsResponse response);

    void onInventory(InventoryResponse response);

    void onPurchase(PurchaseResponse response);

    void onConsume(ConsumeResponse response);
}
