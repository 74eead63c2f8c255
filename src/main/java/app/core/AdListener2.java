package app.core;

/**
 * Told whether an interstitial request loaded.
 */
public interface AdListener2 {
    void onAdLoaded();

    void onAdFailed();
}
