// Stand-in for the old app's XMPP (IM) server, written for this project: a small XMPP server on this machine for
// Smack 3.x clients. It serves every domain the code names (the old app names three hosts), binds to one loopback
// address on the code's port 5222, and checks accounts against the back end's stored old-app users ("campusUsers":
// "username" and "passwordMd5", the upper-case MD5 that the app sends as its XMPP password).
// Served embeddable servers did not fit: Apache Vysper 0.7 demands STARTTLS, serves one domain and binds all
// interfaces.
package standin.server;

import com.google.gson.JsonElement;
import com.google.gson.JsonObject;

import java.io.IOException;
import java.io.InputStreamReader;
import java.io.OutputStream;
import java.io.UncheckedIOException;
import java.net.BindException;
import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.net.ServerSocket;
import java.net.Socket;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.Base64;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.Random;
import java.util.concurrent.CopyOnWriteArrayList;

import org.xmlpull.mxp1.MXParser;
import org.xmlpull.v1.XmlPullParser;
import org.xmlpull.v1.XmlPullParserException;

/**
 * What it does: SASL PLAIN log-in, resource binding and session, an empty roster, XMPP ping (XEP-0199) and
 * in-band registration (XEP-0077, adding an old-app user) answered by the server; messages, presences and iqs
 * addressed to a user go to that user's connected sessions (by the name before "@", whatever the domain).
 * No TLS or compression is offered. Messages to a user who is not connected are dropped: the app fetches its
 * messages over HTTP and uses XMPP only to ring. A message to "#" + a group or service account rings its members.
 */
public final class XmppServer {

    /** The port of every XMPP host the code names. */
    public static final int PORT = 5222;
    /** The XMPP hosts the code names (LoginActivity, RegistAccout, StudyApplication.HOST). */
    public static final String[] HOSTS = {"im-server.example", "chat.service.example", "im.amis-server.example"};

    private static final String SASL = "urn:ietf:params:xml:ns:xmpp-sasl";

    private final JsonObject state;
    private final ServerSocket serverSocket;
    private final List<Session> sessions = new CopyOnWriteArrayList<>();
    private final java.util.concurrent.atomic.AtomicInteger pings = new java.util.concurrent.atomic.AtomicInteger();

    private XmppServer(JsonObject state, ServerSocket serverSocket) {
        this.state = state;
        this.serverSocket = serverSocket;
        Thread accept = new Thread(this::accept, "xmpp-server");
        accept.setDaemon(true);
        accept.start();
    }

    /** Starts the server on a free loopback address (127.x.y.z) at {@link #PORT}, on the back end's users. */
    public static XmppServer start(BackEnd backEnd) {
        Random random = new Random();
        for (int tries = 0; ; tries++) {
            byte[] address = {127, (byte) (1 + random.nextInt(254)), (byte) random.nextInt(256), (byte) (1 + random.nextInt(254))};
            try {
                ServerSocket socket = new ServerSocket();
                try {
                    socket.bind(new InetSocketAddress(InetAddress.getByAddress(address), PORT));
                } catch (BindException e) {
                    socket.close();
                    if (tries < 20) {
                        continue;
                    }
                    throw e;
                }
                return new XmppServer(backEnd.state(), socket);
            } catch (IOException e) {
                throw new UncheckedIOException(e);
            }
        }
    }

    /** The loopback address it listens on: the code's XMPP hosts are to resolve to it. */
    public String address() {
        return serverSocket.getInetAddress().getHostAddress();
    }

    /** Lines for a hosts file (jdk.net.hosts.file) that send the code's XMPP hosts here. */
    public String hostsLines() {
        return address() + " " + String.join(" ", HOSTS) + "\n";
    }

    /** How many pings (XEP-0199) it has answered. */
    public int pings() {
        return pings.get();
    }

    public void stop() {
        try {
            serverSocket.close();
        } catch (IOException e) {
            // closing anyway
        }
        for (Session session : sessions) {
            session.close();
        }
    }

