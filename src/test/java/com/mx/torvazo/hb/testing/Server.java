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
import standin.server.SocksRelay;
import standin.server.XmppServer;

/**
 * The stand-in back end on this machine, started once. hb.server points the HTTP stand-ins at it, and the
 * JVM's proxy selector sends the app's own HTTP calls (HttpClient, HttpURLConnection) to it, and raw sockets to a
 * fixed address through a SOCKS relay to it, so nothing reaches a host the code names. The XMPP stand-in starts
 * with it: the hosts file that jdk.net.hosts.file names (set by the build) sends the code's XMPP hosts to its
 * loopback address.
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
            Proxy relay = new Proxy(Proxy.Type.SOCKS, SocksRelay.start(backEnd.url()).address());
            ProxySelector.setDefault(new ProxySelector() {
                @Override
                public List<Proxy> select(URI target) {
                    String host = target.getHost();
                    boolean loopback = host == null || host.equals("localhost") || host.startsWith("127.");
                    if (!loopback && "socket".equals(target.getScheme()) && host.matches("[0-9.]+")) {
                        return Collections.singletonList(relay); // a raw socket to a fixed address (the party-building screens' client)
                    }
                    return Collections.singletonList(loopback ? Proxy.NO_PROXY : local);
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
