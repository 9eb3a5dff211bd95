package evnerix.cygeria.com;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.os.Looper;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;

import org.robolectric.Robolectric;

import java.io.File;
import java.lang.reflect.Field;
import java.net.ServerSocket;
import java.net.Socket;
import java.nio.file.Path;
import java.util.function.BooleanSupplier;

/** The host's part for the tests and the start: the stand-in server, the looper, the next screen. */
final class Host {
    /** A list as SplashActivity hands it on: seven hotels, a heritage place with no title, four popular. */
    static final String LIST;

    static {
        StringBuilder list = new StringBuilder("{\"hotels\":[");
        for (int i = 1; i <= 7; i++) {
            list.append("{\"id\":\"").append(i).append("\",\"title\":\"Hotel ").append(i)
                    .append("\",\"photo\":\"h").append(i).append(".jpg\"},");
        }
        LIST = list.append("],\"heritage\":[{\"id\":\"8\",\"title\":\"\",\"photo\":\"x.jpg\"},")
                .append("{\"id\":\"9\",\"title\":\"Freedom Park\",\"photo\":\"fp.jpg\"},],\"popular\":[")
                .append("{\"id\":\"1\",\"title\":\"Hotel 1\",\"photo\":\"h1.jpg\"},{\"id\":\"9\",\"title\":")
                .append("\"Freedom Park\",\"photo\":\"fp.jpg\"},{\"id\":\"3\",\"title\":\"Hotel 3\",\"photo\":")
                .append("\"h3.jpg\"},{\"id\":\"4\",\"title\":\"Hotel 4\",\"photo\":\"h4.jpg\"},]}").toString();
    }

    private static Process server;

    /** Starts stubs/OfficialsServer.java on a free port and points the proxy settings at it. */
    static void start(Path data) throws Exception {
        int port = freePort();
        proxy(port);
        server = new ProcessBuilder(System.getProperty("java.home") + "/bin/java", "stubs/OfficialsServer.java",
                String.valueOf(port), data.toString()).redirectOutput(new File("target/stand-in.log"))
                .redirectErrorStream(true).start();
        for (long end = System.currentTimeMillis() + 60000; ; Thread.sleep(100)) {
            try (Socket socket = new Socket("127.0.0.1", port)) {
                return;
            } catch (Exception e) {
                if (System.currentTimeMillis() > end || !server.isAlive()) {
                    throw e;
                }
            }
        }
    }

    static void stop() throws InterruptedException {
        if (server != null) {
            server.destroy();
            server.waitFor();
        }
    }

    static int freePort() throws Exception {
        try (ServerSocket socket = new ServerSocket(0)) {
            return socket.getLocalPort();
        }
    }

    /** Points the JVM's proxy settings, and so every request of the app, at a port of this machine. */
    static void proxy(int port) {
        for (String scheme : new String[]{"http", "https"}) {
            System.setProperty(scheme + ".proxyHost", "127.0.0.1");
            System.setProperty(scheme + ".proxyPort", String.valueOf(port));
        }
    }

    /** Runs the main looper until done holds, for ten seconds at most; says whether it holds. */
    static boolean waitFor(BooleanSupplier done) throws InterruptedException {
        for (long end = System.currentTimeMillis() + 10000; System.currentTimeMillis() < end; Thread.sleep(20)) {
            shadowOf(Looper.getMainLooper()).idle();
            if (done.getAsBoolean()) {
                return true;
            }
        }
        return false;
    }

    /** Waits for the activity that the screen starts next. */
    static Intent next(Activity screen) throws InterruptedException {
        Intent[] next = new Intent[1];
        waitFor(() -> (next[0] = shadowOf(screen).getNextStartedActivity()) != null);
        return next[0];
    }

    /** Opens the screen that an intent names, as the system would. */
    @SuppressWarnings("unchecked")
    static <T extends Activity> T open(Intent intent) throws ClassNotFoundException {
        Class<T> type = (Class<T>) Class.forName(intent.getComponent().getClassName());
        return Robolectric.buildActivity(type, intent).setup().get();
    }

    /** The title under thumbnail i of a row on Home. */
    static String label(LinearLayout row, int i) {
        return ((TextView) ((LinearLayout) row.getChildAt(i)).getChildAt(1)).getText().toString();
    }

    /** Pulls to refresh: hands the layout's listener the refresh that a swipe gives it. */
    static void pull(Activity screen) throws Exception {
        Field listener = SwipeRefreshLayout.class.getDeclaredField("mListener");
        listener.setAccessible(true);
        SwipeRefreshLayout layout = screen.findViewById(R.id.activity_main_swipe_refresh_layout);
        ((SwipeRefreshLayout.OnRefreshListener) listener.get(layout)).onRefresh();
    }
}
