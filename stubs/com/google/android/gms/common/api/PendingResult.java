// Stand-in for Google Play Services common.api (com.google.android.gms.common.api): a result that is delivered later on the main thread.
package com.google.android.gms.common.api;

import android.os.Handler;
import android.os.Looper;

public abstract class PendingResult<R extends Result> {

    /** Works out the result; runs when the result is delivered. */
    protected abstract R createResult();

    /** The callback gets the result on the main thread, after the current message. */
    public void setResultCallback(final ResultCallback<? super R> callback) {
        new Handler(Looper.getMainLooper()).post(new Runnable() {
            @Override
            public void run() {
                callback.onResult(createResult());
            }
        });
    }
}
