/*
 * Base callback with empty hooks for connection and disconnection. Subclasses override only the
 * events they need.
 */
package com.quavovel.app.receiver;

public class NetChangeListener {

    public NetChangeListener(){}

    public void onNetConnected(){}

    public void onNetDisconnected(){}
}
