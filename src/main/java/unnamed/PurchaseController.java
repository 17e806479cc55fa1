/*
 * Runs two independent payment requests against the API service and reports each result through
 * the default EventBus. verifyPaypalPurchase sends a payment id for server verification and posts
 * a LoginError event. requestPaymentUrl asks for a payment page for a product and provider and
 * posts a DownloadError event. Each request has its own Call field, so one of each kind can be in
 * flight at once, while a second request of the same kind is skipped without any event. Neither
 * method returns a value, so callers learn the outcome only from the posted events.
 */
package unnamed;

import android.content.Context;
import android.net.Uri;

import com.core.androidclient.util.Logs;
import com.calrator.androidclient.activities.PaymentProvider;
import com.calrator.androidclient.net.models.BaseApiCallback;
import com.calrator.androidclient.net.models.BaseResponse;
import com.calrator.androidclient.net.models.PaymentWebUrlResponse;
import com.calrator.androidclient.net.models.ProductsInfoResponse;
import com.calrator.androidclient.net.models.VerifyPaypalPurchaseRequest;
import com.calrator.androidclient.net.models.VerifyPurchaseResponse;
import com.calrator.androidclient.net.models.WebPaymentUrlRequest;

import org.greenrobot.eventbus.EventBus;
import org.json.JSONException;

import retrofit2.Call;

public class PurchaseController extends ApiClientBase {

    private Call<VerifyPurchaseResponse> verifyCall;
    private Call<PaymentWebUrlResponse> paymentUrlCall;

    public PurchaseController(Context context, ApiComponent apiComponent) {
        super(context, apiComponent);
    }

    public void verifyPaypalPurchase(String paymentId) {
        // While a verification is pending, the call returns without doing anything and without
        // posting an event.
        if (verifyCall == null) {
            VerifyPaypalPurchaseRequest request;
            try {
                request = VerifyPaypalPurchaseRequest.createPaypalRequestData(getContext(), paymentId);
            }
            catch (JSONException e) {
                Logs.debugWithThrowable(getClass(), "failed to construct purchase verification request", e);
                return;
            }
            verifyCall = getApi().getApiService().verifyPaypalPurchase(request);
            verifyCall.enqueue(new BaseApiCallback<VerifyPurchaseResponse>(false) {
                @Override
                public void onSuccess(VerifyPurchaseResponse response) {
                    // The field is cleared before posting, so a subscriber reacting to the event
                    // can start a new verification at once.
                    clearVerifyCall();
                    EventBus.getDefault()
                            .postSticky(new LoginError(true));
                }

                @Override
                public void onFailed(BaseResponse.Error error, Throwable throwable) {
                    clearVerifyCall();

                    String message = error != null ? error.getDescription() : null;
                    Logs.warning(getClass(), "Failed to validate paypal purchase token: " + message);
                    EventBus.getDefault()
                            .postSticky(new LoginError(message));
                }

                private void clearVerifyCall() {
                    verifyCall = null;
                }
            });
        }
    }

    public void requestPaymentUrl(ProductsInfoResponse.ProductInfo product, final PaymentProvider provider) {
        // Same single-request rule as verification, tracked separately in paymentUrlCall.
        if (paymentUrlCall == null) {
            ApiService apiService = getApi().getApiService();
            WebPaymentUrlRequest request;
            try {
                request = WebPaymentUrlRequest.createRequestData(getContext(), product.getSku(), provider);
            }
            catch (JSONException e) {
                Logs.debugWithThrowable(getClass(), "failed to construct purchase verification request", e);
                return;
            }
            paymentUrlCall = apiService.requestPaymentUrl(request);
            paymentUrlCall.enqueue(new BaseApiCallback<PaymentWebUrlResponse>(false) {
                @Override
                public void onSuccess(PaymentWebUrlResponse response) {
                    // Cleared first for the same reason as clearVerifyCall; the failure path below
                    // clears it only after posting.
                    paymentUrlCall = null;

                    PaymentWebUrlResponse.Result result = response.getResult();
                    // The result's URL string is parsed into a Uri and passed, together with the
                    // openExternal flag, to the event.
                    Uri uri = Uri.parse(result.getUrl());
                    boolean openExternal = result.getOpenExternal();

                    EventBus.getDefault()
                            .postSticky(new DownloadError(uri, openExternal));
                }

                @Override
                public void onFailed(BaseResponse.Error error, Throwable throwable) {
                    String message = error != null ? error.getDescription() : null;
                    Logs.warning(getClass(), "Failed get payment url for " + provider + ": " + message);
                    EventBus.getDefault()
                            .post(new DownloadError(message));

                    paymentUrlCall = null;
                }
            });
        }
    }
}
