package com.jalvitix.iam.client.util;

import java.io.InputStream;

/**
 * 
 * 类加载工具类
 * 
 */
public class ClassUtils {
    public static final String CLASSPATH_PREFIX = "classpath:";

    /**
     * 类加载.
     * 
     * @param className
     *            the class name
     * @return the class
     * @throws ClassNotFoundException
     *             the class not found exception
     */
    public static Class load(String className) throws ClassNotFoundException {
        assertNotNull(className);
        return getClassLoader().loadClass(className);
    }

    /**
     * 从classpath路径读取指定文件内容.
     * 
     * @param resource
     *            the resource
     * @return the resource as stream
     */
    public static InputStream getResourceAsStream(String resource) {
        assertNotNull(resource);
        String path = resource;
        if (resource.startsWith(CLASSPATH_PREFIX)) {
            path = resource.substring(CLASSPATH_PREFIX.length());
        }
        return getClassLoader().getResourceAsStream(path);
    }

    private static void assertNotNull(String resource) {
        if (resource == null) {
            throw new IllegalArgumentException("The parameter can not be null");
        }
    }

    /**
     * 获取类加载器.
     * 
     * @return the class loader
     */
    public static ClassLoader getClassLoader() {
        ClassLoader loader = Thread.currentThread().getContextClassLoader();
        if (loader == null) {
            loader = ClassUtils.class.getClassLoader();
        }
        return loader;
    }
}
