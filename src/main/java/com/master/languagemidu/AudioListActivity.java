/*
 * Base for word-list screens: loads parallel foreign, native and optional romanisation string
 * arrays into FavoriteItem rows, and plays each row's audio. Audio comes from a raw resource named
 * after the row, or from a recorded mp3. On API 29+ the mp3 is found through MediaStore; on older
 * versions it is read from mediaDir. One MediaPlayer field is shared by all playback paths, and
 * releasePlayer nulls it after every clip, on stop and before a new resource or file plays. The
 * slowPlayback flag makes only the next resource clip play at 0.7 speed.
 */
package com.master.languagemidu;

import android.content.ContentUris;
import android.database.Cursor;
import android.media.AudioAttributes;
import android.media.MediaPlayer;
import android.media.MediaRecorder;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.os.Environment;
import android.os.ParcelFileDescriptor;
import android.provider.MediaStore;
import android.text.TextUtils;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ListView;
import android.widget.TextView;
import android.widget.Toast;

import java.io.File;
import java.io.FileNotFoundException;
import java.io.IOException;
import java.util.ArrayList;
import java.util.List;
import java.util.Locale;

import language.master.chinese.R;
import model.FavoriteItem;
import app.wordlist.WordListAdapter;

public class AudioListActivity extends BaseActivity implements MediaPlayer.OnCompletionListener, WordListAdapter.PlayListener, AdapterView.OnItemClickListener {
	protected ListView listView;
    protected WordListAdapter adapter;
    protected MediaPlayer mediaPlayer;
    protected List<FavoriteItem> words;
	protected MediaRecorder recorder = null;
    /**
     * Read only on API levels below 29, where recordings are opened directly as mediaDir + name +
     * ".mp3".
     */
    protected String mediaDir = Environment.getExternalStorageDirectory().getAbsolutePath() + "/MIDU/";
	protected TextView emptyView;
    protected boolean showForeign = true;
    protected boolean autoPlay = true;
    protected boolean slowPlayback;
    protected boolean recording = false;

	private boolean isCategory(String category) {
		return category.contains("#");
	}

	/**
	 * A category "#food" with layer "Foreign" gives array name "foodForeign"; a plain id "greet"
	 * gives "greet_foreign". getIdentifier returns 0 when no such array exists.
	 */
	private int getArrayResourceId(boolean isCategory, String layer, String id) {
		return getResources().getIdentifier(isCategory?id.replace("#","") + layer:id + "_" + layer.toLowerCase(), "array", getPackageName());
	}

	private void applyAudioAttributes() {
		if (mediaPlayer != null) {
			AudioAttributes.Builder attrBuilder = new AudioAttributes.Builder();
			attrBuilder.setUsage(AudioAttributes.USAGE_MEDIA);
			attrBuilder.setContentType(AudioAttributes.CONTENT_TYPE_MUSIC);
			mediaPlayer.setAudioAttributes(attrBuilder.build());
			// The speed change needs API 23, so on older devices slow playback falls back to
			// normal speed.
			if (slowPlayback && Build.VERSION.SDK_INT >= Build.VERSION_CODES.M)
				mediaPlayer.setPlaybackParams(mediaPlayer.getPlaybackParams().setSpeed(.7f));
		}
	}

