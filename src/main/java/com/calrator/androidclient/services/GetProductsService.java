/*
 * Started service that asks the server for the product list of one store and reports the outcome
 * on the default EventBus as a sticky event, so subscribers that register later still receive it.
 * onStartCommand passes the store from the intent to loadProducts, which enqueues a single
 * Retrofit call. The callback posts either the products or an empty PaymentEvent and reports
 * failures to the tracker. It then clears the call and stops the service.
 */
package com.calrator.androidclient.services;

import android.content.Intent;
import android.os.IBinder;

import com.core.androidclient.util.Logs;
import com.calrator.androidclient.net.models.BaseApiCallback;
import com.calrator.androidclient.net.models.BaseResponse;
import com.calrator.androidclient.net.models.ProductsInfoResponse;
import com.calrator.androidclient.net.models.RequestData;

import java.util.List;

import org.greenrobot.eventbus.EventBus;

import retrofit2.Call;

import unnamed.BaseService;
import unnamed.MarketType;
import unnamed.PaymentEvent;
import unnamed.ProductInfoHolder;
import unnamed.StoreErrorType;

public class GetProductsService extends BaseService {
    /**
     * Non-null while a request is in flight; loadProducts skips starting another until finish
     * clears it.
     */
    private Call<ProductsInfoResponse> productsCall;

    @Override
    public IBinder onBind(Intent intent) {
        return null;
    }

    @Override
    public int onStartCommand(Intent intent, int flags, int startId) {
        if (intent != null) {
            // A null intent is skipped; a missing extra gives a null market.
            loadProducts((MarketType) intent.getSerializableExtra("PAYMENT_SYSTEM_PARAMETER"));
        }
        return START_NOT_STICKY;
    }

    private void loadProducts(final MarketType market) {
        // A start that arrives while a call is pending is dropped, along with its market value.
        if (productsCall == null) {
            productsCall = apiComponent.getApiService().fetchProducts(RequestData.generateRequestData(this, market));
            productsCall.enqueue(new BaseApiCallback(false) {
                @Override
                public void onSuccess(BaseResponse response) {
                    handleProductsResponse((ProductsInfoResponse) response);
                }

                public void handleProductsResponse(ProductsInfoResponse productsInfoResponse) {
                    ProductsInfoResponse.Result result = productsInfoResponse.getResult();
                    // A missing result or product list is reported to listeners the same way as a
                    // failure; an empty list still goes out as a ProductInfoHolder.
                    if (result == null || result.getProducts() == null) {
                        notifyNoProducts();
                    } else {
                        List<ProductsInfoResponse.ProductInfo> products = result.getProducts();
                        EventBus.getDefault().postSticky(new ProductInfoHolder(products));
                        Logs.info(getClass(), "Getting products successfully");
                    }

                    GetProductsService.this.finish();
                }

                @Override
                public void onFailed(BaseResponse.Error error, Throwable throwable) {
                    // A server-side error is reported as NO_PRODUCTS_FROM_SERVER. Without one, the
                    // failure counts as SERVER_NOT_AVAILABLE, and the throwable passed to the
                    // tracker may be null. Inside this anonymous callback, getClass() names the
                    // callback class, not the service.
                    if (error != null) {
                        Logs.error(getClass(), "Failed to load purchases list from server: " + error.getCode() + " " + error.getDescription());
                        tracker.onStoreFailure(StoreErrorType.NO_PRODUCTS_FROM_SERVER, new Exception(error.toString()), market);
                    } else {
                        if (throwable != null) {
                            Logs.debugWithThrowable(getClass(), "Failed to load purchases list from server", throwable);
                        } else {
                            Logs.error(getClass(), "Failed to load purchases list from server");
                        }

                        tracker.onStoreFailure(StoreErrorType.SERVER_NOT_AVAILABLE, throwable, market);
                    }

                    notifyNoProducts();
                    GetProductsService.this.finish();
                }
            });
        }
    }

    private void notifyNoProducts() {
        EventBus.getDefault().postSticky(new PaymentEvent());
    }

    private void finish() {
        productsCall = null;
        stopSelf();
    }
}
