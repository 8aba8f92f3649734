/*
 * Plays a second user of the app from the test: logIn opens its own XMPP session and records who
 * sends it messages, and fetch and send talk to the back end's message API through post. That API
 * takes form-encoded parameters and answers JSON. Messages travel as base64 of a {"data": …}
 * object, and send builds them the same way fetch unpacks them. A successful send is followed by a
 * chat message "POST" to the receiver's jid. Names and passwords come from the back end's
 * campusUsers rows. logIn must come first, and close ends the XMPP session.
 */
package com.mx.torvazo.hb.testing;

import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;

import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.Proxy;
import java.net.URL;
import java.net.URLEncoder;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.Base64;
import java.util.List;
import java.util.Map;

import org.jivesoftware.smack.Chat;
import org.jivesoftware.smack.ConnectionConfiguration;
import org.jivesoftware.smack.XMPPConnection;
import org.jivesoftware.smack.XMPPException;
import org.jivesoftware.smack.filter.PacketTypeFilter;
import org.jivesoftware.smack.packet.Message;

/**
 * The other user of a conversation, played by the test as another phone would: its own XMPP session on the
 * stand-in (it hears the doorbells the app rings) and the message server's HTTP API (it reads what was sent to it
 * and sends its own messages, ringing the app after each).
 */
public final class Peer implements AutoCloseable {

    /**
     * The XMPP server to connect to, and also the domain appended to receivers' jids in send; rang
     * looks only at the part before "@".
     */
    private static final String HOST = "im.amis-server.example";

    private final String user;
    /**
     * Created with the Peer but connected only in logIn, so a Peer is usable only as logIn returns
     * it.
     */
    private final XMPPConnection connection = new XMPPConnection(new ConnectionConfiguration(HOST, 5222));
    /**
     * Sender jids of every Message packet since the listener was added, appended on Smack's
     * thread; every read and write synchronizes on the list, and it is never cleared, so rang
     * covers the whole session.
     */
    private final List<String> rings = new ArrayList<>();

    private Peer(String user) {
        this.user = user;
    }

    /** Logs the user in (with the stored password) and listens for its doorbells. */
    public static Peer logIn(String user) {
        // Starts the back end and XMPP server (and writes the hosts mapping) before the connect
        // below needs them.
        Server.get();
        Peer peer = new Peer(user);
        try {
            peer.connection.connect();
            // The row's passwordMd5 value is sent as the password as it is stored; a user missing
            // from campusUsers throws IllegalArgumentException here, after the connect.
            peer.connection.login(user, row(user).get("passwordMd5").getAsString());
        } catch (XMPPException e) {
            throw new IllegalStateException(e);
        }
        // Added after login, so messages that arrived before this point are not recorded.
        peer.connection.addPacketListener(packet -> {
            synchronized (peer.rings) {
                peer.rings.add(packet.getFrom());
            }
        }, new PacketTypeFilter(Message.class));
        return peer;
    }

    /** Whether a doorbell came from the user (or "#group") whose jid starts with from. */
    public boolean rang(String from) {
        synchronized (rings) {
            // Matches the prefix plus "@": rang("ab") is true for "ab@…" but not for "abc@…".
            return rings.stream().anyMatch(jid -> jid.startsWith(from + "@"));
        }
    }

    /** The messages handed to this user now (q=get, or q=getpa for its groups), each its "data" object. */
    public List<JsonObject> fetch(boolean groups) {
        // The answer must hold a "data" array; each row's "data" string is base64 of UTF-8 JSON
        // whose inner "data" object is the message, the shape send builds.
        JsonObject answer = post(groups ? "getpa" : "get", Map.of("uid", user));
        List<JsonObject> messages = new ArrayList<>();
        for (JsonElement row : answer.getAsJsonArray("data")) {
            String data = new String(Base64.getDecoder().decode(row.getAsJsonObject().get("data").getAsString()),
                    StandardCharsets.UTF_8);
            messages.add(JsonParser.parseString(data).getAsJsonObject().getAsJsonObject("data"));
        }
        return messages;
    }

    /** Sends a text (message type 1) to a user, or to "#" + a group, and rings it as the app does. */
    public void send(String to, String text) {
        JsonObject data = new JsonObject();
        data.addProperty("messageType", 1);
        data.addProperty("textContent", text);
        // A "#" receiver is a group: send("#g1", "hi") sets level 3 and is posted with q=addpa,
        // while a plain user gets level 2 and q=add.
        data.addProperty("level", to.startsWith("#") ? 3 : 2);
        send(to, data);
    }

