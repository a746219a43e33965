/*
 * Runs a sample order-creation call end to end: it builds a client from certificate file names, a
 * keystore password, a key alias and a keystore type, then fills a request with JSON common
 * parameters, a path and business content. It executes the request and logs the outcome. A
 * success, a failure reported inside the response, and a thrown BestpayApiException each take a
 * separate logging branch.
 */
package com.galtaria.api.util;

import com.galtaria.api.DefaultBestpayClient;
import com.galtaria.api.exception.BestpayApiException;
import com.galtaria.api.model.request.BestpayRequest;
import com.galtaria.api.model.response.BestpayResponse;

import java.io.IOException;
import java.security.GeneralSecurityException;

/**
 * 示例：构造下单请求，调用接口并输出结果
 * 
 *
 */
public class SignatureProgram {

	/**
	 * The security and IO exceptions declared here are not caught and end the program.
	 */
	public static void main(String[] args) throws GeneralSecurityException, IOException {
		// 测试地址

		String url = "http://203.0.113.10:18002/mapi/uniformReceipt/proCreateOrder";// 接口地址

		// 此处设置的5个参数:
		// 用户名称
		String userCertificateName = "demo_merchant.p12";// 用户证书名(注意大小写)
		// 服务名称
		String serviceCertificateName = "demo_service.cer"; // 服务证书名(注意大小写)

		// 证书密码
		String passwd = "YOUR_KEYSTORE_PASSWORD"; // keystore 密码

		// 用户私钥别名
		String alias = "conname"; // userCertificate--keystore别名
		// 用户密钥类型
		String keyStoreType = "PKCS12"; // 密钥类型--keystore类型
		DefaultBestpayClient bestpayClient = new DefaultBestpayClient(userCertificateName, serviceCertificateName,
				passwd, alias, keyStoreType);

		// This request sets no environment or version, so both fields stay null.
		BestpayRequest request = new BestpayRequest();
		request.setCommonParams("{\n" + 
				"	\"clientId\":\"\",\n" + 
				"	\"institutionType\":\"MERCHANT\",\n" + 
				"	\"institutionCode\":\"YOUR_INSTITUTION_CODE\"\n" + 
				"}");

		request.setPath("/uniformReceipt/proCreateOrder");
		request.setBizContent("{\n" + 
				"	\"accessCode\": \"CASHIER\",\n" + 
				"	\"ccy\": \"156\",\n" + 
				"	\"goodsInfo\": \"Mi6\",\n" + 
				"	\"mediumType\": \"WIRELESS\",\n" + 
				"	\"merchantNo\": \"YOUR_MERCHANT_NO\",\n" + 
				"	\"notifyUrl\": \"www.baidu.com\",\n" + 
				"	\"operator\": \"YOUR_MERCHANT_NO\",\n" + 
				"	\"outTradeNo\": \"510519611214111145667\",\n" + 
				"	\"requestDate\": \"2018-10-11 08:09:15\",\n" + 
				"	\"storeCode\": \"xiaomiStore001\",\n" + 
				"	\"storeName\": \"xiaomiStore\",\n" + 
				"	\"subject\": \"subject\",\n" + 
				"	\"tradeAmt\": \"98\",\n" + 
				"	\"tradeChannel\": \"APP\"\n" + 
				"}");

		BestpayResponse response;
		try {
			response = bestpayClient.execute(request);
			// isSuccess separates a reply whose error code and message are read from the response
			// from failures thrown as BestpayApiException, whose errCode and errMsg may be null.
			if (response.isSuccess()) {
				// 成功处理
				BestpayLogger.logBizError("成功处理......response:" + response);

				BestpayLogger.logBizError("成功处理......getResult:" + response.getResult());
			} else {
				// 失败处理
				BestpayLogger.logBizError("失败处理......errorCode:" + response.getErrorCode() + " errorMsg:" + response.getErrorMsg());
			}
		} catch (BestpayApiException e) {
			// 异常处理
			BestpayLogger.logBizError("异常处理......errorCode:" + e.getErrCode() + " errorMsg:" + e.getErrMsg());
		}
	}
}
