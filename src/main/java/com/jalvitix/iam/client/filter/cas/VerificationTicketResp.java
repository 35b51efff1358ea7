/*
 * Result of a CAS ticket validation: a success flag, the signed-in account, an access code used
 * later for heartbeat checks, the state given at authorization, whether heartbeats are required,
 * and an error message. Both booleans default to false, so an unset response reads as failed and
 * as needing no heartbeat.
 */
package com.jalvitix.iam.client.filter.cas;

/**
 * CAS ticket校验（serviceValidate）的响应
 */
public class VerificationTicketResp {

	private boolean success;

	/** 登录账号 */
	private String account;

	/** 本次登录的访问码，用于心跳验证 */
	private String accessCode;

	/** 授权时的state */
	private String state;

	/** 是否需要心跳验证 */
	private boolean heartbeats;

	private String errMsg;

	public boolean isSuccess() {
		return success;
	}

	public void setSuccess(boolean success) {
		this.success = success;
	}

	public String getAccount() {
		return account;
	}

	public void setAccount(String account) {
		this.account = account;
	}

	public String getAccessCode() {
		return accessCode;
	}

	public void setAccessCode(String accessCode) {
		this.accessCode = accessCode;
	}

	public String getState() {
		return state;
	}

	public void setState(String state) {
		this.state = state;
	}

	public boolean isHeartbeats() {
		return heartbeats;
	}

	public void setHeartbeats(boolean heartbeats) {
		this.heartbeats = heartbeats;
	}

	public String getErrMsg() {
		return errMsg;
	}

	public void setErrMsg(String errMsg) {
		this.errMsg = errMsg;
	}
}
