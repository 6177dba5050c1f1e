// Stands in for com.easemob.EMEventListener of the EaseMob chat SDK 2.x: receives chat events such as a new message.
package com.easemob;

public interface EMEventListener {
    void onEvent(EMNotifierEvent event);
}
