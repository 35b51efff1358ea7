/*
 * Supplies the subject whose principals the ACL filter checks against rule roles.
 */
package com.jalvitix.iam.client.filter.security;

import com.jalvitix.iam.client.bean.IamSubject;

/**
 * 
 * 角色提供者
 * 
 */
public interface RoleProvider {
    IamSubject getRole(String userCode, String companyCode, String unitCode);
}
