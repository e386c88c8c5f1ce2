/*
 * Base for the Robolectric tests. Before each test it clears the SDK singletons by reflection and
 * resets the MiCommplatform result codes. A test then starts a local StandInServer or an answer()
 * server, launches GameActivity and drives it. loggedIn waits until login has opened the game page
 * and returns the page's MiriRixObject bridge. await, received and count poll and query the
 * server's request log, and after each test both servers are stopped so the next test can bind the
 * port again.
 */
package com.miririx;

import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.webkit.WebView;

import com.miririx.nkdatasdk.data.NKDBHelper;
import com.miririx.nkdatasdk.http.NKDataAPI;
import com.miririx.wstlapp.GameActivity;
import com.miririx.wstlapp.MiriRixObject;
import com.xiaomi.gamecenter.sdk.MiCommplatform;

import org.junit.After;
import org.junit.Before;
import org.junit.Rule;
import org.junit.rules.TemporaryFolder;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;

import com.sun.net.httpserver.HttpServer;

import java.io.File;
import java.lang.reflect.Field;
import java.net.InetSocketAddress;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;
import java.util.concurrent.Executors;
import java.util.function.BooleanSupplier;

import standin.StandInServer;
import standin.StartApp;

/**
 * Runs the app as the manifest joins it, against the stand-in server. The SDK singletons outlive a
 * Robolectric test, so each test starts from none, as a new process would.
 */
@RunWith(RobolectricTestRunner.class)
public abstract class AppTest {
    /**
     * Gives startServer(String...) a fresh directory for each test, deleted afterwards.
     */
    @Rule
    public TemporaryFolder folder = new TemporaryFolder();

    protected StandInServer server;
    private HttpServer answering;
    /** The paths the server of answer() has been sent, in order. */
    protected final List<String> answered = new CopyOnWriteArrayList<>();
    protected ActivityController<GameActivity> controller;
    protected GameActivity game;

    @Before
    public void newProcess() throws Exception {
        // Private fields are reached through setStatic, while NKDataAPI.instance is assigned
        // directly.
        setStatic(NKBaseSDK.class, "mInstance", null);
        setStatic(NKDeviceUtil.class, "mInstance", null);
        setStatic(NKDBHelper.class, "instance", null);
        NKDataAPI.instance = null;
        // These are static, so a value set by one test would otherwise carry into the next; every
        // test starts from these two.
        MiCommplatform.payCode = -18004;
        MiCommplatform.exitCode = 10001;
    }

    @After
    public void stopServer() {
        // Either may be null when a test started no server.
        if (server != null) {
            server.stop();
        }
        if (answering != null) {
            answering.stop(0);
        }
    }

    /**
     * In the stand-in's place: answers each POST under path with reply, the slow path only after
     * half a second.
     */
    protected void answer(String path, String reply, String slowPath) throws Exception {
        // Binds the port StandInServer uses, so a running StandInServer must be stopped first or
        // the bind fails.
        answering = HttpServer.create(new InetSocketAddress("127.0.0.1", StandInServer.PORT), 0);
        // A cached pool lets a slowed request sleep while other requests are answered, so replies
        // can arrive out of order.
        answering.setExecutor(Executors.newCachedThreadPool());
        // HttpServer matches contexts by path prefix, so "/data/" also catches "/data/bind/" and
        // the other data paths.
        answering.createContext(path, exchange -> {
            // Recorded on arrival, before any delay, so answered lists the order requests arrived,
            // not the order they were answered.
            answered.add(exchange.getRequestURI().getPath());
            if (exchange.getRequestURI().getPath().equals(slowPath)) {
                try {
                    Thread.sleep(500);
                } catch (InterruptedException e) {
                    Thread.currentThread().interrupt();
                }
            }
            byte[] data = reply.getBytes(StandardCharsets.UTF_8);
            exchange.sendResponseHeaders(200, data.length);
            exchange.getResponseBody().write(data);
            exchange.close();
        });
        answering.start();
    }

    static void setStatic(Class<?> type, String name, Object value) throws Exception {
        // getDeclaredField finds private fields, and a null target in set() means the field is
        // static.
        Field field = type.getDeclaredField(name);
        field.setAccessible(true);
        field.set(null, value);
    }

    /** Serves the files of stubs/server. */
    protected void startServer() throws Exception {
        server = new StandInServer(new File("stubs/server/files")).start();
    }

    /** Serves only the given files: path, content, path, content... */
    protected void startServer(String... files) throws Exception {
        File root = folder.newFolder();
        // Arguments go in pairs, so an odd count throws at files[i + 1]. For example, ("a/b.json",
        // "{}") creates folder a, then writes a/b.json containing {}.
        for (int i = 0; i < files.length; i += 2) {
            File file = new File(root, files[i]);
            file.getParentFile().mkdirs();
            Files.write(file.toPath(), files[i + 1].getBytes(StandardCharsets.UTF_8));
        }
        server = new StandInServer(root).start();
    }

    protected static String version(int version, String extra) {
        // extra is spliced in after path, so it must be empty or begin with a comma: version(3,
        // ",\"k\":1") gives version 3, the path, then k set to 1.
        return "{\"version\":" + version + ",\"path\":\"http://127.0.0.1:18614/download/wstl.apk\"" + extra + "}";
    }

    protected GameActivity startGame() {
        // setup() runs create, start and resume, so the activity is visible on return; the
        // controller is kept for later lifecycle steps.
        controller = Robolectric.buildActivity(GameActivity.class).setup();
        game = controller.get();
        return game;
    }

    /** Starts the game and waits for the page that login opens. */
    protected MiriRixObject loggedIn() throws Exception {
        startGame();
        await(() -> page() != null && NKBaseSDK.getInstance().isUserLogged());
        // The bridge is the object the page registered as MiriRixObject, so tests call the same
        // methods the page does.
        return (MiriRixObject) shadowOf(page()).getJavascriptInterface("MiriRixObject");
    }

    protected WebView page() {
        return StartApp.gamePage(game);
    }

    protected static void await(BooleanSupplier condition) throws Exception {
        // A condition still false when StartApp.waitFor gives up fails the test here.
        assertTrue(StartApp.waitFor(condition));
    }

    protected boolean received(String request) {
        // Request lines begin with method and path, as in "POST /data/bind/", so a prefix selects
        // by endpoint and can also include the start of the body.
        return server.requests.stream().anyMatch(r -> r.startsWith(request));
    }

    protected long count(String request) {
        return server.requests.stream().filter(r -> r.startsWith(request)).count();
    }
}
