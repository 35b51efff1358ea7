/*
 * Sends one-time-code requests to the CAS server. generaterOtp and validateOtp each post the
 * OtpParam to their own path under the configured CAS URL and map the reply to an OtpResponse,
 * with no local error handling, so any failure from RestClient reaches the caller.
 */
package com.jalvitix.iam.client.api.impl;

import com.jalvitix.iam.client.api.IamOtpService;
import com.jalvitix.iam.client.bean.OtpParam;
import com.jalvitix.iam.client.config.IamConfig;
import com.jalvitix.iam.client.message.OtpResponse;
import com.jalvitix.iam.client.util.http.RestClient;

import java.util.logging.Logger;

/**
 * <p>
 * Title: IamOtpServiceImpl.java
 * </p>
 * <p>
 * Description:生成验证码
 * </p>
 *
 */
public class IamOtpServiceImpl implements IamOtpService {
    protected static Logger log = Logger.getLogger(IamOtpServiceImpl.class.getName());

    private IamConfig iamConfig;

    private RestClient restClient;
    
    public IamOtpServiceImpl(IamConfig iamConfig, RestClient restClient) {
        this.iamConfig = iamConfig;
        this.restClient = restClient;
    }

    @Override
    public OtpResponse generaterOtp(OtpParam otpParam) {
        // Uses the CAS URL, not the API URL that the other IAM services call.
        String url = iamConfig.getCasUrl() + "/otp/generater";
        return restClient.post(url, otpParam , OtpResponse.class);
    }

    @Override
    public OtpResponse validateOtp(OtpParam otpParam) {
        String url = iamConfig.getCasUrl() + "/otp/validate";
        return restClient.post(url, otpParam , OtpResponse.class);
    }

}
