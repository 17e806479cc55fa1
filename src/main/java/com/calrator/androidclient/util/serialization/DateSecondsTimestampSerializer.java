/*
 * This Jackson serializer writes whole seconds. Integer division truncates toward zero, so 1500 ms
 * is written as 1 and -1500 ms as -1, and milliseconds are lost.
 */
package com.calrator.androidclient.util.serialization;

import com.fasterxml.jackson.core.JsonGenerator;
import com.fasterxml.jackson.databind.JsonSerializer;
import com.fasterxml.jackson.databind.SerializerProvider;

import java.io.IOException;
import java.util.Date;

/**
 * Writes a date as seconds since the epoch.
 */
public class DateSecondsTimestampSerializer extends JsonSerializer<Date> {
    @Override
    public void serialize(Date value, JsonGenerator gen, SerializerProvider serializers) throws IOException {
        gen.writeNumber(value.getTime() / 1000);
    }
}
