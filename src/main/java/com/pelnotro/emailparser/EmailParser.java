package com.pelnotro.emailparser;

import android.util.Patterns;

/**
 * Syntactic check of e-mail addresses typed by the user.
 */
public class EmailParser {

	private static EmailParser _instance = null;

	private EmailParser() {
	}

	public static synchronized EmailParser getInstance() {
		if (_instance == null)
			_instance = new EmailParser();
		return _instance;
	}

	/** Returns false for null, "" and anything that is not a well-formed address. */
	public boolean isValidEmail(String email) {
		return email != null && Patterns.EMAIL_ADDRESS.matcher(email).matches();
	}
}
