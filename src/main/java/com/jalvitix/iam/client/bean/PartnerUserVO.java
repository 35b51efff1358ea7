/*
 * Account data for an external partner (EXT) user: user name, display name, password, mobile
 * number and mail address. The field names match the standard LDAP attribute names uid, cn,
 * userPassword, mobile and mail. Values are stored unchecked, and unset fields stay null.
 */
package com.jalvitix.iam.client.bean;

import java.io.Serializable;

/**
 * 外部合作伙伴(EXT)用户
 */
public class PartnerUserVO implements Serializable {

	private static final long serialVersionUID = 3956957380441106266L;

	/** 用户名 */
	private String uid;

	/** 姓名 */
	private String cn;

	/** 密码 */
	private String userPassword;

	/** 手机号 */
	private String mobile;

	/** 邮箱 */
	private String mail;

	public String getUid() {
		return uid;
	}

	public void setUid(String uid) {
		this.uid = uid;
	}

	public String getCn() {
		return cn;
	}

	public void setCn(String cn) {
		this.cn = cn;
	}

	public String getUserPassword() {
		return userPassword;
	}

	public void setUserPassword(String userPassword) {
		this.userPassword = userPassword;
	}

	public String getMobile() {
		return mobile;
	}

	public void setMobile(String mobile) {
		this.mobile = mobile;
	}

	public String getMail() {
		return mail;
	}

	public void setMail(String mail) {
		this.mail = mail;
	}
}
