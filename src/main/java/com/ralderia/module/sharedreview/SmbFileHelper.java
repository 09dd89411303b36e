/*
 * Lists, reads and uploads files on an SMB share through jcifs. listFiles and uploadFile build
 * each URL from rootUrl plus a relative path and insert the stored user name and password into it.
 * When rootUrl's host is not an IP address, isReachable may rewrite rootUrl to the first entry of
 * hosts that serves the same path, so later calls go to that host. Failures come back as error
 * codes, false or null, and stack traces are printed instead of exceptions being thrown.
 */
package com.ralderia.module.sharedreview;

import java.io.BufferedInputStream;
import java.io.BufferedOutputStream;
import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileInputStream;
import java.io.InputStream;
import java.io.OutputStream;
import java.util.ArrayList;
import java.util.regex.Pattern;

import jcifs.smb.SmbFile;
import jcifs.smb.SmbFileInputStream;
import jcifs.smb.SmbFileOutputStream;

public class SmbFileHelper {

	private String username;
	private String password;
	private String rootUrl;
	/**
	 * isReachable compares this before and after each failed probe, so a change made meanwhile
	 * through setCurrentHost ends its host loop early.
	 */
	private String currentHost;
	/**
	 * Host names tried in order by isReachable when the URL's host is not an IP address; this must
	 * be set before such a call.
	 */
	private ArrayList<String> hosts;

	public SmbFileHelper() { }

	public SmbFileHelper(String url, String username, String password) {
		this.username = username;
		this.password = password;
		this.rootUrl = url;
	}
	
	// inserts "user:password@" right after the "smb://" prefix
	private String withCredentials(String url) {
		int index = url.indexOf("smb://") + 6;
		return url.substring(0,index) + escapeUserInfo(username) + ":" + escapeUserInfo(password) + "@" + url.substring(index, url.length());
	}

	// percent-escapes the characters that would end the user info part of the URL
	private static String escapeUserInfo(String s) {
		if (s == null)
			return null;
		StringBuilder sb = new StringBuilder();
		for (char c : s.toCharArray()) {
			// Each of these six characters becomes % plus two hex digits of its code; for example
			// ':' becomes %3A and '%' becomes %25.
			if ("%@:/?#".indexOf(c) >= 0)
				sb.append('%').append(String.format("%02X", (int) c));
			else
				sb.append(c);
		}
		return sb.toString();
	}

	public int listFiles(String dir, Boolean onlyDir, String fileType, ArrayList<String> out_files) {
		// dir is relative to rootUrl, and the trailing slash is how jcifs recognises a directory
		// URL.
		String url = withCredentials(rootUrl + "/" + dir + "/");
		int errCode = 0;

		try {
			SmbFile smbDir = new SmbFile(url);
			SmbFile[] files = smbDir.listFiles();
			for (int i = 0; i < files.length; i++) {
				SmbFile file = files[i];
				// With onlyDir true, directories are skipped; with false, they are kept. Hidden
				// entries are skipped either way.
				if ((!file.isDirectory() || !onlyDir) && !file.isHidden()) {
					// jcifs returns the parent with a trailing slash, so parent plus name forms
					// the entry's full URL.
					String fileName = file.getParent() + file.getName();
					// Directories always pass. Files pass when fileType is null or the last three
					// characters of the name match it, ignoring case, so "pdf" keeps "notes.PDF".
					if ((!file.isFile() || fileType == null || fileName.substring(fileName.length() - 3, fileName.length()).equalsIgnoreCase(fileType))) {
						out_files.add(fileName);
					}
				}
			}
		}
		catch (Exception e) {
			// 1 means the listing failed; out_files may already hold entries added before the
			// failure.
			errCode = 1;
			e.printStackTrace();
		}
		return errCode;
	}

	public void setCurrentHost(String currentHost) {
		this.currentHost = currentHost;
	}

	public void setCredentials(String username, String password) {
		this.username = username;
		this.password = password;
	}

	public void setHosts(ArrayList<String> hosts) {
		this.hosts = hosts;
	}

	public boolean checkConnection() {
		return isReachable(rootUrl);
	}

