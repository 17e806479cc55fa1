/*
 * Response listing purchasable products, plus whether website payment is allowed and an
 * alternative payment URL. Each ProductInfo combines server fields read by Jackson with store
 * SkuDetails attached afterwards through setters; those store details are kept out of JSON and the
 * Parcel. Products sort by their order number and are equal when their SKU codes match. Parceling
 * keeps only SKU, parent SKU, days, sort order, title and currency name and sign, so price and
 * store details are lost across a Parcel round trip.
 */
package com.calrator.androidclient.net.models;

import android.os.Parcel;
import android.os.Parcelable;
import android.text.TextUtils;

import com.fasterxml.jackson.annotation.JsonCreator;
import com.fasterxml.jackson.annotation.JsonIgnore;
import com.fasterxml.jackson.annotation.JsonProperty;

import java.math.BigDecimal;
import java.util.List;

import org.onepf.opfiab.model.billing.SkuDetails;

public class ProductsInfoResponse extends BaseResponse<ProductsInfoResponse.Result> {

    public static class Result {
        @JsonProperty("products")
        private List<ProductInfo> products;

        @JsonProperty("allow_website_payment")
        private boolean mAllowWebsitePayment;

        @JsonProperty("alternative_website_payment")
        private String mAlternativePaymentUrl;

        public List<ProductInfo> getProducts() {
            return products;
        }

        public String getAlternativePaymentUrl() {
            return mAlternativePaymentUrl;
        }

        public boolean isAllowWebsitePayment() {
            return mAllowWebsitePayment;
        }

        @Override
        public String toString() {
            return "ProductsInfoResponse.Result{" +
                    "products=" + products +
                    ", mAllowWebsitePayment=" + mAllowWebsitePayment +
                    ", mAlternativePaymentUrl='" + mAlternativePaymentUrl + '\'' +
                    '}';
        }
    }


    /**
     * One product offered by the server, later enriched with store listing details for itself and
     * its parent product.
     */
    public static class ProductInfo implements Parcelable, Comparable<ProductInfo> {

        @JsonProperty("code")
        private String mSku;

        @JsonProperty("parent_product_code")
        private String mParentSku;

        @JsonProperty("days")
        private int mDaysAdded;

        @JsonProperty("order_num")
        private int mSortingOrder;

        @JsonProperty("price")
        private BigDecimal mPrice;

        @JsonProperty("title")
        private String mTitle;

        @JsonProperty("currency_code")
        private String mCurrencyName;

        @JsonProperty("currency_sign")
        private String mCurrencySign;

        /**
         * Store listing for this SKU, attached after deserialization; JsonIgnore keeps Jackson
         * from reading or writing it.
         */
        @JsonIgnore
        private SkuDetails mStoreDetails;
        /**
         * Store listing for the product named by mParentSku, ignored by Jackson like
         * mStoreDetails.
         */
        @JsonIgnore
        private SkuDetails mParentStoreDetails;

        @JsonCreator
        ProductInfo() {
        }

        /**
         * Price, title, currency and store details stay null until set.
         */
        public ProductInfo(String sku, String parentSku, int daysAdded, int sortingOrder) {
            mSku = sku;
            mParentSku = parentSku;
            mDaysAdded = daysAdded;
            mSortingOrder = sortingOrder;
        }

        /**
         * Reads in exactly the order writeToParcel writes; changing one order without the other
         * shifts every later value. Price and both store details stay null here.
         */
        protected ProductInfo(Parcel in) {
            mSku = in.readString();
            mParentSku = in.readString();
            mDaysAdded = in.readInt();
            mSortingOrder = in.readInt();
            mTitle = in.readString();
            mCurrencyName = in.readString();
            mCurrencySign = in.readString();
        }

        /**
         * A product counts as a discount when it names a parent product; a null or empty parent
         * SKU means it is not a discount.
         */
        public boolean isDiscount() {
            return !TextUtils.isEmpty(mParentSku);
        }

        public String getCurrencySign() {
            return mCurrencySign;
        }

        public ProductInfo setCurrencySign(String currencySign) {
            mCurrencySign = currencySign;
            return this;
        }

        public String getSku() {
            return mSku;
        }

        public String getParentSku() {
            return mParentSku;
        }

        public int getDaysAdded() {
            return mDaysAdded;
        }

        public int getSortingOrder() {
            return mSortingOrder;
        }

        public ProductInfo setSku(String sku) {
            mSku = sku;
            return this;
        }

        public ProductInfo setParentSku(String parentSku) {
            mParentSku = parentSku;
            return this;
        }

        public ProductInfo setDaysAdded(int daysAdded) {
            mDaysAdded = daysAdded;
            return this;
        }

        public ProductInfo setSortingOrder(int sortingOrder) {
            mSortingOrder = sortingOrder;
            return this;
        }

        public BigDecimal getPrice() {
            return mPrice;
        }

        public ProductInfo setPrice(BigDecimal mPrice) {
            this.mPrice = mPrice;
            return this;
        }

        public String getCurrencyName() {
            return mCurrencyName;
        }

        public ProductInfo setCurrencyName(String mCurrencyName) {
            this.mCurrencyName = mCurrencyName;
            return this;
        }

        public SkuDetails getStoreDetails() {
            return mStoreDetails;
        }

        public ProductInfo setStoreDetails(SkuDetails storeDetails) {
            mStoreDetails = storeDetails;
            return this;
        }

        public SkuDetails getParentStoreDetails() {
            return mParentStoreDetails;
        }

        public ProductInfo setParentStoreDetails(SkuDetails parentStoreDetails) {
            mParentStoreDetails = parentStoreDetails;
            return this;
        }

        public String getTitle() {
            return mTitle;
        }

        public void setTitle(String title) {
            mTitle = title;
        }

        /**
         * True only once store details are attached and report a non-empty price string; the
         * server's mPrice is not consulted.
         */
        public boolean hasPrice() {
            return mStoreDetails != null && !TextUtils.isEmpty(mStoreDetails.getPrice());
        }


        /**
         * Orders ascending by sort number; for example, 3 against 5 gives -2, so the product
         * numbered 3 comes first.
         */
        @Override
        public int compareTo(ProductInfo another) {
            return this.getSortingOrder() - another.getSortingOrder();
        }

        /**
         * Equality and hashCode look only at the SKU, so entries with the same code but different
         * prices or days are equal. Both require mSku to be non-null.
         */
        @Override
        public boolean equals(Object o) {
            if (this == o) return true;
            if (!(o instanceof ProductInfo)) return false;

            ProductInfo that = (ProductInfo) o;

            return mSku.equals(that.mSku);

        }

        @Override
        public int hashCode() {
            return mSku.hashCode();
        }

        @Override
        public int describeContents() {
            return 0;
        }

        /**
         * Field order here must match the Parcel constructor above.
         */
        @Override
        public void writeToParcel(Parcel dest, int flags) {
            dest.writeString(mSku);
            dest.writeString(mParentSku);
            dest.writeInt(mDaysAdded);
            dest.writeInt(mSortingOrder);
            dest.writeString(mTitle);
            dest.writeString(mCurrencyName);
            dest.writeString(mCurrencySign);
        }

        /**
         * Factory Android uses to rebuild products, and arrays of them, from a Parcel.
         */
        public static final Creator<ProductInfo> CREATOR = new Creator<ProductInfo>() {
            @Override
            public ProductInfo createFromParcel(Parcel in) {
                return new ProductInfo(in);
            }

            @Override
            public ProductInfo[] newArray(int size) {
                return new ProductInfo[size];
            }
        };
    }
}
