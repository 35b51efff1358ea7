/*
 * Parameters for authenticating with an account name and password, qualified by a people type
 * code. It is a plain mutable bean: it checks nothing, and unset fields stay null.
 */
package com.jalvitix.iam.client.bean;

import java.io.Serializable;

/**
 * 用户名密码认证参数
 */
public class IamUsernamePassword implements Serializable {

	private static final long serialVersionUID = 968196408185819179L;

	/** 账号 */
	private String account;

	/** 密码 */
	private String password;

	/** 人员类型代码 */
	private String peopleTypeCode;

	public String getAccount() {
		return account;
	}

	public void setAccount(String account) {
		this.account = account;
	}

	public String getPassword() {
		return password;
	}

	public void setPassword(String password) {
		this.password = password;
	}

	public String getPeopleTypeCode() {
		return peopleTypeCode;
	}

	public void setPeopleTypeCode(String peopleTypeCode) {
		this.peopleTypeCode = peopleTypeCode;
	}
}
