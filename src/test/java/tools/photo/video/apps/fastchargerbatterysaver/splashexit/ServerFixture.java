package tools.photo.video.apps.fastchargerbatterysaver.splashexit;

import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;

import com.sun.net.httpserver.HttpServer;

import java.io.IOException;
import java.net.InetSocketAddress;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.List;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;
import java.util.concurrent.CopyOnWriteArrayList;
import java.util.function.BooleanSupplier;

import org.junit.rules.ExternalResource;

import tools.photo.video.apps.fastchargerbatterysaver.splashexit.global.Globals;
import tools.photo.video.apps.fastchargerbatterysaver.splashexit.pubads.PublisherInterstitial;

/**
 * The promotion server as a test sets it up, as a rule: answers by path on 127.0.0.1 at an
 * ephemeral port (500 for a path with none), with Globals pointed at it and the app's static state
 * fresh.
 */
public class ServerFixture extends ExternalResource {
    public static final String SKIP = "/skip/" + Globals.AppId;
    public final Map<String, String> answers = new ConcurrentHashMap<>();
    public final List<String> requests = new CopyOnWriteArrayList<>();
    private HttpServer server;

    @Override
    protected void before() throws IOException {
        server = HttpServer.create(new InetSocketAddress("127.0.0.1", 0), 0);
        server.createContext("/", exchange -> {
            String path = exchange.getRequestURI().getPath();
            requests.add(path);
            String answer = answers.get(path);
            byte[] body = answer == null ? new byte[0] : answer.getBytes(StandardCharsets.UTF_8);
            exchange.sendResponseHeaders(answer == null ? 500 : 200, body.length == 0 ? -1 : body.length);
            exchange.getResponseBody().write(body);
            exchange.close();
        });
        server.start();
        Globals.strURL = "http://127.0.0.1:" + server.getAddress().getPort() + "/";
        Globals.isRate = false;
        Globals.privacyPolicy = null;
        Globals.exitAppLists = new ArrayList<>();
        Globals.splashAppLists = new ArrayList<>();
        Globals.skipAppLists = new ArrayList<>();
        PublisherInterstitial.pubAdsList = new ArrayList<>();
    }

    @Override
    protected void after() {
        server.stop(0);
    }

    /**
     * An answer with status true listing App0, App1… with links https://store.example/app0…
     */
    public static String apps(int count) {
        StringBuilder data = new StringBuilder();
        for (int i = 0; i < count; i++) {
            data.append(i == 0 ? "" : ",").append("{\"application_name\":\"App").append(i)
                    .append("\",\"application_link\":\"https://store.example/app").append(i)
                    .append("\",\"icon_link\":\"\"}");
        }
        return "{\"status\":true,\"privacy_link\":\"https://policy.example/privacy\","
                + "\"ac_link\":\"https://store.example/account\",\"data\":[" + data + "]}";
    }

    /**
     * Idles the main looper, where answers arrive, until done holds or five seconds have passed.
     */
    public static void await(BooleanSupplier done) throws InterruptedException {
        for (int i = 0; i < 100 && !done.getAsBoolean(); i++) {
            Thread.sleep(50);
            shadowOf(Looper.getMainLooper()).idle();
        }
    }
}
