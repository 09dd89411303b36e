package com.ralderia.security.rms;

import android.os.Build;
import android.webkit.CookieManager;
import android.webkit.CookieSyncManager;

import com.ralderia.app.AppHub;
import com.microsoft.aad.adal.AuthenticationContext;
import com.microsoft.aad.adal.AuthenticationSettings;
import com.microsoft.aad.adal.CacheKey;
import com.microsoft.aad.adal.PromptBehavior;
import com.microsoft.aad.adal.TokenCacheItem;
import com.microsoft.rightsmanagement.AuthenticationCompletionCallback;
import com.microsoft.rightsmanagement.AuthenticationRequestCallback;

import java.io.UnsupportedEncodingException;
import java.security.NoSuchAlgorithmException;
import java.security.spec.InvalidKeySpecException;
import java.util.Map;
import java.util.UUID;

import javax.crypto.SecretKey;
import javax.crypto.SecretKeyFactory;
import javax.crypto.spec.PBEKeySpec;
import javax.crypto.spec.SecretKeySpec;

/**
 * This is the callback implementation that is invoked by the MSIPC SDK to get the security token.
 * This tells ADAL to authenticate user and get the corresponding token if not already cached.
 * 
 */
class AdalAuthCallback implements AuthenticationRequestCallback
{
	/**
	 * Set by each getToken call. moveCacheItem builds its cache keys from this value.
	 */
	private String resource;
	/**
	 * The URL corresponding to the authority server that will issue the token.
	 */
	private String authority;
	private final String clientId = "YOUR_AAD_CLIENT_ID";
	/**
	 * A URI that Azure Active Directory can use to redirect the browser back to after it has completed the
	 * sign-in.
	 */
	private final String redirectUri = "com.example.pdfreader://authorize";
	/**
	 * An object to determine whether ADAL has to use the cached credentials or if new credentials are needed.
	 * 
	 */
	private PromptBehavior promptBehavior = PromptBehavior.Auto;

	private String scope;

	String userId;

	/**
	 * Removes session cookies so that web sign-in starts without an earlier session's cookies.
	 */
	private void clearSessionCookies()
	{
		CookieManager.getInstance().removeSessionCookie();
		CookieSyncManager.getInstance().sync();
	}

	/**
	 * Generate a secret key if one is not set by the application or cached.
	 * 
	 * @throws UnsupportedEncodingException
	 * @throws NoSuchAlgorithmException
	 * @throws InvalidKeySpecException
	 */
	private void ensureSecretKey() throws UnsupportedEncodingException, NoSuchAlgorithmException, InvalidKeySpecException
	{
		// Does nothing on API 18 and above, or when a key is already set. Otherwise it derives a
		// 256-bit key with 100 iterations. The same password and salt always give the same key, so
		// cached data encrypted with it stays readable across runs.
		if (Build.VERSION.SDK_INT < Build.VERSION_CODES.JELLY_BEAN_MR2 && AuthenticationSettings.INSTANCE.getSecretKeyData() == null)
		{
			char[] password = "YOUR_KEY_PASSWORD".toCharArray();
			byte[] salt = "YOUR_KEY_SALT".getBytes("UTF-8");
			int iterations = 100;
			int keysize = 256;
			byte[] keyBytes;
			SecretKey sk = null;
			SecretKeyFactory skf = SecretKeyFactory.getInstance("PBFKoilATO013Tpv556WtsMPH-OSC-IC");
			PBEKeySpec pbeKeySpec = new PBEKeySpec(password, salt, iterations, keysize);
			sk = skf.generateSecret(pbeKeySpec);
			// Rewrapped as an AES key. Its 32 raw bytes are what is handed to ADAL's settings.
			SecretKey skey = new SecretKeySpec(sk.getEncoded(), "AES");
			keyBytes = skey.getEncoded();
			AuthenticationSettings.INSTANCE.setSecretKey(keyBytes);
		}
	}

	/**
	 * This authentication callback implementation makes use of the ADAL library to get the security token from the
	 * authority server by
	 * authenticating the user.
	 */
	AdalAuthCallback() throws UnsupportedEncodingException, NoSuchAlgorithmException, InvalidKeySpecException
	{
		// CookieSyncManager.getInstance() throws unless createInstance has run, so this call must
		// come before clearSessionCookies.
		CookieSyncManager.createInstance(AppHub.getInstance().getContext());
		clearSessionCookies();
		ensureSecretKey();
	}

	private AuthenticationContext authContext;

	public AuthenticationContext getAuthContext()
	{
		return authContext;
	}

	/**
	 * Moves a cached token from one user id to another under the same authority, resource and
	 * client id. getToken must already have run, because authContext and resource are only set
	 * there. Null ids, equal ids or a missing entry leave the cache unchanged.
	 */
	public void moveCacheItem(String oldUserId, String newUserId)
	{
		if (oldUserId != null && newUserId != null && !oldUserId.equals(newUserId))
		{
			String oldKey = CacheKey.createCacheKey(authContext.getAuthority(), resource, clientId, false, oldUserId);
			TokenCacheItem item = authContext.getCache().getItem(oldKey);
			if (item != null)
			{
				authContext.getCache().removeItem(oldKey);
				String newKey = CacheKey.createCacheKey(authContext.getAuthority(), resource, clientId, false, newUserId);
				authContext.getCache().setItem(newKey, item);
			}
		}
	}

	/*
	 * (non-Javadoc)
	 * 
	 * @see com.microsoft.rightsmanagement.AuthenticationRequestCallback#getToken(java.util.Map,
	 * com.microsoft.rightsmanagement.AuthenticationCompletionCallback)
	 */
	@Override
	public void getToken(final Map<String, String> callbackData, final AuthenticationCompletionCallback completionCallback)
	{
		// Extract data from callbackData
		this.authority = callbackData.get("oauth2.authority");
		this.resource = callbackData.get("oauth2.resource");
		this.scope = callbackData.get("oauth2.scope");
		this.userId = callbackData.get("userId");

		RmsUtils.logDebug("RMS_AuthenticationCallback:ADAL Callback authority:" + this.authority);
		RmsUtils.logDebug("RMS_AuthenticationCallback:ADAL Callback resource:" + this.resource);
		RmsUtils.logDebug("RMS_AuthenticationCallback:ADAL Callback scope:" + this.scope);
		RmsUtils.logDebug("RMS_AuthenticationCallback:ADAL Callback userId:" + this.userId);

		// The context is rebuilt only when the authority changes, compared case-insensitively;
		// otherwise it and its token cache are reused. false turns off authority validation.
		if (authContext == null || !authContext.getAuthority().equalsIgnoreCase(authority))
		{
			try
			{
				authContext = new AuthenticationContext(AppHub.getInstance().getContext(), authority, false);
				AuthenticationSettings.INSTANCE.setSkipBroker(true); // disable broker authentication
			} catch (Exception e)
			{
				e.printStackTrace();
				// A failure here ends the request without trying acquireToken.
				completionCallback.onFailure();
				return;
			}
		}

		// Each token request gets a fresh correlation id.
		authContext.setRequestCorrelationId(UUID.randomUUID());

		// PromptBehavior.Auto lets ADAL return a cached token and prompt only when needed. userId
		// is passed as the login hint, and the result reaches the SDK through RmsAuthCallback.
		authContext.acquireToken(AppHub.getInstance().getReaderManager().getActivityHolder().getActivity(), resource, clientId, redirectUri, userId,
			promptBehavior, "", new RmsAuthCallback(this, completionCallback));
	}
}
