/*
 * Purchase screen for products sold through the web checkouts named by PaymentProvider. On first
 * creation it reads the chosen provider from the intent, handles return deep links and starts
 * GetProductsService. The product list then arrives as sticky EventBus events that set the
 * products field and redraw the screen through refreshContent. Tapping a product requests a
 * payment URL from PurchaseController and records the started purchase; a successful DownloadError
 * event opens its URI, and LoginError events report verification outcomes. The provider also
 * chooses the toolbar title, the logo and, through toBillingSystem, the MarketType sent to the
 * tracker and the service.
 */
package com.calrator.androidclient.activities;

import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.os.Parcelable;
import android.support.percent.PercentRelativeLayout;
import android.support.v4.content.ContextCompat;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.ImageView;

import com.core.androidclient.util.Logs;
import com.core.androidclient.util.VpnPreferences;
import com.calrator.androidclient.net.models.ProductsInfoResponse;
import com.calrator.androidclient.services.GetProductsService;
import com.calrator.androidclient.util.ErrorTypes;
import com.calrator.androidclient.util.VpnDialogs;
import com.calrator.androidclient.view.NpaLinearLayoutManager;
import com.calrator.androidstandaloneclient.R;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

import unnamed.BillingRefreshEvent;
import unnamed.DownloadError;
import unnamed.ErrorResult;
import unnamed.LoginError;
import unnamed.MarketType;
import unnamed.PaymentEvent;
import unnamed.ProductInfoHolder;
import unnamed.ProductPriceAdapter;
import unnamed.PurchaseController;
import unnamed.ProfileUpdateResultEvent;

public class SubscriptionPaymentActivity extends AbstractSubscriptionActivity implements View.OnClickListener{

    /**
     * Key used both for the intent extra and for the saved-state entry holding the
     * PaymentProvider.
     */
    public static final String PAYMENT_SYSTEM_EXTRA = SubscriptionPaymentActivity.class.getSimpleName() + ".PAYMENT_SYSTEM";
    private static final String LIST_EXTRA = SubscriptionPaymentActivity.class.getSimpleName() + ".LIST";

    /**
     * Stays PAYPAL when the launching intent has no provider extra and no deep link changes it.
     */
    private PaymentProvider paymentSystem = PaymentProvider.PAYPAL;
    /**
     * Three states drive refreshContent: null means nothing has arrived yet, an empty list (set by
     * PaymentEvent) means failure, and a non-empty list is displayed.
     */
    private List<ProductsInfoResponse.ProductInfo> products;

    /**
     * Requests payment URLs and verifies PAYPAL tokens; it is not assigned in this class, and the
     * session injection in onCreate runs before its first use.
     */
    PurchaseController paymentPresenter;

