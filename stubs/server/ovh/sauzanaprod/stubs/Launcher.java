// Stand-in for the device: starts MainActivity under Robolectric against the stand-in servers,
// carries out the user's actions (-Dactions="a; b; ..." or -Dactions.file=path, one a line) and
// prints the texts of the visible screen after each.
package ovh.sauzanaprod.stubs;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.location.Location;
import android.location.LocationManager;
import android.view.View;
import android.view.ViewGroup;
import android.view.inputmethod.EditorInfo;
import android.webkit.WebView;
import android.widget.AdapterView;
import android.widget.TextView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.nio.file.Files;
import java.nio.file.Paths;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import ovh.sauzanaprod.meteocanada.MainActivity;

/**
 * Runs as one Robolectric test. It starts the servers, copies each gestion.* system property into
 * the parameter overrides and builds MainActivity. It then performs each action line, waits
 * through Hote.attendre for background work and the main looper, and prints a text dump of the
 * screen. An action is split on its first two spaces into a name and up to two arguments, so the
 * last argument may hold spaces. controller and activity are replaced on relaunch, while
 * dernierToast carries over between dumps.
 */
@RunWith(RobolectricTestRunner.class)
public class Launcher {
    /**
     * Replaced on each relaunch, together with activity.
     */
    private ActivityController<MainActivity> controller;
    private Activity activity;
    /**
     * Text of the last toast printed, so a toast shows in only one dump; a new toast with the same
     * text as the previous one is not printed either.
     */
    private String dernierToast;

    @Test
    public void lancer() throws Exception {
        Hote.demarrerServeurs();
        // For example, -Dgestion.X=12 becomes override "X" with the integer 12, since substring(8)
        // drops "gestion.".
        for (String p : System.getProperties().stringPropertyNames())
            if (p.startsWith("gestion."))
                Hote.gestion.setParam(p.substring(8), valeur(System.getProperty(p)));
        String file = System.getProperty("actions.file");
        // A file takes precedence over the property; in the property ';' and newlines both
        // separate actions, and an unset property yields one empty action that is skipped.
        List<String> actions = file != null ? Files.readAllLines(Paths.get(file))
                : Arrays.asList(System.getProperty("actions", "").split("[;\n]"));
        demarrer();
        ecran("start");
        for (String a : actions) {
            a = a.trim();
            if (a.isEmpty() || a.startsWith("#"))
                continue;
            // "type champ Saint Jean" gives ["type", "champ", "Saint Jean"].
            agir(a.split(" ", 3));
            ecran(a);
        }
    }

    private void demarrer() {
        // setup() drives the activity through create, start and resume until it is visible.
        controller = Robolectric.buildActivity(MainActivity.class).setup();
        activity = controller.get();
        // Lets the network tasks started by the activity finish before the first dump.
        Hote.attendre();
    }

    /**
     * Only "true", "false" and an optionally negative run of digits are converted: "-3" gives the
     * integer -3, and "3.5" stays a string.
     */
    private static Object valeur(String v) {
        if (v.equals("true") || v.equals("false"))
            return Boolean.valueOf(v);
        return v.matches("-?\\d+") ? (Object) Integer.valueOf(v) : v;
    }

    private void agir(String[] a) {
        switch (a[0]) {
            // The optional third word picks among several visible views with the same id, counting
            // from 0.
            case "tap": {
                // A touch reaches the nearest view that listens, as a tap on a row's text does.
                View v = vue(a[1], a.length > 2 ? Integer.parseInt(a[2]) : 0);
                // If no view up to the root has a listener, the root itself is clicked, and
                // nothing happens.
                while (!v.hasOnClickListeners() && v.getParent() instanceof View)
                    v = (View) v.getParent();
                v.performClick();
                break;
            }
            // "type" with no text clears the field; the text is set directly, without key events.
            case "type": ((TextView) vue(a[1], 0)).setText(a.length > 2 ? a[2] : ""); break;
            // Triggers the field's editor action listener as the keyboard's search key would.
            case "ime": ((TextView) vue(a[1], 0)).onEditorAction(EditorInfo.IME_ACTION_SEARCH); break;
            case "item": {
                AdapterView<?> av = (AdapterView<?>) vue(a[1], 0);
                // A fresh row view is built from the adapter and clicked; it is not attached, so
                // only a click listener set on the row itself runs, not the list's item click
                // listener.
                av.getAdapter().getView(Integer.parseInt(a[2]), null, av).performClick();
                break;
            }
            case "back": activity.onBackPressed(); break;
            case "dialog": {
                Dialog d = ShadowDialog.getLatestDialog();
                // Button index 0, 1 and 2 map to the positive (-1), negative (-2) and neutral (-3)
                // dialog buttons.
                int[] boutons = {-1, -2, -3};
                // Framework dialogs are checked first; any other dialog is cast to the AndroidX
                // AlertDialog.
                View b = d instanceof android.app.AlertDialog ? ((android.app.AlertDialog) d).getButton(boutons[Integer.parseInt(a[1])])
                        : ((androidx.appcompat.app.AlertDialog) d).getButton(boutons[Integer.parseInt(a[1])]);
                b.performClick();
                break;
            }
            case "gps": {
                // The device's position: providers on and a last known fix.
                LocationManager lm = (LocationManager) activity.getSystemService(Activity.LOCATION_SERVICE);
                Location l = new Location(LocationManager.GPS_PROVIDER);
                l.setLatitude(Double.parseDouble(a[1]));
                l.setLongitude(Double.parseDouble(a[2]));
                // The fix is dated now.
                l.setTime(System.currentTimeMillis());
                shadowOf(lm).setProviderEnabled(LocationManager.GPS_PROVIDER, true);
                // The shadow keeps this as the last known location and passes it to listeners
                // registered for that provider.
                shadowOf(lm).simulateLocation(l);
                break;
            }
            case "allow": {
                // The user grants the last permission request, which the system hands back.
                String[] perms = shadowOf(activity).getLastRequestedPermission().requestedPermissions;
                // Granting in the shadow application first makes later permission checks agree
                // with the result passed below.
                shadowOf(activity.getApplication()).grantPermissions(perms);
                int[] ok = new int[perms.length];
                Arrays.fill(ok, PackageManager.PERMISSION_GRANTED);
                // Every requested permission is reported as granted, under the request code of
                // that same last request.
                activity.onRequestPermissionsResult(shadowOf(activity).getLastRequestedPermission().requestCode, perms, ok);
                break;
            }
            // The servers and their overrides live in Hote, so they survive the relaunch; only the
            // activity is rebuilt.
            case "relaunch": controller.pause().stop().destroy(); demarrer(); break;
            default: throw new IllegalArgumentException("unknown action " + a[0]);
        }
        // Runs after every action, relaunch included, before the screen is dumped.
        Hote.attendre();
    }

