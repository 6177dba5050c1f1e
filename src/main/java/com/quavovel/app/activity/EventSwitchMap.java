/*
 * Lookup table from EMNotifierEvent.Event ordinals to case numbers for a switch over event types:
 * EventNewMessage maps to 1 and every other event stays 0.
 */
package com.quavovel.app.activity;

import com.easemob.EMNotifierEvent;

class EventSwitchMap
{
  static final int $SwitchMap$com$easemob$EMNotifierEvent$Event[];

  static 
  {
    $SwitchMap$com$easemob$EMNotifierEvent$Event = new int[EMNotifierEvent.Event.values().length];
    // If the Event enum at run time has no EventNewMessage, the NoSuchFieldError is swallowed and
    // all entries stay 0.
    try
    {
      $SwitchMap$com$easemob$EMNotifierEvent$Event[EMNotifierEvent.Event.EventNewMessage.ordinal()] = 1;
    }
    catch (NoSuchFieldError nosuchfielderror) { }
  }
}
