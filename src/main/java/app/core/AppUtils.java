/*
 * Static helpers that keep no state, so they can be called in any order. Screen size comes from
 * the context's display metrics, and network state from the active network info. Store links for
 * rating, sharing and searching are built by appending a path to one store prefix. The
 * single-choice dialog is returned as a builder for the caller to finish.
 */
package app.core;

import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.net.Uri;
import android.util.DisplayMetrics;

import androidx.core.content.ContextCompat;

import java.util.List;

import model.FavoriteItem;

/**
 * Static helpers for screen size, network state, colours, favourites and the store and share
 * intents.
 */
public class AppUtils {
    /**
     * Every store link is this prefix plus "apps/details?id=" or "search?q=", so it must keep its
     * trailing slash.
     */
    private static final String STORE_URL = "https://play.google.com/store/";
    /**
     * How many category tiles fill the screen's height.
     */
    private static final int ITEMS_PER_COLUMN = 4;

    public static DisplayMetrics getDisplayMetrics(Context context) {
        return context.getResources().getDisplayMetrics();
    }

    public static int getScreenWidth(Context context) {
        return getDisplayMetrics(context).widthPixels;
    }

    public static int getScreenHeight(Context context) {
        return getDisplayMetrics(context).heightPixels;
    }

    /**
     * The context is not read: the result is always 4, whatever the screen size.
     */
    public static int getItemsPerColumn(Context context) {
        return ITEMS_PER_COLUMN;
    }

    public static boolean isNetworkAvailable(Context context) {
        ConnectivityManager manager = (ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE);
        // With no active network this is null, which the next line reads as offline rather than
        // failing.
        NetworkInfo info = manager.getActiveNetworkInfo();
        return info != null && info.isConnected();
    }

    public static int getColor(Context context, int colorId) {
        return ContextCompat.getColor(context, colorId);
    }

    /**
     * Goes by FavoriteItem.equals, as the favourite toggle does.
     */
    public static boolean isFavorite(FavoriteItem item, List<FavoriteItem> favorites) {
        // A null list means no favourites yet, so the answer is false.
        return favorites != null && favorites.contains(item);
    }

    public static void rateApp(Context context, String packageName) {
        context.startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse(STORE_URL + "apps/details?id=" + packageName)));
    }

    public static void shareApp(Context context, String appName) {
        Intent intent = new Intent(Intent.ACTION_SEND);
        intent.setType("text/plain");
        intent.putExtra(Intent.EXTRA_SUBJECT, appName);
        // The link names this app's own package from the context, not a value passed in, so only
        // the subject and the label come from appName.
        intent.putExtra(Intent.EXTRA_TEXT, appName + ": " + STORE_URL + "apps/details?id=" + context.getPackageName());
        context.startActivity(Intent.createChooser(intent, appName));
    }

    /**
     * Searches the store for the publisher's apps, named by this package's prefix, e.g.
     * "language.master" for "language.master.chinese".
     */
    public static void moreApps(Context context) {
        String packageName = context.getPackageName();
        // The publisher is everything before the last dot of the package name.
        String publisher = packageName.substring(0, packageName.lastIndexOf('.'));
        context.startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse(STORE_URL + "search?q=" + publisher + "&c=apps")));
    }

    public static AlertDialog.Builder buildSingleChoiceDialog(Context context, String title, CharSequence[] items,
                                                              int checkedItem, DialogInterface.OnClickListener listener) {
        // The dialog is not shown here, so the caller can add buttons and call show(). The
        // listener gets the index of the tapped item.
        return new AlertDialog.Builder(context).setTitle(title).setSingleChoiceItems(items, checkedItem, listener);
    }
}
