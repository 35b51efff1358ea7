/*
 * Reads and adds role attributes over HTTP using the shared RestClient. Role lists come from the
 * API server under a path built from the configured company and unit codes, while additions are
 * posted to the console server and its JSON reply is turned into true or an exception by
 * getResponse.
 */
package com.jalvitix.iam.client.api.impl;

import com.jalvitix.iam.client.api.IamAttrService;
import com.jalvitix.iam.client.bean.IamAttrInfo;
import com.jalvitix.iam.client.common.ExceptionCode;
import com.jalvitix.iam.client.config.IamConfig;
import com.jalvitix.iam.client.exception.IAMClientException;
import com.jalvitix.iam.client.util.http.RestClient;

import java.util.List;

import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import com.google.gson.reflect.TypeToken;

/**
 * <p>
 * Title: IamAttrServiceImpl.java
 * </p>
 *
 */
public class IamAttrServiceImpl implements IamAttrService {
    private IamConfig iamConfig;
    private RestClient restClient;

    public IamAttrServiceImpl(IamConfig iamConfig, RestClient restClient) {
        this.iamConfig = iamConfig;
        this.restClient = restClient;
    }

    @Override
    public List<IamAttrInfo> getRoleList() {
        // With company code C1 and unit code U1 the path becomes /api/attr/C1/U1/role, appended to
        // the API base URL.
        String url = iamConfig.getApiUrl() + "/api/attr/" + iamConfig.getCompanyCode() + "/" + iamConfig.getUnitCode() + "/role";
        return restClient.get(url, new TypeToken<List<IamAttrInfo>>() {
        }.getType());
    }

    @Override
    public boolean addAttr(IamAttrInfo attrInfo) throws IAMClientException {
        // Goes to the console URL, not the API URL used by getRoleList.
        String url = iamConfig.getConsoleUrl() + "/api/attr/add";
        String result = restClient.post(url, attrInfo);
        return getResponse(result);
    }

    /**
     * Never returns false: a reply with success true gives true, success false throws with the
     * server's msg text, and a null reply is treated as no response and throws SERVER_ERROR.
     */
    private boolean getResponse(String v) throws IAMClientException {
        if (v != null) {
            JsonObject jsonObject = new JsonParser().parse(v).getAsJsonObject();
            boolean flag = jsonObject.get("success").getAsBoolean();
            if (flag) {
                return true;
            } else {
                throw new IAMClientException(ExceptionCode.SYSTEM_RESPONSE_TIPS, jsonObject.get("msg").getAsString());
            }
        }
        throw new IAMClientException(ExceptionCode.SERVER_ERROR, "iam console 服务器响应超时，请重试");
    }
}
