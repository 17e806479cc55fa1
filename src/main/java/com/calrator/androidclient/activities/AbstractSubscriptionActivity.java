/*
 * Shared base for subscription purchase screens. It shows the subscription expiry date, switches
 * the product area between loading, failed, empty and loaded states, and turns product records
 * into list items. Subclasses supply the concrete parts through refreshContent, displayProducts,
 * bindPriceLabel and updateExtendVisibility. buildProductItems calls updateExtendVisibility once,
 * and calls bindPriceLabel (through populateProductItem) for each product it accepts. The expiry
 * label is re-read on each resume and on BillingRefreshEvent messages delivered on the main
 * thread. Two nested dialog fragments handle purchase follow-ups: one hands a held Purchase to
 * OPFIab for consumption when it closes, and the other offers other checkout screens after a
 * failed purchase.
 */
package com.calrator.androidclient.activities;

import android.content.DialogInterface;
import android.os.Bundle;
import android.support.v7.app.AlertDialog;
import android.support.v7.widget.Toolbar;
import android.text.TextUtils;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.core.androidclient.util.Logs;
import com.core.androidclient.util.VpnPreferences;
import com.core.androidclient.util.info.DeviceUtils;
import com.calrator.androidclient.net.models.ProductsInfoResponse;
import com.calrator.androidclient.util.AppPreferences;
import com.calrator.androidclient.util.DatePatterns;
import com.core.androidclient.util.AppConfig;
import com.calrator.androidclient.util.UserProfileFetcher;
import com.calrator.androidclient.util.VpnDialogs;
import com.calrator.androidstandaloneclient.R;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.List;
import java.util.Locale;

import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;
import org.onepf.opfiab.OPFIab;
import org.onepf.opfiab.model.billing.Purchase;

import unnamed.BillingRefreshEvent;
import unnamed.MessageDialog;
import unnamed.ProductPriceAdapter;
import unnamed.Refreshable;

/**
 * The base abstract class to collect common logic for payment activities
 */
public abstract class AbstractSubscriptionActivity extends BaseSwipeActivity {

    /**
     * Used only by refreshProfile and not assigned in this class, so it must hold a fetcher before
     * refreshProfile runs, or that call throws NullPointerException.
     */
    UserProfileFetcher subscriptionProfileFetcher;

    /**
     * SubscriptionPaymentActivity calls this after a payment succeeds and from onRefresh.
     */
    protected void refreshProfile() {
        subscriptionProfileFetcher.fetchProfile();
    }

    @Override
    protected void onPostCreate(Bundle savedInstanceState) {
        super.onPostCreate(savedInstanceState);

        // Runs only when restoring state. The scroll is posted so it happens after the pending
        // layout pass, leaving the view at the top rather than at a restored position.
        if (savedInstanceState != null) {
            final View scrollView = findViewById(R.id.subscription_activity_main_scrollview);

            scrollView.post(new Runnable() {
                @Override
                public void run() {
                    scrollView.scrollTo(0, 0);
                }
            });
        }
    }

    @Override
    protected void onResume() {
        super.onResume();
        // Re-reads the stored expiry whenever the screen comes back to the foreground.
        updateValidUntil();
        // The error dialog appears when isNotBlackBerry returns false, and it is shown again on
        // every resume while that holds.
        if (!DeviceUtils.isNotBlackBerry()) {
            VpnDialogs.showBlackBerryError(getSupportFragmentManager());
        }
    }

