/*
 * Lists the supported identity document types, each pairing an upper-case code string with a
 * Chinese description; the constants carry data only and provide no lookup from a code.
 */
package com.jalvitix.iam.client.emum;

/**
 * 证件类型枚举
 */
public enum CredentialType {

	IDCard("IDCARD","身份证"),  								//身份证
	ResidencePermit("RESIDENCEPERMIT","居住证"), 				//居住证
	Visa("VISA","签证"), 										//签证
	Passport("PASSPORT","护照"),									//护照
	CertificateOfOfficers("CERTIFICATEOFOFFICERS","军官证"),  	//军官证
	HongKongMacauPass("HONGKONGMACAUPASS","港澳通行证");			//港澳通行证
	
	private String credentialTypeCode;
	
	private String desc;

	private CredentialType(String credentialTypeCode, String desc) {
		this.credentialTypeCode = credentialTypeCode;
		this.desc = desc;
	}

	/** 
	 * @return the credentialTypeCode 
	 */
	public String getCredentialTypeCode() {
		return credentialTypeCode;
	}

	/**
	 * @return the desc
	 */
	public String getDesc() {
		return desc;
	}
}
