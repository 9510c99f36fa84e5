/*
 * Renders a city-themed level: a sky with a sun and two cloud layers, a scrolling city skyline,
 * and two building platforms that carry obstacles. It also handles two special hazards, a tower
 * with a window and an antenna. initCanvas loads every texture, initLevel builds the two platforms
 * from clones of the building canvases, and generateNextPlatform reskins platformTwo with a random
 * building type. That method can also arm the tower or the antenna over platformTwo. Each frame,
 * draw runs updatePhysics before painting. updateBuildings scrolls the platforms, swaps them when
 * the first leaves the screen, and then moves and collision-checks the two hazards. The show flags
 * and the enterWindow and enterAntenna flags carry hazard state from frame to frame and are reset
 * in initLevel.
 */
package com.lordalin.parkour.views;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Color;
import android.graphics.RectF;

import com.lordalin.parkour.activities.ParkourActivity;
import com.lordalin.parkour.activities.R;
import com.lordalin.parkour.enums.AnnoyingObjectType;
import com.lordalin.parkour.enums.GameCharacter;
import com.lordalin.parkour.enums.ParkouristAction;
import com.lordalin.parkour.model.AnnoyingObject;
import com.lordalin.parkour.model.Platform;
import com.lordalin.parkour.utils.Tools;

import javax.microedition.khronos.egl.EGLConfig;
import javax.microedition.khronos.opengles.GL10;

/**
 * Specialises the base renderer with city art, building types with roof heights, and the tower and
 * antenna hazards.
 */
public class CityRenderer extends ParkourRenderer {

	/**
	 * Both cloud layers scroll at one eighth of speed and wrap to the right edge once fully
	 * off-screen.
	 */
	private GL2DCanvas canvasCloudsOne;
	private GL2DCanvas canvasCloudsTwo;
	/**
	 * The main and Aux canvases are built from one bitmap; Aux is drawn just behind the main copy
	 * so the skyline has no gap while it scrolls.
	 */
	private GL2DCanvas canvasCityMiddle;
	private GL2DCanvas canvasCityMiddleAux;
	
	/**
	 * Each building type is split into two textures; these canvases are never drawn here, and only
	 * their texture ids are handed to the platforms.
	 */
	private GL2DCanvas canvasBuildTypeOnePt1;
	private GL2DCanvas canvasBuildTypeOnePt2;
	private GL2DCanvas canvasBuildTypeTwoPt1;
	private GL2DCanvas canvasBuildTypeTwoPt2;
	private GL2DCanvas canvasBuildTypeThreePt1;
	private GL2DCanvas canvasBuildTypeThreePt2;
	private GL2DCanvas canvasBuildTypeFourPt1;
	private GL2DCanvas canvasBuildTypeFourPt2;
	private GL2DCanvas canvasBuildTypeFivePt1;
	private GL2DCanvas canvasBuildTypeFivePt2;
	/**
	 * The tower and antenna are hazards placed over platformTwo; their show flag decides whether
	 * they move and are checked each frame.
	 */
	private GL2DCanvas canvasTowerBuild;
	private GL2DCanvas canvasAntenna;
	
	/**
	 * Set once the player passes the window or antenna, so later overlapping frames are not judged
	 * again; cleared when the hazard scrolls off the left edge.
	 */
	private boolean enterWindow;
	private boolean enterAntenna;

	public CityRenderer(ParkourActivity activity, Context context) {
		super(activity, context);
	}

	@Override
	public void onSurfaceCreated(GL10 gl, EGLConfig config) {
		// Assigned before the base call, so the base setup already sees the city sky colour.
		backgroundColor = Color.parseColor("#8DD4E8");
		super.onSurfaceCreated(gl, config);
	}
	
