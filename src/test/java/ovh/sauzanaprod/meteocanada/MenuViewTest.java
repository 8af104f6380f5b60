/*
 * Checks the more menu of the weather view with the consent parameter on at Hote.gestion: launch
 * shows a dialog whose answer is stored, the menu then has four entries, and entries 1 to 3 share
 * the app, open the privacy page and ask again.
 */
package ovh.sauzanaprod.meteocanada;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;
import static ovh.sauzanaprod.meteocanada.Ecran.*;

import android.app.AlertDialog;
import android.content.Intent;
import android.widget.Spinner;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowAlertDialog;

import ovh.sauzanaprod.stubs.Hote;

/** The entries of the menu more, picked as a user picks them in its list. */
@RunWith(RobolectricTestRunner.class)
public class MenuViewTest {
    @After
    public void fin() {
        // Resetting to null keeps the parameter from carrying over into other tests.
        Hote.gestion.setParam("ADINCUBE_GRPD", null);
    }

    static void choisir(MainActivity a, int i) {
        Spinner sn = vue(a, R.id.include_menu_view, R.id.sn_more);
        // Entries are picked through the view the adapter builds for position i, then
        // Hote.attendre lets the action finish.
        sn.getAdapter().getView(i, null, sn).performClick();
        Hote.attendre();
    }

    @Test
    public void menuPlus_partagerConfidentialiteConsentement() throws Exception {
        // Called before Hote.gestion is used; lancer calls it again.
        Hote.demarrerServeurs();
        Hote.gestion.setParam("ADINCUBE_GRPD", true);
        MainActivity a = lancer(MONTREAL);
        // The dialog shown at launch is accepted with its positive button.
        ShadowAlertDialog.getLatestAlertDialog().getButton(AlertDialog.BUTTON_POSITIVE).performClick();
        Hote.attendre();
        assertTrue(a.myBddParam.isGrpdAccepted());
        Spinner sn = vue(a, R.id.include_menu_view, R.id.sn_more);
        assertEquals(4, sn.getAdapter().getCount());

        choisir(a, 1);
        Intent i = shadowOf(a).getNextStartedActivity();
        assertEquals(Intent.ACTION_SEND, i.getAction());
        // Only the end of the shared text is checked: the share path and the app's package name.
        assertTrue(i.getStringExtra(Intent.EXTRA_TEXT).endsWith("/api/share/ovh.sauzanaprod.meteocanada"));

        choisir(a, 2);
        i = shadowOf(a).getNextStartedActivity();
        assertEquals(Intent.ACTION_VIEW, i.getAction());
        assertEquals("https://weather-app.example/privacy_policy.html", i.getDataString());

        // Editing the consent asks again; the new answer is stored.
        choisir(a, 3);
        // The negative button refuses, and the refusal replaces the earlier acceptance.
        ShadowAlertDialog.getLatestAlertDialog().getButton(AlertDialog.BUTTON_NEGATIVE).performClick();
        Hote.attendre();
        assertFalse(a.myBddParam.isGrpdAccepted());
    }
}