    /** Sends a message (its "data": messageType, textContent, imgContent, level...) and rings the receiver. */
    public void send(String to, JsonObject data) {
        // Writes into the caller's object, overwriting any fromJID, fromName or toJID it already
        // had.
        data.addProperty("fromJID", user);
        data.addProperty("fromName", row(user).get("truename").getAsString());
        data.addProperty("toJID", to);
        JsonObject message = new JsonObject();
        message.add("data", data);
        // {"data":{…}} is turned into UTF-8 bytes and then base64; post URL-encodes it again as
        // the form value.
        String encoded = Base64.getEncoder().encodeToString(message.toString().getBytes(StandardCharsets.UTF_8));
        JsonObject answer = post(to.startsWith("#") ? "addpa" : "add", Map.of("from", user, "to", to, "data", encoded));
        // The ring below happens only when ret is the string "true", so a refused message never
        // rings the receiver; anything else throws with the whole answer.
        if (!"true".equals(answer.get("ret").getAsString())) {
            throw new IllegalStateException("not sent: " + answer);
        }
        // A new chat per send, with no listener; the body "POST" is the ring itself, and a group
        // jid keeps its "#".
        Chat chat = connection.getChatManager().createChat(to + "@" + HOST, null);
        try {
            chat.sendMessage("POST");
        } catch (XMPPException e) {
            throw new IllegalStateException(e);
        }
    }

    /** The user's stored row (campusUsers). */
    private static JsonObject row(String user) {
        // Scans the whole table on each call; Session.read answers a deep copy, so nothing read
        // here can change the back end's state.
        for (JsonElement row : Session.read("campusUsers").getAsJsonArray()) {
            if (row.getAsJsonObject().get("username").getAsString().equals(user)) {
                return row.getAsJsonObject();
            }
        }
        throw new IllegalArgumentException(user);
    }

    /** Keeps a notice's page on the server (as the app does before sending a notice to "#" + to); answers its url. */
    public String noticePage(String to, String title, String text) {
        JsonObject data = new JsonObject();
        data.addProperty("meaasgeTitle", title);
        data.addProperty("fromName", row(user).get("truename").getAsString());
        data.addProperty("textContent", text);
        JsonObject content = new JsonObject();
        content.add("data", data);
        // Unlike q=add, the content goes as plain JSON, not base64; the leading "/" makes post use
        // the path as it is. The answer's "url" is returned.
        return post("/get_messageadd.action", Map.of("from", user, "to", to, "content", content.toString())).get("url").getAsString();
    }

    private static JsonObject post(String q, Map<String, String> params) {
        try {
            // A q beginning with "/" is appended to the server url as a path; anything else
            // becomes /api/message?q=q. NO_PROXY bypasses the selector that Server installs.
            HttpURLConnection http = (HttpURLConnection) new URL(Server.get().url() + (q.startsWith("/") ? q : "/api/message?q=" + q))
                    .openConnection(Proxy.NO_PROXY);
            http.setRequestMethod("POST");
            http.setDoOutput(true);
            http.setRequestProperty("Content-Type", "application/x-www-form-urlencoded");
            StringBuilder body = new StringBuilder();
            for (Map.Entry<String, String> param : params.entrySet()) {
                // Builds key=value pairs joined by "&": keys are not escaped, values are
                // URL-encoded as UTF-8, e.g. {"uid":"u1"} gives "uid=u1"; Map.of order varies,
                // which a form does not care about.
                body.append(body.length() == 0 ? "" : "&").append(param.getKey()).append('=')
                        .append(URLEncoder.encode(param.getValue(), StandardCharsets.UTF_8));
            }
            try (OutputStream out = http.getOutputStream()) {
                out.write(body.toString().getBytes(StandardCharsets.UTF_8));
            }
            // An HTTP error status makes getInputStream throw, which is rethrown unchecked; a body
            // that is not a JSON object throws too.
            try (InputStream in = http.getInputStream()) {
                return JsonParser.parseString(new String(in.readAllBytes(), StandardCharsets.UTF_8)).getAsJsonObject();
            }
        } catch (IOException e) {
            throw new IllegalStateException(e);
        }
    }

    @Override
    public void close() {
        // Only disconnects; rings keeps what it heard.
        connection.disconnect();
    }

    /** The texts among messages. */
    public static List<String> texts(List<JsonObject> messages) {
        List<String> texts = new ArrayList<>();
        for (JsonObject message : messages) {
            // A message without textContent makes get return null, and this line throws.
            texts.add(message.get("textContent").getAsString());
        }
        return texts;
    }
}
