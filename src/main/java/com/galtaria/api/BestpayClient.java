package com.galtaria.api;

import com.galtaria.api.exception.BestpayApiException;
import com.galtaria.api.model.request.BestpayRequest;
import com.galtaria.api.model.response.BestpayResponse;

/**
 * Client interface
 * 
 * 
 */
public interface BestpayClient {

	/**
	 * Execution method
	 * 
	 * @param bestpayRequest
	 * @return
	 * @throws BestpayApiException
	 */
	public BestpayResponse execute(BestpayRequest bestpayRequest) throws BestpayApiException;

}
