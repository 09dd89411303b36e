/*
 * Drives RMS protection for the reader. It finds the user's id, loads templates, lets the user
 * pick or view a policy, and encrypts or decrypts bytes and file streams under that policy through
 * the RMS SDK. Shared state holds the current UserPolicy, the lazily built ADAL helper, the last
 * IAsyncControl so cancel() can stop the running call, and the user id in checkUserEmailAsync.
 * Most byte and stream methods block the calling thread on an RmsLatch handed to their callback,
 * and the byte methods read syncDone after the wait. Progress and errors go out as RmsTask objects
 * through postTask.
 */
package com.ralderia.security.rms;

import android.app.Activity;
import android.content.Intent;

import com.Zaltero.Mobile.PDF.R;
import com.ralderia.app.AppHub;
import com.ralderia.app.common.ResultListener;
import com.ralderia.app.util.AppResource;
import com.ralderia.app.util.ClickThrottle;
import com.microsoft.rightsmanagement.CustomProtectedInputStream;
import com.microsoft.rightsmanagement.CustomProtectedOutputStream;
import com.microsoft.rightsmanagement.IAsyncControl;
import com.microsoft.rightsmanagement.PolicyDescriptor;
import com.microsoft.rightsmanagement.ProtectedFileOutputStream;
import com.microsoft.rightsmanagement.TemplateDescriptor;
import com.microsoft.rightsmanagement.UserPolicy;
import com.microsoft.rightsmanagement.UserPolicyType;
import com.microsoft.rightsmanagement.policies.InternalUserPolicy;
import com.microsoft.rightsmanagement.ui.CompletionCallback;
import com.microsoft.rightsmanagement.ui.ConsentActivity;
import com.microsoft.rightsmanagement.ui.EmailActivity;
import com.microsoft.rightsmanagement.ui.PolicyPickerActivity;
import com.microsoft.rightsmanagement.ui.UserPolicyViewerActivity;

import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.InputStream;
import java.io.OutputStream;
import java.io.UnsupportedEncodingException;
import java.security.NoSuchAlgorithmException;
import java.security.spec.InvalidKeySpecException;
import java.util.Arrays;
import java.util.LinkedHashSet;
import java.util.List;

class RMS_Flows
{
	/**
	 * Starting marks a wait on the SDK, Faulted carries an exception's message, and the result
	 * listeners post Completed at the end of an encrypt or decrypt.
	 */
	enum TaskState
	{
		NotStarted, Starting, Running, Completed, Cancelled, Faulted;
	}

	/**
	 * An extra outcome a Completed task can carry; the result listeners send Encrypted and
	 * Decrypted.
	 */
	enum Signal
	{
		Encrypted, Decrypted, None
	}

	/**
	 * The policy used for protection; encryptFileStreams runs the id and policy flow first while
	 * it is null, and clear() resets it.
	 */
	UserPolicy userPolicy;
	AdalAuthCallback authHelper;
	/**
	 * A reused buffer for the policy viewer; the five starting entries are replaced by the
	 * policy's own rights before each viewer is shown.
	 */
	private LinkedHashSet<String> userRights = new LinkedHashSet<String>(Arrays.asList("OWNER","VIEW","EDIT","EXTRACT","PRINT"));
	/**
	 * Overwritten by every new SDK call, so cancel() reaches only the most recent one.
	 */
	IAsyncControl asyncControl;

	/**
	 * Holds the id from RmsUtils.getCurrentUserId; it is refreshed at the start of each id check
	 * and passed to UserPolicy.create and loadTemplates.
	 */
	String checkUserEmailAsync;
	FlowListener listener;
	/**
	 * Set to false before each byte call; after the latch opens, bytes are returned only if it
	 * became true.
	 */
	boolean syncDone;
	RmsTask task;
	private Object lock = new Object();

	/**
	 * Has no effect when no SDK call was started since the last clear().
	 */
	public void cancel()
	{
		if (asyncControl != null)
			asyncControl.cancel();
	}

