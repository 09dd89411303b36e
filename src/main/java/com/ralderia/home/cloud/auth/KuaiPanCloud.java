/*
 * Talks to KuaiPan's file service. loadModule registers the client with the cloud module,
 * startAuth shows a progress dialog and starts RequestTokenTask, and fetchAccessToken trades the
 * request token for an access token and a user name. Every call's address is signed by signedUrl,
 * and replies map through status to 0, 13 or 8. Transfers stream through copy, which reports
 * progress and stops once CloudHomeModule.taskState is 1.
 */
package com.ralderia.home.cloud.auth;

import android.app.ProgressDialog;
import android.os.Handler;
import android.view.View;
import android.widget.RelativeLayout;

import com.Zaltero.Mobile.PDF.R;
import com.ralderia.app.AppHub;
import com.ralderia.app.AppModule;
import com.ralderia.app.util.FileUtil;
import com.ralderia.home.cloud.CloudCallback;
import com.ralderia.home.cloud.CloudCallback2;
import com.ralderia.home.cloud.CloudClient;
import com.ralderia.home.cloud.CloudFile2;
import com.ralderia.home.cloud.CloudHomeModule;
import com.ralderia.home.cloud.CloudItem;
import com.ralderia.home.cloud.CloudManager;
import com.ralderia.home.cloud.CloudUtils;
import com.ralderia.home.cloud.net.HttpClient;
import com.ralderia.home.cloud.net.HttpResponse2;
import com.ralderia.home.cloud.net.OAuthSigner;
import com.ralderia.view.filebrowser.adapter.FileItem;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.List;
import java.util.Locale;
import java.util.Map;
import java.util.TreeMap;

import org.json.JSONArray;
import org.json.JSONObject;

/**
 * KuaiPan cloud client on the KuaiPan open API (OAuth 1.0, JSON replies): the app folder of the
 * signed-in account at openapi.kuaipan.cn, file bodies at api-content.kuaipan.cn, sign-in pages
 * at www.kuaipan.cn.
 */
public class KuaiPanCloud implements AppModule, CloudClient
{
    String consumerKey = "YOUR_KUAIPAN_CONSUMER_KEY";
    String consumerSecret = "YOUR_KUAIPAN_CONSUMER_SECRET";
    /**
     * fetchAccessToken signs its exchange with this pair, so the pair must be set before that
     * call.
     */
    String requestToken, requestTokenSecret;
    /**
     * Set by fetchAccessToken from the exchange reply; userName comes from the account-info reply
     * that follows.
     */
    String accessToken, accessTokenSecret;
    String userName;

    RelativeLayout rootView;
    ProgressDialog progressDialog;
    CloudCallback listener;
    List<CloudItem> accountList = new ArrayList<CloudItem>();

    Handler authHandler = new AuthPageHandler(this);
    Handler listHandler = new AuthResultHandler2(this);

    /**
     * The signed address of a call: the OAuth parameters and params, signed in sorted order
     * with the consumer secret and the token secret.
     */
    private String signedUrl(String method, String url, String token, String tokenSecret, Map<String, String> params)
    {
        // The TreeMap keeps keys sorted, which gives the ordered parameter list that the signature
        // base needs. An oauth_* key in params is overwritten here.
        TreeMap<String, String> all = new TreeMap<String, String>(params);
        all.put("oauth_consumer_key", consumerKey);
        all.put("oauth_nonce", OAuthSigner.generateNonce());
        all.put("oauth_signature_method", "HMAC-SHA1");
        all.put("oauth_timestamp", OAuthSigner.generateTimestamp());
        all.put("oauth_token", token);
        all.put("oauth_version", "1.0");
        StringBuilder query = new StringBuilder();
        for (Map.Entry<String, String> e : all.entrySet())
        {
            // Only values are encoded, and this same query string is both signed and sent.
            query.append(query.length() == 0 ? "" : "&").append(e.getKey()).append("=").append(OAuthSigner.encodePath(e.getValue()));
        }
        // The base string is the method, the encoded address and the encoded query, joined by "&".
        // The key is the consumer secret and the token secret, joined by "&".
        String signature = OAuthSigner.sign(method + "&" + OAuthSigner.encodePath(url) + "&" + OAuthSigner.encodePath(query.toString()), consumerSecret + "&" + tokenSecret);
        // The signature is appended after signing, so it is not part of what it signs.
        return url + "?" + query + "&oauth_signature=" + OAuthSigner.encodePath(signature);
    }

