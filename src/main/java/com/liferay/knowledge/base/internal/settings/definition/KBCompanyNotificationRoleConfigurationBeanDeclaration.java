/*
 * Registers the company-scoped knowledge base notification-role configuration interface as an OSGi
 * ConfigurationBeanDeclaration service, so the portal settings framework can resolve that
 * configuration bean class through getConfigurationBeanClass.
 */
package com.liferay.knowledge.base.internal.settings.definition;

import com.liferay.knowledge.base.configuration.KBCompanyNotificationRoleConfiguration;
import com.liferay.portal.kernel.settings.definition.ConfigurationBeanDeclaration;

import org.osgi.service.component.annotations.Component;

@Component(service = ConfigurationBeanDeclaration.class)
public class KBCompanyNotificationRoleConfigurationBeanDeclaration
	implements ConfigurationBeanDeclaration {

	@Override
	public Class<?> getConfigurationBeanClass() {
		return KBCompanyNotificationRoleConfiguration.class;
	}

}
