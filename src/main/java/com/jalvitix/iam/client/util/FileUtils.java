package com.jalvitix.iam.client.util;

import java.io.BufferedReader;
import java.io.FileInputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.nio.charset.Charset;

/**
 * 
 * 文件工具类
 * 
 */
public class FileUtils {
    
    private FileUtils() {
    }
    
    /**
     * 从classpath指定路径下读取文件内容.
     * 
     * @param fileName the file name
     * @return the string
     * @throws IOException Signals that an I/O exception has occurred.
     */
    public static String loadClasspathResourceAsString(String fileName) throws IOException {
        InputStream inputStream = null;
        try {
            inputStream = ClassUtils.getResourceAsStream(fileName);
            // A null stream means the resource is absent; it becomes an IOException so callers get
            // one checked error for both missing and unreadable files.
            if (inputStream == null) {
                throw new IOException("Can not find " + fileName + " on the class path");
            }
            return readStreamToString(inputStream, Charset.forName("UTF-8"));
        } finally {
            IOUtils.close(inputStream);
        }
    }

    /**
     * 读取文件内容.
     * 
     * @param file 文件
     * @return 文件内容
     * @throws IOException Signals that an I/O exception has occurred.
     */
    public static String readFileContentToString(String file) throws IOException {
        InputStream input = null;
        try {
            // Reads a file-system path, not the classpath, and always decodes as UTF-8 whatever
            // the platform default.
            input = new FileInputStream(file);
            return readStreamToString(input, Charset.forName("UTF-8"));
        } finally {
            IOUtils.close(input);
        }
    }

    /**
     * 流的内容读取.
     * 
     * @param inputStream 输入流
     * @param encoding 编码
     * @return 流的内容
     * @throws IOException Signals that an I/O exception has occurred.
     */
    private static String readStreamToString(InputStream inputStream, Charset encoding)
            throws IOException {
        StringBuilder buffer = new StringBuilder();
        BufferedReader reader = null;

        try {
            // Closing this reader in the finally also closes the caller's stream.
            reader = new BufferedReader(new InputStreamReader(inputStream, encoding));
            char[] chars = new char[4096];
            int count;
            while ((count = reader.read(chars)) != -1) {
                // Only the first count chars are valid; the last read usually fills less than the
                // 4096-char buffer.
                buffer.append(chars, 0, count);
            }
        } finally {
            IOUtils.close(reader);
        }
        return buffer.toString();
    }
}
