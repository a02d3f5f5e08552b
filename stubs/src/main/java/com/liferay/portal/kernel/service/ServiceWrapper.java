package com.liferay.portal.kernel.service;

/**
 * Stands in for the portal's API: the type under which a service wrapper is
 * registered.
 */
public interface ServiceWrapper {
}
