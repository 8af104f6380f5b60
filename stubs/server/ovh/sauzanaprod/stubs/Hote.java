// Stand-in for the Android host around the app in tests and in the launcher: starts the stand-in
// servers on free loopback ports, points the app at them and runs the app's background work.
package ovh.sauzanaprod.stubs;

import static org.robolectric.Shadows.shadowOf;

import android.os.AsyncTask;
import android.os.Looper;

import com.squareup.picasso.PicassoProvider;

import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowLooper;

import java.io.IOException;
import java.time.Duration;
import java.util.concurrent.ThreadPoolExecutor;

public final class Hote {
    public static WeatherServer meteo;
    public static GestionServer gestion;

    private Hote() {
    }

    /**
     * Starts both servers once per class loader and sets the url_api / url_api_gestion_app
     * properties the app reads; Picasso's provider is created as Android would from the manifest.
     */
    public static synchronized void demarrerServeurs() throws IOException {
        if (meteo == null) {
            meteo = new WeatherServer(0);
            gestion = new GestionServer(0);
        }
        System.setProperty("url_api", "http://127.0.0.1:" + meteo.getPort() + "/api/");
        System.setProperty("url_api_gestion_app", "http://127.0.0.1:" + gestion.getPort() + "/api/");
        Robolectric.setupContentProvider(PicassoProvider.class);
    }

    /**
     * Waits until no AsyncTask runs and the main looper has nothing due, three checks in a row,
     * ten seconds at most.
     */
    public static void attendre() {
        ThreadPoolExecutor ex = (ThreadPoolExecutor) AsyncTask.THREAD_POOL_EXECUTOR;
        ShadowLooper main = shadowOf(Looper.getMainLooper());
        long fin = System.currentTimeMillis() + 10000;
        int calmes = 0;
        while (calmes < 3 && System.currentTimeMillis() < fin) {
            main.idleFor(Duration.ofMillis(20));
            calmes = ex.getActiveCount() == 0 && ex.getQueue().isEmpty() && main.isIdle() ? calmes + 1 : 0;
            try {
                Thread.sleep(10);
            } catch (InterruptedException e) {
                return;
            }
        }
        main.idle();
    }
}