    private void accept() {
        while (!serverSocket.isClosed()) {
            try {
                Socket socket = serverSocket.accept();
                Session session = new Session(socket);
                Thread thread = new Thread(session::run, "xmpp-session");
                thread.setDaemon(true);
                thread.start();
            } catch (IOException e) {
                return;
            }
        }
    }

    /** The stored user of that name, or null. */
    private JsonObject user(String name) {
        synchronized (state) {
            if (state.has("campusUsers")) {
                for (JsonElement row : state.getAsJsonArray("campusUsers")) {
                    if (Store.text(row.getAsJsonObject(), "username").equals(name)) {
                        return row.getAsJsonObject();
                    }
                }
            }
            return null;
        }
    }

    private static String local(String jid) {
        int at = jid.indexOf('@');
        int slash = jid.indexOf('/');
        return at >= 0 ? jid.substring(0, at) : slash >= 0 ? jid.substring(0, slash) : jid;
    }

    private static String escape(String text) {
        return text.replace("&", "&amp;").replace("<", "&lt;").replace(">", "&gt;").replace("\"", "&quot;");
    }

    /** One element as read: name, namespace, attributes, text and children. */
    private static final class Element {
        final String name;
        final String namespace;
        final Map<String, String> attributes = new LinkedHashMap<>();
        final List<Element> children = new ArrayList<>();
        final StringBuilder text = new StringBuilder();

        Element(XmlPullParser parser) {
            name = parser.getName();
            namespace = parser.getNamespace();
            for (int i = 0; i < parser.getAttributeCount(); i++) {
                String prefix = parser.getAttributePrefix(i);
                attributes.put(prefix == null ? parser.getAttributeName(i) : prefix + ":" + parser.getAttributeName(i),
                        parser.getAttributeValue(i));
            }
        }

        String attribute(String key) {
            String value = attributes.get(key);
            return value == null ? "" : value;
        }

        Element child(String childName) {
            for (Element child : children) {
                if (child.name.equals(childName)) {
                    return child;
                }
            }
            return null;
        }

        /** The element as XML, its namespace declared when it differs from the parent's. */
        void write(StringBuilder out, String parentNamespace) {
            out.append('<').append(name);
            if (!namespace.isEmpty() && !namespace.equals(parentNamespace)) {
                out.append(" xmlns=\"").append(escape(namespace)).append('"');
            }
            for (Map.Entry<String, String> attribute : attributes.entrySet()) {
                out.append(' ').append(attribute.getKey()).append("=\"").append(escape(attribute.getValue())).append('"');
            }
            out.append('>').append(escape(text.toString()));
            for (Element child : children) {
                child.write(out, namespace);
            }
            out.append("</").append(name).append('>');
        }

        static Element read(XmlPullParser parser) throws XmlPullParserException, IOException {
            Element element = new Element(parser);
            while (true) {
                int event = parser.next();
                if (event == XmlPullParser.START_TAG) {
                    element.children.add(read(parser));
                } else if (event == XmlPullParser.TEXT) {
                    element.text.append(parser.getText());
                } else if (event == XmlPullParser.END_TAG || event == XmlPullParser.END_DOCUMENT) {
                    return element;
                }
            }
        }
    }

    /** One client connection. */
    private final class Session {
        private final Socket socket;
        private OutputStream out;
        private String domain = HOSTS[0];
        private String user;
        private String jid;
        private int streams;

        Session(Socket socket) {
            this.socket = socket;
        }

        void run() {
            try {
                out = socket.getOutputStream();
                XmlPullParser parser = new MXParser();
                parser.setFeature(XmlPullParser.FEATURE_PROCESS_NAMESPACES, true);
                parser.setInput(new InputStreamReader(socket.getInputStream(), StandardCharsets.UTF_8));
                for (int event = parser.getEventType(); event != XmlPullParser.END_DOCUMENT; event = parser.next()) {
                    if (event == XmlPullParser.START_TAG && parser.getName().equals("stream")) {
                        String to = parser.getAttributeValue(null, "to");
                        domain = to == null || to.isEmpty() ? domain : to;
                        openStream();
                    } else if (event == XmlPullParser.START_TAG) {
                        handle(Element.read(parser));
                    } else if (event == XmlPullParser.END_TAG && parser.getName().equals("stream")) {
                        send("</stream:stream>");
                        break;
                    }
                }
            } catch (IOException | XmlPullParserException | RuntimeException e) {
                // the client went away
            } finally {
                close();
            }
        }

