// Stand-in for Play services analytics ExceptionParser, under the name the code writes: describes an
// uncaught exception for the report.
package com.google.android.gms.analytics;

public interface a {
    String a(String threadName, Throwable throwable);
}
