/*
 * Holds the state of one RMS user sign-in: the ADAL AuthenticationContext, the resource id, the
 * autoPrompt flag, and the activity listener that feeds results to ADAL and EmailActivity.
 * chooseUserEmail registers that listener and shows EmailActivity. The chained callbacks then read
 * and change this shared state, show and hide the waiting dialog through showProgress and
 * hideProgress, and finally remove the listener. The session also clears web cookies, prepares the
 * token cache key on older Android versions, and moves a cached token between user ids.
 */
package com.ralderia.security.rms;

import android.os.Build;
import android.support.v4.app.DialogFragment;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentActivity;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentTransaction;
import android.webkit.CookieManager;
import android.webkit.CookieSyncManager;

import com.ralderia.app.AppHub;
import com.ralderia.app.callback.ActivityCallbackAdapter;
import com.ralderia.app.util.ClickThrottle;
import com.ralderia.view.dialog.ProgressDialogFragment;
import com.microsoft.aad.adal.AuthenticationContext;
import com.microsoft.aad.adal.AuthenticationSettings;
import com.microsoft.aad.adal.CacheKey;
import com.microsoft.aad.adal.TokenCacheItem;
import com.microsoft.rightsmanagement.ui.CompletionCallback;
import com.microsoft.rightsmanagement.ui.EmailActivity;

import java.io.UnsupportedEncodingException;
import java.security.NoSuchAlgorithmException;
import java.security.spec.InvalidKeySpecException;
import java.security.spec.KeySpec;

import javax.crypto.SecretKey;
import javax.crypto.SecretKeyFactory;
import javax.crypto.spec.PBEKeySpec;
import javax.crypto.spec.SecretKeySpec;

public class RmsUserSession {
    
    public RmsUserSession() {
        progressTag = "TAG_RMS_USER_PROGRESS";
    }

    /**
     * False by default. It is cleared before templates are fetched and set before a policy is
     * created, which selects PromptBehavior.Always or Auto.
     */
    boolean autoPrompt;
    /**
     * Set from the SDK's oauth2.resource parameter on every token request, and reused by
     * migrateCacheItem to build cache keys.
     */
    String resourceId;
    ActivityCallbackAdapter activityListener = new RmsActivityListener(this);

    private final String progressTag;
    /**
     * Created lazily by RmsTokenRequestCallback and replaced when the authority changes.
     * migrateCacheItem requires it to be non-null.
     */
    AuthenticationContext authContext;
    /**
     * The last dialog shown here, kept as a fallback when the fragment manager does not find one
     * by tag.
     */
    private DialogFragment progressFragment;
    
    final void clearCookies() {
        // The CookieSyncManager instance must be created before getInstance and sync can be used.
        // sync flushes the removal of session cookies.
        CookieSyncManager.createInstance(AppHub.getInstance().getContext());
        CookieManager.getInstance().removeSessionCookie();
        CookieSyncManager.getInstance().sync();
    }
    
    final void ensureSecretKey() throws UnsupportedEncodingException,
            NoSuchAlgorithmException, InvalidKeySpecException {
        // Derive a fixed AES key for the token cache on older API levels
        if ((Build.VERSION.SDK_INT < Build.VERSION_CODES.JELLY_BEAN_MR2)
                && (AuthenticationSettings.INSTANCE.getSecretKeyData() == null)) {
            String password = "<pbe-password>";
            String salt = "<pbe-salt>";
            SecretKeyFactory factory = SecretKeyFactory.getInstance("PBCQohuQJA076Ddo992UnhNDE-GGL-SY");
            // Uses 100 iterations and a 256-bit key length. The derived bytes are wrapped as an
            // AES key and handed to ADAL as raw bytes.
            KeySpec keySpec = new PBEKeySpec(password.toCharArray(), salt.getBytes("UTF-8"), 100, 256);
            SecretKey tmp = factory.generateSecret(keySpec);
            SecretKey secret = new SecretKeySpec(tmp.getEncoded(), "AES");
            AuthenticationSettings.INSTANCE.setSecretKey(secret.getEncoded());
        }
    }
    
    public void hideProgress(FragmentActivity activity) {
        if (activity == null) {
            return;
        }
        ProgressDialogFragment fragment = (ProgressDialogFragment) activity
                .getSupportFragmentManager().findFragmentByTag(progressTag);
        // Prefers the fragment found by tag and falls back to the remembered one. The reference is
        // cleared in both cases, so a second call dismisses nothing.
        if (fragment != null) {
            AppHub.getInstance().getCommands().dismiss(fragment);
        } else if (progressFragment != null) {
            AppHub.getInstance().getCommands().dismiss(progressFragment);
        }
        progressFragment = null;
    }

    public void chooseUserEmail(FragmentActivity a_activity,
            RmsUserResultListener listener) {
        if (a_activity == null) {
            return;
        }
        // Registered before EmailActivity starts, so its result with request code 1 reaches
        // RmsActivityListener.
        AppHub.getInstance().getHomeManager().addInteractionListener(activityListener);
        RmsTokenRequestCallback requestCallback = new RmsTokenRequestCallback(this, a_activity);
        CompletionCallback emailActivityCompletionCallback = new RmsEmailCompletionCallback(this, listener,
                a_activity, requestCallback);
        EmailActivity.show(1, a_activity,
                emailActivityCompletionCallback, null);
    }


    public void showProgress(FragmentActivity activity, String message) {
        if (activity == null) {
            return;
        }
        FragmentManager fm = activity.getSupportFragmentManager();
        FragmentTransaction ft = fm.beginTransaction();
        Fragment prevChk = fm.findFragmentByTag(progressTag);
        // Any dialog already shown under the same tag is removed in the same transaction, so
        // repeated calls do not stack dialogs.
        if (prevChk != null) {
            ft.remove(prevChk);
        }
        ProgressDialogFragment dialog = ProgressDialogFragment.newInstance(
                message, false);
        ft.add(dialog, progressTag);
        ft.commit();
        progressFragment = dialog;
    }

    public void migrateCacheItem(String oldUserId, String newUserId) {
        if (ClickThrottle.isEmpty(oldUserId)
                || ClickThrottle.isEmpty(newUserId)
                || oldUserId.equals(newUserId)) {
            return;
        }

        String oldKey = CacheKey.createCacheKey(authContext.getAuthority(),
                resourceId, "<client-id>", false,
                oldUserId);
        TokenCacheItem cacheItem = authContext.getCache().getItem(oldKey);
        // The item is re-keyed only when a token exists under the old id. The two keys differ only
        // in the user id part.
        if (cacheItem != null) {
            // remove old cache item and make a copy for new user id
            authContext.getCache().removeItem(oldKey);
            String newKey = CacheKey.createCacheKey(authContext.getAuthority(),
                    resourceId, "<client-id>", false,
                    newUserId);
            authContext.getCache().setItem(newKey, cacheItem);
        }
    }
}
