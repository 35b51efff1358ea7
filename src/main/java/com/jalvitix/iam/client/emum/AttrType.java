package com.jalvitix.iam.client.emum;

public enum AttrType {

	ROLE("ROLE"),				//角色
	ORGANIZATION("ORGANIZATION"),	//机构
	OTHER("OTHER"); 				//其他
	
	private String code;
	
	private AttrType(String code) {
		this.code = code;
	}

	/**
	 * @return the code
	 */
	public String getCode() {
		return code;
	}	
	

}
