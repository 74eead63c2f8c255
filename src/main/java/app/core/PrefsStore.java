/*
 * Wraps the app's default SharedPreferences under keys that share one package-style prefix.
 * Getters supply a default when a key was never written. Every setter writes through one shared
 * editor and commits straight away, so each change is on disk before the setter returns.
 */
package app.core;

import android.content.Context;
import android.content.SharedPreferences;
import android.preference.PreferenceManager;

public class PrefsStore {
    private SharedPreferences prefs;
    /**
     * Created once and reused by every setter. commit() writes synchronously on the calling
     * thread, so nothing stays pending between calls.
     */
    private SharedPreferences.Editor editor;
    /**
     * Each key starts with this prefix, which keeps them apart from other entries in the default
     * preferences file.
     */
    private final String keyPrefix = "language.master.chinese:";
    private final String keyFavorite = keyPrefix + "favorite";
    private final String keyAutoPlayAudio = keyPrefix + "auto_play_audio";
    private final String keyShowSplash = keyPrefix + "showsplash";
    private final String keyShowBanner = keyPrefix + "showbanner";
    private final String keyAppVersion = keyPrefix + "appversion";
    private final String keyLang = keyPrefix + "lang";
    private final String keyLangIndex = keyPrefix + "langindex";
    private final String keyConsent = keyPrefix + "consent";
    private final String keyShowConsent = keyPrefix + "showconsent";
    public PrefsStore(Context context) {
        prefs = PreferenceManager.getDefaultSharedPreferences(context);
        editor = prefs.edit();
    }

    /**
     * Kept as a string, not a boolean; it reads "1" until something is stored.
     */
    public String getShowBanner() {
        return prefs.getString(keyShowBanner, "1");
    }

    public String getFavorite() {
        // Null when no favorites were ever saved; WordListAdapter treats null or empty as an empty
        // favorites list.
        return prefs.getString(keyFavorite, null);
    }

    public String getLang() {
        return prefs.getString(keyLang, null);
    }

    public int getLangIndex() {
        return prefs.getInt(keyLangIndex, 13);
    }

    public boolean getAutoPlayAudio() {
        return prefs.getBoolean(keyAutoPlayAudio, true);
    }

    public boolean getShowConsent() {
        return prefs.getBoolean(keyShowConsent, true);
    }

    public void setConsent(boolean value) {
        editor.putBoolean(keyConsent, value);
        editor.commit();
    }

    public void setFavorite(String fav) {
        editor.putString(keyFavorite, fav);
        editor.commit();
    }

    public void setLang(String lang) {
        editor.putString(keyLang, lang);
        editor.commit();
    }

    public void setLangIndex(int index) {
        editor.putInt(keyLangIndex, index);
        editor.commit();
    }

    public void setAutoPlayAudio(boolean value) {
        editor.putBoolean(keyAutoPlayAudio, value);
        editor.commit();
    }

    public void setShowConsent(boolean value) {
        editor.putBoolean(keyShowConsent, value);
        editor.commit();
    }
}
