package com.jalvitix.iam.client.api;

import com.jalvitix.iam.client.bean.IamAttrInfo;
import com.jalvitix.iam.client.exception.IAMClientException;

import java.util.List;

/**
 * <p>
 * Title: IamAttrService.java
 * </p>
 * <p>
 * Description: 角色接口
 * </p>
 *
 */
public interface IamAttrService {

    /**
     * @description 获取当前应用角色列表
     * @return List<IamAttrInfo>
     */
    public List<IamAttrInfo> getRoleList();
    
    /**
     * @description 新增角色<br>
     * @param attrInfo
     *        <li>attrInfo.AccountCode->所属用户</li>
     *        <li>attrInfo.ApplicationCode->所属应用</li>
     *        
     * @return boolean
     * @throws IAMClientException
     */
    boolean addAttr(IamAttrInfo attrInfo) throws IAMClientException;

}
