/*
 * Builds a menu tree filtered by role. getAuthorizedMenu refreshes the shared menu cache, takes a
 * deep copy of it and prunes every node the caller's roles cannot reach, together with that node's
 * whole subtree. The copy is made by a JSON round trip through Gson, so pruning leaves the cached
 * tree untouched. getMenuTreeFromNas is the separate path that fetches the raw tree from the IAM
 * API.
 */
package com.jalvitix.iam.client.api.impl;

import com.jalvitix.iam.client.api.IamMenuService;
import com.jalvitix.iam.client.api.IamServiceFactory;
import com.jalvitix.iam.client.bean.IamMenu;
import com.jalvitix.iam.client.cache.AccCache;
import com.jalvitix.iam.client.cache.AccCacheEntity;
import com.jalvitix.iam.client.config.IamConfig;
import com.jalvitix.iam.client.exception.IAMException;
import com.jalvitix.iam.client.util.http.RestClient;
import com.jalvitix.iam.client.util.json.IamGsonBuilder;

import java.lang.reflect.Type;
import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;
import java.util.logging.Logger;

import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;

/**
 * <p>
 * Title: IamMenuServiceImpl.java
 * </p>
 *
 */
public class IamMenuServiceImpl implements IamMenuService {
    protected static Logger log = Logger.getLogger(AccCache.class.getName());

    private IamConfig iamConfig;
    private RestClient restClient;
    private AccCache accCache;
    /**
     * A menu role with this value admits every user, whatever roles they hold.
     */
    private static final String ANON_ROLE = "IAM_ANON";

    public IamMenuServiceImpl(IamConfig iamConfig, RestClient restClient, AccCache accCache) {
        this.restClient = restClient;
        this.iamConfig = iamConfig;
        this.accCache = accCache;
    }

    /**
     * 处理获取菜单树的业务，遍历菜单树，迭代删除没有权限的节点
     * 
     * @param iterator 迭代删除->遍历菜单树
     * @param node 当前节点
     * @param userRoles 用户权限
     */
    private void dealAuthorizedMenu(Iterator<IamMenu> iterator, IamMenu node, List<String> userRoles) {
        // Children are visited only when the parent is kept, so a removed node drops its
        // descendants without checking them. The iterator passed in must be the one that just
        // returned node, so that remove() deletes it.
        if (judgeNode(node, userRoles)) {
            // 有权限，遍历子节点
            if (node.getChildren() != null) {
                Iterator<IamMenu> childrenIterator = node.getChildren().iterator();
                while (childrenIterator.hasNext()) {
                    IamMenu children = childrenIterator.next();
                    dealAuthorizedMenu(childrenIterator, children, userRoles);
                }
            }
        } else {
            // 无权限，剪枝
            iterator.remove();
        }
    }

    /**
     * 判断权限，根据节点路由信息与用户权限比较，若有权限，返回true
     * 
     * @param node 菜单节点
     * @param userRoles 用户权限
     * @return true：有权限，false：无权限
     */
    private boolean judgeNode(IamMenu node, List<String> userRoles) {
        // A node passes when any one of its roles, once trimmed, is in userRoles or equals
        // IAM_ANON, and null entries are skipped. For example, roles [" ADMIN ", null] against
        // user roles ["ADMIN"] match on the trimmed "ADMIN", while an empty role list never
        // matches.
        for (String role : node.getRoles()) {
            if (role != null) {
                role = role.trim();
            } else {
                continue;
            }
            if (userRoles.contains(role) || ANON_ROLE.equals(role)) {
                return true;
            }
        }
        return false;
    }

    /**
     * 根据角色列表获取有权限的菜单树
     * 
     * @param roleList 角色列表
     * @return 有权限的菜单树
     */
    @Override
    public List<IamMenu> getAuthorizedMenu(List<String> roleList) {
        List<IamMenu> allMenuTree = new ArrayList<IamMenu>();
        try {
            // 刷新缓存中菜单
            accCache.doFreshMenu(IamServiceFactory.getInstance().getMenuService());
            // Pruning works on this copy; removing from the cached list itself would strip menus
            // from later callers with other roles.
            allMenuTree = getCopyMenu();
            // 遍历该节点
            Iterator<IamMenu> authorizedMenuIterator = allMenuTree.iterator();
            while (authorizedMenuIterator.hasNext()) {
                IamMenu node = authorizedMenuIterator.next();
                dealAuthorizedMenu(authorizedMenuIterator, node, roleList);
            }
        } catch (Exception e) {
            // Any failure, including a refresh or copy error, is wrapped as IAMException code 1800
            // naming the role list.
            throw new IAMException(1800, "Failed to get authorized menu for roles ,roleList = " + roleList, e);
        }
        return allMenuTree;
    }

    private List<IamMenu> getCopyMenu() {
        List<IamMenu> copyMenu = new ArrayList<IamMenu>();
        // With no cached menu the copy is an empty list, so the caller gets no menus.
        if (AccCacheEntity.getMenuCache() != null) {
            String menuStr = IamGsonBuilder.create()
                    .toJson(AccCacheEntity.getMenuCache());
            Type type = new TypeToken<List<IamMenu>>() {
            }.getType();
            copyMenu = new Gson().fromJson(menuStr, type);
        }
        return copyMenu;
    }

    /**
     * 根据CompanyCode和UnitCode从IAM Api获取菜单树
     * 
     * @param companyCode 公司
     * @param unitCode 应用单位
     * @return 菜单树
     */
    @Override
    public List<IamMenu> getMenuTreeFromNas(String companyCode, String unitCode) {
        List<IamMenu> menuTree = new ArrayList<IamMenu>();
        String json = null;
        try {
            json = restClient.get(iamConfig.getApiUrl() + "/api/menu/" + companyCode + "/" + unitCode);
        } catch (IllegalStateException e) {
            throw new IAMException(1800, "Failed to load menu file from nas ,/api/menu/" + companyCode + "/" + unitCode, e);
        }
        // A null reply yields an empty list instead of being parsed.
        if (json != null) {
            Type type = new TypeToken<List<IamMenu>>() {
            }.getType();
            menuTree = new Gson().fromJson(json, type);
        }
        log.info("get menu tree from nas!");
        return menuTree;
    }

}
