/*
 * Stores the order in which VPN profiles are tried and the IKEv2 credential rows in one SQLite
 * database, reached through a Helper that a static field shares across all instances. Every query
 * and write goes through db, which stays null until open() or begin() runs and becomes null again
 * after close() or commit(). begin() and commit() wrap a transaction that add() and clear() write
 * inside. getDeviceInfos() turns each ikev2_profile row into an Ikev2Profile through
 * ProfileUtils.read, in _id order.
 */
package unnamed;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;

import java.util.ArrayList;
import java.util.List;

/**
 * The app's VPN database: the order in which profiles are tried (profile_type, profile_number) and
 * the strongSwan (IKEv2) profiles. One connection per application, shared by every loader.
 */
public class DeviceInfoLoader {
    /**
     * Shared by every instance; it is replaced only when a loader with a different application
     * context opens.
     */
    private static Helper helper;
    private final Context context;
    private SQLiteDatabase db;

    public DeviceInfoLoader(Context context) {
        this.context = context.getApplicationContext();
    }

    public void open() {
        synchronized (DeviceInfoLoader.class) {
            // Contexts are compared by reference, so loaders built from any component of the same
            // app reuse one helper.
            if (helper == null || helper.context != context) helper = new Helper(context);
            // The first call runs Helper.onCreate, so both tables exist before any query.
            db = helper.getWritableDatabase();
        }
    }

    public void close() {
        // Drops only this loader's reference; the helper's connection stays open for other
        // loaders.
        db = null;
    }

    public void clearProfiles() {
        db.delete("profile_order", null, null);
    }

    public void insertProfile(VpnProtocol protocol, int order) {
        ContentValues values = new ContentValues();
        values.put("profile_type", protocol.name());
        values.put("profile_number", order);
        db.insert("profile_order", null, values);
    }

    /**
     * Rows in insertion order, which is the order the profiles are tried in.
     */
    public Cursor queryCursor() {
        return db.query("profile_order", new String[]{"profile_type", "profile_number"}, null, null, null, null, "_id");
    }

    public Cursor getProfileData() {
        return db.query("ikev2_profile", null, null, null, null, null, "_id");
    }

    public List<Ikev2Profile> getDeviceInfos() {
        List<Ikev2Profile> infos = new ArrayList<>();
        Cursor cursor = getProfileData();
        while (cursor.moveToNext()) {
            // Throws if a vpn_type value is not a DeviceInfoType name.
            infos.add(ProfileUtils.read(cursor));
        }
        cursor.close();
        return infos;
    }

    /**
     * Opens the database and starts a transaction that commit() ends.
     */
    public void begin() {
        open();
        db.beginTransaction();
    }

    public void add(Ikev2Profile info) {
        ContentValues values = new ContentValues();
        values.put("vpn_type", info.getType().name());
        values.put("username", info.getUsername());
        values.put("password", info.getPassword());
        values.put("gateway", info.getGateway());
        // SQLiteDatabase.insert returns -1 when the row is not written, so the id becomes -1 in
        // that case.
        info.setId(db.insert("ikev2_profile", null, values));
    }

    public void clear() {
        db.delete("ikev2_profile", null, null);
    }

    public void commit() {
        // The transaction must be marked successful first; otherwise endTransaction rolls back
        // every add and clear since begin().
        db.setTransactionSuccessful();
        db.endTransaction();
        close();
    }

    private static class Helper extends SQLiteOpenHelper {
        final Context context;

        Helper(Context context) {
            // Version 1 with an empty onUpgrade; onCreate runs only when the file does not exist
            // yet.
            super(context, "vpn_profiles.db", null, 1);
            this.context = context;
        }

        @Override
        public void onCreate(SQLiteDatabase db) {
            db.execSQL("CREATE TABLE profile_order (_id INTEGER PRIMARY KEY AUTOINCREMENT, profile_type TEXT NOT NULL, profile_number INTEGER NOT NULL)");
            db.execSQL("CREATE TABLE ikev2_profile (_id INTEGER PRIMARY KEY AUTOINCREMENT, vpn_type TEXT NOT NULL, username TEXT, password TEXT, gateway TEXT)");
        }

        @Override
        public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {
        }
    }
}
