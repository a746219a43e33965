/*
 * Names the two target environments, each holding an identifier, a description and an endpoint URL
 * read through getUrl.
 */
package com.galtaria.api.common;

/**
 * 环境
 * 
 *
 */

public enum EnvEnum {

	TEST("TEST", "测试环境", "https://mapi.test.bestpay.net/mapi/sdkRequest"),

	PRODUCT("PRODUCT", "生产环境", "https://mapi.galtaria.com.cn/mapi/sdkRequest");

	/**
	 * env repeats the constant's own name, so getEnv equals name().
	 */
	private String env;
	private String desc;
	private String url;

	private EnvEnum(String env, String desc, String url) {
		this.env = env;
		this.desc = desc;
		this.url = url;
	}

	/**
	 * @return the env
	 */
	public String getEnv() {
		return env;
	}

	/**
	 * @return the desc
	 */
	public String getDesc() {
		return desc;
	}

	/**
	 * @return the url
	 */
	public String getUrl() {
		return url;
	}

}
