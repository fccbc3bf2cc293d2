/*
 * Two sets of integer codes, account kind (0, 1) and role (1, 2), with overlapping values.
 */
package com.dratelor.cloudss.bean;

public class UserType {

	/**
	 * 个人用户
	 */
	public static final int USER = 0;
	/**
	 * 组织用户
	 */
	public static final int ORG = 1;
	
	/**
	 * 管理员
	 */
	public static final int ADMIN = 1;
	/**
	 * 普通用户
	 */
	public static final int COMMON_USER = 2;
}