    /** The n-th shown view with that id name, in a showing dialog first, else in the activity. */
    private View vue(String nom, int n) {
        // An unknown id name gives 0.
        int id = activity.getResources().getIdentifier(nom, "id", activity.getPackageName());
        List<View> vues = new ArrayList<>();
        Dialog d = ShadowDialog.getLatestDialog();
        // The activity is searched only when a showing dialog has no matching view.
        if (d != null && d.isShowing())
            chercher(d.getWindow().getDecorView(), id, vues);
        if (vues.isEmpty())
            chercher(activity.getWindow().getDecorView(), id, vues);
        if (vues.size() <= n)
            throw new IllegalArgumentException("no visible view " + nom + " " + n);
        return vues.get(n);
    }

    private static void chercher(View v, int id, List<View> vues) {
        // Hidden subtrees are skipped, so n counts only shown views, in depth-first order.
        if (!v.isShown())
            return;
        if (v.getId() == id)
            vues.add(v);
        if (v instanceof ViewGroup)
            for (int i = 0; i < ((ViewGroup) v).getChildCount(); i++)
                chercher(((ViewGroup) v).getChildAt(i), id, vues);
    }

    private void ecran(String action) {
        StringBuilder sb = new StringBuilder("=== ").append(action).append(" ===\n");
        textes(activity.getWindow().getDecorView(), sb);
        Dialog d = ShadowDialog.getLatestDialog();
        if (d != null && d.isShowing()) {
            sb.append("[dialog]\n");
            textes(d.getWindow().getDecorView(), sb);
        }
        // Robolectric keeps the latest toast even after it is gone, hence the comparison with
        // dernierToast.
        String toast = ShadowToast.getTextOfLatestToast();
        if (toast != null && !toast.equals(dernierToast))
            sb.append("[toast] ").append(toast).append('\n');
        dernierToast = toast;
        // Each poll removes the intent, so an intent is printed once; EXTRA_TEXT is appended right
        // after the data string, with no separator.
        for (Intent i; (i = shadowOf(activity.getApplication()).getNextStartedActivity()) != null; )
            sb.append("[intent] ").append(i.getAction()).append(' ').append(i.getDataString() != null ? i.getDataString() : "")
                    .append(i.getStringExtra(Intent.EXTRA_TEXT) != null ? i.getStringExtra(Intent.EXTRA_TEXT) : "").append('\n');
        // Shows, for example, that a back press closed the activity.
        if (activity.isFinishing())
            sb.append("[finished]\n");
        System.out.print(sb);
    }

    private void textes(View v, StringBuilder sb) {
        if (!v.isShown())
            return;
        // Views with no id, or with an id that has no resource name, get an empty name.
        String nom = v.getId() > 0 ? nom(v.getId()) : "";
        // A WebView shows the last URL it loaded in place of any text.
        if (v instanceof WebView)
            sb.append(nom).append(" [web] ").append(shadowOf((WebView) v).getLastLoadedUrl()).append('\n');
        else if (v instanceof TextView && ((TextView) v).getText().length() > 0)
            sb.append(nom).append(": ").append(((TextView) v).getText()).append('\n');
        if (v instanceof ViewGroup)
            for (int i = 0; i < ((ViewGroup) v).getChildCount(); i++)
                textes(((ViewGroup) v).getChildAt(i), sb);
    }

    private String nom(int id) {
        try {
            return activity.getResources().getResourceEntryName(id);
        } catch (Exception e) {
            return "";
        }
    }
}
