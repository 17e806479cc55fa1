// Stand-in for Play services analytics ExceptionParser, describes an
// uncaught exception for the report.
package com.google.android.gms.analytics;

public interface ExceptionParser {
    String getDescription(String threadName, Throwable throwable);
}
