/*
 * Robolectric tests for the word list, each reached through the launcher's grid by openCategory,
 * so the extras are the ones a tile really sends. They cover the row text, search filtering with
 * its highlight and empty view, tap-to-expand with playback, slow play, favourites that outlive
 * the screen, and copying a phrase. The shadow player below replaces every MediaPlayer in these
 * tests so that the speed can be read back.
 */
package com.master.languagemidu;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.ClipboardManager;
import android.content.Context;
import android.media.MediaPlayer;
import android.media.PlaybackParams;
import android.text.Spanned;
import android.text.style.TextAppearanceSpan;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import org.junit.Test;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;
import org.robolectric.shadows.ShadowMediaPlayer;
import org.robolectric.shadows.ShadowToast;

import language.master.chinese.R;
import model.FavoriteItem;

/**
 * Applies the speed-keeping shadow to every MediaPlayer made in this class's tests.
 */
@Config(shadows = DetailActivityTest.ShadowSpeedPlayer.class)
public class DetailActivityTest extends AppTest {

    /** Robolectric's player keeps no playback params; this one keeps what it is given. */
    @Implements(MediaPlayer.class)
    public static class ShadowSpeedPlayer extends ShadowMediaPlayer {
        /**
         * The speed starts at 1, so reading it before any set reports normal speed.
         */
        private PlaybackParams params = new PlaybackParams().setSpeed(1f);

        @Implementation
        protected PlaybackParams getPlaybackParams() {
            return params;
        }

        @Implementation
        protected void setPlaybackParams(PlaybackParams params) {
            this.params = params;
        }
    }

    @Test
    public void eachIdFormListsItsWords() {
        // Tile 0 opens the kitchen list of three words. The index text is the position plus one
        // followed by ". ", so row 0 shows "1. ".
        DetailActivity kitchen = openCategory(0);
        assertEquals(3, kitchen.listView.getCount());
        View first = row(kitchen, 0);
        assertEquals("1. ", text(first, R.id.tvIndex));
        assertEquals("Bowl", text(first, R.id.tvTitle));
        assertEquals("碗", text(first, R.id.tvKo));
        assertEquals("wǎn", text(first, R.id.tvPin));
        assertEquals("cat_kitchen0", kitchen.words.get(0).audioName);

        // The third greeting has an empty pinyin, and its row hides that view (GONE) rather than
        // showing it blank.
        DetailActivity greet = openCategory(1);
        FavoriteItem last = greet.words.get(2);
        assertEquals("再见", last.phrase);
        assertEquals("Goodbye", last.title);
        assertEquals("", last.pinyin);
        assertEquals("greet3", last.audioName);
        assertEquals(View.GONE, row(greet, 2).findViewById(R.id.tvPin).getVisibility());
    }

    @Test
    public void searchFiltersByTitleHighlightsTheMatchOrShowsEmpty() {
        DetailActivity detail = openCategory(1);
        EditText search = detail.findViewById(R.id.edSearch);
        // The upper-case query still matches "Thank…", so the match ignores case. The highlight
        // covers characters 0 to 5, the length of the query where it starts in the title.
        search.setText("THANK");
        assertEquals(1, detail.listView.getCount());
        TextView title = row(detail, 0).findViewById(R.id.tvTitle);
        Spanned spans = (Spanned) title.getText();
        TextAppearanceSpan span = spans.getSpans(0, spans.length(), TextAppearanceSpan.class)[0];
        assertEquals(0, spans.getSpanStart(span));
        assertEquals(5, spans.getSpanEnd(span));
        assertEquals(View.GONE, detail.emptyView.getVisibility());

        search.setText("xyz");
        assertEquals(0, detail.listView.getCount());
        assertEquals(View.VISIBLE, detail.emptyView.getVisibility());

        // Clearing the query brings back all three rows.
        search.setText("");
        assertEquals(3, detail.listView.getCount());
    }

    @Test
    public void tappingARowExpandsItAndPlaysItsClip() {
        DetailActivity detail = openCategory(0);
        // The tap passes position 1 as both the position and the id. Row 0, which was not tapped,
        // stays collapsed.
        detail.listView.performItemClick(row(detail, 1), 1, 1);
        assertEquals(View.VISIBLE, row(detail, 1).findViewById(R.id.llInfo).getVisibility());
        assertEquals(View.GONE, row(detail, 0).findViewById(R.id.llInfo).getVisibility());
        assertTrue(detail.mediaPlayer.isPlaying());
        assertEquals(clip(detail, "cat_kitchen1"), shadowOf(detail.mediaPlayer).getDataSource());

        // Releasing the player first makes the null check below meaningful: a name with no raw
        // clip creates no player and shows the toast instead.
        detail.releasePlayer();
        detail.playByName("cat_kitchen9");
        assertNull(detail.mediaPlayer);
        assertEquals("Audio will be updated in the future!", ShadowToast.getTextOfLatestToast());
    }

    @Test
    public void slowPlayPlaysTheClipAtSevenTenthsOnce() {
        DetailActivity detail = openCategory(1);
        detail.listView.performItemClick(row(detail, 0), 0, 0);
        row(detail, 0).findViewById(R.id.imgPlaySlow).performClick();
        // 0.7 is compared within 0.001, since a float speed may not come back exactly.
        assertEquals(0.7f, detail.mediaPlayer.getPlaybackParams().getSpeed(), 0.001f);

        // Firing completion ends the slow play. The next normal tap is back at speed 1, so the
        // slow speed lasts for one play only.
        shadowOf(detail.mediaPlayer).invokeCompletionListener();
        row(detail, 0).findViewById(R.id.imgPlay).performClick();
        assertEquals(1f, detail.mediaPlayer.getPlaybackParams().getSpeed(), 0.001f);
    }

    @Test
    public void aFavouriteStaysMarkedWhenTheListOpensAgainUntilUnmarked() {
        // Each openCategory call builds a fresh launcher and list. The star staying active in the
        // second list shows that favourites are kept beyond the activity. Row 1 staying plain
        // shows the mark is per item, and the third opening shows that a second tap removes it.
        DetailActivity detail = openCategory(0);
        detail.listView.performItemClick(row(detail, 2), 2, 2);
        ImageView star = row(detail, 2).findViewById(R.id.imgView);
        star.performClick();
        assertEquals(R.drawable.ic_fav_active, shadowOf(star.getDrawable()).getCreatedFromResId());

        DetailActivity again = openCategory(0);
        star = row(again, 2).findViewById(R.id.imgView);
        assertEquals(R.drawable.ic_fav_active, shadowOf(star.getDrawable()).getCreatedFromResId());
        assertEquals(R.drawable.ic_fav, shadowOf(((ImageView) row(again, 1).findViewById(R.id.imgView))
                .getDrawable()).getCreatedFromResId());
        star.performClick();

        DetailActivity third = openCategory(0);
        star = row(third, 2).findViewById(R.id.imgView);
        assertEquals(R.drawable.ic_fav, shadowOf(star.getDrawable()).getCreatedFromResId());
    }

    @Test
    public void copyPutsThePhraseOnTheClipboard() {
        DetailActivity detail = openCategory(1);
        // The row is not expanded first, so copying does not need the row open. Only a non-empty
        // toast is checked, not its wording.
        row(detail, 1).findViewById(R.id.imgCopy).performClick();
        ClipboardManager clipboard = (ClipboardManager) detail.getSystemService(Context.CLIPBOARD_SERVICE);
        assertEquals("谢谢", clipboard.getPrimaryClip().getItemAt(0).getText().toString());
        assertFalse(ShadowToast.getTextOfLatestToast().isEmpty());
    }
}
