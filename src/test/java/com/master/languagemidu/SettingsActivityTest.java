/*
 * Robolectric tests that drive SettingsActivity through its rows and check what each one changes:
 * the auto-play preference, the intents for rating, sharing, more apps and the policy page, the
 * stored language with the restarted grid, and the consent row with the npa flag on ad requests.
 * Each test starts the app, opens settings and clicks views. It then reads PrefsStore, the next
 * started activity or the latest AlertDialog.
 */
package com.master.languagemidu;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotSame;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.content.Context;
import android.content.Intent;
import android.view.View;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.google.ads.mediation.admob.AdMobAdapter;
import com.google.android.gms.ads.AdRequest;

import org.junit.Test;
import org.robolectric.shadows.ShadowAlertDialog;

import java.lang.reflect.Method;

import app.core.AdManager;
import app.core.PrefsStore;
import language.master.chinese.R;

public class SettingsActivityTest extends AppTest {

    /**
     * Clicks the row and returns the intent Robolectric recorded as next started. Reading it also
     * removes it, so each call sees only what its own click started.
     */
    private static Intent tap(SettingsActivity settings, int row) {
        settings.findViewById(row).performClick();
        return shadowOf(settings).getNextStartedActivity();
    }

    /** The npa extra of the request that AdManager builds for the next ad. */
    private static String npaOfNextAdRequest(Context context) throws Exception {
        // buildAdRequest is private, so reflection calls it on the shared AdManager instance. The
        // request reflects the consent answer stored at that moment.
        Method build = AdManager.class.getDeclaredMethod("buildAdRequest", Context.class);
        build.setAccessible(true);
        AdRequest request = (AdRequest) build.invoke(AdManager.getInstance(), context);
        // A request with no AdMobAdapter extras carries no npa flag, reported here as null.
        return request.getNetworkExtrasBundle(AdMobAdapter.class) == null ? null
                : request.getNetworkExtrasBundle(AdMobAdapter.class).getString("npa");
    }

    @Test
    public void theAutoPlaySwitchSavesAtOnceAndTheListThenStaysSilent() {
        SettingsActivity settings = openSettings(startApp());
        // After one click the preference must already read false, with no save step or leaving the
        // screen.
        settings.findViewById(R.id.swAuto).performClick();
        assertFalse(new PrefsStore(settings).getAutoPlayAudio());

        DetailActivity detail = openCategory(0);
        detail.listView.performItemClick(row(detail, 0), 0, 0);
        // With auto-play off, tapping the first row must not create a player.
        assertNull(detail.mediaPlayer);
    }

    @Test
    public void rateShareMoreAndPrivacyStartTheirIntents() {
        SettingsActivity settings = openSettings(startApp());
        Intent rate = tap(settings, R.id.tvRate);
        assertEquals(Intent.ACTION_VIEW, rate.getAction());
        assertTrue(rate.getDataString().endsWith("details?id=language.master.chinese"));

        Intent share = tap(settings, R.id.tvShare);
        assertEquals(Intent.ACTION_CHOOSER, share.getAction());
        // The chooser wraps the send intent in EXTRA_INTENT, and its text must carry the store
        // link.
        Intent send = share.getParcelableExtra(Intent.EXTRA_INTENT, Intent.class);
        assertTrue(send.getStringExtra(Intent.EXTRA_TEXT).contains("details?id=language.master.chinese"));

        Intent more = tap(settings, R.id.tvMore);
        assertTrue(more.getDataString().contains("search?q=language.master"));

        Intent privacy = tap(settings, R.id.tvPrivate);
        assertEquals("https://policy.example/home", privacy.getDataString());
    }

    @Test
    public void frenchIsStoredAndTheRestartedGridIsInFrench() {
        SettingsActivity settings = openSettings(startApp());
        settings.findViewById(R.id.tvLang).performClick();
        // Picks item 17 of the language list, which the test expects to be stored as index 17 with
        // code "fr".
        shadowOf(ShadowAlertDialog.getLatestAlertDialog()).clickOnItem(17);
        PrefsStore prefs = new PrefsStore(settings);
        assertEquals(17, prefs.getLangIndex());
        assertEquals("fr", prefs.getLang());
        // Choosing a language finishes settings, and the next started MainActivity rebuilds the
        // grid with French titles.
        assertTrue(settings.isFinishing());

        MainActivity restarted = startNext(settings, MainActivity.class);
        RecyclerView grid = restarted.findViewById(R.id.recycleView);
        TextView title = grid.findViewHolderForAdapterPosition(0).itemView.findViewById(R.id.tvTitle);
        assertEquals("Cuisine", title.getText().toString());
    }

    @Test
    public void theConsentRowShowsOnceAnsweredReopensTheFormAndTheAnswerSetsNpa() throws Exception {
        MainActivity main = startApp();
        // The consent row stays hidden until the consent form opened at start has an answer.
        assertEquals(View.GONE, openSettings(main).findViewById(R.id.tvGdpr).getVisibility());

        AlertDialog firstForm = ShadowAlertDialog.getLatestAlertDialog();
        // Item 1 is the answer that must set npa to "1" on later requests.
        shadowOf(firstForm).clickOnItem(1);
        assertEquals("1", npaOfNextAdRequest(main));

        SettingsActivity settings = openSettings(main);
        View gdpr = settings.findViewById(R.id.tvGdpr);
        assertEquals(View.VISIBLE, gdpr.getVisibility());
        gdpr.performClick();
        AlertDialog reopened = ShadowAlertDialog.getLatestAlertDialog();
        // A different, showing dialog proves the row built and opened a fresh form.
        assertNotSame(firstForm, reopened);
        assertTrue(reopened.isShowing());
        shadowOf(reopened).clickOnItem(0);
        // Answering item 0 leaves the next request with no npa extras.
        assertNull(npaOfNextAdRequest(settings));
    }
}
