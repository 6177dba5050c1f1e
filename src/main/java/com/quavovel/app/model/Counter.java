/*
 * An immutable wrapper around one int, set once by the constructor and only read afterwards.
 */
package com.quavovel.app.model;

/**
 * A sticker chosen on the picture editor; the value is its drawable resource id.
 */
public class Counter {
    private final int value;

    public Counter(int value) {
        this.value = value;
    }

    public int getValue() {
        return value;
    }
}
