/*
 * The start: plays only the host's part. It starts the stand-in server, lets Robolectric create
 * MIApplication and GameActivity from the manifest, runs the main looper while the app's own
 * threads answer, prints the app's log, and ends once the game page is loading and the login
 * report has reached the data host. Run it with: mvn -B test -Dtest=StartApp
 */
package standin;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.os.Looper;
import android.view.ViewGroup;
import android.webkit.WebView;

import com.miririx.wstlapp.GameActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowLog;

import java.io.File;
import java.util.function.BooleanSupplier;

@RunWith(RobolectricTestRunner.class)
public class StartApp {

    @Test
    public void start() throws Exception {
        ShadowLog.stream = System.out;
        final StandInServer server = new StandInServer(new File("stubs/server/files")).start();
        try {
            final ActivityController<GameActivity> game = Robolectric.buildActivity(GameActivity.class).setup();
            boolean loaded = waitFor(() -> gamePage(game.get()) != null && server.requests.stream().anyMatch(r -> r.startsWith("POST /data/login/")));
            System.out.println(loaded ? "game page: " + shadowOf(gamePage(game.get())).getLastLoadedUrl() : "the game page did not load");
            game.pause().stop().destroy();
        } finally {
            server.stop();
        }
    }

    /** The WebView GameActivity adds to its content once logged in, or null before that. */
    public static WebView gamePage(Activity activity) {
        ViewGroup content = activity.findViewById(android.R.id.content);
        for (int i = content.getChildCount() - 1; i >= 0; i--) {
            if (content.getChildAt(i) instanceof WebView) {
                return (WebView) content.getChildAt(i);
            }
        }
        return null;
    }

    /** Runs the main looper until the condition holds, for 15 seconds at most. */
    public static boolean waitFor(BooleanSupplier condition) throws InterruptedException {
        long end = System.currentTimeMillis() + 15000;
        while (System.currentTimeMillis() < end) {
            shadowOf(Looper.getMainLooper()).idle();
            if (condition.getAsBoolean()) {
                return true;
            }
            Thread.sleep(20);
        }
        return false;
    }
}
