/*
 * Holds one attribute value, such as a role, that one account has in one application, with the
 * attribute type saying what kind of value it is. It is a plain mutable bean: fields start as null
 * and the setters store whatever they are given.
 */
package com.jalvitix.iam.client.bean;

import java.io.Serializable;

/**
 * 应用属性（角色）信息
 */
public class IamAttrInfo implements Serializable {

	private static final long serialVersionUID = 545363681616962640L;

	/** 属性类型 */
	private String attrType;

	/** 属性值 */
	private String attrValue;

	/** 所属用户 */
	private String accountCode;

	/** 所属应用 */
	private String applicationCode;

	public String getAttrType() {
		return attrType;
	}

	public void setAttrType(String attrType) {
		this.attrType = attrType;
	}

	public String getAttrValue() {
		return attrValue;
	}

	public void setAttrValue(String attrValue) {
		this.attrValue = attrValue;
	}

	public String getAccountCode() {
		return accountCode;
	}

	public void setAccountCode(String accountCode) {
		this.accountCode = accountCode;
	}

	public String getApplicationCode() {
		return applicationCode;
	}

	public void setApplicationCode(String applicationCode) {
		this.applicationCode = applicationCode;
	}
}
