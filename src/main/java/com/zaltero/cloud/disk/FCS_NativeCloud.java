/*
 * Java entry point to the FxCloud native library, exposed as one lazily created shared instance.
 * Each cloud service gets its own group of native methods for steps such as authorization, token
 * handling, listing, upload, download, delete and sharing. Listing works in two steps: first a
 * call that takes FCS_IntReceiver holders and returns an int. Then come no-argument getters that
 * each return one String[] for a single attribute, so their results depend on state kept on the
 * native side.
 */
package com.Zaltero.cloud.disk;

public class FCS_NativeCloud
{
	private static FCS_NativeCloud instance = null;
    
    /**
     * Synchronized so that concurrent first calls create a single instance; later calls return the
     * stored one.
     */
    public static synchronized FCS_NativeCloud getInstance()
    {
        
        if(null == instance)
        {
            instance = new FCS_NativeCloud();
        }
        return instance;
    }
    
	/**
	 * The library loads once, when the class is first initialized, before getInstance or any
	 * native method can run; if it cannot be found, System.loadLibrary throws
	 * UnsatisfiedLinkError.
	 */
	static
	{
		System.loadLibrary("FxCloud");
	}
	
	//init memory for cloudDisk
	public native int InitMemory();

	
		//cloudDisk public interface
	public native void SetIsForceStopTask(int isForceStop);
	
	//GoogleDrive interface
	public native String GoogleDriveGetAuthURL();
	public native String[] GoogleDriveGetAccessToken(String code);
	public native String[] GoogleDriveRefreshToken(String refreshToken);
	/**
	 * fileCount and folderCount are FCS_IntReceiver objects, so a count can come back through
	 * their mReceiver field as well as through the int result.
	 */
	public native int GoogleDriveGetFileAndFolderFromServer(String userId, String refreshToken, FCS_IntReceiver fileCount, FCS_IntReceiver folderCount);
	/**
	 * Folder and file attributes come as separate arrays, one call per attribute, with separate ID
	 * and link getters.
	 */
	public native String[] GoogleDriveGetFolderID();
	public native String[] GoogleDriveGetFolderName();
	public native String[] GoogleDriveGetFolderModifyTime();
	public native String[] GoogleDriveGetFolderLink();
	public native String[] GoogleDriveGetFileID();
	public native String[] GoogleDriveGetFileName();
	public native String[] GoogleDriveGetFileModifyTime();
	public native String[] GoogleDriveGetFileSize();
	public native String[] GoogleDriveGetFileLink();
	public native int GoogleDriveDownloadFile(String iD, String name, String directory, String client);
	/**
	 * Takes the refresh token directly, unlike the SkyDrive, Dropbox, KuaiPan and Box upload
	 * calls, which take a client string.
	 */
	public native int GoogleDriveUploadFile(String id, String name, String folderId, String path, String refreshToken);
	/**
	 * Takes no arguments, so it reports an ID held on the native side, not one passed in.
	 */
	public native String GoogleGetUploadFileID();
	public native int GoogleDriveDelete(String fileId, String refreshToken);

	//SkyDrive public interface
	public native String SkyDriveGetAuthURL();
	public native String[] SkyDriveGetAccessToken(String authorizationCode);
	public native int SkyDriveUploadFile(String name, String sourcePath, String objectId, String client);
	/**
	 * SkyDrive lists with the same parameter shape as Google Drive, but its getters include no
	 * link arrays.
	 */
	public native int SkyDriveGetFileAndFolderFromServer(String userId, String refreshToken, FCS_IntReceiver fileCount,
			FCS_IntReceiver folderCount);
	public native String[] SkyDriveGetFolderID();
	public native String[] SkyDriveGetFolderName();
	public native String[] SkyDriveGetFileID();
	public native String[] SkyDriveGetFileName();
	public native String[] SkyDriveGetFileModifyTime();
	public native String[] SkyDriveGetFileSize();
	public native String[] SkyDriveGetFolderModifyTime();
	public native int SkyDriveDownloadFile(String address, String name, String directory, String client);
	/**
	 * Refreshing takes a parameter named userId here, while the Google call takes refreshToken.
	 */
	public native String[] SkyDriveRefreshToken(String userId);
	public native int SkyDriveDelete(String iD, String refreshToken);
	public native String SkyDriveGetShareUrl(String iD, String refreshToken);
	
	
	
