/*
 * Static wrapper over the private SharedPreferences file "OUTMAN". init must run before any getter
 * or setter, because prefs and editor are null until then. All setters share one editor and commit
 * synchronously after each write.
 */
package com.quavovel.app.util;

import android.content.Context;
import android.content.SharedPreferences;

public class PreferenceStore {
	private static SharedPreferences prefs;
	  private static SharedPreferences.Editor editor;

	  public static String getString(String name)
	  {
	    // Returns null when the key is absent.
	    return prefs.getString(name, null);
	  }

	  public static void init(Context context)
	  {
	    prefs = context.getSharedPreferences("OUTMAN", 0);

	    editor = prefs.edit();
	    editor.commit();
	  }

	  public static void putString(String name, String value)
	  {
	    editor.putString(name, value);
	    editor.commit();
	  }

	  public static boolean getBooleanOrDefault(String name, boolean defultValue)
	  {
	    return prefs.getBoolean(name, defultValue);
	  }

	  public static void putBoolean(String name, boolean value)
	  {
	    editor.putBoolean(name, value);
	    editor.commit();
	  }

	  public static boolean getBoolean(String name)
	  {
	    return prefs.getBoolean(name, false);
	  }
}
