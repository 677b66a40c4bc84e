/*
 * Holds build-identifying strings as constants, read statically with no instance needed.
 */
package com.garrivan.localnews145;

public class BuildInfo {

	public static final String timeStamp = "September 22 2010";
	
	public static final String revisionNumber = "596";
	
}
