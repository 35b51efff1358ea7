/*
 * Holds the client's settings: every field is private, is set once from an IamConfig.Builder in
 * the constructor, and is exposed only through getters, with no setters. The nested Builder
 * carries the defaults. It ignores blank or non-positive values for the fields that have defaults,
 * and it appends extra ignored suffixes to the built-in list. In build() it rejects a null API
 * URL, principal, credentials, company code or unit code before creating the config. toString
 * renders the config as JSON through the project's Gson builder, with the credentials entry
 * removed.
 */
package com.jalvitix.iam.client.config;

import com.jalvitix.iam.client.util.StringUtils;
import com.jalvitix.iam.client.util.json.IamGsonBuilder;

import java.io.Serializable;

import com.google.gson.JsonObject;

import org.springframework.util.Assert;

/**
 * 配置参数类
 *
 */
public class IamConfig implements Serializable {

	private static final long serialVersionUID = -782829588032871534L;

	/** 客户端版本号 */
	public static final String CLIENT_VERSION = "2.3.0";

	/** IAM Server URL */
	private String apiUrl;

	/** CAS Server URL */
	private String casUrl;

	/** CONSOLE Server URL */
	private String consoleUrl;

	/** 接入方用户名 */
	private String principal;

	/** 接入方密码 */
	private String credentials;

	/** 公司代码 */
	private String companyCode;

	/** 单位代码 */
	private String unitCode;

	/** CAS state 参数 */
	private String casState;

	/** cas 登录地址 */
	private String casLoginUri;

	/** cas 注销地址 */
	private String casLogoutUri;

	/** 忽略拦截的后缀*/
	private String ignoreRquestSuffix;

	/** ACL开关 */
	private boolean aclEnabled;

	/** 高级模式，用于获取用户资源信息的数据源 */
	private String roleProvider;

	/** 缓存过期时间 */
	private Long timeout;

	/** 异常页面 */
	private String errorPage;

	/** CAS PROPERTY 刷新时间 */
	private int casPropertiesRefreshTimeout;


	/**
	 * 构造函数
	 *
	 * @param builder Builder
	 */
	public IamConfig(Builder builder) {
		// Copies each Builder field one-to-one and checks nothing itself, so defaults and
		// validation must already have been applied by the Builder.
		this.apiUrl = builder.apiUrl;
		this.casUrl = builder.casUrl;
		this.consoleUrl = builder.consoleUrl;
		this.principal = builder.principal;
		this.credentials = builder.credentials;
		this.companyCode = builder.companyCode;
		this.unitCode = builder.unitCode;
		this.casState = builder.casState;
		this.casLoginUri = builder.casLoginUri;
		this.casLogoutUri = builder.casLogoutUri;
		this.ignoreRquestSuffix = builder.ignoreRquestSuffix;
		this.aclEnabled = builder.aclEnabled;
		this.roleProvider = builder.roleProvider;
		this.timeout = builder.timeout;
		this.errorPage = builder.errorPage;
		this.casPropertiesRefreshTimeout = builder.casPropertiesRefreshTimeout;
	}

	@Override
	public String toString() {
		// The JSON tree is built from this object's fields, so the key removed below must match
		// the name this Gson instance gives the credentials field.
		JsonObject json = IamGsonBuilder.create().toJsonTree(this).getAsJsonObject();
		// Any new field that must stay out of printed output needs its own remove call here, or it
		// will appear in the returned string.
		json.remove("credentials");// 不输出接入方密码
		return json.toString();
	}

	/**
	 * @return the apiUrl
	 */
	public String getApiUrl() {
		return apiUrl;
	}

	/**
	 * @return the casUrl
	 */
	public String getCasUrl() {
		return casUrl;
	}

	/**
	 * @return the principal
	 */
	public String getPrincipal() {
		return principal;
	}

	/**
	 * @return the credentials
	 */
	public String getCredentials() {
		return credentials;
	}

	/**
	 * @return the companyCode
	 */
	public String getCompanyCode() {
		return companyCode;
	}

	/**
	 * @return the unitCode
	 */
	public String getUnitCode() {
		return unitCode;
	}

	/**
	 * @return the casState
	 */
	public String getCasState() {
		return casState;
	}

	/**
	 * @return the casLoginUri
	 */
	public String getCasLoginUri() {
		return casLoginUri;
	}

	/**
	 * @return the casLogoutUri
	 */
	public String getCasLogoutUri() {
		return casLogoutUri;
	}

	/**
	 * @return the ignoreRquestSuffix
	 */
	public String getIgnoreRquestSuffix() {
		return ignoreRquestSuffix;
	}

	/**
	 * @return the aclEnabled
	 */
	public boolean isAclEnabled() {
		return aclEnabled;
	}

	/**
	 * @return the roleProvider
	 */
	public String getRoleProvider() {
		return roleProvider;
	}

	/**
	 * @return the timeout
	 */
	public Long getTimeout() {
		// Boxed Long; it holds the Builder default of 600 unless a positive value was supplied.
		return timeout;
	}

	/**
	 * @return the errorPage
	 */
	public String getErrorPage() {
		return errorPage;
	}

