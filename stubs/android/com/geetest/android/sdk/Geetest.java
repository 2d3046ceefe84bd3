// Stand-in for the Geetest captcha SDK's server client (2.x API). It talks to the two URLs it is
// given, which are the app's own server: checkServer() GETs the captcha URL and reads
// {success, gt, challenge}; submitPostData() POSTs the form to the validate URL and returns the
// reply body. Timeouts are reported to the GeetestListener. Both calls block.
package com.geetest.android.sdk;

import org.json.JSONException;
import org.json.JSONObject;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.io.UnsupportedEncodingException;
import java.net.HttpURLConnection;
import java.net.SocketTimeoutException;
import java.net.URL;
import java.net.URLEncoder;
import java.util.Map;

public class Geetest {

    public interface GeetestListener {
        void readContentTimeout();

        void submitPostDataTimeout();
    }

    private final String captchaUrl;
    private final String validateUrl;
    private int timeoutMillis = 10000;
    private GeetestListener listener;
    private volatile HttpURLConnection connection;

    private String gt;
    private String challenge;
    private boolean success;

    public Geetest(String captchaUrl, String validateUrl) {
        this.captchaUrl = captchaUrl;
        this.validateUrl = validateUrl;
    }

    public void setTimeout(int timeoutMillis) {
        this.timeoutMillis = timeoutMillis;
    }

    public void setGeetestListener(GeetestListener listener) {
        this.listener = listener;
    }

    /** Fetches a challenge; true when the server answered with gt and challenge. */
    public boolean checkServer() {
        try {
            HttpURLConnection conn = open(captchaUrl);
            JSONObject json = new JSONObject(readBody(conn));
            gt = json.optString("gt", null);
            challenge = json.optString("challenge", null);
            Object flag = json.opt("success");
            success = flag instanceof Boolean ? (Boolean) flag : json.optInt("success", 0) == 1;
            return gt != null && !gt.isEmpty() && challenge != null && !challenge.isEmpty();
        } catch (SocketTimeoutException e) {
            if (listener != null) {
                listener.readContentTimeout();
            }
            return false;
        } catch (IOException | JSONException e) {
            return false;
        } finally {
            connection = null;
        }
    }

    public String getGt() {
        return gt;
    }

    public String getChallenge() {
        return challenge;
    }

    public boolean getSuccess() {
        return success;
    }

    /** Posts the validation form; returns the reply body, or "" when it could not be had. */
    public String submitPostData(Map<String, String> params, String encode) {
        try {
            StringBuilder form = new StringBuilder();
            for (Map.Entry<String, String> entry : params.entrySet()) {
                if (form.length() > 0) {
                    form.append('&');
                }
                form.append(URLEncoder.encode(entry.getKey(), encode)).append('=')
                        .append(URLEncoder.encode(String.valueOf(entry.getValue()), encode));
            }
            byte[] body = form.toString().getBytes(encode);
            HttpURLConnection conn = open(validateUrl);
            conn.setRequestMethod("POST");
            conn.setDoOutput(true);
            conn.setRequestProperty("Content-Type",
                    "application/x-www-form-urlencoded; charset=" + encode);
            conn.setFixedLengthStreamingMode(body.length);
            OutputStream out = conn.getOutputStream();
            try {
                out.write(body);
            } finally {
                out.close();
            }
            return readBody(conn);
        } catch (SocketTimeoutException e) {
            if (listener != null) {
                listener.submitPostDataTimeout();
            }
            return "";
        } catch (UnsupportedEncodingException e) {
            return "";
        } catch (IOException e) {
            return "";
        } finally {
            connection = null;
        }
    }

    /** Aborts a checkServer() or submitPostData() in progress. */
    public void cancelReadConnection() {
        HttpURLConnection conn = connection;
        if (conn != null) {
            conn.disconnect();
        }
    }

    private HttpURLConnection open(String url) throws IOException {
        HttpURLConnection conn = (HttpURLConnection) new URL(url).openConnection();
        conn.setConnectTimeout(timeoutMillis);
        conn.setReadTimeout(timeoutMillis);
        connection = conn;
        return conn;
    }

    private static String readBody(HttpURLConnection conn) throws IOException {
        InputStream in = conn.getResponseCode() >= 400 ? conn.getErrorStream()
                : conn.getInputStream();
        if (in == null) {
            return "";
        }
        try {
            ByteArrayOutputStream out = new ByteArrayOutputStream();
            byte[] buffer = new byte[4096];
            int n;
            while ((n = in.read(buffer)) != -1) {
                out.write(buffer, 0, n);
            }
            return out.toString("UTF-8");
        } finally {
            in.close();
            conn.disconnect();
        }
    }
}
