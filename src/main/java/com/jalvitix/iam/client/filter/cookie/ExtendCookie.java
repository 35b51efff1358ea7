package com.jalvitix.iam.client.filter.cookie;

import javax.servlet.http.Cookie;
import javax.servlet.http.HttpServletRequest;
import javax.servlet.http.HttpServletResponse;

/**
 * 读写应用上下文路径下的cookie
 */
public class ExtendCookie {

	private HttpServletRequest request;

	private HttpServletResponse response;

	public ExtendCookie(HttpServletRequest request, HttpServletResponse response) {
		this.request = request;
		this.response = response;
	}

	/**
	 * 获取cookie值
	 *
	 * @param name cookie名
	 * @return cookie值，不存在时为null
	 */
	public String getValue(String name) {
		Cookie[] cookies = request.getCookies();
		if (cookies != null) {
			for (Cookie cookie : cookies) {
				if (name.equals(cookie.getName())) {
					return cookie.getValue();
				}
			}
		}
		return null;
	}

	/**
	 * 添加会话cookie
	 *
	 * @param name cookie名
	 * @param value cookie值
	 */
	public void addCookie(String name, String value) {
		addCookie(name, value, -1);
	}

	/**
	 * 添加cookie
	 *
	 * @param name cookie名
	 * @param value cookie值
	 * @param maxAge 有效秒数，负数为会话cookie，0为删除
	 */
	public void addCookie(String name, String value, int maxAge) {
		Cookie cookie = new Cookie(name, value);
		cookie.setPath(getPath());
		cookie.setMaxAge(maxAge);
		response.addCookie(cookie);
	}

	/**
	 * 删除cookie
	 *
	 * @param name cookie名
	 */
	public void delCookie(String name) {
		addCookie(name, "", 0);
	}

	private String getPath() {
		String contextPath = request.getContextPath();
		return contextPath == null || contextPath.isEmpty() ? "/" : contextPath;
	}
}
