// Stands in for com.easemob.EMConnectionListener of the EaseMob chat SDK 2.x: told when the chat connection comes and goes.
package com.easemob;

public interface EMConnectionListener {
    void onConnected();

    void onDisconnected(int error);
}
