/*
 * One ACL entry, read through field access from the path, method and role XML attributes; the
 * class has no setters. When the method attribute is absent, JAXB leaves the field alone, so it
 * keeps RoleBasedAclFilter.ANY_METHOD.
 */
package com.jalvitix.iam.client.filter.security;

import javax.xml.bind.annotation.XmlAccessType;
import javax.xml.bind.annotation.XmlAccessorType;
import javax.xml.bind.annotation.XmlAttribute;

/**
 * 
 * 访问控制规则：匹配path（精确地址或Ant模式）与method（*为任意方法）的请求需具有role角色
 * 
 */
@XmlAccessorType(XmlAccessType.FIELD)
public class Rule {

    @XmlAttribute
    private String path;

    @XmlAttribute
    private String method = RoleBasedAclFilter.ANY_METHOD;

    @XmlAttribute
    private String role;

    public String getPath() {
        return path;
    }

    public String getMethod() {
        return method;
    }

    public String getRole() {
        return role;
    }
}
