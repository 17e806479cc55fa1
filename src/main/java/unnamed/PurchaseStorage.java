/*
 * Saves, loads and clears one purchase, where loading and saving take a package signature.
 */
package unnamed;

import android.content.Context;

import org.onepf.opfiab.model.billing.Purchase;

public interface PurchaseStorage {
    Purchase loadPurchase(Context context, String packageSignature);

    void savePurchase(Context context, Purchase purchase, String packageSignature);

    boolean clearPurchase(Context context);
}
