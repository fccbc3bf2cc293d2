/*
 * Integer codes 1 to 3 naming the purpose of a verification code.
 */
package com.dratelor.cloudss.bean;

public class VerifyCodeType {

	/**
	 * 注册
	 */
	public static final int REGISTER = 1;
	/**
	 * 密码
	 */
	public static final int PASSWORD = 2;
	/**
	 * 注销
	 */
	public static final int ACCOUNT = 3;
}
