/*
 * No-op base implementation of PurchaseListener, so subclasses override only the callbacks they
 * need. The context constructor injects loginStore from the application's component, while the
 * deprecated no-argument one leaves it null. isAvailable reports true, and describeProduct turns a
 * product into a short label.
 */
package unnamed;

import android.app.Activity;
import android.content.Context;

import com.calrator.androidclient.BaseApplication;
import com.calrator.androidclient.net.models.ProductsInfoResponse;
import com.calrator.androidclient.util.AppPreferences;
import com.calrator.androidclient.util.ErrorTypes;

public abstract class VpnListenerAdapter implements PurchaseListener {

	protected AppPreferences.LoginStore loginStore;

	/**
	 * Package-private. It injects loginStore through the app component of the given
	 * context's application.
	 */
	VpnListenerAdapter(Context applicationContext) {
		// The application context must be a BaseApplication, or the cast throws
		// ClassCastException.
		BaseApplication app = (BaseApplication) applicationContext.getApplicationContext();
		app.getAppComponent().inject(this);
	}

	@Deprecated
	public VpnListenerAdapter() {

	}

	@Override
	public boolean isAvailable() {
		// Reports available unless a subclass overrides this.
		return true;
	}

	/**
	 * Empty bodies here and below mean events a subclass does not handle are dropped.
	 */
	@Override
	public void onVpnStateChanged(VpnStateEvent action, VpnProfilesOrder profilesOrder) {

	}

	@Override
	public void onError(String message, Exception e, Integer resultCode) {
	}

	@Override
	public void onPurchaseStarted(ProductsInfoResponse.ProductInfo info, MarketType type) {
	}

	@Override
	public void onStorePurchaseCompleted(ProductsInfoResponse.ProductInfo info, MarketType type) {
	}

	@Override
	public void onPurchaseSucceeded(ProductsInfoResponse.ProductInfo info, MarketType type) {
	}

	@Override
	public void onVerificationSucceeded(ProductsInfoResponse.ProductInfo info, MarketType type) {
	}

	@Override
	public void onVerificationStarted(ProductsInfoResponse.ProductInfo info, MarketType type) {
	}



	@Override
	public void onVerificationFailed(ProductsInfoResponse.ProductInfo info, ErrorTypes.Types.ErrorType type, String message, MarketType marketType) {
	}

	@Override
	public void onPurchaseFailed(ProductsInfoResponse.ProductInfo info, ErrorTypes.Types.ErrorType type, String message, MarketType marketType) {
	}

	@Override
	public void onTestAccessGranted() {
	}

	@Override
	public void onTestAccessRequested() {

	}

	@Override
	public void onTestAccessFailed() {

	}

	@Override
	public void onUserRegistered() {

	}

	@Override
	public void bindActivity(Activity activity) {
	}

	@Override
	public void unbindActivity(Activity activity) {
	}

	@Override
	public void onEvent(String key, String value) {

	}

	@Override
	public void setUserProperty(String key, String value) {

	}

	@Override
	public void clear() {

	}

	@Override
	public void onStoreFailure(StoreErrorType type, Throwable t, MarketType m) {

	}

	@Override
	public void onFailure(Throwable t) {

	}

	/**
	 * The label is the number of days added, with "_discount" appended for discounted products: 30
	 * days on discount gives "30_discount", 7 days without gives "7", and a null product gives
	 * "unknown".
	 */
	String describeProduct(ProductsInfoResponse.ProductInfo info) {
		String out;
		if (info == null) {
			out = "unknown";
		} else {
			out = String.valueOf(info.getDaysAdded());
			if (info.isDiscount()) {
				out += "_discount";
			}
		}
		return out;
	}
}
