// Stand-in for Play services analytics HitBuilders, under the names the code writes.
package com.google.android.gms.analytics;

import java.util.HashMap;
import java.util.Map;

public class d {
    /** Event hit builder. */
    public static class a {
        private final Map<String, String> hit = new HashMap<>();

        public a(String category, String action) {
            hit.put("type", "event");
            hit.put("category", category);
            hit.put("action", action);
        }

        /** Label. */
        public a c(String label) {
            hit.put("label", label);
            return this;
        }

        /** Custom dimension. */
        public a a(int index, String value) {
            hit.put("cd" + index, value);
            return this;
        }

        /** The hit. */
        public Map<String, String> a() {
            return new HashMap<>(hit);
        }
    }
}
