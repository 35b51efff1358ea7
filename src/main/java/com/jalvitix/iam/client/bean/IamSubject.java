/*
 * Holds a logged-in subject's signature and its list of principals as a response object, and
 * rebuilds one from JSON text through the parser that IamGsonBuilder.create() returns.
 */
package com.jalvitix.iam.client.bean;

import com.jalvitix.iam.client.util.json.IamGsonBuilder;

import java.util.ArrayList;
import java.util.List;

/**
 * 登录用户结构体.封装用户基本信息.
 */
public class IamSubject extends IamResponse {

	private static final long serialVersionUID = -8666606969510083104L;

	private String signature;
	
	/**
	 * 该登录用户拥有的principal集合，默认有uid和cn
	 */
	private List<IamPrincipal> principals = new ArrayList<IamPrincipal>();
	
    public static IamSubject fromJson(String json){
        return IamGsonBuilder.create().fromJson(json, IamSubject.class);
    }

	public String getSignature() {
		return signature;
	}

	public void setSignature(String signature) {
		this.signature = signature;
	}

    /**
     * Returns the live list rather than a copy, so callers can add principals to it in place.
     */
    public List<IamPrincipal> getPrincipals() {
		return principals;
	}

	/**
	 * Keeps the given list itself, so later changes to it show through getPrincipals; passing null
	 * replaces the default empty list.
	 */
	public void setPrincipals(List<IamPrincipal> principals) {
		this.principals = principals;
	}
    
}
