/*
 * Lists FavoriteItem rows for an Android list view, each showing a title, optional pinyin and a
 * phrase. Favorites are loaded from PrefsStore as Gson JSON in the constructor, toggled in memory,
 * and written back in full on each tap. filter narrows the list the base ArrayAdapter shows, in
 * place, against a snapshot of every row taken on its first call. It stores the query, so matches
 * in titles are shown in bold red. setSelectedIndex expands one row, and the play buttons report
 * to the PlayListener set through setActionListener.
 */
package app.wordlist;

import android.content.ClipData;
import android.content.ClipboardManager;
import android.content.Context;
import android.content.Intent;
import android.content.res.ColorStateList;
import android.graphics.PorterDuff;
import android.graphics.Typeface;
import android.os.Build;
import android.text.Spannable;
import android.text.SpannableString;
import android.text.TextUtils;
import android.text.style.TextAppearanceSpan;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import androidx.core.content.ContextCompat;

import app.core.AppUtils;
import app.core.PrefsStore;
import model.FavoriteItem;

import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.master.languagemidu.RecordActivity;

import java.lang.reflect.Type;
import java.util.ArrayList;
import java.util.List;
import java.util.Locale;

import language.master.chinese.R;

public class WordListAdapter extends ArrayAdapter<FavoriteItem> {
    /**
     * The same list object is passed to the ArrayAdapter constructor, so filter's in-place clear
     * and add change what the base adapter counts and returns.
     */
    private List<FavoriteItem> words;
    /**
     * Null until the first filter call, which copies the rows in words at that moment; rows added
     * to words later are not in the snapshot.
     */
    private List<FavoriteItem> allWords;
    private PrefsStore store;
    /**
     * contains and remove on this list use FavoriteItem's equals to match rows.
     */
    private List<FavoriteItem> favorites;
    private PlayListener listener;
    private Gson gson;
    private Type listType;
    private String query;
    /**
     * -1 means no row is expanded.
     */
    private int selectedIndex = -1;

    public WordListAdapter(Context context, List<FavoriteItem> data) {
        super(context, 0, data);
        this.words = data;
        gson = new Gson();
        // TypeToken keeps the generic List<FavoriteItem> type, so Gson rebuilds typed items rather
        // than raw maps.
        listType = new TypeToken<List<FavoriteItem>>() {
        }.getType();
        store = new PrefsStore(context);
        String fav = store.getFavorite();
        if (!TextUtils.isEmpty(fav)) {
            favorites = gson.fromJson(fav, listType);
        } else {
            favorites = new ArrayList<>();
        }
    }

