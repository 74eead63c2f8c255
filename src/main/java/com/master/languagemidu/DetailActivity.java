/*
 * A category's word list, opened from the grid with the extras "cate" (the category id) and
 * "cateNavite" (its title). The search box filters the rows by title.
 */
package com.master.languagemidu;

import android.os.Bundle;
import android.text.Editable;
import android.text.TextWatcher;
import android.widget.EditText;

import app.wordlist.WordListAdapter;
import language.master.chinese.R;

public class DetailActivity extends AudioListActivity {

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_detail);
		setupToolbar(getIntent().getStringExtra("cateNavite"));
		words = loadWords(getIntent().getStringExtra("cate"));
		initViews();
		adapter = new WordListAdapter(this, words);
		adapter.setActionListener(this);
		listView.setAdapter(adapter);
		listView.setEmptyView(emptyView);
		EditText search = findViewById(R.id.edSearch);
		search.addTextChangedListener(new TextWatcher() {
			@Override
			public void beforeTextChanged(CharSequence s, int start, int count, int after) {
			}

			@Override
			public void onTextChanged(CharSequence s, int start, int before, int count) {
			}

			@Override
			public void afterTextChanged(Editable s) {
				adapter.filter(s.toString());
			}
		});
	}
}
