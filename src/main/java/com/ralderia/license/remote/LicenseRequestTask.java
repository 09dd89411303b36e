/*
 * Runs the two-step license exchange and reports the outcome to a LicenseCallback. doInBackground
 * fetches text holding a secret key and session id from the first URL, encrypts the request
 * content with that key, posts it with the session id to the second URL, and decrypts any
 * LicenseKey in the reply into the keyFile field. onPostExecute then reads the Code element from
 * the returned XML and passes it, with keyFile, to the callback. keyFile is shared between the two
 * steps, so it only holds a value after doInBackground has run.
 */
package com.ralderia.license.remote;

import com.ralderia.app.logger.AppLogger;
import com.ralderia.app.task.LoadTask;
import com.ralderia.app.util.AppNativeUtil;
import com.ralderia.app.util.ClickThrottle;
import com.ralderia.app.util.NetworkUtil;

import java.io.ByteArrayInputStream;
import java.io.IOException;

import javax.xml.parsers.DocumentBuilder;
import javax.xml.parsers.DocumentBuilderFactory;
import javax.xml.parsers.ParserConfigurationException;

import org.w3c.dom.Document;
import org.w3c.dom.Element;
import org.w3c.dom.Node;
import org.w3c.dom.NodeList;
import org.xml.sax.SAXException;

public class LicenseRequestTask extends LoadTask {
	private String requestContent;
	private LicenseCallback callback;
	private String keyFile;

	public LicenseRequestTask(String content, LicenseCallback callback) {
		this.requestContent = content;
		this.callback = callback;
	}
	
	/**
	 * Returns the text of the first element named tag anywhere under the root, or null when xml is
	 * null, the tag is absent, the element is empty, or parsing fails; failures are printed rather
	 * than thrown.
	 */
	private String parseXmlValue(String xml, String tag) {
		String ret = null;
		if (xml == null) return ret;
		ByteArrayInputStream stream = new ByteArrayInputStream(xml.getBytes());
		try {
			DocumentBuilderFactory dbf = DocumentBuilderFactory.newInstance();
			try {
				// Refuse DTDs so that external entities are never resolved
				dbf.setFeature("http://apache.org/xml/features/disallow-doctype-decl", true);
			} catch (ParserConfigurationException e) {
				// the parser does not support this feature
			}
			DocumentBuilder builder = dbf.newDocumentBuilder();
			Document doc = builder.parse(stream);
			Element root = doc.getDocumentElement();
			NodeList list = root.getElementsByTagName(tag);
			if (list.getLength() > 0) {
				// Only the first child node is read, so an element whose content is split across
				// several nodes yields just its first part.
				Node n = list.item(0).getFirstChild();
				if (n != null) {
					ret = n.getNodeValue();
				}
			}
		} catch (ParserConfigurationException e) {
			e.printStackTrace();
		} catch (SAXException e) {
			e.printStackTrace();
		} catch (IOException e) {
			e.printStackTrace();
		} finally {
			try {
				stream.close();
			} catch (IOException e) {
				e.printStackTrace();
			}
		}
		return ret;
	}
	
	/**
	 * Returns the raw response text, or null when hashData or the response is empty; the decrypted
	 * license key goes into keyFile as a side effect instead of being returned.
	 */
	private String sendRequest(String aUrl, String secretKey, String sessionId, String hashData) {
		if (ClickThrottle.isEmpty(hashData)) {
			return null;
		}
		String ret = null;
		// request body: encrypted request followed by the session id
		byte[] request = new byte[hashData.length() + sessionId.length()];
		System.arraycopy(hashData.getBytes(), 0, request, 0, hashData.length());
		System.arraycopy(sessionId.getBytes(), 0, request, hashData.length(), sessionId.length());
		String responseData = NetworkUtil.httpPost(aUrl, request, null);
		AppLogger.info("==doInBackground", "responseData:" + responseData);
		if (ClickThrottle.isEmpty(responseData)) {
			return null;
		}
		ret = responseData;
		// A response without a LicenseKey is still returned, so onPostExecute can read its Code;
		// keyFile then stays unset.
		String licenseKey = parseXmlValue(responseData, "LicenseKey");
		AppLogger.info("==doInBackground", "licenseKey:" + licenseKey);
		if (ClickThrottle.isEmpty(licenseKey)) {
			return ret;
		}
		try {
			// If decryption fails, keyFile is reset to null but the response is still returned.
			keyFile = AppNativeUtil.decryptData(licenseKey, secretKey);
		} catch (Exception e) {
			e.printStackTrace();
			keyFile = null;
		} finally {
			AppLogger.info("==doInBackground", "mKeyFile length:" + (keyFile == null ? 0 : keyFile.length()));
		}
		return ret;
	}
	
	/**
	 * params[0] is the URL that supplies the secret key and session id, and params[1] is the URL
	 * that receives the encrypted request; a failure at any step returns null.
	 */
	public String requestLicense(Object... params) {
		AppLogger.info("==doInBackground", "secretKeyUrl:" + params[0]);
		String result = NetworkUtil.httpGet(String.valueOf(params[0]), null);
		AppLogger.info("==doInBackground", "result length:" + (result == null ? 0 : result.length()));
		if (ClickThrottle.isEmpty(result)) {
			return null;
		}
		// first line is the secret key, last line the session id
		String secretKey = result.substring(0, result.indexOf("\r\n"));
		// For the reply "KEY\r\nX\r\nSID", indexOf gives 3, so secretKey is "KEY", and lastIndexOf
		// gives 6, so sessionId starts at 8 and is "SID".
		String sessionId = result.substring(result.lastIndexOf("\r\n") + 2);
		AppLogger.info("==doInBackground", "secretKey length:" + secretKey.length());
		AppLogger.info("==doInBackground", "sessionId length:" + sessionId.length());
		if (ClickThrottle.isEmpty(secretKey) || ClickThrottle.isEmpty(sessionId)) {
			return null;
		}
		String hashData = null;
		try {
			// An encryption failure stops the exchange before anything is posted.
			hashData = AppNativeUtil.encryptData(requestContent, secretKey);
		} catch (Exception e) {
			e.printStackTrace();
			return null;
		}
		
		AppLogger.info("==doInBackground", "mActiveUrl:" + params[1]);
		String responseData = sendRequest(String.valueOf(params[1]), secretKey, sessionId, hashData);
		return responseData;
	}

	@Override
	public Object doInBackground(Object[] params) {
		return requestLicense(params);
	}

	@Override
	public void onPostExecute(Object result) {
		super.onPostExecute(result);
		// A null result becomes the text "null" here, which is not XML, so the Code lookup below
		// returns null.
		String responseData = String.valueOf(result);
		if (ClickThrottle.isEmpty(responseData)) {
			// Two empty strings are the signal for "no usable response"; ActivationCallback checks
			// for exactly this pair.
			callback.onResult("", "");
			return;
		}
		String responseCode = parseXmlValue(responseData, "Code");
		if (ClickThrottle.isEmpty(responseCode)) {
			callback.onResult("", "");
			return;
		}
		// keyFile can be null here when the reply had no LicenseKey or decryption failed;
		// handleResponse only treats that as an error for an OK code.
		callback.onResult(responseCode, keyFile);
	}
}
