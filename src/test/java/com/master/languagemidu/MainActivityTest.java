/*
 * Tests the launcher: the grid's two tiles, the banner, the consent dialog on first start, the
 * extras a tile sends to the word list, and the grid surviving a system recreate.
 */
package com.master.languagemidu;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.app.AlertDialog;
import android.content.Intent;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.google.android.gms.ads.AdView;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowAlertDialog;

import language.master.chinese.R;

public class MainActivityTest extends AppTest {

    /**
     * Tile 0 must send "#houseKitchen" as the category and "Kitchen" as the title, which becomes
     * the list's toolbar title.
     */
    @Test
    public void startShowsTilesBannerAndConsentAndATapOpensTheCategory() {
        MainActivity main = startApp();
        RecyclerView grid = main.findViewById(R.id.recycleView);
        assertEquals(2, grid.getAdapter().getItemCount());
        TextView title = grid.findViewHolderForAdapterPosition(1).itemView.findViewById(R.id.tvTitle);
        assertEquals("Greetings", title.getText().toString());
        LinearLayout ads = main.findViewById(R.id.llAds);
        assertTrue(ads.getChildAt(0) instanceof AdView);
        AlertDialog consent = ShadowAlertDialog.getLatestAlertDialog();
        assertTrue(consent.isShowing());

        grid.findViewHolderForAdapterPosition(0).itemView.performClick();
        DetailActivity detail = startNext(main, DetailActivity.class);
        assertEquals("#houseKitchen", detail.getIntent().getStringExtra("cate"));
        assertEquals("Kitchen", detail.getIntent().getStringExtra("cateNavite"));
        assertEquals("Kitchen", detail.getSupportActionBar().getTitle().toString());
    }

    @Test
    public void theGridComesBackWhenTheSystemRecreatesTheScreen() {
        // recreate() runs a full destroy and create. Since onCreate replaces the fragment each
        // time, the rebuilt grid still has both tiles.
        MainActivity main = Robolectric.buildActivity(MainActivity.class, new Intent(Intent.ACTION_MAIN))
                .setup().recreate().get();
        RecyclerView grid = main.findViewById(R.id.recycleView);
        assertEquals(2, grid.getAdapter().getItemCount());
    }
}
