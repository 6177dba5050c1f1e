/*
 * Tests that every bit of the flag is set; for example, state 6 with flag 2 gives true.
 */
package com.quavovel.app.util;

public class BitUtils {

	public static boolean hasFlag(int state,int flag)
	  {
	    return (state & flag) == flag;
	  }
}
