/*
 * Drives the subscription screens against the shared test server: each test signs in, builds
 * SubscriptionActivity or SubscriptionPaymentActivity, waits for a product block, clicks, then
 * checks dialogs found by fragment tag, started intents, the server's account record and
 * VpnPreferences. The store's SKU list is emptied before every test and set where needed, and
 * store and server prices differ, so a shown price tells a row's source. Web payment leaves the
 * app: browse fetches the server's page over HTTPS trusting only the bundled root certificate and
 * follows a link by id, and returnLink resolves the resulting app link before a new payment screen
 * is built from it.
 */
package com.calrator.androidclient;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.pm.ResolveInfo;
import android.content.pm.Signature;
import android.net.Uri;
import android.support.v4.app.DialogFragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.widget.SwipeRefreshLayout;
import android.support.v7.app.AlertDialog;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.TextView;

import com.calrator.androidclient.activities.AbstractSubscriptionActivity.ContactDeveloperDialogFragment;
import com.calrator.androidclient.activities.AbstractSubscriptionActivity.PurchaseFailedDialogFragment;
import com.calrator.androidclient.activities.ConnectionActivity;
import com.calrator.androidclient.activities.PaymentProvider;
import com.calrator.androidclient.activities.SubscriptionActivity;
import com.calrator.androidclient.activities.SubscriptionPaymentActivity;
import com.calrator.androidclient.net.models.login_logout.LogoutRequestData;
import com.calrator.androidclient.services.GetProductsService;
import com.calrator.androidstandaloneclient.R;
import com.core.androidclient.util.VpnPreferences;
import com.core.androidclient.util.info.DeviceUtils;

import org.junit.Before;
import org.junit.Test;
import org.onepf.opfiab.api.IabHelper;
import org.onepf.opfiab.model.billing.Purchase;
import org.onepf.opfiab.model.billing.SignedPurchase;
import org.onepf.opfiab.model.billing.SkuDetails;
import org.robolectric.Robolectric;
import org.robolectric.android.controller.ActivityController;

import java.io.InputStream;
import java.net.URL;
import java.nio.charset.StandardCharsets;
import java.security.KeyStore;
import java.security.cert.CertificateFactory;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import javax.net.ssl.HttpsURLConnection;
import javax.net.ssl.SSLContext;
import javax.net.ssl.TrustManagerFactory;

import unnamed.ClientModule;
import unnamed.MessageDialog;
import unnamed.ProgressDialogFragment;
import unnamed.PurchaseStorage;

/** The in-app store screen, test access, web payment and the pending purchase store. */
public class SubscriptionTest extends AppTestBase {
    // The store's prices differ from the server's ($4.99, $39.99), so a shown price tells where it came from.
    private static final SkuDetails MONTH = new SkuDetails("vpn_1_month", "€4.49", "1 month");
    /**
     * Given to the store together with MONTH, it is the second SKU, so the list grows from one row
     * to two on refresh.
     */
    private static final SkuDetails YEAR = new SkuDetails("vpn_1_year", "€35.99", "1 year");

    /**
     * Runs before each test; the empty argument list makes the store report no SKUs, so SKUs set
     * by an earlier test cannot carry over.
     */
    @Before
    public void theStoreKnowsNoProducts() {
        IabHelper.setTestSkuDetails();
    }

