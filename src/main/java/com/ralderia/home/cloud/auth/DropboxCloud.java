/*
 * Connects the app's cloud manager to Dropbox's version-1 REST API and signs every request by hand
 * with OAuth 1.0 HMAC-SHA1: a base string of method, encoded URL and alphabetically sorted
 * parameters, keyed by the app secret plus the token secret. The public CloudClient methods pass
 * task.parentPath as the token and task.ownerId as the token secret to private request helpers,
 * which return integer status codes. Authorization starts in startAuth, which runs a background
 * task; obtainRequestToken must succeed before obtainAccessToken, because the second signs with
 * the request token and secret the first stores. Listing shares five parallel lists between
 * listFolder and listFiles. Uploads go in chunks and then a commit, and transfers report progress
 * to the "cloud" module and stop early when CloudHomeModule.taskState is 1.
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

import java.io.BufferedInputStream;
import java.io.BufferedReader;
import java.io.Closeable;
import java.io.DataInputStream;
import java.io.DataOutputStream;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStreamReader;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.net.URLDecoder;
import java.net.URLEncoder;
import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONObject;
import org.json.JSONTokener;

/**
 * Dropbox cloud client using the OAuth 1.0 REST API.
 */
public class DropboxCloud implements AppModule, CloudClient
{
	/**
	 * Holds the 16 characters that obtainRequestToken cuts from the response; obtainAccessToken
	 * signs with it and requestSecret.
	 */
	String requestToken;
	private String requestSecret;
	/**
	 * Filled by obtainAccessToken and used there to sign the account info call; the file
	 * operations take their tokens from the task instead.
	 */
	String accessToken, accessSecret;
	private String uid;
	String displayName;
	
	String currentPath = "";
	RelativeLayout auth;
	
	ProgressDialog progressDialog;
	CloudCallback callback;
	
	List<CloudItem> tasks = new ArrayList<CloudItem>();
	
	/**
	 * The consumer key goes into every base string and query; the secret on the next line forms
	 * the first half of each HMAC key, "secret&tokenSecret".
	 */
	private String mAppKey = "YOUR_DROPBOX_APP_KEY";
	private String mAppSecret = "YOUR_DROPBOX_APP_SECRET";
	
    /**
     * These lists run in parallel: entry i of dirs pairs with dirs_modified, and entry i of files
     * pairs with files_modified and files_size. Each successful listFolder call overwrites them.
     */
    private ArrayList<String> dirs = new ArrayList<String>();
    private ArrayList<String> dirs_modified = new ArrayList<String>();
    private ArrayList<String> files = new ArrayList<String>();
    private ArrayList<String> files_modified = new ArrayList<String>();
    private ArrayList<String> files_size = new ArrayList<String>();
    

    
    /**
     * Fetches folder metadata by GET and splits the entries into the shared lists. It returns 1
     * for no response, 13 for 401, 2 for any other non-200 status, 3 for a null JSON value, 8 for
     * a parse failure and 0 on success. The path is appended to the URL as given, so it must
     * already be percent-encoded (listFiles passes encodedPath).
     */
    private int listFolder(String oauth_token, String oauth_token_secret,
			String path) {
		int ret = 0;
		String restUrl = "https://api.dropbox.com/1/metadata/dropbox" + path;
		
		String nonce = OAuthSigner.generateNonce();
		String timeStamp = OAuthSigner.generateTimestamp();
		// OAuth needs the parameters sorted in the base string, so root=dropbox comes after
		// oauth_version. The query below may list them in another order but must carry the same
		// values.
		String signatureBaseString = "GET&" + URLEncoder.encode(restUrl) + "&"
				+ URLEncoder.encode("oauth_consumer_key=" + mAppKey
						+ "&oauth_nonce=" + nonce
						+ "&oauth_signature_method=" + "HMAC-SHA1"
						+ "&oauth_timestamp=" + timeStamp + "&oauth_token="
						+ oauth_token + "&oauth_version=1.0&root=dropbox");

		String accessSecret = mAppSecret + "&" + oauth_token_secret;
		String signature = OAuthSigner.sign(signatureBaseString, accessSecret);
		// The Base64 signature can contain +, / and =, so it is percent-encoded before it goes
		// into the query.
		signature = URLEncoder.encode(signature);

		String parameters = "oauth_consumer_key=" + mAppKey
				+ "&oauth_nonce=" + nonce + "&oauth_signature_method="
				+ "HMAC-SHA1" + "&oauth_timestamp=" + timeStamp
				+ "&oauth_token=" + oauth_token + "&oauth_version=1.0"
				+ "&oauth_signature=" + signature + "&root=dropbox";

		HttpResponse2 res = HttpClient.getResponse(restUrl + "?" + parameters);
		if (res == null)
			return 1;

		if (res.statusCode == 401)
			return 13;
		if (res.statusCode != 200)
			return 2;

		try {
			JSONTokener j = new JSONTokener(res.body);
			JSONObject json = (JSONObject) j.nextValue();
			if (json == null)
				return 3;
			// The lists are cleared only after the body parsed, so a failed call leaves the
			// previous listing in place.
			files.clear();
			files_size.clear();
			files_modified.clear();
			dirs.clear();
			dirs_modified.clear();
			JSONArray array = json.getJSONArray("contents");
			for (int i = 0; i < array.length(); i++) {
				if (!array.getJSONObject(i).getBoolean("is_dir")) {
					String p = array.getJSONObject(i).getString("path");
					// Keeps only the last path segment, for example "/Docs/a.pdf" gives "a.pdf".
					String result = p.substring(p.lastIndexOf("/") + 1,
							p.length());
					files.add(result);
					// The size is stored as text; listFiles parses it later.
					files_size.add(array.getJSONObject(i).getString("bytes"));
					files_modified.add(array.getJSONObject(i).getString(
							"modified"));
				} else {
					String p = array.getJSONObject(i).getString("path");
					String result = p.substring(p.lastIndexOf("/") + 1,
							p.length());
					dirs.add(result);
					dirs_modified.add(array.getJSONObject(i).getString(
							"modified"));
				}

			}
		} catch (Exception e) {
			e.printStackTrace();
			return 8;
		}
		return ret;
	}
    
