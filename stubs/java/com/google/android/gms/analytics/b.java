// Stand-in for Play services analytics ExceptionReporter, under the name the code writes: reports an
// uncaught exception through the tracker, then hands it to the handler that was installed before.
package com.google.android.gms.analytics;

import android.content.Context;

import java.util.HashMap;
import java.util.Map;

public class b implements Thread.UncaughtExceptionHandler {
    private final g tracker;
    private final Thread.UncaughtExceptionHandler previous;
    private a parser;

    public b(g tracker, Thread.UncaughtExceptionHandler previous, Context context) {
        this.tracker = tracker;
        this.previous = previous;
    }

    public void a(a parser) {
        this.parser = parser;
    }

    @Override
    public void uncaughtException(Thread thread, Throwable e) {
        if (tracker != null) {
            Map<String, String> hit = new HashMap<>();
            hit.put("type", "exception");
            hit.put("description", parser != null ? parser.a(thread.getName(), e) : String.valueOf(e));
            hit.put("fatal", "1");
            tracker.a(hit);
        }
        if (previous != null) previous.uncaughtException(thread, e);
    }
}
