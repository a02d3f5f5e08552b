/*
 * Wraps the portal role service so that deleting or renaming a role of type 1 or 2 deletes, or
 * rewrites to the new name, the knowledge base notification-role configurations that name it. The
 * update methods read the old name before delegating and compare it with the resulting name.
 * Matching configurations come from ConfigurationAdmin: the scoped factory instances of both the
 * company and group configuration classes are filtered on their "notificationRoleName" property.
 * Errors on a single configuration are logged and skipped, so the role operation still returns its
 * result.
 */
package com.liferay.knowledge.base.internal.wrapper;

import com.liferay.knowledge.base.configuration.KBCompanyNotificationRoleConfiguration;
import com.liferay.knowledge.base.configuration.KBGroupNotificationRoleConfiguration;
import com.liferay.portal.kernel.exception.PortalException;
import com.liferay.portal.kernel.log.Log;
import com.liferay.portal.kernel.log.LogFactoryUtil;
import com.liferay.portal.kernel.model.Role;
import com.liferay.portal.kernel.service.RoleLocalService;
import com.liferay.portal.kernel.service.RoleLocalServiceWrapper;
import com.liferay.portal.kernel.service.ServiceContext;
import com.liferay.portal.kernel.service.ServiceWrapper;
import com.liferay.portal.kernel.util.Validator;

import java.io.IOException;
import java.util.ArrayList;
import java.util.Dictionary;
import java.util.List;
import java.util.Locale;
import java.util.Map;

import org.osgi.service.cm.Configuration;
import org.osgi.service.cm.ConfigurationAdmin;
import org.osgi.service.component.annotations.Component;
import org.osgi.service.component.annotations.Reference;

@Component(immediate = true, service = ServiceWrapper.class)
public class RoleLocalServiceHook extends RoleLocalServiceWrapper {

    private static final Log _log = LogFactoryUtil.getLog(RoleLocalServiceWrapper.class);

    /**
     * Passes null as the wrapped service; the real service arrives later through serviceSetter
     * when OSGi binds the reference, so nothing may delegate before that.
     */
    public RoleLocalServiceHook() {
        super(null);
    }

    /**
     * With unbind set to "-" no unbind method is used; the wrapped service is set once at binding.
     */
    @Reference(unbind = "-")
    private void serviceSetter(RoleLocalService roleLocalService) {
        setWrappedService(roleLocalService);
    }

    @Override
    public Role deleteRole(Role role) throws PortalException {
        // Delegates first, so configurations are removed only after the deletion succeeded; a
        // PortalException propagates and leaves them untouched.
        Role deleted = super.deleteRole(role);
        removeConfigurationsIfNeeded(deleted);
        return deleted;
    }

    @Override
    public Role updateRole(
        long roleId, String name, Map<Locale, String> titleMap, Map<Locale, String> descriptionMap, String subtype, ServiceContext serviceContext)
        throws PortalException {
        // The old name must be read before the update, because afterwards fetchRole would return
        // the new name; renaming "Editors" to "Reviewers" gives oldName "Editors".
        String oldName = getOldName(roleId);
        Role updated = super.updateRole(roleId, name, titleMap, descriptionMap, subtype, serviceContext);
        updateConfigurationsIfNeeded(updated, oldName);
        return updated;
    }

    @Override
    public Role updateRole(Role role) {
        // Read before delegating for the same reason as in the other updateRole overload.
        String oldName = getOldName(role.getRoleId());
        Role updated = super.updateRole(role);
        updateConfigurationsIfNeeded(role, oldName);
        return updated;
    }

    private String getOldName(long roleId) {
        // Yields null when no role has this id, and a null old name later matches no
        // configuration.
        Role role = super.fetchRole(roleId);
        if (Validator.isNotNull(role)) {
            return role.getName();
        }
        return null;
    }

