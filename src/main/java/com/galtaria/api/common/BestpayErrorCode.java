/*
 * Lists three error codes, each pairing a code string with a Chinese description;
 * BestpayApiException's enum-taking constructor copies both into its fields and message.
 */
package com.galtaria.api.common;

/**
 * 错误编码和错误原因
 * 
 */
public enum BestpayErrorCode {

	ACQ_REQUEST_SIGN_ERROR("ACQ_REQUEST_SIGN_ERROR", "请求报文加签失败"),
	ACQ_RESPONSE_SIGN_ERROR("ACQ_RESPONSE_SIGN_ERROR", "返回报文验签失败"),
	ACQ_SYSTEM_ERROR("ACQ_SYSTEM_ERROR", "系统异常");

	private String errorcode;
	private String errordesc;

	private BestpayErrorCode(String errorcode, String errordesc) {
		this.errorcode = errorcode;
		this.errordesc = errordesc;
	}

	public String getErrorcode() {
		return errorcode;
	}

	public String getErrordesc() {
		return errordesc;
	}

}
