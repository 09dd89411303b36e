package com.ralderia.security.standard;

/**
 * What a password field accepts: the printable ASCII characters.
 */
class PasswordInput {
	static final char[] ACCEPTED_CHARS = new char[95];

	static {
		for (int i = 0; i < ACCEPTED_CHARS.length; i++)
			ACCEPTED_CHARS[i] = (char) (' ' + i);
	}
}
