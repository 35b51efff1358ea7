package com.jalvitix.iam.client.util.json;

import com.google.gson.Gson;
import com.google.gson.GsonBuilder;

/**
 * 
 * IAM客户端统一的Gson构造器
 * 
 */
public final class IamGsonBuilder {

    private IamGsonBuilder() {
    }

    /**
     * 创建Gson对象.
     * 
     * @return Gson
     */
    public static Gson create() {
        return new GsonBuilder().disableHtmlEscaping().create();
    }
}
