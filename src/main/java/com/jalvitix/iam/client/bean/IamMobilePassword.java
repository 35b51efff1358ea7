/*
 * Parameters for authenticating with a mobile number and password, qualified by a user source
 * code. It stores each value as given with no checks, and unset fields stay null.
 */
package com.jalvitix.iam.client.bean;

import java.io.Serializable;

/**
 * 手机号密码认证参数
 */
public class IamMobilePassword implements Serializable {

	private static final long serialVersionUID = 5475270654777870840L;

	/** 人员类型代码 */
	private String userSourceCode;

	/** 手机号 */
	private String mobileNo;

	/** 密码 */
	private String password;

	public String getUserSourceCode() {
		return userSourceCode;
	}

	public void setUserSourceCode(String userSourceCode) {
		this.userSourceCode = userSourceCode;
	}

	public String getMobileNo() {
		return mobileNo;
	}

	public void setMobileNo(String mobileNo) {
		this.mobileNo = mobileNo;
	}

	public String getPassword() {
		return password;
	}

	public void setPassword(String password) {
		this.password = password;
	}
}
