/*
 * Runs in-app billing through OPFIab and the app's server. Setup starts a server product fetch,
 * which is merged into the product list and checked against store SKU details, and then an
 * inventory query follows. Purchases and inventory items are saved with the package signature,
 * verified by the server and then consumed, with each consume success starting the next inventory
 * pass. Verified tokens are kept in a concurrent set that is persisted to preferences so a token
 * is not sent twice. Outcomes go to analytics and to the default EventBus, with payment, purchase
 * and error events posted sticky.
 */
package unnamed;

import android.app.Application;
import android.text.TextUtils;

import com.core.androidclient.util.Logs;
import com.core.androidclient.util.VpnPreferences;
import com.core.androidclient.util.info.DeviceUtils;
import com.calrator.androidclient.BaseApplication;
import com.calrator.androidclient.net.models.BaseApiCallback;
import com.calrator.androidclient.net.models.BaseResponse;
import com.calrator.androidclient.net.models.ProductsInfoResponse;
import com.calrator.androidclient.net.models.ProductsInfoResponse.ProductInfo;
import com.calrator.androidclient.net.models.RequestData;
import com.calrator.androidclient.net.models.VerifyPurchaseRequestData;
import com.calrator.androidclient.net.models.VerifyPurchaseResponse;
import com.calrator.androidclient.util.AppPreferences;
import com.calrator.androidclient.util.UserProfileFetcher;
import com.calrator.androidclient.util.ErrorTypes;

import java.util.ArrayList;
import java.util.Collections;
import java.util.HashSet;
import java.util.Iterator;
import java.util.List;
import java.util.Map;
import java.util.Set;
import java.util.concurrent.ConcurrentHashMap;

import org.greenrobot.eventbus.EventBus;
import org.json.JSONException;
import org.onepf.opfiab.OPFIab;
import org.onepf.opfiab.api.IabHelper;
import org.onepf.opfiab.listener.BillingListener;
import org.onepf.opfiab.listener.SimpleBillingListener;
import org.onepf.opfiab.model.Configuration;
import org.onepf.opfiab.model.billing.Purchase;
import org.onepf.opfiab.model.billing.SkuDetails;
import org.onepf.opfiab.model.event.SetupResponse;
import org.onepf.opfiab.model.event.SetupStartedEvent;
import org.onepf.opfiab.model.event.billing.BillingRequest;
import org.onepf.opfiab.model.event.billing.ConsumeResponse;
import org.onepf.opfiab.model.event.billing.InventoryResponse;
import org.onepf.opfiab.model.event.billing.PurchaseRequest;
import org.onepf.opfiab.model.event.billing.PurchaseResponse;
import org.onepf.opfiab.model.event.billing.SkuDetailsResponse;
import org.onepf.opfiab.model.event.billing.Status;
import org.onepf.opfiab.verification.VerificationResult;

import retrofit2.Call;

public class BillingManager implements BillingController {

    private Application application;
    /**
     * These fields are package-private so BillingManagerMembersInjector can set them, and they
     * stay null until the constructor runs inject.
     */
    TrackerBroadcaster analytics;
    UserProfileFetcher settings;
    AppPreferences paymentSettings;
    AppPreferences.LoginStore trialSettings;
    ApiComponent apiService;
    PurchaseStorage purchaseStorage;

    /**
     * The value is null before setup or while it is running, and true or false once OPFIab
     * answers; getProducts and loadProductsFromServer treat null differently from false.
     */
    private Boolean setupSuccessful;
    /**
     * productsLoaded becomes true after a SKU details response, or when a server load ends without
     * a store lookup; inventoryLoaded is set on the first inventory response.
     */
    private boolean productsLoaded, inventoryLoaded;
    /**
     * The helper is assigned only when setup succeeds; the SKU details, consume and verification
     * paths call it directly.
     */
    private IabHelper iabHelper;

