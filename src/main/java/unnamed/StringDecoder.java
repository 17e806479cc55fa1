package unnamed;

import android.util.Base64;

/**
 * Decodes the VPN profile payload, which the API sends as Base64 of its JSON.
 */
public final class StringDecoder {
    private StringDecoder() {
    }

    public static byte[] decode(String encoded) {
        return Base64.decode(encoded, Base64.DEFAULT);
    }
}