    /**
     * Moves or renames by POSTing a form body to fileops/move. It returns 1 for no response, 13
     * for 401 and 8 for any other non-200 status. On 200 the body is checked: "Access token is
     * disabled" gives 13, any "error" gives 2, and otherwise it returns 0.
     */
    private int moveFile(String oauth_token, String oauth_token_secret, String from_path, String to_path)
    {
      int ret = 0;
      
      String restUrl = "https://api.dropbox.com/1/fileops/move";
      
      String nonce = OAuthSigner.generateNonce();
      String timeStamp = OAuthSigner.generateTimestamp();
      
      String restUrl_encode = URLEncoder.encode(restUrl);
      String from_path_encode = OAuthSigner.encodePath(from_path);
      String to_path_encode = OAuthSigner.encodePath(to_path);
      // from_path sorts first and to_path last among the parameters. The same encoded values must
      // appear in the body below, or the server's signature check fails.
      String signatureBaseString = "POST&" + restUrl_encode + "&" + URLEncoder.encode("from_path=" + from_path_encode + "&oauth_consumer_key=" + mAppKey + "&oauth_nonce=" + nonce + "&oauth_signature_method=" + "HMAC-SHA1" + "&oauth_timestamp=" + timeStamp + "&oauth_token=" + oauth_token + "&oauth_version=1.0&root=dropbox&to_path=" + to_path_encode);
      String accessSecret = mAppSecret + "&" + oauth_token_secret;

      String signature = OAuthSigner.sign(signatureBaseString, accessSecret);
      signature = URLEncoder.encode(signature);

      String params = "from_path=" + from_path_encode + "&oauth_consumer_key=" + mAppKey + "&oauth_nonce=" + nonce + "&oauth_signature_method=" + "HMAC-SHA1" + "&oauth_timestamp=" + timeStamp + "&oauth_token=" + oauth_token + "&oauth_version=1.0&oauth_signature=" + signature + "&root=dropbox&to_path=" + to_path_encode;
      HttpResponse2 res = HttpClient.post(restUrl, params, null);
      
      if (res == null)
        return 1;

      if (res.statusCode == 401)
        return 13;
      if (res.statusCode != 200) {
        return 8;
      }
      
      // The body is inspected even after a 200 status, and the token message is tested before the
      // broader "error" match.
      if (res.body.contains("Access token is disabled")) {
        ret = 13;
      }
      else if (res.body.contains("error"))
      {
        ret = 2;
      }
      else ret = 0; 
      return ret;
    }
    
