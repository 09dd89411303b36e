/*
 * Performs the first OAuth step. It signs a consumer query with the session's key and secret,
 * fetches a request token, and stores the token and its secret on the session. It then posts a
 * status to session.authHandler: 0 on success, 8 on any failure.
 */
package com.ralderia.home.cloud.auth;

import android.os.Message;

import org.json.JSONObject;
import org.json.JSONTokener;

import com.ralderia.home.cloud.net.HttpClient;
import com.ralderia.home.cloud.net.OAuthSigner;

class RequestTokenTask implements Runnable
{
    final KuaiPanCloud session;
    private int status;

    RequestTokenTask(KuaiPanCloud pSession)
    {
        session = pSession;
        // -1 is only a starting value, because every path below sets status to 0 or 8 before it is
        // sent.
        status = -1;
    }

    @Override
    public void run()
    {
        @SuppressWarnings("unused")
        OAuthSigner oas = new OAuthSigner();
        String str = "https://openapi.kuaipan.cn/open/requestToken?" + OAuthSigner.buildConsumerQuery("https://openapi.kuaipan.cn/open/requestToken", session.consumerKey, session.consumerSecret);
        // A null response counts as failure and gives status 8 without any parsing.
        String ret = HttpClient.getString(str);
        if (ret != null)
        {
            try
            {
                // The cast throws if the reply is not a JSON object, and getString throws if a key
                // is missing; both are caught below as status 8.
                JSONObject jObject = (JSONObject) (new JSONTokener(ret)).nextValue();
                session.requestToken = jObject.getString("oauth_token");
                session.requestTokenSecret = jObject.getString("oauth_token_secret");
                status = 0;
            }
            catch (Exception e)
            {
            	e.printStackTrace();
                status = 8;
            }
        }
        else
        {
            status = 8;
        }
        Message msg = new Message();
        msg.what = status;
        // Both token fields are set before the message is sent, so AuthPageHandler can read them
        // when it gets status 0.
        session.authHandler.sendMessage(msg);
    }
}
