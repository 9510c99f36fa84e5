/*
 * Drives LevelActivity under Robolectric in landscape by feeding its renderer frames by hand and
 * sending touches through the activity, then checks the renderer's fields. Each test begins with
 * play or start, which builds a fresh activity, seeds the renderer's random source and creates a
 * 470 by 320 surface before any frame is drawn. The autopilot helper reads roof and obstacle
 * positions, may send one swipe, and then draws one frame, so each touch lands before the frame it
 * must affect. Private fields are read by reflection, and preferences written during a test stay
 * for later starts in that test.
 */
package com.lordalin.parkour.views;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.content.Intent;
import android.content.SharedPreferences;
import android.media.SoundPool;
import android.os.Looper;
import android.view.MotionEvent;
import android.view.View;

import com.lordalin.parkour.activities.LevelActivity;
import com.lordalin.parkour.activities.ParkourActivity;
import com.lordalin.parkour.activities.R;
import com.lordalin.parkour.enums.AnnoyingObjectType;
import com.lordalin.parkour.enums.ParkouristAction;
import com.lordalin.parkour.model.AnnoyingObject;
import com.lordalin.parkour.model.Platform;
import com.lordalin.parkour.stubs.GLDevice;
import com.lordalin.parkour.utils.Tools;

import java.lang.reflect.Field;

import javax.microedition.khronos.opengles.GL10;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowDialog;

/**
 * Plays the city level as the start does: the test calls the renderer through the GL stand-in
 * and touches the screen like a player. Seeds: 0 gives a plain roof first, 1 a box, 2 an antenna,
 * 4 a tower.
 */
@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "land")
public class LevelActivityTest {

	/**
	 * GLDevice's proxy only numbers textures and ignores every other call, so the renderer's logic
	 * runs with no real drawing.
	 */
	private final GL10 gl = GLDevice.create();
	/**
	 * The preferences file the tests write before starting; the quality and sound values set here
	 * change how the next activity behaves.
	 */
	private final SharedPreferences prefs = RuntimeEnvironment.getApplication().getSharedPreferences("parkour", 0);
	private ActivityController<LevelActivity> controller;
	private ParkourActivity activity;
	private ParkourRenderer renderer;

	private void start(long seed) {
		Intent intent = new Intent(RuntimeEnvironment.getApplication(), LevelActivity.class).putExtra("randomChar", "RYAN");
		controller = Robolectric.buildActivity(LevelActivity.class, intent).setup();
		activity = controller.get();
		renderer = activity.renderer;
		// The seed is set before the surface callbacks and the first frame, so each seed gives the
		// same obstacle sequence on every run.
		renderer.rnd.setSeed(seed);
		// No GL thread runs here, so the test calls the surface callbacks itself and must do so
		// before drawing any frame.
		renderer.onSurfaceCreated(gl, null);
		renderer.onSurfaceChanged(gl, 470, 320);
	}

	/** Starts a level whose FPS test already ran. */
	private void play(long seed) {
		// A saved quality makes the next start skip the frame-rate test, as the last test checks;
		// commit writes it synchronously, before the activity is built.
		prefs.edit().putInt(ParkourActivity.QUALITY, 1).commit();
		start(seed);
	}

	private void frames(int count) {
		for (int i = 0; i < count; i++)
			renderer.onDrawFrame(gl);
	}

	/**
	 * Down at (100, 100), up offset by dx and dy: (0, 0) is a tap, (100, 0) a swipe right and (0,
	 * 100) a swipe down.
	 */
	private void swipe(float dx, float dy) {
		activity.dispatchTouchEvent(MotionEvent.obtain(0, 0, MotionEvent.ACTION_DOWN, 100, 100, 0));
		activity.dispatchTouchEvent(MotionEvent.obtain(0, 0, MotionEvent.ACTION_UP, 100 + dx, 100 + dy, 0));
	}

	private static Object field(Object owner, Class<?> type, String name) throws Exception {
		// getDeclaredField does not search superclasses, so type must be the declaring class,
		// which is why soundPool is looked up on ParkourActivity.
		Field field = type.getDeclaredField(name);
		field.setAccessible(true);
		return field.get(owner);
	}

