package com.jalvitix.iam.client.api;

import com.jalvitix.iam.client.bean.OtpParam;
import com.jalvitix.iam.client.message.OtpResponse;

/**
 * <p>
 * Title: IamOtpService.java
 * </p>
 * <p>
 * Description: OTP接口
 * </p>
 *
 */
public interface IamOtpService {

    public OtpResponse generaterOtp(OtpParam otpParam);

    public OtpResponse validateOtp(OtpParam otpParam);
}
