/*
 * Callback pair that receives an int connection state and an int connection type.
 */
package com.calmeno.mobile.callback;

public interface IConnectInfo {
    void getConnectInfo(int state);
    void getConnectType(int type);
}
