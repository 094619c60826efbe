// Stand-in for the gms tasks library (com.google.android.gms.tasks), which the Maven registry
// does not serve; written from its callers in this project.
package com.google.android.gms.tasks;

import android.os.Handler;
import android.os.Looper;

/**
 * Makes tasks that have already finished, for the stand-in services that answer at once.
 */
public final class Tasks {

    private Tasks() {
    }

    /** A task that has succeeded with the given result. */
    public static <TResult> Task<TResult> forResult(TResult result) {
        return new DoneTask<TResult>(result, null);
    }

    /** A task that has failed with the given exception. */
    public static <TResult> Task<TResult> forException(Exception e) {
        if (e == null) {
            throw new NullPointerException("exception");
        }
        return new DoneTask<TResult>(null, e);
    }

    /**
     * A finished task. Every listener added is posted to the main looper and runs there once.
     */
    private static final class DoneTask<TResult> extends Task<TResult> {
        private final TResult _result;
        private final Exception _exception;

        DoneTask(TResult result, Exception exception) {
            _result = result;
            _exception = exception;
        }

        @Override
        public boolean isSuccessful() {
            return _exception == null;
        }

        @Override
        public TResult getResult() {
            if (_exception != null) {
                // This stub throws IllegalStateException for a failed task, unlike the gms tasks
                // library, which throws RuntimeExecutionException.
                throw new IllegalStateException("the task failed", _exception);
            }
            return _result;
        }

        @Override
        public Exception getException() {
            return _exception;
        }

        @Override
        public Task<TResult> addOnCompleteListener(final OnCompleteListener<TResult> listener) {
            post(new Runnable() {
                @Override
                public void run() {
                    listener.onComplete(DoneTask.this);
                }
            });
            return this;
        }

        @Override
        public Task<TResult> addOnSuccessListener(final OnSuccessListener<? super TResult> listener) {
            if (_exception == null) {
                post(new Runnable() {
                    @Override
                    public void run() {
                        listener.onSuccess(_result);
                    }
                });
            }
            return this;
        }

        @Override
        public Task<TResult> addOnFailureListener(final OnFailureListener listener) {
            if (_exception != null) {
                post(new Runnable() {
                    @Override
                    public void run() {
                        listener.onFailure(_exception);
                    }
                });
            }
            return this;
        }

        private static void post(Runnable r) {
            new Handler(Looper.getMainLooper()).post(r);
        }
    }
}