	@Override
	protected void initCanvas() {
		super.initCanvas();
		
        canvasSun.x = Tools.dipToPixel(250);
        canvasSun.y = Tools.dipToPixel(290);
        
        Bitmap cloudsBmp = BitmapFactory.decodeResource(mContext.getResources(), R.drawable.clouds_day_one);
        canvasCloudsOne = new GL2DCanvas(gl, Tools.dipToPixel(320), Tools.dipToPixel(270), cloudsBmp, Bitmap.Config.ARGB_8888);
        
        cloudsBmp = BitmapFactory.decodeResource(mContext.getResources(), R.drawable.clouds_day_two);
        canvasCloudsTwo = new GL2DCanvas(gl, 0, Tools.dipToPixel(250), cloudsBmp, Bitmap.Config.ARGB_8888);
        
        Bitmap cityMiddleBmp = BitmapFactory.decodeResource(mContext.getResources(), R.drawable.city_middle_new);
        canvasCityMiddle = new GL2DCanvas(gl, 0, Tools.dipFloatToPixel(0), cityMiddleBmp, Bitmap.Config.ARGB_8888);
        canvasCityMiddleAux = new GL2DCanvas(gl, 0, Tools.dipFloatToPixel(0), cityMiddleBmp, Bitmap.Config.ARGB_8888);

        // Building canvases start at 0,0 because platforms position them when drawn.
        Bitmap buildOnePt1Bmp = BitmapFactory.decodeResource(mContext.getResources(), R.drawable.build_one_pt1);
		canvasBuildTypeOnePt1 = new GL2DCanvas(gl, 0, 0, buildOnePt1Bmp, Bitmap.Config.ARGB_8888);
		
        Bitmap buildOnePt2Bmp = BitmapFactory.decodeResource(mContext.getResources(), R.drawable.build_one_pt2);
		canvasBuildTypeOnePt2 = new GL2DCanvas(gl, 0, 0, buildOnePt2Bmp, Bitmap.Config.ARGB_8888);
		
        Bitmap buildTwoPt1Bmp = BitmapFactory.decodeResource(mContext.getResources(), R.drawable.build_two_pt1);
		canvasBuildTypeTwoPt1 = new GL2DCanvas(gl, 0, 0, buildTwoPt1Bmp, Bitmap.Config.ARGB_8888);
		
        Bitmap buildTwoPt2Bmp = BitmapFactory.decodeResource(mContext.getResources(), R.drawable.build_two_pt2);
		canvasBuildTypeTwoPt2 = new GL2DCanvas(gl, 0, 0, buildTwoPt2Bmp, Bitmap.Config.ARGB_8888);
		
        Bitmap buildThreePt1Bmp = BitmapFactory.decodeResource(mContext.getResources(), R.drawable.build_three_pt1);
		canvasBuildTypeThreePt1 = new GL2DCanvas(gl, 0, 0, buildThreePt1Bmp, Bitmap.Config.ARGB_8888);
		
        Bitmap buildThreePt2Bmp = BitmapFactory.decodeResource(mContext.getResources(), R.drawable.build_three_pt2);
		canvasBuildTypeThreePt2 = new GL2DCanvas(gl, 0, 0, buildThreePt2Bmp, Bitmap.Config.ARGB_8888);
		
        Bitmap buildFourPt1Bmp = BitmapFactory.decodeResource(mContext.getResources(), R.drawable.build_four_pt1);
		canvasBuildTypeFourPt1 = new GL2DCanvas(gl, 0, 0, buildFourPt1Bmp, Bitmap.Config.ARGB_8888);
	
		Bitmap buildFourPt2Bmp = BitmapFactory.decodeResource(mContext.getResources(), R.drawable.build_four_pt2);
		canvasBuildTypeFourPt2 = new GL2DCanvas(gl, 0, 0, buildFourPt2Bmp, Bitmap.Config.ARGB_8888);

		Bitmap buildFivePt1Bmp = BitmapFactory.decodeResource(mContext.getResources(), R.drawable.build_five_pt1);
		canvasBuildTypeFivePt1 = new GL2DCanvas(gl, 0, 0, buildFivePt1Bmp, Bitmap.Config.ARGB_8888);

		Bitmap buildFivePt2Bmp = BitmapFactory.decodeResource(mContext.getResources(), R.drawable.build_five_pt2);
		canvasBuildTypeFivePt2 = new GL2DCanvas(gl, 0, 0, buildFivePt2Bmp, Bitmap.Config.ARGB_8888);
		
		Bitmap buildThreeTowerBmp = BitmapFactory.decodeResource(mContext.getResources(), R.drawable.build_three_tower);
		canvasTowerBuild = new GL2DCanvas(gl, 0, 0, buildThreeTowerBmp, Bitmap.Config.ARGB_8888);
		
		Bitmap antennaBmp = BitmapFactory.decodeResource(mContext.getResources(), R.drawable.antenna);
		canvasAntenna = new GL2DCanvas(gl, 0, 0, antennaBmp, Bitmap.Config.ARGB_8888);
	}

