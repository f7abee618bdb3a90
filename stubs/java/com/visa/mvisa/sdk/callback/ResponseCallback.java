// Stand-in for the mVisa SDK library: only the members this app calls.
package com.visa.mvisa.sdk.callback;

/**
 * Hears the end of an SDK flow: its result, or that it timed out.
 */
public interface ResponseCallback<R, E, A> {
    void onSuccess(A activity, R response);

    void onFlowTimeOut(A activity, E error);
}
