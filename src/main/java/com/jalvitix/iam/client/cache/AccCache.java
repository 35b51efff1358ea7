/*
 * Keeps one shared AccCache that decides when the menu tree and the access-control file should be
 * fetched again and stores them in AccCacheEntity. Each kind of data has its own freshness
 * timestamp, guarded by its own lock. doFreshMenu and doFreshAcl fetch only when their timestamp
 * is older than the configured timeout. A fetch that fails is logged and swallowed, so the
 * previous cache stays in place.
 */
package com.jalvitix.iam.client.cache;

import com.jalvitix.iam.client.api.IamAclService;
import com.jalvitix.iam.client.api.IamMenuService;
import com.jalvitix.iam.client.bean.IamMenu;
import com.jalvitix.iam.client.config.IamConfig;
import com.jalvitix.iam.client.config.IamConfigFactory;
import com.jalvitix.iam.client.filter.security.AccessControl;

import java.util.Date;
import java.util.List;
import java.util.logging.Level;
import java.util.logging.Logger;

public class AccCache {
	private static volatile AccCache instance = null;
	protected static Logger log = Logger.getLogger(AccCache.class.getName());
	private IamConfig iamConfig = IamConfigFactory.getInstance().getConfig();
	/**
	 * The config value is scaled by 1000 and compared against System.currentTimeMillis, so the
	 * result is in milliseconds; for example, 300 becomes 300000.
	 */
	private Long timeout = iamConfig.getTimeout() * 1000L;
	/**
	 * Starting one timeout in the past means that now minus timeout is greater than this value as
	 * soon as any time has passed, so the first refresh call fetches at once.
	 */
	private Long menuFreshTime = (new Date()).getTime() - timeout;
	private Long aclFreshTime = (new Date()).getTime() - timeout;
	private static Object lock = new Object();
	private static Object menuLock = new Object();
	private static Object aclLock = new Object();

	private AccCache() {
		log.log(Level.INFO, "init AccCache,timeou={0}", this.timeout);
	}

	/**
	 * Double-checked gate: the outer test skips the lock while data is fresh, and the inner test
	 * under menuLock lets only one of several racing threads win per period. The timestamp is
	 * stamped before the fetch, so a failed fetch is not retried until the next timeout.
	 */
	private boolean isMenuLock() {
		if ((System.currentTimeMillis() - this.timeout) > this.menuFreshTime) {
			synchronized (menuLock) {
				if ((System.currentTimeMillis() - this.timeout) > this.menuFreshTime) {
					this.menuFreshTime = (new Date()).getTime();
					log.info("fresh menu cache!");
				} else {
					return false;
				}
			}
			return true;
		}
		return false;
	}

	private boolean isAclLock() {
		if ((System.currentTimeMillis() - this.timeout) > this.aclFreshTime) {
			synchronized (aclLock) {
				if ((System.currentTimeMillis() - this.timeout) > this.aclFreshTime) {
					this.aclFreshTime = (new Date()).getTime();
					log.info("fresh acl cache!");
				} else {
					return false;
				}
			}
			return true;
		}
		return false;
	}

	/**
	 * Calls isMenuLock first so that at most one caller per timeout period reaches the remote
	 * fetch.
	 */
	public void doFreshMenu(IamMenuService menuService) {
		try {
			if (isMenuLock()) {
				String companyCode = this.iamConfig.getCompanyCode();
				String unitCode = this.iamConfig.getUnitCode();
				List<IamMenu> menuTree = menuService.getMenuTreeFromNas(companyCode,unitCode);
				// Locks on the list that is being replaced, so it only serialises against code
				// that holds that same list instance.
				synchronized (AccCacheEntity.getMenuCache()) {
					AccCacheEntity.setMenuCache(menuTree);
				}
			}
		} catch (Exception e) {
			log.log(Level.SEVERE, "fresh menu cache exception ", e);
		}
	}

	public void doFreshAcl(IamAclService aclService) {
		try {
			if (isAclLock()) {
				String companyCode = this.iamConfig.getCompanyCode();
				String unitCode = this.iamConfig.getUnitCode();
				AccessControl accessControl = aclService.getAclFileFromNas(companyCode,unitCode);
				synchronized (AccCacheEntity.getAccessControlCache()) {
					AccCacheEntity.setAccessControlCache(accessControl);
				}
			}
		} catch (Exception e) {
			log.log(Level.SEVERE, "fresh acl cache exception ", e);
		}
	}

	/**
	 * Lazy singleton with double-checked locking on lock; the field is volatile so other threads
	 * see a fully built instance.
	 */
	public static AccCache getInstance() {
		if (instance == null) {
			synchronized (lock) {
				if (instance == null) {
					instance = new AccCache();
				}
			}
		}
		return instance;
	}
}