	@Override
	protected void initText() {
		super.initText();
	}
	
	@Override
	public void initLevel() {
		super.initLevel();
        // A platform's standing height is height minus roof, as used by updateBuildings and
        // getNextPlatformY; the roof values here match the building art for types one and two.
        canvasParkourist.y = Tools.dipToPixel(106);
        // Platforms get cloned canvases so that generateNextPlatform can later swap texture ids
        // without altering the originals.
        platformOne = new Platform(Tools.dipToPixel(200), canvasBuildTypeOnePt1.clone(), canvasBuildTypeOnePt2.clone());
        platformOne.roof = Tools.dipToPixel(94);
        platformTwo = new Platform(Tools.dipToPixel(205), canvasBuildTypeTwoPt1.clone(), canvasBuildTypeTwoPt2.clone());
        platformTwo.roof = Tools.dipToPixel(123);
        
        // Clear the hazard state so a new level never starts with a leftover tower or antenna.
        enterWindow = false;
        enterAntenna = false;
        canvasAntenna.show = false;
        canvasTowerBuild.show = false;
    }
	
	@Override
	protected void generateNextPlatform() {
		// Picks one of five building types with equal odds; each case sets a texture pair and its
		// roof (type one 94dp, two 123dp, three 55dp, five 140dp, four 93dp).
		switch (rnd.nextInt(5)) {
			case 0:
				platformTwo.setTextures(canvasBuildTypeOnePt1.mTextureId, canvasBuildTypeOnePt2.mTextureId);
				platformTwo.roof = Tools.dipToPixel(94);
	            break;
	        case 1:
	        	platformTwo.setTextures(canvasBuildTypeTwoPt1.mTextureId, canvasBuildTypeTwoPt2.mTextureId);
	        	platformTwo.roof = Tools.dipToPixel(123);
	            break;
	        case 2:
	        	platformTwo.setTextures(canvasBuildTypeThreePt1.mTextureId, canvasBuildTypeThreePt2.mTextureId);
	        	platformTwo.roof = Tools.dipToPixel(55);
				if (willNotRoll()) {
					// Centres the tower on platformTwo's next position. For example, platformOne
					// at x=-50 with width 300, buildDistance 80 and platformTwo width 200 gives
					// -50+300+80+100 = 430.
					canvasTowerBuild.x = platformOne.getX() + platformOne.getWidth() + buildDistance + platformTwo.getWidth()/2;
					// The tower's y is the platform's standing height, so it rests on the roof.
					canvasTowerBuild.y = platformTwo.height - platformTwo.roof;
					canvasTowerBuild.show = true;
				}
	        	break;
			case 3:
				platformTwo.setTextures(canvasBuildTypeFivePt1.mTextureId, canvasBuildTypeFivePt2.mTextureId);
				platformTwo.roof = Tools.dipToPixel(140);
				if (willNotRoll()) {
					canvasAntenna.x = platformOne.getX() + platformOne.getWidth() + buildDistance + platformTwo.getWidth()/2;
					canvasAntenna.y = platformTwo.height - platformTwo.roof;
					canvasAntenna.show = true;
				}
				break;
	        case 4:
	        	platformTwo.setTextures(canvasBuildTypeFourPt1.mTextureId, canvasBuildTypeFourPt2.mTextureId);
	        	platformTwo.roof = Tools.dipToPixel(93);
	        	break;
		}
	}
	