    @Test
    public void storeScreenJoinsServerAndStoreProductsAndAPurchaseEndsUnpaid() {
        signInAndLeaveTheConnectionScreen("sam");
        SubscriptionActivity s = Robolectric.buildActivity(SubscriptionActivity.class).setup().get();

        // No product of products.php is known to the store: the failed block, with the website way.
        waitFor(() -> visible(s, R.id.SubscriptionFragment_products_failed_block));
        // Even with no products, the website button gives the user a way to pay.
        assertTrue(visible(s, R.id.btn_buy_subscription_web_failed_inventory));
        // The free-trial button stays hidden because test access was not allowed for this account.
        assertFalse(visible(s, R.id.btn_request_promo_1));

        // The store now knows MONTH, so a retry should find one product that matches the server's
        // list.
        IabHelper.setTestSkuDetails(MONTH);
        s.findViewById(R.id.btn_retry_inventory).performClick();
        // Right after the click the progress view replaces the failed block, before the query
        // result arrives.
        assertTrue(visible(s, R.id.SubscriptionFragment_inapp_progress) && !visible(s, R.id.SubscriptionFragment_products_failed_block));
        waitFor(() -> visible(s, R.id.SubscriptionFragment_buy_block_inapp));
        RecyclerView products = s.findViewById(R.id.subscription_activity_rv);
        // One row: only vpn_1_month is known to both the server and the store.
        assertEquals(1, products.getAdapter().getItemCount());

        IabHelper.setTestSkuDetails(MONTH, YEAR);
        SwipeRefreshLayout swipe = s.findViewById(R.id.baseSwipeRefreshLayout);
        // The spinner is switched on by hand and onRefresh called directly, as a pull-to-refresh
        // would; the wait below needs the refresh to switch it off again.
        swipe.setRefreshing(true);
        s.onRefresh();
        waitFor(() -> products.getAdapter().getItemCount() == 2 && !swipe.isRefreshing());
        View month = row(products, 0);
        // Name and price are the store's text, the euro price, not the server's dollar one.
        assertEquals("1 month", text(month, R.id.item_price_product_tv_name));
        assertEquals("€4.49", text(month, R.id.item_price_product_tv_normal_price));
        // The web payment buttons stay visible beside the in-app list.
        assertTrue(visible(s, R.id.buy_with_paypal) && visible(s, R.id.buy_with_paymentwall));

        // In this setup the store purchase does not go through: a failure dialog appears with the
        // website-link message.
        month.findViewById(R.id.item_price_product_cv).performClick();
        waitFor(() -> dialog(s, PurchaseFailedDialogFragment.TAG) != null);
        assertEquals(s.getString(R.string.purchase_failed_message_with_website_link_3), message(dialog(s, PurchaseFailedDialogFragment.TAG)));
        // Its positive button closes the dialog and opens the payment screen with the PAYPAL
        // provider, while the subscription remains invalid.
        dialog(s, PurchaseFailedDialogFragment.TAG).getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        waitFor(() -> dialog(s, PurchaseFailedDialogFragment.TAG) == null);
        SubscriptionPaymentActivity paypal = follow(s, SubscriptionPaymentActivity.class);
        assertEquals(PaymentProvider.PAYPAL, paypal.getIntent().getSerializableExtra(SubscriptionPaymentActivity.PAYMENT_SYSTEM_EXTRA));
        assertFalse(VpnPreferences.isSubscriptionValid(app()));
    }

    @Test
    public void buyOnTheWebsiteInTheFailedBlockOpensThePageTheServerNamed() {
        signInAndLeaveTheConnectionScreen("webby");
        SubscriptionActivity s = Robolectric.buildActivity(SubscriptionActivity.class).setup().get();
        waitFor(() -> visible(s, R.id.SubscriptionFragment_products_failed_block));
        s.findViewById(R.id.btn_buy_subscription_web_failed_inventory).performClick();
        // The failed block's web button starts a view intent for the page the server named, here
        // its /pay path.
        Intent page = shadowOf(s).getNextStartedActivity();
        assertEquals(Intent.ACTION_VIEW, page.getAction());
        assertEquals(server.url() + "/pay", page.getDataString());
    }

