/*
 * Fetches an access-control document for a company and unit from the IAM API and unmarshals it
 * from XML into an AccessControl object. RestClient performs the GET against the configured API
 * URL, and XMLUtils does the parsing.
 */
package com.jalvitix.iam.client.api.impl;

import com.jalvitix.iam.client.api.IamAclService;
import com.jalvitix.iam.client.config.IamConfig;
import com.jalvitix.iam.client.exception.IAMException;
import com.jalvitix.iam.client.filter.security.AccessControl;
import com.jalvitix.iam.client.util.XMLUtils;
import com.jalvitix.iam.client.util.http.RestClient;

import java.util.logging.Logger;

import javax.xml.bind.JAXBException;

/**
 * <p>
 * Title: IamAclServiceImpl.java
 * </p>
 * <p>
 * Description: 获取 ACL文件
 * </p>
 *
 */
public class IamAclServiceImpl implements IamAclService {
    protected static Logger log = Logger.getLogger(IamAclServiceImpl.class.getName());

    private IamConfig iamConfig;
    private RestClient restClient;

    public IamAclServiceImpl(IamConfig iamConfig, RestClient restClient) {
        this.iamConfig = iamConfig;
        this.restClient = restClient;
    }

    @Override
    public AccessControl getAclFileFromNas(String companyCode, String unitCode) {
        // Starts as an empty AccessControl, so a parse failure still returns this object rather
        // than null.
        AccessControl accessControl = new AccessControl();
        String json = null;
        try {
            json = restClient.get(iamConfig.getApiUrl() + "/api/acl/" + companyCode + "/" + unitCode);
            accessControl = XMLUtils.fromXML(json, AccessControl.class);
        } catch (IllegalStateException e) {
            // An IllegalStateException from the GET is wrapped as IAMException code 1800 naming
            // the requested path, while an XML parse error is only logged.
            throw new IAMException(1800, "Failed to load acl file from nas ,/api/acl/" + companyCode + "/" + unitCode, e);
        } catch (JAXBException e) {
            log.info("Failed to load access control config," + e);
        }
        log.info("get acl file from nas!");
        return accessControl;
    }
}