	/**
	 * @return the consoleUrl
	 */
	public String getConsoleUrl() {
		return consoleUrl;
	}

	/**
	 * @return the casPropertiesRefreshTimeout
	 */
	public int getCasPropertiesRefreshTimeout() {
		return casPropertiesRefreshTimeout;
	}

	/**
	 *
	 * @标题: 构造者
	 * @包名：com.jalvitix.iam.client.config
	 *
	 */
	public static class Builder {

		/**
		 * These fields are package-private so the IamConfig constructor can read them directly; a
		 * field without an initializer stays null until its setter is called.
		 */
		String apiUrl;
		String casUrl;
		String consoleUrl;
		String principal;
		String credentials;
		String companyCode;
		String unitCode;
		String casState;
		/**
		 * The default "/" is kept whenever casLoginUri(...) receives null or a blank string.
		 */
		String casLoginUri = "/";
		String casLogoutUri = "/oauth2/logout";
		/**
		 * Base list of ignored suffixes; ignoreRquestSuffix(...) appends to it and never replaces
		 * it.
		 */
		String ignoreRquestSuffix = "jpeg,jpg,png,gif,ico,icon,bmp,css,js,woff,ttf,eot";
		boolean aclEnabled = false;
		String roleProvider;
		/**
		 * 10 * 60L = 600; this value is kept when timeout(...) receives zero or a negative value.
		 */
		Long timeout = 10 * 60L;
		String errorPage;
		/**
		 * Stays 60 when casPropertiesRefreshTimeout(...) receives zero or less.
		 */
		int casPropertiesRefreshTimeout = 60;

		public Builder() {
			super();
		}

		public Builder apiUrl(String apiUrl) {
			this.apiUrl = apiUrl;
			return this;
		}

		public Builder casUrl(String casUrl) {
			this.casUrl = casUrl;
			return this;
		}

		public Builder consoleUrl(String consoleUrl) {
			this.consoleUrl = consoleUrl;
			return this;
		}

		public Builder principal(String principal) {
			this.principal = principal;
			return this;
		}

		public Builder credentials(String credentials) {
			this.credentials = credentials;
			return this;
		}

		public Builder companyCode(String companyCode) {
			this.companyCode = companyCode;
			return this;
		}

		public Builder unitCode(String unitCode) {
			this.unitCode = unitCode;
			return this;
		}

		public Builder casState(String casState) {
			this.casState = casState;
			return this;
		}

		public Builder casLoginUri(String casLoginUri) {
			// Blank input leaves the current value, so an absent property falls back to "/".
			if (StringUtils.isNotBlank(casLoginUri)) {
				this.casLoginUri = casLoginUri;
			}
			return this;
		}

		public Builder casLogoutUri(String casLogoutUri) {
			if (StringUtils.isNotBlank(casLogoutUri)) {
				this.casLogoutUri = casLogoutUri;
			}
			return this;
		}

		public Builder ignoreRquestSuffix(String ignoreRquestSuffix) {
			if (StringUtils.isNotBlank(ignoreRquestSuffix)) {
				// Each call appends a comma plus the given list, so "svg,webp" gives
				// "...,eot,svg,webp". Calling it twice appends twice, and duplicates are not
				// removed.
				this.ignoreRquestSuffix += "," + ignoreRquestSuffix;
			}
			return this;
		}

		public Builder aclEnabled(boolean aclEnabled) {
			this.aclEnabled = aclEnabled;
			return this;
		}

		public Builder roleProvider(String roleProvider) {
			this.roleProvider = roleProvider;
			return this;
		}

		public Builder timeout(Long timeout) {
			// Only positive values replace the current one, so passing 0 leaves 600 in place.
			if (timeout > 0) {
				this.timeout = timeout;
			}
			return this;
		}

		public Builder errorPage(String errorPage) {
			this.errorPage = errorPage;
			return this;
		}

		public Builder casPropertiesRefreshTimeout(int casPropertiesRefreshTimeout) {
			if (casPropertiesRefreshTimeout > 0) {
				this.casPropertiesRefreshTimeout = casPropertiesRefreshTimeout;
			}
			return this;
		}

		/**
		 * Only these five keys are mandatory. Spring's Assert.notNull throws
		 * IllegalArgumentException with messages such as "iam.api.server.url can not be null".
		 * Blank strings pass, because only null is checked.
		 */
		public IamConfig build() {

			// iam.api.server.url必须配置
			Assert.notNull(this.apiUrl, "iam.api.server.url" + IamConfigFactory.CAN_NOT_BE_NULL);

			// iam.principal必须配置
			Assert.notNull(this.principal, "iam.principal" + IamConfigFactory.CAN_NOT_BE_NULL);

			// iam.credentials必须配置
			Assert.notNull(this.credentials, "iam.credentials" + IamConfigFactory.CAN_NOT_BE_NULL);

			// iam.company.code必须配置
			Assert.notNull(this.companyCode, "iam.company.code" + IamConfigFactory.CAN_NOT_BE_NULL);

			// iam.unit.code必须配置
			Assert.notNull(this.unitCode, "iam.unit.code" + IamConfigFactory.CAN_NOT_BE_NULL);

			return new IamConfig(this);
		}
	}

}
