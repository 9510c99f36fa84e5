package com.lordalin.parkour.activities;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.SharedPreferences;
import android.media.SoundPool;
import android.opengl.GLSurfaceView;
import android.os.Bundle;
import android.util.SparseIntArray;
import android.view.MotionEvent;
import android.view.View;

import com.lordalin.parkour.enums.GameCharacter;
import com.lordalin.parkour.enums.ParkouristAction;
import com.lordalin.parkour.utils.Tools;
import com.lordalin.parkour.views.LoadingView;
import com.lordalin.parkour.views.ParkourRenderer;

/**
 * The game screen: a level's renderer under its loading view, its sound effects and its
 * controls.
 */
public abstract class ParkourActivity extends Activity {

	/** Key of the quality that the FPS test picked. */
	public static final String QUALITY = "quality";

	public GameCharacter character;
	public ParkourRenderer renderer;
	private GLSurfaceView surface;
	private LoadingView loadingView;
	private SharedPreferences prefs;
	private SoundPool soundPool;
	/** Sound ids by the index that playSound takes. */
	private SparseIntArray sounds = new SparseIntArray();
	private float downX, downY;

	protected abstract ParkourRenderer createRenderer();

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		this.character = GameCharacter.valueOf(getIntent().getStringExtra("randomChar"));
		this.prefs = getSharedPreferences(MenuActivity.PREFS, MODE_PRIVATE);
		setContentView(R.layout.level);
		this.loadingView = findViewById(R.id.loading);
		this.loadingView.loadBitmaps();
		this.renderer = createRenderer();
		this.renderer.fpsTest = this.loadingView.fpsTest = !this.prefs.contains(QUALITY);
		this.renderer.quality = this.prefs.getInt(QUALITY, 0);
		this.surface = findViewById(R.id.surface);
		this.surface.setPreserveEGLContextOnPause(true);
		this.surface.setRenderer(this.renderer);

		this.soundPool = new SoundPool.Builder().setMaxStreams(4).build();
		this.sounds.put(16, this.soundPool.load(this, R.raw.window, 1));
		this.sounds.put(17, this.soundPool.load(this, R.raw.scream_male, 1));
		this.sounds.put(18, this.soundPool.load(this, R.raw.scream_female, 1));
	}

	@Override
	protected void onResume() {
		super.onResume();
		this.surface.onResume();
	}

	@Override
	protected void onPause() {
		super.onPause();
		this.renderer.paused = true;
		this.surface.onPause();
	}

	@Override
	protected void onDestroy() {
		super.onDestroy();
		this.renderer.releaseGraphics();
		this.loadingView.recycleBitmaps();
		this.soundPool.release();
	}

	/**
	 * A touch while paused resumes the game. Otherwise a tap or a swipe up jumps, a swipe right
	 * front jumps and a swipe down rolls.
	 */
	@Override
	public boolean onTouchEvent(MotionEvent event) {
		if (event.getAction() == MotionEvent.ACTION_DOWN) {
			this.downX = event.getX();
			this.downY = event.getY();
		} else if (event.getAction() == MotionEvent.ACTION_UP) {
			float dx = event.getX() - this.downX, dy = event.getY() - this.downY;
			float swipe = Tools.dipToPixel(30);
			if (this.renderer.paused)
				this.renderer.paused = false;
			else if (dy > swipe && dy > Math.abs(dx))
				this.renderer.pendingAction = ParkouristAction.ROLLING;
			else if (dx > swipe && dx > Math.abs(dy))
				this.renderer.pendingAction = ParkouristAction.FRONT_JUMPING;
			else
				this.renderer.pendingAction = ParkouristAction.JUMPING;
		}
		return true;
	}

	/**
	 * Saves the quality that the FPS test picked, if it ran, and hides the loading view. Called
	 * from the renderer's thread.
	 */
	public void levelReady(int quality) {
		if (this.loadingView.fpsTest)
			this.prefs.edit().putInt(QUALITY, quality).apply();
		runOnUiThread(() -> {
			this.loadingView.setVisibility(View.GONE);
			this.loadingView.recycleBitmaps();
		});
	}

	/**
	 * Plays a sound effect unless the sound option is off.
	 */
	public void playSound(int index, int loop) {
		if (this.prefs.getBoolean(MenuActivity.SOUND, true))
			this.soundPool.play(this.sounds.get(index), 1, 1, 1, loop, 1);
	}

	/**
	 * Shows the score with the choice to play again or go back to the menu. Called from the
	 * renderer's thread.
	 */
	public void gameOver(int score) {
		runOnUiThread(() -> new AlertDialog.Builder(this)
				.setMessage(getString(R.string.game_over, score))
				.setCancelable(false)
				.setPositiveButton(R.string.play_again, (dialog, which) -> this.renderer.initLevel())
				.setNegativeButton(R.string.menu, (dialog, which) -> finish())
				.show());
	}
}