    /**
     * Shows the "valid until" block with a formatted expiry date when VpnPreferences reports a
     * valid subscription, and hides the block otherwise. Either view may be null if the layout
     * lacks it; with a valid subscription and a missing view, nothing is changed.
     */
    public void updateValidUntil() {
        final LinearLayout subscribedBlock = (LinearLayout) findViewById(R.id.subscription_activity_ll_valid_to);

        final TextView validTo = (TextView) findViewById(R.id.subscription_tv_valid_to);

        if (VpnPreferences.isSubscriptionValid(this)) {
            final String pattern = DatePatterns.getLocalDatePattern(this);
            // The pattern comes from DatePatterns and is applied with the default locale.
            // getSubscriptionValidTo is read by the Date constructor as epoch milliseconds.
            final SimpleDateFormat dateFormatter = new SimpleDateFormat(pattern, Locale.getDefault());
            final Date date = new Date(VpnPreferences.getSubscriptionValidTo(this));
            // The valid_until string is used as a format string, with the formatted date as its
            // one argument.
            final String subscriptionValidToLabel = String.format(getString(R.string.valid_until), dateFormatter.format(date));

            if (validTo != null && subscribedBlock != null) {
                validTo.setText(subscriptionValidToLabel);
                subscribedBlock.setVisibility(View.VISIBLE);
            }
        } else if (subscribedBlock != null) {
            subscribedBlock.setVisibility(View.GONE);
        }
    }

    /**
     * Implemented by subclasses to choose which product-area state to show;
     * SubscriptionPaymentActivity decides from its products field.
     */
    protected abstract void refreshContent();

    /**
     * Initializes all listeners
     */
    abstract void setupListeners();

    /**
     * Subclasses render the list here and can use buildProductItems to turn it into adapter items.
     */
    protected abstract void displayProducts(List<ProductsInfoResponse.ProductInfo> skuDetails);

    /**
     * Called from populateProductItem for every product kept by buildProductItems; it fills in the
     * price the item shows.
     */
    protected abstract void bindPriceLabel(ProductsInfoResponse.ProductInfo productInfo, ProductPriceAdapter.ProductPriceItem item);

    /**
     * Called from buildProductItems after the buy block is made visible, so each subclass decides
     * whether the extend hint shows with the list.
     */
    protected abstract void updateExtendVisibility();

