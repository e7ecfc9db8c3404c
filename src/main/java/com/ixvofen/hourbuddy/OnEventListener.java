/*
 * Carries back either a result through onSuccess or an error text through onFailure; DaoAsync only
 * ever calls onSuccess.
 */
package com.ixvofen.hourbuddy;

/**
 * Callback for work done off the caller's thread.
 */
public interface OnEventListener<T> {
    void onSuccess(T result);

    void onFailure(String error);
}
