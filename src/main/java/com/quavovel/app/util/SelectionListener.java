/*
 * Receives the Counter item whose highlight overlay was removed, as reported by
 * HighlightRemoveListener.
 */
package com.quavovel.app.util;

import com.quavovel.app.model.Counter;

public interface SelectionListener {

    public void onItemSelected(Counter item);
}
