/*
 * Builds, once per JVM, a single factory that holds one resolved IamConfig, the shared AccCache,
 * two REST clients and every IAM service implementation, then hands the same service instances to
 * all callers. The instance is created lazily under double-checked locking on the first
 * getInstance call, so the configuration passed in that first call is the one every service keeps;
 * arguments to later calls are ignored. Each service except the user service is built on the same
 * config and the first REST client. The user service also takes the second client and the menu
 * service, so it must be built after the menu service.
 */
package com.jalvitix.iam.client.api;

import com.jalvitix.iam.client.api.impl.IamAclServiceImpl;
import com.jalvitix.iam.client.api.impl.IamAttrServiceImpl;
import com.jalvitix.iam.client.api.impl.IamMailServiceImpl;
import com.jalvitix.iam.client.api.impl.IamMenuServiceImpl;
import com.jalvitix.iam.client.api.impl.IamOtpServiceImpl;
import com.jalvitix.iam.client.api.impl.IamUnitServiceImpl;
import com.jalvitix.iam.client.api.impl.IamUserServiceImpl;
import com.jalvitix.iam.client.cache.AccCache;
import com.jalvitix.iam.client.config.IamConfig;
import com.jalvitix.iam.client.config.IamConfigFactory;
import com.jalvitix.iam.client.util.http.ClientConfig;
import com.jalvitix.iam.client.util.http.RestClient;
import com.jalvitix.iam.client.util.http.RestClientFactory;

import java.util.logging.Level;
import java.util.logging.Logger;

/**
 * <p>
 * Title: IamServiceFactory.java
 * </p>
 * <p>
 * Description: IAM服务工厂类
 * </p>
 *
 */
public class IamServiceFactory {
    protected static Logger log = Logger.getLogger(IamServiceFactory.class.getName());
    /**
     * volatile makes a thread that skips the synchronized block see a fully constructed factory,
     * not a partly initialised one.
     */
    private static volatile IamServiceFactory instance = null;
    /**
     * Monitor guarding the one-time construction in getInstance.
     */
    private static Object lock = new Object();
    private IamConfig iamConfig;
    private RestClient restClient;
    private AccCache accCache;
    private IamMenuService menuService;
    private IamUserService userService;
    private IamAttrService attrService;
    private IamAclService aclService;
    private IamUnitService unitService;
    private IamMailService mailService;
    private IamOtpService otpService;

    /**
     * Private, so the only way to build the factory is getInstance, which runs this at most once
     * successfully.
     */
    private IamServiceFactory(IamConfig iamConfig) {
        // 初始化本地config
        this.iamConfig = IamConfigFactory.getInstance(iamConfig).getConfig();
        accCache = AccCache.getInstance();

        //RestClient init
        ClientConfig config = null;
        RestClient casRestClient = null;
        try {
            // One ClientConfig is shared by both clients taken from the factory below.
            config = new ClientConfig(30);
            restClient = RestClientFactory.getInstance().getRestClient(config);
            // The second client goes only to the user service, alongside the shared one.
            casRestClient = RestClientFactory.getInstance().getRestClient(config);
        } catch (Exception e) {
            // A failure here is rethrown as unchecked, so instance stays null and a later
            // getInstance call tries construction again.
            log.log(Level.SEVERE, "IamCasFilter init error,", e);
            throw new IllegalStateException("Failed to create rest client", e);
        }

        //初始化service
        attrService = new IamAttrServiceImpl(this.iamConfig, restClient);
        menuService = new IamMenuServiceImpl(this.iamConfig, restClient, accCache);
        aclService = new IamAclServiceImpl(this.iamConfig, restClient);
        unitService = new IamUnitServiceImpl(this.iamConfig, restClient);
        mailService = new IamMailServiceImpl(this.iamConfig, restClient);
        otpService = new IamOtpServiceImpl(this.iamConfig, restClient);

        // Created last because it depends on menuService already existing.
        userService = new IamUserServiceImpl(this.iamConfig, restClient, casRestClient, menuService);
    }

    /**
     * 获取Factory对象，此方法返回的Factory Config为配置文件里的用户参数
     * 
     * @return IamServiceFactory
     */
    public static IamServiceFactory getInstance() {
        // Passing null leaves the choice of settings to IamConfigFactory.
        return getInstance(null);
    }

    /**
     * 获取Factory对象，此方法返回的Factory Config为传入的用户自定义参数，优先级大于配置文件里的用户参数
     * 
     * @return IamServiceFactory
     */
    public static IamServiceFactory getInstance(IamConfig iamConfig) {
        // The first check skips locking once the factory exists; the second, inside the lock,
        // stops two racing threads from both constructing it.
        if (instance == null) {
            synchronized (lock) {
                if (instance == null) {
                    instance = new IamServiceFactory(iamConfig);
                }
            }
        }
        return instance;
    }

    /**
     * 获取权限信息服务
     * 
     * @return IamMenuService
     */
    public IamMenuService getMenuService() {
        return menuService;
    }

    /**
     * 获取用户服务
     * 
     * @return IamUserService
     */
    public IamUserService getUserService() {
        return userService;
    }
    
    /**
     * 获取角色服务
     * 
     * @return IamAttrService
     */
    public IamAttrService getAttrService() {
        return attrService;
    }
    
    /**
     * 获取AclService
     * 
     * @return IamAclService
     */
    public IamAclService getAclService() {
        return aclService;
    }

    /**
     * 获取UnitService
     *
     * @return UnitService
     */
    public IamUnitService getUnitService() {
        return unitService;
    }
    
    /**
     * 获取邮件服务
     * 
     * @return IamMailService
     */
    public IamMailService getMailService() {
        return mailService;
    }
    
    /**
     * 获取OTP实现服务
     * 
     * @return OtpService
     */
    public IamOtpService getOtpService() {
        return otpService;
    }
}
