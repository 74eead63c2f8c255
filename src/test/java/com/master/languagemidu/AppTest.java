package com.master.languagemidu;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.net.Uri;
import android.view.View;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import org.junit.Before;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowMediaPlayer;
import org.robolectric.shadows.util.DataSource;

import language.master.chinese.R;

/** Starts screens as the app does: the launcher first, then what its taps start. */
@RunWith(RobolectricTestRunner.class)
public abstract class AppTest {

    @Before
    public void giveEveryClipMediaInfo() {
        ShadowMediaPlayer.setMediaInfoProvider(source -> new ShadowMediaPlayer.MediaInfo(300, 0));
    }

    static MainActivity startApp() {
        return Robolectric.buildActivity(MainActivity.class, new Intent(Intent.ACTION_MAIN)).setup().get();
    }

    static <T extends android.app.Activity> T startNext(android.app.Activity from, Class<T> expected) {
        Intent intent = shadowOf(from).getNextStartedActivity();
        assertEquals(expected.getName(), intent.getComponent().getClassName());
        return Robolectric.buildActivity(expected, intent).setup().get();
    }

    /** Taps the grid's tile at the position and opens the word list it starts. */
    static DetailActivity openCategory(int position) {
        MainActivity main = startApp();
        RecyclerView grid = main.findViewById(R.id.recycleView);
        grid.findViewHolderForAdapterPosition(position).itemView.performClick();
        return startNext(main, DetailActivity.class);
    }

    /** Opens settings from the main screen's menu. */
    static SettingsActivity openSettings(MainActivity main) {
        main.toolbar.getMenu().performIdentifierAction(main.toolbar.getMenu().getItem(0).getItemId(), 0);
        return startNext(main, SettingsActivity.class);
    }

    /** What the player plays for the raw clip of that name. */
    static DataSource clip(AudioListActivity activity, String name) {
        return DataSource.toDataSource(activity,
                Uri.parse("android.resource://language.master.chinese/raw/" + activity.getRawResourceId(name)));
    }

    static String text(View view, int id) {
        return ((TextView) view.findViewById(id)).getText().toString();
    }

    /** The list's row at the position, laid out as the list shows it. */
    static View row(DetailActivity detail, int position) {
        shadowOf(android.os.Looper.getMainLooper()).idle();
        return detail.listView.getChildAt(position - detail.listView.getFirstVisiblePosition());
    }
}