    /**
     * Holds the product of the purchase in progress, so a failure response that carries no
     * Purchase can still be reported against it.
     */
    private ProductInfo pendingProduct;
    /**
     * Holds the purchase awaiting verification, taken from the latest successful purchase response
     * or loaded from storage.
     */
    private Purchase currentPurchase;
    /**
     * A non-null value means a test access request is in flight; the callbacks reset it, and
     * volatile makes that reset visible to later callers.
     */
    private volatile Call<VerifyPurchaseResponse> verifyCall;
    /**
     * Resolved once and attached to every analytics report.
     */
    private MarketType marketType = MarketType.getMarket();
    /**
     * Holds the server list with products the store does not return filtered out; getProducts
     * hands out copies of it.
     */
    private final List<ProductInfo> products = new ArrayList<>();
    private boolean initialized = false;
    /**
     * Holds tokens the server accepted; it is rewritten to preferences on each change and emptied
     * once inventory reports no purchases.
     */
    private final Set<String> verifiedTokens = Collections.newSetFromMap(new ConcurrentHashMap<String, Boolean>());
    /**
     * Serialises inventory handling so two responses cannot start overlapping verifications.
     */
    private final Object lock = new Object();
    private EventBus eventBus = EventBus.getDefault();

    /**
     * Registered with OPFIab in init; its callbacks drive every step after setup.
     */
    private final BillingListener billingListener = new SimpleBillingListener() {
        @Override
        public void onSetupStarted(SetupStartedEvent event) {
            Logs.debug(this.getClass(), "onSetupStarted: " + event);
            // Marks setup as pending, so getProducts returns null until a response arrives.
            setupSuccessful = null;
        }

        @Override
        public void onSetupResponse(SetupResponse response) {
            Logs.debug(this.getClass(), "got setup resonse: " + response);
            setupSuccessful = response.isSuccessful();
            if (setupSuccessful) {
                // The helper is fetched only on success; on failure it stays as it was.
                iabHelper = OPFIab.getAdvancedHelper();
            }
            // The server fetch runs after any setup result because setupSuccessful is now
            // non-null; on failure its callback reports OTHER and only finishes loading.
            loadProductsFromServer();
            eventBus.post(new BillingSetupEvent(setupSuccessful));
        }

        @Override
        public void onSkuDetails(SkuDetailsResponse response) {
            Logs.verbose(this.getClass(), "got sku details response: " + response);
            // This is set before the success check, so even a failed lookup lets getProducts
            // return a list, which is then empty.
            productsLoaded = true;
            if (response.isSuccessful()) {
                List<SkuDetails> details = new ArrayList<>(response.getSkusDetails());
                List<String> skus = new ArrayList<>(details.size());
                for (SkuDetails skuDetails : details) {
                    final String skuDetailsSku = skuDetails.getSku();
                    // Each store detail is matched case-insensitively against every product's SKU
                    // and parent SKU, so one parent detail can attach to several products.
                    for (ProductInfo product : products) {
                        if (skuDetailsSku.equalsIgnoreCase(product.getSku())) {
                            product.setStoreDetails(skuDetails);
                        } else if (skuDetailsSku.equalsIgnoreCase(product.getParentSku())) {
                            product.setParentStoreDetails(skuDetails);
                        }
                    }
                    // Every returned SKU is collected, including SKUs that exist only as parents.
                    skus.add(skuDetailsSku);
                }
                Iterator<ProductInfo> iterator = products.iterator();
                while (iterator.hasNext()) {
                    ProductInfo product = iterator.next();
                    // Removal uses an exact List.contains. For example, with products m1 and y1
                    // (parent y0) and a store reply of m1 and y0, y1 first gets the parent details
                    // and is then removed.
                    if (!skus.contains(product.getSku())) {
                        iterator.remove();
                    }
                }

                if (products.isEmpty()) {
                    // An empty list after filtering means the server and store share no product.
                    analytics.onStoreFailure(StoreErrorType.NO_COMMON_PRODUCTS_WITH_STORE,
                            new Exception(response.toString()), marketType);
                }

            } else {
                analytics.onStoreFailure(StoreErrorType.NO_PRODUCTS_FROM_STORE,
                        new Exception(response.toString()), marketType);
                products.clear();
            }
            // The event is sticky so screens that subscribe later still learn that products are
            // ready.
            eventBus.postSticky(new PaymentEvent());
            // Inventory is queried only after products are settled, so findProduct can match the
            // purchases it returns.
            iabHelper.inventory(true);
        }

        @Override
        public void onPurchase(PurchaseResponse response) {
            Logs.info(this.getClass(), "got purchase response: " + response);
            // The raw response is published as sticky before any verification starts.
            eventBus.postSticky(new PurchaseResponseHolder(response));

            Purchase purchase = response.getPurchase();
            if (response.isSuccessful()) {
                // An empty SKU makes findProduct return null, so a null purchase skips the
                // completion report.
                final String sku = purchase != null ? purchase.getSku() : "";
                ProductInfo product = findProduct(sku);
                if (product != null) {
                    analytics.onStorePurchaseCompleted(product, marketType);
                }

                if (purchase == null) {
                    // A successful response without a Purchase is reported as a verification error
                    // with no purchase attached.
                    onPurchaseFailed(null, "Purchase object is null on response from billing provider", false);
                } else {
                    // The purchase is stored with the current package signature, and
                    // loadStoredPurchase passes the same signature when reading it back.
                    final String signature = DeviceUtils.getPackageSignature(application,
                            application.getPackageName());
                    purchaseStorage.savePurchase(application.getApplicationContext(), purchase, signature);
                    // Setting this keeps restoreStoredPurchase from reloading the same purchase
                    // from storage on the next inventory pass.
                    currentPurchase = purchase;
                    verifyPurchase(purchase);
                }
            } else {
                final Status status = response.getStatus();
                final boolean itemAlreadyOwned = status == Status.ITEM_ALREADY_OWNED;
                if (itemAlreadyOwned) {
                    // For an already-owned item, an inventory query is requested so the owned
                    // purchase reaches verification through handleInventory.
                    iabHelper.inventory(true);
                }
                ProductInfo product;
                if (purchase == null) {
                    // When the response has no Purchase, the product recorded in onRequest is
                    // used.
                    product = pendingProduct;
                } else {
                    product = findProduct(purchase.getSku());
                }
                ErrorTypes.Types.ErrorType type;
                // Only a user cancellation counts as a user error; every other status is reported
                // as UNKNOWN.
                if (status == Status.USER_CANCELED) {
                    type = ErrorTypes.Types.ErrorType.USER;
                } else  {
                    type = ErrorTypes.Types.ErrorType.UNKNOWN;
                }

                if (product != null) {
                    analytics.onPurchaseFailed(product, type, response.toString(), marketType);
                }
                // This is cleared only on failure; on success it is cleared by resetPurchaseState
                // after the consume succeeds.
                pendingProduct = null;
            }
        }

        @Override
        public void onRequest(BillingRequest request) {
            // Only purchase requests are tracked; the product is remembered for reporting later
            // failures.
            if (request instanceof PurchaseRequest) {
                PurchaseRequest purchaseRequest = (PurchaseRequest) request;
                pendingProduct = findProduct(purchaseRequest.getSku());
                if (pendingProduct != null) {
                    analytics.onPurchaseStarted(pendingProduct, marketType);
                } else {
                    Logs.error(this.getClass(), "Couldn't track purchase started event " +
                            "because of unknown sku: " + purchaseRequest.getSku());
                }
            }
        }

        @Override
        public void onConsume(ConsumeResponse response) {
            if (response.isSuccessful()) {
                // A successful consume clears the stored purchase and queries inventory again,
                // which picks the next unverified purchase.
                resetPurchaseState();
                iabHelper.inventory(true);
            } else {
                // A failed consume is retried at once with the same purchase.
                iabHelper.consume(response.getPurchase());
            }
        }

        @Override
        public void onInventory(InventoryResponse response) {
            Logs.info(this.getClass(), "Got inventory response: " + response);
            synchronized (lock) {
                if (!inventoryLoaded) {
                    inventoryLoaded = true;
                }
                handleInventory(response);
                // The token set is cleared only when the inventory is empty and no further page
                // follows.
                if (response.getInventory().isEmpty() && !response.hasMore()) {
                    clearVerifiedTokens();
                }
            }
        }
    };

