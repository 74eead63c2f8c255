/*
 * Tests what the screens share. A banner AdView is placed first in each screen's llAds container,
 * and the up arrow finishes the word list, recording and settings screens, after which an
 * interstitial is loaded. With no active network, no banner is added at all.
 */
package com.master.languagemidu;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.net.ConnectivityManager;
import android.view.ViewGroup;

import com.google.android.gms.ads.AdView;

import org.junit.Test;
import org.robolectric.RuntimeEnvironment;

import app.core.AdManager;
import language.master.chinese.R;

/** What every screen shares through BaseActivity: the ads and the up arrow. */
public class ScreensTest extends AppTest {

    /** The banner is one view, moved to each screen as it resumes. */
    private static <T extends BaseActivity> T withBanner(T screen) {
        // The AdView must be the container's first child.
        ViewGroup ads = screen.findViewById(R.id.llAds);
        assertTrue(ads.getChildAt(0) instanceof AdView);
        return screen;
    }

    @Test
    public void everyInnerScreenShowsTheBannerAndClosesWithTheUpArrow() {
        // The record button is tapped without expanding the row first.
        DetailActivity detail = withBanner(openCategory(1));
        row(detail, 0).findViewById(R.id.imgRecord).performClick();
        RecordActivity record = withBanner(startNext(detail, RecordActivity.class));
        SettingsActivity settings = withBanner(openSettings(startApp()));
        for (BaseActivity screen : new BaseActivity[]{detail, record, settings}) {
            // The up arrow is the menu item with the id android.R.id.home.
            shadowOf(screen).clickMenuItem(android.R.id.home);
            assertTrue(screen.isFinishing());
        }
        assertTrue(AdManager.getInstance().isInterstitialLoaded());
    }

    @Test
    public void offlineNoBannerIsAdded() {
        ConnectivityManager connectivity = (ConnectivityManager) RuntimeEnvironment.getApplication()
                .getSystemService(Context.CONNECTIVITY_SERVICE);
        // A null active network is what isNetworkAvailable reads as offline.
        shadowOf(connectivity).setActiveNetworkInfo(null);
        ViewGroup ads = startApp().findViewById(R.id.llAds);
        assertEquals(0, ads.getChildCount());
    }
}
