/*
 * Builds the settings screen, where each tappable row is routed through one click handler. The
 * handlers rate, share or list more apps, open a privacy page, show the ad-consent form, or pick a
 * native language from a single-choice dialog. Choosing a language stores its index and code in
 * the shared prefs store, then relaunches the app so the whole app picks up the new value. The
 * auto-play switch writes straight to the same store.
 */
package com.master.languagemidu;

import android.content.DialogInterface;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.widget.CompoundButton;
import android.widget.TextView;

import androidx.appcompat.widget.SwitchCompat;

import java.util.ArrayList;
import java.util.List;

import app.core.AppUtils;
import language.master.chinese.R;
import model.Language;

public class SettingsActivity extends BaseActivity implements View.OnClickListener {

    /**
     * Filled only by initLanguages, just before the language dialog opens; the dialog's selected
     * index is used to look up an entry here, so its order must match the dialog labels exactly.
     */
    private List<Language> languages;

    /**
     * Builds a fresh list on every call, so repeated taps on the language row never add entries
     * twice. The entries are ordered by display name, and Azeri, Serbian and Uzbek all carry the
     * code Lt, so those three choices store the same code.
     */
    private void initLanguages() {
        languages = new ArrayList<>();
        languages.add(new Language("af", "Afrikaans"));
        languages.add(new Language("sq", "Albanian"));
        languages.add(new Language("ar", "Arabic"));
        languages.add(new Language("hy", "Armenian"));
        languages.add(new Language("Lt", "Azeri (Latin)"));
        languages.add(new Language("be", "Belarusian"));
        languages.add(new Language("bg", "Bulgarian"));
        languages.add(new Language("ca", "Catalan"));
        languages.add(new Language("zh", "Chinese"));
        languages.add(new Language("hr", "Croatian"));
        languages.add(new Language("cs", "Czech"));
        languages.add(new Language("da", "Danish"));
        languages.add(new Language("nl", "Dutch"));
        languages.add(new Language("en", "English"));
        languages.add(new Language("et", "Estonian"));
        languages.add(new Language("fa", "Farsi"));
        languages.add(new Language("fi", "Finnish"));
        languages.add(new Language("fr", "French"));
        languages.add(new Language("ka", "Georgian"));
        languages.add(new Language("de", "German"));
        languages.add(new Language("el", "Greek"));
        languages.add(new Language("he", "Hebrew"));
        languages.add(new Language("hi", "Hindi"));
        languages.add(new Language("hu", "Hungarian"));
        languages.add(new Language("id", "Indonesian"));
        languages.add(new Language("it", "Italian"));
        languages.add(new Language("ja", "Japanese"));
        languages.add(new Language("kn", "Kannada"));
        languages.add(new Language("ko", "Korean"));
        languages.add(new Language("lv", "Latvian"));
        languages.add(new Language("lt", "Lithuanian"));
        languages.add(new Language("mk", "Macedonian"));
        languages.add(new Language("mr", "Marathi"));
        languages.add(new Language("nb", "Norwegian (Bokmål)"));
        languages.add(new Language("nn", "Norwegian (Nynorsk)"));
        languages.add(new Language("pl", "Polish"));
        languages.add(new Language("pt", "Portuguese"));
        languages.add(new Language("ro", "Romanian"));
        languages.add(new Language("ru", "Russian"));
        languages.add(new Language("Lt", "Serbian (Latin)"));
        languages.add(new Language("sk", "Slovak"));
        languages.add(new Language("sl", "Slovenian"));
        languages.add(new Language("es", "Spanish"));
        languages.add(new Language("sw", "Swahili"));
        languages.add(new Language("sv", "Swedish"));
        languages.add(new Language("ta", "Tamil"));
        languages.add(new Language("tt", "Tatar"));
        languages.add(new Language("te", "Telugu"));
        languages.add(new Language("th", "Thai"));
        languages.add(new Language("tr", "Turkish"));
        languages.add(new Language("uk", "Ukrainian"));
        languages.add(new Language("ur", "Urdu"));
        languages.add(new Language("Lt", "Uzbek (Latin)"));
        languages.add(new Language("vi", "Vietnamese"));
    }


    /**
     * Finishes this screen and then starts the package's launch activity, so screens are rebuilt
     * and read the newly stored language.
     */
    private void restartApp() {
        finish();

        Intent intent = getPackageManager()
                .getLaunchIntentForPackage(getPackageName());
        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
        startActivity(intent);
    }