    public BillingManager(BaseApplication application) {
        this.application = application;
        // Injection happens here, so the injected fields are set before init or any listener
        // callback can use them.
        application.getAppComponent().inject(this);
    }

    @Override
    public void init() {
        // The flag makes repeated calls do nothing, so OPFIab is set up with this listener once
        // per instance.
        if (!initialized) {
            Configuration.Builder configuration = new Configuration.Builder()
                    .setBillingListener(billingListener);
            OPFIab.init(application, configuration.build());
            initialized = true;
        }
    }

    /**
     * Drops the purchase from storage and memory; this is called after a successful consume or
     * when a stored purchase's token is already verified.
     */
    private void resetPurchaseState() {
        purchaseStorage.clearPurchase(application.getApplicationContext());
        currentPurchase = null;
        pendingProduct = null;
    }

    private void handleInventory(InventoryResponse response) {
        // A stored purchase takes priority; while it is being verified, the inventory contents are
        // ignored for this pass.
        final boolean purchaseRestored = restoreStoredPurchase();
        if (!purchaseRestored) {
            final Map<Purchase, VerificationResult> inventory = response.getInventory();
            for (Map.Entry<Purchase, VerificationResult> entry : inventory.entrySet()) {
                // Only entries the store marked SUCCESS are considered, and the break sends one
                // purchase per pass. For example, with three unverified entries, the second is
                // sent only after the first is consumed and inventory runs again.
                if (entry.getValue() == VerificationResult.SUCCESS) {
                    final Purchase purchase = entry.getKey();
                    if (!verifiedTokens.contains(purchase.getToken())) {
                        verifyPurchase(purchase);
                        pendingProduct = findProduct(purchase.getSku());
                        break;
                    }
                }
            }
        }
    }