    /**
     * Uploads through a chunked session. The first putChunk at offset 0 opens it, and each JSON
     * reply carries upload_id and the server's offset. The loop sends the next chunk from that
     * offset until the offset equals the file length, then commits into remotePath plus the file
     * name. result is passed through only as the progress key.
     */
    private int uploadFile(String oauth_token, String oauth_token_secret, String localPath, String remotePath, String result)
    {
      int file_length = (int)new java.io.File(localPath).length();
      // The file name is the last segment of the local path; the commit URL appends it to
      // remotePath.
      String fileName = localPath.substring(localPath.lastIndexOf("/") + 1, localPath.length());
      int ret = 0;

      String nonce = OAuthSigner.generateNonce();
      String timeStamp = OAuthSigner.generateTimestamp();
      // The first chunk's base string has no offset or upload_id, which matches the offset-0 query
      // that putChunk builds.
      String signatureBaseString = "PUT&" + URLEncoder.encode("https://api-content.dropbox.com/1/chunked_upload") + "&" + URLEncoder.encode(new StringBuilder().append("oauth_consumer_key=").append(mAppKey).append("&oauth_nonce=").append(nonce).append("&oauth_signature_method=").append("HMAC-SHA1").append("&oauth_timestamp=").append(timeStamp).append("&oauth_token=").append(oauth_token).append("&oauth_version=1.0&overwrite=false").toString());

      String accessSecret = new StringBuilder().append(mAppSecret).append("&").append(oauth_token_secret).toString();

      String signature = OAuthSigner.sign(signatureBaseString, accessSecret);
      URLEncoder.encode(signature);
      String restUrl = "https://api-content.dropbox.com/1/chunked_upload";
      // putChunk percent-encodes the signature itself when it builds the query, so the raw value
      // is passed.
      String S = putChunk(oauth_token, localPath, 0, restUrl, nonce, timeStamp, signature, null, result);
      try
      {
        // When putChunk returns a bare code such as "13" or "51", nextValue yields a number, the
        // JSONObject cast throws, and the catch turns it into 8.
        JSONTokener j = new JSONTokener(S);
        JSONObject json = (JSONObject)j.nextValue();
        if (json == null)
        {
          ret = 3;
        } else {
          // Without both fields there is no session to continue.
          if ((!json.has("upload_id")) || (!json.has("offset"))) {
            return ret;
          }
          // Send chunks until the server's offset reaches the file length, then commit
          do
          {
            if ((!json.has("upload_id")) || (!json.has("offset"))) return ret;
            String upload_id = json.getString("upload_id");
            int offset = json.getInt("offset");

            // For example, a 300000-byte file: the first chunk brings the offset to 131072 and the
            // second to 262144; the third sends 37856 bytes, the offset reaches 300000 and the
            // upload commits.
            if (offset == file_length)
            {
              
              // remotePath arrives percent-encoded with its slashes kept (see upload). URLEncoder
              // turns spaces into "+", which a URL path would not read as a space, so they become
              // %20.
              restUrl = "https://api-content.dropbox.com/1/commit_chunked_upload/dropbox" + remotePath + URLEncoder.encode(fileName).replace("+", "%20");
              nonce = OAuthSigner.generateNonce();
              timeStamp = OAuthSigner.generateTimestamp();
              signatureBaseString = new StringBuilder().append("POST&").append(URLEncoder.encode(restUrl)).append("&").append(URLEncoder.encode(new StringBuilder().append("oauth_consumer_key=").append(mAppKey).append("&oauth_nonce=").append(nonce).append("&oauth_signature_method=").append("HMAC-SHA1").append("&oauth_timestamp=").append(timeStamp).append("&oauth_token=").append(oauth_token).append("&oauth_version=1.0&overwrite=false&upload_id=").append(upload_id).toString())).toString();

              accessSecret = new StringBuilder().append(mAppSecret).append("&").append(oauth_token_secret).toString();

              signature = OAuthSigner.sign(signatureBaseString, accessSecret);
              URLEncoder.encode(signature);
              S = commitChunkedUpload(oauth_token, localPath, offset, restUrl, nonce, timeStamp, signature, upload_id, result);
              // The commit result is "0", "13", "8" or "6", parsed here into the return code.
              int p = Integer.parseInt(S);
              return p;
            }

            // This encoded URL is used only in the base string; putChunk gets the plain URL below.
            restUrl = URLEncoder.encode("https://api-content.dropbox.com/1/chunked_upload");
            nonce = OAuthSigner.generateNonce();
            timeStamp = OAuthSigner.generateTimestamp();
            // Sorted order puts offset between oauth_version and overwrite, and upload_id last.
            signatureBaseString = new StringBuilder().append("PUT&").append(restUrl).append("&").append(URLEncoder.encode(new StringBuilder().append("oauth_consumer_key=").append(mAppKey).append("&oauth_nonce=").append(nonce).append("&oauth_signature_method=").append("HMAC-SHA1").append("&oauth_timestamp=").append(timeStamp).append("&oauth_token=").append(oauth_token).append("&oauth_version=1.0&offset=").append(offset).append("&overwrite=false&upload_id=").append(upload_id).toString())).toString();

            accessSecret = new StringBuilder().append(mAppSecret).append("&").append(oauth_token_secret).toString();

            signature = OAuthSigner.sign(signatureBaseString, accessSecret);
            URLEncoder.encode(signature);
            S = putChunk(oauth_token, localPath, offset, "https://api-content.dropbox.com/1/chunked_upload", nonce, timeStamp, signature, upload_id, result);

            JSONTokener j1 = new JSONTokener(S);
            // The loop goes on while each reply parses to a non-null value; a null ends it with 3.
            json = (JSONObject)j1.nextValue();
          }while (json != null);

          ret = 3;
        }
      }
      catch (Exception e)
      {
        e.printStackTrace();
        ret = 8;
      }
      return ret;
    }
    
