/*
 * Shows a two-column grid of category tiles and opens DetailActivity for the tapped one.
 * newInstance copies the title and image-name lists into the arguments Bundle, and onCreate reads
 * them back. onCreateView builds the grid and hands both lists to a CategoryAdapter, with this
 * fragment as its click listener. The adapter reports a tap through onCategoryClick, which packs
 * the two strings into the Intent.
 */
package app.category;

import android.content.Intent;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import app.core.AppUtils;
import app.core.GridSpacingItemDecoration;
import app.wordlist.CategoryAdapter;
import app.wordlist.CategoryAdapter.CategoryClickListener;

import com.master.languagemidu.DetailActivity;

import java.util.ArrayList;
import java.util.List;

import language.master.chinese.R;

public class CategoryFragment extends Fragment implements CategoryClickListener {

    private List<String> titles;
    private List<String> imageNames;

    @Override
    public void onCategoryClick(String categoryNative, String category) {
        // CategoryAdapter passes the tile's title as categoryNative and its image name as
        // category, so "cate" carries the image name and "cateNavite" carries the title.
        Intent intent = new Intent(getContext(), DetailActivity.class);
        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        intent.putExtra("cate", category);
        intent.putExtra("cateNavite", categoryNative);

        startActivity(intent);
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setHasOptionsMenu(true);
        // getArguments() is used without a null check, so the fragment must be built through
        // newInstance, or be given arguments under these same keys.
        titles = getArguments().getStringArrayList("titles");
        imageNames = getArguments().getStringArrayList("imageNames");
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.content_main, container, false);

        RecyclerView recyclerView = view.findViewById(R.id.recycleView);
        recyclerView.setHasFixedSize(true);
        // titles come from the arguments Bundle, which the system keeps when it recreates the
        // fragment. The cache holds as many views as items, so every tile stays bound once created.
        recyclerView.setItemViewCacheSize(titles.size());
        recyclerView.setDrawingCacheEnabled(true);
        recyclerView.setDrawingCacheQuality(View.DRAWING_CACHE_QUALITY_HIGH);
        recyclerView.setLayoutManager(new GridLayoutManager(getContext(), 2, RecyclerView.VERTICAL, false));

        // A sixteenth of the screen width, rounded down by integer division, e.g. 1080 px gives 67
        // px of spacing.
        int spacing = AppUtils.getScreenWidth(getContext()) / 16;
        recyclerView.addItemDecoration(new GridSpacingItemDecoration(2, spacing, true));

        CategoryAdapter innerAdapter = new CategoryAdapter(titles, imageNames);
        // Must come before setAdapter: the adapter hands its listener to each holder as the holder
        // is created, so a listener set later would not reach tiles already built.
        innerAdapter.setOnCategoryClickListener(this);
        recyclerView.setAdapter(innerAdapter);

        return view;
    }

    /**
     * Stores copies of the lists in the arguments Bundle; onCreate reads them back from it.
     */
    public static CategoryFragment newInstance(List<String> titles, List<String> imageNames) {
        CategoryFragment fragment = new CategoryFragment();
        Bundle arguments = new Bundle();
        arguments.putStringArrayList("titles", new ArrayList<>(titles));
        arguments.putStringArrayList("imageNames", new ArrayList<>(imageNames));
        fragment.setArguments(arguments);

        return fragment;
    }
}
