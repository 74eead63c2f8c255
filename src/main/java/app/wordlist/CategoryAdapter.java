/*
 * Binds two parallel lists, titles and image names, to grid tiles, one tile per title. Each tile's
 * image is looked up at bind time as a drawable whose name comes from the image name. Each holder
 * sizes its image from the screen height when it is created. A tap sends the tile's title and
 * image name to the CategoryClickListener the adapter held when that holder was created.
 */
package app.wordlist;

import android.content.Context;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import app.core.AppUtils;

import java.util.List;
import java.util.Locale;

import language.master.chinese.R;

public class CategoryAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {

    /**
     * Index i of titles goes with index i of imageNames, so imageNames must be at least as long as
     * titles.
     */
    private List<String> titles;
    private final List<String> imageNames;
    private CategoryClickListener listener;

    public CategoryAdapter(List<String> titles, List<String> imageNames) {
        this.titles = titles;
        this.imageNames = imageNames;

    }

    private void bindHolder(CategoryViewHolder holder, String title, String imageName, int resourceId) {
        holder.bind(title, imageName, resourceId);
    }

    @Override
    public int getItemCount() {
        // A null title list shows an empty grid.
        return titles == null ? 0 : titles.size();
    }

    @Override
    public int getItemViewType(int position) {
        // Gives every position its own view type, so a holder is never reused for another
        // position.
        return position;
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        String title = titles.get(position);
        CategoryViewHolder h = (CategoryViewHolder) holder;

        // Lowercases the image name and strips '#', e.g. "Food#1" becomes "food1". getIdentifier
        // returns 0 when no drawable has that name.
        int resource = h.itemView.getContext().getResources().getIdentifier(
                imageNames.get(position).toLowerCase(Locale.US).replace("#", ""),
                "drawable",
                h.itemView.getContext().getPackageName());
        bindHolder(h, title, imageNames.get(position), resource);
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.main_adapter, parent, false);
        // The holder keeps the listener that is current at this moment; a later
        // setOnCategoryClickListener does not reach holders that already exist.
        return new CategoryViewHolder(parent.getContext(), view, listener);
    }

    public static class CategoryViewHolder extends RecyclerView.ViewHolder implements View.OnClickListener {
        /**
         * Set by bind and read by onClick, so a tap always reports the values of the latest bind.
         */
        String title;
        String imageName;
        protected CategoryClickListener listener;
        TextView titleView;
        ImageView imageView;

        CategoryViewHolder(Context context, View itemView, CategoryClickListener listener) {
            super(itemView);

            this.listener = listener;
            titleView = itemView.findViewById(R.id.tvTitle);
            imageView = itemView.findViewById(R.id.imgView);

            // Image height is screen height divided by items per column, e.g. 1920 px with 4 gives
            // 480 px.
            int screenHeight = AppUtils.getScreenHeight(context);
            int itemsPerColumn = AppUtils.getItemsPerColumn(itemView.getContext());
            // AppUtils.getItemsPerColumn must not return 0, since it is the divisor here.
            LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, screenHeight / itemsPerColumn);
            params.gravity = Gravity.CENTER_HORIZONTAL;
            imageView.setLayoutParams(params);
            itemView.setOnClickListener(this);
        }

        void bind(String title, String imageName, int imageValue) {
            this.imageName = imageName;
            this.title = title;
            titleView.setText(title);
            imageView.setImageResource(imageValue);
        }

        @Override
        public void onClick(View view) {
            if (listener != null)
                listener.onCategoryClick(title, imageName);
        }
    }

    public void setOnCategoryClickListener(CategoryClickListener listener) {
        this.listener = listener;
    }

    public interface CategoryClickListener {
        void onCategoryClick(String categoryNative, String category);
    }
}
