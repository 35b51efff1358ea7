/*
 * Describes an application unit by its ID, its display name and the code of the company it belongs
 * to. It is a plain mutable bean: setters store values unchecked, and unset fields stay null.
 */
package com.jalvitix.iam.client.bean;

import java.io.Serializable;

/**
 * 应用单位信息
 */
public class UnitInfo implements Serializable {

	private static final long serialVersionUID = 5182513832886728665L;

	/** 应用ID */
	private String unitId;

	/** 应用名称 */
	private String unitName;

	/** 公司代码 */
	private String companyCode;

	public String getUnitId() {
		return unitId;
	}

	public void setUnitId(String unitId) {
		this.unitId = unitId;
	}

	public String getUnitName() {
		return unitName;
	}

	public void setUnitName(String unitName) {
		this.unitName = unitName;
	}

	public String getCompanyCode() {
		return companyCode;
	}

	public void setCompanyCode(String companyCode) {
		this.companyCode = companyCode;
	}
}
