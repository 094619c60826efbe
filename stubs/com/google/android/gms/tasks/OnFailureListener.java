// Stand-in for the gms tasks library (com.google.android.gms.tasks), which the Maven registry
// does not serve; written from its callers in this project.
package com.google.android.gms.tasks;

/**
 * Called with the exception of a task that failed.
 */
public interface OnFailureListener {
    void onFailure(Exception e);
}
