/*
 * Runs the endless game on the GL thread of a GLSurfaceView. onSurfaceCreated sets up blending and
 * builds every sprite and text texture, onSurfaceChanged sets a pixel projection with y going up
 * and starts the first run, and onDrawFrame hands each frame to the subclass's draw. updatePhysics
 * advances one frame: the subclass moves background and buildings, then the runner and roof
 * objects move and collide. Gestures come from the UI thread through the volatile paused and
 * pendingAction fields, and results go back through the activity's levelReady, gameOver and
 * playSound.
 */
package com.lordalin.parkour.views;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.RectF;
import android.graphics.Typeface;
import android.opengl.GLSurfaceView;

import com.lordalin.parkour.activities.ParkourActivity;
import com.lordalin.parkour.activities.R;
import com.lordalin.parkour.enums.GameCharacter;
import com.lordalin.parkour.enums.ParkouristAction;
import com.lordalin.parkour.model.AnnoyingObject;
import com.lordalin.parkour.model.LevelConfig;
import com.lordalin.parkour.model.Platform;
import com.lordalin.parkour.utils.Tools;

import java.util.Random;

import javax.microedition.khronos.egl.EGLConfig;
import javax.microedition.khronos.opengles.GL10;

/**
 * Base of every level: the runner, the buildings and the objects on their roofs, moved once a
 * frame and drawn with OpenGL ES 1.
 */
public abstract class ParkourRenderer implements GLSurfaceView.Renderer {

	/** Frames that the FPS test measures, and the rate from which it picks quality 1. */
	private static final int FPS_TEST_FRAMES = 100, HIGH_FPS = 40;
	/** Frames that a roll lasts, and that a trick or a hit shows. */
	private static final int ROLL_FRAMES = 30, TAG_FRAMES = 60;
	/** Points that a hit costs, and the bonus of each trick. */
	private static final int HIT_POINTS = 50, FRONT_JUMP_BONUS = 30, ROLL_BONUS = 20;
	/** Highest drop, in dp, that the runner lands without a roll. */
	private static final int ROLL_DROP = 60;
	/** Characters that the score and bonus texts are drawn with. */
	private static final String GLYPHS = "0123456789+-";

	protected ParkourActivity activity;
	protected Context mContext;
	protected GL10 gl;
	protected int backgroundColor;
	protected Random rnd = new Random();
	/**
	 * Copied from the activity at construction, so the activity must set its character first; its
	 * ordinal picks the runner drawable.
	 */
	protected GameCharacter character;
	protected LevelConfig levelConfig = new LevelConfig();
	/** 1 draws the middle city layer. */
	public int quality;
	/** True while the FPS test runs. */
	public boolean fpsTest;
	/**
	 * Written by the UI thread on touch and pause and read by the GL thread; while true,
	 * updatePhysics does nothing.
	 */
	public volatile boolean paused;
	/** The action asked by the last gesture, started at the next frame. */
	public volatile ParkouristAction pendingAction;
	/**
	 * Set once by gameOver, so the activity's dialog opens once per run; it also freezes
	 * updatePhysics until initLevel clears it.
	 */
	protected boolean over;
	protected int surfaceWidth, surfaceHeight;
	/**
	 * speed is the scroll in pixels per frame. currentHeight is the y of the roof under the
	 * runner; 0 means there is none, so no landing can happen.
	 */
	protected float speed, score, currentHeight;
	/** First gap between buildings, and the gap now. */
	protected float distance = Tools.dipFloatToPixel(60), buildDistance;
	protected ParkouristAction parkouristAction;
	protected Platform platformOne, platformTwo;
	/**
	 * Only the first annoyingObjectsIndex entries are live, at most ten; swapBuilding packs the
	 * ones still on screen to the front.
	 */
	protected AnnoyingObject[] annoyingObjects = new AnnoyingObject[10];
	protected int annoyingObjectsIndex;
	protected GL2DCanvas canvasSun, canvasParkourist, canvasBox, canvasTrash, canvasCat, canvasAirplane;
	private GL2DCanvas canvasArrowRight, canvasArrowDown, textPause, textFrontJump, textRoll, tagText;
	private GL2DCanvas[] glyphs;
	private String warningArrow;
	/**
	 * verticalSpeed is in pixels per frame, with up positive; takeoffY is the y where the current
	 * jump or fall began, and land uses it to choose a roll.
	 */
	private float verticalSpeed, takeoffY, hitX, hitY;
	private int rollFrames, tagFrames, tagBonus, hitFrames, frames;
	private long fpsStart;

