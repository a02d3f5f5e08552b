package com.liferay.portal.kernel.service;

import com.liferay.portal.kernel.exception.PortalException;
import com.liferay.portal.kernel.model.Role;

import java.util.Locale;
import java.util.Map;

/**
 * Stands in for the portal's API: a role service that hands each call on to the service it wraps.
 */
public class RoleLocalServiceWrapper implements RoleLocalService, ServiceWrapper {

	public RoleLocalServiceWrapper(RoleLocalService roleLocalService) {
		_roleLocalService = roleLocalService;
	}

	@Override
	public Role deleteRole(Role role) throws PortalException {
		return _roleLocalService.deleteRole(role);
	}

	@Override
	public Role fetchRole(long roleId) {
		return _roleLocalService.fetchRole(roleId);
	}

	@Override
	public Role updateRole(
			long roleId, String name, Map<Locale, String> titleMap, Map<Locale, String> descriptionMap,
			String subtype, ServiceContext serviceContext)
		throws PortalException {

		return _roleLocalService.updateRole(roleId, name, titleMap, descriptionMap, subtype, serviceContext);
	}

	@Override
	public Role updateRole(Role role) {
		return _roleLocalService.updateRole(role);
	}

	/**
	 * The portal's ServiceWrapper also declares getWrappedService, which this stub and its wrapper
	 * lack.
	 */
	public void setWrappedService(RoleLocalService roleLocalService) {
		_roleLocalService = roleLocalService;
	}

	private RoleLocalService _roleLocalService;

}
