/*
 * Runs each test on a fresh Configuration Admin and in-memory role service, adding roles through
 * the example's addRole so each starts with two notification configurations. Assertions compare a
 * sorted snapshot of all configurations, each written as role name, companyId and change count, so
 * they show both which configurations survive and how often the hook updated them.
 */
package com.liferay.knowledge.base.internal;

import aQute.bnd.annotation.metatype.Configurable;

import com.liferay.knowledge.base.configuration.KBCompanyNotificationRoleConfiguration;
import com.liferay.knowledge.base.configuration.KBGroupNotificationRoleConfiguration;
import com.liferay.knowledge.base.example.KBNotificationRoleExample;
import com.liferay.knowledge.base.internal.wrapper.RoleLocalServiceHook;
import com.liferay.portal.kernel.exception.PortalException;
import com.liferay.portal.kernel.model.Role;
import com.liferay.portal.kernel.service.InMemoryRoleLocalService;

import java.util.ArrayList;
import java.util.Collections;
import java.util.Dictionary;
import java.util.Hashtable;
import java.util.List;

import org.junit.Assert;
import org.junit.Before;
import org.junit.Test;

import org.osgi.service.cm.Configuration;
import org.osgi.service.cm.ConfigurationAdmin;

/**
 * Tests that the declared notification role configurations are read back, and that they follow a
 * role through the hook when it is renamed or deleted.
 */
public class KBNotificationRoleTest {

	@Before
	public void setUp() throws Exception {
		_configurationAdmin = KBNotificationRoleExample.startConfigurationAdmin();
		_roleLocalServiceHook = KBNotificationRoleExample.createHook(_roleLocalService, _configurationAdmin);
	}

	@Test
	public void testDeleteRole() throws Exception {
		Role otherRole = _addRole("Owners", 3);
		// Deleting Editors straight from the service, bypassing the hook, leaves its
		// configurations behind, so the hook's later delete of this role must throw.
		Role unstoredRole = _addRole("Editors", 1);

		_roleLocalService.deleteRole(unstoredRole);

		// This configuration has no properties, so it shows as null null in the snapshot; the role
		// named null below must not match it.
		_configurationAdmin.createFactoryConfiguration(
			KBGroupNotificationRoleConfiguration.class.getName() + ".scoped", null).update(new Hashtable<>());

		String configurations = _getConfigurations();

		// The snapshot predates Authors and Site Owners, so the final assertion expects their
		// configurations gone while those of Owners (type 3), Editors and the empty one stay.
		_roleLocalServiceHook.deleteRole(_addRole("Authors", 1));
		_roleLocalServiceHook.deleteRole(_addRole("Site Owners", 2));
		_roleLocalServiceHook.deleteRole(otherRole);
		_roleLocalServiceHook.deleteRole(_roleLocalService.addRole("null", 1));

		try {
			_roleLocalServiceHook.deleteRole(unstoredRole);

			// AssertionError is no PortalException, so this failure escapes the catch.
			Assert.fail();
		}
		catch (PortalException portalException) {
			Assert.assertEquals(configurations, _getConfigurations());
		}
	}

	@Test
	public void testGetConfigurationBeanClass() throws Exception {
		_addRole("Editors", 1);

		Assert.assertEquals("Editors", _read(KBCompanyNotificationRoleConfiguration.class).notificationRoleName());
		Assert.assertEquals("Editors", _read(KBGroupNotificationRoleConfiguration.class).notificationRoleName());
	}

	@Test
	public void testUpdateRole() throws Exception {
		Role role = _addRole("Editors", 2);

		for (Configuration configuration : _configurationAdmin.listConfigurations(null)) {
			Dictionary<String, Object> properties = configuration.getProperties();

			properties.put("companyId", 20L);

			configuration.update(properties);
		}

		Role otherRole = _addRole("Owners", 3);

		_roleLocalServiceHook.updateRole(role.getRoleId(), "Authors", null, null, null, null);
		_roleLocalServiceHook.updateRole(otherRole.getRoleId(), "Admins", null, null, null, null);

		// Editors' configurations reach 4: the 2 Owners shows from creation, plus the companyId
		// update, plus this rename; Owners stays at 2, so renaming it to Admins left its
		// configurations alone.
		Assert.assertEquals("[Authors 20 4, Authors 20 4, Owners null 2, Owners null 2]", _getConfigurations());

		// role is a copy from the service, so setName stores nothing itself; over the two calls
		// below the count moves only from 4 to 5.
		role.setName("Reviewers");

		_roleLocalServiceHook.updateRole(role);
		_roleLocalServiceHook.updateRole(role.getRoleId(), "Reviewers", null, null, null, null);

		Assert.assertEquals("[Owners null 2, Owners null 2, Reviewers 20 5, Reviewers 20 5]", _getConfigurations());
	}

	private Role _addRole(String name, int type) throws Exception {
		return KBNotificationRoleExample.addRole(_roleLocalService, _configurationAdmin, name, type);
	}

	private String _getConfigurations() throws Exception {
		List<String> configurations = new ArrayList<>();

		for (Configuration configuration : _configurationAdmin.listConfigurations(null)) {
			Dictionary<String, Object> properties = configuration.getProperties();

			configurations.add(
				properties.get("notificationRoleName") + " " + properties.get("companyId") + " " +
					configuration.getChangeCount());
		}

		// Sorting keeps the result independent of the order listConfigurations returns.
		Collections.sort(configurations);

		return configurations.toString();
	}

	private <T> T _read(Class<T> clazz) throws Exception {
		// listConfigurations gives null when nothing matches, so a role must be added first;
		// createConfigurable then answers the interface's methods from the properties.
		return Configurable.createConfigurable(
			clazz,
			_configurationAdmin.listConfigurations(
				"(service.factoryPid=" + clazz.getName() + ".scoped)")[0].getProperties());
	}

	private ConfigurationAdmin _configurationAdmin;
	private final InMemoryRoleLocalService _roleLocalService = new InMemoryRoleLocalService();
	private RoleLocalServiceHook _roleLocalServiceHook;

}
