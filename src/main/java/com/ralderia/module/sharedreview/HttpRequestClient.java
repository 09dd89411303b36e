/*
 * Sends blocking HTTP GET, DELETE, POST and PUT requests through the Apache HttpClient API and
 * returns each response body as a string. Every call builds a new DefaultHttpClient from the
 * shared params, with https routed through ReviewSocketFactory. Each call shuts that client's
 * connection manager down in finally, so no connection outlives a call. A non-200 status or any
 * exception yields the empty string, so an empty result covers both an empty body and a failure.
 */
package com.ralderia.module.sharedreview;

import java.util.ArrayList;

import org.apache.http.HttpEntity;
import org.apache.http.HttpResponse;
import org.apache.http.NameValuePair;
import org.apache.http.client.entity.UrlEncodedFormEntity;
import org.apache.http.client.methods.HttpDelete;
import org.apache.http.client.methods.HttpGet;
import org.apache.http.client.methods.HttpPost;
import org.apache.http.client.methods.HttpPut;
import org.apache.http.conn.scheme.Scheme;
import org.apache.http.entity.StringEntity;
import org.apache.http.impl.client.DefaultHttpClient;
import org.apache.http.params.BasicHttpParams;
import org.apache.http.params.HttpConnectionParams;
import org.apache.http.params.HttpParams;
import org.apache.http.util.EntityUtils;

public class HttpRequestClient {
	/**
	 * Shared by every request but filled only in the constructor, so changing the timeout fields
	 * afterwards does not reach params.
	 */
	HttpParams params;
	/**
	 * Connection timeout in milliseconds (25 s); socketTimeout is the read timeout in milliseconds
	 * (15 s).
	 */
	int connectTimeout = 25000;
	int socketTimeout = 15000;
	
	public HttpRequestClient() {
		this.params = new BasicHttpParams();
		HttpConnectionParams.setConnectionTimeout(params,connectTimeout);
		HttpConnectionParams.setSoTimeout(params, socketTimeout);
	}
	
	/** A client with the shared params, whose https goes through ReviewSocketFactory. */
	private DefaultHttpClient client() {
		DefaultHttpClient client = new DefaultHttpClient(params);
		// Port 443 is the port used for https URLs that name no port.
		client.getConnectionManager().getSchemeRegistry().register(new Scheme("https", 443, new ReviewSocketFactory()));
		return client;
	}

	public String get(String url, String nameValuePair) {
		String result = "";
		DefaultHttpClient client = null;
		try {
            if (nameValuePair != null) {
                url += nameValuePair;
            }

			// An unparsable URL throws here, before client is built, which is why finally checks
			// client for null.
			HttpGet request = new HttpGet(url);

			client = client();
			//get the Response
			HttpResponse response = client.execute(request);

			//get the return Status
			int status = response.getStatusLine().getStatusCode();
            // Only exactly 200 counts as success; a 201 or 204 also leaves result empty.
            if(status == 200) {
                //get the result
                HttpEntity entity = response.getEntity();
                result = EntityUtils.toString(entity);
            }
		} catch(Exception e) {
			e.printStackTrace();
		} finally {
			if (client != null) client.getConnectionManager().shutdown();
		}
		return result;
	}


    public String delete(String url, ArrayList<NameValuePair> nameValuePairs) {
        String result = "";
        DefaultHttpClient client = null;
        try {
            // The pairs become a form-encoded query string; for example (id, 7) and (u, "a b")
            // give "id=7&u=a+b", so the request goes to url + "?id=7&u=a+b".
            String queryString = EntityUtils.toString(new UrlEncodedFormEntity(nameValuePairs,"UTF-8"));
            HttpDelete request = new HttpDelete(url+"?"+queryString);
            request.setHeader("Content-Type", "application/json");
            client = client();
            //get the Response
            HttpResponse response = client.execute(request);

            //get the return Status
            int status = response.getStatusLine().getStatusCode();
            if(status == 200) {
                //get the result
                HttpEntity entity = response.getEntity();
                result = EntityUtils.toString(entity);
            }
        } catch(Exception e) {
            e.printStackTrace();
        } finally {
            if (client != null) client.getConnectionManager().shutdown();
        }
        return result;
    }
	
	public String post(String url, ArrayList<NameValuePair> nameValuePairs, String body) {
		String result = "";
		DefaultHttpClient client = null;
		try {
			HttpPost request = null;
            // Four cases: pairs alone are sent as a form-encoded body; body alone is sent as a
            // UTF-8 string entity; with both, the pairs go in the query string and the string in
            // the body; with neither, an empty POST is sent.
            if (nameValuePairs != null && body == null) {
                request = new HttpPost(url);
                request.setEntity(new UrlEncodedFormEntity(nameValuePairs,"UTF-8"));
            }
            else if (nameValuePairs == null && body != null) {
                request = new HttpPost(url);
                request.setEntity(new StringEntity(body,"UTF-8"));
            }
            else if (nameValuePairs != null && body != null) {
                String queryString = EntityUtils.toString(new UrlEncodedFormEntity(nameValuePairs,"UTF-8"));
                request = new HttpPost(url+"?"+queryString);
                request.setEntity(new StringEntity(body,"UTF-8"));
            }
            else if (nameValuePairs == null && body == null){
                request = new HttpPost(url);
            }
            // The header is set the same way after every branch, whichever entity was chosen.
            request.setHeader("Content-Type", "application/json");
            client = client();
            //get the Response
            HttpResponse response = client.execute(request);

            //get the return Status
            int status = response.getStatusLine().getStatusCode();
            if(status == 200) {
                //get the result
                HttpEntity entity = response.getEntity();
                result = EntityUtils.toString(entity);
            }
		} catch(Exception e) {
			e.printStackTrace();
		} finally {
			if (client != null) client.getConnectionManager().shutdown();
		}
		return result;
	}
	
	public String put(String url, ArrayList<NameValuePair> nameValuePairs, String body) {
		String result = "";
		DefaultHttpClient client = null;
		try {
			// put always builds a query string from the pairs and sends body as a UTF-8 entity,
			// the same layout as post's both-present case.
			String queryString = EntityUtils.toString(new UrlEncodedFormEntity(nameValuePairs,"UTF-8"));
			HttpPut request = new HttpPut(url+"?"+queryString);
			request.setEntity(new StringEntity(body,"UTF-8"));
			request.setHeader("Content-Type", "application/json");
			client = client();
			//get the Response
			HttpResponse response = client.execute(request);
			
			//get the return Status
			int status = response.getStatusLine().getStatusCode();
			if(status == 200) {
				//get the result
				HttpEntity entity = response.getEntity();
				result = EntityUtils.toString(entity);
			}
		} catch(Exception e) {
			e.printStackTrace();
		} finally {
			if (client != null) client.getConnectionManager().shutdown();
		}
		return result;
	}
}
