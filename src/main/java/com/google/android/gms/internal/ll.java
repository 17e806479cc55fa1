/*
 * Base class that formats log messages and exposes the collaborators of one shared lo instance
 * held in a_4. Each public logging method fixes an Android log priority and pads any missing
 * values with null. The private a(int, ...) passes the call to the object from a_4.g() when there
 * is one. Otherwise it builds a line with c(...) and writes it to android.util.Log under the tag
 * from mi.c_3.a(), if that priority is loggable.
 */
package com.google.android.gms.internal;

import android.content.Context;
import android.text.TextUtils;
import android.util.Log;

public class ll {
    private final lo a_4;

    protected ll(lo loVar) {
        com.google.android.gms.common.internal.c.a(loVar);
        this.a_4 = loVar;
    }

    /**
     * Converts one value for c(...); null becomes the empty string, which c then leaves out
     * entirely.
     */
    private static String a(Object obj) {
        if (obj == null) {
            return "";
        }
        if (obj instanceof String) {
            return (String) obj;
        }
        if (obj instanceof Boolean) {
            return obj == Boolean.TRUE ? "true" : "false";
        } else {
            if (obj instanceof Throwable) {
                return ((Throwable) obj).toString();
            }
            return obj.toString();
        }
    }

    /**
     * The formatted string is built only on the Log path; the object from g() receives the raw
     * message and values.
     */
    private void a(int i, String str, Object obj, Object obj2, Object obj3) {
        mp mpVar = null;
        if (this.a_4 != null) {
            mpVar = this.a_4.g();
        }
        if (mpVar != null) {
            mpVar.a(i, str, obj, obj2, obj3);
            return;
        }
        String str2 = mi.c_3.a();
        if (Log.isLoggable(str2, i)) {
            Log.println(i, str2, c(str, obj, obj2, obj3));
        }
    }

    /**
     * Joins the message and the non-empty values, with ': ' after the message and ', ' between
     * values. For example, c("Sent", 3, null, "ok") gives "Sent: 3, ok", and c(null, "x", "y",
     * null) gives "x, y" with no leading colon.
     */
    protected static String c(String str, Object obj, Object obj2, Object obj3) {
        if (str == null) {
            str = "";
        }
        String objText = a(obj);
        String obj2Text = a(obj2);
        String obj3Text = a(obj3);
        StringBuilder stringBuilder = new StringBuilder();
        String str4 = "";
        if (!TextUtils.isEmpty(str)) {
            stringBuilder.append(str);
            str4 = ": ";
        }
        if (!TextUtils.isEmpty(objText)) {
            stringBuilder.append(str4);
            stringBuilder.append(objText);
            str4 = ", ";
        }
        if (!TextUtils.isEmpty(obj2Text)) {
            stringBuilder.append(str4);
            stringBuilder.append(obj2Text);
            str4 = ", ";
        }
        if (!TextUtils.isEmpty(obj3Text)) {
            stringBuilder.append(str4);
            stringBuilder.append(obj3Text);
        }
        return stringBuilder.toString();
    }

    /**
     * Priorities follow android.util.Log: 2 verbose, 3 debug, 4 info, 5 warn, 6 error.
     */
    public void a(String str, Object obj) {
        a(2, str, obj, null, null);
    }

    public void a(String str, Object obj, Object obj2) {
        a(2, str, obj, obj2, null);
    }

    public void a(String str, Object obj, Object obj2, Object obj3) {
        a(3, str, obj, obj2, obj3);
    }

    public void b(String str, Object obj) {
        a(3, str, obj, null, null);
    }

    public void b(String str, Object obj, Object obj2) {
        a(3, str, obj, obj2, null);
    }

    public void b(String str, Object obj, Object obj2, Object obj3) {
        a(5, str, obj, obj2, obj3);
    }

    public void c(String str, Object obj) {
        a(4, str, obj, null, null);
    }

    public void c(String str, Object obj, Object obj2) {
        a(5, str, obj, obj2, null);
    }

    public void d(String str, Object obj) {
        a(5, str, obj, null, null);
    }

    public void d(String str, Object obj, Object obj2) {
        a(6, str, obj, obj2, null);
    }

    public void e(String str, Object obj) {
        a(6, str, obj, null, null);
    }

    public void b(String str) {
        a(2, str, null, null, null);
    }

    public void c(String str) {
        a(3, str, null, null, null);
    }

    public void d(String str) {
        a(4, str, null, null, null);
    }

    public void e(String str) {
        a(5, str, null, null, null);
    }

    public void f(String str) {
        a(6, str, null, null, null);
    }

    /**
     * Checks only the fallback tag at verbose priority and does not consult a_4.g().
     */
    public boolean y() {
        return Log.isLoggable(mi.c_3.a(), 2);
    }

    public lo i() {
        return this.a_4;
    }

    /**
     * Calls a_4.s() directly; a_4 is final, so it is set once in the constructor and never
     * replaced.
     */
    protected void j() {
        this.a_4.s();
    }

    protected com.google.android.gms.common.util.c k() {
        return this.a_4.d();
    }

    protected Context l() {
        return this.a_4.b();
    }

    protected mp m() {
        return this.a_4.f();
    }

    protected mb n() {
        return this.a_4.e();
    }

    protected com.google.android.gms.analytics.o o() {
        return this.a_4.h();
    }

    /**
     * Public, like i(), so callers outside subclasses can reach the GoogleAnalytics instance from
     * a_4.k().
     */
    public com.google.android.gms.analytics.GoogleAnalytics p() {
        return this.a_4.k();
    }

    protected lk q() {
        return this.a_4.i();
    }

    protected mf r() {
        return this.a_4.j();
    }

    protected mz s() {
        return this.a_4.l();
    }

    protected ms t() {
        return this.a_4.m();
    }

    protected lw u() {
        return this.a_4.p();
    }

    protected lj v() {
        return this.a_4.o();
    }

    protected lt w() {
        return this.a_4.q();
    }

    protected me x() {
        return this.a_4.r();
    }
}