    @Test
    public void testAccessIsOfferedOnlyWhenTheServerAllowsItAndTheServerGrantsIt() {
        server.addAccount("tess", "tess@example.org", "secret1");
        server.setAllowTestAccess("tess", "Three days free"); // before the sign-in, whose answer carries it
        signInAs("tess", "secret1");

        SubscriptionActivity s = Robolectric.buildActivity(SubscriptionActivity.class).setup().get();
        waitFor(() -> visible(s, R.id.SubscriptionFragment_products_failed_block));
        // Here the promo button shows, since the sign-in answer allowed test access.
        assertTrue(visible(s, R.id.btn_request_promo_1));
        // The label is the server's text; the view is looked up from the window's root because
        // text takes a View.
        assertEquals("Three days free", text(s.getWindow().getDecorView(), R.id.free_item_price_product_tv_name));

        // Asking for test access ends with the granted message and no progress dialog left behind.
        s.findViewById(R.id.btn_request_promo_1).performClick();
        waitFor(() -> s.getString(R.string.test_access_granted).equals(message(dialog(s, MessageDialog.TAG))));
        assertNull(s.getSupportFragmentManager().findFragmentByTag(ProgressDialogFragment.TAG));
        // validTo is in seconds, hence the millisecond clock divided by 1000; the server also
        // clears the allowance after granting.
        assertTrue(server.account("tess").validTo > System.currentTimeMillis() / 1000);
        assertFalse(server.account("tess").allowTestAccess);
        // The app learns of the new subscription asynchronously, hence the wait.
        waitFor(() -> VpnPreferences.isSubscriptionValid(app()));
    }

    @Test
    public void paypalPaymentGoesThroughTheBrowserAndTheServerVerifiesTheReturn() throws Exception {
        signInAndLeaveTheConnectionScreen("paula");
        SubscriptionActivity s = Robolectric.buildActivity(SubscriptionActivity.class).setup().get();
        waitFor(() -> visible(s, R.id.SubscriptionFragment_products_failed_block));
        s.findViewById(R.id.buy_with_paypal).performClick();
        // The payment screen is built from the intent the store screen started, as Android would
        // open it.
        ActivityController<SubscriptionPaymentActivity> screen = Robolectric.buildActivity(SubscriptionPaymentActivity.class,
                shadowOf(s).getNextStartedActivity()).setup();
        SubscriptionPaymentActivity p = screen.get();
        // Robolectric records started services without running them, so the product fetch is run
        // by hand.
        runProductsService();
        RecyclerView products = p.findViewById(R.id.subscription_activity_rv);
        // The adapter can be null until the products arrive; the two rows come from the server,
        // since the store knows none here.
        waitFor(() -> products.getAdapter() != null && products.getAdapter().getItemCount() == 2);
        View month = row(products, 0);
        // A dollar price shows the row is the server's product.
        assertEquals("$4.99", text(month, R.id.item_price_product_tv_normal_price));

        // Choosing a product closes the screen and opens the browser on the server's /pay page,
        // naming the SKU in the query.
        month.findViewById(R.id.item_price_product_cv).performClick();
        waitFor(p::isFinishing);
        Intent browser = shadowOf(p).getNextStartedActivity();
        assertEquals(Intent.ACTION_VIEW, browser.getAction());
        assertTrue(browser.getDataString().startsWith(server.url() + "/pay?"));
        assertEquals("vpn_1_month", browser.getData().getQueryParameter("sku"));
        // The screen is torn down as if the user had left it for the browser; each return below
        // builds a new one.
        screen.pause().stop().destroy();

        // The user cancels on the payment page: the failure link opens the screen, nothing is verified.
        Intent cancelled = returnLink(browse(browser.getData(), "cancel"));
        // The failure link carries a token, yet the screen stays open with no progress dialog, so
        // nothing is sent for verification.
        assertTrue(cancelled.getDataString().startsWith("vpnshield://freeGoogle/paypal/failure?token="));
        screen = Robolectric.buildActivity(SubscriptionPaymentActivity.class, cancelled).setup();
        waitFor(() -> true);
        assertFalse(screen.get().isFinishing());
        assertNull(screen.get().getSupportFragmentManager().findFragmentByTag(ProgressDialogFragment.TAG));
        screen.pause().stop().destroy();

        // The user pays, but the server has no payment for the token yet.
        Intent paid = returnLink(browse(browser.getData(), "pay"));
        assertTrue(paid.getDataString().startsWith("vpnshield://freeGoogle/paypal/success?token="));
        screen = Robolectric.buildActivity(SubscriptionPaymentActivity.class, paid).setup();
        SubscriptionPaymentActivity unpaid = screen.get();
        // The success link leads to verification; the server's refusal text is shown as is and the
        // account's validTo stays in the past.
        waitFor(() -> "Payment is not completed".equals(message(dialog(unpaid, MessageDialog.TAG))));
        assertFalse(unpaid.isFinishing());
        assertTrue(server.account("paula").validTo < System.currentTimeMillis() / 1000);
        screen.pause().stop().destroy();

        // Once the server counts the token as paid, the same link opened again verifies: the
        // screen finishes and sends the user to ConnectionActivity.
        server.markPaypalTokenPaid(paid.getData().getQueryParameter("token"));
        SubscriptionPaymentActivity verified = Robolectric.buildActivity(SubscriptionPaymentActivity.class, paid).setup().get();
        waitFor(verified::isFinishing);
        assertEquals(ConnectionActivity.class.getName(), shadowOf(verified).getNextStartedActivity().getComponent().getClassName());
        // 29 days is 29 × 86400 = 2,505,600 seconds, so the month purchase must push validTo at
        // least that far past now.
        assertTrue(server.account("paula").validTo > System.currentTimeMillis() / 1000 + 29 * 86400L);
        waitFor(() -> VpnPreferences.isSubscriptionValid(app()));
    }

