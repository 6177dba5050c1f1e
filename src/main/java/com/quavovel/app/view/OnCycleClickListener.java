/*
 * Callback for a tap on a cycle view page; position is the zero-based index of the real page.
 */
package com.quavovel.app.view;

public interface OnCycleClickListener {
    void onClick(int position);
}