    /** The address of a path below the app folder, each segment encoded. */
    private static String pathUrl(String base, String path)
    {
        // encodePath turns "/" into %2F as well. Turning those back keeps slashes as path
        // separators while each segment's other characters stay encoded.
        return base + OAuthSigner.encodePath(path).replace("%2F", "/");
    }

    /** 0 on a 200 reply, 13 when the token is refused, 8 otherwise. */
    private static int status(HttpResponse2 res)
    {
        if (res == null)
            return 8;
        // For example, 200 gives 0, 401 gives 13 (the account must be authorized again), and 404
        // or 500 give 8.
        return res.statusCode == 200 ? 0 : res.statusCode == 401 ? 13 : 8;
    }

    /**
     * Exchanges the authorised request token for the access token, then reads the user name.
     */
    final int fetchAccessToken()
    {
        String url = "https://openapi.kuaipan.cn/open/accessToken";
        HttpResponse2 res = HttpClient.getResponse(signedUrl("GET", url, requestToken, requestTokenSecret, new TreeMap<String, String>()));
        // A failed reply here gives 1 rather than status's code, while a reply that does not parse
        // gives 8 below.
        if (status(res) != 0)
            return 1;
        try
        {
            JSONObject json = new JSONObject(res.body);
            accessToken = json.getString("oauth_token");
            accessTokenSecret = json.getString("oauth_token_secret");
            url = "https://openapi.kuaipan.cn/1/account_info";
            res = HttpClient.getResponse(signedUrl("GET", url, accessToken, accessTokenSecret, new TreeMap<String, String>()));
            if (status(res) != 0)
                return 1;
            userName = new JSONObject(res.body).getString("user_name");
            return 0;
        }
        catch (Exception e)
        {
            e.printStackTrace();
            return 8;
        }
    }

    private int call(CloudItem account, String url, Map<String, String> params)
    {
        // Every file call signs with account.parentPath as the token and account.ownerId as the
        // token secret.
        return status(HttpClient.getResponse(signedUrl("GET", url, account.parentPath, account.ownerId, params)));
    }

    private static Map<String, String> params(String... kv)
    {
        Map<String, String> map = new TreeMap<String, String>();
        // kv holds key-value pairs. An odd count throws on the missing value, and no arguments
        // give an empty map.
        for (int i = 0; i < kv.length; i += 2)
            map.put(kv[i], kv[i + 1]);
        return map;
    }

    @Override
    public boolean loadModule()
    {
        ((CloudManager) AppHub.getInstance().findModule("cloud")).addServer(this);
        // Registers this client with the module found under "cloud" and always reports success.
        return true;
    }

    @Override
    public String getName()
    {
        return "KuaiPan";
    }

    @Override
    public int getIconResource(boolean isLarge)
    {
        return isLarge ? R.drawable._30500_cloud_kuaipan_add : R.drawable._30500_cloud_kuaipan_icon;
    }

    @Override
    public String getTitle()
    {
        return "KuaiPan";
    }

    @Override
    public String getLocalDirectory()
    {
        return CloudHomeModule.kuaiPanDir;
    }

    @Override
    public void startAuth(View layout, CloudCallback callback)
    {
        listener = callback;
        rootView = (RelativeLayout) layout;
        progressDialog = new ProgressDialog(AppHub.getInstance().getHomeManager().getActivity());
        progressDialog.setCancelable(false);
        progressDialog.setIndeterminate(false);
        progressDialog.setMessage(AppHub.getInstance().getContext().getString(R.string.cloud_getauthaddr));
        progressDialog.show();
        AppHub.getInstance().getSettings().runInThread(new RequestTokenTask(this), false);
    }

