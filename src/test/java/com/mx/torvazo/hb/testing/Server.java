package com.mx.torvazo.hb.testing;

import java.io.IOException;
import java.net.InetSocketAddress;
import java.net.Proxy;
import java.net.ProxySelector;
import java.net.SocketAddress;
import java.net.URI;
import java.util.Collections;
import java.util.List;

import standin.server.BackEnd;
import standin.server.XmppServer;

/**
 * The stand-in back end on this machine, started once. hb.server points the HTTP stand-ins at it, and the
 * JVM's proxy selector sends the app's own HTTP calls (HttpClient, HttpURLConnection) to it, and its https
 * calls (plain OkHttp) to its HTTPS side, whose certificate the JVM trusts, so nothing reaches a host the
 * code names. The XMPP stand-in starts with it: the hosts file that jdk.net.hosts.file names (set by the
 * build) sends the code's XMPP hosts to its loopback address.
 */
public final class Server {

    private static BackEnd backEnd;
    private static XmppServer xmpp;

    private Server() {
    }

    public static synchronized BackEnd get() {
        if (backEnd == null) {
            backEnd = BackEnd.start(0);
            URI uri = URI.create(backEnd.url());
            Proxy local = new Proxy(Proxy.Type.HTTP, new InetSocketAddress(uri.getHost(), uri.getPort()));
            Proxy tunnel = new Proxy(Proxy.Type.HTTP, new InetSocketAddress(uri.getHost(), backEnd.tunnelPort()));
            System.setProperty("javax.net.ssl.trustStore", BackEnd.keyStore());
            System.setProperty("javax.net.ssl.trustStorePassword", BackEnd.keyStorePassword());
            ProxySelector.setDefault(new ProxySelector() {
                @Override
                public List<Proxy> select(URI target) {
                    String host = target.getHost();
                    boolean loopback = host == null || host.equals("localhost") || host.startsWith("127.");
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
        System.setProperty("hb.server", backEnd.url());
        return backEnd;
    }

    /** The XMPP stand-in (started with the back end). */
    public static synchronized XmppServer xmpp() {
        get();
        return xmpp;
    }
}
