/*
 * Stand-in for the Microsoft RMS SDK's PolicyDescriptor (not served by any registry): an ad-hoc
 * policy, by name and the rights it gives recipients.
 */
package com.microsoft.rightsmanagement;

import java.util.ArrayList;
import java.util.Collection;
import java.util.List;

public class PolicyDescriptor {
    final String mName;
    final List<String> mRights;

    public PolicyDescriptor(String name, Collection<String> rights) {
        mName = name;
        mRights = new ArrayList<String>(rights);
    }
}
