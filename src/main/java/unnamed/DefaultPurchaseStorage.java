/*
 * Keeps one purchase in a single file under the app's external files directory. savePurchase
 * Java-serializes the purchase and XORs the bytes with a key; loadPurchase reverses both steps,
 * and clearPurchase deletes the file. If reading this format fails for any reason, loading falls
 * back to an older layout of XORed JSON text. All three public methods are synchronized on the
 * instance, so calls on one storage object do not interleave.
 */
package unnamed;

import android.content.Context;
import android.text.TextUtils;

import com.core.androidclient.util.Logs;
import com.calrator.androidclient.util.CryptoUtils;

import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.DataInputStream;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.FileReader;
import java.io.IOException;
import java.io.ObjectInputStream;
import java.io.ObjectOutputStream;

import org.json.JSONException;
import org.json.JSONObject;
import org.onepf.opfiab.model.billing.Purchase;
import org.onepf.opfiab.model.billing.SignedPurchase;
import org.onepf.opfiab.model.billing.SkuType;

public class DefaultPurchaseStorage implements PurchaseStorage {
  @Override
  public synchronized void savePurchase(Context context, Purchase purchase, String storingKey) {
    final File storageFile = storageFile(context);
    // Only IOException is caught, so a null storingKey makes trimKey throw a NullPointerException
    // out of this method.
    try {
      storingKey = trimKey(storingKey);

      final ByteArrayOutputStream bos = new ByteArrayOutputStream();
      final ObjectOutputStream out = new ObjectOutputStream(bos);
      out.writeObject(purchase);
      out.flush();

      // The key's bytes use the platform default charset; loading needs the same key, trimmed the
      // same way, to get the serialized bytes back.
      final byte[] encryptedData = CryptoUtils.xorBytes(bos.toByteArray(), storingKey.getBytes());
      // FileOutputStream overwrites any earlier file, so only the latest purchase is kept.
      final FileOutputStream fos = new FileOutputStream(storageFile);
      fos.write(encryptedData);
      fos.close();

    } catch (IOException e) {
      Logs.debugWithThrowable(getClass()
        , "Failed to save serialized purchase"
        , e);
    }
  }

  private String trimKey(String storingKey) {
    // Keys longer than 128 characters are cut: a 200-character key uses its first 128, so two keys
    // that differ only after that point read each other's data.
    if (storingKey.length() > 128) {
      storingKey = storingKey.substring(0, 128);
    }
    return storingKey;
  }

  @Override
  public synchronized Purchase loadPurchase(Context context, String loadingKey) {
    final File storedFile = storageFile(context);

    // A missing file returns null without trying the legacy path.
    if (!storedFile.exists()) return null;

    try {
      loadingKey = trimKey(loadingKey);
      // The buffer is sized from the file length and readFully fills it exactly; the cast assumes
      // the length fits in an int.
      final byte[] bytes = new byte[(int) storedFile.length()];
      final DataInputStream dis = new DataInputStream(new FileInputStream(storedFile));
      dis.readFully(bytes);
      dis.close();

      final byte[] decryptedData = CryptoUtils.xorBytes(bytes, loadingKey.getBytes());
      final ByteArrayInputStream bis = new ByteArrayInputStream(decryptedData);
      final ObjectInputStream ois = new ObjectInputStream(bis);
      // Any failure from here on, such as a wrong key, a ClassNotFoundException or a
      // ClassCastException, falls to the catch below.
      return (Purchase) ois.readObject();

    } catch (Exception e) {
      Logs.debugWithThrowable(getClass()
        , "Failed to read encrypted purchase, trying to use legacy algorithm"
        , e);

      // The key is already trimmed here, unless trimKey threw on a null key; then loadLegacy gets
      // null and skips the XOR.
      return loadLegacy(context, loadingKey);//give it one last try
    }
  }

  private File storageFile(Context context) {
    // Each call also creates the directory, so loading and clearing leave the folder in place.
    final File folder = new File(context.getExternalFilesDir(null), STORAGE_DIR);
    folder.mkdirs();
    return new File(folder, STORED_FILE);
  }

  @Override
  public synchronized boolean clearPurchase(Context context) {
    // Returns false when there was no file to delete.
    return storageFile(context).delete();
  }

  //LEGACY STORAGE INTERFACE USED ONLY IN CASE WHEN DESERIALIZATION IS FAILED

  public static final String STORAGE_DIR = ".vpnshield" + File.separator;
  private static final String STORED_FILE = ".stored";

  @SuppressWarnings("deprecation")
  @Deprecated
  private Purchase loadLegacy(Context context, String loadingKey) {
    File storedFile = storageFile(context);

    try {
      final FileReader reader = new FileReader(storedFile);
      StringBuilder builder = new StringBuilder();

      // Reads one char at a time with FileReader's default charset until the end of the stream.
      for (; ; ) {
        int ch = reader.read();
        if (ch == -1) {
          break;
        }

        builder.append((char) ch);
      }

      String serialized = builder.toString();

      // A null or empty key means the text is parsed as plain JSON.
      if (!TextUtils.isEmpty(loadingKey)) {
        serialized = CryptoUtils.xorString(serialized, loadingKey);
      }

      return parseLegacyPurchase(context, serialized);

    } catch (Exception e) {
      Logs.error(getClass(), "Can't load previous purchase: " + e.getLocalizedMessage());
      // After any failure in the legacy read, the stored file is deleted, so later loads return
      // null.
      clearPurchase(context);
    }

    return null;
  }

  @SuppressWarnings("deprecation")
  @Deprecated
  private Purchase parseLegacyPurchase(Context context, String src) {
    try {
      JSONObject json = new JSONObject(src);

      // appstoreName is the only required key: getString throws a JSONException when it is
      // missing, while the other keys default to an empty string or 0.
      final String appstoreName = json.getString("appstoreName");
      String originaljson = json.optString("mOriginalJson");
      final String sType = json.optString("mItemType");
      final String sku = json.optString("mSku");
      final String token = json.optString("mToken");
      final String signature = json.optString("mSignature");
      final long mPurchaseTime = json.optLong("mPurchaseTime");

      // An absent or empty original JSON becomes an empty object, "{}".
      if (TextUtils.isEmpty(originaljson)) {
        originaljson = new JSONObject().toString();
      }

      SkuType type;
      try {
        // optString returns an empty string for a missing type, which valueOf rejects, so missing
        // and unknown types both become CONSUMABLE.
        type = SkuType.valueOf(sType);
      } catch (IllegalArgumentException e) {
        type = SkuType.CONSUMABLE;
      }

      return new SignedPurchase.Builder(sku)
        .setOriginalJson(originaljson)
        .setProviderName(appstoreName)
        .setPurchaseTime(mPurchaseTime)
        .setType(type)
        .setToken(token)
        .setSignature(signature)
        .build();

    } catch (JSONException e1) {
      Logs.verboseWithThrowable(getClass()
        , "Can't deseiralize saved purchase"
        , e1);

      clearPurchase(context);
    }

    return null;
  }
}
