/*
 * Stand-in for the Microsoft RMS SDK's TemplateDescriptor (not served by any registry): a policy
 * template of the local stand-in server, with the rights it gives recipients.
 */
package com.microsoft.rightsmanagement;

import java.util.Arrays;
import java.util.List;

public class TemplateDescriptor {
    private final String mTemplateId;
    private final String mName;
    private final String mDescription;
    final List<String> mRights;

    TemplateDescriptor(String templateId, String name, String description, String... rights) {
        mTemplateId = templateId;
        mName = name;
        mDescription = description;
        mRights = Arrays.asList(rights);
    }

    public String getName() {
        return mName;
    }

    public String getDescription() {
        return mDescription;
    }

    /** The templates the server offers userId; the callback has them before this returns. */
    public static IAsyncControl getTemplates(String userId, AuthenticationRequestCallback authenticationCallback,
            CreationCallback<List<TemplateDescriptor>> callback) {
        callback.onSuccess(LocalServer.templates());
        return IAsyncControl.DONE;
    }
}
