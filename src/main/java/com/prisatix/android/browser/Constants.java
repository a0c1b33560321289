/*
 * Holds the preference keys for the user bookmark and the internal bookmark, each split into an
 * item index and a text offset, plus the distinct option-menu item ids that BrowserActivity's menu
 * handler switches on.
 */
package com.prisatix.android.browser;

public class Constants {
	public static final String KEY_BOOKMARK_ITEM="BookmarkItem";
	public static final String KEY_BOOKMARK_TEXT_OFFSET="BookmarkTextOffset";
	public static final String KEY_INTERNAL_BOOKMARK_ITEM="InternalBookmarkItem";
	public static final String KEY_INTERNAL_BOOKMARK_TEXT_OFFSET="InternalBookmarkTextOffset";
	public static final int MENU_ITEM_ID_HELP=1;
	public static final int MENU_ITEM_ID_SETTINGS=2;
	public static final int MENU_ITEM_ID_ALL_PRISATIX_APPS=3;
	public static final int MENU_ITEM_ID_SET_WALLPAPER=4;
	public static final int MENU_ITEM_ID_GO_TO_WEB_LINK=5;
	public static final int MENU_ITEM_ID_GO_TO_BOOKMARK=6;
	public static final int MENU_ITEM_ID_SET_BOOKMARK=7;
}
