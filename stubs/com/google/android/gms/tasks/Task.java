// Stand-in for the gms tasks library (com.google.android.gms.tasks), which the Maven registry
// does not serve; written from its callers in this project.
package com.google.android.gms.tasks;

/**
 * The outcome of an asynchronous call. Listeners are called back on the main looper, also when
 * they are added after the task has finished.
 */
public abstract class Task<TResult> {

    /** True once the task has finished with a result. */
    public abstract boolean isSuccessful();

    /**
     * The result of a task that succeeded.
     * @throws IllegalStateException if the task failed (the failure is the cause)
     */
    public abstract TResult getResult();

    /** The failure of a task that failed, else null. */
    public abstract Exception getException();

    public abstract Task<TResult> addOnCompleteListener(OnCompleteListener<TResult> listener);

    public abstract Task<TResult> addOnSuccessListener(OnSuccessListener<? super TResult> listener);

    public abstract Task<TResult> addOnFailureListener(OnFailureListener listener);
}
