/*
 * Callback base for the share dialog's three option icons; each method is an empty default, so a
 * caller overrides only the options it handles.
 */
package com.quavovel.app.c;

public abstract class ShareDialogListener {
  
  public void onOption1Click() {
  }

  public void onOption3Click() {
  }

  public void onOption2Click() {
  }
}
