/*
 * Wraps the product list as given, without copying or null checks, so callers get the same List
 * object that was passed in.
 */
package unnamed;

import com.calrator.androidclient.net.models.ProductsInfoResponse;

import java.util.List;

public class ProductInfoHolder {
    private List<ProductsInfoResponse.ProductInfo> products;

    public ProductInfoHolder(List<ProductsInfoResponse.ProductInfo> products) {
        this.products = products;
    }

    public List<ProductsInfoResponse.ProductInfo> getProducts() {
        return products;
    }
}
