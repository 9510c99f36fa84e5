/*
 * Drives the start menu under Robolectric in landscape with native drawing. setUp starts the
 * activity and draws its view once, and helpers tap the center of an action's area and read the
 * private player by reflection. Each test then checks pixels, started intents, the Dashboard
 * counter or the sound state.
 */
package com.lordalin.parkour.activities;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Rect;
import android.media.MediaPlayer;
import android.view.MotionEvent;
import android.view.View;
import android.widget.TextView;

import com.lordalin.parkour.enums.StartMenuAction;
import com.openfeint.api.ui.Dashboard;

import java.lang.reflect.Field;
import java.util.Arrays;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowMediaPlayer;

@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "land")
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class MenuActivityTest {

	private ActivityController<MenuActivity> controller;
	private MenuActivity activity;
	private View view;

	@Before
	public void setUp() {
		// Every media source reports a 1000 ms length with no preparation delay, so the looping
		// player can be created and started.
		ShadowMediaPlayer.setMediaInfoProvider(source -> new ShadowMediaPlayer.MediaInfo(1000, 0));
		controller = Robolectric.buildActivity(MenuActivity.class).setup();
		activity = controller.get();
		view = activity.findViewById(R.id.menu);
		// The first draw moves the action areas to the view's real width, so it must come before
		// any tap reads rectArea.
		draw();
	}

	private Bitmap draw() {
		Bitmap bitmap = Bitmap.createBitmap(view.getWidth(), view.getHeight(), Bitmap.Config.ARGB_8888);
		view.draw(new Canvas(bitmap));
		return bitmap;
	}

	private void touch(int action, int x, int y) {
		// Sent straight to the menu view, where the areas are hit tested; both event times are 0.
		view.dispatchTouchEvent(MotionEvent.obtain(0, 0, action, x, y, 0));
	}

	private void tap(StartMenuAction action) {
		touch(MotionEvent.ACTION_DOWN, action.rectArea.centerX(), action.rectArea.centerY());
		touch(MotionEvent.ACTION_UP, action.rectArea.centerX(), action.rectArea.centerY());
	}

	private boolean musicPlaying() throws Exception {
		// The player field is private, so this lookup depends on its name staying music.
		Field music = MenuActivity.class.getDeclaredField("music");
		music.setAccessible(true);
		return ((MediaPlayer) music.get(activity)).isPlaying();
	}

	@Test
	public void showsTheButtonsWithLabelsAndThePressedOverlay() {
		Rect play = StartMenuAction.PLAY.rectArea, sound = StartMenuAction.SOUND.rectArea;
		Bitmap menu = draw();
		// Expects the button face color at PLAY's corner, the sound-on color at SOUND's center,
		// and more than ten dark label pixels along the row 25 pixels down.
		assertEquals(Color.parseColor("#F2C14E"), menu.getPixel(play.left + 2, play.top + 2));
		assertEquals(Color.parseColor("#3CB44B"), menu.getPixel(sound.centerX(), sound.centerY()));
		int dark = 0;
		for (int x = play.left; x < play.right; x++)
			dark += Color.red(menu.getPixel(x, play.top + 25)) < 60 ? 1 : 0;
		assertTrue(dark > 10);

		// A press with no lift must show the pressed overlay color.
		touch(MotionEvent.ACTION_DOWN, play.centerX(), play.centerY());
		assertEquals(Color.parseColor("#E07A1F"), draw().getPixel(play.left + 2, play.top + 2));
	}

	@Test
	public void playStartsTheLevelWithACharacterAndKeepsTheMusic() throws Exception {
		tap(StartMenuAction.PLAY);
		Intent intent = shadowOf(activity).getNextStartedActivity();
		assertEquals(LevelActivity.class.getName(), intent.getComponent().getClassName());
		assertTrue(Arrays.asList("RYAN", "DAVID", "NATASHA").contains(intent.getStringExtra("randomChar")));
		// Stopping the menu after PLAY must leave the music playing, since that button keeps it
		// on.
		controller.pause().stop();
		assertTrue(musicPlaying());
	}

	@Test
	public void scoresOpensTheDashboard() {
		// Compares against the counter's value before the tap, so other tests that open the
		// dashboard do not matter.
		int opened = Dashboard.opened;
		tap(StartMenuAction.SCORES);
		assertEquals(opened + 1, Dashboard.opened);
	}

	@Test
	public void aboutShowsTheTextAndBackReturns() {
		tap(StartMenuAction.ABOUT);
		Intent intent = shadowOf(activity).getNextStartedActivity();
		assertEquals(AboutActivity.class.getName(), intent.getComponent().getClassName());
		AboutActivity about = Robolectric.buildActivity(AboutActivity.class, intent).setup().get();
		// AboutActivity sets a bare TextView as its content, so that view is the content frame's
		// first child.
		TextView text = (TextView) ((android.view.ViewGroup) about.findViewById(android.R.id.content)).getChildAt(0);
		assertEquals(about.getString(R.string.about_text), text.getText().toString());
		about.onBackPressed();
		assertTrue(about.isFinishing());
	}

	@Test
	public void soundTurnsTheMusicOffAndOnAndTheNextStartRestoresIt() throws Exception {
		tap(StartMenuAction.SOUND);
		assertFalse(activity.isSoundOn() || musicPlaying());
		Rect sound = StartMenuAction.SOUND.rectArea;
		assertEquals(Color.parseColor("#E6194B"), draw().getPixel(sound.centerX(), sound.centerY()));

		// A fresh activity reads the saved option, so it starts silent; turning the sound back on
		// is saved too and survives the next start.
		setUp();
		assertFalse(activity.isSoundOn() || musicPlaying());
		tap(StartMenuAction.SOUND);
		assertTrue(activity.isSoundOn() && musicPlaying());
		setUp();
		assertTrue(activity.isSoundOn());
	}

	@Test
	public void facebookOpensThePage() {
		tap(StartMenuAction.FACEBOOK);
		Intent intent = shadowOf(activity).getNextStartedActivity();
		assertEquals(Intent.ACTION_VIEW, intent.getAction());
		assertEquals(activity.getString(R.string.facebook_url), intent.getDataString());
	}

	@Test
	public void aLiftOffEveryButtonRunsNothing() {
		int opened = Dashboard.opened;
		Rect play = StartMenuAction.PLAY.rectArea;
		touch(MotionEvent.ACTION_DOWN, play.centerX(), play.centerY());
		// A press on PLAY lifted at 5,5, outside every area, and then a full tap at 5,5 must start
		// nothing, open nothing and leave the sound on.
		touch(MotionEvent.ACTION_UP, 5, 5);
		touch(MotionEvent.ACTION_DOWN, 5, 5);
		touch(MotionEvent.ACTION_UP, 5, 5);
		assertNull(shadowOf(activity).getNextStartedActivity());
		assertEquals(opened, Dashboard.opened);
		assertTrue(activity.isSoundOn());
	}
}