	/**
	 * Also drops authHelper, so the next getAuthHelper builds a new one, which clears session
	 * cookies again; listener and task are kept.
	 */
	public void clear()
	{
		userPolicy = null;
		authHelper = null;
		asyncControl = null;
		checkUserEmailAsync = null;
	}

	/**
	 * Tasks whose show is false are dropped here, so the "Getting user's email id" tasks built
	 * with false are never posted. Posted tasks run on the settings handler's thread.
	 */
	public void postTask(RmsTask t)
	{
		if (t.show)
		{
			AppHub.getInstance().getSettings().getMainHandler().post(new PostTaskRunnable(this, t));
		}
	}

	public void setListener(FlowListener listener)
	{
		this.listener = listener;
	}

	public void setUserPolicy(UserPolicy up)
	{
		userPolicy = up;
	}

	// request codes match those passed to the RMS UI activities' show()
	public static void dispatchActivityResult(int reqCode, int resultCode, Intent data)
	{
		// Any other request code falls through and is ignored.
		switch (reqCode)
		{
			case 1:
				EmailActivity.onActivityResult(resultCode, data);
				break;
			case 2:
				PolicyPickerActivity.onActivityResult(resultCode, data);
				break;
			case 3:
				UserPolicyViewerActivity.onActivityResult(resultCode, data);
				break;
			case 4:
				ConsentActivity.onActivityResult(resultCode, data);
				break;
		}
	}

	/**
	 * Creates a protected output stream over oustr with userPolicy and a .pdf extension, then
	 * blocks until the latch is released. The callback holds inStr and listener. When creation
	 * throws, it posts Faulted and reports false to the listener without waiting.
	 */
	void writeProtectedStream(InputStream inStr, OutputStream oustr, final ResultListener<Void, Void, Void> listener)
	{
		RmsLatch latch = new RmsLatch();
		latch.reset();
		WriteStreamCallback callback = new WriteStreamCallback(this, latch, listener, inStr);
		try
		{
			// Stored before the wait so cancel() can stop the write while this thread is blocked.
			asyncControl = ProtectedFileOutputStream.create(oustr, userPolicy, ".pdf", callback);
			latch.waitUntilReleased();
		} catch (Exception e1)
		{
			postTask(new RmsTask(TaskState.Faulted, e1.getLocalizedMessage(), true));
			if (listener != null)
				listener.onResult(false, null, null, null);
		}
	}

	/**
	 * Dispatches on the descriptor's exact class, so a subclass of either descriptor fails both
	 * tests and is only logged, with no callback run. A template uses the stored user id, fetched
	 * first if empty; a PolicyDescriptor uses checkUserEmailAsync as it stands. A null descriptor
	 * throws and ends as a Faulted task.
	 */
	void createPolicy(Object descriptor, boolean isEncryptImmediately, Runnable onSucceed)
	{
		try
		{
			PolicyCreateCallback callback = new PolicyCreateCallback(this, isEncryptImmediately, onSucceed);
			if (descriptor.getClass().equals(TemplateDescriptor.class))
			{
				postTask(new RmsTask(TaskState.Starting, AppResource.getString("rv_sign_waiting", R.string.rv_sign_waiting), true));
				if (ClickThrottle.isEmpty(checkUserEmailAsync))
					checkUserEmailAsync = RmsUtils.getCurrentUserId();
				asyncControl = UserPolicy.create((TemplateDescriptor) descriptor, checkUserEmailAsync, getAuthHelper(), 0, null, callback);
			} else if (descriptor.getClass().equals(PolicyDescriptor.class))
			{
				postTask(new RmsTask(TaskState.Starting, AppResource.getString("rv_sign_waiting", R.string.rv_sign_waiting), true));
				asyncControl = UserPolicy.create((PolicyDescriptor) descriptor, checkUserEmailAsync, getAuthHelper(), 0, callback);
			} else
			{
				RmsUtils.logDebug("invalid selectedDescriptor");
			}
		} catch (Exception e1)
		{
			e1.printStackTrace();
			postTask(new RmsTask(TaskState.Faulted, e1.getLocalizedMessage(), true));
		}
	}