    @Test
    public void paymentwallReturnIsNotCheckedByTheServerSoItGrantsNothing() throws Exception {
        signInAndLeaveTheConnectionScreen("wanda");
        // createIntent opens the payment screen directly for the PAYMENTWALL provider.
        ActivityController<SubscriptionPaymentActivity> screen = Robolectric.buildActivity(SubscriptionPaymentActivity.class,
                SubscriptionPaymentActivity.createIntent(app(), PaymentProvider.PAYMENTWALL)).setup();
        runProductsService();
        RecyclerView products = screen.get().findViewById(R.id.subscription_activity_rv);
        waitFor(() -> products.getAdapter() != null && products.getAdapter().getItemCount() == 2);
        // Row 1 is vpn_1_year; the page URL carries both the provider and the SKU.
        row(products, 1).findViewById(R.id.item_price_product_cv).performClick();
        waitFor(screen.get()::isFinishing);
        Uri page = shadowOf(screen.get()).getNextStartedActivity().getData();
        assertEquals("paymentwall", page.getQueryParameter("system"));
        assertEquals("vpn_1_year", page.getQueryParameter("sku"));
        screen.pause().stop().destroy();

        Intent paid = returnLink(browse(page, "pay"));
        assertTrue(paid.getDataString().startsWith("vpnshield://freeGoogle/paymentwall/success?token="));
        SubscriptionPaymentActivity back = Robolectric.buildActivity(SubscriptionPaymentActivity.class, paid).setup().get();
        // No wait is needed: the screen already finishes during setup and forwards to
        // ConnectionActivity.
        assertTrue(back.isFinishing());
        assertEquals(ConnectionActivity.class.getName(), shadowOf(back).getNextStartedActivity().getComponent().getClassName());
        waitFor(() -> true);
        // validTo is still in the past and the subscription invalid: this return path grants
        // nothing.
        assertTrue(server.account("wanda").validTo < System.currentTimeMillis() / 1000);
        assertFalse(VpnPreferences.isSubscriptionValid(app()));
    }

    @Test
    public void aRecreatedPaymentScreenStillShowsTheFailedProductsAndTheirRetry() throws Exception {
        signInAndLeaveTheConnectionScreen("rita");
        // The session ends elsewhere, so the product list fails.
        api().logout(LogoutRequestData.createRequestData(app(), app().getAppComponent().loginStore().getSessionToken())).execute();
        ActivityController<SubscriptionPaymentActivity> screen = Robolectric.buildActivity(SubscriptionPaymentActivity.class,
                SubscriptionPaymentActivity.createIntent(app(), PaymentProvider.PAYPAL)).setup();
        runProductsService();
        waitFor(() -> visible(screen.get(), R.id.SubscriptionFragment_products_failed_block));

        // recreate destroys and rebuilds the activity; the failed block and its retry button must
        // come back with no product service run again.
        screen.recreate();
        waitFor(() -> true);
        assertTrue(visible(screen.get(), R.id.SubscriptionFragment_products_failed_block));
        assertTrue(visible(screen.get(), R.id.btn_retry_inventory));
    }

