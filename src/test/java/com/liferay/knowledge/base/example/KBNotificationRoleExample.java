/*
 * Sets up an OSGi framework with Configuration Admin and a hook over an in-memory role service,
 * then stores roles along with their notification role configurations. startConfigurationAdmin
 * must run first, since it sets the static _framework that main stops and yields the
 * ConfigurationAdmin that createHook and addRole share. addRole creates each role's configurations
 * before the role itself, so the hook's later updateRole and deleteRole calls find configurations
 * already holding the role's name.
 */
package com.liferay.knowledge.base.example;

import com.liferay.knowledge.base.internal.settings.definition.KBCompanyNotificationRoleConfigurationBeanDeclaration;
import com.liferay.knowledge.base.internal.settings.definition.KBGroupNotificationRoleConfigurationBeanDeclaration;
import com.liferay.knowledge.base.internal.wrapper.RoleLocalServiceHook;
import com.liferay.portal.kernel.model.Role;
import com.liferay.portal.kernel.service.InMemoryRoleLocalService;
import com.liferay.portal.kernel.service.RoleLocalService;
import com.liferay.portal.kernel.settings.definition.ConfigurationBeanDeclaration;

import java.lang.reflect.Field;
import java.lang.reflect.Method;
import java.nio.file.Files;
import java.util.Dictionary;
import java.util.HashMap;
import java.util.Hashtable;
import java.util.Map;
import java.util.ServiceLoader;

import org.apache.felix.cm.PersistenceManager;
import org.osgi.framework.BundleContext;
import org.osgi.framework.Constants;
import org.osgi.framework.launch.Framework;
import org.osgi.framework.launch.FrameworkFactory;
import org.osgi.service.cm.Configuration;
import org.osgi.service.cm.ConfigurationAdmin;

/**
 * Does the portal's part: starts OSGi with Configuration Admin, joins the hook to it and to the role
 * service as the component runtime does, then renames one role and deletes another.
 */
public class KBNotificationRoleExample {

	/**
	 * Each role gets one configuration per declaration, two in all, both holding its name; in a
	 * fresh service addRole(..., "Editors", 1) thus leaves two configurations and a stored role
	 * with id 1.
	 */
	public static Role addRole(
			InMemoryRoleLocalService roleLocalService, ConfigurationAdmin configurationAdmin, String name, int type)
		throws Exception {

		for (ConfigurationBeanDeclaration configurationBeanDeclaration : new ConfigurationBeanDeclaration[] {
				new KBCompanyNotificationRoleConfigurationBeanDeclaration(),
				new KBGroupNotificationRoleConfigurationBeanDeclaration()
			}) {

			Dictionary<String, Object> properties = new Hashtable<>();

			properties.put("notificationRoleName", name);

			// The factory pid is the declared class name plus .scoped, the pid the test's _read
			// filters on; a null location leaves the configuration not yet bound to any bundle.
			configurationAdmin.createFactoryConfiguration(
				configurationBeanDeclaration.getConfigurationBeanClass().getName() + ".scoped", null
			).update(properties);
		}

		return roleLocalService.addRole(name, type);
	}

	public static RoleLocalServiceHook createHook(
			RoleLocalService roleLocalService, ConfigurationAdmin configurationAdmin)
		throws Exception {

		RoleLocalServiceHook roleLocalServiceHook = new RoleLocalServiceHook();

		// Reflection reaches the hook's declared serviceSetter method and configurationAdmin
		// field; setAccessible lets both be used even where they are not public.
		Method method = RoleLocalServiceHook.class.getDeclaredMethod("serviceSetter", RoleLocalService.class);

		method.setAccessible(true);
		method.invoke(roleLocalServiceHook, roleLocalService);

		Field field = RoleLocalServiceHook.class.getDeclaredField("configurationAdmin");

		field.setAccessible(true);
		field.set(roleLocalServiceHook, configurationAdmin);

		return roleLocalServiceHook;
	}

	public static void main(String[] args) throws Exception {
		ConfigurationAdmin configurationAdmin = startConfigurationAdmin();
		InMemoryRoleLocalService roleLocalService = new InMemoryRoleLocalService();

		RoleLocalServiceHook roleLocalServiceHook = createHook(roleLocalService, configurationAdmin);

		Role role = addRole(roleLocalService, configurationAdmin, "Editors", 1);
		Role siteRole = addRole(roleLocalService, configurationAdmin, "Site Owners", 2);

		roleLocalServiceHook.updateRole(role.getRoleId(), "Authors", null, null, null, null);
		roleLocalServiceHook.deleteRole(siteRole);

		for (Configuration configuration : configurationAdmin.listConfigurations(null)) {
			System.out.println(
				configuration.getFactoryPid() + ": " + configuration.getProperties().get("notificationRoleName"));
		}

		_framework.stop();
	}

	public static ConfigurationAdmin startConfigurationAdmin() throws Exception {
		Map<String, String> properties = new HashMap<>();

		// A new temporary storage directory keeps each start from loading configurations persisted
		// by an earlier one.
		properties.put(Constants.FRAMEWORK_STORAGE, Files.createTempDirectory("felix").toString());
		// Exporting org.osgi.service.cm from the system bundle makes the Configuration Admin
		// bundle use this class's ConfigurationAdmin interface, so the service fetched below can
		// be returned as that type.
		properties.put(Constants.FRAMEWORK_SYSTEMPACKAGES_EXTRA, "org.osgi.service.cm;version=1.6.1");

		_framework = ServiceLoader.load(FrameworkFactory.class).iterator().next().newFramework(properties);

		_framework.start();

		BundleContext bundleContext = _framework.getBundleContext();

		bundleContext.installBundle(
			PersistenceManager.class.getProtectionDomain().getCodeSource().getLocation().toString()).start();

		return bundleContext.getService(bundleContext.getServiceReference(ConfigurationAdmin.class));
	}

	private static Framework _framework;

}
