/*
 * Runs stubs/GatewayStub.java as a child JVM on a free port for the whole class, and points the
 * client at it through gateway.url before each test. The tests check a created then refused order,
 * the example program's log line, and the error code of each kind of client failure. Orders
 * persist in that process across tests, so each test uses its own outTradeNo unless it wants a
 * repeat.
 */
package com.galtaria.api;

import static org.junit.Assert.*;

import com.galtaria.api.common.BestpayErrorCode;
import com.galtaria.api.exception.BestpayApiException;
import com.galtaria.api.model.request.BestpayRequest;
import com.galtaria.api.model.response.BestpayResponse;
import com.galtaria.api.util.BestpayLogger;
import com.galtaria.api.util.SignatureProgram;

import java.io.BufferedReader;
import java.io.ByteArrayOutputStream;
import java.io.InputStreamReader;
import java.net.ServerSocket;
import java.util.logging.Logger;
import java.util.logging.SimpleFormatter;
import java.util.logging.StreamHandler;

import org.junit.AfterClass;
import org.junit.Before;
import org.junit.BeforeClass;
import org.junit.Test;

/**
 * 通过 stubs/ 的网关替身测试客户端与示例
 */
public class DefaultBestpayClientTest {

	private static Process stub;
	private static String url;

	@BeforeClass
	public static void startStub() throws Exception {
		int port = freePort();
		// The relative source path means the tests must run from the project root.
		stub = new ProcessBuilder(System.getProperty("java.home") + "/bin/java", "stubs/GatewayStub.java",
				String.valueOf(port)).redirectError(ProcessBuilder.Redirect.INHERIT).start();
		// 替身就绪时打印一行
		new BufferedReader(new InputStreamReader(stub.getInputStream())).readLine();
		url = "http://127.0.0.1:" + port + "/mapi/sdkRequest";
	}

	@AfterClass
	public static void stopStub() {
		stub.destroy();
	}

	@Before
	public void pointAtStub() {
		// Reset before each test because clientFailuresCarryTheirErrorCode points the property at
		// a dead port.
		System.setProperty("gateway.url", url);
	}

	@Test
	public void executeCreatesOrderThenRefusesRepeatedOutTradeNo() throws Exception {
		DefaultBestpayClient client = client("demo_service.cer", "conname");
		BestpayResponse created = client.execute(order("T-1"));
		assertTrue(created.isSuccess());
		assertTrue(created.getResult().matches("\\{\"tradeNo\":\"\\d+\",.*\"outTradeNo\":\"T-1\",\"tradeAmt\":\"98\"}"));

		// The same outTradeNo in the same gateway process is refused as an unsuccessful response,
		// not an exception.
		BestpayResponse repeated = client.execute(order("T-1"));
		assertFalse(repeated.isSuccess());
		assertEquals("TRADE_REPEAT", repeated.getErrorCode());
	}

	@Test
	public void exampleLogsItsSuccess() throws Exception {
		ByteArrayOutputStream out = new ByteArrayOutputStream();
		StreamHandler handler = new StreamHandler(out, new SimpleFormatter());
		// The same name gives the same logger that BestpayLogger writes to. The StreamHandler
		// buffers, so it is flushed before reading.
		Logger logger = Logger.getLogger(BestpayLogger.class.getName());
		logger.addHandler(handler);
		SignatureProgram.main(new String[0]);
		logger.removeHandler(handler);
		handler.flush();
		assertTrue(out.toString(), out.toString().contains("成功处理......getResult:{\"tradeNo\":"));
	}

	@Test
	public void clientFailuresCarryTheirErrorCode() throws Exception {
		// 非网关证书
		assertFails(BestpayErrorCode.ACQ_RESPONSE_SIGN_ERROR, client("merchant.cer", "conname"));
		// 别名下没有私钥
		assertFails(BestpayErrorCode.ACQ_REQUEST_SIGN_ERROR, client("demo_service.cer", "no-such-alias"));
		// 无人监听
		System.setProperty("gateway.url", "http://127.0.0.1:" + freePort() + "/mapi/sdkRequest");
		// The port's socket was already closed, so the connection is refused and surfaces as an
		// IOException.
		assertFails(BestpayErrorCode.ACQ_SYSTEM_ERROR, client("demo_service.cer", "conname"));
	}

	private static void assertFails(BestpayErrorCode errorCode, DefaultBestpayClient client) {
		try {
			// The outTradeNo is built from the error code, so no case repeats T-1 or another
			// case's order.
			client.execute(order("T-" + errorCode));
			fail(errorCode.getErrorcode());
		} catch (BestpayApiException e) {
			assertEquals(errorCode.getErrorcode(), e.getErrCode());
		}
	}

	private static DefaultBestpayClient client(String serviceCertificateName, String alias) throws Exception {
		return new DefaultBestpayClient("demo_merchant.p12", serviceCertificateName, "YOUR_KEYSTORE_PASSWORD", alias,
				"PKCS12");
	}

	private static BestpayRequest order(String outTradeNo) {
		BestpayRequest request = new BestpayRequest();
		request.setPath("/uniformReceipt/proCreateOrder");
		request.setCommonParams("{}");
		request.setBizContent("{\"merchantNo\":\"M-1\",\"outTradeNo\":\"" + outTradeNo + "\",\"tradeAmt\":\"98\"}");
		return request;
	}

	private static int freePort() throws Exception {
		// Port 0 lets the system pick a free port, which is released when the socket closes.
		try (ServerSocket socket = new ServerSocket(0)) {
			return socket.getLocalPort();
		}
	}

}