    private void removeConfigurationsIfNeeded(Role deleted) {
        // Only regular (1) and site (2) roles can be notification roles
        if (deleted.getType() != 1 && deleted.getType() != 2)
            return;
        List<Configuration> configurationsWithDeletedRole = getConfigInstancesUsingRoleName(deleted.getName());
        for (Configuration config : configurationsWithDeletedRole) {
            try {
                // A failed delete is logged and the loop goes on with the remaining
                // configurations.
                config.delete();
            } catch (IOException e) {
                _log.error(e);
            }
        }
    }

    private void updateConfigurationsIfNeeded(Role updated, String oldName) {
        boolean isNotNotifiableRoleType = updated.getType() != 1
            && updated.getType() != 2;
        // Returns early for other role types or an unchanged name; a null oldName never equals the
        // name and then leads to an empty match list.
        if (isNotNotifiableRoleType || updated.getName().equals(oldName)) {
            return;
        }
        List<Configuration> configurationsForUpdate = getConfigInstancesUsingRoleName(oldName);
        for (Configuration configuration : configurationsForUpdate) {
            Dictionary<String, Object> props;
            try {
                props = configuration.getProperties();
                if (Validator.isNull(props)) {
                    _log.error("Configuration (pid=" + configuration.getPid() + ") properties is null.");
                    continue;
                }
            } catch (Exception e) {
                _log.error(e);
                continue;
            }
            // Only the role name entry is replaced; every other property is written back as it was
            // read.
            props.put("notificationRoleName", updated.getName());
            try {
                configuration.update(props);
            } catch (IOException e) {
                _log.error(e);
            }
        }
    }

    /**
     * Injected by OSGi and used only to list the scoped factory configurations.
     */
    @Reference
    private ConfigurationAdmin configurationAdmin;

    private List<Configuration> getConfigInstancesUsingRoleName(String roleName) {
        // A null or empty name returns an empty list without querying ConfigurationAdmin.
        if (Validator.isNull(roleName)) {
            return new ArrayList<>();
        }
        Configuration[] companyConfigs = getScopedConfigurationInstances(
            KBCompanyNotificationRoleConfiguration.class);
        Configuration[] groupConfigs = getScopedConfigurationInstances(KBGroupNotificationRoleConfiguration.class);
        List<Configuration> companyRoleConfigs = filterRoleNameConfigs(roleName, companyConfigs);
        List<Configuration> groupRoleConfigs = filterRoleNameConfigs(roleName, groupConfigs);
        // Company matches come first, then group matches, in one list.
        companyRoleConfigs.addAll(groupRoleConfigs);
        return companyRoleConfigs;
    }

    private List<Configuration> filterRoleNameConfigs(String roleName, Configuration[] configurations) {
        List<Configuration> configurationList = new ArrayList<>();
        // listConfigurations yields null when nothing matches the filter, hence this check.
        if (Validator.isNotNull(configurations)) {
            for (Configuration config : configurations) {
                Dictionary<String, Object> properties = null;
                try {
                    properties = config.getProperties();
                } catch (Exception e) {
                    _log.warn(e);
                }
                if (Validator.isNull(properties)) {
                    continue;
                }
                Object notificationRoleName = properties.get("notificationRoleName");
                // The comparison is exact and case-sensitive, and a missing or non-string property
                // never matches.
                if (roleName.equals(notificationRoleName)) {
                    configurationList.add(config);
                }
            }
        }
        return configurationList;
    }

    private Configuration[] getScopedConfigurationInstances(Class<?> clazz) {
        // For KBGroupNotificationRoleConfiguration this gives
        // "(service.factoryPid=com.liferay.knowledge.base.configuration.KBGroupNotificationRoleConfiguration.scoped)",
        // matching only the scoped factory instances.
        String filter = String.format("(service.factoryPid=%s.scoped)", clazz.getName());
        try {
            return configurationAdmin.listConfigurations(filter);
        } catch (Exception e) {
            _log.error(e);
            // On failure this class contributes no matches, so the other class is still searched.
            return new Configuration[0];
        }
    }

}