    /*
     * Verifies the stored purchase again unless its token is already verified.
     * @return true if a stored purchase is being verified
     * */
    private boolean restoreStoredPurchase() {
        boolean success = false;
        if (currentPurchase == null) {
            // When no purchase is held in memory, one saved by onPurchase is taken from storage.
            currentPurchase = loadStoredPurchase();
        }
        if (currentPurchase != null) {
            if (verifiedTokens.contains(currentPurchase.getToken())) {
                // An already-verified token is dropped from storage and false is returned, so
                // handleInventory goes on to scan the inventory.
                resetPurchaseState();
            } else {
                verifyPurchase(currentPurchase);
                pendingProduct = findProduct(currentPurchase.getSku());
                success = true;
            }
        }
        return success;
    }

    @Override
    public List<ProductInfo> getProducts() {
        List<ProductInfo> result;
        // There are three outcomes: a copy once products are loaded; null while setup is pending
        // or has succeeded with products still loading; and an empty list when setup failed and
        // nothing is loaded yet.
        if (productsLoaded) {
            result = new ArrayList<>(products);
        } else if (setupSuccessful == null || setupSuccessful) {
            result = null;
        } else {
           result = Collections.emptyList();
        }
        return result;
    }

    private ProductInfo findProduct(String sku) {
        ProductInfo result = null;
        // A null or empty SKU gives null; otherwise the first exact, case-sensitive match is
        // returned.
        if (!TextUtils.isEmpty(sku)) {
            for (ProductInfo product : products) {
                if (sku.equals(product.getSku())) {
                    result = product;
                    break;
                }
            }
        }
        return result;
    }

