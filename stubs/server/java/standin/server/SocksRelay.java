// Part of the stand-in back end, written for this project: a SOCKS 5 relay on this machine that hands every
// connection to the back end, so the app's raw sockets to a fixed address the code names reach the stand-in.
package standin.server;

import java.io.DataInputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.io.UncheckedIOException;
import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.net.ServerSocket;
import java.net.Socket;
import java.net.URI;

/**
 * A plain SOCKS 5 server (no authentication, CONNECT only) on the loopback address: whatever address a client asks
 * for, it connects the client to the back end's HTTP port. The JVM's proxy selector sends the sockets of the
 * old party-building screens' HTTP client, which takes no proxy itself, here (see testing.Server).
 */
public final class SocksRelay {

    private final ServerSocket server;

    private SocksRelay(ServerSocket server) {
        this.server = server;
    }

    /** Starts the relay on a free loopback port, in front of the back end at backEndUrl. */
    public static SocksRelay start(String backEndUrl) {
        URI target = URI.create(backEndUrl);
        try {
            ServerSocket server = new ServerSocket(0, 50, InetAddress.getLoopbackAddress());
            Thread accept = new Thread(() -> {
                while (!server.isClosed()) {
                    try {
                        Socket client = server.accept();
                        // Every accepted connection goes to the host and port of backEndUrl,
                        // whatever address the client asks for later; a standard SOCKS 5 server
                        // connects to the requested destination instead.
                        daemon(() -> relay(client, new InetSocketAddress(target.getHost(), target.getPort())), "socks-relay").start();
                    } catch (IOException e) {
                        return;
                    }
                }
            }, "socks-accept");
            accept.setDaemon(true);
            accept.start();
            return new SocksRelay(server);
        } catch (IOException e) {
            throw new UncheckedIOException(e);
        }
    }

    /** The relay's address, for a SOCKS proxy. */
    public InetSocketAddress address() {
        return new InetSocketAddress(InetAddress.getLoopbackAddress(), server.getLocalPort());
    }

    private static void relay(Socket client, InetSocketAddress backEnd) {
        try (Socket c = client; Socket s = new Socket(java.net.Proxy.NO_PROXY)) {
            DataInputStream in = new DataInputStream(c.getInputStream());
            OutputStream out = c.getOutputStream();
            if (in.readUnsignedByte() != 5) {
                return;
            }
            // "No authentication" is chosen even when the client did not offer it, where a
            // standard SOCKS 5 server would answer 0xFF, no acceptable method.
            in.skipNBytes(in.readUnsignedByte()); // the offered methods: "no authentication" is taken
            out.write(new byte[]{5, 0});
            int version = in.readUnsignedByte();
            int command = in.readUnsignedByte();
            in.readUnsignedByte();
            int type = in.readUnsignedByte();
            in.skipNBytes(type == 1 ? 4 : type == 4 ? 16 : in.readUnsignedByte()); // IPv4, IPv6 or a name
            in.readUnsignedShort(); // the port asked for
            if (version != 5 || command != 1) {
                out.write(new byte[]{5, 7, 0, 1, 0, 0, 0, 0, 0, 0});
                return;
            }
            s.connect(backEnd);
            out.write(new byte[]{5, 0, 0, 1, 0, 0, 0, 0, 0, 0});
            out.flush();
            Thread up = daemon(() -> copy(c, s), "socks-up");
            up.start();
            copy(s, c);
            up.join();
        } catch (IOException | InterruptedException e) {
            // the client or the back end went away
        }
    }

    private static void copy(Socket from, Socket to) {
        try {
            InputStream in = from.getInputStream();
            OutputStream out = to.getOutputStream();
            byte[] buffer = new byte[8192];
            for (int n; (n = in.read(buffer)) != -1; ) {
                out.write(buffer, 0, n);
                out.flush();
            }
            to.shutdownOutput();
        } catch (IOException e) {
            // closed
        }
    }

    private static Thread daemon(Runnable run, String name) {
        Thread thread = new Thread(run, name);
        thread.setDaemon(true);
        return thread;
    }
}
