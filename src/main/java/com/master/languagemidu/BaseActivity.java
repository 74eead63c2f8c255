/*
 * Gives every screen shared state: a prefs store, a toolbar set up with an up arrow, and a banner
 * ad container. onCreate creates the prefs store and, when the network is up and the stored banner
 * flag is "1", shows or loads an interstitial. setupToolbar also finds the ad container, and
 * onResume fills it with a banner. Subclasses must call super.onCreate before using prefs and call
 * setupToolbar before resuming, or no banner is shown.
 */
package com.master.languagemidu;

import android.os.Bundle;
import android.view.View;
import android.widget.LinearLayout;

import androidx.appcompat.app.AppCompatActivity;
import androidx.appcompat.widget.Toolbar;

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
