/*
 * Manages rights-management work for the current document around a lazily built RMS_Flows
 * instance. beginStream registers the flows' current user policy under a fresh key id,
 * encryptStream and decryptStream look that policy up by id, and releaseKey drops it. encryptFile
 * and decryptFile send a security event to the current document and then report a Starting task to
 * the RmsFlowListener, which shows or dismisses the progress dialog through this class. Cache
 * files live in the pfile folder of the app cache directory. cleanup and resetForDocument drop the
 * policies, flows and listener, so the next getFlows call builds fresh ones.
 */
package com.ralderia.security.rms;

import android.support.v4.app.DialogFragment;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentActivity;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentTransaction;
import android.util.SparseArray;

import com.Zaltero.Mobile.PDF.R;
import com.ralderia.app.AppHub;
import com.ralderia.app.callback.ActivityCallbacks;
import com.ralderia.app.common.ResultListener;
import com.ralderia.app.util.AppResource;
import com.ralderia.app.util.ClickThrottle;
import com.ralderia.app.util.FileUtil;
import com.ralderia.doc.DocSettings;
import com.ralderia.doc.model.DM_Document;
import com.ralderia.doc.model.DM_Event;
import com.ralderia.view.dialog.EncryptCallback;
import com.ralderia.view.dialog.EncryptDialogFragment;
import com.ralderia.view.dialog.ProgressCancelListener;
import com.ralderia.view.dialog.ProgressDialogFragment;
import com.microsoft.aad.adal.Logger;
import com.microsoft.rightsmanagement.UserPolicy;
import com.microsoft.rightsmanagement.exceptions.internal.CryptoException;
import com.microsoft.rightsmanagement.policies.InternalUserPolicy;
import com.microsoft.rightsmanagement.streams.crypto.CryptoProviderFactory;
import com.microsoft.rightsmanagement.streams.crypto.interfaces.ICryptoProviderFactory;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.InputStream;
import java.util.Map;

public class RmsManager
{
    /**
     * Shared by all instances. nextKeyId increments it, so no two keys get one id.
     */
    private static int keyCount = 0;
    /**
     * Keys issued and not yet released; releaseKey returns what is left.
     */
    private static int openKeys = 0;
    /**
     * Maps each key id from beginStream to the policy that was current then, so an open stream
     * keeps its policy even if the flows later switch to another one.
     */
    private SparseArray<UserPolicy> userPolicies;
    private RMS_Flows flows;
    private FlowListener flowListener;

    /**
     * These listeners hold this manager so dialog and activity callbacks can call back into it;
     * eventListener is handed out through getEventListener.
     */
    private EncryptCallback encryptCallback = new EncryptDialogListener(this);

    private ProgressCancelListener progressCallback = new CancelDialogListener(this);

    private ActivityCallbacks eventListener = new ActivityResultHandler(this);

    private DialogFragment progressFragment;

    /**
     * Turns off Android log output of both SDK Logger singletons for the whole process, not just
     * this instance.
     */
    public RmsManager()
    {
        Logger.getInstance().setAndroidLogEnabled(false);
        com.microsoft.rightsmanagement.ui.utils.Logger.getInstance().setAndroidLogEnabled(false);
    }

    public ActivityCallbacks getEventListener()
    {
        return eventListener;
    }

    // Logging is disabled.
    void log(Object obj)
    {
    }

    /**
     * Fills buffer from the policy: length becomes the block size of the policy's crypto protocol,
     * offset the access flags, data the serialized content policy. Returns false for a null or
     * non-internal policy, or when the crypto provider cannot be created.
     */
    private boolean fillCryptoInfo(RmsByteBuffer buffer, UserPolicy policy)
    {
        if (policy == null || !(policy instanceof InternalUserPolicy))
            return false;
        boolean succeeded = true;
        try
        {
            ICryptoProviderFactory factory = new CryptoProviderFactory();
            InternalUserPolicy userPolicy = (InternalUserPolicy)policy;
            buffer.length = factory.create(userPolicy.getPublishingPolicy().getUsageRestrictions().getCryptoProtocol()).getBlockSize();
            buffer.offset = RmsUtils.getAccessFlags(policy);
            buffer.data = userPolicy.getSerializedContentPolicy();
        }
        catch (CryptoException e)
        {
            e.printStackTrace();
            succeeded = false;
        }
        return succeeded;
    }