	public ParkourRenderer(ParkourActivity activity, Context context) {
		this.activity = activity;
		this.mContext = context;
		this.character = activity.character;
	}

	@Override
	public void onSurfaceCreated(GL10 gl, EGLConfig config) {
		this.gl = gl;
		// Uses backgroundColor as it stands when the surface is created; its alpha is ignored, and
		// an unset 0 gives black.
		gl.glClearColor(Color.red(backgroundColor) / 255F, Color.green(backgroundColor) / 255F,
				Color.blue(backgroundColor) / 255F, 1);
		gl.glEnable(GL10.GL_TEXTURE_2D);
		gl.glEnable(GL10.GL_BLEND);
		// Android bitmaps hold premultiplied alpha, which GLUtils uploads unchanged, so the source
		// factor is ONE rather than SRC_ALPHA.
		gl.glBlendFunc(GL10.GL_ONE, GL10.GL_ONE_MINUS_SRC_ALPHA);
		gl.glEnableClientState(GL10.GL_VERTEX_ARRAY);
		gl.glEnableClientState(GL10.GL_TEXTURE_COORD_ARRAY);
		// Both need the gl stored above, because each canvas creates its texture in its
		// constructor.
		initCanvas();
		initText();
	}

	@Override
	public void onSurfaceChanged(GL10 gl, int width, int height) {
		surfaceWidth = width;
		surfaceHeight = height;
		gl.glViewport(0, 0, width, height);
		gl.glMatrixMode(GL10.GL_PROJECTION);
		gl.glLoadIdentity();
		// One unit is one pixel and y grows up from the bottom edge, which matches GL2DCanvas
		// positions at bottom-left corners.
		gl.glOrthof(0, width, 0, height, -1, 1);
		gl.glMatrixMode(GL10.GL_MODELVIEW);
		gl.glLoadIdentity();
		// The surface changes again when the game comes back from a pause, which must not restart it.
		if (platformOne == null)
			initLevel();
	}

	@Override
	public void onDrawFrame(GL10 gl) {
		gl.glClear(GL10.GL_COLOR_BUFFER_BIT);
		draw(gl);
	}

	protected void initCanvas() {
		// Indexed by the character's ordinal, so this order must follow GameCharacter: RYAN,
		// DAVID, NATASHA.
		int[] runners = {R.drawable.runner_ryan, R.drawable.runner_david, R.drawable.runner_natasha};
		canvasSun = newCanvas(R.drawable.sun, null);
		// Four frames: 0 and 1 loop for running, frame 2 holds every airborne state and frame 3
		// the roll. Names must equal the ParkouristAction names, since updateParkourist passes
		// parkouristAction.name() and an unknown name leaves the sprite with no animation.
		canvasParkourist = newCanvas(runners[character.ordinal()], new Sprite(4).addAnimation("RUNNING", 0, 2)
				.addAnimation("JUMPING", 2, 1).addAnimation("FRONT_JUMPING", 2, 1)
				.addAnimation("FALLING", 2, 1).addAnimation("ROLLING", 3, 1));
		canvasBox = newCanvas(R.drawable.box, null);
		canvasTrash = newCanvas(R.drawable.trash, null);
		canvasCat = newCanvas(R.drawable.cat, new Sprite(2).addAnimation("steady", 0, 2));
		canvasAirplane = newCanvas(R.drawable.airplane, null);
		canvasArrowRight = newCanvas(R.drawable.arrow_right, null);
		canvasArrowDown = newCanvas(R.drawable.arrow_down, null);
		canvasArrowRight.x = canvasArrowDown.x = Tools.dipToPixel(215);
		canvasArrowRight.y = canvasArrowDown.y = Tools.dipToPixel(200);
	}

	private GL2DCanvas newCanvas(int drawable, Sprite sprite) {
		// Each call creates one texture, which GL2DCanvas records until releaseGraphics deletes
		// them all.
		Bitmap bitmap = BitmapFactory.decodeResource(mContext.getResources(), drawable);
		return new GL2DCanvas(gl, 0, 0, bitmap, Bitmap.Config.ARGB_8888, sprite);
	}

