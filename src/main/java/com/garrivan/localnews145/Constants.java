/*
 * Holds compile-time flags and shared values: feature and debug switches, version strings, a
 * request code for picking a station, a default tracking hierarchy and option-menu item ids. These
 * are static final constants, so the compiler inlines them into callers, which must be recompiled
 * when a value changes.
 */
package com.garrivan.localnews145;

public class Constants {

	public static final boolean PROFILE_PERFORMANCE = true;
	public static final boolean USE_MOVIE_INFO_VIEW = false;
	public static final boolean USE_WEB_BASED_EMAIL = true;
	
	public static final boolean DEBUG = false;
	public static final boolean DEBUG_DORRIVAN = false;
	public static final String APP_VERSIONSTR = "1.1.6";
	public static final String WAP_VERSIONSTR = "1.1.0";
	
    public static final int PICK_STATION_REQUEST = 1;

    public static final String DORRIVAN_DEFAULT_HIERARCHY = "lsn,android,index";
    
    // Menu items
    public static final int MENU_DELETE_ALL = 0;
    public static final int MENU_DELETE_SELECTED = 1;
    public static final int MENU_POP_TO_ROOT = 2;
    public static final int MENU_REFRESH = 3;
	public static final int MENU_SETTINGS = 4;
}
