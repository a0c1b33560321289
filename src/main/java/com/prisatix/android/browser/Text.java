/*
 * Looks up UI strings in a map that initialize fills with the German pairs when the device
 * language is "de" and leaves empty otherwise. initialize must run before get for German to show.
 */
package com.prisatix.android.browser;

import com.prisatix.android.Tools;

import java.util.HashMap;

/**
 * The browser's texts in the device language; a text without a translation stays as it is.
 */
public class Text {
	protected static final String[][] GERMAN={
		{"Help", "Hilfe"}, {"Settings", "Einstellungen"}, {"All Apps", "Alle Apps"},
		{"Go to Bookmark", "Zum Lesezeichen"}, {"Set Bookmark", "Lesezeichen setzen"},
		{"Set Wallpaper", "Als Hintergrundbild"}, {"Web Link", "Weblink"},
		{"Table of Contents", "Inhaltsverzeichnis"}, {"Introduction", "Einleitung"}};

	protected static HashMap<String, String> s_texts=new HashMap<String, String>();

	public static void initialize() {
		// Cleared first, so a second call on a device that isn't German drops the earlier
		// translations.
		s_texts.clear();
		if(Tools.getLanguage().equals("de"))
			for(String[] translation : GERMAN) s_texts.put(translation[0], translation[1]);
	}

	public static String get(String text) {
		String translation=s_texts.get(text);
		// get("Help") gives "Hilfe" on a German device and "Help" elsewhere, as does any string
		// not in the map.
		return (translation==null) ? text : translation;
	}
}