	protected void initText() {
		Paint paint = new Paint();
		paint.setAntiAlias(true);
		paint.setTypeface(Typeface.createFromAsset(mContext.getAssets(), "fonts/streetsoul.ttf"));
		paint.setColor(Color.BLACK);
		paint.setShadowLayer(1, 0, 2, Color.WHITE);
		paint.setTextSize(Tools.dipToPixel(24));
		// glyphs[i] draws the character at position i of GLYPHS, which drawText finds again with
		// indexOf.
		glyphs = new GL2DCanvas[GLYPHS.length()];
		for (int i = 0; i < glyphs.length; i++)
			glyphs[i] = newText(paint, GLYPHS.substring(i, i + 1));
		textPause = newText(paint, mContext.getString(R.string.pause));
		textFrontJump = newText(paint, mContext.getString(R.string.trick_front_jump));
		textRoll = newText(paint, mContext.getString(R.string.trick_roll));
	}

	private GL2DCanvas newText(Paint paint, String text) {
		// The bitmap is 1.3 text sizes tall with the baseline at one text size, leaving room for
		// descenders and the shadow 2 pixels lower; at a 48 pixel size it is 62 tall with the
		// baseline at 48.
		Bitmap bitmap = Bitmap.createBitmap((int) paint.measureText(text) + 1,
				(int) (paint.getTextSize() * 1.3F), Bitmap.Config.ARGB_8888);
		new Canvas(bitmap).drawText(text, 0, paint.getTextSize(), paint);
		return new GL2DCanvas(gl, 0, 0, bitmap, Bitmap.Config.ARGB_8888);
	}

	/**
	 * Starts a new run. Subclasses place the runner's y and the first two platforms.
	 */
	public void initLevel() {
		// Called on the GL thread by onSurfaceChanged and calcFPS, and by the game-over dialog's
		// play again button. The run starts at 2dp per frame.
		speed = Tools.dipFloatToPixel(2);
		score = 0;
		buildDistance = distance;
		canvasParkourist.x = Tools.dipToPixel(60);
		parkouristAction = ParkouristAction.RUNNING;
		pendingAction = null;
		// Empties the object list by count alone; old entries stay in the array until they are
		// overwritten.
		annoyingObjectsIndex = 0;
		canvasAirplane.x = surfaceWidth;
		canvasAirplane.y = Tools.dipToPixel(260);
		warningArrow = null;
		tagFrames = hitFrames = 0;
		paused = over = false;
	}

	protected abstract void draw(GL10 gl);

	protected abstract void generateNextPlatform();

	protected abstract float getNextPlatformX();

	protected abstract float getNextPlatformY();

	protected abstract void updateBackground();

	protected abstract void updateBuildings();

	protected void updatePhysics() {
		// Each call is one frame; a pause or an ended run freezes the whole world, airplane
		// included.
		if (paused || over)
			return;
		// Speed grows 0.0005dp a frame, so 1000 frames add 0.5dp to the starting 2dp.
		speed += Tools.dipFloatToPixel(0.0005F);
		// The density cancels out: at 2dp per frame each frame scores 2 × 2 / 10 = 0.4, which is
		// 40 points per 100 frames.
		score += speed * 2 / Tools.dipFloatToPixel(10);
		// Buildings move before the runner so its landing and wall checks use this frame's
		// positions; objects move after it so hits use its new y.
		updateBackground();
		updateBuildings();
		updateParkourist();
		updateAnnoyingObjects();
		canvasAirplane.x -= Tools.dipFloatToPixel(1);
		if (canvasAirplane.x < -canvasAirplane.getWidth())
			canvasAirplane.x = surfaceWidth;
	}

	private void updateParkourist() {
		GL2DCanvas runner = canvasParkourist;
		// The gesture is used up even when it cannot start, so a tap in the air or during a roll
		// is lost, not queued.
		ParkouristAction action = pendingAction;
		pendingAction = null;
		if (action != null && parkouristAction == ParkouristAction.RUNNING) {
			parkouristAction = action;
			rollFrames = ROLL_FRAMES;
			// A jump (11dp, gravity 0.5dp) peaks about 115dp up after 22 frames and lands back
			// after 43. A front jump (7dp, 0.3dp) peaks about 78dp up and stays airborne about 46
			// frames. A pending ROLLING also gets a speed, but it is not airborne below.
			verticalSpeed = Tools.dipFloatToPixel(action == ParkouristAction.FRONT_JUMPING ? 7 : 11);
			takeoffY = runner.y;
		}
		float oldY = runner.y;
		if (parkouristAction == ParkouristAction.JUMPING || parkouristAction == ParkouristAction.FRONT_JUMPING
				|| parkouristAction == ParkouristAction.FALLING) {
			verticalSpeed -= Tools.dipFloatToPixel(parkouristAction == ParkouristAction.FRONT_JUMPING ? 0.3F : 0.5F);
			runner.y += verticalSpeed;
			// Lands only while moving down onto a real roof that was crossed this frame; y moves
			// several pixels a frame, so this checks the crossing rather than equality.
			if (verticalSpeed < 0 && currentHeight > 0 && runner.y <= currentHeight && oldY >= currentHeight)
				land();
		} else if (runner.y > currentHeight) {
			// Not airborne yet above the roof, as when the roof drops away under a runner or
			// roller: the runner falls from rest, and the drop is counted from here.
			parkouristAction = ParkouristAction.FALLING;
			verticalSpeed = 0;
			takeoffY = runner.y;
		} else if (parkouristAction == ParkouristAction.ROLLING && --rollFrames == 0) {
			// A roll counts down only on the roof and ends after ROLL_FRAMES frames with the roll
			// bonus, whether a swipe or a high landing began it.
			parkouristAction = ParkouristAction.RUNNING;
			showTrick(textRoll, ROLL_BONUS);
		}
		// && binds tighter than ||: the run ends when the runner drops below the screen, or when
		// its right edge passes the next platform's x while it is still lower than that platform's
		// y.
		if (runner.y < 0 || runner.x + runner.getWidth() > getNextPlatformX() && runner.y < getNextPlatformY())
			gameOver();
		runner.getSprite().changeAnimation(parkouristAction.name());
	}

