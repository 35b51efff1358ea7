package com.jalvitix.iam.client.emum;

/**
 * CAS注销状态枚举，以logoutStatus参数告知CAS
 */
public enum IamCasLogoutStatus {

	logout("1", "主动注销"),					// 主动注销
	session_failure("2", "会话失效"),			// 会话失效
	forced_offline("3", "强制下线");			// 强制下线

	private String code;

	private String desc;

	private IamCasLogoutStatus(String code, String desc) {
		this.code = code;
		this.desc = desc;
	}

	/**
	 * @return the code
	 */
	public String getCode() {
		return code;
	}

	/**
	 * @return the desc
	 */
	public String getDesc() {
		return desc;
	}
}