    @Override
    public int listFiles(CloudItem account, CloudFile2 folder, List<CloudFile2> children, CloudCallback2 callback)
    {
        // list=true asks for the folder's contents. The folder's decoded path is appended to the
        // metadata address, with each segment encoded by pathUrl.
        HttpResponse2 res = HttpClient.getResponse(signedUrl("GET", pathUrl("https://openapi.kuaipan.cn/1/metadata/app_folder", folder.path),
                account.parentPath, account.ownerId, params("list", "true")));
        int ret = status(res);
        if (ret != 0)
            return ret;
        // Folders and files are gathered apart, so children holds all folders first, each group in
        // reply order.
        List<CloudFile2> dirs = new ArrayList<CloudFile2>();
        List<CloudFile2> files = new ArrayList<CloudFile2>();
        try
        {
            JSONArray array = new JSONObject(res.body).getJSONArray("files");
            SimpleDateFormat format = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss", Locale.US);
            for (int i = 0; i < array.length(); i++)
            {
                JSONObject item = array.getJSONObject(i);
                CloudFile2 cf = new CloudFile2();
                cf.name = item.getString("name");
                // The date is parsed in the device's default time zone. A missing key or a bad
                // date throws and ends the whole listing with 8.
                cf.modifiedTime = format.parse(item.getString("modify_time")).getTime();
                cf.date = com.ralderia.app.util.ClickThrottle.formatDate(cf.modifiedTime);
                cf.parentRemotePath = folder.path;
                cf.parentEncodedPath = folder.encodedPath;
                // Folder paths end in "/" so that child paths append names directly.
                if (item.getString("type").equals("folder"))
                {
                    cf.flags = 4112;
                    // Example: folder.path "/docs/" with folder "a" gives "/docs/a/", and file
                    // "b.pdf" gives "/docs/b.pdf".
                    cf.path = folder.path + cf.name + "/";
                    cf.encodedPath = folder.encodedPath + OAuthSigner.encodePath(cf.name) + "/";
                    dirs.add(cf);
                }
                else
                {
                    cf.flags = 4097;
                    cf.size = item.getLong("size");
                    cf.detail = CloudUtils.formatSize(item.getString("size"));
                    cf.path = folder.path + cf.name;
                    cf.encodedPath = folder.encodedPath + OAuthSigner.encodePath(cf.name);
                    files.add(cf);
                }
            }
        }
        catch (Exception e)
        {
            e.printStackTrace();
            return 8;
        }
        // children is replaced only after every item has parsed, so a failed reply or parse leaves
        // it as it was.
        children.clear();
        children.addAll(dirs);
        children.addAll(files);
        return 0;
    }

    @Override
    public int newFolder(CloudItem account, CloudFile2 folder, String name)
    {
        // folder.path ends in "/" for listed folders, so the name is appended directly.
        return call(account, "https://openapi.kuaipan.cn/1/fileops/create_folder", params("root", "app_folder", "path", folder.path + name));
    }

    @Override
    public int rename(CloudItem account, CloudFile2 file, String newName)
    {
        // to_path keeps the item in its parent folder and changes only the name. A renamed
        // folder's to_path has no trailing "/".
        return call(account, "https://openapi.kuaipan.cn/1/fileops/move", params("root", "app_folder", "from_path", file.path, "to_path", file.parentRemotePath + newName));
    }

    @Override
    public int delete(CloudItem account, List<CloudFile2> files)
    {
        // An empty list returns -1. Deletion stops at the first failure, and files deleted before
        // it stay deleted.
        int result = -1;
        for (CloudFile2 file : files)
        {
            result = call(account, "https://openapi.kuaipan.cn/1/fileops/delete", params("root", "app_folder", "path", file.path));
            if (result != 0)
                break;
        }
        return result;
    }

    @Override
    public String getShareLink(CloudItem account, CloudFile2 file)
    {
        HttpResponse2 res = HttpClient.getResponse(signedUrl("GET", pathUrl("https://openapi.kuaipan.cn/1/shares/app_folder", file.path),
                account.parentPath, account.ownerId, params()));
        if (status(res) != 0)
            return null;
        try
        {
            // A reply without "url" throws and gives null, as a failed reply does.
            return new JSONObject(res.body).getString("url");
        }
        catch (Exception e)
        {
            e.printStackTrace();
            return null;
        }
    }

