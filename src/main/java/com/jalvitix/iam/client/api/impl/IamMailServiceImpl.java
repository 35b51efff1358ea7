/*
 * Posts a MailInfo to the IAM API's mail endpoint and reports whether the server replied with a
 * true value.
 */
package com.jalvitix.iam.client.api.impl;

import com.jalvitix.iam.client.api.IamMailService;
import com.jalvitix.iam.client.bean.MailInfo;
import com.jalvitix.iam.client.cache.AccCache;
import com.jalvitix.iam.client.config.IamConfig;
import com.jalvitix.iam.client.util.http.RestClient;

import java.util.logging.Level;
import java.util.logging.Logger;

public class IamMailServiceImpl implements IamMailService {
    protected static Logger log = Logger.getLogger(AccCache.class.getName());
    private IamConfig iamConfig;
    private RestClient restClient;

    public IamMailServiceImpl(IamConfig iamConfig, RestClient restClient) {
        this.restClient = restClient;
        this.iamConfig = iamConfig;
    }

    @Override
    public boolean sendMail(MailInfo mailInfo) {
        String url = iamConfig.getApiUrl() + "/api/mail";
        try {
            String v = restClient.post(url, mailInfo);
            // Boolean.valueOf accepts only the text "true" in any letter case, so a null, empty or
            // other reply yields false.
            if (v == null || !Boolean.valueOf(v)) {
                return false;
            }
            return Boolean.valueOf(v);
        } catch (Exception e) {
            // Any failure of the post is logged and reported as false rather than thrown.
            log.log(Level.SEVERE, "send mail error", e);
            return false;
        }
    }
}
