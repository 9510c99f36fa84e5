package com.lordalin.parkour.activities;

import android.app.Activity;
import android.content.Intent;
import android.content.SharedPreferences;
import android.media.MediaPlayer;
import android.net.Uri;
import android.os.Bundle;

import com.lordalin.parkour.views.MenuView;

/**
 * The start menu, and its music.
 */
public class MenuActivity extends Activity {

	/** Name of the saved options, and the key of the sound option. */
	public static final String PREFS = "parkour", SOUND = "sound";

	/** Set by the button just pressed to keep the music on while the menu is hidden. */
	public boolean continueMusic;
	private MenuView menuView;
	private MediaPlayer music;
	private boolean soundOn;
	private SharedPreferences prefs;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.menu);
		this.menuView = findViewById(R.id.menu);
		this.prefs = getSharedPreferences(PREFS, MODE_PRIVATE);
		this.music = MediaPlayer.create(this, R.raw.menu_music);
		this.music.setLooping(true);
	}

	@Override
	protected void onStart() {
		super.onStart();
		this.continueMusic = false;
		if (this.prefs.getBoolean(SOUND, true))
			startMusic();
		this.menuView.loadBitmaps();
	}

	@Override
	protected void onStop() {
		super.onStop();
		if (!this.continueMusic && this.music.isPlaying())
			this.music.pause();
		this.menuView.recycleBitmaps();
	}

	public void startMusic() {
		this.music.start();
		this.soundOn = true;
	}

	public void stopMusic() {
		this.music.pause();
		this.soundOn = false;
	}

	public boolean isSoundOn() {
		return this.soundOn;
	}

	public void saveMusicOption(boolean on) {
		this.prefs.edit().putBoolean(SOUND, on).apply();
	}

	public void openFacebook() {
		startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse(getString(R.string.facebook_url))));
	}
}
