package app.core;

/**
 * Told when an interstitial is closed, or when none was shown, so the caller can go on.
 */
public interface AdCloseCallback {
    void onAdClosed();
}
