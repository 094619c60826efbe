// Stand-in for the gms tasks library (com.google.android.gms.tasks), which the Maven registry
// does not serve; written from its callers in this project.
package com.google.android.gms.tasks;

/**
 * Called with the result of a task that succeeded.
 */
public interface OnSuccessListener<TResult> {
    void onSuccess(TResult result);
}
