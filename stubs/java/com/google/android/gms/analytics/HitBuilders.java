// Stand-in for Play services analytics HitBuilders.
package com.google.android.gms.analytics;

import java.util.HashMap;
import java.util.Map;

public class HitBuilders {
    /** Event hit builder. */
    public static class EventBuilder {
        private final Map<String, String> hit = new HashMap<>();

        public EventBuilder(String category, String action) {
            // Keys here are plain names, unlike Play services, whose builder stores keys such as
            // "&ec" and "&ea".
            hit.put("type", "event");
            hit.put("category", category);
            hit.put("action", action);
        }

        /** Label. */
        public EventBuilder setLabel(String label) {
            hit.put("label", label);
            return this;
        }

        /** Custom dimension. */
        public EventBuilder setCustomDimension(int index, String value) {
            hit.put("cd" + index, value);
            return this;
        }

        /** The hit. */
        public Map<String, String> build() {
            return new HashMap<>(hit);
        }
    }
}
