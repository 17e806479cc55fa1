/*
 * Declares the callback contract for purchase, verification, store, VPN-state and test-access
 * events, plus binding to a context or activity. Purchase callbacks carry the product and the
 * market it was bought through, and failure callbacks add an error type and free-text info.
 */
package unnamed

import android.app.Activity
import android.content.Context
import com.calrator.androidclient.net.models.ProductsInfoResponse
import com.calrator.androidclient.util.ErrorTypes

interface PurchaseListener {

    /**
     * Stages of a purchase. None of the methods declared here take a stage.
     */
    enum class PurchaseStage {
        STARTED, CANCELLED, STORE_COMPLETED, VPNSERVER_STARTED, VPNSERVER_COMPLETED, VPNSERVER_FAILED,
        SUCCEED
    }

    /**
     * Receives a context for per-user setup; the analytics tracker uses it to set the user id
     * property.
     */
    fun bindContext(context: Context)
    fun bindActivity(context: Activity)
    fun unbindActivity(context: Activity)

    fun onVerificationFailed(
            productInfo: ProductsInfoResponse.ProductInfo,
            errorType: ErrorTypes.Types.ErrorType,
            info: String,
            marketType: MarketType)

    fun onVerificationStarted(
            productInfo: ProductsInfoResponse.ProductInfo,
            marketType: MarketType)

    fun onPurchaseFailed(productInfo: ProductsInfoResponse.ProductInfo,
                            errorType: ErrorTypes.Types.ErrorType,
                            info: String,
                            marketType: MarketType)

    fun onPurchaseSucceeded(productInfo: ProductsInfoResponse.ProductInfo,
                           marketType: MarketType)

    fun onVerificationSucceeded(productInfo: ProductsInfoResponse.ProductInfo, marketType: MarketType)

    fun onStoreFailure(
            errorType: StoreErrorType,
            throwable: Throwable,
            marketType: MarketType)

    fun onFailure(t: Throwable)

    fun onEvent(message: String, info: String?)

    fun onVpnStateChanged(event: VpnStateEvent,
                            order: VpnProfilesOrder)

    fun onPurchaseStarted(
            productInfo: ProductsInfoResponse.ProductInfo,
            marketType: MarketType)

    fun onStorePurchaseCompleted(
            productInfo: ProductsInfoResponse.ProductInfo,
            marketType: MarketType)

    /**
     * Both cause and errorCode are nullable, so callers can report an error with only a message.
     */
    fun onError(message: String, cause: Exception?, errorCode: Int?)

    fun setUserProperty(id: String, value: String)

    fun onUserRegistered()
    fun clear()
    fun onTestAccessGranted()
    fun onTestAccessRequested()
    fun onTestAccessFailed()

    fun isAvailable(): Boolean
}
