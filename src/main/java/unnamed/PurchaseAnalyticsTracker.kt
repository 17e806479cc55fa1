/*
 * Forwards purchase events to Firebase Analytics. A purchase start is logged as the begin-checkout
 * event and a completed store purchase as the ecommerce-purchase event, both with the same
 * parameter bundle. bindContext tags the analytics user with the signed-in id from loginStore,
 * using an instance fetched for the passed context rather than the field.
 */
package unnamed

import android.content.Context
import android.os.Bundle
import com.google.firebase.analytics.FirebaseAnalytics
import com.calrator.androidclient.net.models.ProductsInfoResponse

class PurchaseAnalyticsTracker(context: Context) : VpnListenerAdapter(context) {

    private val appContext = context
    private var firebaseAnalytics: FirebaseAnalytics = FirebaseAnalytics.getInstance(appContext)

    override fun bindContext(context: Context) {
        val appConfig = getUserId(context)
        val firebaseAnalytics = FirebaseAnalytics.getInstance(context)
        // Before sign-in the id is null, which Firebase treats as clearing the user property.
        firebaseAnalytics.setUserProperty("vpnshield_user_id", appConfig)
    }

    // The signed-in user's id from the login store, null before sign-in.
    private fun getUserId(context: Context): String? = loginStore.userId

    override fun onPurchaseStarted(productInfo: ProductsInfoResponse.ProductInfo,
                                     marketType: MarketType) {
        val logEventData = buildPurchaseBundle(productInfo, marketType)
        firebaseAnalytics.logEvent(FirebaseAnalytics.Event.BEGIN_CHECKOUT, logEventData)
    }

    override fun onStorePurchaseCompleted(productInfo: ProductsInfoResponse.ProductInfo, marketType: MarketType) {
        val logEventData = buildPurchaseBundle(productInfo, marketType)
        firebaseAnalytics.logEvent(FirebaseAnalytics.Event.ECOMMERCE_PURCHASE, logEventData)
    }

    private fun buildPurchaseBundle(productInfo: ProductsInfoResponse.ProductInfo,
                                    marketType: MarketType): Bundle {
        val bundle = Bundle()
        // The when is an expression over MarketType, so a new constant fails to compile until it
        // gets a label. Two constants here share one label.
        val updatedMarketType = when (marketType) {
            MarketType.GOOGLE -> "google"
            MarketType.PAYMENTWALL -> "paymentwall"
            MarketType.FREE_GOOGLE,
            MarketType.PAYPAL -> "paypal"
            MarketType.SAMSUNG -> "samsung"
            MarketType.AMAZON -> "amazon"
        }

        bundle.putString("billing_system", updatedMarketType)
        bundle.putString(FirebaseAnalytics.Param.ITEM_ID, productInfo.sku)
        // The item name is added only when store details exist.
        productInfo.storeDetails?.let {
            bundle.putString(FirebaseAnalytics.Param.ITEM_NAME, it.title)
        }
        // Quantity is always 1, since each event describes a single product.
        bundle.putLong(FirebaseAnalytics.Param.QUANTITY, 1)
        // return@let leaves only the let block. A null price therefore just omits PRICE, and
        // CURRENCY is still put below.
        productInfo.let {
            bundle.putDouble(FirebaseAnalytics.Param.PRICE, it.price?.toDouble() ?: return@let)
        }
        bundle.putString(FirebaseAnalytics.Param.CURRENCY, productInfo.currencyName)

        return bundle
    }
}
