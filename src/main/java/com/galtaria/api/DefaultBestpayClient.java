/*
 * Signs a request with the merchant's RSA private key, posts it as a form to the gateway, and
 * returns the parsed reply only after its signature verifies against the service certificate's
 * key. The constructor loads both keys once. Execute then signs, sends and parses, and verifies,
 * in that order. Each of those stages turns the exceptions it catches into a BestpayApiException
 * that carries that stage's error code and the original cause.
 */
package com.galtaria.api;

import com.galtaria.api.common.BestpayErrorCode;
import com.galtaria.api.exception.BestpayApiException;
import com.galtaria.api.model.request.BestpayRequest;
import com.galtaria.api.model.response.BestpayResponse;
import com.google.gson.Gson;
import com.google.gson.JsonObject;
import com.google.gson.JsonParseException;
import com.google.gson.JsonParser;

import java.io.FileNotFoundException;
import java.io.IOException;
import java.io.InputStream;
import java.net.URI;
import java.net.URLEncoder;
import java.net.http.HttpClient;
import java.net.http.HttpRequest;
import java.net.http.HttpResponse;
import java.nio.charset.StandardCharsets;
import java.security.GeneralSecurityException;
import java.security.KeyStore;
import java.security.PrivateKey;
import java.security.PublicKey;
import java.security.Signature;
import java.security.SignatureException;
import java.security.cert.CertificateFactory;
import java.util.Base64;

/**
 * 默认客户端：请求加签，发送到网关，返回验签
 * 
 * <pre>
 * 请求签名内容: path + commonParams + bizContent
 * 返回签名内容: success + result + errorCode + errorMsg
 * 签名算法: SHA256withRSA, Base64
 * 网关地址: 系统属性 gateway.url, 未设置时取请求环境的地址
 * </pre>
 */
public class DefaultBestpayClient implements BestpayClient {

	private static final String SIGN_ALGORITHM = "SHA256withRSA";

	private final HttpClient httpClient = HttpClient.newBuilder().version(HttpClient.Version.HTTP_1_1).build();

	private final PrivateKey privateKey;

	private final PublicKey servicePublicKey;

	/**
	 * 从classpath加载用户keystore与服务证书
	 */
	public DefaultBestpayClient(String userCertificateName, String serviceCertificateName, String passwd,
			String alias, String keyStoreType) throws GeneralSecurityException, IOException {
		KeyStore keyStore = KeyStore.getInstance(keyStoreType);
		try (InputStream in = resource(userCertificateName)) {
			keyStore.load(in, passwd.toCharArray());
		}
		// An alias without a key entry gives null here instead of failing; execute then fails with
		// ACQ_REQUEST_SIGN_ERROR, as the test checks.
		privateKey = (PrivateKey) keyStore.getKey(alias, passwd.toCharArray());
		try (InputStream in = resource(serviceCertificateName)) {
			servicePublicKey = CertificateFactory.getInstance("X.509").generateCertificate(in).getPublicKey();
		}
	}

	@Override
	public BestpayResponse execute(BestpayRequest bestpayRequest) throws BestpayApiException {
		String sign;
		try {
			Signature signature = Signature.getInstance(SIGN_ALGORITHM);
			signature.initSign(privateKey);
			// Parts are joined with no separator and null counts as empty, matching the form: path
			// "/a", commonParams "{}" and a null bizContent sign "/a{}". The version is sent but
			// not signed.
			signature.update(utf8(text(bestpayRequest.getPath()) + text(bestpayRequest.getCommonParams())
					+ text(bestpayRequest.getBizContent())));
			sign = Base64.getEncoder().encodeToString(signature.sign());
		} catch (GeneralSecurityException e) {
			throw error(BestpayErrorCode.ACQ_REQUEST_SIGN_ERROR, e);
		}
		String form = field("path", bestpayRequest.getPath()) + "&" + field("version", bestpayRequest.getVersion())
				+ "&" + field("commonParams", bestpayRequest.getCommonParams()) + "&"
				+ field("bizContent", bestpayRequest.getBizContent()) + "&" + field("sign", sign);
		JsonObject json;
		BestpayResponse response;
		try {
			// The property is read on every call, so it can change between calls. When it is
			// unset, the request's env must be non-null to supply the URL.
			String url = System.getProperty("gateway.url");
			HttpRequest httpRequest = HttpRequest.newBuilder(URI.create(url != null ? url : bestpayRequest.getEnv().getUrl()))
					.header("Content-Type", "application/x-www-form-urlencoded;charset=UTF-8")
					.POST(HttpRequest.BodyPublishers.ofString(form)).build();
			// The HTTP status is not checked. A non-JSON body, or JSON that is not an object, is
			// reported as ACQ_SYSTEM_ERROR.
			json = JsonParser.parseString(httpClient.send(httpRequest, HttpResponse.BodyHandlers.ofString()).body())
					.getAsJsonObject();
			response = new Gson().fromJson(json, BestpayResponse.class);
		} catch (IOException | InterruptedException | JsonParseException | IllegalStateException e) {
			throw error(BestpayErrorCode.ACQ_SYSTEM_ERROR, e);
		}
		try {
			Signature signature = Signature.getInstance(SIGN_ALGORITHM);
			signature.initVerify(servicePublicKey);
			// The leading "" forces string concatenation, so nulls become the text null: success
			// true with result R and no error signs as "trueRnullnull".
			signature.update(utf8("" + response.isSuccess() + response.getResult() + response.getErrorCode()
					+ response.getErrorMsg()));
			if (!signature.verify(Base64.getDecoder().decode(json.get("sign").getAsString()))) {
				// A plain mismatch is raised here so it takes the same catch and error code as a
				// malformed signature.
				throw new SignatureException();
			}
		} catch (GeneralSecurityException | RuntimeException e) {
			// 无签名或签名格式错误同样按验签失败处理
			throw error(BestpayErrorCode.ACQ_RESPONSE_SIGN_ERROR, e);
		}
		// Business failures such as success false come back as data, not exceptions.
		return response;
	}

	private static InputStream resource(String name) throws FileNotFoundException {
		InputStream in = DefaultBestpayClient.class.getClassLoader().getResourceAsStream(name);
		// A missing resource becomes an IOException naming it, rather than a null stream reaching
		// the key store.
		if (in == null) {
			throw new FileNotFoundException(name);
		}
		return in;
	}

	private static byte[] utf8(String content) {
		return content.getBytes(StandardCharsets.UTF_8);
	}

	private static String field(String name, String value) {
		// Uses form encoding, so a space becomes + and the Base64 characters +, / and = are
		// percent-encoded.
		return name + "=" + URLEncoder.encode(text(value), StandardCharsets.UTF_8);
	}

	/** 空值按空串发送，加签内容与之一致 */
	private static String text(String value) {
		return value == null ? "" : value;
	}

	private static BestpayApiException error(BestpayErrorCode errorCode, Exception cause) {
		BestpayApiException exception = new BestpayApiException(errorCode);
		exception.initCause(cause);
		return exception;
	}

}
