/*
 * Reads Ikev2Profile objects from cursors over the ikev2_profile table, using the column names
 * DeviceInfoLoader creates.
 */
package unnamed;

import android.database.Cursor;

import java.util.Collections;
import java.util.List;

public final class ProfileUtils {
    private ProfileUtils() {
    }

    public static List<VpnProfilesOrder> emptyProfiles() {
        // Shared immutable list, so adding to it throws UnsupportedOperationException.
        return Collections.emptyList();
    }

    /**
     * The first strongSwan profile of the cursor, or null when it has none. Closes the cursor.
     */
    public static Ikev2Profile load(Cursor cursor) {
        Ikev2Profile info = cursor.moveToFirst() ? read(cursor) : null;
        cursor.close();
        return info;
    }

    /**
     * Reads the row the cursor is on without moving it, so the caller positions it.
     */
    static Ikev2Profile read(Cursor cursor) {
        Ikev2Profile info = new Ikev2Profile();
        info.setId(cursor.getLong(cursor.getColumnIndexOrThrow("_id")));
        // valueOf throws IllegalArgumentException for text that is not a DeviceInfoType name, and
        // getColumnIndexOrThrow throws if a column is missing.
        info.setType(DeviceInfoType.valueOf(cursor.getString(cursor.getColumnIndexOrThrow("vpn_type"))));
        info.setUsername(cursor.getString(cursor.getColumnIndexOrThrow("username")));
        info.setPassword(cursor.getString(cursor.getColumnIndexOrThrow("password")));
        info.setGateway(cursor.getString(cursor.getColumnIndexOrThrow("gateway")));
        return info;
    }
}