    /**
     * Copies in to out, reporting the bytes moved under progressKey; 51 when the task is
     * cancelled.
     */
    private static int copy(InputStream in, OutputStream out, int progressKey) throws Exception
    {
        byte[] buffer = new byte[8192];
        double done = 0;
        int n;
        while ((n = in.read(buffer)) != -1)
        {
            // Checked before each write, so a cancel stops within one buffer; bytes already
            // written stay written.
            if (CloudHomeModule.taskState == 1)
                return 51;
            out.write(buffer, 0, n);
            // The running total is reported after every chunk, in onProgress's last argument: a
            // 20000-byte stream reports 8192, 16384 and 20000.
            done += n;
            ((CloudManager) AppHub.getInstance().findModule("cloud")).onProgress(String.valueOf(progressKey), 0.0, 0.0, 0.0, done);
        }
        return 0;
    }

    @Override
    public int upload(CloudItem account, CloudFile2 folder, String localPath, int progressKey, CloudCallback2 callback)
    {
        File file = new File(localPath);
        if (!file.exists())
            return 6;
        try
        {
            // overwrite=false asks the service not to replace a file of the same name in folder.
            HttpURLConnection conn = (HttpURLConnection) new URL(signedUrl("POST", "https://api-content.kuaipan.cn/1/fileops/upload_file",
                    account.parentPath, account.ownerId, params("root", "app_folder", "path", folder.path + file.getName(), "overwrite", "false"))).openConnection();
            conn.setDoOutput(true);
            conn.setRequestMethod("POST");
            // Fixed-length streaming sends the body without buffering it all, so exactly
            // file.length() bytes must be written.
            conn.setFixedLengthStreamingMode(file.length());
            conn.setRequestProperty("Content-Type", CloudUtils.getMimeType(localPath));
            int ret = 0;
            try (InputStream in = new FileInputStream(file); OutputStream out = conn.getOutputStream())
            {
                ret = copy(in, out, progressKey);
            }
            catch (Exception e)
            {
                // ret is still 0 only if copy itself threw, so that error is rethrown. Once copy
                // has returned 51, a failure while closing is ignored and the cancel code is
                // returned.
                if (ret == 0)
                    throw e;
            }
            if (ret != 0)
                return ret;
            int code = conn.getResponseCode();
            // The reply code is read only after the whole body was sent; 401 maps to 13 and any
            // other non-200 code to 8.
            return code == 200 ? 0 : code == 401 ? 13 : 8;
        }
        catch (Exception e)
        {
            e.printStackTrace();
            return 8;
        }
    }

    @Override
    public int download(CloudItem account, CloudFile2 file, String localPath, int progressKey, CloudCallback2 callback)
    {
        String localDir = localPath.substring(0, localPath.lastIndexOf("/"));
        if (!new File(localDir).exists())
            CloudUtils.createDirectory(localDir);
        // An existing file is kept, and the download goes to the path from FileUtil.getUniquePath
        // instead.
        if (new File(localPath).exists())
            localPath = FileUtil.getUniquePath(localPath);
        // 50 when the remote size exceeds free space, checked before connecting.
        if (file.size > FileUtil.getFreeSpace())
            return 50;
        try
        {
            HttpURLConnection conn = (HttpURLConnection) new URL(signedUrl("GET", "https://api-content.kuaipan.cn/1/fileops/download_file",
                    account.parentPath, account.ownerId, params("root", "app_folder", "path", file.path))).openConnection();
            int code = conn.getResponseCode();
            if (code != 200)
                return code == 401 ? 13 : 8;
            // Starts at 8, so if opening the streams or copying throws, finally removes the
            // partial file and the outer catch returns 8.
            int ret = 8;
            try (InputStream in = conn.getInputStream(); OutputStream out = new FileOutputStream(localPath))
            {
                ret = copy(in, out, progressKey);
            }
            finally
            {
                // This also runs on a cancel (51), so a stopped download leaves no partial file.
                if (ret != 0)
                    new File(localPath).delete();
            }
            return ret;
        }
        catch (Exception e)
        {
            e.printStackTrace();
            return 8;
        }
    }

    @Override
    public void handleFileItem(FileItem item, CloudItem account)
    {
    }
}
