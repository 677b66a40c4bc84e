/*
 * Reports malformed properties input as an IOException. The cause constructor keeps only the
 * cause's text, not the cause object itself.
 */
package com.telvarix.apex.util;

import java.io.IOException;

public class InvalidPropertiesFormatException extends IOException {

	private static final long serialVersionUID = 335125574147502394L;

	public InvalidPropertiesFormatException(String message) {
		super(message);
	}

	public InvalidPropertiesFormatException(Throwable cause) {
		super(cause == null ? null: cause.toString());
	}

}
