package com.jalvitix.iam.client.api;

import com.jalvitix.iam.client.bean.BaseResponse;
import com.jalvitix.iam.client.bean.IamMenu;
import com.jalvitix.iam.client.bean.IamSubject;
import com.jalvitix.iam.client.bean.IamUserInfo;
import com.jalvitix.iam.client.bean.IamUserPrevilege;
import com.jalvitix.iam.client.bean.PartnerUserVO;
import com.jalvitix.iam.client.bean.UnitInfo;
import com.jalvitix.iam.client.emum.PeopleType;
import com.jalvitix.iam.client.exception.IAMClientException;

import java.util.List;

/**
 * <p>
 * Title: IamUserService.java
 * </p>
 * <p>
 * Description: 应用系统操作方法
 * </p>
 *
 */
public interface IamUserService {
    /**
     * 根据用户登录类型,代码,应用编码单次或批量获得器Subject信息
     * @param peopleType
     * @param userName
     * @param company
     * @param unit
     * @return IamSubject
     */
    IamSubject getSubjectByPeopleType(PeopleType peopleType, String userName, String company, String unit);
    
    /**
     * 获取一个IamSubject
     * 
     * @param userName 用户名
     * @param peopleType 用户类型 EMPLOYEE、AGENT、PARTNER
     * @return IamSubject
     */
    public IamSubject getSubject(String userName, PeopleType peopleType);

    /**
     * 获取一定时间内的comapny应用单位所有sub
     * @param unit 应用
     * @param timeStamp 时间戳
     * @return IamSubject
     */
    IamSubject getBackupSubject(String unit, String timeStamp);
    /**
     * 获取一个IamSubject
     * 
     * @param userName 用户名
     * @param company 公司
     * @param unit 应用
     * @return IamSubject
     */
    public IamSubject getSubject(String userName, String company, String unit);

    /**
     * 获取一个用户的角色信息
     * 
     * @param userName 用户名
     * @param company 公司
     * @param unit 应用
     * @return List 角色列表
     */
    public List<String> getRoleList(String userName, String company, String unit);

    /**
     * 获取一个用户的角色信息
     * @param peopleType 用户类型
     * @param userName 用户名
     * @param company 公司
     * @param unit 应用
     * @return List
     */
    public List<String> getRoleListByPeopleType(PeopleType peopleType, String userName, String company, String unit);
    
    /**
     * 根据用户名单次或批量获取IamUserInfo
     * @param userName
     * @return IamUserInfo
     */
    public IamUserInfo getUserInfo(String userName);

    /**
     * 根据用户类型单次或批量获取IamUserInfo
     * @param peopleType
     * @param userName
     * @return List IamUserInfo
     */
    IamUserInfo getUserInfoByPeopleType(PeopleType peopleType, String userName);

    /**
     * 根据用户类型单次或批量获取IamUserInfo
     * @param peopleType
     * @param userName
     * @return List IamUserInfo
     */
    IamUserInfo getUserInfoByPeopleTypeIncludeInvalid(PeopleType peopleType, String userName);

    /**
     * 调用认证页面后被redirect展示
     * @param userName 用户名
     * @param password 密码
     * @return BaseResponse
     */
    BaseResponse authenticate(String userName, String password);

    /**
     * 
     * @param peopleType 用户类型
     * @param userName 用户名
     * @param password 密码
     * @return BaseResponse
     */
    BaseResponse authenticateByPeopleType(PeopleType peopleType, String userName, String password);
    /**
     * 
     * @param peopleType 用户类型
     * @param mobile 手机号
     * @param password 密码
     * @return BaseResponse
     */
    BaseResponse authenticateByMobile(PeopleType peopleType, String mobile, String password);

    /**
     * 获取一定时间内的comapny应用单位所有sub
     * @param unit 应用
     * @return List
     */
    List<String> getBackupTimestamps(String unit);

    /**
     * 获取一定时间内的comapny应用单位所有sub
     * @param peopleType 用户类型
     * @param unit 应用
     * @return List
     */
    List<String> getBackupTimestampsByPeopleType(PeopleType peopleType, String unit);

    /**
     * 获取一定时间内的comapny应用单位所有sub
     * @param peopleType 用户类型
     * @param unit 应用
     * @param timeStamp 时间戳
     * @return IamSubject
     */
    IamSubject getBackupSubjectByPeopleType(PeopleType peopleType, String unit, String timeStamp);
    
    /**
     * 获取Unit
     * @param unitCode
     * @return UnitInfo
     */
    UnitInfo getUnitInfo(String unitCode);

    /**
     * 更新外部用户信息
     * @param partnerUserVO
     * @return BaseResponse
     */
    BaseResponse updatePartnerUser(PartnerUserVO partnerUserVO);

    /**
     * 创建外部用户
     * @param partnerUserVO
     * @return BaseResponse
     */
    BaseResponse createPartnerUser(PartnerUserVO partnerUserVO);
    
    /**
     * 更新密码
     * @param peopleType 用户类型
     * @param username 用户名
     * @param oldPassword 原密码
     * @param newPassword 新密码
     * @return BaseResponse
     */
    BaseResponse updatePassword(PeopleType peopleType, String username, String oldPassword, String newPassword);
    
    BaseResponse resetPassword(PeopleType peopleType, String username, String channelCode, String identityType, String emailAddress);
    
    BaseResponse resetPassword(PeopleType peopleType, String username, String newPassword);
    
    /**
     * 发送短信用于重置密码
     * @param peopleType 用户类型
     * @param mobile 手机号
     * @return boolean
     * @throws IAMClientException
     */
    boolean sendMessageForResetUserPassword(PeopleType peopleType, String mobile) throws IAMClientException;

    /**
     * 根据用户类型单次或批量获取IamUserInfo
     * @param peopleType UserType
     * @param userName Username包括Agent,Partner等相关信息
     * @return IamUserInfo
     */
    IamUserInfo getUserInfo(PeopleType peopleType, String userName);

    /**
     * 获取一个用户的角色信息
     * 
     * @param userName 用户名
     * @return List 角色列表
     */
    public List<String> getRoleList(String userName);

    /**
     * @param peopleType 用户类型
     * @param userName 创建的用户名
     * @return List 角色列表
     */
    List<String> getRoleList(PeopleType peopleType, String userName);

    /**
     * 根据用户名获取菜单信息
     * @param userName
     * @return List<IamMenu> 菜单列表
     */
    public List<IamMenu> getMenuList(String userName);

    /**
     * 获取菜单信息
     * @param peopleType
     * @param userName 创建的用户名
     * @return List<IamMenu> 菜单列表
     */
    List<IamMenu> getMenuList(PeopleType peopleType, String userName);

    /**
     * 增加用户权限信息
     * @param iamUserPrevilege
     * @return BaseResponse
     */
    BaseResponse addUserPrivilege(IamUserPrevilege iamUserPrevilege);
}
