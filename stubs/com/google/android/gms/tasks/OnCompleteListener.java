// Stand-in for the gms tasks library (com.google.android.gms.tasks), which the Maven registry
// does not serve; written from its callers in this project.
package com.google.android.gms.tasks;

/**
 * Called once a task has finished, whether it succeeded or failed.
 */
public interface OnCompleteListener<TResult> {
    void onComplete(Task<TResult> task);
}
