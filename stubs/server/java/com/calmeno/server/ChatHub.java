// Replacement for the app's chat server (stubs/server): rooms of line-delimited JSON sockets.
package com.calmeno.server;

import com.google.gson.JsonObject;
import com.google.gson.JsonParser;

import java.io.BufferedReader;
import java.io.IOException;
import java.io.InputStreamReader;
import java.io.OutputStream;
import java.net.InetAddress;
import java.net.ServerSocket;
import java.net.Socket;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.List;
import java.util.Set;
import java.util.concurrent.CopyOnWriteArraySet;

/**
 * TCP on 127.0.0.1, one JSON object per line (UTF-8). A client sends {"cmd":"enter","rid":"<cid>","uid":"<uid>"}
 * to join a room (it gets back {"cmd":"entered","rid":..,"viewers":n}) and {"cmd":"leave"} or closes the
 * socket to leave. broadcast(rid, msg) writes msg to every client in the room.
 */
public final class ChatHub {
    final class Client implements Runnable {
        final Socket socket;
        volatile String rid, uid;

        Client(Socket socket) { this.socket = socket; }

        public void run() {
            try (BufferedReader in = new BufferedReader(new InputStreamReader(socket.getInputStream(), StandardCharsets.UTF_8))) {
                for (String line; (line = in.readLine()) != null; ) {
                    if (line.trim().isEmpty()) continue;
                    JsonObject m;
                    try {
                        m = JsonParser.parseString(line).getAsJsonObject();
                    } catch (RuntimeException e) {
                        continue;
                    }
                    String cmd = Json.str(m, "cmd", "");
                    if (cmd.equals("enter")) {
                        rid = Json.str(m, "rid");
                        uid = Json.str(m, "uid", "");
                        send(Json.obj("cmd", "entered", "rid", rid, "viewers", viewers(rid)));
                    } else if (cmd.equals("leave")) {
                        rid = null;
                    }
                }
            } catch (IOException ignored) {
                // closed
            } finally {
                close();
            }
        }

        synchronized void send(JsonObject m) {
            try {
                OutputStream out = socket.getOutputStream();
                out.write((m.toString() + "\n").getBytes(StandardCharsets.UTF_8));
                out.flush();
            } catch (IOException e) {
                close();
            }
        }

        void close() {
            clients.remove(this);
            try {
                socket.close();
            } catch (IOException ignored) {
            }
        }
    }

    private final ServerSocket server;
    private final Set<Client> clients = new CopyOnWriteArraySet<>();

    ChatHub() throws IOException {
        server = new ServerSocket(0, 50, InetAddress.getByName("127.0.0.1"));
        daemon(() -> {
            while (!server.isClosed()) {
                try {
                    Client c = new Client(server.accept());
                    clients.add(c);
                    daemon(c, "chat-client");
                } catch (IOException e) {
                    if (server.isClosed()) return;
                }
            }
        }, "chat-accept");
    }

    private static void daemon(Runnable r, String name) {
        Thread t = new Thread(r, name);
        t.setDaemon(true);
        t.start();
    }

    public int port() { return server.getLocalPort(); }

    /** Writes message as one line to every client in room rid (the sender included). */
    public void broadcast(String rid, JsonObject message) {
        for (Client c : clients) if (rid != null && rid.equals(c.rid)) c.send(message);
    }

    /** Clients currently in room rid. */
    public int viewers(String rid) {
        int n = 0;
        for (Client c : clients) if (rid != null && rid.equals(c.rid)) n++;
        return n;
    }

    /** uids (as sent on enter, "" for guests) of the clients in room rid. */
    public List<String> members(String rid) {
        List<String> out = new ArrayList<>();
        for (Client c : clients) if (rid != null && rid.equals(c.rid)) out.add(c.uid);
        return out;
    }

    void stop() {
        try {
            server.close();
        } catch (IOException ignored) {
        }
        for (Client c : clients) c.close();
    }
}
