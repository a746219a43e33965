/*
 * Signals failures of a client call and can carry a separate error code and message alongside the
 * usual Throwable message.
 */
package com.galtaria.api.exception;

import com.galtaria.api.common.BestpayErrorCode;

/**
 * Exception class
 * 
 *
 */
public class BestpayApiException extends Exception {

	private static final long serialVersionUID = -238091758285157331L;

	/**
	 * errCode and errMsg stay null unless one of the two code-taking constructors ran, so
	 * getErrCode returns null after the other four.
	 */
	private String errCode;
	private String errMsg;

	/**
	 * Constructor
	 */
	public BestpayApiException() {
		super();
	}

	/**
	 * Constructor
	 * 
	 * @param message
	 * @param cause
	 */
	public BestpayApiException(String message, Throwable cause) {
		super(message, cause);
	}

	/**
	 * Constructor
	 * 
	 * @param message
	 */
	public BestpayApiException(String message) {
		super(message);
	}

	/**
	 * Constructor
	 * 
	 * @param cause
	 */
	public BestpayApiException(Throwable cause) {
		super(cause);
	}

	public BestpayApiException(String errCode, String errMsg) {
		// Code and text are joined with a colon, so codes "X" and "boom" give the message
		// "X:boom".
		super(errCode + ":" + errMsg);
		this.errCode = errCode;
		this.errMsg = errMsg;
	}

	public BestpayApiException(BestpayErrorCode bestpayErrorCode) {
		// Both values come from the enum constant, so the message reads its code, a colon, then
		// its description.
		super(bestpayErrorCode.getErrorcode() + ":" + bestpayErrorCode.getErrordesc());
		this.errCode = bestpayErrorCode.getErrorcode();
		this.errMsg = bestpayErrorCode.getErrordesc();
	}

	/**
	 * @return the errCode
	 */
	public String getErrCode() {
		return errCode;
	}

	/**
	 * @return the errMsg
	 */
	public String getErrMsg() {
		return errMsg;
	}

}