    UserPolicy lastPolicy;

    /**
     * Deletes the files in the pfile cache folder that getTempFile fills; does nothing if the
     * folder does not exist.
     */
    public void clearCache()
    {
        String dirPath = AppHub.getInstance().getContext().getCacheDir() + "/pfile";
        File dir = new File(dirPath);
        if (dir.exists())
            FileUtil.deleteFiles(dir, false);
    }

    public void startDecryption()
    {
        // The snapshot has to be taken before ensureUserEmail, which may replace the current policy.
        lastPolicy = getFlows().getUserPolicy();
        getFlows().ensureUserEmail(false, new RefreshRunnable(this));
    }

    /**
     * Reads the whole rms_wrapper asset into memory in 8 KB chunks. Returns null on any failure,
     * and the finally block closes both streams on success and failure alike.
     */
    public byte[] readWrapperAsset(int id)
    {
        try
        {
            ByteArrayOutputStream output = new ByteArrayOutputStream();
            InputStream wrapperStream = AppHub.getInstance().getContext().getAssets().open("rms_wrapper");
            try
            {
                byte[] buffer = new byte[8192];
                for (int length; (length = wrapperStream.read(buffer)) != -1; )
                {
                    output.write(buffer, 0, length);
                }

                output.flush();
                return output.toByteArray();
            }
            finally
            {
                wrapperStream.close();
                output.close();
            }
        }
        catch (Exception e)
        {
            e.printStackTrace();
            return null;
        }
    }

    /**
     * Always returns -1, the same value beginStream returns when no key could be made.
     */
    public int showUnsupportedExtension(RmsRequestParams inputParams)
    {
        AppHub.getInstance().getDialogManager().showMessage(AppResource.getString("rv_security_rms_ext_unsupport", R.string.rv_security_rms_ext_unsupport));
        return -1;
    }

    /**
     * Each new key also resets the shared session state. For example, two successful beginStream
     * calls return ids 1 and 2 and leave openKeys at 2.
     */
    private synchronized int nextKeyId()
    {
        RmsSessionState.getInstance().reset();
        openKeys++;
        return ++keyCount;
    }

    /**
     * Returns how many keys are still open; continuing the example, releaseKey(1) removes policy 1
     * and returns 1.
     */
    public synchronized int releaseKey(int keyId)
    {
        log("### end RMS key = " + keyId);
        getUserPolicies().remove(keyId);
        return --openKeys;
    }

    /**
     * Returns a key id for encryptStream or decryptStream, or -1 when cryptoInfo could not be
     * filled. The id is taken before the policy check, so the counters advance even on failure.
     */
    public int beginStream(boolean isEncrypt, byte[] rmsSessionCookie, RmsByteBuffer cryptoInfo)
    {
        log("### begin RMS is encrypt:" + isEncrypt);
        int keyId = nextKeyId();
        // For decryption the session cookie goes to the flows first, because the policy read just
        // below comes from the flows.
        if (!isEncrypt)
        {
            getFlows().processBytes(rmsSessionCookie);
        }
        if (fillCryptoInfo(cryptoInfo, getFlows().getUserPolicy()))
        {
            getUserPolicies().put(keyId, getFlows().getUserPolicy());
            log("### begin RMS end succeed!");
        }
        else
        {
            log("### begin RMS end failed!");
            keyId = -1;
        }
        return keyId;
    }

    /**
     * An unknown or released key finds no entry in the SparseArray, so null is passed to the flows
     * as the policy.
     */
    public byte[] encryptStream(int key, byte[] data)
    {
        log("### encrypt stream key = " + key);
        RmsSessionState.getInstance().reset();
        return getFlows().encryptBytes(getUserPolicies().get(key), data);
    }

    public byte[] decryptStream(int key, byte[] data)
    {
        log("### decrypt stream key = " + key);
        RmsSessionState.getInstance().reset();
        return getFlows().decryptBytes(getUserPolicies().get(key), data);
    }


