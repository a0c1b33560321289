/*
 * Opens BackButtonTextActivity with a help text on the browser's buttons, taps, long presses and
 * menu, under a title translated through Text.
 */
package com.prisatix.android.browser;

import android.os.Bundle;

import com.prisatix.android.BackButtonTextActivity;

/**
 * Tells how to use the browser.
 */
public class HelpActivity extends BackButtonTextActivity {
	protected static final String HELP_TEXT=
		">> shows the next item, << the previous one and |< the first one.\n\n"
		+"? shows more about the current item, where there is more.\n\n"
		+"A tap on the upper half of the picture or text goes forward, on the lower half back.\n\n"
		+"A long press hides the buttons, and another one shows them again.\n\n"
		+"The menu sets a bookmark and goes to it, opens the settings for the text, sets the picture as wallpaper and opens the item's web link.";

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		// The extras must be on the intent before super.onCreate, which reads them there; only the
		// title is translated.
		getIntent().putExtra(EXTRA_TITLE, Text.get("Help")).putExtra(EXTRA_TEXT, HELP_TEXT);
		super.onCreate(savedInstanceState);
	}
}
