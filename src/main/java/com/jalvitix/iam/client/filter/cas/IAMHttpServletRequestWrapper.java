/*
 * A request wrapper that answers getRemoteUser and getUserPrincipal from the session attribute
 * account instead of the container's own login.
 */
package com.jalvitix.iam.client.filter.cas;

import java.security.Principal;

import javax.servlet.http.HttpServletRequest;
import javax.servlet.http.HttpServletRequestWrapper;

/**
 * 以session中的登录账号提供request.getRemoteUser()与request.getUserPrincipal()
 */
public class IAMHttpServletRequestWrapper extends HttpServletRequestWrapper {

	public IAMHttpServletRequestWrapper(HttpServletRequest request) {
		super(request);
	}

	@Override
	public String getRemoteUser() {
		// Goes through the principal, so both methods give the same session value.
		return getUserPrincipal().getName();
	}

	/**
	 * 用户名取自session属性account
	 */
	@Override
	public Principal getUserPrincipal() {
		// A new principal is built on each call and reads the attribute only when getName is
		// called, so it follows later session changes.
		return new Principal() {
			@Override
			public String getName() {
				// Without an argument, getSession creates a session if none exists, and then the
				// name is null.
				return (String) getSession().getAttribute("account");
			}
		};
	}
}
