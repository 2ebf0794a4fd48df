/*
 * Stand-in for MobSDK's OperationCallback (the SDK is not served here): told when an SDK operation
 * completes or fails.
 */
package com.mob;

public abstract class OperationCallback<T> {
    public void onComplete(T data) {
    }

    public void onFailure(Throwable throwable) {
    }
}
