package unnamed;

/**
 * A VPN server: its address and country code. Servers are equal when their country codes are,
 * so a probe with a null address finds the stored server of a country.
 */
public class CountryServer {
    private final String address;
    private final String countryCode;

    public CountryServer(String address, String countryCode) {
        this.address = address;
        this.countryCode = countryCode;
    }

    public String getAddress() {
        return address;
    }

    public String getCountryCode() {
        return countryCode;
    }

    @Override
    public boolean equals(Object o) {
        return o instanceof CountryServer && java.util.Objects.equals(countryCode, ((CountryServer) o).countryCode);
    }

    @Override
    public int hashCode() {
        return java.util.Objects.hashCode(countryCode);
    }
}
