/*
 * Enumerates people types, each with a numeric-string code, a description and a DN path made of OU
 * components, and maps a code back to its constant.
 */
package com.jalvitix.iam.client.emum;

import com.jalvitix.iam.client.util.StringUtils;

/**
 * 人员类型枚举
 *
 */
public enum PeopleType {

	STAFF("1", "员工", "OU=STAFF"), 								// 员工
	CHANNEL("2", "渠道用户", "OU=CHANNEL"), 						// 渠道用户
	VIRTUAL("3", "虚拟用户", "OU=VIRTUAL"), 						// 虚拟用户
	AGENT_PLS("4", "个险业务员", "OU=PLS,OU=AGENT"), 				// 个险业务员
	AGENT_GLS("5", "团险业务员", "OU=GLS,OU=AGENT"), 				// 团险业务员
	PARTNER("6", "合作伙伴(外包用户)", "OU=PARTNER"), 				// 合作伙伴
	EXT("7", "合作伙伴", "OU=EXT"), 								// 合作伙伴
	IAS("8", "外部用户", "OU=IAS");									// 外部用户

	private String peopleTypeCode;

	private String desc;

	/**
	 * AGENT_PLS and AGENT_GLS have two OU parts, while the other constants have one.
	 */
	private String dnPath;

	private PeopleType(String peopleTypeCode, String desc, String dnPath) {
		this.peopleTypeCode = peopleTypeCode;
		this.desc = desc;
		this.dnPath = dnPath;
	}

	/**
	 * 根据代码获取人员类型对象
	 *
	 * @param peopleTypeCode
	 *            人员类型代码
	 * @return 人员类型对象
	 */
	public static PeopleType getPeopleType(String peopleTypeCode) {

		// A null or blank code skips the scan and returns null. Otherwise the constants are
		// compared in declaration order by exact string equality, so "4" yields AGENT_PLS, while "
		// 4" or an unknown code yields null.
		if (StringUtils.isNotBlank(peopleTypeCode)) {
			PeopleType[] peopleTypes = PeopleType.values();
			for (PeopleType peopleType : peopleTypes) {
				if (peopleType.getPeopleTypeCode().equals(peopleTypeCode)) {
					return peopleType;
				}
			}
		}

		return null;
	}

	/**
	 * @return the peopleTypeCode
	 */
	public String getPeopleTypeCode() {
		return peopleTypeCode;
	}

	/**
	 * @return the desc
	 */
	public String getDesc() {
		return desc;
	}

	/**
	 * @return the dnPath
	 */
	public String getDnPath() {
		return dnPath;
	}

}
