/*
 * Keeps one process-wide ad manager that holds at most one loaded interstitial and one banner
 * view. initAds marks test devices, starts the Mobile Ads SDK and begins loading an interstitial
 * when the network is available. Every request goes through buildAdRequest, which asks for
 * non-personalized ads when consent says so. showOrLoadInterstitial either shows the cached
 * interstitial, which reloads itself after dismissal, or starts a load and lets the caller go on
 * at once. loadBanner creates the banner a single time, and detachBanner takes it off its current
 * parent so another screen can add it.
 */
package app.core;

import android.app.Activity;
import android.content.Context;
import android.os.Bundle;
import android.util.DisplayMetrics;
import android.view.ViewGroup;
import android.view.ViewParent;
import android.widget.LinearLayout;

import com.google.ads.consent.ConsentInformation;
import com.google.ads.consent.ConsentStatus;
import com.google.ads.mediation.admob.AdMobAdapter;
import com.google.android.gms.ads.AdError;
import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.AdSize;
import com.google.android.gms.ads.AdView;
import com.google.android.gms.ads.FullScreenContentCallback;
import com.google.android.gms.ads.LoadAdError;
import com.google.android.gms.ads.MobileAds;
import com.google.android.gms.ads.RequestConfiguration;
import com.google.android.gms.ads.initialization.InitializationStatus;
import com.google.android.gms.ads.interstitial.InterstitialAd;
import com.google.android.gms.ads.interstitial.InterstitialAdLoadCallback;

import java.util.Arrays;
import java.util.List;

import language.master.chinese.R;

public class AdManager {
    /**
     * Static, so every caller shares the same manager and its cached ads; it is created on the
     * first getInstance call.
     */
    private static AdManager instance;
    /**
     * Null while no interstitial is ready. It is set by the load callback and cleared on
     * dismissal, on a show failure or on a load failure.
     */
    private InterstitialAd interstitialAd;
    private AdView bannerAd;

    /**
     * With consent status NON_PERSONALIZED, the request carries the AdMob extra npa=1, which asks
     * for non-personalized ads; any other status gives a plain request.
     */
    private AdRequest buildAdRequest(Context context) {
        AdRequest.Builder adRequestBuilder = new AdRequest.Builder();
        ConsentInformation consentInfo = ConsentInformation.getInstance(context);
        ConsentStatus consentStatus = consentInfo.getConsentStatus();
        if (consentStatus == ConsentStatus.NON_PERSONALIZED) {
            Bundle extras = new Bundle();
            extras.putString("npa", "1");
            adRequestBuilder.addNetworkExtrasBundle(AdMobAdapter.class, extras);
        }
        return adRequestBuilder.build();
    }

    /**
     * Turns the screen width from pixels into dp for the anchored adaptive banner, e.g. 1080 px at
     * density 2.625 gives 411 dp.
     */
    private AdSize buildAdSize(Context context) {
        DisplayMetrics displayMetrics = AppUtils.getDisplayMetrics(context);
        int widthPixels = displayMetrics.widthPixels;
        float density = displayMetrics.density;
        int adWidth = (int) (widthPixels / density);
        return AdSize.getCurrentOrientationAnchoredAdaptiveBannerAdSize(context, adWidth);
    }

    public static AdManager getInstance() {
        if (instance == null) {
            instance = new AdManager();
        }
        return instance;
    }

    private static void onInitComplete(InitializationStatus status) {
    }

    /**
     * Loads only when no interstitial is cached. The field stays null until onAdLoaded runs, so a
     * second call made while a load is still in flight starts another load. The listener, if any,
     * hears either outcome.
     */
    private void loadInterstitial(Activity activity, AdListener2 listener) {
        if (interstitialAd == null) {
            final AdRequest adRequest = buildAdRequest(activity);
            InterstitialAd.load(activity, activity.getString(R.string.admob_inter_id), adRequest, new InterstitialAdLoadCallback() {
                @Override
                public void onAdFailedToLoad(LoadAdError loadAdError) {
                    System.out.println("onAdFailedToLoad");
                    interstitialAd = null;
                    if (listener != null) {
                        listener.onAdFailed();
                    }
                }

                @Override
                public void onAdLoaded(InterstitialAd ad) {
                    interstitialAd = ad;
                    if (listener != null) {
                        listener.onAdLoaded();
                    }
                    System.out.println("onAdLoaded");
                }
            });
        }
    }

