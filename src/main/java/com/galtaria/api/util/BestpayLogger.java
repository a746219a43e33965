/*
 * Writes business error messages at SEVERE level to a java.util.logging logger named after this
 * class.
 */
package com.galtaria.api.util;

import java.util.logging.Logger;

/**
 * 日志工具
 * 
 *
 */
public class BestpayLogger {

	private static final Logger LOGGER = Logger.getLogger(BestpayLogger.class.getName());

	/**
	 * 记录业务错误日志
	 * 
	 * @param message
	 */
	public static void logBizError(String message) {
		LOGGER.severe(message);
	}

}