	/**
	 * A null or template-based policy goes to the template list. Any other policy is treated as
	 * custom: it is cast to InternalUserPolicy and opened in the viewer with request code 3 and
	 * flag 0.
	 */
	void showPolicy(final String userId, final UserPolicy policy, boolean isEncryptImmediately, Runnable onSucceed)
	{
		if (policy == null || policy.getType() == UserPolicyType.TemplateBased)
		{
			loadTemplates(userId, policy, isEncryptImmediately, onSucceed);
			return;
		}

		{
			RmsUtils.logDebug("custom policy");
			RmsFlowResultCallback callback = new RmsFlowResultCallback(this);
			Activity activ = AppHub.getInstance().getReaderManager().getActivityHolder().getActivity();
			userRights.clear();
			userRights.addAll(((InternalUserPolicy) policy).getUserRights());
			UserPolicyViewerActivity.show(3, activ, policy, userRights, 0, callback);
		}
	}

	/**
	 * Opens the picker with request code 2, which dispatchActivityResult routes back to
	 * PolicyPickerActivity; the callback carries onSucceed and isEncryptImmediately onward.
	 */
	void showPolicyPicker(final List<TemplateDescriptor> descriptors, TemplateDescriptor selectedDescriptor, final boolean isEncryptImmediately, final Runnable onSucceed)
	{
		try
		{
			PolicyPickerCallback callback = new PolicyPickerCallback(this, onSucceed, isEncryptImmediately);
			Activity activ = AppHub.getInstance().getReaderManager().getActivityHolder().getActivity();
			PolicyPickerActivity.show(2, activ, descriptors, selectedDescriptor, callback);
		} catch (Exception e1)
		{
			e1.printStackTrace();
			postTask(new RmsTask(TaskState.Faulted, e1.getLocalizedMessage(), true));
		}
	}

	/**
	 * Posts a Starting task, then fetches the templates for userId asynchronously; the callback
	 * receives userId, the current policy and both flags. An error building the ADAL helper or
	 * starting the request becomes a Faulted task.
	 */
	void loadTemplates(final String userId, final UserPolicy policy, final boolean isEncryptImmediately, final Runnable onSucceed)
	{
		try
		{
			TemplatesCallback callback = new TemplatesCallback(this, userId, policy, isEncryptImmediately, onSucceed);
			postTask(new RmsTask(TaskState.Starting, AppResource.getString("rv_sign_waiting", R.string.rv_sign_waiting), true));
			asyncControl = TemplateDescriptor.getTemplates(userId, getAuthHelper(), callback);
		} catch (Exception e1)
		{
			e1.printStackTrace();
			postTask(new RmsTask(TaskState.Faulted, e1.getLocalizedMessage(), true));
		}
	}

	/**
	 * Refreshes the stored id. When it is empty, the email screen asks for it, and the callback
	 * continues with the copy of userPolicy taken here; otherwise the flow goes straight to
	 * showPolicy with that id.
	 */
	private void showEmailPrompt(boolean isEncryptImmediately, Runnable onSucceed)
	{
		UserPolicy policy = userPolicy;

		checkUserEmailAsync = RmsUtils.getCurrentUserId();
		if (ClickThrottle.isEmpty(checkUserEmailAsync))
		{
			EmailPolicyCallback callback = new EmailPolicyCallback(this, policy, isEncryptImmediately, onSucceed);
			postTask(new RmsTask(TaskState.Starting, "Getting user's email id", false));
			try
			{
				Activity activ = AppHub.getInstance().getReaderManager().getActivityHolder().getActivity();
				EmailActivity.show(1, activ, callback, RmsUtils.getCurrentUserId());
			} catch (Exception e1)
			{
				e1.printStackTrace();
				postTask(new RmsTask(TaskState.Faulted, e1.getLocalizedMessage(), true));
			}

		} else
		{
			showPolicy(checkUserEmailAsync, policy, isEncryptImmediately, onSucceed);
		}
	}