    @Override
    public boolean loadProductsFromServer() {
        boolean loading = false;
        // Before setup answers, nothing is sent and false is returned; after that, each call
        // enqueues a new request.
        if (setupSuccessful != null) {
            final BaseApiCallback callback =
                    new BaseApiCallback(false) {
                        @Override
                        public void onSuccess(BaseResponse retrofitResponse) {
                            processProducts((ProductsInfoResponse) retrofitResponse);
                        }

                        public void processProducts(ProductsInfoResponse results) {
                            ProductsInfoResponse.Result result = results.getResult();
                            String alternatePaymentUrl = result.getAlternativePaymentUrl();
                            // The alternative payment URL is stored only when non-empty, so an
                            // empty reply keeps the saved value.
                            if (!TextUtils.isEmpty(alternatePaymentUrl)) {
                                AppPreferences.setAlternatePaymentUrl(application, alternatePaymentUrl);
                            }
                            // The web payment flag is updated whether or not store setup
                            // succeeded.
                            paymentSettings.setShowWebPayment(result.isAllowWebsitePayment());
                            if ((setupSuccessful != null) && setupSuccessful) {
                                mergeProducts(result.getProducts());
                                // SKU details are requested only after the merge, so the store
                                // lookup covers exactly the merged list.
                                requestSkuDetails();
                            } else {
                                analytics.onStoreFailure(StoreErrorType.OTHER,
                                        new Exception("Billing setup failed"), marketType);
                                finishLoading();
                            }
                        }

                        private void mergeProducts(List<ProductInfo> productInfos) {
                            // The merge relies on ProductInfo equality. It keeps existing
                            // instances and their store details, removes those no longer listed
                            // and appends new ones; for example, [A, B] merged with server [B, C]
                            // gives [B, C].
                            for (Iterator<ProductInfo> iterator = products.iterator(); iterator.hasNext(); ) {
                                ProductInfo product = iterator.next();
                                if (!productInfos.contains(product)) {
                                    iterator.remove();
                                }
                            }
                            for (ProductInfo productInfo : productInfos) {
                                if (!products.contains(productInfo)) {
                                    products.add(productInfo);
                                }
                            }
                        }

                        @Override
                        public void onFailed(BaseResponse.Error error, Throwable throwable) {
                            if (error != null) {
                                Logs.error(getClass(), "Failed to load purchases list from server: "
                                        + error.getCode() + " " + error.getDescription());
                                // A server error is reported as NO_PRODUCTS_FROM_SERVER, while a
                                // failure without one is reported as SERVER_NOT_AVAILABLE, with
                                // the throwable possibly null.
                                analytics.onStoreFailure(StoreErrorType.NO_PRODUCTS_FROM_SERVER,
                                        new Exception(error.toString()), marketType);
                            } else {
                                if (throwable != null) {
                                    Logs.debugWithThrowable(getClass(), "Failed to load purchases list from server", throwable);
                                } else {
                                    Logs.error(getClass(), "Failed to load purchases list from server");
                                }
                                analytics.onStoreFailure(StoreErrorType.SERVER_NOT_AVAILABLE, throwable,
                                        marketType);
                            }
                            // Loading is marked finished either way, so getProducts then returns a
                            // copy of the products as they were.
                            finishLoading();
                        }

                        private void finishLoading() {
                            productsLoaded = true;
                            eventBus.postSticky(new PaymentEvent());
                        }
                    };
            apiService.getApiService()
                    .fetchProducts(RequestData.generateRequestData(application)).enqueue(callback);
            loading = true;
        }
        return loading;
    }

    @Override
    public void verifyTestAccess() {
        // A non-null call means a request is pending, so this call is ignored.
        if (verifyCall == null) {
            try {
                VerifyPurchaseRequestData requestData = VerifyPurchaseRequestData.createTestAccessRequestData(application);
                verifyCall = apiService.getApiService().verifyAndroidPurchase(requestData);
            } catch (JSONException e) {
                // When the request cannot be built, the failure is reported and verifyCall stays
                // null, so a later call can try again.
                onTestAccessFailed(e.getMessage());
                Logs.debugWithThrowable(this.getClass(), "failed to construct purchase verification request", e);
                return;
            }
            final BaseApiCallback callback = new BaseApiCallback(false) {
                @Override
                public void onSuccess(BaseResponse baseResponse) {
                    processTestAccess((VerifyPurchaseResponse) baseResponse);
                }

                public void processTestAccess(VerifyPurchaseResponse verifyPurchaseResponse) {
                    // The field is cleared first so another test access request can be started.
                    verifyCall = null;
                    // Test access is switched off, the trial flag is set, and the profile is
                    // fetched again before listeners are told the account changed.
                    trialSettings.setAllowTestAccess(false);
                    VpnPreferences.setTrialAccess(application, true);
                    settings.fetchProfile();
                    eventBus.post(new AccountUpdateEvent());

                    onTestAccessVerified();
                }

                @Override
                public void onFailed(BaseResponse.Error error, Throwable throwable) {
                    verifyCall = null;
                    // The message stays null when neither an error nor a throwable is supplied.
                    String message = null;
                    if (error != null) {
                        message = error.getDescription();
                    } else if (throwable != null) {
                        message = throwable.getLocalizedMessage();
                    }
                    onTestAccessFailed(message);
                }
            };
            verifyCall.enqueue(callback);
            analytics.onTestAccessRequested();
        }
    }

