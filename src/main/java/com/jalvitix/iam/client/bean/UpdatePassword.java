/*
 * Parameters for changing a password when the old one is known. The user is named by user ID plus
 * user source code, and the old and new passwords travel together. The bean neither compares them
 * nor checks the new one, and unlike ResetPassword it carries no one-time code.
 */
package com.jalvitix.iam.client.bean;

import java.io.Serializable;

/**
 * 修改密码参数
 */
public class UpdatePassword implements Serializable {

	private static final long serialVersionUID = 892723338049442008L;

	/** 用户名 */
	private String userId;

	/** 人员类型代码 */
	private String userSourceCode;

	/** 原密码 */
	private String oldPassword;

	/** 新密码 */
	private String newPassword;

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

	public String getOldPassword() {
		return oldPassword;
	}

	public void setOldPassword(String oldPassword) {
		this.oldPassword = oldPassword;
	}

	public String getNewPassword() {
		return newPassword;
	}

	public void setNewPassword(String newPassword) {
		this.newPassword = newPassword;
	}
}
