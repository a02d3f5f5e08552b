package com.liferay.portal.kernel.exception;

/**
 * Stands in for the portal's API: the checked exception of its services.
 */
public class PortalException extends Exception {

	public PortalException(String message) {
		super(message);
	}

}
