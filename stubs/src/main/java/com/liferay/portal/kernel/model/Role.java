package com.liferay.portal.kernel.model;

/**
 * Stands in for the portal's API: a role.
 */
public interface Role {

	public String getName();

	public long getRoleId();

	public int getType();

	public void setName(String name);

}
