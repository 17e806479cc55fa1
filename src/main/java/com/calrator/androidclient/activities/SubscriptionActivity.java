/*
 * Runs the subscription purchase screen. onCreate injects dependencies, initialises the billing
 * client and the OPFIab activity helper, asks the server for products on first creation, and
 * builds the views. refreshContent picks a state from billingClient.getProducts(): null shows
 * progress, an empty list shows the failure block with an optional web-payment link, and a
 * non-empty list is filtered and listed in a RecyclerView. Clicks request test access, retry
 * loading, open the PayPal or Paymentwall payment screen or a browser link, or start an in-app
 * purchase by SKU. Results return through main-thread EventBus handlers and the consume listener,
 * which refetches the profile on success.
 */
package com.calrator.androidclient.activities;

import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.support.v7.widget.CardView;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.core.androidclient.util.Logs;
import com.core.androidclient.util.VpnPreferences;
import com.calrator.androidclient.net.models.ProductsInfoResponse.ProductInfo;
import com.calrator.androidclient.util.AppPreferences;
import com.calrator.androidclient.util.VpnDialogs;
import com.calrator.androidclient.view.NpaLinearLayoutManager;
import com.calrator.androidstandaloneclient.R;

import java.util.ArrayList;
import java.util.Collections;
import java.util.Iterator;
import java.util.List;

import javax.inject.Inject;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;
import org.onepf.opfiab.OPFIab;
import org.onepf.opfiab.api.ActivityIabHelper;
import org.onepf.opfiab.listener.OnConsumeListener;
import org.onepf.opfiab.model.billing.Purchase;
import org.onepf.opfiab.model.billing.SkuDetails;
import org.onepf.opfiab.model.event.billing.ConsumeResponse;
import org.onepf.opfiab.model.event.billing.PurchaseResponse;
import org.onepf.opfiab.model.event.billing.Status;

import unnamed.AccountUpdateEvent;
import unnamed.BillingRefreshEvent;
import unnamed.BillingSetupEvent;
import unnamed.PaymentEvent;
import unnamed.ProductPriceAdapter;
import unnamed.PurchaseFlowError;
import unnamed.PurchaseResponseHolder;
import unnamed.Refreshable;
import unnamed.RegistrationError;
import unnamed.ProfileUpdateResultEvent;