	private void land() {
		canvasParkourist.y = currentHeight;
		// The front jump bonus is paid only on landing, so a front jump that ends in a fall earns
		// nothing.
		if (parkouristAction == ParkouristAction.FRONT_JUMPING)
			showTrick(textFrontJump, FRONT_JUMP_BONUS);
		rollFrames = ROLL_FRAMES;
		// A drop of more than 60dp rolls: at density 1, taking off at 300 onto a roof at 200 drops
		// 100, so ROLLING; a jump back onto the same roof drops 0 and runs on.
		parkouristAction = takeoffY - currentHeight > Tools.dipToPixel(ROLL_DROP)
				? ParkouristAction.ROLLING : ParkouristAction.RUNNING;
	}

	private void showTrick(GL2DCanvas text, int bonus) {
		score += bonus;
		tagText = text;
		tagBonus = bonus;
		tagFrames = TAG_FRAMES;
	}

	/**
	 * @return True when the runner lands on platformTwo without the roll of a high drop.
	 */
	protected boolean willNotRoll() {
		// Compares walking levels, height minus roof, with <=, so exactly 60dp means no roll, as
		// land's strict > does; 400 − 20 against 330 − 10 at density 1 gives true.
		return platformOne.height - platformOne.roof - (platformTwo.height - platformTwo.roof)
				<= Tools.dipToPixel(ROLL_DROP);
	}

	/**
	 * Puts platformTwo in front, drops the objects that have left the screen and dresses the
	 * new platformTwo.
	 */
	protected void swapBuilding() {
		// Both Platform objects are reused: the old front one becomes platformTwo, which
		// generateNextPlatform then places after the swap and the packing.
		Platform platform = platformOne;
		platformOne = platformTwo;
		platformTwo = platform;
		int kept = 0;
		for (int i = 0; i < annoyingObjectsIndex; i++) {
			// Keeps, in order, each object whose right edge is not left of the screen; with five
			// objects of which the first two are gone, the last three move to slots 0 to 2.
			if (annoyingObjects[i].canvas.getRect().right >= 0)
				annoyingObjects[kept++] = annoyingObjects[i];
		}
		annoyingObjectsIndex = kept;
		generateNextPlatform();
	}

	private void updateAnnoyingObjects() {
		for (int i = 0; i < annoyingObjectsIndex; i++) {
			AnnoyingObject object = annoyingObjects[i];
			GL2DCanvas canvas = object.canvas;
			// Loose objects scroll at twice the speed; objects on a platform follow it through
			// getRect and are hidden while that platform is past the right edge.
			if (canvas.platform == null)
				canvas.x -= speed * 2;
			else
				canvas.show = canvas.platform.getX() <= surfaceWidth;
			// On a platform, y and limitFloor are offsets above its walking level. Moving or
			// lifted objects fall at 0.5dp per frame and stop exactly at limitFloor, so the 6dp
			// hit fling sends the object up and back down.
			if (object.speedY != 0 || canvas.y > object.limitFloor) {
				canvas.y += object.speedY;
				object.speedY -= Tools.dipFloatToPixel(0.5F);
				if (canvas.y <= object.limitFloor) {
					canvas.y = object.limitFloor;
					object.speedY = 0;
				}
			}
			RectF rect = canvas.getRect();
			// An object costs points once and only while shown.
			if (canvas.show && !object.hit && RectF.intersects(canvasParkourist.getRect(), rect)) {
				object.hit = true;
				object.speedY = Tools.dipFloatToPixel(6);
				score -= HIT_POINTS;
				hitFrames = TAG_FRAMES;
				// getRect has y going down, so -rect.top is the object's top edge in GL
				// coordinates, that is bottom plus height.
				hitX = rect.left;
				hitY = -rect.top;
			}
		}
	}

