package com.liferay.portal.kernel.service;

import com.liferay.portal.kernel.exception.PortalException;
import com.liferay.portal.kernel.model.Role;

import java.util.Locale;
import java.util.Map;

/**
 * Stands in for the portal's API: the role service.
 */
public interface RoleLocalService {

	/**
	 * Keeps four of the portal interface's many methods.
	 */
	public Role deleteRole(Role role) throws PortalException;

	public Role fetchRole(long roleId);

	public Role updateRole(
			long roleId, String name, Map<Locale, String> titleMap, Map<Locale, String> descriptionMap,
			String subtype, ServiceContext serviceContext)
		throws PortalException;

	public Role updateRole(Role role);

}
