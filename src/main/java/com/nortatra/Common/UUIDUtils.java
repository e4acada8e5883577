/*
 * Parses a UUID string, returning null for null input instead of throwing.
 */
package com.nortatra.Common;

import java.util.UUID;

public class UUIDUtils {	
	public static UUID fromString(String input) {
		if (input == null)
			return null;
		
		return UUID.fromString(input);
	}
}
