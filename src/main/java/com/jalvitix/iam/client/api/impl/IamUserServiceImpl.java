/*
 * Client-side facade for an identity service: each method builds a URL from an IamConfig base URL
 * and sends one HTTP request through a RestClient. restClient serves the API and console
 * endpoints, and casRestClient serves the two authentication endpoints. Overloads without a
 * PeopleType use STAFF, and overloads without company and unit codes take them from IamConfig;
 * both then call the ByPeopleType variants. Role lists come from fetching a subject and collecting
 * the values of its role principals, and menu lists pass those roles on to IamMenuService. Most
 * lookups return null or an empty list on blank input before any request, while the OTP sending
 * flow throws IAMClientException instead.
 */
package com.jalvitix.iam.client.api.impl;

import com.jalvitix.iam.client.api.IamMenuService;
import com.jalvitix.iam.client.api.IamUserService;
import com.jalvitix.iam.client.bean.BaseResponse;
import com.jalvitix.iam.client.bean.IamMenu;
import com.jalvitix.iam.client.bean.IamMobilePassword;
import com.jalvitix.iam.client.bean.IamPrincipal;
import com.jalvitix.iam.client.bean.IamSubject;
import com.jalvitix.iam.client.bean.IamUserInfo;
import com.jalvitix.iam.client.bean.IamUserPrevilege;
import com.jalvitix.iam.client.bean.IamUsernamePassword;
import com.jalvitix.iam.client.bean.OtpParam;
import com.jalvitix.iam.client.bean.PartnerUserVO;
import com.jalvitix.iam.client.bean.ResetPassword;
import com.jalvitix.iam.client.bean.UnitInfo;
import com.jalvitix.iam.client.bean.UpdatePassword;
import com.jalvitix.iam.client.common.ExceptionCode;
import com.jalvitix.iam.client.config.IamConfig;
import com.jalvitix.iam.client.emum.AttrType;
import com.jalvitix.iam.client.emum.PeopleType;
import com.jalvitix.iam.client.exception.IAMClientException;
import com.jalvitix.iam.client.util.StringUtils;
import com.jalvitix.iam.client.util.http.RestClient;

import java.util.ArrayList;
import java.util.LinkedList;
import java.util.List;
import java.util.logging.Level;
import java.util.logging.Logger;

import com.google.gson.JsonObject;
import com.google.gson.JsonParser;

public class IamUserServiceImpl implements IamUserService {

	/**
	 * Sent both when generating an OTP and when resetting a password with that OTP, so the two
	 * requests carry the same business id.
	 */
	private static final String BUSINESS_ID = "001";

	private static final Logger LOG = Logger.getLogger(IamUserServiceImpl.class.getName());

	private IamConfig iamConfig;

	private RestClient restClient;

	/**
	 * Used only by the two authenticate calls; OTP generation also targets the CAS base URL but
	 * goes through restClient.
	 */
	private RestClient casRestClient;

	private IamMenuService iamMenuService ;

	public IamUserServiceImpl(IamConfig iamConfig, RestClient restClient, RestClient casRestClient,
							  IamMenuService iamMenuService){
		this.iamConfig = iamConfig;
		this.restClient = restClient;
		this.casRestClient = casRestClient;
		this.iamMenuService = iamMenuService;
	}
	
	@Override
	public IamSubject getSubject(String userId ,PeopleType peopleType) {
		if (StringUtils.isBlank(userId)){
			return null;
		}
		// For example, with people type code S and user u1 the path is apiUrl +
		// "/api/subject/S/u1"; values are inserted into the path as given.
		String url = iamConfig.getApiUrl() + "/api/subject/" + peopleType.getPeopleTypeCode() + "/" + userId;
		return restClient.get(url, IamSubject.class);
	}

	@Override
	public IamSubject getSubject(String userId, String companyCode, String unitCode) {
		if (StringUtils.isBlank(userId)
				|| StringUtils.isBlank(companyCode)
				|| StringUtils.isBlank(unitCode)){
			return null;
		}
		// The company and unit checks here are repeated in getSubjectByPeopleType, which this call
		// reaches with STAFF.
		return this.getSubjectByPeopleType(PeopleType.STAFF,userId,companyCode,unitCode) ;
	}


