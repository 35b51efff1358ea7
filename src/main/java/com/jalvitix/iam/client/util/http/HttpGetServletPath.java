package com.jalvitix.iam.client.util.http;

import javax.servlet.http.HttpServletRequest;

/**
 * 
 * 获取请求在应用内的路径
 * 
 */
public final class HttpGetServletPath {

    private HttpGetServletPath() {
    }

    /**
     * 请求URI去掉应用上下文路径.
     * 
     * @param request 请求
     * @return 应用内路径
     */
    public static String getServletPath(HttpServletRequest request) {
        String uri = request.getRequestURI();
        String contextPath = request.getContextPath();
        // Strips the context path only when the URI starts with it, e.g. "/app/orders" with "/app"
        // gives "/orders".
        if (contextPath != null && !contextPath.isEmpty() && uri.startsWith(contextPath)) {
            uri = uri.substring(contextPath.length());
        }
        // The context root itself, "/app" with "/app", ends as "/".
        return uri.isEmpty() ? "/" : uri;
    }
}
