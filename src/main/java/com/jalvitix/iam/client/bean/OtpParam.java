/*
 * Parameters for generating or checking a one-time code: the business ID and mobile number the
 * code belongs to, the application ID, and the code itself. It stores values unchecked, and unset
 * fields stay null.
 */
package com.jalvitix.iam.client.bean;

import java.io.Serializable;

/**
 * OTP验证码参数
 */
public class OtpParam implements Serializable {

	private static final long serialVersionUID = 8490539026135319669L;

	/** 业务ID */
	private String businessId;

	/** 手机号 */
	private String mobileNo;

	/** 应用ID */
	private String unitId;

	/** 验证码 */
	private String otp;

	public String getBusinessId() {
		return businessId;
	}

	public void setBusinessId(String businessId) {
		this.businessId = businessId;
	}

	public String getMobileNo() {
		return mobileNo;
	}

	public void setMobileNo(String mobileNo) {
		this.mobileNo = mobileNo;
	}

	public String getUnitId() {
		return unitId;
	}

	public void setUnitId(String unitId) {
		this.unitId = unitId;
	}

	public String getOtp() {
		return otp;
	}

	public void setOtp(String otp) {
		this.otp = otp;
	}
}
