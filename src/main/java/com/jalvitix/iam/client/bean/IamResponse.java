/*
 * Serializable base type with no fields or behaviour of its own.
 */
package com.jalvitix.iam.client.bean;

import java.io.Serializable;

/**
 * IAM服务响应对象的基类
 */
public class IamResponse implements Serializable {

	private static final long serialVersionUID = 4127163490151385702L;

}
