package com.jalvitix.iam.client.api;

import com.jalvitix.iam.client.bean.IamMenu;

import java.util.List;

/**
 * <p>
 * Title: IamMenuService.java
 * </p>
 * <p>
 * Description: 应用系统操作方法
 * </p>
 *
 */
public interface IamMenuService {
    /**
     * @description 获取有权限菜单树<br>
     * @param roles 角色列表
     * @return List<IamMenu>
     */
    public List<IamMenu> getAuthorizedMenu(List<String> roles);

    /**
     * @description 根据CompanyCode和UnitCode从NAS获取菜单列表<br>
     * @param companyCode 公司代码
     * @param unitCode 应用Code
     * @return List<IamMenu> 菜单列表
     */
    public List<IamMenu> getMenuTreeFromNas(String companyCode, String unitCode);
}
