package com.liferay.portal.kernel.util;

/**
 * Stands in for the portal's API: null checks where an empty or blank string
 * counts as null.
 */
public class Validator {

	public static boolean isNotNull(Object object) {
		return !isNull(object);
	}

	public static boolean isNull(Object object) {
		// Unlike the portal's Validator, the text "null" is not null here.
		return (object == null) || ((object instanceof String) && ((String)object).trim().isEmpty());
	}

}
