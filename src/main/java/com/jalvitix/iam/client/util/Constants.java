package com.jalvitix.iam.client.util;

/**
 * 
 * 常量
 * 
 */
public interface Constants {
    
    /** API地址属性名 */
    String API_URL = "iam.api.server.url";

    /** CAS服务器地址属性名 */
    String CAS_URL = "iam.cas.server.url";

    /** 控制台地址属性名 */
    String CONSOLE_URL = "iam.console.server.url";

    /** 应用编码属性名 */
    String PRINCIPAL = "iam.principal";

    /** 应用密码属性名 */
    String CREDENTIALS = "iam.credentials";

    /** 公司编码属性名 */
    String COMPANY_CODE = "iam.company.code";

    /** 部门编码属性名 */
    String UNIT_CODE = "iam.unit.code";

    /** 是否记录日志属性名 */
    String LOG_ENABLED = "iam.log.enabled";

    /** 日志级别属性名 */
    String LOG_LEVEL = "iam.log.level";

    /** CAS访问状态属性名 */
    String CAS_STATE = "iam.cas.state";

    /** CAS登录后URI属性名 */
    String CAS_LOGIN_URI = "iam.cas.login.uri";

    /** CAS登出后URI属性名 */
    String CAS_LOGOUT_URI = "iam.cas.logout.uri";

    /** CAS忽略的请求后缀 */
    String CAS_IGNORE_RQUEST_SUFFIX = "iam.cas.ignore.suffix";
    
    /** CAS忽略的请求URL */
    String CAS_IGNORE_RQUEST_URL = "iam.cas.ignore.url";
    
    /** 访问控制状态 */
    String ACL_ENABLED = "iam.acl.enabled";

    /** 菜单权限控制状态 */
    String MENU_ENABLED = "iam.menu.enabled";

    /** 角色提供者属性名 */
    String ROLE_PROVIDER = "iam.acl.roleProvider";

    /** 缓存过期时间 */
    String ACC_TIMEOUT = "iam.acc.timeout";
    
    /** CAS属性刷新的时间 */
    String CAS_PROPERTIES_REFRESH_TIMEOUT = "iam.cas.properties.refresh.timeout";
    
    /** 错误页面属性名 */
    String ACL_ERROR_PAGE = "iam.acl.errorPage";
    
}
