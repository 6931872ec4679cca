/*
 * Verifies an Alipay result string: getPart pulls the text between name={ and the next }, and
 * checkSign takes the result part, signs over everything before &sign_type=, and checks the base64
 * sign value with SHA1withRSA and the configured public key. Any parse or crypto error counts as a
 * failed check.
 */
package com.garleria.utils;

import android.util.Base64;

import com.garleria.service.MyTools;

import java.security.KeyFactory;
import java.security.PublicKey;
import java.security.Signature;
import java.security.spec.X509EncodedKeySpec;

/**
 * 支付宝支付结果的签名校验: 成功的结果(resultStatus 9000)须带有
 * 能用支付宝公钥(res/raw/properties 的 alipayPublicKey)验证的签名
 */
public class ResultChecker
{
	public static final int RESULT_CHECK_SIGN_SUCCEED = 0;
	public static final int RESULT_CHECK_SIGN_FAILED = 1;

	private String result;

	public ResultChecker(String result)
	{
		this.result = result;
	}

	public int checkSign()
	{
		if (!"9000".equals(getPart("resultStatus")))
			return RESULT_CHECK_SIGN_SUCCEED;
		try
		{
			String content = getPart("result");
			// For result={a="1"&sign_type="RSA"&sign="xyz"}, the signed content is a="1" and the
			// signature is xyz, found by searching for sign=" from &sign_type= on.
			int signStart = content.indexOf("&sign_type=");
			int sign = content.indexOf("sign=\"", signStart);
			if (signStart < 0 || sign < 0)
				return RESULT_CHECK_SIGN_FAILED;
			// A missing closing quote makes substring throw, which the catch turns into
			// RESULT_CHECK_SIGN_FAILED.
			String signValue = content.substring(sign + 6, content.indexOf("\"", sign + 6));
			byte[] key = Base64.decode(MyTools.getProperty("alipayPublicKey"), Base64.DEFAULT);
			PublicKey publicKey = KeyFactory.getInstance("RSA").generatePublic(new X509EncodedKeySpec(key));
			Signature signature = Signature.getInstance("SHA1WithRSA");
			signature.initVerify(publicKey);
			signature.update(content.substring(0, signStart).getBytes("UTF-8"));
			return signature.verify(Base64.decode(signValue, Base64.DEFAULT)) ? RESULT_CHECK_SIGN_SUCCEED
					: RESULT_CHECK_SIGN_FAILED;
		} catch (Exception e)
		{
			MyTools.writeLog(e);
			return RESULT_CHECK_SIGN_FAILED;
		}
	}

	/** 取 name={...} 中的内容 */
	private String getPart(String name)
	{
		String start = name + "={";
		int i = result.indexOf(start);
		if (i < 0)
			return "";
		int end = result.indexOf("}", i + start.length());
		// For resultStatus={9000};memo={};result={...}, getPart("resultStatus") gives 9000; a
		// missing name or closing brace gives an empty string.
		return end < 0 ? "" : result.substring(i + start.length(), end);
	}
}