    /**
     * Returns the bytes of the first encrypted app data entry whose trimmed key starts with the
     * prefix. If several match, the map's iteration order decides which one wins; getBytes uses
     * the platform default charset.
     */
    public byte[] getExtensionData()
    {
        UserPolicy policy = getFlows().getUserPolicy();
        if (policy == null)
            return null;

        Map<String, String> customContentPolicies = policy.getEncryptedAppData();
        if (customContentPolicies != null && customContentPolicies.keySet() != null)
        {
            for (String key : customContentPolicies.keySet())
            {
                if (key.trim().startsWith("FXRMSExtension_"))
                    return customContentPolicies.get(key).getBytes();
            }
        }

        return null;
    }

    public byte[] getDwmData()
    {
        UserPolicy policy = getFlows().getUserPolicy();
        if (policy == null)
            return null;
        Map<String, String> customContentPolicies = policy.getEncryptedAppData();
        if (customContentPolicies != null && customContentPolicies.keySet() != null)
        {
            for (String key : customContentPolicies.keySet())
            {
                if (key.trim().startsWith("FXRMSDWM-"))
                    return customContentPolicies.get(key).getBytes();
            }
        }
        return null;
    }

    /**
     * These accessors read the flows' current policy, not a per-key one, and return null or false
     * when there is none.
     */
    public String getOwner()
    {
        UserPolicy policy = getFlows().getUserPolicy();
        return policy == null ? null : policy.getOwner();
    }

    public boolean hasPolicy()
    {
        return getFlows().getUserPolicy() != null;
    }

    public String getIssuedTo()
    {
        UserPolicy policy = getFlows().getUserPolicy();
        return policy == null ? null : policy.getIssuedTo();
    }

    /**
     * Removing any earlier dialog with the same tag in the same transaction keeps at most one
     * progress dialog attached. Nothing is shown when the main frame has no activity.
     */
    public void showProgress(String msg)
    {
        FragmentActivity context = (FragmentActivity)AppHub.getInstance().getReaderManager().getMainFrame().getActivity();
        if (context != null)
        {
            FragmentManager fm = context.getSupportFragmentManager();
            FragmentTransaction ft = fm.beginTransaction();
            Fragment prev = fm.findFragmentByTag("TAG_FRAGMENT_PROGRESS");
            if (prev != null)
            {
                ft.remove(prev);
            }
            ProgressDialogFragment df = ProgressDialogFragment.newInstance(msg, false);
            df.setCancelListener(progressCallback);
            ft.add(df, "TAG_FRAGMENT_PROGRESS");
            ft.commit();
            progressFragment = df;
        }
    }

    /**
     * commit only schedules a transaction, so a dialog added just now may not be found by tag yet;
     * progressFragment is the fallback for that case.
     */
    public void dismissProgress()
    {
        FragmentActivity context = (FragmentActivity)AppHub.getInstance().getReaderManager().getMainFrame().getActivity();
        if (context != null)
        {
            FragmentManager fm = context.getSupportFragmentManager();
            ProgressDialogFragment df = (ProgressDialogFragment) fm.findFragmentByTag("TAG_FRAGMENT_PROGRESS");
            if (df != null)
            {
                AppHub.getInstance().getCommands().dismiss(df);
            }
            else if (progressFragment != null)
            {
                AppHub.getInstance().getCommands().dismiss(progressFragment);
            }

            progressFragment = null;
        }
    }

    /**
     * Follows the showProgress pattern: it replaces any earlier encrypt dialog and wires it to
     * encryptCallback.
     */
    public void showEncryptDialog(boolean newDoc)
    {
        FragmentActivity context = (FragmentActivity)AppHub.getInstance().getReaderManager().getMainFrame().getActivity();
        if (context != null)
        {
            FragmentManager fm = context.getSupportFragmentManager();
            FragmentTransaction ft = fm.beginTransaction();
            Fragment prev = fm.findFragmentByTag("TAG_FRAGMENT_ENCRYPT");
            if (prev != null)
            {
                ft.remove(prev);
            }
            EncryptDialogFragment df = EncryptDialogFragment.newInstance(newDoc);
            df.setCallback(encryptCallback);
            ft.add(df, "TAG_FRAGMENT_ENCRYPT");
            ft.commit();
    }
    }

