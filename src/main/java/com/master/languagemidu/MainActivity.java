/*
 * The launcher: shows the category grid, starts the ads, opens settings from its menu, and on
 * first start asks for ad consent.
 */
package com.master.languagemidu;

import android.content.Intent;
import android.os.Bundle;
import android.view.Menu;
import android.view.MenuItem;

import java.util.Arrays;

import app.category.CategoryFragment;
import app.core.AdManager;
import language.master.chinese.R;

public class MainActivity extends BaseActivity {

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_main);
		setupToolbar(getString(R.string.app_name));
		// The main screen has nothing to go up to.
		getSupportActionBar().setDisplayHomeAsUpEnabled(false);
		AdManager.getInstance().initAds(this, null);
		// Replaced on every create, so the titles come from the current language's resources.
		getSupportFragmentManager().beginTransaction().replace(R.id.container, CategoryFragment.newInstance(
				Arrays.asList(getResources().getStringArray(R.array.category_titles)),
				Arrays.asList(getResources().getStringArray(R.array.category_ids)))).commit();
		if (prefs.getShowConsent()) {
			showConsentForm();
		}
	}

	@Override
	public boolean onCreateOptionsMenu(Menu menu) {
		menu.add(R.string.settings);
		return true;
	}

	@Override
	public boolean onOptionsItemSelected(MenuItem item) {
		startActivity(new Intent(this, SettingsActivity.class));
		return true;
	}
}