	private void playFile(String fileName) {
		try {
			releasePlayer();
			mediaPlayer = new MediaPlayer();
			// From API 29 the recording is opened through its MediaStore content URI, and the
			// player keeps its own use of the descriptor after the local handle is closed.
			if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.Q) {
				Uri audioUri = findAudioUri(fileName);
				// With no recording of that name, the toast below shows as for a missing file.
				if (audioUri == null) {
					throw new FileNotFoundException(fileName);
				}
				ParcelFileDescriptor parcelFileDescriptor =
						getApplicationContext().getContentResolver().openFileDescriptor(audioUri, "r");
				mediaPlayer.setDataSource(parcelFileDescriptor.getFileDescriptor());
				parcelFileDescriptor.close();
			} else {
				mediaPlayer.setDataSource(mediaDir + fileName + ".mp3");
			}
			mediaPlayer.setOnCompletionListener(this);
			mediaPlayer.prepare();
			mediaPlayer.start();
		} catch (IOException e) {
			// Any IOException while opening or preparing the file shows a toast instead of
			// playing.
			Toast.makeText(this, getString(R.string.title_record_settings), Toast.LENGTH_SHORT).show();
		}
	}

	private void stopAudio() {
		releasePlayer();
	}

	protected final void playResource(int resourceId, MediaPlayer.OnCompletionListener listener) {
		// Any earlier player, playing or not, is released before a new one is created.
		releasePlayer();
		mediaPlayer = MediaPlayer.create(this, Uri.parse("android.resource://" + getPackageName() + "/raw/" + resourceId));
		applyAudioAttributes();
		// MediaPlayer.create returns null when the resource can't be prepared;
		// applyAudioAttributes already skips null, and this return skips playback.
		if(mediaPlayer == null){
			return;
		}
		mediaPlayer.setOnCompletionListener(listener);
		mediaPlayer.start();
	}

    public int getRawResourceId(String resourceName) {
        return getResources().getIdentifier(resourceName, "raw", getPackageName());
    }

	@Override
	public void onCompletion(MediaPlayer mp) {
		// Resets slowPlayback so only the single clip requested by onPlay plays slowly.
		slowPlayback = false;
		releasePlayer();
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
	}

	@Override
    public boolean onCreateOptionsMenu(Menu menu) {
        return true;
    }

    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
		FavoriteItem playing = (FavoriteItem) parent.getAdapter().getItem(position);
		// The row is marked as selected even when auto-play is off and nothing plays.
		adapter.setSelectedIndex(position);
		if (prefs.getAutoPlayAudio()) {
			System.out.println(playing.audioName+ position);
			playByName(playing.audioName);
		}
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        if (item.getItemId() == android.R.id.home) {
            finish();
        }
        return super.onOptionsItemSelected(item);
    }

    @Override
    protected void onStop() {
        super.onStop();
        releasePlayer();
        // The released clip never completes, so its slow speed is reset here.
        slowPlayback = false;
    }

    /**
     * Assumes the Native and Romanisation arrays are at least as long as the Foreign array, which
     * drives the loop. A missing Foreign or Native array throws from getStringArray.
     */
    protected List<FavoriteItem> loadWords(String category) {
		boolean isCategory = isCategory(category);
		String[] foreignWords = getResources().getStringArray(getArrayResourceId(isCategory, "Foreign", category));
		String[] nativeWords = getResources().getStringArray(getArrayResourceId(isCategory, "Native", category));
		String[] romanisations = null;
		// Romanisation is optional: if it is missing, the exception is caught and every row gets
		// an empty romanisation.
		try {
			int arrayResourceId = getArrayResourceId(isCategory, "Romanisation", category);
			romanisations = getResources().getStringArray(arrayResourceId);
		} catch (Exception e) {
			System.out.println("ko co");
			romanisations = null;
		}
		List<FavoriteItem> items = new ArrayList<FavoriteItem>();
		for (int i = 0; i < foreignWords.length; i++) {
			FavoriteItem item;
			if (isCategory) {
				String name = foreignWords[i];
				String translation = nativeWords[i];
				String romanisation = romanisations == null ? "" : romanisations[i];
				// Category names drop those fixed words and "#" and are lower-cased, with a
				// zero-based index appended. For example, "#houseKitchen" at index 2 gives
				// "cat_kitchen2".
				String audio ="cat_"+category.replace("house", "").replace("nature", "").replace("human", "")
						.replace("hobbies", "").replace("word", "").replace("occupations", "").replace("#", "") .toLowerCase(Locale.US) + i;
                item = new FavoriteItem(name, translation,romanisation,audio, 1);
			} else {
				String name = foreignWords[i];
				String translation = nativeWords[i];
				String romanisation = romanisations == null ? "" : romanisations[i];
				// Plain ids use a one-based suffix, so the first row of "greet" gets audio
				// "greet1".
				String audio =category+ (i + 1);
                item = new FavoriteItem(name, translation,romanisation, audio,0);
			}
			items.add(item);
		}
		return items;
	}


	/**
	 * Matches the exact display name on the primary external volume; with several matches the last
	 * row read wins, and with none the result is null.
	 */
	protected Uri findAudioUri(String audioFileName) {
	Uri contentUri = null;
	Cursor cursor = getContentResolver().query(MediaStore.Audio.Media.getContentUri(MediaStore.VOLUME_EXTERNAL_PRIMARY), new String[]{MediaStore.Audio.Media._ID, MediaStore.Audio.Media.DISPLAY_NAME}, MediaStore.Audio.Media.DISPLAY_NAME + "=?", new String[]{String.valueOf(audioFileName)}, null);
	if (cursor != null) {
		int columnIndexId = cursor.getColumnIndexOrThrow(MediaStore.Audio.Media._ID);
		while (cursor.moveToNext()) {
			contentUri = ContentUris.withAppendedId(MediaStore.Audio.Media.EXTERNAL_CONTENT_URI, cursor.getLong(columnIndexId));
		}
		System.out.println("contentUri "+contentUri);
		cursor.close();
	}
	return contentUri;
}

	protected void initViews() {
		listView = findViewById(R.id.recycleView);
		listView.setOnItemClickListener(this);
		emptyView = findViewById(R.id.tvEmpty);
		if (words == null) {
			words = new ArrayList<FavoriteItem>();
		}
	}

	protected void playOrStop(boolean play, String fileName) {
		if (play) {
			playFile(fileName);
		} else {
			stopAudio();
		}
	}

	/**
	 * Reset and release come before the reference is nulled, so a second call does nothing.
	 */
	protected final void releasePlayer() {
		if (mediaPlayer != null) {
			mediaPlayer.reset();
			mediaPlayer.release();
			mediaPlayer.setOnCompletionListener(null);
			mediaPlayer = null;
		}
	}

	/**
	 * Empty names are ignored. A name with no matching raw resource only shows a toast, and only
	 * when auto-play is on.
	 */
	protected void playByName(String name) {
		if (!TextUtils.isEmpty(name)) {
			int id = getRawResourceId(name);
			if (id != 0) {
				playResource(id, this);
			} else {
				if (prefs.getAutoPlayAudio()){
					Toast.makeText(this, "Audio will be updated in the future!", Toast.LENGTH_SHORT).show();
				}
			}
		}
	}


	@Override
	public void onPlay(FavoriteItem data, int index, boolean slow) {
		if (prefs.getAutoPlayAudio()) {
			boolean fileExists ;
			try {
				if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.Q) {
					Uri contentUri = findAudioUri(data.audioName);
					ParcelFileDescriptor descriptor = contentUri == null ? null : getContentResolver().openFileDescriptor(contentUri, "r");
					fileExists = descriptor != null;
					if (fileExists) {
						descriptor.close();
					}
				} else {
					fileExists = new File(mediaDir + data.audioName + ".mp3").exists();
				}
				if (fileExists) {
					playOrStop(autoPlay, data.audioName);
				} else {
					if (!slow){
						Toast.makeText(this, getString(R.string.title_record_settings), Toast.LENGTH_SHORT).show();
					}
					slowPlayback = slow;
					playByName(data.audioName);
				}
			} catch (IOException e) {
				e.printStackTrace();
			}
		}
	}

}