	@Override
	public IamSubject getSubjectByPeopleType(PeopleType peopleType, String userId, String companyCode, String unitCode) {
		if (StringUtils.isBlank(userId)
				|| StringUtils.isBlank(companyCode)
				|| StringUtils.isBlank(unitCode)){
			return null;
		}
		// Path segments follow the order people type, user, company, unit.
		String url = iamConfig.getApiUrl() + "/api/subject/" +peopleType.getPeopleTypeCode()+"/"+ userId+"/"+companyCode+"/"+unitCode;
		return restClient.get(url, IamSubject.class);
	}

	@Override
	public List<String> getRoleList(String userId,String companyCode,String unitCode) {
		if (StringUtils.isBlank(userId)
				|| StringUtils.isBlank(companyCode)
				|| StringUtils.isBlank(unitCode)){
			// A new empty list is returned instead of null, so callers can iterate or add to the
			// result without a check.
			return new ArrayList<String>() ;
		}
		IamSubject subject = this.getSubject(userId,companyCode,unitCode) ;
		// Roles are extracted from the STAFF subject scoped to the given company and unit.
		return switchIamSubjectToList(subject);
	}

	@Override
	public List<String> getRoleListByPeopleType(PeopleType peopleType, String userId, String companyCode, String unitCode) {
		if (peopleType == null
				|| StringUtils.isBlank(userId)
				|| StringUtils.isBlank(companyCode)
				|| StringUtils.isBlank(unitCode)){
			return new ArrayList<String>() ;
		}
		IamSubject subject = this.getSubjectByPeopleType(peopleType,userId,companyCode,unitCode) ;
		return switchIamSubjectToList(subject);
	}

	@Override
	public IamUserInfo getUserInfo(String userId) {
		if (StringUtils.isBlank(userId)){
			return null;
		}
		return this.getUserInfoByPeopleType(PeopleType.STAFF,userId) ;
	}

	@Override
	public IamUserInfo getUserInfoByPeopleType(PeopleType peopleType, String userId) {
		if (peopleType == null || StringUtils.isBlank(userId)){
			return null;
		}
		String url = iamConfig.getApiUrl() + "/api/v2/user/" + peopleType.getPeopleTypeCode() + "/" + userId;
		return restClient.get(url, IamUserInfo.class);
	}

	@Override
	public IamUserInfo getUserInfoByPeopleTypeIncludeInvalid(PeopleType peopleType, String userId) {
		if (peopleType == null || StringUtils.isBlank(userId)){
			return null;
		}
		// The includeInvalid segment comes before the people type code, which gives a different
		// endpoint from getUserInfoByPeopleType.
		String url = iamConfig.getApiUrl() + "/api/v2/user/includeInvalid/" + peopleType.getPeopleTypeCode() + "/" + userId;
		return restClient.get(url, IamUserInfo.class);
	}


	@Override
	public BaseResponse authenticate(String userId, String password) {
		// No input checks are made; the values reach CAS exactly as passed.
		return authenticateByPeopleType(PeopleType.STAFF,userId,password) ;
	}

	@Override
	public BaseResponse authenticateByPeopleType(PeopleType peopleType, String userId, String password) {
		IamUsernamePassword usernamePassword = new IamUsernamePassword();
		usernamePassword.setAccount(userId);
		usernamePassword.setPassword(password);
		// The people type is sent as peopleTypeCode here, while the mobile and password endpoints
		// receive it as userSourceCode.
		usernamePassword.setPeopleTypeCode(peopleType.getPeopleTypeCode());
		String url = iamConfig.getCasUrl() + "/oauth2/authenticate/";
		return casRestClient.post(url, usernamePassword, BaseResponse.class);
	}


	@Override
	public BaseResponse authenticateByMobile(PeopleType peopleType, String mobile, String password) {
		IamMobilePassword param = new IamMobilePassword() ;
		// Same code as peopleTypeCode in authenticateByPeopleType, but under the field name
		// userSourceCode.
		param.setUserSourceCode(peopleType.getPeopleTypeCode());
		param.setMobileNo(mobile);
		param.setPassword(password);

		String url = iamConfig.getCasUrl() + "/oauth2/mobileAndPassword";
		return casRestClient.post(url, param, BaseResponse.class);
	}


	@Override
	public List<String> getBackupTimestamps(String userId) {
		return getBackupTimestampsByPeopleType(PeopleType.STAFF,userId);
	}

