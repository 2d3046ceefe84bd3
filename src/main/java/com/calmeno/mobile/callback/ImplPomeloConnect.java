/*
 * Connection contract: first connect, login connect with a type and uid, reconnect and close.
 */
package com.calmeno.mobile.callback;

public interface ImplPomeloConnect {
    void firstConnect();

    void loginConnect(String type, int uid);

    void reConnect();

    void close();
}
