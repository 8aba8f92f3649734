/*
 * Starts, at most once per JVM, the back end and the XMPP server that tests and the app talk to.
 * Each later get only re-applies the hb.server property and the attempt to install URL encoding.
 * Everything is guarded by the class lock, so concurrent first calls start a single back end.
 */
package com.mx.torvazo.hb.testing;

import java.io.IOException;
import java.net.InetSocketAddress;
import java.net.Proxy;
import java.net.ProxySelector;
import java.net.SocketAddress;
import java.net.URI;
import java.net.URL;
import java.net.URLConnection;
import java.net.URLStreamHandler;
import java.nio.charset.StandardCharsets;
import java.util.Collections;
import java.util.List;

import standin.server.BackEnd;
import standin.server.SocksRelay;
import standin.server.XmppServer;

/**
 * The stand-in back end on this machine, started once. hb.server points the HTTP stand-ins at it, and the
 * JVM's proxy selector sends the app's own HTTP calls (HttpClient, HttpURLConnection) to it, its https calls
 * (plain OkHttp) to its HTTPS side, whose certificate the JVM trusts, and raw sockets to a fixed address through a
 * SOCKS relay to it, so nothing reaches a host the code names. The XMPP stand-in starts with it: the hosts file
 * that jdk.net.hosts.file names (set by the build) sends the code's XMPP hosts to its loopback address.
 */
public final class Server {

    /**
     * Set on the first get and never reset; they live as long as the JVM.
     */
    private static BackEnd backEnd;
    private static XmppServer xmpp;

    private Server() {
    }

    public static synchronized BackEnd get() {
        if (backEnd == null) {
            backEnd = BackEnd.start(0);
            URI uri = URI.create(backEnd.url());
            // Host and port come from the url the back end reports after starting.
            Proxy local = new Proxy(Proxy.Type.HTTP, new InetSocketAddress(uri.getHost(), uri.getPort()));
            Proxy tunnel = new Proxy(Proxy.Type.HTTP, new InetSocketAddress(uri.getHost(), backEnd.tunnelPort()));
            // These settings take effect only if no default SSL context was built earlier in the
            // JVM, so they come before any https call.
            System.setProperty("javax.net.ssl.trustStore", BackEnd.keyStore());
            System.setProperty("javax.net.ssl.trustStorePassword", BackEnd.keyStorePassword());
            Proxy relay = new Proxy(Proxy.Type.SOCKS, SocksRelay.start(backEnd.url()).address());
            ProxySelector.setDefault(new ProxySelector() {
                @Override
                public List<Proxy> select(URI target) {
                    String host = target.getHost();
                    // A URI with no host counts as loopback and goes direct.
                    boolean loopback = host == null || host.equals("localhost") || host.startsWith("127.");
                    if (!loopback && "socket".equals(target.getScheme()) && host.matches("[0-9.]+")) {
                        return Collections.singletonList(relay); // a raw socket to a fixed address (the party-building screens' client)
                    }
                    boolean https = "https".equalsIgnoreCase(target.getScheme());
                    return Collections.singletonList(loopback ? Proxy.NO_PROXY : https ? tunnel : local);
                }

                @Override
                public void connectFailed(URI target, SocketAddress address, IOException e) {
                }
            });
            xmpp = XmppServer.start(backEnd);
            String hosts = System.getProperty("jdk.net.hosts.file");
            if (hosts != null) {
                try {
                    java.nio.file.Files.writeString(java.nio.file.Paths.get(hosts), "127.0.0.1 localhost\n" + xmpp.hostsLines());
                } catch (IOException e) {
                    throw new java.io.UncheckedIOException(e);
                }
            }
        }
        // Set on every call, so a value changed in between is restored by the next get.
        System.setProperty("hb.server", backEnd.url());
        androidUrlEncoding();
        return backEnd;
    }

    /**
     * Android's HttpURLConnection sends a URL as a URI, with the characters a URI may not hold (quotes, braces,
     * spaces, non-ASCII text) percent-encoded; the JVM's sends them as they are, and the back end's HTTP server
     * refuses such a request. The old app's GET commands put raw JSON in their query, so http URLs are sent
     * encoded here, as on Android.
     */
    private static void androidUrlEncoding() {
        try {
            // Must exist before the factory is installed: new URL(plain, spec) with an http spec
            // borrows plain's default JDK handler, so the encoded URL does not come back into this
            // factory.
            URL plain = new URL("http://localhost/");
            // Other protocols get null and keep the JDK's handlers.
            URL.setURLStreamHandlerFactory(protocol -> !"http".equals(protocol) ? null : new URLStreamHandler() {
                @Override
                protected URLConnection openConnection(URL url) throws IOException {
                    return new URL(plain, encoded(url)).openConnection();
                }

                @Override
                protected URLConnection openConnection(URL url, Proxy proxy) throws IOException {
                    return new URL(plain, encoded(url)).openConnection(proxy);
                }
            });
        } catch (Error | IOException alreadySet) {
            // set once per JVM
        }
    }

    private static String encoded(URL url) {
        StringBuilder out = new StringBuilder();
        for (byte b : url.toExternalForm().getBytes(StandardCharsets.UTF_8)) {
            int c = b & 0xff;
            // Bytes 0x21 to 0x7e pass through unless listed; space, control bytes and every byte
            // of a UTF-8 sequence become %XX. For example, {"a":1} becomes %7B%22a%22:1%7D. "%"
            // itself passes through, so text that is already encoded is not encoded twice.
            if (c > 0x20 && c < 0x7f && "\"{}|\\^`<> ".indexOf(c) < 0) {
                out.append((char) c);
            } else {
                out.append(String.format("%%%02X", c));
            }
        }
        return out.toString();
    }

    /** The XMPP stand-in (started with the back end). */
    public static synchronized XmppServer xmpp() {
        get();
        // Non-null, since get above has started it.
        return xmpp;
    }
}
