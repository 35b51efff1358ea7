/*
 * Looks up a subject through the factory's user service, passing the three codes through
 * unchanged.
 */
package com.jalvitix.iam.client.filter.security.impl;

import com.jalvitix.iam.client.api.IamServiceFactory;
import com.jalvitix.iam.client.api.IamUserService;
import com.jalvitix.iam.client.bean.IamSubject;
import com.jalvitix.iam.client.filter.security.RoleProvider;

/**
 * 
 * 默认角色提供者
 * 
 */
public class DefaultRoleProvider implements RoleProvider {
    /**
     * Obtained when the provider is built; protected so subclasses can reuse it.
     */
    protected IamUserService userService =  IamServiceFactory.getInstance().getUserService();
    
    @Override
    public IamSubject getRole(String userCode, String companyCode, String unitCode) {
        return userService.getSubject(userCode, companyCode, unitCode);
    }
}