	//Dropbox public interface
	public native String DropBoxGetAuthURL();
	/**
	 * Dropbox offers both a direct username and password login and a request-token, access-token
	 * pair of calls.
	 */
	public native String[] DropBoxLogin(String username, String password);
	/**
	 * Takes the token and secret plus a user ID; the KuaiPan and Box versions take only the token
	 * and secret.
	 */
	public native String DropBoxSetAccessToken(String token, String secret, String userId);
	public native String[] DropBoxGetAccessToken();
	public native int DropBoxGetRequestToken();
	public native int DropBoxUploadFile(String path, String name, String folderId, String client, String dbroot);
	public native int DropBoxCreateFolder(String path);
	/**
	 * Dropbox listing takes only a user ID and two count holders, and its folder getter returns
	 * paths rather than IDs.
	 */
	public native int DropBoxGetFolderFromServer(String userId, 
			FCS_IntReceiver fileCount, FCS_IntReceiver FolderCount);
	public native String[] DropBoxGetFolderPath();
	public native String[] DropBoxGetFoldername();
	public native String[] DropBoxGetFolderModifyTime();
	public native String[] DropBoxGetFilename();
	
	public native int DropBoxDelete(String  path);
	public native int DropBoxReName(String  path, String name);
	public native String[] DropBoxGetFileModifyTime();
	public native String[] DropBoxGetFileSize();
	public native String DropBoxGetShareUrl(String  path);
	/**
	 * Download and upload both take a dbroot string besides the path, name and client.
	 */
	public native int DropBoxDownloadFile(String path, String name, String directory, String client, String dbroot);
	
	//KuaiPan public interfaces
	public native String KuaiPanGetAuthURL();
	public native String KuaiPanSetAccessToken(String token, String secret);
	public native String[] KuaiPanGetAccessToken();
	public native int KuaiPanGetRequestToken();
	/**
	 * The two FCS_IntReceiver holders here, as in the Box listing call, are named accessToken and
	 * accessSecret rather than after counts.
	 */
	public native int KuaiPanGetFileAndFolderFromServer(String userId, 
			FCS_IntReceiver accessToken, FCS_IntReceiver accessSecret);
	public native String[] KuaiPanGetFolderName();
	public native String[] KuaiPanGetFolderModifyTime();
	public native String[] KuaiPanGetFileName();
	public native String[] KuaiPanGetFileModifyTime();
	public native String[] KuaiPanGetFileSize();

	/**
	 * KuaiPan upload and download pass the access token with each call, as the Box ones do.
	 */
	public native int KuaiPanUploadFile(String path, String name, String folderId, String client, String accessToken);
	public native int KuaiPanCreateFolder(String userId);
	public native int KuaiPanDownloadFile(String path, String name, String directory, String client, String accessToken);
	public native int KuaiPanDelete(String  path);
	public native int KuaiPanReName(String  path, String name);
	public native String KuaiPanGetShareUrl(String  path);
	
	//Box public interface
	public native String BoxGetAuthURL();
	public native String BoxSetAccessToken(String token, String secret);
	public native String[] BoxGetAccessToken();
	public native int BoxGetRequestToken();
	public native int BoxGetFolderListFromServer(String userId, FCS_IntReceiver accessToken, FCS_IntReceiver accessSecret);
	public native String[] BoxGetFolderID();
	public native String[] BoxGetFolderName();
	public native String[] BoxGetFolderModifyTime();
	public native String[] BoxGetFileID();
	public native String[] BoxGetFileName();
	public native String[] BoxGetFileModifyTime();
	public native String[] BoxGetFileSize();
	public native int BoxUploadFile(String path, String name, String folderId, String client, String accessToken);
	public native int BoxCreateFolder(String userId, String path);
	public native int BoxDownloadFile(String path, String name, String directory, String client, String accessToken);
	/**
	 * Box delete, rename and share take an int isFile flag with the path.
	 */
	public native int BoxDelete(int  isFile, String path);
	public native int BoxReName(int  isFile, String  path, String name);
	public native String BoxShare(int  isFile, String  path);
	public native String[] BoxGetFileLink();
	public native String[] BoxGetFolderLink();
	
}