    private void verifyPurchase(final Purchase purchase) {
        ProductInfo product = findProduct(purchase.getSku());
        if (product != null) {
            // The start is reported only for SKUs in the current product list.
            analytics.onVerificationStarted(product, marketType);
        }
        final VerifyPurchaseRequestData requestData;
        try {
            requestData = VerifyPurchaseRequestData.createRequestData(application, purchase);
        } catch (JSONException e) {
            // A request that cannot be built is reported as a verification error, not an unknown
            // one.
            onPurchaseFailed(purchase, e.getMessage(), false);
            Logs.debugWithThrowable(this.getClass(), "failed to construct purchase verification request", e);
            return;
        }

        BaseApiCallback callback = new BaseApiCallback(false) {
            @Override
            public void onSuccess(BaseResponse baseResponse) {
                onVerifySuccess((VerifyPurchaseResponse) baseResponse);
            }

            public void onVerifySuccess(VerifyPurchaseResponse verifyPurchaseResponse) {
                // The order is: publish success, record and persist the token, then consume; a
                // successful consume then clears the stored purchase and runs inventory again.
                onPurchaseVerified(purchase);
                verifiedTokens.add(purchase.getToken());
                saveVerifiedTokens();
                Logs.info(this.getClass(), "purchase verification successful, starting consume");
                iabHelper.consume(purchase);
            }

            @Override
            public void onFailed(BaseResponse.Error error, Throwable throwable) {
                String message = "";
                if (error != null) {
                    message = error.getDescription();
                } else if (throwable != null) {
                    message = throwable.getMessage();
                }
                // A failure without a server error, such as a throwable, is reported as UNKNOWN.
                onPurchaseFailed(purchase, message, error == null);

                // The purchase is consumed only for server errors other than NOT_LOGGED_IN;
                // otherwise it stays stored and in currentPurchase, and the next inventory pass
                // sends it again through restoreStoredPurchase.
                if ((error != null) && (error.getErrorCode() != ApiErrorCode.NOT_LOGGED_IN)) {
                    iabHelper.consume(purchase);
                }
            }
        };
        apiService.getApiService().verifyPurchase(requestData).enqueue(callback);
    }

    /**
     * Writes the whole token set to preferences; it synchronizes on the instance, not on lock.
     */
    private synchronized void saveVerifiedTokens() {
        AppPreferences.setCompletedPurchases(application, verifiedTokens);
    }

    private void clearVerifiedTokens() {
        verifiedTokens.clear();
        saveVerifiedTokens();
    }

    private void onPurchaseVerified(Purchase purchase) {
        final ProductInfo product = findProduct(purchase.getSku());
        if (product != null) {
            analytics.onVerificationSucceeded(product, marketType);
            analytics.onPurchaseSucceeded(product, marketType);
        }
        // This success event is posted non-sticky, unlike the failure event.
        eventBus.post(new PurchaseFlowError(true));
    }

    private void onPurchaseFailed(Purchase purchase, String message, boolean unknownError) {
        // Without a purchase no product is looked up, so only the sticky event is posted.
        final ProductInfo product = purchase != null ? findProduct(purchase.getSku()) : null;
        ErrorTypes.Types.ErrorType type;
        if (unknownError) {
            type = ErrorTypes.Types.ErrorType.UNKNOWN;
        } else {
            type = ErrorTypes.Types.ErrorType.PAYMENT_VERIFICATION_ERROR;
        }
        if (product != null) {
            analytics.onVerificationFailed(product, type, message, marketType);
        }
        // The sticky event carries the message and the purchase, which may be null.
        final PurchaseFlowError result = new PurchaseFlowError(message, purchase);
        eventBus.postSticky(result);
    }

    private void onTestAccessFailed(String message) {
        analytics.onTestAccessFailed();
        // Both test access outcomes are published as a sticky RegistrationError, built from a
        // message on failure and from true on success.
        eventBus.postSticky(new RegistrationError(message));
    }

    private void onTestAccessVerified() {
        analytics.onTestAccessGranted();
        eventBus.postSticky(new RegistrationError(true));
    }

    private void requestSkuDetails() {
        final List<String> skus = collectSkus(products);
        // The HashSet removes duplicate product SKUs before the store is queried.
        iabHelper.skuDetails(new HashSet<>(skus));
    }

    private List<String> collectSkus(List<ProductInfo> productInfos) {
        List<String> skus = new ArrayList<>();
        for (ProductInfo product : productInfos) {
            skus.add(product.getSku());
            final String parentSku = product.getParentSku();
            // Parent SKUs are added only once; for example, A and B that share parent P give [A,
            // P, B].
            if (!TextUtils.isEmpty(parentSku) && !skus.contains(parentSku)) {
                skus.add(parentSku);
            }
        }
        return skus;
    }

    private Purchase loadStoredPurchase() {
        // The current package signature is passed to storage together with the load request.
        String currentSignature = DeviceUtils.getPackageSignature(application,
                application.getPackageName());
        return purchaseStorage.loadPurchase(application.getApplicationContext(), currentSignature);
    }
}
