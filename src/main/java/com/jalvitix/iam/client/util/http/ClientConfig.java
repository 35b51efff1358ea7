package com.jalvitix.iam.client.util.http;

/**
 * 
 * REST客户端配置
 * 
 */
public class ClientConfig {

    /** 连接与读取超时时间，单位秒 */
    private int timeout;

    /**
     * 构造函数.
     * 
     * @param timeout 超时时间，单位秒
     */
    public ClientConfig(int timeout) {
        this.timeout = timeout;
    }

    /**
     * @return the timeout in seconds
     */
    public int getTimeout() {
        return timeout;
    }
}