	/**
	 * filePath is relative to rootUrl and localPath names a local file. The result is 0 on success
	 * and 2 when opening, copying or closing the output fails.
	 */
	public int uploadFile(String filePath, String localPath) {
		String url = withCredentials(rootUrl + "/" + filePath);
		int resultCode = 0;
		SmbFile outputFile;
		InputStream inputStream = null;
		OutputStream outputStream = null;
		try {
			outputFile = new SmbFile(url);
			File sourceFile = new File(localPath);
			outputStream = new BufferedOutputStream(new SmbFileOutputStream(outputFile));
			inputStream = new BufferedInputStream(new FileInputStream(sourceFile));
			byte[] buffer = new byte[1024];
			int bytesRead;
			// read returns -1 only at end of stream, so the loop copies the whole local file.
			while ((bytesRead = inputStream.read(buffer)) >= 0) {
				outputStream.write(buffer, 0, bytesRead);
				buffer = new byte[1024];
			}
		} catch(Exception e) {
			resultCode = 2;
			e.printStackTrace();
		} finally {
			try {
				if (inputStream != null)
					inputStream.close();
			} catch(Exception e) {
				e.printStackTrace();
			}
			try {
				// Closing the buffered output flushes its last bytes to the share, so a failure
				// here marks the upload failed, while a failure closing the input does not.
				if (outputStream != null)
					outputStream.close();
			} catch(Exception e) {
				resultCode = 2;
				e.printStackTrace();
			}
		}
		return resultCode;
	}

	public void setRootUrl(String rootUrl) {
		this.rootUrl = rootUrl;
	}

	public boolean isReachable(String url) {
		boolean isReach = false;
		String theOldHost = currentHost;
		String host = url.substring(6, url.indexOf("/", 6));
		// Four groups of one to three digits count as an IP address, which is probed directly
		// without trying hosts.
		Pattern ipPat = Pattern.compile("^[\\d]{1,3}.{1}[\\d]{1,3}.{1}[\\d]{1,3}.{1}[\\d]{1,3}$");
		String fullUrl;
		if (ipPat.matcher(host).matches()) {
			fullUrl = withCredentials(url);
			SmbFile smbDir;
			try {
				smbDir = new SmbFile(fullUrl);
				isReach = smbDir.exists();
			} catch (Exception e) {
				isReach = false;
				e.printStackTrace();
			}
			return isReach;
		}
		// not an IP address: try the path on each known host
		for (String h : hosts) {
			String hostUrl = "smb://" + h + url.substring(url.indexOf('/',6));
			fullUrl = withCredentials(hostUrl);
			try {
				SmbFile smbDir;
				smbDir = new SmbFile(fullUrl);
				isReach = smbDir.exists();
				if (isReach) {
					rootUrl = hostUrl;
					return true;
				}
			} catch (Exception e) {
				isReach = false;
				// If currentHost changed during the probes, the loop stops with false instead of
				// trying further hosts.
				if (!theOldHost.equals(currentHost))
					return isReach;
				e.printStackTrace();
			}
		}

		// The loop ends here with false when hosts is empty or no host has the path.
		return isReach;
	}

	/**
	 * The text of the file at path (as listFiles gives it), or null when it cannot be read.
	 */
	public String read(String path) {
		// A null stream from openStream ends the read at once; otherwise the stream is closed
		// whether reading succeeds or fails.
		SmbFileInputStream in = openStream(path);
		if (in == null)
			return null;
		try {
			ByteArrayOutputStream out = new ByteArrayOutputStream();
			byte[] buffer = new byte[1024];
			int n;
			while ((n = in.read(buffer)) >= 0)
				out.write(buffer, 0, n);
			in.close();
			// The whole file is read to end of stream first, then decoded as UTF-8.
			return out.toString("UTF-8");
		} catch (Exception e) {
			e.printStackTrace();
			try {
				in.close();
			} catch (Exception ce) {
				ce.printStackTrace();
			}
			return null;
		}
	}

	public SmbFileInputStream openStream(String path) {
		SmbFileInputStream ins;
		try {
			// Unlike listFiles and uploadFile, openStream neither joins path to rootUrl nor adds
			// credentials; any failure gives null.
			SmbFile file = new SmbFile(path);
			ins = new SmbFileInputStream(file);
		} catch (Exception e) {
			ins = null;
			e.printStackTrace();
		}
		return ins;
	}
}
