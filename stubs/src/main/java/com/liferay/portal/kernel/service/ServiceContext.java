package com.liferay.portal.kernel.service;

/**
 * Stands in for the portal's API: the context of a service call.
 */
public class ServiceContext {
}
