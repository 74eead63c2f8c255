/*
 * Records the user saying a word, to exactly where the word list plays recordings from: from API 29
 * the MediaStore audio entry whose display name is the word's audio name, below 29 the file
 * mediaDir + audio + ".mp3". Opened from a row's record button with the extras "words"
 * (phrase~pinyin~title) and "audio". The record button starts and, on the next tap, stops.
 */
package com.master.languagemidu;

import android.Manifest;
import android.content.ContentValues;
import android.content.pm.PackageManager;
import android.media.MediaRecorder;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.os.ParcelFileDescriptor;
import android.provider.MediaStore;
import android.view.View;
import android.widget.Button;
import android.widget.TextView;
import android.widget.Toast;

import androidx.core.app.ActivityCompat;
import androidx.core.content.ContextCompat;

import java.io.File;
import java.io.IOException;

import language.master.chinese.R;

public class RecordActivity extends AudioListActivity implements View.OnClickListener {
	private String audio;
	private Button recordButton;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_record);
		String[] words = getIntent().getStringExtra("words").split("~");
		audio = getIntent().getStringExtra("audio");
		setupToolbar(words[2]);
		((TextView) findViewById(R.id.tvKo)).setText(words[0]);
		((TextView) findViewById(R.id.tvPin)).setText(words[1]);
		((TextView) findViewById(R.id.tvTitle)).setText(words[2]);
		recordButton = findViewById(R.id.btnRecord);
		recordButton.setOnClickListener(this);
		findViewById(R.id.btnPlay).setOnClickListener(this);
		findViewById(R.id.btnOriginal).setOnClickListener(this);
	}

	@Override
	public void onClick(View view) {
		int id = view.getId();
		if (id == R.id.btnRecord) {
			if (recording) {
				stopRecording();
			} else {
				startRecording();
			}
		} else if (id == R.id.btnPlay) {
			playOrStop(true, audio);
		} else if (id == R.id.btnOriginal) {
			playByName(audio);
		}
	}

	@Override
	protected void onStop() {
		super.onStop();
		if (recording) {
			stopRecording();
		}
	}

	/**
	 * Without the permissions it asks for them instead; the user taps again once they are given.
	 * From API 29 a recording made before is written over in its own MediaStore entry.
	 */
	private void startRecording() {
		String[] permissions = Build.VERSION.SDK_INT < Build.VERSION_CODES.Q
				? new String[]{Manifest.permission.RECORD_AUDIO, Manifest.permission.WRITE_EXTERNAL_STORAGE}
				: new String[]{Manifest.permission.RECORD_AUDIO};
		for (String permission : permissions) {
			if (ContextCompat.checkSelfPermission(this, permission) != PackageManager.PERMISSION_GRANTED) {
				ActivityCompat.requestPermissions(this, permissions, 1);
				return;
			}
		}
		releasePlayer();
		recorder = new MediaRecorder();
		try {
			recorder.setAudioSource(MediaRecorder.AudioSource.MIC);
			recorder.setOutputFormat(MediaRecorder.OutputFormat.MPEG_4);
			recorder.setAudioEncoder(MediaRecorder.AudioEncoder.AAC);
			if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.Q) {
				Uri uri = findAudioUri(audio);
				if (uri == null) {
					ContentValues values = new ContentValues();
					values.put(MediaStore.Audio.Media.DISPLAY_NAME, audio);
					values.put(MediaStore.Audio.Media.MIME_TYPE, "audio/mpeg");
					uri = getContentResolver().insert(MediaStore.Audio.Media.getContentUri(MediaStore.VOLUME_EXTERNAL_PRIMARY), values);
				}
				// The recorder keeps its own copy of the descriptor once prepared.
				try (ParcelFileDescriptor output = getContentResolver().openFileDescriptor(uri, "w")) {
					recorder.setOutputFile(output.getFileDescriptor());
					recorder.prepare();
				}
			} else {
				new File(mediaDir).mkdirs();
				recorder.setOutputFile(mediaDir + audio + ".mp3");
				recorder.prepare();
			}
			recorder.start();
			recording = true;
			recordButton.setText("Stop");
		} catch (IOException e) {
			recorder.release();
			recorder = null;
			Toast.makeText(this, "Recording failed", Toast.LENGTH_SHORT).show();
		}
	}

	private void stopRecording() {
		recorder.stop();
		recorder.release();
		recorder = null;
		recording = false;
		recordButton.setText("Record");
	}
}
