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

/**
 * The stand-in back end on this machine, started once. hb.server points the HTTP stand-ins at it, and the
 * JVM's proxy selector sends the app's own HTTP calls (HttpClient, HttpURLConnection) to it, and its https
 * calls (plain OkHttp) to its HTTPS side, whose certificate the JVM trusts, so nothing reaches a host the
 * code names.
 */
public final class Server {

    private static BackEnd backEnd;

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
        }
        System.setProperty("hb.server", backEnd.url());
        return backEnd;
    }
}
