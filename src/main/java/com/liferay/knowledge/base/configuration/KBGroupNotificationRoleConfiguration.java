package com.liferay.knowledge.base.configuration;

/**
 * The site's notification role.
 */
public interface KBGroupNotificationRoleConfiguration {

	/**
	 * Read by bnd's Configurable from the notificationRoleName property of a configuration.
	 */
	public String notificationRoleName();

}
