package com.liferay.portal.kernel.settings.definition;

/**
 * Stands in for the portal's API: declares a configuration interface to the
 * settings framework.
 */
public interface ConfigurationBeanDeclaration {

	public Class<?> getConfigurationBeanClass();

}
