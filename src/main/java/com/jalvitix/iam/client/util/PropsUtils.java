package com.jalvitix.iam.client.util;

import java.io.BufferedInputStream;
import java.io.FileInputStream;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.util.Iterator;
import java.util.Properties;
import java.util.Set;

/**
 * 
 * 属性文件解析类
 * 
 */
public final class PropsUtils {

    /**
     * 从classpath读入文件并转换为属性文件.
     * 
     * @param fileName the file name
     * @return the props
     */
    public static Properties loadProps(String fileName) {
        Properties props = null;
        InputStream input = null;

        try {
            input = ClassUtils.getResourceAsStream(fileName);
            if (input == null) {
                throw new IllegalStateException("Can not find " + fileName + " on the class path");
            }

            props = new Properties();
            // Properties.load on a raw stream decodes as ISO-8859-1, unlike the UTF-8 reader in
            // loadPropsByInputStream.
            props.load(input);

        } catch (Exception e) {
            // The missing-resource exception above is also caught here and rewrapped, so callers
            // always see this message; the result is never null.
            throw new IllegalStateException("Failed to load input file " + fileName, e);
        } finally {
            IOUtils.close(input);
        }

        return props;
    }

    /**
     * Load property by input stream.
     * 
     * @param fileName the file name
     * @return the properties
     */
    public static Properties loadPropsByInputStream(String fileName) {
        Properties props = null;
        InputStream input = null;
        try {
            // Reads a file-system path, not the classpath.
            input = new BufferedInputStream(new FileInputStream(fileName));
            props = new Properties();
            props.load(new InputStreamReader(input, "utf-8"));
        } catch (Exception e) {
            throw new IllegalStateException("Failed to load input file " + fileName, e);
        } finally {
            IOUtils.close(input);
        }

        return props;
    }

    /**
     * 验证属性文件中是否包含指定key（忽略大小写）.
     * 
     * @param props 属性文件
     * @param key key
     * @return true, if successful
     */
    public static boolean containsKey(Properties props, String key) {
        boolean contains = false;
        // A null props yields false, so every getter falls back to its default.
        if (props != null) {
            Set<String> keys = props.stringPropertyNames();
            for (Iterator<String> it = keys.iterator(); it.hasNext();) {
                if (key.equalsIgnoreCase(it.next())) {
                    contains = true;
                    break;
                }
            }
        }
        return contains;
    }

    /**
     * 获取对应key的value值.
     * 
     * @param props 属性文件
     * @param key key
     * @return the as string
     */
    public static String getAsString(Properties props, String key) {
        return getAsString(props, key, "");
    }

    /**
     * 获取对应key的value值.
     * 
     * @param props 属性文件
     * @param key key
     * @param defaultValue 默认值
     * @return the as string
     */
    public static String getAsString(Properties props, String key, String defaultValue) {
        String value = defaultValue;

        if (containsKey(props, key)) {
            // Matching above ignores case but getProperty does not, so a key differing only in
            // case passes the check yet still returns the default.
            value = props.getProperty(key, defaultValue);
        }
        return value;
    }

    /**
     * 获取对应key的整数值.
     * 
     * @param props 属性文件
     * @param key key
     * @return the as int
     */
    public static int getAsInt(Properties props, String key) {
        return getAsInt(props, key, 0);
    }

    /**
     * 获取对应key的整数值.
     * 
     * @param props 属性文件
     * @param key key
     * @param defaultValue 默认值
     * @return the as int
     */
    public static int getAsInt(Properties props, String key, int defaultValue) {
        int value = defaultValue;

        if (containsKey(props, key)) {
            String strValue = getAsString(props, key);

            // Blank, non-numeric or out-of-range text (for example "3000000000" for an int) keeps
            // the default without any error.
            if (StringUtils.isNotBlank(strValue)) {
                try {
                    value = Integer.parseInt(strValue);
                } catch (NumberFormatException e) {
                }
            }
        }
        return value;
    }

    /**
     * 获取对应key的boolean值.
     * 
     * @param props 属性文件
     * @param key key
     * @return the as boolean
     */
    public static boolean getAsBoolean(Properties props, String key) {
        return getAsBoolean(props, key, false);
    }

    /**
     * 获取对应key的boolean值.
     * 
     * @param props 属性文件
     * @param key key
     * @param defaultValue 默认值
     * @return the as boolean
     */
    public static boolean getAsBoolean(Properties props, String key, boolean defaultValue) {
        boolean value = defaultValue;

        if (containsKey(props, key)) {
            // Any value other than "true", in any case, gives false even when the default is true;
            // an empty value also gives false.
            value = Boolean.parseBoolean(getAsString(props, key));
        }
        return value;
    }

    /**
     * 获取对应key的长整数（Long）.
     * 
     * @param props 属性文件
     * @param key key
     * @return the as long
     */
    public static Long getAsLong(Properties props, String key) {
        return getAsLong(props, key, 0L);
    }

    /**
     * 获取对应key的长整数（Long）.
     * 
     * @param props 属性文件
     * @param key key
     * @param defaultValue 默认值
     * @return the as long
     */
    public static Long getAsLong(Properties props, String key, Long defaultValue) {
        // The default may be null, in which case a missing, blank or unparseable value returns
        // null.
        Long value = defaultValue;

        if (containsKey(props, key)) {
            String strValue = getAsString(props, key);

            if (StringUtils.isNotBlank(strValue)) {
                try {
                    value = Long.parseLong(strValue);
                } catch (NumberFormatException e) {
                }
            }
        }
        return value;
    }
}
