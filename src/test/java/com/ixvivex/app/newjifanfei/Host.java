package com.ixvivex.app.newjifanfei;

import android.app.Activity;
import android.content.Intent;
import android.os.Looper;
import android.widget.EditText;

import com.ixvivex.app.newjifanfei.activity.LoginActivity;
import com.ixvivex.app.newjifanfei.utils.Config;
import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpHandler;
import com.sun.net.httpserver.HttpServer;

import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowLooper;

import java.io.IOException;
import java.net.InetSocketAddress;
import java.nio.charset.StandardCharsets;

import stubserver.StubServer;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

/**
 * The host's part for tests and the starter: one stubs/server per JVM, the app's settings pointed at it
 * (Config's webservice2, and the JVM proxy for the fixed host in ConfigureUtil), and a wait that runs the
 * main looper until the requests in flight are answered.
 */
public final class Host {
    private static StubServer server;
    private static HttpServer gateway;
    private static volatile int gatewayStatus;
    private static volatile String gatewayBody;

    private Host() {
    }

    public static synchronized StubServer server() {
        if (server == null) {
            try {
                server = StubServer.start(Integer.getInteger("stubserver.port", 0));
            } catch (Exception e) {
                throw new IllegalStateException(e);
            }
            String port = String.valueOf(server.getPort());
            System.setProperty("webservice2", "http://127.0.0.1:" + port + "/");
            System.setProperty("http.proxyHost", "127.0.0.1");
            System.setProperty("http.proxyPort", port);
        }
        return server;
    }

    /**
     * Until {@link #direct()}, every request of the app goes through the JVM proxy to a gateway that answers it
     * with this HTTP status and body (a failing server, or an empty or broken reply) instead of the stub server.
     */
    public static void gateway(int status, String body) throws IOException {
        server();
        if (gateway == null) {
            gateway = HttpServer.create(new InetSocketAddress("127.0.0.1", 0), 0);
            gateway.createContext("/", new HttpHandler() {
                @Override
                public void handle(HttpExchange ex) throws IOException {
                    byte[] out = gatewayBody.getBytes(StandardCharsets.UTF_8);
                    ex.sendResponseHeaders(gatewayStatus, out.length == 0 ? -1 : out.length);
                    ex.getResponseBody().write(out);
                    ex.close();
                }
            });
            gateway.start();
        }
        gatewayStatus = status;
        gatewayBody = body;
        System.setProperty("http.nonProxyHosts", ""); // 127.0.0.1 too
        System.setProperty("http.proxyPort", String.valueOf(gateway.getAddress().getPort()));
    }

    /** The app's requests reach the stub server again. */
    public static void direct() {
        System.clearProperty("http.nonProxyHosts");
        System.setProperty("http.proxyPort", String.valueOf(server().getPort()));
    }

    /** Logs in through LoginActivity as the seeded user with this mobile, its device already bound. */
    public static LoginActivity login(String mobile) {
        server().getState().user(mobile).equipment = Config.getDeviceId(RuntimeEnvironment.getApplication());
        LoginActivity login = Robolectric.buildActivity(LoginActivity.class).setup().get();
        ((EditText) login.findViewById(R.id.activity_login_met_mobile)).setText(mobile);
        login.findViewById(R.id.activity_login_btn_login).performClick();
        settle();
        return login;
    }

    /** Builds and shows the activity that {@code from} started last, which must be of class {@code cls}. */
    public static <T extends Activity> T open(Activity from, Class<T> cls) {
        Intent next = shadowOf(from).getNextStartedActivity();
        assertEquals(cls.getName(), next.getComponent().getClassName());
        T a = Robolectric.buildActivity(cls, next).setup().get();
        settle();
        return a;
    }

    /** Runs the main looper until it and the server have been quiet for a while (at most 15 s). */
    public static void settle() {
        ShadowLooper main = shadowOf(Looper.getMainLooper());
        long quiet = System.currentTimeMillis();
        long end = quiet + 15000;
        while (System.currentTimeMillis() < end) {
            boolean busy = !main.isIdle() || (server != null && server.busy());
            main.idle();
            long now = System.currentTimeMillis();
            if (busy) {
                quiet = now;
            } else if (now - quiet > 250) {
                return;
            }
            try {
                Thread.sleep(10);
            } catch (InterruptedException e) {
                return;
            }
        }
    }
}