	@Override
	protected void swapBuilding () {
		super.swapBuilding();
		// Extra obstacles are added only when no hazard is showing, and then on about half of
		// swaps, since nextInt(2) must return 0.
		if(willNotRoll() && !canvasTowerBuild.show && !canvasAntenna.show && rnd.nextInt(2) == 0) {
			// The offset falls in the middle third of the platform; for a width of 300 it ranges
			// from 100 to 199. nextInt needs a positive bound, so the width must be at least 3.
			int x = (rnd.nextInt(platformTwo.getWidth()/3)+platformTwo.getWidth()/3);
			AnnoyingObject annoyingObject = new AnnoyingObject();
			switch(rnd.nextInt(3)) {
			case 0:
				annoyingObject.type = AnnoyingObjectType.BOX;
				annoyingObject.canvas = canvasBox.clone();
				annoyingObject.canvas.x = platformOne.getX() + platformOne.getWidth() + buildDistance + x;
				annoyingObject.canvas.y = platformTwo.height - platformTwo.roof;
				annoyingObject.limitFloor = (platformTwo.height - platformTwo.roof);
				// Appends at annoyingObjectsIndex; draw walks the array from 0 up to this index.
				annoyingObjects[annoyingObjectsIndex] = annoyingObject;
				annoyingObjectsIndex++;
				break;
			case 1:
				annoyingObject.type = AnnoyingObjectType.TRASH;
				annoyingObject.canvas = canvasTrash.clone();
				annoyingObject.canvas.x = platformOne.getX() + platformOne.getWidth() + buildDistance + x;
				annoyingObject.canvas.y = platformTwo.height - platformTwo.roof;
				annoyingObject.limitFloor = (platformTwo.height - platformTwo.roof);
				annoyingObjects[annoyingObjectsIndex] = annoyingObject;
				annoyingObjectsIndex++;
				break;
			case 2:
				// The third choice adds a small stack of boxes with a cat instead of a single
				// object.
				addBoxes();
				break;
			}			
		}
	}
	
	/**
	 * Builds a two-box stack, a single box beside it and a cat on that box. Unlike the single
	 * objects above, these are hidden, linked to platformTwo, and given small x and y values
	 * starting at 500dp and 0 instead of absolute coordinates.
	 */
	private void addBoxes () {
		float dy = 0;
		float dx;
		
		for(int i=0; i<2; i++) {
			// Even iterations shift the box 2dp left and odd ones don't, so the first box sits at
			// 498dp and the second at 500dp.
			dx = Tools.dipToPixel(2) * (i%2 == 0 ? -1 : 0);
			AnnoyingObject annoyingObject = new AnnoyingObject();
			annoyingObject.type = AnnoyingObjectType.BOX;
			annoyingObject.canvas = canvasBox.clone();
			annoyingObject.canvas.show = false;
			annoyingObject.canvas.platform = platformTwo;
			annoyingObject.canvas.x = Tools.dipToPixel(500) + dx;
			annoyingObject.canvas.y = dy;
			annoyingObject.limitFloor = (annoyingObject.canvas.y);
			annoyingObjects[annoyingObjectsIndex] = annoyingObject;
			annoyingObjectsIndex++;
			// Each box is placed one box height above the last: the first at y=0, the second at y
			// equal to the box height.
			dy += canvasBox.getHeight();
		}
		
		dy = 0;
		// This loop runs once, and i=0 gives dx of -2dp, so the single box lands at 522dp, y=0.
		for(int i=0; i<1; i++) {
			dx = Tools.dipToPixel(2) * (i%2 == 0 ? -1 : 0);
			AnnoyingObject annoyingObject = new AnnoyingObject();
			annoyingObject.type = AnnoyingObjectType.BOX;
			annoyingObject.canvas = canvasBox.clone();
			annoyingObject.canvas.show = false;
			annoyingObject.canvas.platform = platformTwo;
			annoyingObject.canvas.x = Tools.dipToPixel(524) + dx;
			annoyingObject.canvas.y = dy;
			annoyingObject.limitFloor = (annoyingObject.canvas.y);
			annoyingObjects[annoyingObjectsIndex] = annoyingObject;
			annoyingObjectsIndex++;
			dy += canvasBox.getHeight();
		}
		
		AnnoyingObject annoyingObject = new AnnoyingObject();
		annoyingObject.type = AnnoyingObjectType.CAT;
		annoyingObject.canvas = canvasCat.clone();
		annoyingObject.canvas.getSprite().changeAnimation("steady");
		annoyingObject.canvas.show = false;
		annoyingObject.canvas.platform = platformTwo;
		annoyingObject.canvas.x = Tools.dipToPixel(520);
		// dy now equals one box height, so the cat sits on top of the single box.
		annoyingObject.canvas.y = dy;
		annoyingObject.limitFloor = (annoyingObject.canvas.y);
		annoyingObjects[annoyingObjectsIndex] = annoyingObject;
		annoyingObjectsIndex++;
	}
	
