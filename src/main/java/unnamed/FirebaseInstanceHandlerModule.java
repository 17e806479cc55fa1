/*
 * Returns a fresh FirebaseInstanceHandler for the given context on every call; nothing is cached.
 */
package unnamed;

import android.content.Context;

public class FirebaseInstanceHandlerModule {
    public FirebaseInstanceHandler provideFirebaseInstanceHandler(Context context) {
        return new FirebaseInstanceHandler(context);
    }
}
