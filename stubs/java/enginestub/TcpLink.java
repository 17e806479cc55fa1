/*
 * Part of the stand-ins for the VPN engines (ics-openvpn, strongSwan): in place of a tunnel, one TCP
 * connection to the server a profile names. It connects on a background thread and reports on the
 * main looper: up once the server answers, down when it does not or when it drops the connection.
 * close() ends it without a report.
 */
package enginestub;

import android.os.Handler;
import android.os.Looper;

import java.io.IOException;
import java.net.InetSocketAddress;
import java.net.Socket;

public class TcpLink {
    public interface Listener {
        void onUp();

        void onDown();
    }

    private final Handler main = new Handler(Looper.getMainLooper());
    private final Socket socket = new Socket();
    private volatile boolean closed;

    public TcpLink(String host, int port, Listener listener) {
        Thread thread = new Thread(() -> {
            try {
                socket.connect(new InetSocketAddress(host, port), 5000);
                report(listener::onUp);
                while (socket.getInputStream().read() >= 0) ;
            } catch (Exception ignored) {
            }
            report(listener::onDown);
        });
        thread.setDaemon(true);
        thread.start();
    }

    private void report(Runnable callback) {
        main.post(() -> {
            if (!closed) callback.run();
        });
    }

    public void close() {
        closed = true;
        try {
            socket.close();
        } catch (IOException ignored) {
        }
    }
}
