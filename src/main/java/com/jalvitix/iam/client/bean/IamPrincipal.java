/*
 * Pairs one attribute type of an IAM user with all of its values. The values are held as a list,
 * so a multi-valued attribute such as ROLE fits in a single instance. The list is stored as given,
 * not copied.
 */
package com.jalvitix.iam.client.bean;

import java.io.Serializable;
import java.util.List;

/**
 * IAM用户的principal：属性类型及其取值，如uid、cn或ROLE
 */
public class IamPrincipal implements Serializable {

	private static final long serialVersionUID = 8842514861359412280L;

	/** 属性类型 */
	private String attrType;

	/** 属性值 */
	private List<String> attrValues;

	public String getAttrType() {
		return attrType;
	}

	public void setAttrType(String attrType) {
		this.attrType = attrType;
	}

	public List<String> getAttrValues() {
		return attrValues;
	}

	public void setAttrValues(List<String> attrValues) {
		this.attrValues = attrValues;
	}
}
