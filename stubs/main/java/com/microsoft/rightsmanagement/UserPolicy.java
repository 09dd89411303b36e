/*
 * Stand-in for the Microsoft RMS SDK's UserPolicy (not served by any registry). A policy is made
 * on the device by the local stand-in server (LocalServer): a fresh AES content key, sealed with
 * the server's key into the serialized policy that protected content carries.
 */
package com.microsoft.rightsmanagement;

import android.content.Context;

import com.microsoft.rightsmanagement.exceptions.ProtectionException;
import com.microsoft.rightsmanagement.policies.InternalUserPolicy;

import org.json.JSONArray;
import org.json.JSONObject;

import java.nio.charset.StandardCharsets;
import java.security.GeneralSecurityException;
import java.util.Base64;
import java.util.Collection;
import java.util.HashMap;
import java.util.Iterator;
import java.util.LinkedHashSet;
import java.util.Map;
import java.util.Set;

import javax.crypto.Cipher;
import javax.crypto.spec.IvParameterSpec;
import javax.crypto.spec.SecretKeySpec;

/**
 * The authentication callback and flags are ignored throughout, and every method calls back before
 * it returns DONE, where the SDK gets policies and keys from its service and calls back later.
 * publish stores type, name, owner, rights, app data and the sealed content key as UTF-8 JSON.
 * read rebuilds a policy from that JSON with the given userId as issuedTo, so isIssuedToOwner
 * holds when userId equals the stored owner, ignoring case. A policy sealed on another device
 * fails to open here.
 */
public abstract class UserPolicy {
    /** The content cipher; InternalUserPolicy reports it as the crypto protocol. */
    public static final String CIPHER = "AES/CBC/PKCS5Padding";

    private final UserPolicyType mType;
    private final String mName;
    private final String mOwner;
    private final String mIssuedTo;
    protected final Set<String> mRights;
    private final byte[] mContentKey;
    private final Map<String, String> mAppData;
    protected byte[] mSerializedPolicy;

    protected UserPolicy(UserPolicyType type, String name, String owner, String issuedTo, Collection<String> rights,
            byte[] contentKey, Map<String, String> appData) {
        mType = type;
        mName = name;
        mOwner = owner;
        mIssuedTo = issuedTo;
        mRights = new LinkedHashSet<String>(rights);
        mContentKey = contentKey;
        mAppData = appData != null ? appData : new HashMap<String, String>();
    }

    public static IAsyncControl create(TemplateDescriptor template, String userId, AuthenticationRequestCallback authenticationCallback,
            int flags, Map<String, String> appData, CreationCallback<UserPolicy> callback) {
        return publish(new InternalUserPolicy(UserPolicyType.TemplateBased, template.getName(), userId, userId, template.mRights,
                LocalServer.random(16), appData), callback);
    }

    public static IAsyncControl create(PolicyDescriptor descriptor, String userId, AuthenticationRequestCallback authenticationCallback,
            int flags, CreationCallback<UserPolicy> callback) {
        return publish(new InternalUserPolicy(UserPolicyType.Custom, descriptor.mName, userId, userId, descriptor.mRights,
                LocalServer.random(16), null), callback);
    }

    private static IAsyncControl publish(UserPolicy policy, CreationCallback<UserPolicy> callback) {
        try {
            JSONObject json = new JSONObject();
            json.put("type", policy.mType.name());
            json.put("name", policy.mName);
            json.put("owner", policy.mOwner);
            json.put("rights", new JSONArray(policy.mRights));
            json.put("appData", new JSONObject(policy.mAppData));
            json.put("key", Base64.getEncoder().encodeToString(LocalServer.seal(callback.getContext(), policy.mContentKey)));
            policy.mSerializedPolicy = json.toString().getBytes(StandardCharsets.UTF_8);
        } catch (Exception e) {
            callback.onFailure(new ProtectionException("The policy could not be published", e));
            return IAsyncControl.DONE;
        }
        callback.onSuccess(policy);
        return IAsyncControl.DONE;
    }

    /** The policy that protected content carries, as issued to userId. */
    public static IAsyncControl acquire(byte[] serializedPolicy, String userId, AuthenticationRequestCallback authenticationCallback,
            ConsentCallback consentCallback, int flags, CreationCallback<UserPolicy> callback) {
        UserPolicy policy;
        try {
            policy = read(callback.getContext(), serializedPolicy, userId);
        } catch (ProtectionException e) {
            callback.onFailure(e);
            return IAsyncControl.DONE;
        }
        callback.onSuccess(policy);
        return IAsyncControl.DONE;
    }

    /** The policy of a serialized policy as issued to userId; the server must open its key. */
    static UserPolicy read(Context context, byte[] serializedPolicy, String userId) throws ProtectionException {
        try {
            JSONObject json = new JSONObject(new String(serializedPolicy, StandardCharsets.UTF_8));
            Set<String> rights = new LinkedHashSet<String>();
            JSONArray array = json.getJSONArray("rights");
            for (int i = 0; i < array.length(); i++)
                rights.add(array.getString(i));
            Map<String, String> appData = new HashMap<String, String>();
            JSONObject data = json.getJSONObject("appData");
            for (Iterator<String> keys = data.keys(); keys.hasNext(); ) {
                String key = keys.next();
                appData.put(key, data.getString(key));
            }
            byte[] contentKey = LocalServer.open(context, Base64.getDecoder().decode(json.getString("key")));
            UserPolicy policy = new InternalUserPolicy(UserPolicyType.valueOf(json.getString("type")), json.getString("name"),
                    json.getString("owner"), userId, rights, contentKey, appData);
            policy.mSerializedPolicy = serializedPolicy;
            return policy;
        } catch (Exception e) {
            throw new ProtectionException("The protected content's policy could not be read", e);
        }
    }

    /** The content cipher under this policy's key. */
    Cipher cipher(int mode, byte[] iv) throws GeneralSecurityException {
        Cipher cipher = Cipher.getInstance(CIPHER);
        cipher.init(mode, new SecretKeySpec(mContentKey, "AES"), new IvParameterSpec(iv));
        return cipher;
    }

    /** The owner holds every right, OWNER among them. */
    public boolean accessCheck(String right) {
        return isIssuedToOwner() || mRights.contains(right);
    }

    public Map<String, String> getEncryptedAppData() {
        return mAppData;
    }

    public String getName() {
        return mName;
    }

    public String getOwner() {
        return mOwner;
    }

    public String getIssuedTo() {
        return mIssuedTo;
    }

    public UserPolicyType getType() {
        return mType;
    }

    public boolean isIssuedToOwner() {
        return mOwner != null && mOwner.equalsIgnoreCase(mIssuedTo);
    }
}
