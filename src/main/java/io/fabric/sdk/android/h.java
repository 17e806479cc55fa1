package io.fabric.sdk.android;

import android.content.Context;

import java.io.File;
import java.util.Collection;

import unnamed.IdManager;

/**
 * @param <Result> the type of value returned from {@link #f()}
 */
public abstract class h<Result> implements Comparable {
    Fabric e_3;
    Context g;
    f<Result> h;
    IdManager i;
    g<Result> f_2 = new g<Result>(this);

    @Override
    public int compareTo(Object another) {
        // A non-h argument makes this cast throw ClassCastException.
        return a((h) another);
    }

    /**
     * Performs the work.
     */
    protected abstract Result f();

    /**
     * Get the identifier for this Kit, used to build {@link #F()}.
     */
    public abstract String b();

    public abstract String a();

    /**
     * b() and F() are called here, so a subclass must have its identifier ready before setup.
     */
    void a(Context context, Fabric fabric, f<Result> callback, IdManager idManager) {
        this.e_3 = fabric;
        this.g = new d(context, b(), F());
        this.h = callback;
        this.i = idManager;
    }

    final void B() {
        f_2.a(e_3.f(), (Void) null);
    }

    /**
     * @return Default <code>true</code>.
     */
    protected boolean b_() {
        return true;
    }

    protected void a(Result result) {
    }

    protected void b(Result result) {
    }

    protected IdManager C() {
        return i;
    }

    /**
     * @return the Context created when this kit was set up.
     */
    public Context D() {
        return g;
    }

    public Fabric E() {
        return e_3;
    }

    /**
     * @return Relative path built from the kit's identifier.
     */
    public String F() {
        // For example, if b() returns "x" and the separator is "/", this returns ".Fabric/x".
        return ".Fabric" + File.separator + b();
    }

    /**
     * A kit listed as a dependency sorts before the kit that names it. Beyond that, kits that
     * declare the annotation sort after those that don't, and anything else compares as equal.
     */
    public int a(h other) {
        if (b(other)) { // if I depend on other, then I sort after other
            return 1;
        } else if (other.b(this)) { // if other depends on me, then I sort before other
            return -1;
        } else if (G() && !other.G()) { // if only I declare dependencies, then I sort after other
            return 1;
        } else if (!G() && other.G()) { // if only other declares dependencies, then I sort before other
            return -1;
        } else {
            return 0;
        }
    }

    /**
     * Classes are compared with equals, so only the exact runtime class of dependency matches, not
     * a subclass of a listed class.
     */
    boolean b(h dependency) {
        io.fabric.sdk.android.services.concurrency.d annotation = getClass()
                .getAnnotation(io.fabric.sdk.android.services.concurrency.d.class);
        if (annotation != null) {
            for (Class c : annotation.a()) {
                if (c.equals(dependency.getClass())) {
                    return true;
                }
            }
        }

        return false;
    }

    boolean G() {
        return getClass().getAnnotation(io.fabric.sdk.android.services.concurrency.d.class) != null;
    }

    protected Collection<io.fabric.sdk.android.services.concurrency.l> H() {
        return f_2.c();
    }
}