    @Test
    public void aPendingPurchaseIsKeptAndSentToTheServerUntilItAnswers() {
        signIn("olga", "secret1");
        // A device's package is signed; the storage key is its signature.
        shadowOf(app().getPackageManager()).getInternalMutablePackageInfo(app().getPackageName()).signatures =
                new Signature[]{new Signature("30820122300d06092a864886f70d01010105000382010f00")};
        String key = DeviceUtils.getPackageSignature(app(), app().getPackageName());
        PurchaseStorage storage = new ClientModule().createPurchaseStorage();
        IabHelper.setTestSkuDetails(MONTH);

        // A purchase an earlier run saved but could not get verified; the server has no payment for it.
        storage.savePurchase(app(), purchase("tok-1"), key);
        // Opening the store screen sends the stored purchase to the server.
        SubscriptionActivity s = Robolectric.buildActivity(SubscriptionActivity.class).setup().get();
        // The wait needs both the error dialog and an empty storage: a refused purchase is
        // dropped, not kept for another try.
        waitFor(() -> dialog(s, ContactDeveloperDialogFragment.TAG) != null && storage.loadPurchase(app(), key) == null);
        assertEquals(s.getString(R.string.error_purchase_verification_message), message(dialog(s, ContactDeveloperDialogFragment.TAG)));
        // The refusal leaves validTo where it was.
        assertFalse(server.account("olga").validTo > System.currentTimeMillis() / 1000);
        // The negative button closes the dialog.
        dialog(s, ContactDeveloperDialogFragment.TAG).getButton(DialogInterface.BUTTON_NEGATIVE).performClick();
        waitFor(() -> dialog(s, ContactDeveloperDialogFragment.TAG) == null);

        // Another one the server has been paid for: read back as written, it becomes the subscription.
        Purchase pending = purchase("tok-2");
        storage.savePurchase(app(), pending, key);
        server.markPurchasePaid(pending.getOriginalJson());
        // A refresh resends the stored purchase; success extends validTo and empties the storage.
        s.onRefresh();
        waitFor(() -> server.account("olga").validTo > System.currentTimeMillis() / 1000 && storage.loadPurchase(app(), key) == null);
        waitFor(() -> VpnPreferences.isSubscriptionValid(app()));
        // No error dialog follows a verified purchase.
        assertNull(dialog(s, ContactDeveloperDialogFragment.TAG));
    }

    /**
     * After signIn, the application's queue of started activities is emptied, one poll per pass,
     * so later getNextStartedActivity calls see only the test's own starts.
     */
    private void signInAndLeaveTheConnectionScreen(String login) {
        signIn(login, "secret1");
        while (shadowOf(app()).getNextStartedActivity() != null) {
        }
    }

    /**
     * The original JSON holds the same SKU and token given to the builder; the signature is a
     * fixed string.
     */
    private static Purchase purchase(String token) {
        String json = "{\"productId\":\"vpn_1_month\",\"purchaseToken\":\"" + token + "\"}";
        return new SignedPurchase.Builder("vpn_1_month").setToken(token).setOriginalJson(json).setSignature("c2ln").build();
    }

    /** Runs the product service the payment screen started, as Android would. */
    private void runProductsService() {
        // Started services are popped until GetProductsService comes up; if the queue runs dry,
        // assertNotNull fails the test.
        Intent started;
        do {
            started = shadowOf(app()).getNextStartedService();
            assertNotNull(started);
        } while (!GetProductsService.class.getName().equals(started.getComponent().getClassName()));
        // The service is created with the recorded intent and given one start command with flags 0
        // and start id 1.
        Robolectric.buildService(GetProductsService.class, started).create().startCommand(0, 1);
    }