	@Override
	public List<String> getBackupTimestampsByPeopleType(PeopleType peopleType, String userId) {
		if ( peopleType == null || StringUtils.isBlank(userId)){
			return new ArrayList<String>() ;
		}
		String url = iamConfig.getApiUrl() + "/api/backup/subject/peopleType/" +peopleType.getPeopleTypeCode()+"/" + userId;
		// The raw List.class means element types depend on how the rest client deserializes the
		// body, and the result is returned as List<String> without a check.
		return restClient.get(url, List.class);
	}


	@Override
	public IamSubject getBackupSubject(String userId, String timestamp) {
		if (StringUtils.isBlank(userId)
				|| StringUtils.isBlank(timestamp)){
			return null;
		}
		return this.getBackupSubjectByPeopleType(PeopleType.STAFF,userId,timestamp) ;
	}

	@Override
	public IamSubject getBackupSubjectByPeopleType(PeopleType peopleType, String userId, String timestamp) {
		if ( peopleType == null
				|| StringUtils.isBlank(userId)
				|| StringUtils.isBlank(timestamp) ){
			return null;
		}
		// The timestamp is the last path segment, after the people type code and the user id.
		String url = iamConfig.getApiUrl() + "/api/backup/subject/peopleType/" +  peopleType.getPeopleTypeCode() +"/"+ userId+"/"+timestamp;
		return restClient.get(url, IamSubject.class);
	}

	@Override
	public UnitInfo getUnitInfo(String unitId) {
		if (StringUtils.isBlank(unitId)){
			return null;
		}
		String url = iamConfig.getApiUrl()+"/api/user/unitId/"+unitId ;
		return restClient.get(url, UnitInfo.class);
	}

	@Override
	public BaseResponse createPartnerUser(PartnerUserVO partnerUserVO) {
		// Partner create and update go to the console base URL with the value object passed
		// through unchanged.
		return restClient.post(iamConfig.getConsoleUrl()+"/api/ext/add", partnerUserVO, BaseResponse.class);
	}

	@Override
	public BaseResponse updatePartnerUser(PartnerUserVO partnerUserVO) {
		return restClient.post(iamConfig.getConsoleUrl()+"/api/ext/update", partnerUserVO, BaseResponse.class);
	}






	/**
	 * 将iamSubject 转换成List<String>
	 */
	private List<String> switchIamSubjectToList(IamSubject subject) {
		// Values are kept from each principal whose attrType equals the ROLE code, ignoring case.
		// For example, principals [ROLE: a, b], [other: x] and [role: c] yield [a, b, c].
		List<IamPrincipal> principals = subject.getPrincipals() ;
		// The list keeps principal order and duplicate values.
		List<String> roleList = new LinkedList<String>() ;
		for (IamPrincipal iamPrincipal: principals){
			if (AttrType.ROLE.getCode().equalsIgnoreCase(iamPrincipal.getAttrType())){
				roleList.addAll(iamPrincipal.getAttrValues()) ;
			}
		}
		return roleList;
	}



	@Override
	public boolean sendMessageForResetUserPassword(PeopleType peopleType, String userId) throws IAMClientException {
		// The URL is built before validation, but no request is sent unless both checks below
		// pass.
		String url = iamConfig.getCasUrl() + "/otp/generater";
		// With one argument this is the same as a blank check on userId.
		if (StringUtils.isAnyBlank(userId)) {
			throw new IAMClientException(ExceptionCode.PARAM_IS_INVALID, "Parameter cannot be empty");
		}
		// The OTP is sent to the mobile number stored for the user, not to a number supplied by
		// the caller.
		final IamUserInfo user = this.getUserInfoByPeopleType(peopleType, userId);
		if (user == null || user.getMobile() == null) {
			throw new IAMClientException(ExceptionCode.MOBILE_NOT_BIND, "User not bind mobile");
		}
		try {
			OtpParam dto = new OtpParam();
			dto.setBusinessId(BUSINESS_ID);
			dto.setMobileNo(user.getMobile());
			// The unit id is the configured principal, the same value resetPassword sends with the
			// OTP.
			dto.setUnitId(this.iamConfig.getPrincipal());
			// The two-argument post returns the raw response text, which is parsed below instead
			// of being mapped to a bean.
			String responseText = this.restClient.post(url, dto);
			return this.getResponseStatusFromCasResponseString(responseText);
		} catch (IAMClientException e) {
			throw e;
		} catch (Exception e) {
			LOG.log(Level.SEVERE, "resetUserPassword error", e);
			throw new IAMClientException(ExceptionCode.SERVER_ERROR, e.getMessage());
		}
	}

