package com.jalvitix.iam.client.api;

import com.jalvitix.iam.client.filter.security.AccessControl;

/**
 * <p>
 * Title: IamAclService.java
 * </p>
 * <p>
 * Description: 获取acl权限接口
 * </p>
 *
 */
public interface IamAclService {
    /**
     * 
     * @param companyCode 公司代码
     * @param unitCode 应用code
     * @return AccessControl acl权限类
     */
    public AccessControl getAclFileFromNas(String companyCode, String unitCode);
}
