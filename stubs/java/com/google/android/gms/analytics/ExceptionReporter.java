// Stand-in for Play services analytics ExceptionReporter: reports an
// uncaught exception through the tracker, then hands it to the handler that was installed before.
package com.google.android.gms.analytics;

import android.content.Context;

import java.util.HashMap;
import java.util.Map;

public class ExceptionReporter implements Thread.UncaughtExceptionHandler {
    private final Tracker tracker;
    private final Thread.UncaughtExceptionHandler previous;
    private ExceptionParser parser;

    public ExceptionReporter(Tracker tracker, Thread.UncaughtExceptionHandler previous, Context context) {
        this.tracker = tracker;
        this.previous = previous;
    }

    public void setExceptionParser(ExceptionParser parser) {
        this.parser = parser;
    }

    @Override
    public void uncaughtException(Thread thread, Throwable e) {
        if (tracker != null) {
            Map<String, String> hit = new HashMap<>();
            hit.put("type", "exception");
            hit.put("description", parser != null ? parser.getDescription(thread.getName(), e) : String.valueOf(e));
            hit.put("fatal", "1");
            tracker.send(hit);
        }
        if (previous != null) previous.uncaughtException(thread, e);
    }
}