	@Override
	public IamUserInfo getUserInfo(PeopleType peopleType, String userId) {
		return getUserInfoByPeopleType(peopleType, userId);
	}

	@Override
	public List<String> getRoleList(String userId) {
		// Uses the company and unit codes from configuration and the STAFF people type.
		return getRoleList(userId, iamConfig.getCompanyCode(), iamConfig.getUnitCode());
	}

	@Override
	public List<String> getRoleList(PeopleType peopleType, String userId) {
		return getRoleListByPeopleType(peopleType, userId, iamConfig.getCompanyCode(), iamConfig.getUnitCode());
	}

	@Override
	public List<IamMenu> getMenuList(String userId) {
		return  getMenuList(PeopleType.STAFF,userId);
	}

	@Override
	public List<IamMenu> getMenuList(PeopleType peopleType, String userId) {
		// If userId is blank the role list is empty, and the menu service still receives that
		// empty list.
		List<String> roleList = getRoleList(peopleType,userId);
		return iamMenuService.getAuthorizedMenu(roleList);
	}

	/**
	 * Never returns false. A "success" of true gives true, a "success" of false throws
	 * SYSTEM_RESPONSE_TIPS with the server's "msg" text, and null text throws SERVER_ERROR with a
	 * fixed message.
	 */
	private boolean getResponseStatusFromCasResponseString(String responseText) throws IAMClientException {
		if (responseText != null) {
			// The text must be a JSON object that has "success" and, on failure, "msg"; otherwise
			// Gson throws, and the caller wraps that as SERVER_ERROR.
			JsonObject jsonObject = new JsonParser().parse(responseText).getAsJsonObject();
			boolean flag = jsonObject.get("success").getAsBoolean();
			if (flag) {
				return true;
			} else {
				throw new IAMClientException(ExceptionCode.SYSTEM_RESPONSE_TIPS, jsonObject.get("msg").getAsString());
			}
		} else {
			throw new IAMClientException(ExceptionCode.SERVER_ERROR, "iam cas 服务器响应超时，请重试");
		}
	}

	@Override
	public BaseResponse updatePassword(PeopleType peopleType, String userId, String oldPassword, String newPassword) {
		// Sends the old password with the new one, unlike both resetPassword variants.
		UpdatePassword dto = new UpdatePassword();
		dto.setUserId(userId);
		dto.setUserSourceCode(peopleType.getPeopleTypeCode());
		dto.setOldPassword(oldPassword);
		dto.setNewPassword(newPassword);
		return this.restClient.post(this.iamConfig.getConsoleUrl() + "/api/user/password/update", dto, BaseResponse.class);
	}

	@Override
	public BaseResponse resetPassword(PeopleType peopleType, String userId, String newPassword, String mobile, String otp) {
		// Carries the same unit id and business id as the OTP generation request, along with the
		// mobile and the received OTP.
		ResetPassword dto = new ResetPassword();
		dto.setUserId(userId);
		dto.setUserSourceCode(peopleType.getPeopleTypeCode());
		dto.setNewPassword(newPassword);
		dto.setMobile(mobile);
		dto.setUnitId(this.iamConfig.getPrincipal());
		dto.setBusinessId(BUSINESS_ID);
		dto.setOtp(otp);
		return this.restClient.post(this.iamConfig.getConsoleUrl() + "/api/v2/user/password/reset", dto, BaseResponse.class);
	}

	@Override
	public BaseResponse resetPassword(PeopleType peopleType, String userId, String newPassword) {
		// No mobile, OTP, unit or business id is sent; this posts to the admin reset path instead
		// of the v2 path.
		ResetPassword dto = new ResetPassword();
		dto.setUserId(userId);
		dto.setUserSourceCode(peopleType.getPeopleTypeCode());
		dto.setNewPassword(newPassword);
		return this.restClient.post(this.iamConfig.getConsoleUrl() + "/api/admin/user/password/reset", dto, BaseResponse.class);
	}

	@Override
	public BaseResponse addUserPrivilege(IamUserPrevilege addUserPrevilegeVO) {
		// The privilege object is forwarded unchanged to the console's user attribute endpoint.
		return this.restClient.post(this.iamConfig.getConsoleUrl() + "/api/user/attr/add", addUserPrevilegeVO, BaseResponse.class);
	}
}