    /**
     * Sends one chunk of at most 131072 bytes from offset by PUT. It returns the server's JSON
     * body on 200, "13" on 401, "8" on any other status or an IOException, "6" if the local file
     * is missing, and "51" when cancelled. At offset 0 the query leaves out offset and upload_id,
     * which starts a new session.
     */
    private String putChunk(String oauth_token, String localPath, int offset, String restUrl, String nonce, String timeStamp, String signature, String upload_id, String result)
    {
      String response = "";
      int bytesRead = 0;
      
      File f = new File(localPath);
      if (!f.exists()) return "6";
      HttpURLConnection conn = null;
      DataInputStream inputStream = null;
      try
      {
        if (offset == 0)
        {
          URL url = new URL(new StringBuilder().append(restUrl).append("?").append("oauth_consumer_key=").append(mAppKey).append("&oauth_nonce=").append(nonce).append("&oauth_signature_method=").append("HMAC-SHA1").append("&oauth_timestamp=").append(timeStamp).append("&oauth_token=").append(oauth_token).append("&oauth_version=1.0&oauth_signature=").append(URLEncoder.encode(signature)).append("&overwrite=false").toString());

          conn = (HttpURLConnection)url.openConnection();
          
        }
        else {
          URL url = new URL(new StringBuilder().append(restUrl).append("?").append("oauth_consumer_key=").append(mAppKey).append("&oauth_nonce=").append(nonce).append("&oauth_signature_method=").append("HMAC-SHA1").append("&oauth_timestamp=").append(timeStamp).append("&oauth_token=").append(oauth_token).append("&oauth_version=1.0&oauth_signature=").append(URLEncoder.encode(signature)).append("&offset=").append(offset).append("&overwrite=false&upload_id=").append(upload_id).toString());

          conn = (HttpURLConnection)url.openConnection();
        }
        
        conn.setDoInput(true);
        conn.setDoOutput(true);
        conn.setConnectTimeout(10000);
        conn.setReadTimeout(10000);
        conn.setRequestMethod("PUT");
        
        // When fewer than 131072 bytes remain, the length is just the rest: a 300000-byte file at
        // offset 262144 gives 37856.
        if(offset + 131072 > f.length())
        	conn.setRequestProperty("Content-Length", (int)f.length()-offset + "");
        else
        	conn.setRequestProperty("Content-Length", new StringBuilder().append(131072).append("").toString());
        conn.setRequestProperty("Content-Type", CloudUtils.getMimeType(localPath));
        conn.setUseCaches(false);
        
        OutputStream os = conn.getOutputStream();
        DataOutputStream ds = new DataOutputStream(os);
        inputStream = new DataInputStream(new FileInputStream(f));
        // Skipping to offset lines the read up with the byte position the server has confirmed.
        inputStream.skipBytes(offset);
        byte[] bytes = new byte[131072];
        if(offset + 131072 > f.length())
        	bytesRead = inputStream.read(bytes, 0, (int)f.length()-offset);
        else
        	bytesRead = inputStream.read(bytes, 0, 131072);
        
        // Stop without sending the chunk when the task has been cancelled
        if (CloudHomeModule.taskState == 1)
        {
          ds.flush();
          ds.close();
          return "51";
        }

        // The chunk is written and closed before progress is reported as offset plus the bytes
        // sent, the running total for the file.
        ds.write(bytes, 0, bytesRead);
        ds.flush();
        if (ds != null)
          ds.close();
        
        if (inputStream != null)
        	inputStream.close();
        
        ((CloudManager) AppHub.getInstance().findModule("cloud")).onProgress(result, 0.0, 0.0, 0.0, offset + bytesRead);
        
        // The status is read only after the body is written, and the reply body is read only after
        // a 200.
        int serverResponseCode = conn.getResponseCode();
        if (serverResponseCode != 200)
          return serverResponseCode == 401?"13":"8";
        BufferedReader in = new BufferedReader(new InputStreamReader(conn.getInputStream()));

        StringBuffer sb = new StringBuffer();
        while ((response = in.readLine()) != null) {
          sb.append(response);
        }
        
        return serverResponseCode == 401?"13":serverResponseCode == 200?sb.toString():"8";

      }
      catch (IOException e)
      {
        e.printStackTrace();
      }
      finally
      {
        // Runs on every path, including the cancel and error returns, so the file stream is closed
        // and the connection released.
        closeQuietly(inputStream);
        if (conn != null)
          conn.disconnect();
      }
      return "8";
    }
    
    /**
     * Creates a folder by POST to fileops/create_folder, with a path made of "/" followed by the
     * encoded remotePath. The return codes match moveFile, except that a non-200 status gives 2.
     */
    private int createFolder(String oauth_token, String oauth_token_secret, String remotePath)
    {
      int ret = 0;
      String restUrl = "https://api.dropbox.com/1/fileops/create_folder";
      
      String nonce = OAuthSigner.generateNonce();
      String timeStamp = OAuthSigner.generateTimestamp();
      
      String restUrl_encode = URLEncoder.encode(restUrl);
      String remotePath_encode = OAuthSigner.encodePath(remotePath);
      // Parameter values are percent-encoded in the base string, so the leading slash appears here
      // as %2F while the body below sends it as "/".
      String signatureBaseString = "POST&" + restUrl_encode + "&" + URLEncoder.encode("oauth_consumer_key=" + mAppKey + "&oauth_nonce=" + nonce + "&oauth_signature_method=" + "HMAC-SHA1" + "&oauth_timestamp=" + timeStamp + "&oauth_token=" + oauth_token + "&oauth_version=1.0&path=%2F" + remotePath_encode + "&root=dropbox");
      String accessSecret = mAppSecret + "&" + oauth_token_secret;

      String signature = OAuthSigner.sign(signatureBaseString, accessSecret);
      signature = URLEncoder.encode(signature);

      String params = "oauth_consumer_key=" + mAppKey + "&oauth_nonce=" + nonce + "&oauth_signature_method=" + "HMAC-SHA1" + "&oauth_timestamp=" + timeStamp + "&oauth_token=" + oauth_token + "&oauth_version=1.0&oauth_signature=" + signature + "&path=/" + remotePath_encode + "&root=dropbox";

      HttpResponse2 res = HttpClient.post(restUrl, params, null);
      if (res == null)
        return 1;

      if (res.statusCode == 401)
        return 13;
      if (res.statusCode != 200) {
        return 2;
      }
      if (res.body.contains("Access token is disabled")) {
        ret = 13;
      }
      else if (res.body.contains("error"))
      {
        ret = 2;
      }
      else ret = 0;
      return ret;
    }
    
