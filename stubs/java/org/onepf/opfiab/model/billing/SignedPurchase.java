// Stand-in for OPFIab billing: a purchase with the store's signature, made with its Builder.
package org.onepf.opfiab.model.billing;

public class SignedPurchase extends Purchase {
    private final String signature;
    private final String providerName;
    private final SkuType type;
    private final long purchaseTime;

    SignedPurchase(Builder b) {
        super(b.sku, b.token, b.originalJson);
        signature = b.signature;
        providerName = b.providerName;
        type = b.type;
        purchaseTime = b.purchaseTime;
    }

    public String getSignature() {
        return signature;
    }

    @Override
    public String toString() {
        return super.toString() + "{provider=" + providerName + ", type=" + type + ", time=" + purchaseTime + "}";
    }

    public static class Builder {
        private final String sku;
        private String token, originalJson, signature, providerName;
        private SkuType type;
        private long purchaseTime;

        public Builder(String sku) {
            this.sku = sku;
        }

        public Builder setToken(String token) {
            this.token = token;
            return this;
        }

        public Builder setOriginalJson(String originalJson) {
            this.originalJson = originalJson;
            return this;
        }

        public Builder setSignature(String signature) {
            this.signature = signature;
            return this;
        }

        public Builder setProviderName(String providerName) {
            this.providerName = providerName;
            return this;
        }

        public Builder setType(SkuType type) {
            this.type = type;
            return this;
        }

        public Builder setPurchaseTime(long purchaseTime) {
            this.purchaseTime = purchaseTime;
            return this;
        }

        public SignedPurchase build() {
            return new SignedPurchase(this);
        }
    }
}
