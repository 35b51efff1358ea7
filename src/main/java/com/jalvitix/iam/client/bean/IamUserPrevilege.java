/*
 * Grants a list of roles to one user within one application. The user is named by user ID plus
 * user source code, and the application by its unit code. The setter keeps the caller's list
 * rather than a copy, so later changes to that list show through getRoles.
 */
package com.jalvitix.iam.client.bean;

import java.io.Serializable;
import java.util.List;

/**
 * 授予用户在应用内的角色
 */
public class IamUserPrevilege implements Serializable {

	private static final long serialVersionUID = 2319724388333390735L;

	/** 用户名 */
	private String userId;

	/** 人员类型代码 */
	private String userSourceCode;

	/** 应用代码 */
	private String unitCode;

	/** 角色列表 */
	private List<String> roles;

	public String getUserId() {
		return userId;
	}

	public void setUserId(String userId) {
		this.userId = userId;
	}

	public String getUserSourceCode() {
		return userSourceCode;
	}

	public void setUserSourceCode(String userSourceCode) {
		this.userSourceCode = userSourceCode;
	}

	public String getUnitCode() {
		return unitCode;
	}

	public void setUnitCode(String unitCode) {
		this.unitCode = unitCode;
	}

	public List<String> getRoles() {
		return roles;
	}

	public void setRoles(List<String> roles) {
		this.roles = roles;
	}
}