	/**
	 * Uses the same id check as showEmailPrompt but blocks on the latch afterwards. If showing the
	 * email screen throws, Faulted is posted and the method returns without waiting.
	 */
	public void processFileStreams(final FileInputStream instr, final FileOutputStream outstr, final ResultListener<Integer, Void, Void> listener)
	{
		final RmsLatch latch = new RmsLatch();
		latch.reset();
		final CompletionCallback<String> callback = new RmsEmailFileCallback(this, latch, outstr, listener, instr);

		checkUserEmailAsync = RmsUtils.getCurrentUserId();
		if (ClickThrottle.isEmpty(checkUserEmailAsync))
		{
			postTask(new RmsTask(TaskState.Starting, "Getting user's email id", false));
			try
			{
				Activity activ = AppHub.getInstance().getReaderManager().getActivityHolder().getActivity();
				EmailActivity.show(1, activ, callback, RmsUtils.getCurrentUserId());
				latch.waitUntilReleased();
			} catch (Exception e1)
			{
				e1.printStackTrace();
				postTask(new RmsTask(TaskState.Faulted, e1.getLocalizedMessage(), true));
			}

		} else
		{
			// With a known id, onSuccess runs on this thread before the wait, so the path matches
			// an id typed into the email screen.
			callback.onSuccess(checkUserEmailAsync);
			latch.waitUntilReleased();
		}
	}

	/**
	 * Public entry into the id and policy flow; this method does not run onSucceed itself.
	 */
	public void ensureUserEmail(boolean isEncryptImmediately, Runnable onSucceed)
	{
		showEmailPrompt(isEncryptImmediately, onSucceed);
	}

	/**
	 * Byte-array counterpart of processFileStreams: EmailBytesCallback, holding encr, receives the
	 * user id while this thread waits on the latch.
	 */
	public void processBytes(final byte[] encr)
	{
		final RmsLatch latch = new RmsLatch();
		latch.reset();
		final CompletionCallback<String> callback = new EmailBytesCallback(this, latch, encr);

		checkUserEmailAsync = RmsUtils.getCurrentUserId();
		if (ClickThrottle.isEmpty(checkUserEmailAsync))
		{
			postTask(new RmsTask(TaskState.Starting, "Getting user's email id", false));
			try
			{
				Activity activ = AppHub.getInstance().getReaderManager().getActivityHolder().getActivity();
				EmailActivity.show(1, activ, callback, RmsUtils.getCurrentUserId());
				latch.waitUntilReleased();
			} catch (Exception e1)
			{
				e1.printStackTrace();
				postTask(new RmsTask(TaskState.Faulted, e1.getLocalizedMessage(), true));
			}

		} else
		{
			callback.onSuccess(checkUserEmailAsync);
			latch.waitUntilReleased();
		}
	}

	/**
	 * Encrypts buffer synchronously. The SDK writes into an in-memory stream, the latch blocks
	 * until it is released, and the bytes are returned only when syncDone was set. A null policy,
	 * an unset syncDone or an exception each give null.
	 */
	public byte[] encryptBytes(UserPolicy policy, byte[] buffer)
	{
		if (policy != null)
		{
			final RmsLatch latch = new RmsLatch();
			latch.reset();
			byte[] result = null;
			final ByteArrayOutputStream os = new ByteArrayOutputStream();
			// Cleared before the call so that a true left over from an earlier call cannot pass as
			// success.
			syncDone = false;
			try
			{
				asyncControl = CustomProtectedOutputStream.create(os, policy, new EncryptStreamCallback(this, buffer, latch));
				latch.waitUntilReleased();
				if (syncDone)
				{
					RmsUtils.logDebug("syncEncryptStream length:" + os.size());
					try
					{
						os.flush();
						result = os.toByteArray();
					} finally
					{
						os.close();
					}
				}
			} catch (Exception e1)
			{
				latch.release();
				e1.printStackTrace();
				postTask(new RmsTask(TaskState.Faulted, e1.getLocalizedMessage(), true));
			}
			return result;
		}
		return null;
	}

