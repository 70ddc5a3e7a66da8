// Stand-in for Google Play services' OptionalPendingResult: a result that is either ready now or handed to a
// callback.
package com.google.android.gms.common.api;

public final class OptionalPendingResult<R extends Result> {
    private final R result;
    private final boolean done;

    public OptionalPendingResult(R result, boolean done) {
        this.result = result;
        this.done = done;
    }

    public boolean isDone() {
        return done;
    }

    public R get() {
        return result;
    }

    /**
     * Calls back at once, even when not done, unlike the real one.
     */
    public void setResultCallback(ResultCallback<? super R> callback) {
        callback.onResult(result);
    }
}
