// Stand-in for Firebase Realtime Database: a JSON value read at a path, mapped to model classes with Jackson.
package com.google.firebase.database;

import com.fasterxml.jackson.databind.JsonNode;

import static com.google.firebase.StubBackend.MAPPER;

public class DataSnapshot {
    private final JsonNode value;

    DataSnapshot(JsonNode value) {
        this.value = value;
    }

    public <T> T getValue(Class<T> type) {
        return value == null || value.isNull() ? null : MAPPER.convertValue(value, type);
    }

    public <T> T getValue(GenericTypeIndicator<T> indicator) {
        return value == null || value.isNull() ? null
                : MAPPER.convertValue(value, MAPPER.getTypeFactory().constructType(indicator.type()));
    }
}
