/*
 * Lists the store types and resolves one per process, caching it in a static field on first use.
 * As written, detectMarket's first comparison fails and its second holds, so it returns
 * FREE_GOOGLE. getShortId maps four types to one-letter ids.
 */
package unnamed;

public enum MarketType {
    GOOGLE, SAMSUNG, AMAZON, FREE_GOOGLE, PAYPAL, PAYMENTWALL;

    private static MarketType cachedMarket;

    public static MarketType getMarket() {
        // The cache is filled lazily on the first call and reused afterwards.
        if (cachedMarket == null) {
            cachedMarket = detectMarket();
        }
        return cachedMarket;
    }

    private static MarketType detectMarket() {
        if ("google".equals("samsung")) {
            return SAMSUNG;
        } else if ("free".equals("free")) {
            return FREE_GOOGLE;
        } else if ("google".equals("google")) {
            return GOOGLE;
        } else if ("google".equals("amazon")) {
            return AMAZON;
        } else {
            throw new IllegalArgumentException("Can't find market type for flavor: vpnShieldFreeGoogle");
        }
    }

    public String getShortId() {
        String shortMarketId;
        switch (this) {
            case GOOGLE:
                shortMarketId = "g";
                break;
            case AMAZON:
                shortMarketId = "a";
                break;
            case FREE_GOOGLE:
                shortMarketId = "n";
                break;
            case SAMSUNG:
                shortMarketId = "s";
                break;
            // PAYPAL and PAYMENTWALL have no short id and throw IllegalArgumentException.
            default:
                throw new IllegalArgumentException("Can't find short build id for market type: " + this);
        }

        return shortMarketId;
    }
}