    /**
     * Streams a file from files/dropbox/ into localPath in 1024-byte reads and reports the running
     * byte count after each write. remotePath must not start with "/", since the URL already ends
     * with one. It returns 0 on success, 13 for 401, 8 for other statuses or exceptions, and 51
     * when cancelled.
     */
    private int downloadFile(String oauth_token, String oauth_token_secret, String localPath, String remotePath, String result)
    {
      int ret = 0;
      
      // URLEncoder writes spaces as + and slashes as %2F, so both are rewritten: "My Docs/a b.pdf"
      // becomes "My%20Docs/a%20b.pdf".
      String remotePath_encode = URLEncoder.encode(remotePath).replace("+", "%20");
      remotePath_encode = remotePath_encode.replace("%2F", "/");
      String restUrl = "https://api-content.dropbox.com/1/files/dropbox/" + remotePath_encode;
      
      String nonce = OAuthSigner.generateNonce();
      String timeStamp = OAuthSigner.generateTimestamp();
      
      // The whole URL, path included, is encoded again because it forms the second part of the
      // base string.
      String restUrl_encode = URLEncoder.encode(restUrl);
      String signatureBaseString = "GET&" + restUrl_encode + "&" + URLEncoder.encode("oauth_consumer_key=" + mAppKey + "&oauth_nonce=" + nonce + "&oauth_signature_method=" + "HMAC-SHA1" + "&oauth_timestamp=" + timeStamp + "&oauth_token=" + oauth_token + "&oauth_version=1.0");
      String accessSecret = mAppSecret + "&" + oauth_token_secret;

      String signature = OAuthSigner.sign(signatureBaseString, accessSecret);
      signature = URLEncoder.encode(signature);


      String parameters = "oauth_consumer_key=" + mAppKey + "&oauth_nonce=" + nonce + "&oauth_signature_method=" + "HMAC-SHA1" + "&oauth_timestamp=" + timeStamp + "&oauth_token=" + oauth_token + "&oauth_version=1.0&oauth_signature=" + signature;
      restUrl = restUrl + "?" + parameters;
      
      BufferedInputStream in = null;
      FileOutputStream fileOutputStream = null;
      try
      {
        URL url = new URL(restUrl);
        HttpURLConnection conn = (HttpURLConnection)url.openConnection();
        
        conn.setDoInput(true);
        conn.setRequestMethod("GET");
        
        conn.setConnectTimeout(10000);
        conn.setReadTimeout(10000);
        
        // The status is read first, because getInputStream throws on an error status: 401 gives
        // 13, any other error 8.
        int serverResponseCode = conn.getResponseCode();
        if (serverResponseCode != 200)
          return serverResponseCode == 401?13:8;
        in = new BufferedInputStream(conn.getInputStream());
        // The output file is opened only after a 200 status, so an error status creates no local
        // file.
        fileOutputStream = new FileOutputStream(localPath);

        byte[] buffer = new byte[1024];
        
        double downloadSize = 0.0D;
        int actualSize = 0;
        do
        {
          actualSize = in.read(buffer, 0, 1024);
          if (actualSize == -1)
            break;
          // Stop when the task has been cancelled
          if (CloudHomeModule.taskState == 1)
          {
            // On cancel, the file written so far is closed and deleted, and 51 is returned.
            fileOutputStream.flush();
            fileOutputStream.close();
            new File(localPath).delete();
            return 51;
          }
          fileOutputStream.write(buffer, 0, actualSize);
          downloadSize += actualSize;
          ((CloudManager) AppHub.getInstance().findModule("cloud")).onProgress(String.valueOf(result), 0.0, 0.0, 0.0, downloadSize);
          
        }
        while (true);
        
        if (in != null)
          in.close();
        if (fileOutputStream != null)
          fileOutputStream.close();
      }
      catch (Exception e)
      {
        e.printStackTrace();
        ret = 8;
      }
      finally
      {
        closeQuietly(in);
        closeQuietly(fileOutputStream);
      }
      return ret;
    }
    
    /**
     * Finishes a chunked session with a body-less POST that carries upload_id in the signed query.
     * It returns "0" on 200, "13" on 401, "8" on other statuses or an IOException, and "6" if the
     * local file is gone. The reply body is read but not returned.
     */
    private String commitChunkedUpload(String oauth_token, String localPath, int offset, String restUrl, String nonce, String timeStamp, String signature, String upload_id, String result)
    {
      File f1 = new File(localPath);
      if (!f1.exists()) return "6";
      String response = "";
      try
      {
        URL url = new URL(new StringBuilder().append(restUrl).append("?").append("oauth_consumer_key=").append(mAppKey).append("&oauth_nonce=").append(nonce).append("&oauth_signature_method=").append("HMAC-SHA1").append("&oauth_timestamp=").append(timeStamp).append("&oauth_token=").append(oauth_token).append("&oauth_version=1.0&oauth_signature=").append(URLEncoder.encode(signature)).append("&overwrite=false&upload_id=").append(upload_id).toString());

        HttpURLConnection conn = (HttpURLConnection)url.openConnection();

        conn.setDoInput(true);
        conn.setDoOutput(true);

        conn.setUseCaches(false);
        conn.setConnectTimeout(10000);
        conn.setReadTimeout(10000);

        conn.setRequestMethod("POST");

        conn.setRequestProperty("Connection", "Keep-Alive");
        

        conn.setRequestProperty("Content-Type", CloudUtils.getMimeType(localPath));
        // Nothing is written to the output, so asking for the status sends the request.
        int serverResponseCode = conn.getResponseCode();
        if (serverResponseCode != 200)
          return serverResponseCode == 401?"13":"8";

        BufferedReader in = new BufferedReader(new InputStreamReader(conn.getInputStream()));

        StringBuffer sb = new StringBuffer();
        while ((response = in.readLine()) != null) {
          sb.append(response);
        }
        return serverResponseCode == 401?"13":serverResponseCode == 200?"0":"8";
      }
      catch (IOException e)
      {
        e.printStackTrace();
      }
      return "8";
    }
    