        void close() {
            sessions.remove(this);
            try {
                socket.close();
            } catch (IOException e) {
                // closed
            }
        }

        synchronized void send(String xml) throws IOException {
            out.write(xml.getBytes(StandardCharsets.UTF_8));
            out.flush();
        }

        private void openStream() throws IOException {
            streams++;
            send("<?xml version='1.0' encoding='UTF-8'?><stream:stream xmlns=\"jabber:client\""
                    + " xmlns:stream=\"http://etherx.jabber.org/streams\" from=\"" + escape(domain) + "\" id=\""
                    + Integer.toHexString(System.identityHashCode(this)) + streams + "\" version=\"1.0\">"
                    + (user == null
                    ? "<stream:features><mechanisms xmlns=\"" + SASL + "\"><mechanism>PLAIN</mechanism></mechanisms>"
                    + "<register xmlns=\"http://jabber.org/features/iq-register\"/></stream:features>"
                    : "<stream:features><bind xmlns=\"urn:ietf:params:xml:ns:xmpp-bind\"/>"
                    + "<session xmlns=\"urn:ietf:params:xml:ns:xmpp-session\"/></stream:features>"));
        }

        private void handle(Element stanza) throws IOException {
            if (stanza.name.equals("auth") && SASL.equals(stanza.namespace)) {
                authenticate(stanza);
            } else if (stanza.name.equals("iq")) {
                iq(stanza);
            } else if ((stanza.name.equals("message") || stanza.name.equals("presence")) && jid != null
                    && !stanza.attribute("to").isEmpty()) {
                route(stanza);
            }
        }

        /** SASL PLAIN: [authzid] NUL authcid NUL password, checked against the stored users. */
        private void authenticate(Element auth) throws IOException {
            String[] parts = new String[0];
            try {
                parts = new String(Base64.getDecoder().decode(auth.text.toString().trim()), StandardCharsets.UTF_8)
                        .split("\u0000", -1);
            } catch (IllegalArgumentException e) {
                // not base64: refused below
            }
            JsonObject account = parts.length == 3 ? user(parts[1]) : null;
            if (!"PLAIN".equals(auth.attribute("mechanism")) || account == null
                    || !Store.text(account, "passwordMd5").equalsIgnoreCase(parts[2])) {
                send("<failure xmlns=\"" + SASL + "\"><not-authorized/></failure>");
                return;
            }
            user = parts[1];
            send("<success xmlns=\"" + SASL + "\"/>");
        }

        private void iq(Element iq) throws IOException {
            String to = iq.attribute("to");
            if (jid != null && !to.isEmpty() && to.indexOf('@') > 0) {
                route(iq);
                return;
            }
            String type = iq.attribute("type");
            if (type.equals("result") || type.equals("error")) {
                return;
            }
            Element query = iq.children.isEmpty() ? null : iq.children.get(0);
            String namespace = query == null ? "" : query.namespace;
            String id = escape(iq.attribute("id"));
            if (namespace.equals("jabber:iq:register")) {
                register(iq, query, id);
            } else if (user == null) {
                send("<iq type=\"error\" id=\"" + id + "\"><error type=\"auth\"><not-authorized"
                        + " xmlns=\"urn:ietf:params:xml:ns:xmpp-stanzas\"/></error></iq>");
            } else if (namespace.equals("urn:ietf:params:xml:ns:xmpp-bind")) {
                Element resource = query.child("resource");
                jid = user + "@" + domain + "/" + (resource == null || resource.text.length() == 0 ? "hb" : resource.text);
                sessions.add(this);
                send("<iq type=\"result\" id=\"" + id + "\"><bind xmlns=\"urn:ietf:params:xml:ns:xmpp-bind\"><jid>"
                        + escape(jid) + "</jid></bind></iq>");
            } else if (namespace.equals("urn:ietf:params:xml:ns:xmpp-session") || namespace.equals("urn:xmpp:ping")) {
                if (namespace.equals("urn:xmpp:ping")) {
                    pings.incrementAndGet();
                }
                send("<iq type=\"result\" id=\"" + id + "\" from=\"" + escape(domain) + "\"/>");
            } else if (namespace.equals("jabber:iq:roster") && type.equals("get")) {
                send("<iq type=\"result\" id=\"" + id + "\"><query xmlns=\"jabber:iq:roster\"/></iq>");
            } else {
                send("<iq type=\"error\" id=\"" + id + "\"><error type=\"cancel\"><service-unavailable"
                        + " xmlns=\"urn:ietf:params:xml:ns:xmpp-stanzas\"/></error></iq>");
            }
        }

