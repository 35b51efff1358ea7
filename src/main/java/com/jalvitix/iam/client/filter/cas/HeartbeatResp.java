/*
 * Holds the single success flag of a CAS heartbeat reply; a fresh instance reads false until it is
 * set.
 */
package com.jalvitix.iam.client.filter.cas;

/**
 * CAS心跳（verify）的响应：登录会话是否仍然有效
 */
public class HeartbeatResp {

	private boolean success;

	public boolean isSuccess() {
		return success;
	}

	public void setSuccess(boolean success) {
		this.success = success;
	}
}
