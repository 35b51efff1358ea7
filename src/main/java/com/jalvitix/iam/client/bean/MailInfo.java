/*
 * Describes one mail to send as a recipient string, a subject and the content. The bean neither
 * parses nor checks the recipient; it stores each value as given.
 */
package com.jalvitix.iam.client.bean;

import java.io.Serializable;

/**
 * 邮件信息
 */
public class MailInfo implements Serializable {

	private static final long serialVersionUID = 645198181100374566L;

	/** 收件人 */
	private String to;

	/** 主题 */
	private String subject;

	/** 内容 */
	private String content;

	public String getTo() {
		return to;
	}

	public void setTo(String to) {
		this.to = to;
	}

	public String getSubject() {
		return subject;
	}

	public void setSubject(String subject) {
		this.subject = subject;
	}

	public String getContent() {
		return content;
	}

	public void setContent(String content) {
		this.content = content;
	}
}
