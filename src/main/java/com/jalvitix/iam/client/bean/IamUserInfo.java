/*
 * Holds one IAM user's attribute values as a plain bean, filled and read through its getters and
 * setters. The only logic is getOrganCode, which pulls an organisation code out of the list of
 * extension strings.
 */
package com.jalvitix.iam.client.bean;

import java.util.ArrayList;
import java.util.List;

/**
 *	IAM用户应用信息
 */
public class IamUserInfo {
	
	/**
	 * Marker searched for inside each extension string; it is removed from the matching entry to
	 * leave the organisation code.
	 */
	private static final String ORGAN_CODE = "ORGANCODE:";

	private String givenName;
	
	private String sn;
	
	private String userPassword;
	
	private String qhGuid;
	
	private String qhIsActive;
	
	/**
	 * Starts as an empty list, so getOrganCode can loop over it before any setter runs; passing
	 * null to setQhExtends would make that loop throw.
	 */
	private List<String> qhExtends = new ArrayList<String>();
	
	private String uid;
	
	private String qhDeptRef;
	
	private String cn;
	
    private String mobile;
    
    private String mail;

	public String getGivenName() {
		return givenName;
	}

	public void setGivenName(String givenName) {
		this.givenName = givenName;
	}

	public String getSn() {
		return sn;
	}

	public void setSn(String sn) {
		this.sn = sn;
	}

	public String getUserPassword() {
		return userPassword;
	}

	public void setUserPassword(String userPassword) {
		this.userPassword = userPassword;
	}

	public String getQhGuid() {
		return qhGuid;
	}

	public void setQhGuid(String qhGuid) {
		this.qhGuid = qhGuid;
	}

	public String getQhIsActive() {
		return qhIsActive;
	}

	public void setQhIsActive(String qhIsActive) {
		this.qhIsActive = qhIsActive;
	}

	public List<String> getQhExtends() {
		return qhExtends;
	}

	public void setQhExtends(List<String> qhExtends) {
		this.qhExtends = qhExtends;
	}

	public String getUid() {
		return uid;
	}

	public void setUid(String uid) {
		this.uid = uid;
	}

	public String getQhDeptRef() {
		return qhDeptRef;
	}

	public void setQhDeptRef(String qhDeptRef) {
		this.qhDeptRef = qhDeptRef;
	}

	public String getCn() {
		return cn;
	}

	public void setCn(String cn) {
		this.cn = cn;
	}
	
	public String getMobile() {
		return mobile;
	}

	public void setMobile(String mobile) {
		this.mobile = mobile;
	}
	
	/**
	 * Scans every extension entry. When several entries contain the marker, the last one wins.
	 * Every occurrence of the marker is stripped, so "ORGANCODE:A01" gives "A01". Returns null
	 * when no entry matches.
	 */
	public String getOrganCode(){
		String organCode = null;
		for(String qhExt : this.getQhExtends()){
        	if(qhExt.contains(ORGAN_CODE)){
        		organCode = qhExt.replace(ORGAN_CODE, "");
        	}
        }
		return organCode;
	}
	
	public String getMail() {
		return mail;
	}

	public void setMail(String mail) {
		this.mail = mail;
	}
	
}