    /**
     * The provider is stored as a Serializable extra; onCreate reads it back with
     * getSerializableExtra.
     */
    public static Intent createIntent(Context context, PaymentProvider paymentProvider) {
        Intent intent = new Intent(context, SubscriptionPaymentActivity.class);
        intent.putExtra(PAYMENT_SYSTEM_EXTRA, paymentProvider);
        return intent;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Turns on vector drawables from resources before setContentView inflates the layout.
        android.support.v7.app.AppCompatDelegate.setCompatVectorFromResourcesEnabled(true);
        // Runs before the deep-link handling below, which uses paymentPresenter.
        getApp().getSessionComponent().inject(this);
        setContentView(R.layout.activity_subscription_payment_content);
        applySwipeExtras(savedInstanceState);

        // Intent handling and the product request run only on a fresh start. After re-creation,
        // the saved list and provider are restored instead, so a deep link is not handled twice.
        if (savedInstanceState == null) {
            Intent intent = getIntent();

            if (intent.hasExtra(PAYMENT_SYSTEM_EXTRA)) {
                paymentSystem = (PaymentProvider) intent.getSerializableExtra(PAYMENT_SYSTEM_EXTRA);
            }

            // A VIEW intent is a return deep link from a web checkout, and its path suffix picks
            // the provider and the outcome. For example, a path ending in paypal/success with
            // token=X shows a progress dialog and asks for verification of X.
            if (Intent.ACTION_VIEW.equals(intent.getAction())) {
                // getData() is used without a check, so a VIEW intent reaching this screen must
                // carry a URI.
                final Uri data = intent.getData();
                final String path = data.getPath();

                if (path != null) {
                    // The product saved by the click listener before leaving for the checkout; the
                    // tracker calls below are skipped when none was saved.
                    final ProductsInfoResponse.ProductInfo selectedProduct = getSelectedProduct();

                    if (path.endsWith("paypal/success")) {
                        paymentSystem = PaymentProvider.PAYPAL;
                        final String paymentId = data.getQueryParameter("token");

                        if (paymentId != null) {
                            VpnDialogs.showProgressDialog(SubscriptionPaymentActivity.this, getSupportFragmentManager(),
                                    getString(R.string.please_wait), getString(R.string.sending_data));

                            // The LoginError handler later reports whether this verification
                            // succeeded.
                            paymentPresenter.verifyPaypalPurchase(paymentId);
                        }

                        if (selectedProduct != null) {
                            trackerBroadcaster.onStorePurchaseCompleted(selectedProduct, toBillingSystem());
                            trackerBroadcaster.onVerificationStarted(selectedProduct, toBillingSystem());
                        }
                    } else if (path.endsWith("paypal/failure")) {
                        paymentSystem = PaymentProvider.PAYPAL;

                        if (selectedProduct != null) {
                            trackerBroadcaster.onPurchaseFailed(selectedProduct, ErrorTypes.Types.ErrorType.UNKNOWN, "Fallback deep link was: " + path, toBillingSystem());
                        }
                    }

                    // A separate if chain from the PAYPAL one. A PAYMENTWALL success does no
                    // verification here: it refreshes the profile and returns to the connection
                    // screen straight away.
                    if (path.endsWith("paymentwall/success")) {
                        paymentSystem = PaymentProvider.PAYMENTWALL;

                        refreshProfile();
                        profileFetcher.fetchProfileAndConnect(false);
                        returnToConnection();

                        if (selectedProduct != null) {
                            trackerBroadcaster.onStorePurchaseCompleted(selectedProduct, toBillingSystem());
                            trackerBroadcaster.onPurchaseSucceeded(selectedProduct, toBillingSystem());
                        }
                    } else if (path.endsWith("paymentwall/failure")) {
                        paymentSystem = PaymentProvider.PAYMENTWALL;

                        if (selectedProduct != null) {
                            trackerBroadcaster.onPurchaseFailed(selectedProduct, ErrorTypes.Types.ErrorType.UNKNOWN, "Fallback deep link was: " + path, toBillingSystem());
                        }
                    }
                }
            }

            fetchProducts();
        }

        if (savedInstanceState != null) {
            // Restores the list saved in onSaveInstanceState; it is null if no list had arrived
            // before the save.
            products = savedInstanceState.getParcelableArrayList(LIST_EXTRA);

            paymentSystem = (PaymentProvider) savedInstanceState.getSerializable(PAYMENT_SYSTEM_EXTRA);
        }

        // Runs on both paths after products and paymentSystem are settled, because setupListeners
        // redraws from products and the toolbar title depends on the provider.
        initViews();
    }

    private ProductsInfoResponse.ProductInfo getSelectedProduct() {
        // Reads the product stored with saveStartedExternalPurchase when a row was tapped; it may
        // be null.
        return settings.getStartedExternalPurchase();
    }

    private void fetchProducts() {
        Intent intent = new Intent(getApplicationContext(), GetProductsService.class);
        // The MarketType from toBillingSystem is sent, not the PaymentProvider itself.
        intent.putExtra("PAYMENT_SYSTEM_PARAMETER", toBillingSystem());
        startService(intent);
    }

    private void initViews() {
        setupListeners();

        configureToolbar();
    }

    private void configureToolbar() {
        super.setupSubscriptionToolbar();

        if (getSupportActionBar() != null) {
            if (paymentSystem == PaymentProvider.PAYPAL) {
                getSupportActionBar().setTitle(R.string.buy_with_paypal_title);
            } else {
                getSupportActionBar().setTitle(R.string.buy_with_alipay_title);
            }
        }
    }

    @Override
    protected void onSaveInstanceState(Bundle outState) {
        super.onSaveInstanceState(outState);
        // products must be an ArrayList or null for this cast to succeed.
        outState.putParcelableArrayList(LIST_EXTRA, (ArrayList<? extends Parcelable>) products);
        outState.putSerializable(PAYMENT_SYSTEM_EXTRA, paymentSystem);
    }

    /**
     * Initializes all listeners
     */
    @Override
    void setupListeners() {
        findViewById(R.id.btn_retry_inventory).setOnClickListener(this);

        // Hides the failed block before the first redraw; refreshContent then sets the state from
        // products.
        findViewById(R.id.SubscriptionFragment_products_failed_block).setVisibility(View.GONE);

        refreshContent();
    }

