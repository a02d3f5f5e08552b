package com.liferay.portal.kernel.log;

/**
 * Stands in for the portal's API: a log.
 */
public interface Log {

	public void error(Object message);

	public void warn(Object message);

}
