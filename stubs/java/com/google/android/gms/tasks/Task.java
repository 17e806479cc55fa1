// Stand-in for Play Tasks: a result that completes once; its listeners run on the main thread.
package com.google.android.gms.tasks;

import com.google.firebase.StubBackend;

import java.util.ArrayList;
import java.util.List;

public class Task<T> {
    private final List<OnSuccessListener<? super T>> onSuccess = new ArrayList<>();
    private final List<OnFailureListener> onFailure = new ArrayList<>();
    private boolean done;
    private T result;
    private Exception error;

    public synchronized Task<T> addOnSuccessListener(OnSuccessListener<? super T> listener) {
        onSuccess.add(listener);
        if (done) StubBackend.onMain(this::deliver);
        return this;
    }

    public synchronized Task<T> addOnFailureListener(OnFailureListener listener) {
        onFailure.add(listener);
        if (done) StubBackend.onMain(this::deliver);
        return this;
    }

    /** Stand-in only: completes the task with a result, or with an error when error is not null. */
    public synchronized void complete(T result, Exception error) {
        done = true;
        this.result = result;
        this.error = error;
        StubBackend.onMain(this::deliver);
    }

    private void deliver() {
        List<OnSuccessListener<? super T>> successes;
        List<OnFailureListener> failures;
        synchronized (this) {
            successes = new ArrayList<>(onSuccess);
            failures = new ArrayList<>(onFailure);
            onSuccess.clear();
            onFailure.clear();
        }
        if (error == null) {
            for (OnSuccessListener<? super T> l : successes) l.onSuccess(result);
        } else {
            for (OnFailureListener l : failures) l.onFailure(error);
        }
    }
}