    /**
     * Ignores null and swallows the close error, so cleanup in finally blocks never throws over
     * the real result.
     */
    private static void closeQuietly(Closeable c)
    {
      if (c == null) return;
      try { c.close(); } catch (IOException e) { }
    }
    
    /**
     * Deletes a remote path by POST to fileops/delete. The return codes match moveFile: 1, 13, 8
     * for other non-200 statuses, then 13 or 2 from the body, or 0.
     */
    private int deleteFile(String oauth_token, String oauth_token_secret, String remotePath)
    {
      int ret = 0;
      String restUrl = "https://api.dropbox.com/1/fileops/delete";
      
      String nonce = OAuthSigner.generateNonce();
      String timeStamp = OAuthSigner.generateTimestamp();
      
      String restUrl_encode = URLEncoder.encode(restUrl);
      String remotePath_encode = OAuthSigner.encodePath(remotePath);
      String signatureBaseString = "POST&" + restUrl_encode + "&" + URLEncoder.encode("oauth_consumer_key=" + mAppKey + "&oauth_nonce=" + nonce + "&oauth_signature_method=" + "HMAC-SHA1" + "&oauth_timestamp=" + timeStamp + "&oauth_token=" + oauth_token + "&oauth_version=1.0&path=" + remotePath_encode + "&root=dropbox");
      String accessSecret = mAppSecret + "&" + oauth_token_secret;
      
      String signature = OAuthSigner.sign(signatureBaseString, accessSecret);
      signature = URLEncoder.encode(signature);
      
      String params = "oauth_consumer_key=" + mAppKey + "&oauth_nonce=" + nonce + "&oauth_signature_method=" + "HMAC-SHA1" + "&oauth_timestamp=" + timeStamp + "&oauth_token=" + oauth_token + "&oauth_version=1.0&oauth_signature=" + signature + "&path=" + remotePath_encode + "&root=dropbox";
      HttpResponse2 res = HttpClient.post(restUrl, params, null);
      
      if (res == null)
        return 1;

      if (res.statusCode == 401)
        return 13;
      if (res.statusCode != 200) {
        return 8;
      }

      if (res.body.contains("Access token is disabled")) {
        ret = 13;
      }
      else if (res.body.contains("error"))
      {
        ret = 2;
      }
      else ret = 0;
      return ret;
    }
    
    /**
     * Returns the "url" field of the shares reply, or null for no response, any non-200 status, an
     * error text in the body, or a parse failure. encodedPath is appended to the URL as given, and
     * the whole signed query from OAuthSigner goes out as the POST body.
     */
    private String getShareUrl(String oauth_token, String oauth_token_secret, String encodedPath)
    {
      String url = "https://api.dropbox.com/1/shares/dropbox" + encodedPath;
      String result = null;
      
      String signature = OAuthSigner.buildSignedQuery(url, mAppKey, mAppSecret, oauth_token, oauth_token_secret);
      HttpResponse2 res = HttpClient.post(url, signature, null);
      if (null == res)
        return result;

      if (res.statusCode == 401)
        return result;
      if (res.statusCode != 200) {
        return result;
      }

      if (res.body.contains("Access token is disabled")) {
        return result;
      }
      if (res.body.contains("error"))
      {
        return result;
      }

      try
      {
        JSONTokener j = new JSONTokener(res.body);
        JSONObject json = (JSONObject)j.nextValue();
        if (json == null)
        {
          return result;
        }

        result = json.getString("url");
      }
      catch (Exception e)
      {
        e.printStackTrace();
      }
      return result;
    }
    
    Handler uiHandler = new AuthPageShowHandler(this);

    Handler taskHandler = new DropboxAuthResultHandler(this);

	/**
	 * Gets a request token with a consumer-only signature. It returns 1 for no response, 2 if the
	 * text contains "error", 0 once both values are cut out, and 8 if either key is missing.
	 */
	final int obtainRequestToken()
	{
		String restUrl = "https://api.dropbox.com/1/oauth/request_token";
		String signature = OAuthSigner.buildConsumerQuery(
				restUrl, this.mAppKey, this.mAppSecret);
		String response = HttpClient.getString(restUrl + "?" + signature);

		if (null == response) {
			return 1;
		}
		if (response.contains("error")) {
			return 2;
		}
		if ((response.contains("oauth_token="))
				&& (response.contains("oauth_token_secret="))) {
			// The value starts right after "oauth_token=" (12 characters), and exactly 16
			// characters are taken, from index+12 to index+28. The secret is taken the same way
			// after the 19-character key, up to index+35.
			this.requestToken = response.substring(
					response.indexOf("oauth_token=") + 12,
					response.indexOf("oauth_token=") + 28);
			this.requestSecret = response.substring(
					response.indexOf("oauth_token_secret=") + 19,
					response.indexOf("oauth_token_secret=") + 35);
			return 0;
		}

		return 8;
	}