    @Override
    protected void refreshContent() {
        // null shows the loading state. An empty list shows the failed state with the
        // payment-systems block and extend hint hidden. Otherwise the loaded state shows and the
        // list is displayed.
        if (products == null) {
            showProgressState();
            showNoProducts();
        } else if (products.isEmpty()) {
            showProductsFailed();
            findViewById(R.id.subscription_payment_systems).setVisibility(View.GONE);
            findViewById(R.id.tv_extend_subscription).setVisibility(View.GONE);
        } else {
            showProductsLoaded();
            findViewById(R.id.subscription_payment_systems).setVisibility(View.VISIBLE);
            displayProducts(this.products);
        }
    }

    @Override
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.btn_retry_inventory:
                // Requests products again and switches to the loading state.
                fetchProducts();
                showProgressState();
                break;
        }
    }

    private ProductsInfoResponse.ProductInfo getClickedProduct(View v) {
        // A tag of another type throws ClassCastException, which productClickListener catches; a
        // null tag passes the cast as null.
        ProductsInfoResponse.ProductInfo product = (ProductsInfoResponse.ProductInfo) v.getTag();

        VpnDialogs.showProgressDialog(getApplicationContext(), getSupportFragmentManager(), getString(R.string.please_wait), getString(R.string.sending_data));

        return product;
    }

    /**
     * Row click handler given to ProductPriceAdapter. It requests a payment URL for the tapped
     * product with the current provider, reports the start to the tracker, then saves the product
     * so the deep-link and LoginError handlers can report against it.
     */
    private View.OnClickListener productClickListener = new View.OnClickListener() {
        @Override
        public void onClick(View v) {
            try {
                final ProductsInfoResponse.ProductInfo productInfo = getClickedProduct(v);

                paymentPresenter.requestPaymentUrl(productInfo, paymentSystem);

                trackerBroadcaster.onPurchaseStarted(productInfo, toBillingSystem());

                settings.saveStartedExternalPurchase(productInfo);
            } catch (final ClassCastException e) {
                Logs.error(getClass(), "Unknown view clicked: " + v);
            }
        }
    };

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onEventMainThread(DownloadError event) {
        // Closes the progress dialog shown while the request was pending.
        VpnDialogs.dismissProgressDialog(getSupportFragmentManager());

        // With isSuccess true, the event's URI is opened in a view intent and this screen closes.
        // Otherwise an error dialog is shown.
        if (event.isSuccess()) {
            startActivity(new Intent(Intent.ACTION_VIEW, event.getUri()));
            finish();
        } else {
            showError(event);
        }
    }

    @Subscribe(threadMode = ThreadMode.MAIN, sticky = true)
    public void onEventMainThread(LoginError event) {
        // Sticky events stay on the bus until removed; removing this one first stops a re-created
        // activity from handling the same result again.
        EventBus.getDefault().removeStickyEvent(event);
        VpnDialogs.dismissProgressDialog(getSupportFragmentManager());

        ProductsInfoResponse.ProductInfo selectedProduct = getSelectedProduct();

        // With isSuccess true, the purchase counts as verified and completed, and the screen
        // returns to the connection screen.
        if (event.isSuccess()) {
            refreshProfile();
            returnToConnection();

            if (selectedProduct != null) {
                trackerBroadcaster.onVerificationSucceeded(selectedProduct, toBillingSystem());
                trackerBroadcaster.onPurchaseSucceeded(selectedProduct, toBillingSystem());
            }
        } else {
            // On failure the screen stays open with an error dialog, and the tracker gets
            // PAYMENT_VERIFICATION_ERROR with the event's message.
            showError(event);

            if (selectedProduct != null) {
                trackerBroadcaster.onVerificationFailed(selectedProduct, ErrorTypes.Types.ErrorType.PAYMENT_VERIFICATION_ERROR, event.getMessage(SubscriptionPaymentActivity.this), toBillingSystem());
            }
        }
    }

    private void returnToConnection() {
        // Finishing after starting ConnectionActivity keeps this screen off the back stack.
        ConnectionActivity.start(this);

        finish();
    }

    private void showError(ErrorResult error) {
        String message = error.getMessage(this);

        VpnDialogs.showConfirmDialog(getSupportFragmentManager(), getString(R.string.error), message);
    }

    /**
     * Loading state, plus hiding the payment-systems block, which the base class does not handle.
     */
    private void showProgressState() {
        showInAppProgress();

        findViewById(R.id.subscription_payment_systems).setVisibility(View.GONE);
    }

    @Override
    protected void displayProducts(List<ProductsInfoResponse.ProductInfo> skuDetails) {
        // Sorts the caller's list in place by ProductInfo's natural order, so this.products is
        // reordered as well.
        Collections.sort(skuDetails);

        final ArrayList<ProductPriceAdapter.ProductPriceItem> items = buildProductItems(skuDetails);

        final RecyclerView recyclerView = (RecyclerView) findViewById(R.id.subscription_activity_rv);
        final ImageView paymentLogo = (ImageView) findViewById(R.id.payment_system_logo);

        if (recyclerView != null) {
            recyclerView.setLayoutManager(new NpaLinearLayoutManager(this));
            recyclerView.setNestedScrollingEnabled(false);

            final ProductPriceAdapter adapter = new ProductPriceAdapter(productClickListener, items);
            // The logo's layout params are cast to PercentRelativeLayout.LayoutParams. The
            // widthPercent changes below take effect only after the requestLayout call.
            android.support.percent.PercentLayoutHelper.PercentLayoutInfo paymentLogoLayoutParams = ((PercentRelativeLayout.LayoutParams) paymentLogo.getLayoutParams()).getPercentLayoutInfo();

            if (paymentSystem == PaymentProvider.PAYPAL) {
                paymentLogo.setImageDrawable(ContextCompat.getDrawable(this, R.drawable.ic_group_paypal));
                // The PAYPAL logo takes 74% of the parent width, and any other provider's logo
                // takes 50%.
                paymentLogoLayoutParams.widthPercent = 0.74f;
            } else {
                paymentLogo.setImageDrawable(ContextCompat.getDrawable(this, R.drawable.ic_group_alipay));
                paymentLogoLayoutParams.widthPercent = 0.5f;
            }

            paymentLogo.requestLayout();

            recyclerView.setAdapter(adapter);
        } else {
            Logs.error(getClass(), "Something wrong with RecyclerView");
        }
    }

    @Override
    protected void bindPriceLabel(ProductsInfoResponse.ProductInfo productInfo, ProductPriceAdapter.ProductPriceItem item) {
        // The currency sign goes directly before the price; for example, "$" and "4.99" give
        // "$4.99".
        item.setPrice(productInfo.getCurrencySign() + productInfo.getPrice());
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onEventMainThread(ProfileUpdateResultEvent event) {
        // Only a successful profile update refreshes the expiry label.
        if (event.isSuccess()) {
            updateValidUntil();
        }
    }

    @Subscribe(threadMode = ThreadMode.MAIN, sticky = true)
    public void onEventMainThread(PaymentEvent event) {
        // A PaymentEvent counts as a failed product load: the empty list makes refreshContent show
        // the failed state.
        products = new ArrayList<>();

        refreshContent();

        EventBus.getDefault().removeStickyEvent(event);
    }

    @Subscribe(threadMode = ThreadMode.MAIN, sticky = true)
    public void onEventMainThread(ProductInfoHolder event) {
        // Stores the holder's list as given; displayProducts later sorts that same list in place.
        this.products = event.getProducts();
        refreshContent();
        EventBus.getDefault().removeStickyEvent(event);
    }

    @Override
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onEventMainThread(BillingRefreshEvent event) {
        updateValidUntil();
    }

    @Override
    public void onRefresh() {
        // Reloads both the product list and the user profile.
        fetchProducts();
        refreshProfile();
    }

    @Override
    public void updateExtendVisibility() {
        // buildProductItems calls this after showProductsLoaded has hidden the hint, so the hint
        // shows only with a displayed list and a valid subscription.
        if (VpnPreferences.isSubscriptionValid(this)) {
            findViewById(R.id.tv_extend_subscription).setVisibility(View.VISIBLE);
        } else {
            findViewById(R.id.tv_extend_subscription).setVisibility(View.GONE);
        }
    }

    private MarketType toBillingSystem() {
        // Maps the provider to a MarketType. Any other PaymentProvider constant throws
        // IllegalArgumentException, and a null paymentSystem throws NullPointerException at the
        // switch.
        switch (paymentSystem) {
            case PAYPAL:
                return MarketType.PAYPAL;

            case PAYMENTWALL:
                return MarketType.PAYMENTWALL;

            default:
                throw new IllegalArgumentException("Can't convert payment system " + paymentSystem + " to billing system!");
        }
    }
}