	private GL2DCanvas obstacle(String name) throws Exception {
		return (GL2DCanvas) field(renderer, CityRenderer.class, name);
	}

	private boolean played(int sound) throws Exception {
		// The SoundPool shadow records every resource passed to play, so this reports any play of
		// that sound since the activity started.
		return shadowOf((SoundPool) field(activity, ParkourActivity.class, "soundPool")).wasResourcePlayed(sound);
	}

	/**
	 * Plays frames like a player who taps at each roof's edge, and swipes right before a tower
	 * and down before an antenna when told to, until the run ends or the frames run out.
	 */
	private void autopilot(int count, boolean tricks) throws Exception {
		GL2DCanvas runner = renderer.canvasParkourist, tower = obstacle("canvasTowerBuild"), antenna = obstacle("canvasAntenna");
		for (int i = 0; i < count && !renderer.over; i++) {
			// step is renderer.speed times two, the distance this helper treats as one frame's
			// travel; right is the runner's right edge.
			float step = renderer.speed * 2, right = runner.x + runner.getWidth();
			// The runner's centre picks the roof: once it reaches platformTwo's left edge, that
			// roof's edge is the one to tap at.
			Platform under = right - runner.getWidth() / 2 >= renderer.platformTwo.getX() ? renderer.platformTwo : renderer.platformOne;
			// Input goes only while running, so no swipe is sent during a jump or trick; tower
			// beats antenna, which beats the roof-edge tap.
			if (renderer.parkouristAction == ParkouristAction.RUNNING) {
				if (tricks && tower.show && near(tower.x - right, step))
					swipe(100, 0);
				else if (tricks && antenna.show && near(antenna.x + Tools.dipToPixel(30) - right, step))
					swipe(0, 100);
				else if (near(under.getX() + under.getWidth() - right, step))
					swipe(0, 0);
			}
			// One frame per pass, after any touch; the loop stops as soon as over is set.
			renderer.onDrawFrame(gl);
		}
	}

	/** True when an obstacle at that distance is reached at the frame after next. */
	private static boolean near(float distance, float step) {
		// With speed 5 the step is 10: a distance of 15 returns true, while 10 is too late and 25
		// too early.
		return distance > step && distance <= 2 * step;
	}

	@Test
	public void jumpsLandOnTheNextRoofsAndTheGapGrowsToItsMaximum() throws Exception {
		play(0);
		Platform first = renderer.platformOne, second = renderer.platformTwo;
		autopilot(200, true);
		// After a landing the renderer has swapped its two roof objects, so the old second roof is
		// now platformOne.
		assertTrue(renderer.platformOne == second && renderer.platformTwo == first);
		// The runner must stand exactly on the new roof's top, height minus roof, with no
		// tolerance.
		assertEquals(second.height - second.roof, renderer.canvasParkourist.y, 0);
		assertTrue(renderer.score > 0);
		autopilot(2000, true);
		assertFalse(renderer.over);
		assertTrue(renderer.buildDistance >= renderer.levelConfig.maxBuildDistance);
		// The gap may exceed its maximum only by up to a tenth of the distance run.
		assertTrue(renderer.buildDistance <= renderer.levelConfig.maxBuildDistance + renderer.distance / 10);
	}