    /**
     * Created on first use so that cleanup can null it and a later key starts from an empty map.
     */
    private SparseArray<UserPolicy> getUserPolicies()
    {
        if (userPolicies == null)
            userPolicies = new SparseArray<>();
        return userPolicies;
    }

    /**
     * The listener is attached only when the flows are created, so every flows instance reports to
     * this manager's RmsFlowListener.
     */
    final RMS_Flows getFlows()
    {
        if (flows == null)
        {
            flows = new RMS_Flows();
            flows.setListener(getFlowListener());
        }
        return flows;
    }

    final FlowListener getFlowListener()
    {
        if (flowListener == null)
        {
            flowListener = new RmsFlowListener(this);
        }
        return flowListener;
    }

    /**
     * If the output file cannot be opened, the input is closed and the error rethrown into the
     * outer catch. Any failure to open is reported to the listener as onResult(false, ...) instead
     * of being thrown.
     */
    public void encryptFileAsync(String src, String target, ResultListener<Integer, Void, Void> listener)
    {
        try
        {
            FileInputStream input = new FileInputStream(src);
            FileOutputStream output;
            try
            {
                output = new FileOutputStream(target);
            }
            catch (Exception e)
            {
                input.close();
                throw e;
            }
            getFlows().processFileStreams(input, output, listener);
        }
        catch (Exception e)
        {
            e.printStackTrace();
            if (listener != null)
                listener.onResult(false, null, null, null);
        }
    }

    /**
     * Opens the streams the same way as encryptFileAsync, and any failure to open reaches the
     * listener as a false result.
     */
    public void decryptFileAsync(String src, String target, ResultListener<Void, Void, Void> listener)
    {
        try
        {
            FileInputStream input = new FileInputStream(src);
            FileOutputStream output;
            try
            {
                output = new FileOutputStream(target);
            }
            catch (Exception e)
            {
                input.close();
                throw e;
            }
            getFlows().encryptFileStreams(input, output, listener);
        }
        catch (Exception e)
        {
            e.printStackTrace();
            if (listener != null)
                listener.onResult(false, null, null, null);
        }
    }

    /**
     * Clears and releases the policies and flows, then drops the listener so the next getFlows
     * builds a fresh chain.
     */
    public void cleanup()
    {
        log("### RMS cleanup");
        if (userPolicies != null)
        {
            userPolicies.clear();
            userPolicies = null;
        }
        if (flows != null)
        {
            flows.clear();
            flows = null;
        }
        flowListener = null;
    }

    /**
     * Does the same as cleanup but also deletes the cache file tied to this document. doc must not
     * be null, because deleteCacheFor dereferences it.
     */
    public void resetForDocument(DM_Document doc)
    {
        log("### RMS cleanup");
        if (userPolicies != null)
        {
            userPolicies.clear();
            userPolicies = null;
        }
        if (flows != null)
        {
            flows.clear();
            flows = null;
        }
        deleteCacheFor(doc);
        flowListener = null;
    }

    /**
     * The cache file name comes from the descriptor's password field via the same getCacheFileName
     * that getTempFile uses. Nothing happens when the folder, the descriptor or that field is
     * missing.
     */
    public void deleteCacheForDescriptor(DocSettings descriptor)
    {
        String dirPath = AppHub.getInstance().getContext().getCacheDir() + "/pfile";
        File dir = new File(dirPath);
        if (dir.exists())
        {
            File destFile = null;
            if (dir.exists() && descriptor != null && descriptor.password != null)
                destFile = new File(dir, FileUtil.getCacheFileName(descriptor.password));
            if (destFile != null && destFile.exists())
                destFile.delete();
        }
    }

    /**
     * Same lookup as deleteCacheForDescriptor, using the document's file descriptor.
     */
    public void deleteCacheFor(DM_Document doc)
    {
        String dirPath = AppHub.getInstance().getContext().getCacheDir() + "/pfile";
        File dir = new File(dirPath);
        if (dir.exists())
        {
            File destFile = null;
            if (dir.exists() && doc.getFileDescriptor() != null && doc.getFileDescriptor().password != null)
                destFile = new File(dir, FileUtil.getCacheFileName(doc.getFileDescriptor().password));
            if (destFile != null && destFile.exists())
                destFile.delete();
        }
    }

