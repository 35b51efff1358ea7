/*
 * Supplies one process-wide IamConfig through a lazily created singleton. The first getInstance
 * call either keeps a config passed in or, when given null, reads iam-client.properties. If that
 * file names a jasypt encryptor password, the properties are wrapped for decryption, and
 * loadConfig maps their keys onto IamConfig.Builder. Later calls return the same factory and
 * ignore their argument.
 */
package com.jalvitix.iam.client.config;

import com.jalvitix.iam.client.util.PropsUtils;

import java.util.Properties;
import java.util.UUID;

import org.jasypt.encryption.pbe.StandardPBEStringEncryptor;
import org.jasypt.properties.EncryptableProperties;

/**
 * 配置文件读取类
 *
 */
public class IamConfigFactory {

	/**
	 * volatile so that the double-checked locking in getInstance publishes a fully constructed
	 * factory to other threads.
	 */
	private static volatile IamConfigFactory instance = null;

	private static Object lock = new Object();

	/** iam-client.properties */
	public static final String CONFIG_FILE_NAME = "iam-client.properties";

	public static final String CAN_NOT_BE_NULL = " can not be null";

	private IamConfig iamConfig;

	/**
	 * 私有构造函数，禁止外部实例化构造
	 *
	 * @param config
	 */
	private IamConfigFactory(IamConfig config) {
		if (this.iamConfig == null) {
			// 如果外部传入了config则直接使用
			if (config == null) {
				// Reached only when no config was passed in. A loading or build error here
				// propagates out of getInstance and leaves instance null, so the next call tries
				// again.
				Properties properties = decryptProperties(CONFIG_FILE_NAME);
				config = loadConfig(properties);
			}
			this.iamConfig = config;
		}
	}

	/**
	 * 解密配置文件
	 * @param fileName
	 * @return
	 */
	private Properties decryptProperties(String fileName) {
		Properties properties = PropsUtils.loadProps(fileName);

		String passwordKey = properties.getProperty("jasypt.encryptor.password");

		// Without a password key the plain properties are returned, so a value written as ENC(...)
		// is read as literal text.
		if (passwordKey != null) {
			StandardPBEStringEncryptor encryptor = new StandardPBEStringEncryptor();
			encryptor.setPassword(passwordKey);
			// EncryptableProperties decrypts ENC(...) values as they are read, so loadConfig
			// receives plain text.
			properties = new EncryptableProperties(properties, encryptor);
		}

		return properties;
	}

	/**
	 * 获取单例模式实例
	 *
	 * @return 工厂方法实例
	 */
	public static IamConfigFactory getInstance() {
		return getInstance(null);
	}

	/**
	 * 使用自定义配置文件获取单例模式实例
	 *
	 * @param config 配置类
	 * @return 工厂方法实例
	 */
	public static IamConfigFactory getInstance(IamConfig config) {
		// The second null check inside the lock stops two threads that both saw null from creating
		// two factories. The config argument matters only on the call that creates the instance.
		if (instance == null) {
			synchronized (lock) {
				if (instance == null) {
					instance = new IamConfigFactory(config);
				}
			}
		}
		return instance;
	}

	/**
	 * 获取配置参数
	 *
	 * @return 系统配置信息
	 */
	public IamConfig getConfig() {
		return iamConfig;
	}

	/**
	 * 加载配置
	 *
	 * @param properties 配置文件
	 * @return 配置对象
	 */
	public static IamConfig loadConfig(Properties properties) {
		// The Builder setters skip blanks and non-positive numbers, so absent keys fall back to
		// Builder defaults where those exist, while the five mandatory keys fail in build().
		// casState gets a random UUID as its default, so each load without iam.cas.state yields a
		// different value.
		return new IamConfig.Builder()
				// 获取IAM接口地址
				.apiUrl(PropsUtils.getAsString(properties, "iam.api.server.url"))
				// 获取CONSOLE地址
				.consoleUrl(PropsUtils.getAsString(properties, "iam.console.server.url"))
				// 获取接入方用户标识
				.principal(PropsUtils.getAsString(properties, "iam.principal"))
				// 获取接入方用户密码
				.credentials(PropsUtils.getAsString(properties, "iam.credentials"))
				// 获取接入方公司代码
				.companyCode(PropsUtils.getAsString(properties, "iam.company.code"))
				// 获取接入方单位代码
				.unitCode(PropsUtils.getAsString(properties, "iam.unit.code"))
				// 获取CAS地址
				.casUrl(PropsUtils.getAsString(properties, "iam.cas.server.url"))
				// 获取CASSTATE
				.casState(PropsUtils.getAsString(properties, "iam.cas.state", UUID.randomUUID().toString()))
				// 获取接入方应用CAS登录页面地址
				.casLoginUri(PropsUtils.getAsString(properties, "iam.cas.login.uri"))
				// 获取接入方应用CAS注销地址
				.casLogoutUri(PropsUtils.getAsString(properties, "iam.cas.logout.uri"))
				// 获取忽略拦截的后缀，追加到默认后缀之后，多个用逗号','分隔
				.ignoreRquestSuffix(PropsUtils.getAsString(properties, "iam.cas.ignore.suffix"))
				// 获取ACL开关
				.aclEnabled(PropsUtils.getAsBoolean(properties, "iam.acl.enabled"))
				// 获取用户资源信息的数据源
				.roleProvider(PropsUtils.getAsString(properties, "iam.acl.roleProvider"))
				//获取缓存过期时间
				.timeout(PropsUtils.getAsLong(properties, "iam.acc.timeout"))
				//获取cas properties刷新的时间timeout
				.casPropertiesRefreshTimeout(PropsUtils.getAsInt(properties, "iam.cas.properties.refresh.timeout"))
				//获取异常页面
				.errorPage(PropsUtils.getAsString(properties, "iam.acl.errorPage"))
				// 构造配置类
				.build();

	}
}