    /** The return link as the browser hands it to Android; the manifest must route it to the payment screen. */
    private Intent returnLink(String link) {
        // The browsable category matches what a browser adds, so only manifest filters that accept
        // browser links resolve it; the link itself is the assertion message.
        Intent intent = new Intent(Intent.ACTION_VIEW, Uri.parse(link)).addCategory(Intent.CATEGORY_BROWSABLE);
        ResolveInfo target = app().getPackageManager().resolveActivity(intent, 0);
        assertNotNull(link, target);
        assertEquals(SubscriptionPaymentActivity.class.getName(), target.activityInfo.name);
        return intent;
    }

    /** The browser: opens the payment page, follows its link with the given id and returns the app link it ends on. */
    private String browse(Uri page, String linkId) throws Exception {
        // The page is read whole as UTF-8.
        String html;
        try (InputStream in = open(page.toString()).getInputStream()) {
            html = new String(in.readAllBytes(), StandardCharsets.UTF_8);
        }
        // The pattern needs the id attribute directly followed by href, and captures the href
        // value.
        Matcher link = Pattern.compile("id=\"" + linkId + "\" href=\"([^\"]*)\"").matcher(html);
        assertTrue(html, link.find());
        // HTML escapes & in attributes as &amp;; undoing it restores the query string.
        String href = link.group(1).replace("&amp;", "&");
        if (!href.startsWith("https:")) {
            return href; // a link straight back into the app
        }
        // An https link is the server's redirect step; redirects are not followed, so the 302's
        // Location header, the app link, can be read.
        HttpsURLConnection redirect = open(href);
        redirect.setInstanceFollowRedirects(false);
        assertEquals(302, redirect.getResponseCode());
        return redirect.getHeaderField("Location");
    }

    private HttpsURLConnection open(String url) throws Exception {
        // load(null) creates an empty keystore, so the only trusted certificate is the root read
        // from the app's raw resources.
        KeyStore trusted = KeyStore.getInstance(KeyStore.getDefaultType());
        trusted.load(null);
        try (InputStream ca = app().getResources().openRawResource(R.raw.http_root_ca)) {
            trusted.setCertificateEntry("root", CertificateFactory.getInstance("X.509").generateCertificate(ca));
        }
        TrustManagerFactory tmf = TrustManagerFactory.getInstance(TrustManagerFactory.getDefaultAlgorithm());
        tmf.init(trusted);
        SSLContext tls = SSLContext.getInstance("TLS");
        tls.init(null, tmf.getTrustManagers(), null);
        // The socket factory is set on this connection only, leaving other connections' default
        // trust settings as they were.
        HttpsURLConnection connection = (HttpsURLConnection) new URL(url).openConnection();
        connection.setSSLSocketFactory(tls.getSocketFactory());
        return connection;
    }

    private static View row(RecyclerView list, int position) {
        // Measuring and laying out in a 1000 by 2000 box makes the RecyclerView create its row
        // views; with the list unscrolled, child index matches adapter position.
        list.measure(0, 0);
        list.layout(0, 0, 1000, 2000);
        return list.getChildAt(position);
    }

    private static boolean visible(Activity activity, int id) {
        // A view missing from the layout makes findViewById return null and this call throw.
        return activity.findViewById(id).getVisibility() == View.VISIBLE;
    }

    private static String text(View parent, int id) {
        return ((TextView) parent.findViewById(id)).getText().toString();
    }

    /**
     * Null when no fragment has the tag or its dialog is not created yet.
     */
    private static AlertDialog dialog(android.support.v4.app.FragmentActivity activity, String tag) {
        FragmentManager fm = activity.getSupportFragmentManager();
        DialogFragment fragment = (DialogFragment) fm.findFragmentByTag(tag);
        return fragment == null ? null : (AlertDialog) fragment.getDialog();
    }

    private static String message(AlertDialog dialog) {
        // Passing null through lets waitFor conditions test for a dialog that has not appeared yet
        // without throwing.
        return dialog == null ? null : ((TextView) dialog.findViewById(android.R.id.message)).getText().toString();
    }
}
