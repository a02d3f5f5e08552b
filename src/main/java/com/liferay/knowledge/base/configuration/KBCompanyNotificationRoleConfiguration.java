package com.liferay.knowledge.base.configuration;

/**
 * The company's notification role.
 */
public interface KBCompanyNotificationRoleConfiguration {

	/**
	 * Read by bnd's Configurable from the notificationRoleName property of a configuration.
	 */
	public String notificationRoleName();

}
