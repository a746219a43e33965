// 网关替身(stand-in)：真实网关在此不可得。从项目根目录启动: java stubs/GatewayStub.java [端口]
// 用 stubs/merchant.cer 验请求签名，内存下单，用 stubs/gateway.p12 的私钥对返回加签。

import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

import java.io.FileInputStream;
import java.io.IOException;
import java.net.InetSocketAddress;
import java.net.URLDecoder;
import java.nio.charset.StandardCharsets;
import java.security.GeneralSecurityException;
import java.security.KeyStore;
import java.security.PrivateKey;
import java.security.PublicKey;
import java.security.Signature;
import java.security.cert.CertificateFactory;
import java.util.Base64;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.Map;
import java.util.StringJoiner;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

public class GatewayStub {

	private static final Pattern STRING_FIELD = Pattern.compile("\"(\\w+)\"\\s*:\\s*\"([^\"\\\\]*)\"");

	/** 订单，按 outTradeNo 存放，各带新的交易号 tradeNo */
	private static final Map<String, Map<String, String>> ORDERS = new HashMap<>();

	private static PrivateKey gatewayKey;
	private static PublicKey merchantKey;

	public static void main(String[] args) throws Exception {
		KeyStore keyStore = KeyStore.getInstance("PKCS12");
		try (FileInputStream in = new FileInputStream("stubs/gateway.p12")) {
			keyStore.load(in, "gateway-stub".toCharArray());
		}
		gatewayKey = (PrivateKey) keyStore.getKey("gateway", "gateway-stub".toCharArray());
		try (FileInputStream in = new FileInputStream("stubs/merchant.cer")) {
			merchantKey = CertificateFactory.getInstance("X.509").generateCertificate(in).getPublicKey();
		}
		int port = args.length > 0 ? Integer.parseInt(args[0]) : 18002;
		HttpServer server = HttpServer.create(new InetSocketAddress("127.0.0.1", port), 0);
		server.createContext("/mapi/sdkRequest", GatewayStub::handle);
		server.start();
		System.out.println("GatewayStub listening on http://127.0.0.1:" + port + "/mapi/sdkRequest");
	}

	private static void handle(HttpExchange exchange) throws IOException {
		Map<String, String> form = new HashMap<>();
		for (String pair : new String(exchange.getRequestBody().readAllBytes(), StandardCharsets.UTF_8).split("&")) {
			String[] kv = pair.split("=", 2);
			form.put(kv[0], kv.length > 1 ? URLDecoder.decode(kv[1], StandardCharsets.UTF_8) : "");
		}
		byte[] body;
		try {
			body = answer(form).getBytes(StandardCharsets.UTF_8);
		} catch (GeneralSecurityException e) {
			throw new IOException(e);
		}
		exchange.getResponseHeaders().set("Content-Type", "application/json;charset=UTF-8");
		exchange.sendResponseHeaders(200, body.length);
		exchange.getResponseBody().write(body);
		exchange.close();
	}

	private static String answer(Map<String, String> form) throws GeneralSecurityException {
		String path = form.get("path");
		String bizContent = form.get("bizContent");
		Signature verifier = Signature.getInstance("SHA256withRSA");
		verifier.initVerify(merchantKey);
		verifier.update((path + form.get("commonParams") + bizContent).getBytes(StandardCharsets.UTF_8));
		boolean signed;
		try {
			signed = verifier.verify(Base64.getDecoder().decode(form.getOrDefault("sign", "")));
		} catch (IllegalArgumentException | GeneralSecurityException e) {
			signed = false;
		}
		if (!signed) {
			return signedAnswer(false, null, "INVALID_SIGN", "request signature does not verify");
		}
		if (!"/uniformReceipt/proCreateOrder".equals(path)) {
			return signedAnswer(false, null, "UNKNOWN_PATH", "no such path: " + path);
		}
		Map<String, String> order = new LinkedHashMap<>();
		order.put("tradeNo", String.format("%1$tY%1$tm%1$td%2$08d", System.currentTimeMillis(), ORDERS.size() + 1));
		Matcher matcher = STRING_FIELD.matcher(bizContent);
		while (matcher.find()) {
			order.put(matcher.group(1), matcher.group(2));
		}
		String outTradeNo = order.get("outTradeNo");
		if (ORDERS.putIfAbsent(outTradeNo, order) != null) {
			return signedAnswer(false, null, "TRADE_REPEAT", "outTradeNo already used: " + outTradeNo);
		}
		StringJoiner result = new StringJoiner(",", "{", "}");
		order.forEach((name, value) -> result.add("\"" + name + "\":\"" + value + "\""));
		return signedAnswer(true, result.toString(), null, null);
	}

	/** 返回签名内容: success + result + errorCode + errorMsg */
	private static String signedAnswer(boolean success, String result, String errorCode, String errorMsg)
			throws GeneralSecurityException {
		Signature signer = Signature.getInstance("SHA256withRSA");
		signer.initSign(gatewayKey);
		signer.update(("" + success + result + errorCode + errorMsg).getBytes(StandardCharsets.UTF_8));
		return "{\"success\":" + success + ",\"result\":" + text(result) + ",\"errorCode\":" + text(errorCode)
				+ ",\"errorMsg\":" + text(errorMsg) + ",\"sign\":\"" + Base64.getEncoder().encodeToString(signer.sign())
				+ "\"}";
	}

	private static String text(String value) {
		return value == null ? "null" : "\"" + value.replace("\\", "\\\\").replace("\"", "\\\"") + "\"";
	}

}