	/**
	 * Swaps the request token for an access token, then signs an account/info call with it to read
	 * uid and display_name. It returns 0 only when both are read, 1 for no response, 2 for an
	 * error text, and 8 for a null value or a parse failure. If the token keys are missing, the
	 * account call goes ahead with whatever the access fields already held.
	 */
	final int obtainAccessToken()
	{
		int ret=0;

		String restUrl = "https://api.dropbox.com/1/oauth/access_token";
		String signature = OAuthSigner.buildSignedQuery(restUrl, this.mAppKey, this.mAppSecret,
				this.requestToken, this.requestSecret);

		restUrl = restUrl + "?" + signature;
		String response = HttpClient.getString(restUrl);
		if (null == response) {
			return 1;
		}

		if (response.contains("error"))
			return 2;
		if ((response.contains("oauth_token="))
				&& (response.contains("oauth_token_secret="))
				&& (response.contains("uid="))) {
			// The token takes 16 characters after its key, while the secret takes 15 (index+19 to
			// index+34).
			this.accessToken = response.substring(
					response.indexOf("oauth_token=") + 12,
					response.indexOf("oauth_token=") + 28);
			this.accessSecret = response.substring(
					response.indexOf("oauth_token_secret=") + 19,
					response.indexOf("oauth_token_secret=") + 34);
		}

		String url = "https://api.dropbox.com/1/account/info";
		url = URLEncoder.encode(url);
		String nonce = OAuthSigner.generateNonce();
		String timeStamp = OAuthSigner.generateTimestamp();
		String signatureBaseString = "GET&" + url + "&"
				+ URLEncoder.encode("oauth_consumer_key=" + this.mAppKey
						+ "&oauth_nonce=" + nonce
						+ "&oauth_signature_method="
						+ "HMAC-SHA1"
						+ "&oauth_timestamp="
						+ timeStamp
						+ "&oauth_token="
						+ this.accessToken
						+ "&oauth_version=1.0");
		// The account call is keyed with the new access secret, not the request secret.
		String accessSecret = this.mAppSecret + "&" + this.accessSecret;
		signature = OAuthSigner.sign(signatureBaseString, accessSecret);
		signature = URLEncoder.encode(signature);

		String parameters = "oauth_consumer_key=" + this.mAppKey
				+ "&oauth_nonce=" + nonce + "&oauth_signature_method="
				+ "HMAC-SHA1" + "&oauth_timestamp=" + timeStamp
				+ "&oauth_token=" + this.accessToken + "&oauth_version=1.0"
				+ "&oauth_signature=" + signature;

		response = HttpClient.getString(
				"https://api.dropbox.com/1/account/info?" + parameters);
		if (null == response) {
			return 1;
		}

		if (response.contains("error"))
			ret = 2;
		else {
			try
			{
				JSONTokener j = new JSONTokener(response);
				JSONObject json = (JSONObject) j.nextValue();
				if (json == null) {
					return 8;
				}
				// getString throws on a missing key, and the catch turns that into 8.
				this.uid = json.getString("uid");
				this.displayName = json.getString("display_name");
				if ((null != this.uid) && (null != this.displayName)) {
					return 0;
				}
				return 8;
			}
			catch (Exception e)
			{
				e.printStackTrace();
				ret = 8;
			}
		}return ret;
	}
    
    /**
     * Registers this client with the cloud manager so it appears among the servers.
     */
    @Override
	public boolean loadModule() {
		((CloudManager)AppHub.getInstance().findModule("cloud")).addServer(this);
		return true;
	    }

	@Override
	public String getName() {
		return "Dropbox";
	}

	@Override
	public int getIconResource(boolean isLarge) {
		return isLarge?R.drawable._30500_cloud_dropbox_add:R.drawable._30500_cloud_dropbox_icon;
	}

	@Override
	public String getTitle() {
		return "DropBox";
	}

	@Override
	public String getLocalDirectory() {
		return CloudHomeModule.dropboxDir;
	}
	
	/**
	 * Keeps the callback and auth layout for the later handlers, shows a progress dialog that
	 * cannot be cancelled, and hands the token work to DropboxTokenCheckTask on a background
	 * thread.
	 */
	@Override
	public void startAuth(View layout, CloudCallback cb) {
		callback = cb;
	    auth = (RelativeLayout)layout;
		progressDialog = new ProgressDialog(AppHub.getInstance().getHomeManager().getActivity());
		progressDialog.setCancelable(false);
		progressDialog.setIndeterminate(false);
		progressDialog.setMessage(AppHub.getInstance().getContext().getString(R.string.cloud_getauthaddr));
		progressDialog.show();
		AppHub.getInstance().getSettings().runInThread(new DropboxTokenCheckTask(this), false);
	    }

