// Part of the stand-in back end, written for this project: its HTTPS side, for the app's own https calls
// (plain OkHttp), which the JVM's proxy selector sends here as to an HTTP proxy.
package standin.server;

import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.io.UncheckedIOException;
import java.net.InetAddress;
import java.net.ServerSocket;
import java.net.Socket;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Path;
import java.nio.file.Paths;
import java.security.GeneralSecurityException;
import java.security.KeyStore;
import java.util.concurrent.ExecutorService;

import javax.net.ssl.KeyManagerFactory;
import javax.net.ssl.SSLContext;
import javax.net.ssl.SSLSocket;
import javax.net.ssl.SSLSocketFactory;

/**
 * A proxy port that answers CONNECT: it says yes, ends the TLS that the client then starts with the
 * certificate in stubs/server/tunnel.p12 (made for city-service.example and *.example; password "standin"),
 * and passes the plain requests on to the back end's HTTP port, which answers them as any other. A client
 * trusts it by taking that file as its trust store. Nothing leaves this machine.
 */
final class Tunnel {

    static final String PASSWORD = "standin";

    private final ServerSocket server;
    private final SSLSocketFactory tls;
    private final int httpPort;
    private final ExecutorService executor;

    Tunnel(int httpPort, ExecutorService executor) throws IOException {
        this.httpPort = httpPort;
        this.executor = executor;
        try (InputStream in = Files.newInputStream(keyStore())) {
            KeyStore keys = KeyStore.getInstance("PKCS12");
            keys.load(in, PASSWORD.toCharArray());
            KeyManagerFactory factory = KeyManagerFactory.getInstance(KeyManagerFactory.getDefaultAlgorithm());
            factory.init(keys, PASSWORD.toCharArray());
            SSLContext context = SSLContext.getInstance("TLS");
            context.init(factory.getKeyManagers(), null, null);
            tls = context.getSocketFactory();
        } catch (GeneralSecurityException e) {
            throw new IOException(e);
        }
        server = new ServerSocket(0, 50, InetAddress.getLoopbackAddress());
        executor.execute(this::accept);
    }

    int port() {
        return server.getLocalPort();
    }

    void stop() {
        try {
            server.close();
        } catch (IOException ignored) {
        }
    }

    /** stubs/server/tunnel.p12 here or above. */
    static Path keyStore() {
        for (Path dir = Paths.get("").toAbsolutePath(); dir != null; dir = dir.getParent()) {
            Path file = dir.resolve("stubs/server/tunnel.p12");
            if (Files.isRegularFile(file)) {
                return file;
            }
        }
        throw new UncheckedIOException(new IOException("stubs/server/tunnel.p12 not found"));
    }

    private void accept() {
        while (!server.isClosed()) {
            try {
                Socket client = server.accept();
                executor.execute(() -> serve(client));
            } catch (IOException closed) {
                return;
            }
        }
    }

    private void serve(Socket client) {
        try (Socket plain = client) {
            String[] request = readHead(plain.getInputStream()).split(" ");
            OutputStream out = plain.getOutputStream();
            // Only CONNECT is served here; any other request, including a plain absolute-URL
            // request that a usual HTTP proxy would forward, gets 405.
            if (!"CONNECT".equals(request[0])) {
                out.write("HTTP/1.1 405 Method Not Allowed\r\nContent-Length: 0\r\n\r\n".getBytes(StandardCharsets.ISO_8859_1));
                return;
            }
            out.write("HTTP/1.1 200 Connection established\r\n\r\n".getBytes(StandardCharsets.ISO_8859_1));
            out.flush();
            // The host and port named in CONNECT are ignored: the TLS ends here with this
            // certificate and the decrypted bytes go to the back end's HTTP port, where a usual
            // proxy would open a raw tunnel to the named host and leave the TLS untouched.
            try (SSLSocket secure = (SSLSocket) tls.createSocket(plain, null, plain.getPort(), false);
                 Socket backEnd = new Socket(InetAddress.getLoopbackAddress(), httpPort)) {
                secure.setUseClientMode(false);
                executor.execute(() -> pipe(secure, backEnd));
                pipe(backEnd, secure);
            }
        } catch (IOException ignored) {
            // the client went away
        }
    }

    /** Copies from one socket to the other until one closes, then closes both. */
    private static void pipe(Socket from, Socket to) {
        try {
            from.getInputStream().transferTo(to.getOutputStream());
        } catch (IOException ignored) {
            // closed
        } finally {
            try {
                from.close();
                to.close();
            } catch (IOException ignored) {
            }
        }
    }

    /** The request's head, up to the empty line, read byte by byte so that nothing after it is taken. */
    private static String readHead(InputStream in) throws IOException {
        StringBuilder head = new StringBuilder();
        int b;
        while ((b = in.read()) >= 0 && !head.append((char) b).toString().endsWith("\r\n\r\n")) {
            // one byte at a time
        }
        return head.toString();
    }
}
