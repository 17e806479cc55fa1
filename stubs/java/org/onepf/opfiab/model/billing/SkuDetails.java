// Stand-in for OPFIab billing: what the store says about a SKU.
package org.onepf.opfiab.model.billing;

public class SkuDetails {
    private final String sku;
    private final String price;
    private final String title;

    public SkuDetails(String sku, String price, String title) {
        this.sku = sku;
        this.price = price;
        this.title = title;
    }

    public String getSku() {
        return sku;
    }

    public String getPrice() {
        return price;
    }

    public String getTitle() {
        return title;
    }

    @Override
    public String toString() {
        return "SkuDetails{sku=" + sku + ", price=" + price + ", title=" + title + "}";
    }
}
