package app.core;

/**
 * A banner listener that screens can also be told of failure through: onAdFailed does nothing
 * unless overridden.
 */
public class AdListener extends com.google.android.gms.ads.AdListener {
    public void onAdFailed() {
    }
}
