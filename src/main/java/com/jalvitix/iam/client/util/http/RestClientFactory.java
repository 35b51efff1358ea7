/*
 * Eager singleton whose getRestClient builds a new RestClient on each call, around a fresh TLS
 * SSLContext.
 */
package com.jalvitix.iam.client.util.http;

import java.security.KeyManagementException;
import java.security.NoSuchAlgorithmException;

import javax.net.ssl.SSLContext;

/**
 * 
 * REST客户端工厂
 * 
 */
public final class RestClientFactory {

    private static final RestClientFactory INSTANCE = new RestClientFactory();

    private RestClientFactory() {
    }

    /**
     * 获取工厂实例.
     * 
     * @return RestClientFactory
     */
    public static RestClientFactory getInstance() {
        return INSTANCE;
    }

    /**
     * 创建REST客户端，https使用JDK默认的信任库.
     * 
     * @param config 客户端配置
     * @return RestClient
     * @throws NoSuchAlgorithmException TLS不可用
     * @throws KeyManagementException SSLContext初始化失败
     */
    public RestClient getRestClient(ClientConfig config) throws NoSuchAlgorithmException, KeyManagementException {
        SSLContext sslContext = SSLContext.getInstance("TLS");
        // Passing null for the key managers, trust managers and random source makes the installed
        // providers' defaults apply, so servers are checked against the JDK's default trust store.
        sslContext.init(null, null, null);
        return new RestClient(config, sslContext.getSocketFactory());
    }
}
