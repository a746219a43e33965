package com.galtaria.api.model.response;

/**
 * Response class
 * 
 *
 */
public class BestpayResponse {

	/**
	 * 是否成功
	 */
	private boolean success;

	/**
	 * 业务结果(JSON文本)
	 */
	private String result;

	/**
	 * 错误码
	 */
	private String errorCode;

	/**
	 * 错误信息
	 */
	private String errorMsg;

	/**
	 * @return the success
	 */
	public boolean isSuccess() {
		return success;
	}

	/**
	 * @return the result
	 */
	public String getResult() {
		return result;
	}

	/**
	 * @return the errorCode
	 */
	public String getErrorCode() {
		return errorCode;
	}

	/**
	 * @return the errorMsg
	 */
	public String getErrorMsg() {
		return errorMsg;
	}

	@Override
	public String toString() {
		return "BestpayResponse [success=" + success + ", result=" + result + ", errorCode=" + errorCode
				+ ", errorMsg=" + errorMsg + "]";
	}

}
