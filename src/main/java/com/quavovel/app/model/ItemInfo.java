/*
 * A mutable pair of texts with no logic of its own.
 */
package com.quavovel.app.model;

/**
 * An entry of the department list.
 */
public class ItemInfo {
    public String title;
    public String subtitle;
}