	@Test
	public void withNoInputTheRunEndsOnceInTheFirstGapAndCanBePlayedAgain() {
		play(0);
		Platform first = renderer.platformOne;
		// With no taps, 300 frames are enough to fall into the first gap, past platformOne's right
		// edge.
		frames(300);
		assertTrue(renderer.over);
		assertTrue(renderer.platformOne == first && renderer.canvasParkourist.x > first.getX() + first.getWidth());
		float score = renderer.score;
		frames(50);
		// Once over, frames no longer add score, and only one dialog appears.
		assertEquals(score, renderer.score, 0);
		assertEquals(1, ShadowDialog.getShownDialogs().size());

		AlertDialog dialog = (AlertDialog) ShadowDialog.getLatestDialog();
		dialog.getButton(AlertDialog.BUTTON_POSITIVE).performClick();
		// Idling the main looper runs the work the button posted before the restart is checked.
		shadowOf(Looper.getMainLooper()).idle();
		assertFalse(renderer.over);
		frames(10);
		// Score restarts from zero, so ten frames later it is positive but below the finished
		// run's score.
		assertTrue(renderer.score > 0 && renderer.score < score);
		frames(300);
		((AlertDialog) ShadowDialog.getLatestDialog()).getButton(AlertDialog.BUTTON_NEGATIVE).performClick();
		shadowOf(Looper.getMainLooper()).idle();
		assertTrue(activity.isFinishing());
		// Destroying the activity releases the runner's canvas, leaving the field null.
		controller.pause().stop().destroy();
		assertNull(renderer.canvasParkourist);
	}

	@Test
	public void aFrontJumpPassesTheTowerAndAnythingElseEndsTheRun() throws Exception {
		play(4);
		autopilot(600, true);
		assertFalse(renderer.over);
		assertTrue(played(R.raw.window));

		// A second play builds a new activity; the quality saved earlier is still set.
		play(4);
		autopilot(600, false);
		assertTrue(renderer.over);
		assertTrue(obstacle("canvasTowerBuild").show);
		assertTrue(played(R.raw.scream_male));
	}

	@Test
	public void aRollPassesUnderTheAntennaAndAnythingElseEndsTheRunSilentWhenSoundIsOff() throws Exception {
		play(2);
		autopilot(600, true);
		assertFalse(renderer.over);

		// Sound is switched off only for the second run, so the first still plays with sound.
		prefs.edit().putBoolean("sound", false).commit();
		play(2);
		autopilot(600, false);
		assertTrue(renderer.over);
		assertTrue(obstacle("canvasAntenna").show);
		assertFalse(played(R.raw.scream_male));
	}

	@Test
	public void aTouchedBoxCostsPointsAndIsFlung() throws Exception {
		play(1);
		autopilot(200, true);
		AnnoyingObject box = renderer.annoyingObjects[0];
		assertEquals(AnnoyingObjectType.BOX, box.type);
		float score;
		// Single frames until the box counts as hit, so score holds the value from just before the
		// hitting frame.
		do {
			score = renderer.score;
			autopilot(1, true);
		} while (!box.hit);
		assertTrue(renderer.score < score - 40);
		frames(3);
		// Three frames after the hit the box is off its floor; thirty frames later it is back on
		// it.
		assertTrue(box.canvas.y > box.limitFloor);
		autopilot(30, true);
		assertEquals(box.limitFloor, box.canvas.y, 0);
		assertFalse(renderer.over);
	}

	@Test
	public void leavingPausesAndATouchResumes() {
		play(0);
		frames(10);
		controller.pause();
		float score = renderer.score, x = renderer.platformOne.getX();
		frames(10);
		assertEquals(score, renderer.score, 0);
		assertEquals(x, renderer.platformOne.getX(), 0);
		controller.resume();
		swipe(0, 0);
		// After resume the tap is handled at once, leaving no pendingAction queued.
		assertNull(renderer.pendingAction);
		frames(10);
		assertTrue(renderer.score > score);
	}

	@Test
	public void theFirstRunTestsTheFrameRateAndSavesAQualityTheNextSkipsIt() {
		start(0);
		View loading = activity.findViewById(R.id.loading);
		assertTrue(renderer.fpsTest && ((LoadingView) loading).fpsTest);
		// With no saved quality the frame-rate test keeps the loading view shown for exactly 100
		// frames, then hides it and saves the chosen quality.
		frames(99);
		assertEquals(View.VISIBLE, loading.getVisibility());
		frames(1);
		assertEquals(View.GONE, loading.getVisibility());
		assertEquals(renderer.quality, prefs.getInt(ParkourActivity.QUALITY, -1));

		start(0);
		loading = activity.findViewById(R.id.loading);
		assertFalse(renderer.fpsTest || ((LoadingView) loading).fpsTest);
		frames(2);
		assertEquals(View.GONE, loading.getVisibility());
	}
}
