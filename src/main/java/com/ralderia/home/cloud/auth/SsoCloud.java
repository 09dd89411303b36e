package com.ralderia.home.cloud.auth;

import android.app.ProgressDialog;
import android.os.Handler;
import android.view.View;
import android.view.ViewGroup;

import com.Zaltero.Mobile.PDF.R;
import com.ralderia.app.AppHub;
import com.ralderia.app.AppModule;
import com.ralderia.app.util.ClickThrottle;
import com.ralderia.app.util.FileUtil;
import com.ralderia.home.cloud.CloudCallback;
import com.ralderia.home.cloud.CloudCallback2;
import com.ralderia.home.cloud.CloudClient;
import com.ralderia.home.cloud.CloudFile2;
import com.ralderia.home.cloud.CloudHomeModule;
import com.ralderia.home.cloud.CloudItem;
import com.ralderia.home.cloud.CloudManager;
import com.ralderia.home.cloud.CloudUtils;
import com.ralderia.home.cloud.net.OAuthSigner;
import com.ralderia.view.filebrowser.adapter.FileItem;

import org.json.JSONArray;
import org.json.JSONObject;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.util.List;

/**
 * The Zaltero Cloud client at sso.cloud-service.example: sign-in on the service's single sign-on
 * pages (the session cookie and the ticket are kept as the account's tokens, its email as the
 * user), a flat list of PDF documents, and the reading positions of their local copies. Every API
 * call carries the session cookie.
 */
public class SsoCloud implements AppModule, CloudClient {
    static final String SERVER = "https://sso.cloud-service.example";
    /** The sign-in page, as the service's settings name it. */
    static String userLoginUrl;

    /** The sign-in in progress: the cookies the sign-in pages left and the email found. */
    static class SsoAccount {
        SsoCloud session;
        String sessionCookie;
        String ticket;
        String serverName;
        String resultCode;
    }

    SsoAccount cloudSource = new SsoAccount();
    ViewGroup rootLayout;
    ProgressDialog progressDialog;
    CloudCallback viewCallback;
    /** The session cookie and the ticket as the sign-in pages are read. */
    String tempPath;
    String tempName;
    /** The session cookie of the account whose reading position is sent. */
    String accessToken;
    private String[] fileNames = new String[0];
    private String[] docIds = new String[0];
    private String[] docHashes = new String[0];

    Handler syncHandler = new SsoAuthPageHandler(this);
    Handler sessionHandler = new SsoAuthResultHandler(this);
    Handler progressHandler = new SyncReadingMessageHandler(this);

    /** The service's reply: status and body; status 0 when none arrived, -51 when cancelled. */
    private static class Reply {
        int status;
        byte[] body = new byte[0];

        String text() {
            return new String(body, java.nio.charset.StandardCharsets.UTF_8);
        }
    }

    /**
     * A call of the service with the session cookie; body, when given, is posted. out, when given,
     * receives the reply's body instead of the Reply, with progress under progressKey.
     */
    private static Reply call(String method, String path, String cookie, InputStream body, OutputStream out, int progressKey) {
        Reply reply = new Reply();
        HttpURLConnection conn = null;
        try {
            conn = (HttpURLConnection) new URL(SERVER + path).openConnection();
            conn.setRequestMethod(method);
            if (cookie != null)
                conn.setRequestProperty("Cookie", cookie);
            if (body != null) {
                conn.setDoOutput(true);
                try (OutputStream os = conn.getOutputStream()) {
                    if (copy(body, os, progressKey) != 0) {
                        reply.status = -51;
                        return reply;
                    }
                }
            }
            reply.status = conn.getResponseCode();
            if (reply.status == 200) {
                ByteArrayOutputStream buffer = new ByteArrayOutputStream();
                try (InputStream in = conn.getInputStream()) {
                    if (copy(in, out != null ? out : buffer, out != null ? progressKey : -1) != 0)
                        reply.status = -51;
                }
                reply.body = buffer.toByteArray();
            }
        } catch (Exception e) {
            e.printStackTrace();
        } finally {
            if (conn != null)
                conn.disconnect();
        }
        return reply;
    }

