package com.Zaltero.cloud.wifi;

import android.content.Context;
import android.os.Environment;
import android.preference.PreferenceManager;
import android.text.TextUtils;
import android.util.Log;

import java.io.BufferedOutputStream;
import java.io.BufferedReader;
import java.io.File;
import java.io.FileInputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.io.OutputStream;
import java.net.ServerSocket;
import java.net.Socket;
import java.net.URLDecoder;
import java.net.URLEncoder;
import java.util.Arrays;

/**
 * Small HTTP server run by WIFI_HTTPService: on the port of the preference prefServerPort (default
 * 8080), on every address of the device, a folder of the device's storage is answered with a page
 * listing it and a file with its bytes.
 */
public class HttpServer
{
	private static final String TAG = "HttpServer";

	private final File root;
	private final int port;
	private ServerSocket serverSocket;
	/** The thread accepting on serverSocket; stop waits for it, as it can still take a connection. */
	private Thread acceptThread;

	public HttpServer(Context context)
	{
		root = Environment.getExternalStorageDirectory();
		port = Integer.parseInt(PreferenceManager.getDefaultSharedPreferences(context)
				.getString("prefServerPort", "8080"));
	}

	/** Starts listening; a server that is already listening goes on as it is. */
	public synchronized void start()
	{
		if (serverSocket != null)
		{
			return;
		}
		final ServerSocket server;
		try
		{
			server = new ServerSocket(port);
		}
		catch (IOException e)
		{
			Log.e(TAG, "Cannot listen on port " + port, e);
			return;
		}
		serverSocket = server;
		acceptThread = new Thread(() -> {
			try
			{
				while (true)
				{
					Socket socket = server.accept();
					new Thread(() -> serve(socket), TAG).start();
				}
			}
			catch (IOException e)
			{
				// stop() closed the socket
			}
		}, TAG);
		acceptThread.start();
	}

	public synchronized void stop() throws IOException
	{
		if (serverSocket != null)
		{
			serverSocket.close();
			serverSocket = null;
			// the socket listens until the accept under way returns
			try
			{
				acceptThread.join();
			}
			catch (InterruptedException e)
			{
				Thread.currentThread().interrupt();
			}
		}
	}

	private void serve(Socket socket)
	{
		try (Socket s = socket)
		{
			BufferedReader in = new BufferedReader(new InputStreamReader(s.getInputStream(), "UTF-8"));
			// Request line, e.g. "GET /Download/a%20b.pdf HTTP/1.1"; the headers are not needed.
			String request = in.readLine();
			String line;
			while ((line = in.readLine()) != null && !line.isEmpty())
			{
			}
			String[] parts = request == null ? new String[0] : request.split(" ");
			if (parts.length < 2)
			{
				return;
			}
			String rawPath = parts[1].split("\\?")[0];
			String path;
			try
			{
				path = URLDecoder.decode(rawPath.replace("+", "%2B"), "UTF-8");
			}
			catch (IllegalArgumentException e)
			{
				return;
			}
			File file = new File(root, path).getCanonicalFile();
			OutputStream out = new BufferedOutputStream(s.getOutputStream());
			if (!file.exists() || !file.getPath().startsWith(root.getCanonicalPath()))
			{
				byte[] body = "Not found".getBytes("UTF-8");
				writeHeader(out, "404 Not Found", "text/plain; charset=utf-8", body.length);
				out.write(body);
			}
			else if (file.isDirectory())
			{
				byte[] body = listPage(file, rawPath.endsWith("/") ? rawPath : rawPath + "/").getBytes("UTF-8");
				writeHeader(out, "200 OK", "text/html; charset=utf-8", body.length);
				out.write(body);
			}
			else
			{
				writeHeader(out, "200 OK", "application/octet-stream", file.length());
				try (InputStream fileIn = new FileInputStream(file))
				{
					byte[] buffer = new byte[8192];
					int n;
					while ((n = fileIn.read(buffer)) > 0)
					{
						out.write(buffer, 0, n);
					}
				}
			}
			out.flush();
		}
		catch (IOException e)
		{
			Log.w(TAG, "Request failed", e);
		}
	}

	/** A page linking the entries of a folder, subfolders first; href is the folder's URL path. */
	private String listPage(File dir, String href) throws IOException
	{
		String title = TextUtils.htmlEncode(URLDecoder.decode(href.replace("+", "%2B"), "UTF-8"));
		StringBuilder page = new StringBuilder("<html><head><meta charset=\"utf-8\"><title>")
				.append(title).append("</title></head><body><h1>").append(title).append("</h1><ul>");
		if (!dir.equals(root.getCanonicalFile()))
		{
			page.append("<li><a href=\"..\">..</a></li>");
		}
		File[] files = dir.listFiles();
		if (files == null)
		{
			files = new File[0];
		}
		Arrays.sort(files, (a, b) -> a.isDirectory() != b.isDirectory() ? (a.isDirectory() ? -1 : 1)
				: a.getName().compareToIgnoreCase(b.getName()));
		for (File f : files)
		{
			String name = f.getName() + (f.isDirectory() ? "/" : "");
			page.append("<li><a href=\"").append(href)
					.append(URLEncoder.encode(f.getName(), "UTF-8").replace("+", "%20"))
					.append(f.isDirectory() ? "/" : "").append("\">").append(TextUtils.htmlEncode(name))
					.append("</a></li>");
		}
		return page.append("</ul></body></html>").toString();
	}

	private static void writeHeader(OutputStream out, String status, String type, long length) throws IOException
	{
		out.write(("HTTP/1.0 " + status + "\r\nContent-Type: " + type + "\r\nContent-Length: " + length
				+ "\r\nConnection: close\r\n\r\n").getBytes("UTF-8"));
	}
}
