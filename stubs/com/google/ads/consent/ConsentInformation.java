/* Stand-in for the Consent SDK (com.google.ads.consent), which no registry here serves: only what the app calls. */
package com.google.ads.consent;

import android.content.Context;
import android.content.SharedPreferences;

/** Keeps the consent status in its own preferences file, so it lasts across restarts. */
public class ConsentInformation {
    private final SharedPreferences store;

    private ConsentInformation(Context context) {
        store = context.getApplicationContext().getSharedPreferences("consent_information", Context.MODE_PRIVATE);
    }

    public static ConsentInformation getInstance(Context context) {
        return new ConsentInformation(context);
    }

    public ConsentStatus getConsentStatus() {
        return ConsentStatus.valueOf(store.getString("status", ConsentStatus.UNKNOWN.name()));
    }

    public void setConsentStatus(ConsentStatus status) {
        store.edit().putString("status", status.name()).commit();
    }
}
