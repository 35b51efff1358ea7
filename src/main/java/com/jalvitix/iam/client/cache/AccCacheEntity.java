/*
 * Holds the process-wide menu list and access-control object as static values that AccCache
 * replaces wholesale.
 */
package com.jalvitix.iam.client.cache;

import com.jalvitix.iam.client.bean.IamMenu;
import com.jalvitix.iam.client.filter.security.AccessControl;

import java.util.ArrayList;
import java.util.List;

public class AccCacheEntity {

	private AccCacheEntity() {
		super();
	}
	/**
	 * 单例模式实现(权限)
	 */
	private static class MenuHolder{
		/**
		 * Starts as an empty list, so readers get a non-null value before the first refresh; the
		 * holder class loads only on first use.
		 */
		private static List<IamMenu> menu = new ArrayList<IamMenu>();
	}
	private static class AccessControlHolder{
		/**
		 * A default AccessControl serves as the value until the first successful refresh replaces
		 * it.
		 */
		private static AccessControl accessControl = new AccessControl();
	}
	/**
	 * 获取或更新菜单缓存
	 */
	public static final void setMenuCache(List<IamMenu> menu) {
		MenuHolder.menu = menu;
	}
	public static final List<IamMenu> getMenuCache(){
		return MenuHolder.menu;
	}
	/**
	 * 获取或更新权限文件缓存
	 */
	public static final void setAccessControlCache(AccessControl accessControl) {
		AccessControlHolder.accessControl = accessControl;
	}
	public static final AccessControl getAccessControlCache(){
		return AccessControlHolder.accessControl;
	}
}