        /** XEP-0077: get gives the fields; set adds the user (409 conflict when the name is taken). */
        private void register(Element iq, Element query, String id) throws IOException {
            if (iq.attribute("type").equals("get")) {
                send("<iq type=\"result\" id=\"" + id + "\"><query xmlns=\"jabber:iq:register\"><instructions/>"
                        + "<username/><password/></query></iq>");
                return;
            }
            Element name = query.child("username");
            Element password = query.child("password");
            if (name == null || password == null || name.text.length() == 0 || password.text.length() == 0) {
                send("<iq type=\"error\" id=\"" + id + "\"><error code=\"406\" type=\"modify\"><not-acceptable"
                        + " xmlns=\"urn:ietf:params:xml:ns:xmpp-stanzas\"/></error></iq>");
                return;
            }
            synchronized (state) {
                if (user(name.text.toString()) != null) {
                    send("<iq type=\"error\" id=\"" + id + "\"><error code=\"409\" type=\"cancel\"><conflict"
                            + " xmlns=\"urn:ietf:params:xml:ns:xmpp-stanzas\"/></error></iq>");
                    return;
                }
                JsonObject account = new JsonObject();
                account.addProperty("username", name.text.toString());
                account.addProperty("truename", name.text.toString());
                account.addProperty("passwordMd5", password.text.toString());
                if (!state.has("campusUsers")) {
                    state.add("campusUsers", new com.google.gson.JsonArray());
                }
                state.getAsJsonArray("campusUsers").add(account);
            }
            send("<iq type=\"result\" id=\"" + id + "\"/>");
        }

        /**
         * A message to "#" + a group or service account (the app's doorbell for a group message) goes, from the
         * group, to the sessions of its members (MessagingEndpoints.members) but the sender's.
         */
        private void ring(Element stanza, String group) {
            java.util.Set<String> members;
            synchronized (state) {
                members = MessagingEndpoints.members(state, group.substring(1));
            }
            stanza.attributes.put("from", group + "@" + domain);
            StringBuilder xml = new StringBuilder();
            stanza.write(xml, "jabber:client");
            for (Session session : sessions) {
                if (members.contains(session.user) && !session.user.equals(user)) {
                    try {
                        session.send(xml.toString());
                    } catch (IOException e) {
                        session.close();
                    }
                }
            }
        }

        /** Sends the stanza, from this session, to every session of the addressed user. */
        private void route(Element stanza) throws IOException {
            stanza.attributes.put("from", jid);
            StringBuilder xml = new StringBuilder();
            stanza.write(xml, "jabber:client");
            String target = local(stanza.attribute("to"));
            if (target.startsWith("#") && stanza.name.equals("message")) {
                ring(stanza, target);
                return;
            }
            boolean delivered = false;
            for (Session session : sessions) {
                if (session.user.equals(target)) {
                    try {
                        session.send(xml.toString());
                        delivered = true;
                    } catch (IOException e) {
                        session.close();
                    }
                }
            }
            if (!delivered && stanza.name.equals("iq") && !stanza.attribute("type").equals("result")
                    && !stanza.attribute("type").equals("error")) {
                send("<iq type=\"error\" id=\"" + escape(stanza.attribute("id")) + "\" from=\""
                        + escape(stanza.attribute("to")) + "\"><error type=\"cancel\"><service-unavailable"
                        + " xmlns=\"urn:ietf:params:xml:ns:xmpp-stanzas\"/></error></iq>");
            }
        }
    }
}