public class SubscriptionActivity extends AbstractSubscriptionActivity
		implements View.OnClickListener, OnConsumeListener, Refreshable {

	private ActivityIabHelper iabHelper;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// Injection must come before initViews, because updatePromoViews reads the injected
		// subscriptionInfo.
		getApp().getSessionComponent().inject(this);
		setContentView(R.layout.activity_subscription_content);
		applySwipeExtras(savedInstanceState);
		billingClient.init();
		// onActivityResult forwards to this same helper, so purchase results reach it and, through
		// it, onConsume.
		iabHelper = OPFIab.getActivityHelper(this);
		iabHelper.addConsumeListener(this);


		// Products are requested only on a fresh start; after recreation, refreshContent shows
		// whatever billingClient already holds.
		if(savedInstanceState == null) {
			billingClient.loadProductsFromServer();
		}

		initViews();
		refreshContent();
	}

	private void initViews() {
		updatePromoViews();
		setupListeners();
		setupSubscriptionToolbar();
	}

	/**
	 * The test-access views are shown and wired only when the login store allows it; otherwise
	 * both are hidden and the button's listener is cleared. refreshContent calls this last, so it
	 * can re-show the views that showNoInventory just hid.
	 */
	private void updatePromoViews() {
		CardView promoButton = (CardView) findViewById(R.id.btn_request_promo_1);
		TextView view = (TextView) findViewById(R.id.free_item_price_product_tv_name);
		boolean allowTestAccess = subscriptionInfo.isAllowTestAccess();
		int visibility;
		View.OnClickListener listener;
		if (allowTestAccess) {
			listener = this;
			visibility = View.VISIBLE;
			if (view != null) {
				view.setText(subscriptionInfo.getTestAccessButtonLabel());
			}
		} else {
			listener = null;
			visibility = View.GONE;
		}
		// updateExtendVisibility may make tv_choose_plan visible again after refreshContent hid
		// it, because this runs afterwards. When test access is off, both labels are left as they
		// are.
		if (allowTestAccess) {
			updateExtendVisibility();
		}

		findViewById(R.id.vg_additional_promo).setVisibility(visibility);
		findViewById(R.id.btn_request_promo_1).setVisibility(visibility);
		if (promoButton != null) {
			promoButton.setOnClickListener(listener);
		}
	}

	@Override
	void setupListeners() {
		// Hides the failure block and shows the free buy block, whose PayPal and Paymentwall
		// buttons both go through onClick.
		findViewById(R.id.SubscriptionFragment_products_failed_block)
				.setVisibility(View.GONE);
		LinearLayout freeBuyBlock = (LinearLayout) findViewById(R.id.SubscriptionFragment_buy_block_free);
		freeBuyBlock.setVisibility(View.VISIBLE);
		freeBuyBlock.findViewById(R.id.buy_with_paypal).setOnClickListener(this);
		freeBuyBlock.findViewById(R.id.buy_with_paymentwall).setOnClickListener(this);
	}


	@Override
	protected void refreshContent() {
		List<ProductInfo> products = billingClient.getProducts();
		// Three cases: null leads to the progress state with no products, an empty list to the
		// failure state, and any other list to the product list.
		if (products == null) {
			showNoInventory();
			showNoProducts();
			findViewById(R.id.tv_choose_plan).setVisibility(View.GONE);
		} else if (products.isEmpty()) {
			showInventoryFailure();
		} else {
			showProductsLoaded();
			findViewById(R.id.tv_choose_plan).setVisibility(View.GONE);
			displayProducts(products);
		}
		updatePromoViews();
	}

	private void showInventoryFailure() {
		showProductsFailed();
		// The web-payment button and its description appear together, or not at all, depending on
		// one setting.
		boolean showWebPayment = settings.isShowWebPayment();
		findViewById(R.id.btn_buy_subscription_web_failed_inventory)
				.setVisibility(showWebPayment ? View.VISIBLE : View.GONE);
		findViewById(R.id.tv_alternate_payment_description)
				.setVisibility(showWebPayment ? View.VISIBLE : View.GONE);
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
			case R.id.btn_request_promo_1:
				billingClient.verifyTestAccess();
				showProgressDialog();
				break;
			case R.id.btn_retry_inventory:
				// The progress state is shown only when loadProductsFromServer returns true.
				if (billingClient.loadProductsFromServer()) {
					showNoInventory();
				}
				break;
			case R.id.buy_with_paypal:
				startActivity(SubscriptionPaymentActivity.createIntent(
										getApplicationContext(), PaymentProvider.PAYPAL));
				break;
			case R.id.buy_with_paymentwall:
				startActivity(SubscriptionPaymentActivity.createIntent(
										 getApplicationContext(), PaymentProvider.PAYMENTWALL));
				break;
			case R.id.btn_buy_subscription_web_failed_inventory:
				startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse(AppPreferences.getAlternatePaymentUrl(this))));
				break;
			case R.id.item_price_product_cv:
				// The product card must carry its ProductInfo as the view tag, otherwise the cast
				// or getSku fails.
				iabHelper.purchase(((ProductInfo) v.getTag()).getSku());
				break;
		}
	}

	private void showNoInventory() {
		showInAppProgress();
		findViewById(R.id.tv_choose_plan).setVisibility(View.GONE);
		findViewById(R.id.vg_additional_promo).setVisibility(View.GONE);
		findViewById(R.id.btn_request_promo_1).setVisibility(View.GONE);
	}

	@Override
	protected void displayProducts(List<ProductInfo> products) {
		// The list passed in is sorted and then pruned in place. For example, three products, one
		// with null SkuDetails, leave two items.
		Collections.sort(products);

		// Removal goes through the iterator so the loop doesn't throw
		// ConcurrentModificationException.
		Iterator<ProductInfo> infoIterator = products.iterator();
		while (infoIterator.hasNext()) {
			ProductInfo productInfo = infoIterator.next();
			SkuDetails details = productInfo.getStoreDetails();
			if (details == null || TextUtils.isEmpty(details.getPrice())) {
				infoIterator.remove();
			}
		}
		ArrayList<ProductPriceAdapter.ProductPriceItem> productPriceItems = buildProductItems(products);

		RecyclerView productsView = (RecyclerView) findViewById(R.id.subscription_activity_rv);

		if (productsView != null) {
			NpaLinearLayoutManager llm = new NpaLinearLayoutManager(this);
			productsView.setLayoutManager(llm);
			productsView.setNestedScrollingEnabled(false);
			productsView.setAdapter(new ProductPriceAdapter(this, productPriceItems));
		} else {
			Logs.error(getClass(), "Something wrong with RecyclerView");
		}
	}

	@Override
	protected void bindPriceLabel(ProductInfo productInfo, ProductPriceAdapter.ProductPriceItem vh) {
		// When parent details exist, the parent's price is shown as the regular price and this
		// product's price as the discount. Otherwise only this price is set. With no details at
		// all, nothing is set.
		SkuDetails details = productInfo.getStoreDetails();
		SkuDetails parentSku = productInfo.getParentStoreDetails();

		if (details != null) {
			String price = details.getPrice();
			if (parentSku != null) {
				vh.setPrice(parentSku.getPrice());
				vh.setDiscountPrice(price);
			} else {
				vh.setPrice(price);
			}
		}
	}

	@Subscribe(threadMode = ThreadMode.MAIN)
	public void onEventMainThread(ProfileUpdateResultEvent event) {
		if (event.isSuccess()) {
			updateValidUntil();
		}
	}

	@Override
	public void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		// The helper must see every activity result so it can complete purchases it started.
		iabHelper.onActivityResult(this, requestCode, resultCode, data);
	}

	@Override
	public void refresh() {
		// refresh opens FeedbackActivity with SWITCH_TO_PURCHASE set instead of reloading this
		// screen.
		Intent intent = new Intent(this, FeedbackActivity.class);
		intent.putExtra("SWITCH_TO_PURCHASE", true);
		startActivity(intent);
	}

	@Override
	public void onConsume(ConsumeResponse consumeResponse) {
		Logs.debug(getClass(), "Consumption finished. Response: " + consumeResponse);

		// On success, trial access is cleared and the profile is fetched and refreshed. Any other
		// status asks the helper to consume the same purchase again, and that result also comes
		// back here.
		if (consumeResponse.getStatus() == Status.SUCCESS) {
			VpnPreferences.setTrialAccess(getApplicationContext(), false);
			Logs.debug(getClass(), "Consumption successful. Provisioning.");
			profileFetcher.fetchProfile();
			refreshProfile();
		} else {
			iabHelper.consume(consumeResponse.getPurchase());
			Logs.error(getClass(), "Consumption fail.");
		}
	}

	@Subscribe(threadMode = ThreadMode.MAIN, sticky = true)
	public void onEventMainThread(PaymentEvent event) {
		// Sticky events are removed once handled, so they aren't delivered again when the activity
		// next registers.
		EventBus.getDefault().removeStickyEvent(event);
		refreshContent();
	}
	@Subscribe(threadMode = ThreadMode.MAIN)
	public void onEventMainThread(BillingSetupEvent event) {
		// Only a failed setup refreshes the content here; a successful setup is ignored.
		if (!event.getSuccessful()) {
			refreshContent();
		}
	}

	@Override
	@Subscribe(threadMode = ThreadMode.MAIN)
	public void onEventMainThread(BillingRefreshEvent event) {
		updateValidUntil();
	}

	@Subscribe(threadMode = ThreadMode.MAIN, sticky = true)
	public void onEventMainThread(PurchaseResponseHolder holder) {
		PurchaseResponse response = holder.getResponse();
		// A user cancellation is not reported; any other unsuccessful status shows the
		// purchase-failed dialog.
		if (!response.isSuccessful() && response.getStatus() != Status.USER_CANCELED) {
			android.support.v4.app.DialogFragment dialogFragment = new PurchaseFailedDialogFragment();
			dialogFragment.show(getSupportFragmentManager(), PurchaseFailedDialogFragment.TAG);
		}
		EventBus.getDefault().removeStickyEvent(holder);
	}

	@Subscribe(threadMode = ThreadMode.MAIN, sticky = true)
	public void onEventMainThread(PurchaseFlowError event) {
		if ((event.getPurchase() != null) && (!event.isSuccess())) {
			showPurchaseError(event.getPurchase());
		}
		EventBus.getDefault().removeStickyEvent(event);
	}

	@Subscribe(threadMode = ThreadMode.MAIN, sticky = true)
	public void onEventMainThread(RegistrationError event) {
		EventBus.getDefault().removeStickyEvent(event);
		// This hides the progress dialog that the test-access click opened, whichever way the
		// request went.
		hideProgressDialog();
		if (event.isSuccess()) {
			VpnDialogs.showConfirmDialog(getSupportFragmentManager(), getString(R.string.success), getString(R.string.test_access_granted));
			profileFetcher.fetchProfile();
		} else {
			String message = event.getMessage(this);
			VpnDialogs.showConfirmDialog(getSupportFragmentManager(), getString(R.string.error), message);
		}
	}

	public void showPurchaseError(Purchase purchase) {
		final ContactDeveloperDialogFragment dialog = ContactDeveloperDialogFragment.newInstance(purchase);
		// show throws IllegalStateException when the fragment manager can no longer commit, for
		// example after state has been saved. In that case the stack trace is printed and no
		// dialog appears.
		try {
			dialog.setTitle(getString(R.string.error))
							 .setMessage(getString(R.string.error_purchase_verification_message))
							 .show(getSupportFragmentManager(), ContactDeveloperDialogFragment.TAG);
		} catch (IllegalStateException e) {
			e.printStackTrace();
		}
	}

	@Subscribe(threadMode = ThreadMode.MAIN)
	public void onEventMainThread(AccountUpdateEvent event) {
		stopRefreshing();
	}

	@Override
	public void onRetryRequested() {
		// A retry reloads products and the profile together, without the progress state that the
		// inventory retry button shows.
		billingClient.loadProductsFromServer();
		refreshProfile();
	}

	@Override
	public void updateExtendVisibility() {
		// A valid subscription shows the extend label and hides the plan prompt; otherwise the
		// reverse.
		if (VpnPreferences.isSubscriptionValid(this)) {
			findViewById(R.id.tv_extend_subscription).setVisibility(View.VISIBLE);
			findViewById(R.id.tv_choose_plan).setVisibility(View.GONE);
		} else {
			findViewById(R.id.tv_extend_subscription).setVisibility(View.GONE);
			findViewById(R.id.tv_choose_plan).setVisibility(View.VISIBLE);
		}
	}

	/**
	 * Injected in onCreate, before updatePromoViews first reads it.
	 */
	@Inject
	AppPreferences.LoginStore subscriptionInfo;
}