    /**
     * Initialises action bar
     */
    void setupSubscriptionToolbar() {
        // Unlike setupToolbar in BaseActivity, the navigation button here only finishes without
        // hiding the keyboard, and a missing toolbar is logged.
        final Toolbar toolbar = (Toolbar) findViewById(R.id.subscription_toolbar);
        setSupportActionBar(toolbar);
        if (getSupportActionBar() != null) {
            getSupportActionBar().setDisplayHomeAsUpEnabled(true);
            getSupportActionBar().setDisplayShowHomeEnabled(true);
            // The log line is reached only when an action bar exists but no view with the toolbar
            // id was found.
            if (toolbar != null) {
                toolbar.setNavigationOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        finish();
                    }
                });
            } else {
                Logs.debug(getClass(), "Error while init toolbar");
            }
        }
    }

    /**
     * Failed state: hides the buy block and the spinner, calls stopRefreshing, then shows the
     * failed block.
     */
    protected void showProductsFailed() {
        findViewById(R.id.SubscriptionFragment_buy_block_inapp).setVisibility(View.GONE);
        findViewById(R.id.SubscriptionFragment_inapp_progress).setVisibility(View.GONE);
        stopRefreshing();
        findViewById(R.id.SubscriptionFragment_products_failed_block).setVisibility(View.VISIBLE);
    }

    protected void showProgressDialog() {
        VpnDialogs.showProgressDialog(this, getSupportFragmentManager(), null, getString(R.string.please_wait));
    }

    protected void hideProgressDialog() {
        VpnDialogs.dismissProgressDialog(getSupportFragmentManager());
    }

    /**
     * Loading state: of the four product-area views touched here, only the progress view stays
     * visible.
     */
    protected void showInAppProgress() {
        findViewById(R.id.SubscriptionFragment_inapp_progress).setVisibility(View.VISIBLE);
        findViewById(R.id.SubscriptionFragment_products_failed_block).setVisibility(View.GONE);
        findViewById(R.id.SubscriptionFragment_buy_block_inapp).setVisibility(View.GONE);
        findViewById(R.id.tv_extend_subscription).setVisibility(View.GONE);
    }

    /**
     * Hides only the buy block and the extend hint and leaves the progress and failed views
     * unchanged, so callers pair it with a state method such as showProgressState.
     */
    protected void showNoProducts() {
        findViewById(R.id.SubscriptionFragment_buy_block_inapp).setVisibility(View.GONE);
        findViewById(R.id.tv_extend_subscription).setVisibility(View.GONE);
    }

    /**
     * Clears the progress view, the failed view and the extend hint, but does not reveal the buy
     * block. buildProductItems does that and also re-evaluates the hint through
     * updateExtendVisibility.
     */
    protected void showProductsLoaded() {
        findViewById(R.id.SubscriptionFragment_products_failed_block).setVisibility(View.GONE);
        findViewById(R.id.SubscriptionFragment_inapp_progress).setVisibility(View.GONE);
        stopRefreshing();
        findViewById(R.id.tv_extend_subscription).setVisibility(View.GONE);
    }

    /**
     * Shows the buy block and hides the spinner, then converts the products into adapter items in
     * list order. An empty input still shows the block and returns an empty list.
     */
    protected ArrayList<ProductPriceAdapter.ProductPriceItem> buildProductItems(List<ProductsInfoResponse.ProductInfo> products) {
        findViewById(R.id.SubscriptionFragment_buy_block_inapp).setVisibility(View.VISIBLE);
        updateExtendVisibility();
        findViewById(R.id.SubscriptionFragment_inapp_progress).setVisibility(View.GONE);
        stopRefreshing();

        final ArrayList<ProductPriceAdapter.ProductPriceItem> items = new ArrayList<>();

        for (int i = 0; i < products.size(); ++i) {
            ProductsInfoResponse.ProductInfo productInfo = products.get(i);
            // A product is kept only if its SKU is non-empty and getDaysAdded is positive. For
            // example, three products with SKUs and days 30, 0 and 365 yield two items, for 30 and
            // 365.
            if (!TextUtils.isEmpty(productInfo.getSku()) && productInfo.getDaysAdded() > 0) {
                final ProductPriceAdapter.ProductPriceItem item = new ProductPriceAdapter.ProductPriceItem();

                populateProductItem(productInfo, item);

                items.add(item);
            }
        }

        return items;
    }

    /**
     * Attaches the product record and uses its title as the name; bindPriceLabel runs last, after
     * the record is set.
     */
    protected void populateProductItem(ProductsInfoResponse.ProductInfo productInfo, ProductPriceAdapter.ProductPriceItem item) {
        item.setProductInfo(productInfo);

        item.setName(productInfo.getTitle());
        bindPriceLabel(productInfo, item);
    }

    /**
     * Keeps the expiry label current when billing state changes; SubscriptionPaymentActivity
     * overrides this with the same body.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onEventMainThread(BillingRefreshEvent event) {
        updateValidUntil();
    }

    /**
     * Message dialog that carries a Purchase in its arguments. Both onDismiss and onCancel pass
     * that purchase to OPFIab's simple helper for consumption.
     */
    public static class ContactDeveloperDialogFragment extends MessageDialog {
        public static final String TAG = ContactDeveloperDialogFragment.class.getSimpleName();
        /**
         * Argument key for the serialized Purchase, prefixed with the class's simple name.
         */
        public static final String PURCHASE_EXTRA = ContactDeveloperDialogFragment.class.getSimpleName() + ".PURCHASE";

        private Purchase purchase;

        /**
         * The purchase goes into the argument bundle so it survives re-creation of the fragment;
         * onCreate reads it back.
         */
        public static ContactDeveloperDialogFragment newInstance(Purchase purchase) {
            ContactDeveloperDialogFragment contactDeveloperDialogFragment = new ContactDeveloperDialogFragment();

            Bundle args = new Bundle();
            args.putSerializable(PURCHASE_EXTRA, purchase);
            contactDeveloperDialogFragment.setArguments(args);

            return contactDeveloperDialogFragment;
        }

        @Override
        public void onCreate(Bundle savedInstanceState) {
            super.onCreate(savedInstanceState);
            // Keeps this fragment instance, and with it the purchase field, across configuration
            // changes.
            setRetainInstance(true);

            // If the key is absent, purchase stays null, and null is what gets passed to consume.
            if (getArguments().containsKey(PURCHASE_EXTRA)) {
                purchase = (Purchase) getArguments().getSerializable(PURCHASE_EXTRA);
            }
        }

        @Override
        public AlertDialog.Builder createBuilder(Bundle savedInstanceState) {
            AlertDialog.Builder builder = super.createBuilder(savedInstanceState);

            // The positive button casts getActivity() to Refreshable, so the host activity must
            // implement that interface. Cancel has no listener and just closes the dialog.
            return builder.setPositiveButton(R.string.contact_developer_label, new DialogInterface.OnClickListener() {
                public void onClick(DialogInterface dialog, int whichButton) {
                    ((Refreshable) getActivity()).refresh();
                }
            }).setNegativeButton(R.string.cancel, null);
        }

        @Override
        public void onDismiss(DialogInterface dialog) {
            super.onDismiss(dialog);

            if (AppConfig.DEBUG) {
                Logs.debug(getClass(), "onDismiss");
            }

            // Consumes the purchase once the dialog closes, whichever button was used.
            OPFIab.getSimpleHelper().consume(getActivity(), purchase);
        }

        @Override
        public void onCancel(DialogInterface dialog) {
            super.onCancel(dialog);

            if (AppConfig.DEBUG) {
                Logs.debug(getClass(), "onCancelDialog");
            }

            // Cancelling, for example with Back or a touch outside, also reaches consume.
            OPFIab.getSimpleHelper().consume(getActivity(), purchase);
        }
    }

    /**
     * Shown after a failed purchase. Depending on isShowWebPayment, it offers two other checkout
     * screens or only a close button.
     */
    public static class PurchaseFailedDialogFragment extends MessageDialog {
        public static final String TAG = PurchaseFailedDialogFragment.class.getSimpleName();

        /**
         * Set by the session-component injection in onCreate; createBuilder reads it, so that
         * injection must run first.
         */
        AppPreferences paymentSettings;

        @Override
        public void onCreate(Bundle savedInstanceState) {
            super.onCreate(savedInstanceState);

            // Fills paymentSettings before createBuilder reads it.
            getApp().getSessionComponent().inject(this);
        }

        @Override
        public AlertDialog.Builder createBuilder(Bundle savedInstanceState) {
            final boolean showWebPayment = paymentSettings.isShowWebPayment();

            // The message matches the buttons chosen below: the website-link text goes with the
            // two payment buttons, and the basic text goes with Close.
            int message = showWebPayment ? R.string.purchase_failed_message_with_website_link_3 : R.string.purchase_failed_message_basic;

            // Built fresh with the stacked button style instead of extending super.createBuilder,
            // unlike ContactDeveloperDialogFragment.
            AlertDialog.Builder builder = new AlertDialog.Builder(getContext(), R.style.StackedAlertDialogStyle)
                    .setMessage(message);

            if (showWebPayment) {
                builder.setPositiveButton(R.string.buy_with_paypal_label, new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        // Each button opens SubscriptionPaymentActivity with a PaymentProvider
                        // that selects its checkout flow, title and logo.
                        startActivity(SubscriptionPaymentActivity.createIntent(getContext(), PaymentProvider.PAYPAL));
                    }
                });

                builder.setNegativeButton(R.string.buy_with_alipayunionpay_label, new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        startActivity(SubscriptionPaymentActivity.createIntent(getContext(), PaymentProvider.PAYMENTWALL));
                    }
                });
            } else {
                // A null listener just dismisses the dialog.
                builder.setPositiveButton(R.string.close_label, null);
            }

            return builder;
        }

        @Override
        public void onDismiss(DialogInterface dialog) {
            super.onDismiss(dialog);

            if (AppConfig.DEBUG) {
                Logs.debug(getClass(), "onDismiss");
            }
        }
    }

}
