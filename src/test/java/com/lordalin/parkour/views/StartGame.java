/*
 * Runs the app end to end with native graphics: it opens the launcher activity, draws its content
 * view into a bitmap saved as PNG, taps the PLAY rectangle and starts the activity that tap asked
 * for. It then sizes the game's surface from the content view and draws frames until the run is
 * over or 10000 frames pass, printing progress. Nothing is asserted, so the test fails only on an
 * exception.
 */
package com.lordalin.parkour.views;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.view.MotionEvent;
import android.view.View;

import com.lordalin.parkour.activities.ParkourActivity;
import com.lordalin.parkour.enums.StartMenuAction;
import com.lordalin.parkour.stubs.GLDevice;

import java.io.FileOutputStream;

import javax.microedition.khronos.opengles.GL10;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowMediaPlayer;

/**
 * The start: plays the device's part. It opens the launcher, saves the menu as target/menu.png,
 * taps PLAY, then drives the level's renderer frame by frame until the run ends.
 */
@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "land")
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class StartGame {

	@Test
	public void start() throws Exception {
		// Every media source reports a 1000 ms duration and no preparation delay, so the sounds
		// the screens prepare get media info.
		ShadowMediaPlayer.setMediaInfoProvider(source -> new ShadowMediaPlayer.MediaInfo(1000, 0));
		Context app = RuntimeEnvironment.getApplication();
		Intent launch = app.getPackageManager().getLaunchIntentForPackage(app.getPackageName());
		Activity menu = start(launch);

		View view = menu.findViewById(android.R.id.content);
		// The bitmap takes the laid-out content view's size; a zero width or height would make
		// createBitmap throw.
		Bitmap screen = Bitmap.createBitmap(view.getWidth(), view.getHeight(), Bitmap.Config.ARGB_8888);
		view.draw(new Canvas(screen));
		// FileOutputStream needs the target directory to exist under the working directory.
		try (FileOutputStream out = new FileOutputStream("target/menu.png")) {
			screen.compress(Bitmap.CompressFormat.PNG, 100, out);
		}
		System.out.println("menu saved as target/menu.png");

		// The touch uses the centre of PLAY's rectangle and is sent straight to the content view.
		int x = StartMenuAction.PLAY.rectArea.centerX(), y = StartMenuAction.PLAY.rectArea.centerY();
		view.dispatchTouchEvent(MotionEvent.obtain(0, 0, MotionEvent.ACTION_DOWN, x, y, 0));
		view.dispatchTouchEvent(MotionEvent.obtain(0, 0, MotionEvent.ACTION_UP, x, y, 0));
		// getNextStartedActivity returns the intent the tap started; start builds and shows that
		// activity.
		ParkourActivity game = (ParkourActivity) start(shadowOf(menu).getNextStartedActivity());

		ParkourRenderer renderer = game.renderer;
		View surface = game.findViewById(android.R.id.content);
		GL10 gl = GLDevice.create();
		renderer.onSurfaceCreated(gl, null);
		renderer.onSurfaceChanged(gl, surface.getWidth(), surface.getHeight());
		System.out.println("character: " + renderer.character);
		int frames = 0;
		// The 10000-frame limit ends the loop even if the run never ends.
		while (!renderer.over && frames < 10000) {
			renderer.onDrawFrame(gl);
			if (++frames % 20 == 0)
				System.out.println("frame " + frames + ", score " + (int) renderer.score);
		}
		System.out.println((renderer.over ? "game over" : "still running") + " after " + frames
				+ " frames, score " + (int) renderer.score);
	}

	/**
	 * Loads the class named in the intent's component; asSubclass throws if it is not an Activity,
	 * and setup runs create, start and resume.
	 */
	private static Activity start(Intent intent) throws ClassNotFoundException {
		Class<? extends Activity> type = Class.forName(intent.getComponent().getClassName()).asSubclass(Activity.class);
		return Robolectric.buildActivity(type, intent).setup().get();
	}
}
