/*
 * Parameters for resetting a password without the old one. They name the target user by user ID
 * plus user source code and carry the new password. They also carry a mobile number, application
 * ID, business ID and one-time code, the same four values that OtpParam holds. The bean stores
 * each value unchecked and enforces no link between them.
 */
package com.jalvitix.iam.client.bean;

import java.io.Serializable;

/**
 * 重置密码参数
 */
public class ResetPassword implements Serializable {

	private static final long serialVersionUID = 2080241222855773941L;

	/** 用户名 */
	private String userId;

	/** 人员类型代码 */
	private String userSourceCode;

	/** 新密码 */
	private String newPassword;

	/** 手机号 */
	private String mobile;

	/** 应用ID */
	private String unitId;

	/** 业务ID */
	private String businessId;

	/** 验证码 */
	private String otp;

	public String getUserId() {
		return userId;
	}

	public void setUserId(String userId) {
		this.userId = userId;
	}

	public String getUserSourceCode() {
		return userSourceCode;
	}

	public void setUserSourceCode(String userSourceCode) {
		this.userSourceCode = userSourceCode;
	}

	public String getNewPassword() {
		return newPassword;
	}

	public void setNewPassword(String newPassword) {
		this.newPassword = newPassword;
	}

	public String getMobile() {
		return mobile;
	}

	public void setMobile(String mobile) {
		this.mobile = mobile;
	}

	public String getUnitId() {
		return unitId;
	}

	public void setUnitId(String unitId) {
		this.unitId = unitId;
	}

	public String getBusinessId() {
		return businessId;
	}

	public void setBusinessId(String businessId) {
		this.businessId = businessId;
	}

	public String getOtp() {
		return otp;
	}

	public void setOtp(String otp) {
		this.otp = otp;
	}
}
