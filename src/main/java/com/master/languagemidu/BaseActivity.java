/*
 * Gives every screen shared state: a prefs store, a toolbar set up with an up arrow, and a banner
 * ad container. onCreate creates the prefs store and, when the network is up and the stored banner
 * flag is "1", shows or loads an interstitial. setupToolbar also finds the ad container, and
 * onResume fills it with a banner. Subclasses must call super.onCreate before using prefs and call
 * setupToolbar before resuming, or no banner is shown. A stored language becomes the locale of the
 * screen's resources. The ad-consent form only loads on demand, is shown from its load callback,
 * and records its result when closed.
 */
package com.master.languagemidu;

import android.content.res.Configuration;
import android.os.Bundle;
import android.view.View;
import android.widget.LinearLayout;

import androidx.appcompat.app.AppCompatActivity;
import androidx.appcompat.widget.Toolbar;

import com.google.ads.consent.ConsentForm;
import com.google.ads.consent.ConsentFormListener;
import com.google.ads.consent.ConsentStatus;

import java.net.MalformedURLException;
import java.net.URL;
import java.util.Locale;

import app.core.AdListener;
import app.core.AdManager;
import app.core.AppUtils;
import app.core.PrefsStore;
import language.master.chinese.R;

public class BaseActivity extends AppCompatActivity {
	protected Toolbar toolbar;
	protected String title;
	protected PrefsStore prefs;
	protected LinearLayout adContainer;
	private ConsentForm consentForm;

	/**
	 * Does nothing; it serves as the completion callback passed to the interstitial request.
	 */
	private static void emptyCallback() {

	}

	/**
	 * Skipped when offline or when no container was found. The container is hidden if the banner
	 * fails and shown once it loads.
	 */
	private void showAds() {
		if(AppUtils.isNetworkAvailable(this)&&adContainer!=null){
			AdManager.getInstance().loadBanner(this, new AdListener() {
                @Override
                public void onAdFailed() {adContainer.setVisibility(View.GONE);
                }

                @Override
                public void onAdLoaded() {adContainer.setVisibility(View.VISIBLE);
                }
            });
			adContainer.addView(AdManager.getInstance().detachBanner());
		}
	}
	private void loadAds(){
		if(AppUtils.isNetworkAvailable(this)){
			AdManager.getInstance().showOrLoadInterstitial(this,BaseActivity::emptyCallback);
		}
	}

	/**
	 * Requires findAdContainer to have found the container first, since adContainer is
	 * dereferenced without a null check.
	 */
	public void hideAds(){
		adContainer.setVisibility(View.GONE);
	}

	/**
	 * If building the URL throws, privacyPolicy stays null and null is passed to the builder. The
	 * form loads asynchronously and is only displayed from onConsentFormLoaded.
	 */
	protected void showConsentForm() {

		URL privacyPolicy = null;

		try {
			privacyPolicy = new URL("https://policy.example/privacy/");
		} catch (MalformedURLException e) {
			e.printStackTrace();
		}

		consentForm = new ConsentForm.Builder(this, privacyPolicy).withListener(new ConsentFormListener() {
			@Override
			public void onConsentFormClosed(ConsentStatus consentStatus, Boolean userPrefersAdFree) {
				// Setting the flag to false keeps the GDPR row visible (see SettingsActivity.onCreate)
				// and lets later taps reopen the form.
				prefs.setShowConsent(false);
				// Only a PERSONALIZED result stores false; every other status, including unknown,
				// stores true.
				if (consentStatus == ConsentStatus.PERSONALIZED) {
					prefs.setConsent(false);
				} else {
					prefs.setConsent(true);
				}
			}

			@Override
			public void onConsentFormError(String errorDescription) {
			}

			@Override
			public void onConsentFormLoaded() {
				// Consent form loaded successfully.
				if (!consentForm.isShowing()) {
					// Display the form appropriately to your user.
					consentForm.show();
				}
			}

			@Override
			public void onConsentFormOpened() {
			}
		}).withPersonalizedAdsOption().withNonPersonalizedAdsOption()
				.build();

		// Must run after build; the form appears only once loading finishes and triggers
		// onConsentFormLoaded.
		consentForm.load();

	}

	protected void setupToolbar(String title) {
		this.title = title;
		toolbar = findViewById(R.id.toolbar);
		setSupportActionBar(toolbar);
		getSupportActionBar().setDisplayHomeAsUpEnabled(true);
		getSupportActionBar().setElevation(0);
		setTitle(title);
		findAdContainer();
	}

	protected void findAdContainer(){
		// Only looks up the container once; later calls keep the first view found.
		if(adContainer==null){
			adContainer = findViewById(R.id.llAds);
		}
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// A failure building the prefs store or requesting ads is caught and printed, which leaves
		// prefs null for subclasses.
		try {
			prefs = new PrefsStore(this);
			// Set before subclasses load resources, so they come from values-<code>.
			if (prefs.getLang() != null) {
				Configuration config = new Configuration(getResources().getConfiguration());
				config.setLocale(new Locale(prefs.getLang()));
				getResources().updateConfiguration(config, getResources().getDisplayMetrics());
			}
			if(AppUtils.isNetworkAvailable(this)&&"1".equals(prefs.getShowBanner())) {
				loadAds();
			}
		}catch(Exception e){
			e.printStackTrace();
		}
	}

    @Override
    protected void onResume() { super.onResume();
		showAds();
    }


}