    /** Copies in to out, reporting the bytes moved under progressKey (none when -1); 51 when the task is cancelled. */
    private static int copy(InputStream in, OutputStream out, int progressKey) throws Exception {
        byte[] buffer = new byte[8192];
        double done = 0;
        for (int n = in.read(buffer); n != -1; n = in.read(buffer)) {
            if (progressKey != -1 && CloudHomeModule.taskState == 1)
                return 51;
            out.write(buffer, 0, n);
            done += n;
            if (progressKey != -1)
                ((CloudManager) AppHub.getInstance().findModule("cloud")).onProgress(String.valueOf(progressKey), 0.0, 0.0, 0.0, done);
        }
        return 0;
    }

    /** 0 on a 200 reply, 13 when the session is refused, 51 when cancelled, 8 otherwise. */
    private static int status(Reply reply) {
        return reply.status == 200 ? 0 : reply.status == 401 ? 13 : reply.status == -51 ? 51 : 8;
    }

    private static String docPath(CloudFile2 file) {
        return "/api/documents/" + OAuthSigner.encodePath(file.extra);
    }

    /**
     * Reads the service's settings, which name the sign-in page; 0 when it is known, 1 otherwise.
     */
    static int loadSettings() {
        Reply reply = call("GET", "/settings", null, null, null, -1);
        try {
            if (reply.status == 200) {
                userLoginUrl = new JSONObject(reply.text()).getString("login");
                return 0;
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        return 1;
    }

    /** The email of the account signed in with the session cookie, or null. */
    String fetchUserEmail(String sessionCookie) {
        Reply reply = call("GET", "/api/user", sessionCookie, null, null, -1);
        try {
            return reply.status == 200 ? new JSONObject(reply.text()).getString("email") : null;
        } catch (Exception e) {
            e.printStackTrace();
            return null;
        }
    }

    /**
     * Reads the account's documents: names, ids and content hashes ("md5-sha1") in the same order
     * for the getters, and each one into folder's children when a list is given. 0 on success.
     */
    int fetchHistory(String sessionCookie, CloudFile2 folder, List<CloudFile2> children) {
        Reply reply = call("GET", "/api/documents", sessionCookie, null, null, -1);
        if (reply.status != 200)
            return status(reply);
        try {
            JSONArray array = new JSONObject(reply.text()).getJSONArray("documents");
            fileNames = new String[array.length()];
            docIds = new String[array.length()];
            docHashes = new String[array.length()];
            if (children != null)
                children.clear();
            for (int i = 0; i < array.length(); i++) {
                JSONObject doc = array.getJSONObject(i);
                fileNames[i] = doc.getString("name");
                docIds[i] = doc.getString("id");
                docHashes[i] = doc.getString("hash");
                if (children != null) {
                    CloudFile2 cf = new CloudFile2();
                    cf.name = fileNames[i];
                    cf.extra = docIds[i];
                    cf.hash = docHashes[i];
                    cf.flags = 4097;
                    cf.size = doc.getLong("size");
                    cf.detail = CloudUtils.formatSize(String.valueOf(cf.size));
                    cf.modifiedTime = doc.getLong("modified");
                    cf.date = ClickThrottle.formatDate(cf.modifiedTime);
                    cf.path = folder.path + cf.name;
                    cf.encodedPath = folder.encodedPath + OAuthSigner.encodePath(cf.name);
                    cf.parentRemotePath = folder.path;
                    cf.parentEncodedPath = folder.encodedPath;
                    children.add(cf);
                }
            }
            return 0;
        } catch (Exception e) {
            e.printStackTrace();
            return 8;
        }
    }

    int fetchHistory(String sessionCookie, CloudFile2 folder) {
        return fetchHistory(sessionCookie, folder, null);
    }

    String[] getFileNames() {
        return fileNames;
    }

    String[] getDocIds() {
        return docIds;
    }

    String[] getDocHashes() {
        return docHashes;
    }

    /** True for a local copy of a Zaltero Cloud document, kept under the service's folder. */
    static boolean isCloudPath(String path) {
        return path != null && path.startsWith(CloudHomeModule.zalteroCloudDir);
    }

    /**
     * Sends where the reader left the document: the page, the two positions (the scroll offset,
     * or the reflowed text's start and end), the zoom, the view mode and the time. 0 on success.
     */
    static int uploadReadingPosition(String sessionCookie, String docId, int pageIndex, int position1, int position2, float zoom, int viewMode, String timestamp) {
        try {
            JSONObject position = new JSONObject();
            position.put("page", pageIndex);
            position.put("position1", position1);
            position.put("position2", position2);
            position.put("zoom", (double) zoom);
            position.put("mode", viewMode);
            position.put("time", timestamp);
            byte[] body = position.toString().getBytes("UTF-8");
            return status(call("POST", "/api/documents/" + OAuthSigner.encodePath(docId) + "/position", sessionCookie,
                    new java.io.ByteArrayInputStream(body), null, -1));
        } catch (Exception e) {
            e.printStackTrace();
            return 8;
        }
    }

    String getServerName() {
        return getName();
    }

    @Override
    public boolean loadModule() {
        ((CloudManager) AppHub.getInstance().findModule("cloud")).addServer(this);
        return true;
    }

    @Override
    public String getName() {
        return "Zaltero Cloud";
    }

    @Override
    public int getIconResource(boolean isLarge) {
        return R.drawable._30500_cloud_navi_icon;
    }

    @Override
    public String getTitle() {
        return "Zaltero Cloud";
    }

    @Override
    public String getLocalDirectory() {
        return CloudHomeModule.zalteroCloudDir;
    }

    /**
     * Reads the settings in the background; SsoAuthPageHandler then shows the sign-in page in
     * layout.
     */
    @Override
    public void startAuth(View layout, CloudCallback callback) {
        viewCallback = callback;
        rootLayout = (ViewGroup) layout;
        progressDialog = new ProgressDialog(AppHub.getInstance().getHomeManager().getActivity());
        progressDialog.setCancelable(false);
        progressDialog.setIndeterminate(false);
        progressDialog.setMessage(AppHub.getInstance().getContext().getString(R.string.cloud_getauthaddr));
        progressDialog.show();
        AppHub.getInstance().getSettings().runInThread(new SsoTokenCheckTask(this), false);
    }

    @Override
    public int listFiles(CloudItem account, CloudFile2 folder, List<CloudFile2> children, CloudCallback2 callback) {
        return fetchHistory(account.parentPath, folder, children);
    }

    /**
     * The service keeps its documents in one flat list and has no folders (the cloud page shows
     * it no new-folder button); it refuses with 8.
     */
    @Override
    public int newFolder(CloudItem account, CloudFile2 folder, String name) {
        return 8;
    }

    @Override
    public int upload(CloudItem account, CloudFile2 folder, String localPath, int progressKey, CloudCallback2 callback) {
        File file = new File(localPath);
        if (!file.exists())
            return 6;
        try (InputStream in = new FileInputStream(file)) {
            return status(call("POST", "/api/documents?name=" + OAuthSigner.encodePath(file.getName()), account.parentPath, in, null, progressKey));
        } catch (Exception e) {
            e.printStackTrace();
            return 8;
        }
    }

    @Override
    public int download(CloudItem account, CloudFile2 file, String localPath, int progressKey, CloudCallback2 callback) {
        String localDir = localPath.substring(0, localPath.lastIndexOf("/"));
        if (!new File(localDir).exists())
            CloudUtils.createDirectory(localDir);
        if (file.size > FileUtil.getFreeSpace())
            return 50;
        // Received under a free name, as DropboxCloud does, so a failed request leaves an existing copy whole.
        File temp = new File(FileUtil.getUniquePath(localPath));
        int result;
        try (OutputStream out = new FileOutputStream(temp)) {
            result = status(call("GET", docPath(file), account.parentPath, null, out, progressKey));
        } catch (Exception e) {
            e.printStackTrace();
            result = 8;
        }
        if (result == 0 && !temp.renameTo(new File(localPath)))
            result = 8;
        if (result != 0)
            temp.delete();
        return result;
    }

    @Override
    public int rename(CloudItem account, CloudFile2 file, String newName) {
        return status(call("POST", docPath(file) + "/rename?name=" + OAuthSigner.encodePath(newName), account.parentPath, null, null, -1));
    }

    @Override
    public int delete(CloudItem account, List<CloudFile2> files) {
        int result = -1;
        for (CloudFile2 file : files) {
            result = status(call("POST", docPath(file) + "/delete", account.parentPath, null, null, -1));
            if (result != 0)
                break;
        }
        return result;
    }

    @Override
    public String getShareLink(CloudItem account, CloudFile2 file) {
        Reply reply = call("GET", docPath(file) + "/share", account.parentPath, null, null, -1);
        try {
            return reply.status == 200 ? new JSONObject(reply.text()).getString("url") : null;
        } catch (Exception e) {
            e.printStackTrace();
            return null;
        }
    }

    @Override
    public void handleFileItem(FileItem item, CloudItem account) {
    }
}
