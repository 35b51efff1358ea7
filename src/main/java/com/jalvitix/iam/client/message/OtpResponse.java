/*
 * Adds nothing to BaseResponse but its own serialVersionUID, so it exposes the same success, code
 * and msg fields.
 */
package com.jalvitix.iam.client.message;

import com.jalvitix.iam.client.bean.BaseResponse;

/**
 * OTP生成与校验的响应：success、code（见ExceptionCode）与msg
 */
public class OtpResponse extends BaseResponse {

	private static final long serialVersionUID = -3306174251981645126L;

}
