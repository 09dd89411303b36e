/*
 * Static helpers for the RMS module. They turn a policy's rights into an integer of permission
 * bits, read and save the app's current user id, and write debug logs under one tag.
 */
package com.ralderia.security.rms;

import com.ralderia.app.AppHub;
import com.ralderia.app.logger.AppLogger;
import com.microsoft.rightsmanagement.UserPolicy;

class RmsUtils{
    // Maps the RMS rights of a policy to PDF permission bits
    protected static int getAccessFlags(UserPolicy policy) {
        // A null policy gives 0. OWNER returns exactly 1 and skips every other check.
        int accessFlags = 0;
        if (policy != null) {
            if(policy.accessCheck("OWNER")){
                accessFlags = 1;
            }else{
                if (policy.accessCheck("EDIT")) {
                    // EDIT assigns instead of OR-ing, since nothing is set before it in this
                    // branch. For example, EDIT plus PRINT gives 1320 | 0x804 = 0xD2C (3372).
                    accessFlags = 1320;
                }
                if (policy.accessCheck("PRINT") 
                        || policy.accessCheck("PRINTHIGH")) {
                    accessFlags |= 0x804;
                }
                if (policy.accessCheck("PRINTLOW")) {
                    accessFlags |= 0x1000;
                }
                if (policy.accessCheck("FILLFORM")) {
                    accessFlags |= 0x100;
                }
                if (policy.accessCheck("COMMENT")
                        ||policy.accessCheck("ANNOTATE")) {
                    accessFlags |= 0x120;
                }
                if (policy.accessCheck("ASSEMBLE")) {
                    accessFlags |= 0x400;
                }
                if (policy.accessCheck("MODIFY")) {
                    // Rights overlap in bits: 0x508 is contained in EDIT's 1320 (0x528), so MODIFY
                    // adds nothing when EDIT is granted.
                    accessFlags |= 0x508;
                }
                if (policy.accessCheck("EXPORT")
                        || policy.accessCheck("EXTRACT")) {
                    accessFlags |= 0x210;
                }
                if (policy.accessCheck("EXTRACTACCESS")) {
                    accessFlags |= 0x200;
                }
                if (policy.accessCheck("RUNJAVASCRIPT")) {
                    accessFlags |= 0x2000;
                }
            }
        }
        return accessFlags;
    }

    protected static String getCurrentUserId() {
        return AppHub.getInstance().getNavigator().getCurrentUserId();
    }
    
    protected static void logDebug(Object a_message) {
        // a_message must be non-null, because toString is called on it.
        AppLogger.debug("##RMS Module##", a_message.toString());
    }
    
    protected static void saveUserId(String userId) {
        AppHub.getInstance().getNavigator().setCurrentUserId(userId);
    }
}