	@Override
	protected float getNextPlatformX () {
		// platformOne is the next platform while the player is still left of its edge; after
		// passing that edge, platformTwo is next.
		return canvasParkourist.x < platformOne.getX() ? platformOne.getX() : platformTwo.getX();
	}
	
	@Override
	protected float getNextPlatformY () {
		// Returns the standing height of the same platform chosen by getNextPlatformX.
		return canvasParkourist.x < platformOne.getX() ? platformOne.height - platformOne.roof : platformTwo.height - platformTwo.roof;
	}
	
	@Override
	protected void updateBackground () {
        // Clouds move at one eighth of speed, the skyline at one half and buildings at twice
        // speed, which gives the parallax depth.
        canvasCloudsOne.x -= speed/8.0F;
        if (canvasCloudsOne.x < -canvasCloudsOne.getWidth()) {
            canvasCloudsOne.x = surfaceWidth;
        }
        
        canvasCloudsTwo.x -= speed/8.0F;
        if (canvasCloudsTwo.x < -canvasCloudsTwo.getWidth()) {
        	canvasCloudsTwo.x = surfaceWidth;
        }
        
        canvasCityMiddle.x -= speed/2.0F;
        // The skyline snaps back to 0 after a full width; the Aux copy drawn behind it hides the
        // jump.
        if(canvasCityMiddle.x < -canvasCityMiddle.getWidth()) {
        	canvasCityMiddle.x = 0;
        }
        
	}
	
	@Override
	protected void updateBuildings () {
		// When platformOne is fully off the left edge the platforms swap, and the gap grows by
		// distance/10 each time. It stops growing once it reaches maxBuildDistance, though the
		// last step can overshoot it.
		if(platformOne.getX() < -platformOne.getWidth()) {
			swapBuilding();
			if(buildDistance < levelConfig.maxBuildDistance) {
				buildDistance += distance/10.0F;
			}
		}
		
		platformOne.setX(platformOne.getX() - speed*2);
		// Only platformOne is moved; platformTwo is always placed from it, so the gap between them
		// stays exactly buildDistance.
		platformTwo.setX(platformOne.getX() + platformOne.getWidth() + buildDistance);
		
		// The player counts as on a platform when its centre is past the left edge and its left x
		// is not past the right edge.
		float parkouristCenter = canvasParkourist.x + canvasParkourist.getWidth()/2.0F;

		if(parkouristCenter >= platformOne.getX() && canvasParkourist.x <= platformOne.getX() + platformOne.getWidth()) {
			currentHeight = platformOne.height - platformOne.roof;
		}
		else if(parkouristCenter >= platformTwo.getX() && canvasParkourist.x <= platformTwo.getX() + platformTwo.getWidth()){
			currentHeight = platformTwo.height - platformTwo.roof;
		}
		else {
			// Over a gap the height is 0.
			currentHeight = 0;
		}
		
		updateBuildTower();
		updateAntenna();
		
		
	}
	
	private void updateAntenna () {

		if(canvasAntenna.show) {
			canvasAntenna.x -= speed*2;
			
			// The arrow shows once the antenna is within 20dp beyond the right edge, and is
			// re-requested every frame after that until the antenna leaves.
			if(canvasAntenna.x - Tools.dipToPixel(20) < surfaceWidth) {
				showWarningArrow("down");
			}
			
			// Works on a copy whose left edge is moved 30dp inward to narrow the hitbox.
			RectF r = new RectF(canvasAntenna.getRect());
			r.left += Tools.dipToPixel(30);
			
			if(RectF.intersects(canvasParkourist.getRect(), r) && !enterAntenna) {
				RectF rollRect = new RectF(canvasAntenna.getRect());
				// Only the part starting 276dp below the top is passable. The player survives only
				// by overlapping it while ROLLING; anything else plays a character-specific sound
				// and ends the game.
				rollRect.top += Tools.dipToPixel(276);
				
				if(!RectF.intersects(canvasParkourist.getRect(), rollRect) || parkouristAction != ParkouristAction.ROLLING) {					
					if(GameCharacter.NATASHA.equals(character)) {
						playSound(18, 0);
					} else {
						playSound(17, 0);
					}
					gameOver();
					return;
				}
				
				// The player passed under the antenna, so later frames skip this check.
				enterAntenna = true;
			}
		
			// Once the antenna is fully past the left edge it is hidden and its state is reset for
			// the next one.
			if(canvasAntenna.x < -canvasAntenna.getWidth()) {
				canvasAntenna.show = false;
				enterAntenna = false;
				hideWarningArrow();
			}
		}
	}
	