    @Override
    public void onClick(View view) {
        // Views whose ids match no branch get no action, even though onCreate registers them.
        int id = view.getId();
        if (id == R.id.tvRate) {
            AppUtils.rateApp(this, getPackageName());
        } else if (id == R.id.tvShare) {
            AppUtils.shareApp(this, getString(R.string.app_name));
        } else if (id == R.id.tvMore) {
            AppUtils.moreApps(this);
        } else if (id == R.id.tvPrivate) {
            // Any failure to start a viewer for the privacy page is caught and only printed, so
            // the tap does nothing visible.
            try {
                Intent browserIntent = new Intent(Intent.ACTION_VIEW,
                        Uri.parse("https://policy.example/home"));
                startActivity(browserIntent);
            } catch (Exception e) {
                e.printStackTrace();
            }
        } else if (id == R.id.tvGdpr) {
            // Uses the same condition that made the row visible in onCreate.
            if (!prefs.getShowConsent()) {
                showConsentForm();
            }
        } else if (id == R.id.tvLike) {

        } else if (id == R.id.tvLang) {

            // Rebuilds the list before the dialog opens so the callback can index it with the
            // chosen position.
            initLanguages();
            // Position n here must name the same language as languages.get(n); for example,
            // position 13 is English in both, which stores code "en".
            CharSequence[] names = new CharSequence[]{"Afrikaans", "Albanian", "Arabic", "Armenian", "Azeri (Latin)", "Belarusian",
                    "Bulgarian", "Catalan", "Chinese", "Croatian", "Czech", "Danish", "Dutch", "English", "Estonian", "Farsi",
                    "Finnish", "French", "Georgian", "German", "Greek", "Hebrew", "Hindi",
                    "Hungarian", "Indonesian", "Italian", "Japanese", "Kannada", "Korean",
                    "Latvian", "Lithuanian", "Macedonian", "Marathi", "Norwegian (Bokmål)",
                    "Norwegian (Nynorsk)", "Polish", "Portuguese", "Romanian", "Russian", "Serbian (Latin)",
                    "Slovak", "Slovenian", "Spanish", "Swahili", "Swedish", "Tamil", "Tatar", "Telugu",
                    "Thai", "Turkish", "Ukrainian", "Urdu", "Uzbek (Latin)", "Vietnamese"};
            // The stored index preselects the current choice; on first use it is whatever default
            // the prefs store returns.
            AppUtils.buildSingleChoiceDialog(this, "Select Native Language", names, prefs.getLangIndex(), new DialogInterface.OnClickListener() {
                @Override
                public void onClick(DialogInterface dialog, int which) {
                    try {
                        // The index is kept so the next dialog can preselect it, and the code goes
                        // to the language setting. Both are written before restart so the
                        // relaunched app can read them.
                        prefs.setLangIndex(which);
                        prefs.setLang(languages.get(which).getCode());
                        dialog.dismiss();
                        restartApp();
                    } catch (Exception e) {
                        // On any exception the dialog just closes without a restart, and values
                        // already written before the failure stay stored.
                        dialog.dismiss();
                    }
                }
            }).create().show();
        }
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.setting_activity);
        setupToolbar(getString(R.string.settings));
        TextView tvAutoPlay = findViewById(R.id.tvAutoPlay);
        TextView tvRate = findViewById(R.id.tvRate);
        TextView tvShare = findViewById(R.id.tvShare);
        TextView tvMore = findViewById(R.id.tvMore);
        SwitchCompat swAuto = findViewById(R.id.swAuto);
        TextView tvLike = findViewById(R.id.tvLike);

        TextView tvPrivate = findViewById(R.id.tvPrivate);
        TextView tvGdpr = findViewById(R.id.tvGdpr);

        // The row is made visible only when the consent flag is false; otherwise it keeps the
        // visibility set in the layout.
        if (!prefs.getShowConsent()) {
            tvGdpr.setVisibility(View.VISIBLE);
        }
        TextView tvLang = findViewById(R.id.tvLang);

        tvGdpr.setOnClickListener(this);
        tvAutoPlay.setOnClickListener(this);
        tvLang.setOnClickListener(this);
        tvRate.setOnClickListener(this);
        tvShare.setOnClickListener(this);
        tvMore.setOnClickListener(this);
        tvPrivate.setOnClickListener(this);
        tvLike.setOnClickListener(this);

        // The switch is set from the stored value before the listener is attached, so this initial
        // setChecked does not write back.
        swAuto.setChecked(prefs.getAutoPlayAudio());
        swAuto.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {

            @Override
            public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
                // Each toggle is saved right away; no separate save step exists.
                prefs.setAutoPlayAudio(isChecked);
            }
        });


    }


    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        // No items are inflated, so the menu stays empty; only the toolbar's up arrow reaches
        // onOptionsItemSelected.
        return true;
    }


    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        // The up arrow that setupToolbar enables closes this screen.
        if (item.getItemId() == android.R.id.home) {
            finish();
        }
        return super.onOptionsItemSelected(item);
    }

}
