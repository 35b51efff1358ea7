/*
 * An unchecked exception that carries a numeric error code and a message, keeping both for callers
 * and joining them into the exception's own message text.
 */
package com.jalvitix.iam.client.exception;

public class IAMException extends RuntimeException {

	private static final long serialVersionUID = -7946888347634124122L;

	/**
	 * Both constructors overwrite this, so the 200 initial value is never what a caller reads.
	 */
	private int errorCode = 200;
	private String errorMsg;
	
	public IAMException(int errorCode, String errorMsg) {
		// The built message adds a prefix and the code, while getErrorMsg returns only the raw
		// message.
		super("错误: Code=" + errorCode + ", Msg=" + errorMsg);
		this.errorCode = errorCode;
		this.errorMsg = errorMsg;
	}
	
	public IAMException(int errorCode, String errorMsg, Throwable throwable) {
		super("错误: Code=" + errorCode + ", Msg=" + errorMsg, throwable);
		this.errorCode = errorCode;
		this.errorMsg = errorMsg;
	}

	public int getErrorCode() {
		return errorCode;
	}
	
	public String getErrorMsg(){
		return errorMsg;
	}
}
