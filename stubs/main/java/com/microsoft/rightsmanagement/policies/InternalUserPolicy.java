/*
 * Stand-in for the Microsoft RMS SDK's InternalUserPolicy (not served by any registry): the
 * policy with its serialized form, rights and crypto protocol.
 */
package com.microsoft.rightsmanagement.policies;

import com.microsoft.rightsmanagement.UserPolicy;
import com.microsoft.rightsmanagement.UserPolicyType;

import java.util.ArrayList;
import java.util.Collection;
import java.util.List;
import java.util.Map;

public class InternalUserPolicy extends UserPolicy {
    /** The publishing policy's usage restrictions, as far as callers ask about them. */
    public class PublishingPolicy {
        public PublishingPolicy getUsageRestrictions() {
            return this;
        }

        public String getCryptoProtocol() {
            return CIPHER;
        }
    }

    public InternalUserPolicy(UserPolicyType type, String name, String owner, String issuedTo, Collection<String> rights,
            byte[] contentKey, Map<String, String> appData) {
        super(type, name, owner, issuedTo, rights, contentKey, appData);
    }

    public PublishingPolicy getPublishingPolicy() {
        return new PublishingPolicy();
    }

    public byte[] getSerializedContentPolicy() {
        return mSerializedPolicy;
    }

    /** The rights of the user the policy is issued to; the owner's list starts with OWNER. */
    public List<String> getUserRights() {
        List<String> rights = new ArrayList<String>();
        if (isIssuedToOwner())
            rights.add("OWNER");
        rights.addAll(mRights);
        return rights;
    }
}
