package com.master.languagemidu;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.content.ContentProvider;
import android.content.ContentUris;
import android.content.ContentValues;
import android.database.Cursor;
import android.database.MatrixCursor;
import android.media.MediaPlayer;
import android.net.Uri;
import android.os.ParcelFileDescriptor;
import android.provider.MediaStore;

import org.junit.Before;
import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowMediaPlayer;
import org.robolectric.shadows.ShadowToast;

import java.io.File;
import java.io.FileNotFoundException;
import java.util.ArrayList;
import java.util.List;

import language.master.chinese.R;

public class RecordActivityTest extends AppTest {

    /** Android's MediaStore, which Robolectric lacks: audio entries by display name, each a file. */
    public static class MediaStoreProvider extends ContentProvider {
        /**
         * The entry at list index i has id i + 1, so ids start at 1, and a repeated name gets a
         * second entry.
         */
        private final List<String> names = new ArrayList<>();

        @Override
        public boolean onCreate() {
            return true;
        }

        @Override
        public Cursor query(Uri uri, String[] projection, String selection, String[] selectionArgs, String sortOrder) {
            // Each row gives the id and then the name, so the caller's projection must list those
            // two columns in that order.
            MatrixCursor cursor = new MatrixCursor(projection);
            for (int i = 0; i < names.size(); i++) {
                // Only the first selection argument is read, and the selection text itself is
                // ignored. Every entry whose name matches exactly adds a row.
                if (names.get(i).equals(selectionArgs[0])) {
                    cursor.addRow(new Object[]{i + 1, names.get(i)});
                }
            }
            return cursor;
        }

        @Override
        public Uri insert(Uri uri, ContentValues values) {
            names.add(values.getAsString(MediaStore.Audio.Media.DISPLAY_NAME));
            // The new id is the list size after adding, which agrees with the i + 1 that query
            // reports.
            return ContentUris.withAppendedId(uri, names.size());
        }

        @Override
        public ParcelFileDescriptor openFile(Uri uri, String mode) throws FileNotFoundException {
            // Each entry is backed by a cache file named "audio" plus its id. The mode string,
            // such as "w", is turned into open flags so the recorder can write to it.
            File file = new File(getContext().getCacheDir(), "audio" + ContentUris.parseId(uri));
            return ParcelFileDescriptor.open(file, ParcelFileDescriptor.parseMode(mode));
        }

        @Override
        public String getType(Uri uri) {
            return null;
        }

        @Override
        public int delete(Uri uri, String selection, String[] selectionArgs) {
            return 0;
        }

        @Override
        public int update(Uri uri, ContentValues values, String selection, String[] selectionArgs) {
            return 0;
        }
    }

    @Before
    public void registerMediaStore() {
        // Registering before each test gives every test a provider that starts with no entries.
        Robolectric.setupContentProvider(MediaStoreProvider.class, MediaStore.AUTHORITY);
    }

    private static RecordActivity openRecorder(DetailActivity detail, int position) {
        // The row tap also starts that word's clip, which the first test later finds still
        // playing.
        detail.listView.performItemClick(row(detail, position), position, position);
        row(detail, position).findViewById(R.id.imgRecord).performClick();
        return startNext(detail, RecordActivity.class);
    }

    @Test
    public void aRecordingPlaysBackThereAndFromTheWordList() {
        // Only RECORD_AUDIO is granted. Below API 29, startRecording would also ask for
        // WRITE_EXTERNAL_STORAGE.
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.RECORD_AUDIO);
        DetailActivity detail = openCategory(0);
        RecordActivity record = openRecorder(detail, 0);
        assertEquals("碗", text(record.getWindow().getDecorView(), R.id.tvKo));
        assertEquals("wǎn", text(record.getWindow().getDecorView(), R.id.tvPin));
        assertEquals("Bowl", text(record.getWindow().getDecorView(), R.id.tvTitle));

        // The button toggles on the recording flag: the first tap starts recording and the second
        // stops it.
        record.findViewById(R.id.btnRecord).performClick();
        assertTrue(record.recording);
        record.findViewById(R.id.btnRecord).performClick();
        assertFalse(record.recording);
        record.findViewById(R.id.btnPlay).performClick();
        assertTrue(record.mediaPlayer.isPlaying());

        // Tapping play on the row ends this earlier player (state END) and starts a new one. Its
        // source is not the raw clip, so the recording is played instead.
        MediaPlayer clip = detail.mediaPlayer;
        assertTrue(clip.isPlaying());
        row(detail, 0).findViewById(R.id.imgPlay).performClick();
        assertEquals(ShadowMediaPlayer.State.END, shadowOf(clip).getState());
        assertTrue(detail.mediaPlayer.isPlaying());
        assertNotEquals(clip(detail, "cat_kitchen0"), shadowOf(detail.mediaPlayer).getDataSource());
    }

    @Test
    public void withNothingRecordedPlayShowsTheMessageAndTheOriginalStillPlays() {
        // "greet3" has nothing recorded in the empty provider, so play shows the
        // title_record_settings message. The original button still plays the raw clip.
        RecordActivity record = openRecorder(openCategory(1), 2);
        record.findViewById(R.id.btnPlay).performClick();
        assertEquals(record.getString(R.string.title_record_settings), ShadowToast.getTextOfLatestToast());

        record.findViewById(R.id.btnOriginal).performClick();
        assertEquals(clip(record, "greet3"), shadowOf(record.mediaPlayer).getDataSource());
    }

    @Test
    public void withoutThePermissionRecordAsksForIt() {
        // With no grant, the first tap asks for permissions and returns without recording.
        // RECORD_AUDIO comes first in the request on both API branches.
        RecordActivity record = openRecorder(openCategory(1), 0);
        record.findViewById(R.id.btnRecord).performClick();
        assertFalse(record.recording);
        assertEquals(Manifest.permission.RECORD_AUDIO,
                shadowOf(record).getLastRequestedPermission().requestedPermissions[0]);
    }
}