	@Override
	public int newFolder(CloudItem task, CloudFile2 localFile, String remotePath) {
		// createFolder adds a leading "/", so localFile.path plus remotePath must not start with
		// one.
		return createFolder(task.parentPath, task.ownerId, localFile.path + remotePath);
	}

	@Override
	public int upload(CloudItem task, CloudFile2 localFile, String localPath, int file_length, CloudCallback2 cb) {

		// Encodes the parent path but restores slashes and turns + into %20, matching the path
		// form that uploadFile's commit URL expects.
		String parentRemotePath = URLEncoder.encode(localFile.path).replace("+", "%20");
		parentRemotePath = parentRemotePath.replace("%2F", "/");
		String dir_remotePath = parentRemotePath;

		// file_length goes to uploadFile only as its progress key; uploadFile reads the real
		// length from the local file.
		return uploadFile(task.parentPath, task.ownerId, localPath, dir_remotePath, String.valueOf(file_length));
	}
	
	@Override
	public int download(CloudItem task, CloudFile2 remoteFile, String localPath, int type, CloudCallback2 cb) {
		// Creates the local folder if needed, and picks a unique name when localPath already
		// exists so no file is overwritten.
		String localDir = localPath.substring(0, localPath.lastIndexOf("/"));
		if (!new File(localDir).exists())
			CloudUtils.createDirectory(localDir);
		if (new File(localPath).exists()) {
	        localPath = FileUtil.getUniquePath(localPath);
		}
		// The leading "/" is dropped because downloadFile's URL already ends with one.
		String remotePath = remoteFile.path.substring(1);
		// Returns 50 without any request when the remote size exceeds the free space.
		if (remoteFile.size > FileUtil.getFreeSpace()) {
			return 50;
		}
		else
			return downloadFile(task.parentPath, task.ownerId, localPath, remotePath, String.valueOf(type));
	}
	
	@Override
	public int listFiles(CloudItem task, CloudFile2 remoteFile, List<CloudFile2> childs, CloudCallback2 cb) {
		int result = 0;
		String remotePath = remoteFile.encodedPath;
		// Any failure is reported as 13 if listFolder gave 13, otherwise 8, and childs is left
		// untouched.
		int l = listFolder(task.parentPath, task.ownerId,remotePath);

		if (l != 0)
		{
			result = l == 13 ? 13 : 8;
			return result;
		}
		
		childs.clear();
		
		if (l == 0){
			// Folders are added before files, each group in the server's order.
			for (int i = 0; i < dirs.size(); ++i) {
				CloudFile2 cf = new CloudFile2();
				cf.flags = 4112;
				cf.name = dirs.get(i);
				// Folder paths end with "/" so child paths can be joined directly: "/Docs/" +
				// "Sub" + "/" gives "/Docs/Sub/". encodedPath is built the same way with the name
				// percent-encoded.
				cf.path = remoteFile.path + dirs.get(i) + "/";
				cf.date = CloudUtils.formatModifiedDate(dirs_modified.get(i));
				cf.modifiedTime = CloudUtils.parseModifiedTime(dirs_modified.get(i));
				cf.encodedPath = remoteFile.encodedPath + URLEncoder.encode(dirs.get(i)).replace("+", "%20") + "/";
				cf.parentRemotePath = remoteFile.path;
				cf.parentEncodedPath = remoteFile.encodedPath;
				childs.add(cf);
			}
		}

		if (l == 0)
		{
				for (int i = 0; i < files.size(); ++i) {
					CloudFile2 cf = new CloudFile2();
					cf.flags = 4097;
					cf.name = files.get(i);
					cf.date = CloudUtils.formatModifiedDate(files_modified.get(i));
					cf.modifiedTime = CloudUtils.parseModifiedTime(files_modified.get(i));
					cf.detail = CloudUtils.formatSize(files_size.get(i));
					// The size comes from the "bytes" field and is parsed as a long.
					cf.size = Long.parseLong(files_size.get(i));
					cf.path = remoteFile.path + files.get(i);
					cf.encodedPath = remoteFile.encodedPath + URLEncoder.encode(files.get(i)).replace("+", "%20");
					cf.parentRemotePath = remoteFile.path;
					cf.parentEncodedPath = remoteFile.encodedPath;
					childs.add(cf);
				}
		}
		
		return result;
	}	

	@Override
	public int rename(CloudItem task, CloudFile2 remoteFile, String newName) {
		// A rename is a move within the same parent folder, so parentRemotePath must end with "/".
		return moveFile(task.parentPath, task.ownerId, remoteFile.path, remoteFile.parentRemotePath+newName);
	}
	
	@Override
	public int delete(CloudItem task, List<CloudFile2> files) {
		// Stops at the first failure and returns its code; an empty list returns -1.
		int result = -1;
		for (int i = 0; i < files.size(); i++) {
			result = deleteFile(task.parentPath, task.ownerId, files.get(i).path);
			if (result != 0)
				break;
		}
		return result;
	}

	@Override
	public String getShareLink(CloudItem task, CloudFile2 remoteFile) {
		// Returns null when the share request fails.
		return getShareUrl(task.parentPath, task.ownerId, remoteFile.encodedPath);
	}
	
	@Override
	public void handleFileItem(FileItem fileitem, CloudItem cloudItem) {
	}
}