	private void updateBuildTower () {

		if(canvasTowerBuild.show) {
			canvasTowerBuild.x -= speed*2;
			
			if(canvasTowerBuild.x - Tools.dipToPixel(20) < surfaceWidth) {
				showWarningArrow("right");
			}
			
			if(RectF.intersects(canvasParkourist.getRect(), canvasTowerBuild.getRect()) && !enterWindow) {
				RectF wRect = new RectF(canvasTowerBuild.getRect());
				float oldTop = wRect.top;
				// The window is the band from 63dp to 121dp below the tower's top, measured from
				// the original top.
				wRect.top = Tools.dipToPixel(63) + oldTop;
				wRect.bottom = Tools.dipToPixel(121) + oldTop;
				
				// The player survives only by overlapping the window band while FRONT_JUMPING;
				// otherwise the game ends.
				if(!RectF.intersects(canvasParkourist.getRect(), wRect) || parkouristAction != ParkouristAction.FRONT_JUMPING) {					
					if(GameCharacter.NATASHA.equals(character)) {
						playSound(18, 0);
					} else {
						playSound(17, 0);
					}
					gameOver();
					return;
				} else {
					enterWindow = true;
					// On passing through the window, sound 16 is played and enterWindow stops the
					// check from firing again.
					playSound(16, 0);
				}
			}
		
			if(canvasTowerBuild.x < -canvasTowerBuild.getWidth()) {
				canvasTowerBuild.show = false;
				enterWindow = false;
				hideWarningArrow();
			}
		}
	}

	@Override
	protected void draw(GL10 gl) {
		// Positions are updated first so this frame draws the new state.
		updatePhysics();
		
        canvasSun.draw(gl);
        canvasCloudsOne.draw(gl);
        canvasCloudsTwo.draw(gl);
        
        // The skyline layer is drawn only at quality 1.
        if(quality == 1) {
            canvasCityMiddle.draw(gl);
            if(canvasCityMiddle.x < 0) {
            	// Aux is placed right after the main copy, overlapping it by one pixel.
            	canvasCityMiddleAux.x = canvasCityMiddle.x + canvasCityMiddle.getWidth() - 1;
                canvasCityMiddleAux.draw(gl);
            }
        }
        
        platformOne.draw(gl);
        // platformTwo is skipped while it starts beyond the right edge.
        if(platformTwo.getX() <= surfaceWidth) {
        	platformTwo.draw(gl);
        }
        
        for(int i=0; i<annoyingObjectsIndex; i++) {
    		annoyingObjects[i].canvas.draw(gl);
    	}
        
        // The player is drawn before the tower and antenna, so those hazards appear in front.
        canvasParkourist.draw(gl);
        if(canvasTowerBuild.x <= surfaceWidth) {
	        canvasTowerBuild.draw(gl);
        }
        if(canvasAntenna.x <= surfaceWidth) {
        	 canvasAntenna.draw(gl);
        }
        
        // HUD elements are drawn last so they sit above the scene.
        canvasAirplane.draw(gl);
        drawScoresHit();
        drawTagTricks();
        drawPauseState();
        drawScore();
        drawWarningArrows();

        calcFPS();
	}
	
    @Override
    public void releaseGraphics() {
    	// After the base release these references are null, so initCanvas must run again before
    	// draw or initLevel use them.
    	super.releaseGraphics();
    	canvasCloudsOne = null;
    	canvasCloudsTwo = null;
    	canvasCityMiddle = null;
    	canvasCityMiddleAux = null;
    	
    	canvasBuildTypeOnePt1 = null;
    	canvasBuildTypeOnePt2 = null;
    	canvasBuildTypeTwoPt1 = null;
    	canvasBuildTypeTwoPt2 = null;
    	canvasBuildTypeThreePt1 = null;
    	canvasBuildTypeThreePt2 = null;
    	canvasBuildTypeFourPt1 = null;
    	canvasBuildTypeFourPt2 = null;
    	canvasBuildTypeFivePt1 = null;
    	canvasBuildTypeFivePt2 = null;
    	canvasTowerBuild = null;
    	canvasAntenna = null;     		
    }
}
