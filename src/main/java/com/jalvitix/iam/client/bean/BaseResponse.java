/*
 * Carries the outcome of an IAM service call as a success flag, a numeric result code and a
 * message. All three are plain mutable properties with no checks, so an untouched instance reads
 * as false, 0 and null.
 */
package com.jalvitix.iam.client.bean;

import java.io.Serializable;

/**
 * IAM服务的通用响应
 */
public class BaseResponse implements Serializable {

	private static final long serialVersionUID = 7674918311415852851L;

	/** 是否成功 */
	private boolean success;

	/** 结果码，见ExceptionCode */
	private int code;

	/** 结果信息 */
	private String msg;

	public boolean isSuccess() {
		return success;
	}

	public void setSuccess(boolean success) {
		this.success = success;
	}

	public int getCode() {
		return code;
	}

	public void setCode(int code) {
		this.code = code;
	}

	public String getMsg() {
		return msg;
	}

	public void setMsg(String msg) {
		this.msg = msg;
	}
}
