/*
 * Declares the billing operations: setup, reading the product list, loading products from the
 * server, and requesting test access.
 */
package unnamed;

import com.calrator.androidclient.net.models.ProductsInfoResponse.ProductInfo;

import java.util.List;

public interface BillingController {

    void init();

    List<ProductInfo> getProducts();

    boolean loadProductsFromServer();

    void verifyTestAccess();
}
