/*
 * Name and avatar address of one chat head; removal matches entries on both.
 */
package com.quavovel.app.view;

public class ChatHead {
    public String name;
    public String avatar;

    public ChatHead() {
    }
}