    public boolean isInterstitialLoaded() {
        return interstitialAd != null;
    }

    /**
     * Needs loadBanner to have run first, because bannerAd is used without a null check. Removing
     * the view from its old parent lets the caller add the same AdView to a new layout.
     */
    public AdView detachBanner() {
        ViewParent parent = bannerAd.getParent();
        if (parent != null)
            ((ViewGroup) parent).removeView(bannerAd);
        return bannerAd;
    }

    /**
     * The banner is created and loaded only on the first call. Later calls return at once, so only
     * the first caller's listener hears the load result.
     */
    public void loadBanner(Context context, final AdListener listener) {
        if (bannerAd == null) {
            LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(
                    LinearLayout.LayoutParams.MATCH_PARENT,
                    LinearLayout.LayoutParams.WRAP_CONTENT,
                    17
            );

            bannerAd = new AdView(context);
            bannerAd.setLayoutParams(params);
            bannerAd.setAdSize(buildAdSize(context));
            String bannerId = context.getString(R.string.admob_banner_id);
            bannerAd.setAdUnitId(bannerId);
            AdRequest adRequest = buildAdRequest(context);
            // Forwards success or failure to the caller's listener, if any, after the base class
            // has handled the event.
            bannerAd.setAdListener(new app.core.AdListener() {
                @Override
                public void onAdFailedToLoad(LoadAdError loadAdError) {
                    super.onAdFailedToLoad(loadAdError);
                    if (listener != null)
                        listener.onAdFailed();
                }

                @Override
                public void onAdLoaded() {
                    super.onAdLoaded();
                    if (listener != null)
                        listener.onAdLoaded();
                }
            });
            bannerAd.loadAd(adRequest);

        }
    }

    public void initAds(final Activity activity, final AdListener2 listener) {
        List<String> testDeviceIds = Arrays.asList("B3EEABB8EE11C2BE770B684D95219ECB");
        RequestConfiguration requestConfiguration = new RequestConfiguration.Builder().setTestDeviceIds(testDeviceIds).build();
        MobileAds.setRequestConfiguration(requestConfiguration);
        // The initialization result is not awaited; the interstitial load below starts straight
        // after this call.
        MobileAds.initialize(activity, status -> onInitComplete(status));
        // With no network, the listener is told of failure at once and no load is tried.
        if (AppUtils.isNetworkAvailable(activity))
            loadInterstitial(activity, listener);
        else if (listener != null)
            listener.onAdFailed();
    }

    /**
     * Needs a cached interstitial, since interstitialAd is used without a check;
     * showOrLoadInterstitial makes sure of this before calling.
     */
    public void showInterstitial(final Activity activity, final AdCloseCallback callback) {
        interstitialAd.setFullScreenContentCallback(new FullScreenContentCallback() {
            @Override
            public void onAdDismissedFullScreenContent() {
                // Cleared before preloading, because loadInterstitial only starts a load when the
                // field is null.
                interstitialAd = null;
                if (callback != null)
                    callback.onAdClosed();
                loadInterstitial(activity, null);
            }

            @Override
            public void onAdFailedToShowFullScreenContent(AdError adError) {
                // A show failure clears the cache but starts no new load here; the next
                // showOrLoadInterstitial call starts one.
                interstitialAd = null;
                if (callback != null)
                    callback.onAdClosed();
            }

            @Override
            public void onAdShowedFullScreenContent() {
            }
        });
        interstitialAd.show(activity);
    }

    /**
     * The caller goes on through callback in both branches: on dismissal or show failure when an
     * ad is shown, or at once when none is ready.
     */
    public void showOrLoadInterstitial(Activity activity, AdCloseCallback callback) {
        if (isInterstitialLoaded())
            showInterstitial(activity, callback);
        else {
            loadInterstitial(activity, null);
            // The callback is called here without a null check, so this path needs a non-null
            // callback.
            callback.onAdClosed();
        }
    }
}
