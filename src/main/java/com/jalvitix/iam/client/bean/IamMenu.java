/*
 * One node of a menu tree: a name and URL, the roles allowed to see it, and child nodes of the
 * same type, so the tree can nest to any depth. ExampleServlet.printMenu treats a null or empty
 * children list as a leaf. Both lists are stored as given, not copied.
 */
package com.jalvitix.iam.client.bean;

import java.io.Serializable;
import java.util.List;

/**
 * 菜单节点，roles为可见该节点的角色
 */
public class IamMenu implements Serializable {

	private static final long serialVersionUID = 3741603982383516983L;

	/** 菜单名称 */
	private String name;

	/** 菜单地址 */
	private String url;

	/** 有权限的角色 */
	private List<String> roles;

	/** 子菜单 */
	private List<IamMenu> children;

	public String getName() {
		return name;
	}

	public void setName(String name) {
		this.name = name;
	}

	public String getUrl() {
		return url;
	}

	public void setUrl(String url) {
		this.url = url;
	}

	public List<String> getRoles() {
		return roles;
	}

	public void setRoles(List<String> roles) {
		this.roles = roles;
	}

	public List<IamMenu> getChildren() {
		return children;
	}

	public void setChildren(List<IamMenu> children) {
		this.children = children;
	}
}
