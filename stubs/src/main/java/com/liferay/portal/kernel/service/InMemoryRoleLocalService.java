package com.liferay.portal.kernel.service;

import com.liferay.portal.kernel.exception.PortalException;
import com.liferay.portal.kernel.model.Role;

import java.util.HashMap;
import java.util.Locale;
import java.util.Map;

/**
 * Stands in for the portal's role service: keeps roles in memory and, like a database, hands out
 * copies, so that edits reach the store only through {@link #updateRole(Role)}.
 */
public class InMemoryRoleLocalService implements RoleLocalService {

	/**
	 * Unlike the portal's service, which throws DuplicateRoleException for a name already used in
	 * the company, this stub stores any name, duplicates included, and numbers roles 1, 2, 3 in
	 * order.
	 */
	public Role addRole(String name, int type) {
		return updateRole(new RoleImpl(++_lastRoleId, name, type));
	}

	@Override
	public Role deleteRole(Role role) throws PortalException {
		_getRole(role.getRoleId());

		return _roles.remove(role.getRoleId());
	}

	@Override
	public Role fetchRole(long roleId) {
		Role role = _roles.get(roleId);

		return (role == null) ? null : _copy(role);
	}

	@Override
	public Role updateRole(
			long roleId, String name, Map<Locale, String> titleMap, Map<Locale, String> descriptionMap,
			String subtype, ServiceContext serviceContext)
		throws PortalException {

		Role role = _getRole(roleId);

		role.setName(name);

		return _copy(role);
	}

	@Override
	public Role updateRole(Role role) {
		_roles.put(role.getRoleId(), _copy(role));

		return _copy(role);
	}

	private Role _copy(Role role) {
		return new RoleImpl(role.getRoleId(), role.getName(), role.getType());
	}

	private Role _getRole(long roleId) throws PortalException {
		Role role = _roles.get(roleId);

		if (role == null) {
			throw new PortalException("No role " + roleId);
		}

		return role;
	}

	private long _lastRoleId;
	private final Map<Long, Role> _roles = new HashMap<>();

	/**
	 * A stored role.
	 */
	private static class RoleImpl implements Role {

		public RoleImpl(long roleId, String name, int type) {
			_roleId = roleId;
			_name = name;
			_type = type;
		}

		@Override
		public String getName() {
			return _name;
		}

		@Override
		public long getRoleId() {
			return _roleId;
		}

		@Override
		public int getType() {
			return _type;
		}

		@Override
		public void setName(String name) {
			_name = name;
		}

		private String _name;
		private final long _roleId;
		private final int _type;

	}

}
