/*
 * Run-time checks: a false condition throws AssertionError carrying the message.
 */
package com.telvarix.apex.debug;

public class Debug {
	public static void ASSERT(boolean condition, String message) {
		if (!condition)
			throw new AssertionError(message);
	}

	public static void REQUIRE(boolean condition, String message) {
		if (!condition)
			throw new AssertionError(message);
	}
}