    /**
     * Finds the first case-insensitive match and spans it from index to index plus the query
     * length, e.g. source "Hello" and query "ll" give index 2 and end 4. When there is no match,
     * the TextView keeps whatever text it held before.
     */
    private void highlightMatch(TextView textView, String source, String query) {
        int index = source.toLowerCase(Locale.getDefault()).indexOf(query.toLowerCase(Locale.getDefault()));
        int end = query.length() + index;
        if (index != -1) {
            try {
                Spannable spans = new SpannableString(source);
                ColorStateList csl = new ColorStateList(new int[][]{new int[]{}},
                        new int[]{AppUtils.getColor(getContext(), R.color.red)});

                TextAppearanceSpan highlightSpan = new TextAppearanceSpan(null, Typeface.BOLD, -1,
                        csl, null);
                spans.setSpan(highlightSpan, index, end, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
                textView.setText(spans);
            } catch (Exception e) {
                // If building the span fails, the title is shown without highlighting.
                textView.setText(source);
            }
        }
    }

    /**
     * newQuery must be non-null. The match is a case-insensitive substring test on title; an empty
     * query brings back every snapshot row. The stored query drives highlighting in bindView.
     */
    public void filter(String newQuery) {
        if (allWords == null) {
            allWords = new ArrayList<>();
            allWords.addAll(words);
        }

        newQuery = newQuery.toLowerCase(Locale.getDefault());
        // Cleared first, because words is the list the base adapter displays and it is rebuilt
        // from the snapshot below.
        words.clear();
        query = newQuery;
        if (newQuery.length() == 0) {
            words.addAll(allWords);
        } else {

            for (FavoriteItem word : allWords) {
                try {
                    if (word.title.toLowerCase(Locale.getDefault()).contains(newQuery)) {
                        words.add(word);
                    }
                } catch (Exception e) {
                    System.out.println("Exception " + word.title);
                }
            }
        }
        notifyDataSetChanged();
    }

    /**
     * The selected position is compared with the position in the current, possibly filtered, list.
     */
    void bindView(ViewHolder holder, FavoriteItem data, int position) {
        if (selectedIndex == position) {
            holder.infoLayout.setVisibility(View.VISIBLE);
            holder.cardLayout.setBackgroundResource(R.drawable.bg_cardview_selected);
        } else {
            holder.cardLayout.setBackgroundResource(R.drawable.bg_cardview);
            holder.infoLayout.setVisibility(View.GONE);
        }
        // Shows the one-based position, e.g. "1. " for the first row.
        holder.indexView.setText((position + 1) + ". ");

        try {
            if (!TextUtils.isEmpty(query)) {
                highlightMatch(holder.titleView, data.title, query);
            } else {
                holder.titleView.setText(data.title);
            }
        } catch (Exception ignored) {

        }

        // When pinyin is present it is shown and the phrase turns blue; otherwise the pinyin line
        // is hidden and the phrase is black.
        if (!TextUtils.isEmpty(data.pinyin)) {
            holder.pinyinView.setVisibility(View.VISIBLE);
            holder.pinyinView.setText(data.pinyin);
            holder.phraseView.setTextColor(AppUtils.getColor(getContext(), R.color.word_blue));
        } else {
            holder.phraseView.setTextColor(AppUtils.getColor(getContext(), R.color.black));
            holder.pinyinView.setVisibility(View.GONE);
        }

        // The phrase line is hidden when it equals the title, so the same text is not shown twice;
        // data.phrase must be non-null.
        if (data.phrase.equals(data.title)) {
            holder.phraseView.setVisibility(View.GONE);
        } else {
            holder.phraseView.setVisibility(View.VISIBLE);
        }

        holder.phraseView.setText(data.phrase);
        boolean isFav = AppUtils.isFavorite(data, favorites);
        holder.favoriteButton.setImageResource(isFav ? R.drawable.ic_fav_active : R.drawable.ic_fav);
    }

    @Override
    public int getItemViewType(int position) {
        return position;
    }

    @Override
    public View getView(final int position, View convertView, ViewGroup parent) {
        final ViewHolder holder;
        // Inflates and builds the holder once per new view; a reused view gets its holder back
        // from the tag.
        if (convertView == null) {
            LayoutInflater inflater = LayoutInflater.from(parent.getContext());
            convertView = inflater.inflate(R.layout.detail_adapter, parent, false);
            holder = new ViewHolder(convertView);
            convertView.setTag(holder);

        } else {
            holder = (ViewHolder) convertView.getTag();
        }

        final FavoriteItem data = words.get(position);
        // Listeners are set again on every getView because views are reused, so each click handler
        // must capture this row's data and position.
        holder.favoriteButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (!favorites.contains(data)) {
                    holder.favoriteButton.setImageResource(R.drawable.ic_fav_active);
                    favorites.add(data);
                } else {
                    holder.favoriteButton.setImageResource(R.drawable.ic_fav);
                    favorites.remove(data);
                }
                // The whole favorites list is serialized and committed on every tap.
                store.setFavorite(gson.toJson(favorites, listType));
            }
        });

        holder.recordButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent intent = new Intent(getContext(), RecordActivity.class);
                // Joins phrase, pinyin and title with "~", e.g. "你好~nǐ hǎo~Hello"; a null pinyin
                // appears as the text "null".
                intent.putExtra("words", data.phrase + "~" + data.pinyin + "~" + data.title);
                intent.putExtra("audio", data.audioName);
                // Needed because starting an activity from a non-Activity context requires a new
                // task.
                intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                getContext().startActivity(intent);
            }
        });

        holder.copyButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                ClipboardManager clipboardManager=(ClipboardManager) getContext().getSystemService(Context.CLIPBOARD_SERVICE);
                ClipData clipData = ClipData.newPlainText("phrase", data.phrase);
                clipboardManager.setPrimaryClip(clipData);
                Toast.makeText(getContext(), "Copy to clipboard", Toast.LENGTH_SHORT).show();
            }
        });


        // The SDK level never changes on a device, so a reused view never needs this button shown
        // again.
        if (Build.VERSION.SDK_INT < Build.VERSION_CODES.M) {
            holder.playSlowButton.setVisibility(View.GONE);
        }

        holder.playSlowButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Play taps are ignored until setActionListener is called; the slow button passes
                // true and the normal one false.
                if (listener == null) return;
                listener.onPlay(data, position, true);
            }
        });

        holder.playButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (listener == null) return;
                listener.onPlay(data, position, false);
            }
        });

        bindView(holder, data, position);
        return convertView;
    }

    public static class ViewHolder {
        private TextView titleView, pinyinView, phraseView, indexView;
        private ImageView favoriteButton, recordButton, playButton, playSlowButton, copyButton;
        private LinearLayout infoLayout, cardLayout;

        ViewHolder(View convertView) {
            titleView = convertView.findViewById(R.id.tvTitle);
            pinyinView = convertView.findViewById(R.id.tvPin);
            phraseView = convertView.findViewById(R.id.tvKo);
            indexView = convertView.findViewById(R.id.tvIndex);

            favoriteButton = convertView.findViewById(R.id.imgView);
            // The red tint is multiplied into the favorite icon once per inflated view, so it
            // applies to both icon states.
            favoriteButton.setColorFilter(ContextCompat.getColor(convertView.getContext(),
                    R.color.red), PorterDuff.Mode.MULTIPLY);
            recordButton = convertView.findViewById(R.id.imgRecord);
            playButton = convertView.findViewById(R.id.imgPlay);
            playSlowButton = convertView.findViewById(R.id.imgPlaySlow);
            copyButton = convertView.findViewById(R.id.imgCopy);
            infoLayout = convertView.findViewById(R.id.llInfo);
            cardLayout = convertView.findViewById(R.id.rlCourse);
        }
    }

    public void setActionListener(PlayListener listener) {
        this.listener = listener;
    }

    /**
     * Passing -1 collapses every row. The whole list is redrawn, so the previously expanded row
     * collapses too.
     */
    public void setSelectedIndex(int position) {
        selectedIndex = position;
        notifyDataSetChanged();
    }

    public interface PlayListener {
        void onPlay(FavoriteItem data, int position, boolean slow);
    }
}
