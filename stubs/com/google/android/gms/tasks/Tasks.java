// Stand-in for Google Play services' com.google.android.gms.tasks.Tasks: makes a task that is already done.
package com.google.android.gms.tasks;

public final class Tasks {

    private Tasks() {
    }

    public static <TResult> Task<TResult> forResult(TResult result) {
        return new Task<TResult>(result);
    }
}
