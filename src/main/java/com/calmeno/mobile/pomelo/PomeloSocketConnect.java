/*
 * Runs one chat session per instance, and the constructor starts it. A background thread asks the
 * gate for host and port, opens the socket, sends the enter command, then reads lines until the
 * stream ends or fails. It then closes the socket and schedules another attempt on the main-thread
 * handler. The closed flag, set only by close(), stops retries and silences callbacks. The socket
 * field is shared between the reader thread and close().
 */
package com.calmeno.mobile.pomelo;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;

import com.calmeno.mobile.app.MainApplication;
import com.calmeno.mobile.callback.IChatMessageCallBack;
import com.calmeno.mobile.callback.ImplPomeloConnect;
import com.calmeno.mobile.http.URLHelper;

import org.json.JSONException;
import org.json.JSONObject;

import java.io.BufferedReader;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.Socket;
import java.net.URL;

/**
 * 聊天室连接: asks the chat gate (c=chat&a=gate) for the chat server, enters room cid over a
 * socket of line-delimited JSON and hands each pushed message to the callback on the main thread:
 * 0 a message, 2 entered the room, 3 connecting (again after a lost connection).
 */
public class PomeloSocketConnect implements ImplPomeloConnect {
    /**
     * Pause before each new connection attempt after the read loop stops for any reason.
     */
    private static final int RETRY_MS = 3000;
    private final String cid;
    private final IChatMessageCallBack callBack;
    /**
     * Bound to the main looper, so callbacks and retries run on the UI thread.
     */
    private final Handler handler = new Handler(Looper.getMainLooper());
    /**
     * Written by the reader thread and read by close(). It is volatile so close() sees the newest
     * socket.
     */
    private volatile Socket socket;
    private volatile boolean closed;
    /** "connecting" (3) is reported once until the room is entered again. */
    private volatile boolean connecting;

    public PomeloSocketConnect(String cid, IChatMessageCallBack callBack, Context context) {
        this.cid = cid;
        this.callBack = callBack;
        // Connecting starts immediately, so a new instance is already connecting when the
        // constructor returns.
        firstConnect();
    }

    /** True until close(): the room is entered, or the connection is being (re)made. */
    public boolean isConnect() {
        return !closed;
    }

    @Override
    public void firstConnect() {
        // Repeated retries while still not entered do not report state 3 again.
        if (!connecting) {
            connecting = true;
            post(3, null);
        }
        new Thread(new Runnable() {
            @Override
            public void run() {
                try {
                    // Any failure here, such as a network error or missing JSON fields, is caught
                    // below and leads to a retry.
                    JSONObject gate = new JSONObject(read(URLHelper.url + "index.php?m=api&c=chat&a=gate")).getJSONObject("data");
                    socket = new Socket(gate.getString("host"), gate.getInt("port"));
                    // close() may have run while the socket was opening, so the new socket would
                    // otherwise stay open unseen.
                    if (closed) {
                        socket.close();
                        return;
                    }
                    String uid = MainApplication.getInstance().getUid();
                    // A non-numeric uid throws NumberFormatException, which is caught as a
                    // RuntimeException and triggers a retry.
                    loginConnect("enter", uid == null ? 0 : Integer.parseInt(uid));
                    BufferedReader in = new BufferedReader(new InputStreamReader(socket.getInputStream(), "UTF-8"));
                    // Each line must be one JSON object; one malformed line ends the loop and
                    // forces a reconnect.
                    for (String line; (line = in.readLine()) != null; ) {
                        JSONObject m = new JSONObject(line);
                        // Only the entered reply clears connecting, so the next lost connection
                        // reports state 3 again.
                        if ("entered".equals(m.optString("cmd"))) {
                            connecting = false;
                            post(2, line);
                        } else if (m.has("msg_type")) {
                            post(0, line);
                        }
                    }
                } catch (IOException | JSONException | RuntimeException e) {
                    // After close() the socket is closed under the reader, so the resulting error
                    // is expected and not printed.
                    if (!closed) {
                        e.printStackTrace();
                    }
                }
                // Copied to a local because close() can run at the same time.
                Socket s = socket;
                if (s != null) {
                    try {
                        s.close();
                    } catch (IOException e) {
                        e.printStackTrace();
                    }
                }
                // Every end of the loop, normal or failed, leads here. reConnect itself does
                // nothing once closed.
                reConnect();
            }
        }, "chat-" + cid).start();
    }

    /** Enters room cid as uid (0 = guest). */
    @Override
    public void loginConnect(String type, int uid) {
        try {
            // Guests send an empty uid rather than "0".
            JSONObject m = new JSONObject().put("cmd", type).put("rid", cid).put("uid", uid == 0 ? "" : uid + "");
            // Write errors are only printed; a dead socket is then noticed by the reader, which
            // reconnects.
            OutputStream out = socket.getOutputStream();
            out.write((m + "\n").getBytes("UTF-8"));
            out.flush();
        } catch (IOException | JSONException e) {
            e.printStackTrace();
        }
    }

    /** Connects again after a pause, unless closed. */
    @Override
    public void reConnect() {
        if (!closed) {
            handler.postDelayed(new Runnable() {
                @Override
                public void run() {
                    // Checked again because close() may run during the delay.
                    if (!closed) {
                        firstConnect();
                    }
                }
            }, RETRY_MS);
        }
    }

    @Override
    public void close() {
        closed = true;
        // Removes pending retries and undelivered messages. Anything posted later is still dropped
        // by the closed check in post().
        handler.removeCallbacksAndMessages(null);
        try {
            if (socket != null) {
                socket.close();
            }
        } catch (IOException e) {
            e.printStackTrace();
        }
    }

    private void post(final int type, final String msg) {
        handler.post(new Runnable() {
            @Override
            public void run() {
                // Delivery is skipped if close() ran after the message was queued.
                if (!closed) {
                    callBack.chatMessage(type, msg);
                }
            }
        });
    }

    private static String read(String url) throws IOException {
        HttpURLConnection c = (HttpURLConnection) new URL(url).openConnection();
        try (InputStream in = c.getInputStream()) {
            StringBuilder sb = new StringBuilder();
            byte[] buf = new byte[4096];
            // Reads the whole body, decoding each chunk as UTF-8 on its own.
            for (int n; (n = in.read(buf)) > 0; ) {
                sb.append(new String(buf, 0, n, "UTF-8"));
            }
            return sb.toString();
        } finally {
            c.disconnect();
        }
    }
}
