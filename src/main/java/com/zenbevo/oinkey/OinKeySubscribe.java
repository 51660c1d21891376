/*
 * Receiver for SDK messages, each a method name with string data; it is set through
 * Oinkey.addSubscriber.
 */
package com.zenbevo.oinkey;

/**
 * OinKey订阅者
 */
public interface OinKeySubscribe {
    void onMessage(String methodName, String data);
}