	/**
	 * Builds the helper on first use and keeps it until clear(). Construction clears session
	 * cookies and may set up a secret key, and its checked exceptions pass to the caller.
	 */
	public AdalAuthCallback getAuthHelper() throws UnsupportedEncodingException, NoSuchAlgorithmException, InvalidKeySpecException
	{
		if (authHelper == null)
			authHelper = new AdalAuthCallback();
		return authHelper;
	}

	/**
	 * Without a policy, the id and policy flow runs first with isEncryptImmediately false,
	 * ContinueEncryptRunnable is left to resume the write, and this call returns without writing.
	 * With a policy, the write blocks until it is done.
	 */
	public void encryptFileStreams(FileInputStream instr, FileOutputStream outstr, final ResultListener<Void, Void, Void> listener)
	{
		if (userPolicy == null)
			showEmailPrompt(false, new ContinueEncryptRunnable(this, instr, outstr, listener));
		else
			writeProtectedStream(instr, outstr, listener);
	}

	/**
	 * Mirrors encryptBytes: enc is read through a protected input stream of length enc.length and
	 * the plain bytes are collected in os. A null enc throws inside the try, so Faulted is posted
	 * and null is returned.
	 */
	public byte[] decryptBytes(final UserPolicy policy, byte[] enc)
	{
		if (policy != null)
		{
			RmsUtils.logDebug("### decrypt start");
			RmsLatch latch = new RmsLatch();
			latch.reset();
			byte[] decr = null;
			syncDone = false;
			try
			{
				final ByteArrayOutputStream os = new ByteArrayOutputStream();
				asyncControl = CustomProtectedInputStream.create(policy, new ByteArrayInputStream(enc), enc.length,
					new RmsStreamCallback(this, os, latch));
				latch.waitUntilReleased();
				if (syncDone)
				{
					RmsUtils.logDebug("syncDecryptStream length:" + os.size());
					try
					{
						os.flush();
						decr = os.toByteArray();
					} finally
					{
						os.close();
					}
				}
			} catch (Exception e1)
			{
				latch.release();
				e1.printStackTrace();
				postTask(new RmsTask(TaskState.Faulted, e1.getLocalizedMessage(), true));
			}
			return decr;
		}
		return null;
	}

	public UserPolicy getUserPolicy()
	{
		return userPolicy;
	}

	/**
	 * Does nothing without a policy. Otherwise it opens the viewer with request code 3, passing 1
	 * when the policy is issued to its owner and 0 otherwise.
	 */
	public void showUserPolicy()
	{
		RmsFlowResultCallback callback = new RmsFlowResultCallback(this);

		try
		{
			UserPolicy localUserPolicy = userPolicy;
			if (localUserPolicy != null)
			{
				boolean hasOwner = localUserPolicy.isIssuedToOwner();
				Activity activ = AppHub.getInstance().getReaderManager().getActivityHolder().getActivity();
				userRights.clear();
				userRights.addAll(((InternalUserPolicy) localUserPolicy).getUserRights());
				UserPolicyViewerActivity.show(3, activ, localUserPolicy, userRights, hasOwner ? 1
					: 0, callback);
			}
		} catch (Exception e1)
		{
			e1.printStackTrace();
			postTask(new RmsTask(TaskState.Faulted, e1.getLocalizedMessage(), true));
		}
	}

	/**
	 * The document was protected under the policy: the user it was issued to is the current user
	 * from now on.
	 */
	public void onEncrypted()
	{
		// Without a policy the saved id stays as it was.
		if (userPolicy != null)
			RmsUtils.saveUserId(userPolicy.getIssuedTo());
	}

	/**
	 * The policy viewer's answer: when the user asked to change the policy, the templates are
	 * offered again, and onSucceed follows a new policy.
	 */
	public void onConsentResult(boolean change, Runnable onSucceed)
	{
		// When change is false nothing happens and onSucceed is not run.
		if (change)
			loadTemplates(checkUserEmailAsync, userPolicy, false, onSucceed);
	}
}
