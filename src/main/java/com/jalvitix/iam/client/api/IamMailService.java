package com.jalvitix.iam.client.api;

import com.jalvitix.iam.client.bean.MailInfo;
import com.jalvitix.iam.client.exception.IAMClientException;

/**
 * <p>
 * Title: IamMailService.java
 * </p>
 * <p>
 * Description: 邮件接口
 * </p>
 *
 */
public interface IamMailService {
    public boolean sendMail(MailInfo mailInfo) throws IAMClientException;
}