    /**
     * Returns the path of the cache file for the given file. An existing cache file is
     * returned as it is unless deleteExisting is set, in which case it is created anew.
     * Returns null if the file cannot be created.
     */
    public String getTempFile(String filePath, boolean deleteExisting)
    {
        String tempFilePath = null;

        String dirPath = AppHub.getInstance().getContext().getCacheDir() + "/pfile";
        File dir = new File(dirPath);
        if (dir.exists())
        {
            if (deleteExisting)
            {
            }
        }

        // mkdirs is called every time, so a missing pfile folder is created before the file is
        // looked up.
        dir.mkdirs();

        if (dir.exists())
        {
            File destFile = new File(dir, FileUtil.getCacheFileName(filePath));
            // An existing file is reused unless deleteExisting is set. After a delete,
            // createNewFile makes it again; if it returns false, the method returns null.
            if (destFile.exists())
            {
                if (deleteExisting)
                {
                    destFile.delete();
                }
                else
                {
                    return destFile.getPath();
                }
            }

            try
            {
                if (destFile.createNewFile())
                {
                    tempFilePath = destFile.getPath();
                }
            }
            catch (Exception e)
            {
                e.printStackTrace();
            }

        }

        return tempFilePath;
    }

    /**
     * Sends an encryption event of type 3 for the current document, writing to its cache file.
     * Nothing is sent when that file cannot be obtained.
     */
    final void encryptFile(String path)
    {
        DM_Event event = new RMS_Support$4(this, path);
        event.mPageIndex = -1;
        event.mType = 3;
        String targetPath = getTempFile(AppHub.getInstance().getReaderManager().getDocManager().getCurrentDocument().getDocumentInfo().filePath, false);
        RmsUtils.logDebug("path:" + targetPath);
        if (!ClickThrottle.isEmpty(targetPath))
        {
            event.mNM = targetPath;
            // Slot 10 records whether a path was given and slot 11 holds the path itself, which
            // may be null.
            event.mDatas.setValue(10, !(path == null));
            event.mDatas.setValue(11, path);
            AppHub.getInstance().getReaderManager().getDocManager().getCurrentDocument().handleJniEvent(DM_Document.HANDLER_SECURITY, "MicrosoftRms", event, new EncryptResultListener(this, path));
            // Reporting Starting through the listener opens the progress dialog right after the
            // event is handed over.
            getFlowListener().onStateChanged(new RmsTask(RMS_Flows.TaskState.Starting, AppResource.getString("rv_sign_waiting", R.string.rv_sign_waiting), true));
        }
    }

    /**
     * Builds a decryption event whose type depends on the current descriptor. When the
     * descriptor's pageCount is 2, the event is type 4 and needs a cache file, taken from path or
     * else from the document's own file path, and the method returns without sending if none can
     * be made. In every other case, including a null descriptor, it is type 2 with no cache file.
     */
    final void decryptFile(String path)
    {
        DM_Event event = new RMS_Support$6(this, path);
        DocSettings setting = AppHub.getInstance().getReaderManager().getDocManager().getCurrentDocument().getFileDescriptor();
        if (setting != null && setting.pageCount == 2)
        {
            event.mType = 4;
            String tempPath = null;
            if (path != null)
            {
                tempPath = getTempFile(path, false);
            }
            else
            {
                tempPath = getTempFile(AppHub.getInstance().getReaderManager().getDocManager().getCurrentDocument().getDocumentInfo().filePath, false);
            }
            if (!ClickThrottle.isEmpty(tempPath))
            {
                event.mNM = tempPath;
            }
            else
            {
                return;
            }
        }
        else
        {
            event.mType = 2;
        }
        event.mPageIndex = -1;
        event.mDatas.setValue(10, !(path == null));
        event.mDatas.setValue(11, path);
        AppHub.getInstance().getReaderManager().getDocManager().getCurrentDocument().handleJniEvent(DM_Document.HANDLER_SECURITY, "MicrosoftRms", event, new DecryptResultListener(this));
        // As in encryptFile, reporting Starting opens the progress dialog once the event has been
        // sent.
        getFlowListener().onStateChanged(new RmsTask(RMS_Flows.TaskState.Starting, AppResource.getString("rv_sign_waiting", R.string.rv_sign_waiting), true));
    }
}
