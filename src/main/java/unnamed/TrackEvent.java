/*
 * Holds an event name and a string property map; the two-argument constructor copies a given map
 * and treats null as empty.
 */
package unnamed;

import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;

/**
 * equals and hashCode are not overridden, so events compare by identity when used as map keys.
 */
public class TrackEvent {
    private String eventName;
    private final Map<String, String> properties = new ConcurrentHashMap<String, String>();

    public TrackEvent(String eventName, Map<String, String> properties) {
        this.eventName = eventName;
        if (properties != null) {
            this.properties.putAll(properties);
        }
    }

    public TrackEvent(String eventName) {
        this(eventName, null);
    }

    public String getEventName() {
        return eventName;
    }

    /**
     * Returns the live map, so changes made by callers alter the event itself.
     */
    public Map<String, String> getProperties() {
        return properties;
    }

    /**
     * A null key or value is dropped, since ConcurrentHashMap rejects both.
     */
    public void putProperty(String key, String value) {
        if (key != null && value != null) properties.put(key, value);
    }
}
