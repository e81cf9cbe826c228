/*
 * Contract taking a response string and reporting a boolean result.
 */
package com.ixdazo.http;

public interface HttpCallBack {
    boolean handleStr(String data);
}
