/*
 * Maps country codes to the form shown to users and back, using one alias pair, so a code of gb
 * displays as uk.
 */
package com.core.androidclient.util.info;

import java.util.HashMap;
import java.util.Locale;
import java.util.Map;

public class CountryCodes {

    private static final Map<String, String> countryAliases = new HashMap<>();

    static {
        countryAliases.put("gb", "uk");
    }

    public static String toDisplayCode(final String countryCode) {
        // Lookup is case-insensitive, but codes without an alias come back unchanged, e.g. "GB"
        // gives "uk" and "DE" stays "DE".
        String lowerCaseCode = countryCode.toLowerCase(Locale.US);
        String code = CountryCodes.countryAliases.get(lowerCaseCode);
        return code != null ? code : countryCode;
    }

    /**
     * Reverse lookup by linear search over the aliases, e.g. "UK" gives "gb"; any other code is
     * returned as passed.
     */
    public static String toOriginalCode(final String code) {
        String lowerCaseCode = code.toLowerCase(Locale.US);
        String originalCode = null;
        for (Map.Entry<String, String> aliasesEntry : CountryCodes.countryAliases.entrySet()) {
            if (aliasesEntry.getValue().equals(lowerCaseCode)) {
                originalCode = aliasesEntry.getKey();
                break;
            }
        }
        return originalCode != null ? originalCode : code;
    }
}
