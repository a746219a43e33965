package com.galtaria.api.model.request;

import com.galtaria.api.common.EnvEnum;

/**
 * Request class
 * 
 *
 */
public class BestpayRequest {
	/**
	 * 环境
	 * 
	 * <pre>
	 * 1. TEST
	 * 2. PRODUCT
	 * </pre>
	 */
	private EnvEnum env;

	/**
	 * 版本号
	 */
	private String version;

	/**
	 * 请求路径
	 */
	private String path;

	/**
	 * 公共参数
	 */
	private String commonParams;

	/**
	 * 业务内容
	 */
	private String bizContent;

	/**
	 * 获取请求路径
	 * 
	 * @return
	 */
	public String getPath() {
		return path;
	}

	/**
	 * 设置请求路径
	 * 
	 * @param path
	 */
	public void setPath(String path) {
		this.path = path;
	}

	/**
	 * 获取公共参数
	 * 
	 * @return
	 */
	public String getCommonParams() {
		return commonParams;
	}

	/**
	 * 设置公共参数
	 * 
	 * @param commonParams
	 */
	public void setCommonParams(String commonParams) {
		// Kept as raw text; nothing here checks that it is valid JSON.
		this.commonParams = commonParams;
	}

	/**
	 * 获取业务内容
	 * 
	 * @return
	 */
	public String getBizContent() {
		return bizContent;
	}

	/**
	 * 设置业务内容
	 * 
	 * @param bizContent
	 */
	public void setBizContent(String bizContent) {
		this.bizContent = bizContent;
	}

	/**
	 * 获取环境
	 * 
	 * <pre>
	 * TEST 测试
	 * PRODUCT 生产
	 * </pre>
	 * 
	 * @return
	 */
	public EnvEnum getEnv() {
		// Stays null until setEnvEnum is called; this class sets no default environment.
		return env;
	}

	/**
	 * 设置环境
	 * 
	 * <pre>
	 * TEST 测试
	 * PRODUCT 生产
	 * </pre>
	 * 
	 * @param env
	 */
	public void setEnvEnum(EnvEnum env) {
		// Named setEnvEnum, not setEnv, so JavaBeans introspection sees env as read-only and a
		// separate write-only envEnum property.
		this.env = env;
	}

	/**
	 * @param version
	 *            the version to set
	 */
	public void setVersion(String version) {
		this.version = version;
	}

	/**
	 * @return the version
	 */
	public String getVersion() {
		return version;
	}

}
