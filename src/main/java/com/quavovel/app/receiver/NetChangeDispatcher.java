/*
 * Keeps a list of NetChangeListener objects and passes each connected or disconnected event to
 * every one of them in list order. NetChangeReceiver calls the notify methods.
 */
package com.quavovel.app.receiver;

import java.util.ArrayList;
import java.util.List;

public class NetChangeDispatcher {
    private List<NetChangeListener> listeners;

    public NetChangeDispatcher() {
        listeners = new ArrayList<NetChangeListener>();
    }

    protected void notifyDisconnected() {
        for (NetChangeListener listener : listeners) {
            listener.onNetDisconnected();
        }
    }

    protected void notifyConnected() {
        for (NetChangeListener listener : listeners) {
            listener.onNetConnected();
        }
    }
}
