package model;

import java.util.Objects;

/**
 * One word row, also saved in the favourites list as JSON. phrase is the foreign word, title its
 * translation, pinyin its romanisation (may be empty), audioName the raw clip's and recording's
 * name, and type 1 for a "#" category row, 0 for a plain id's. Equal field by field, so an item
 * read back from JSON matches the row it was saved from.
 */
public class FavoriteItem {
    public String phrase;
    public String title;
    public String pinyin;
    public String audioName;
    public int type;

    public FavoriteItem(String phrase, String title, String pinyin, String audioName, int type) {
        this.phrase = phrase;
        this.title = title;
        this.pinyin = pinyin;
        this.audioName = audioName;
        this.type = type;
    }

    @Override
    public boolean equals(Object o) {
        if (this == o) return true;
        if (!(o instanceof FavoriteItem)) return false;
        FavoriteItem other = (FavoriteItem) o;
        return type == other.type && Objects.equals(phrase, other.phrase) && Objects.equals(title, other.title)
                && Objects.equals(pinyin, other.pinyin) && Objects.equals(audioName, other.audioName);
    }

    @Override
    public int hashCode() {
        return Objects.hash(phrase, title, pinyin, audioName, type);
    }
}