	/**
	 * @param direction "right" or "down", the gesture that the coming obstacle needs.
	 */
	protected void showWarningArrow(String direction) {
		warningArrow = direction;
	}

	protected void hideWarningArrow() {
		warningArrow = null;
	}

	protected void drawWarningArrows() {
		if ("right".equals(warningArrow))
			canvasArrowRight.draw(gl);
		else if ("down".equals(warningArrow))
			canvasArrowDown.draw(gl);
	}

	private void drawText(String text, float x, float y) {
		// Every character must be in GLYPHS, since indexOf otherwise gives -1; "-50" uses glyphs
		// 11, 5 and 0.
		for (char c : text.toCharArray()) {
			GL2DCanvas glyph = glyphs[GLYPHS.indexOf(c)];
			// One canvas serves every occurrence of its character, so its position is set just
			// before each draw, and each glyph starts where the last one ended.
			glyph.x = x;
			glyph.y = y;
			glyph.draw(gl);
			x += glyph.getWidth();
		}
	}

	protected void drawScoresHit() {
		// The text rises a pixel per frame: y is hitY plus 0 on the first frame and plus 59 on the
		// last, with hitFrames dropping after each use.
		if (hitFrames > 0)
			drawText("-" + HIT_POINTS, hitX, hitY + TAG_FRAMES - hitFrames--);
	}

	protected void drawTagTricks() {
		if (tagFrames > 0) {
			tagFrames--;
			// Centered, 70dp below the top, with the bonus digits right after the trick name, as
			// in "+30".
			tagText.x = (surfaceWidth - tagText.getWidth()) / 2F;
			tagText.y = surfaceHeight - Tools.dipToPixel(70);
			tagText.draw(gl);
			drawText("+" + tagBonus, tagText.x + tagText.getWidth(), tagText.y);
		}
	}

	protected void drawPauseState() {
		if (paused) {
			textPause.x = (surfaceWidth - textPause.getWidth()) / 2F;
			textPause.y = surfaceHeight / 2F;
			textPause.draw(gl);
		}
	}

	protected void drawScore() {
		// The cast truncates toward zero and GLYPHS holds a minus, so a score of -37.6 shows as
		// "-37".
		drawText(String.valueOf((int) score), Tools.dipToPixel(10), surfaceHeight - Tools.dipToPixel(35));
	}

	/**
	 * Measures the frame rate during the FPS test, picks the quality from it and starts the run
	 * anew; the screen then hides its loading view, which it does after the first frames when
	 * there is no test.
	 */
	protected void calcFPS() {
		// frames never resets, so the test, or the early ready signal, happens once per renderer;
		// the clock starts at the first frame.
		if (++frames == 1)
			fpsStart = System.nanoTime();
		if (frames == (fpsTest ? FPS_TEST_FRAMES : 2)) {
			if (fpsTest) {
				// Times the intervals after the first frame: 99 frames in 2.2 seconds give 45 fps,
				// which reaches HIGH_FPS, so quality 1.
				float fps = (frames - 1) * 1e9F / (System.nanoTime() - fpsStart);
				quality = fps >= HIGH_FPS ? 1 : 0;
				fpsTest = false;
				initLevel();
			}
			// With no test this fires on the second frame; the activity decides by its own flag
			// whether to save the quality.
			activity.levelReady(quality);
		}
	}

	protected void gameOver() {
		if (over)
			return;
		over = true;
		activity.gameOver((int) score);
	}

	protected void playSound(int index, int loop) {
		// The index must be a key that the activity registered, and playback follows the
		// activity's sound option.
		activity.playSound(index, loop);
	}

	public void releaseGraphics() {
		// gl is null if no surface was ever created. The texture list is static, so every canvas's
		// texture made so far is deleted, not only this renderer's.
		if (gl != null)
			GL2DCanvas.deleteTextures(gl);
		canvasSun = canvasParkourist = canvasBox = canvasTrash = canvasCat = canvasAirplane = null;
		canvasArrowRight = canvasArrowDown = textPause = textFrontJump = textRoll = tagText = null;
		glyphs = null;
	}
}
