package com.lordalin.parkour.views;

import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.Typeface;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;

import com.lordalin.parkour.activities.AboutActivity;
import com.lordalin.parkour.activities.LevelActivity;
import com.lordalin.parkour.activities.MenuActivity;
import com.lordalin.parkour.activities.R;
import com.lordalin.parkour.enums.GameCharacter;
import com.lordalin.parkour.enums.StartMenuAction;
import com.lordalin.parkour.model.StartMenu;
import com.lordalin.parkour.utils.Tools;
import com.openfeint.api.ui.Dashboard;

import java.util.Random;

/**
 * Start menu screen. It draws its buttons at the rects held by StartMenuAction and runs the action
 * found under the finger when it lifts.
 */
public class MenuView extends View {
	
	/** Activity that contains this view. */
	private MenuActivity activity;
	
	/** True until the first draw has shifted the menu buttons to the screen width. */
	private static boolean firstDraw = true;
	
	/** Paint for the menu text. */
	private Paint paintMenuText;
	
	/** Labels displayed on the button of the start menu. */
	private String btnPlayText, btnScoresText, btnAboutText;
	
	/** The object that finds the menu action at a touched position. */
	private StartMenu menu;
	
	/** Action clicked when user is currently pressing up or down. */
	private StartMenuAction actionDown;
	/** Logo of the application. */
	private Bitmap logoBitmap;
	/** Button bitmap of the menu. */
	private Bitmap buttonBitmap;
	/** Bitmap of the button when clicked. */
	private Bitmap buttonClickedBitmap;
	/** Bitmap of the sound when turned off. */
	private Bitmap soundOffBitmap;
	/** Bitmap of the sound when turned on. */
	private Bitmap soundOnBitmap;
	/** Bitmap of the sound that is displayed depending on app state. */
	private Bitmap soundDisplayedBitmap;
	/** Bitmap of the small round button around the sound icon. */
	private Bitmap buttonRoundBitmap;
	private Bitmap facebookIconBitmap;
	
	
	
	public MenuView(Context context, AttributeSet attributeSet) {
		super(context, attributeSet);
		requestFocus();
		// The context must be a MenuActivity, or this cast fails.
		this.activity = (MenuActivity) context;
		setFocusableInTouchMode(true);
		
		this.menu = new StartMenu();
		
		Typeface typeface = Typeface.createFromAsset(context.getAssets(), "fonts/streetsoul.ttf");
		
		
		this.paintMenuText = new Paint();
		this.paintMenuText.setAntiAlias(true);
		this.paintMenuText.setTypeface(typeface);
		this.paintMenuText.setColor(Color.BLACK);
		this.paintMenuText.setShadowLayer(1, 0, 2, Color.WHITE);
		this.paintMenuText.setTextAlign(Paint.Align.CENTER);
		this.paintMenuText.setTextSize(Tools.dipToPixel(32));
		
		this.btnPlayText = getResources().getString(StartMenuAction.PLAY.getTextId());
		this.btnScoresText = getResources().getString(StartMenuAction.SCORES.getTextId());
		this.btnAboutText = getResources().getString(StartMenuAction.ABOUT.getTextId());

	}
	
	@Override
	protected void onDraw(Canvas canvas) {
		// firstDraw is static and the rects live on shared enum constants, so this shift runs once
		// per process; a second pass would move them again. Example: a width of 800px at density 1
		// gives xOffset 320. The three buttons then move 160 to stay centred, and STAR moves 320
		// to keep its distance from the right edge. On screens narrower than 480dp the offset is
		// negative and everything moves left.
		if (firstDraw) {
			int xOffset = getWidth() - Tools.dipToPixel(480);
			StartMenuAction.PLAY.rectArea.offset(xOffset / 2, 0);
			StartMenuAction.SCORES.rectArea.offset(xOffset / 2, 0);
			StartMenuAction.ABOUT.rectArea.offset(xOffset / 2, 0);
			StartMenuAction.STAR.rectArea.offset(xOffset, 0);
			
			firstDraw = false;
		}
		
		// LOGO HANDLING
		canvas.drawBitmap(this.logoBitmap, (getWidth() / 2) - (this.logoBitmap.getWidth() / 2), 
				Tools.dipToPixel(-30), null);
		
		// SOUND BUTTON HANDLING
		canvas.drawBitmap(this.buttonRoundBitmap, StartMenuAction.SOUND.rectArea.left, 
						  StartMenuAction.SOUND.rectArea.top, null);
		// The sound icon sits 5dp inside the round button on both axes.
		canvas.drawBitmap(this.soundDisplayedBitmap, StartMenuAction.SOUND.rectArea.left + Tools.dipToPixel(5), 
				  StartMenuAction.SOUND.rectArea.top + Tools.dipToPixel(5), null);
		
		// FACEBOOK ICON HANDLING
		canvas.drawBitmap(this.facebookIconBitmap, StartMenuAction.FACEBOOK.rectArea.left, 
						  StartMenuAction.FACEBOOK.rectArea.top, null);
		
		// BUTTONS HANDLING
		canvas.drawBitmap(this.buttonBitmap, StartMenuAction.PLAY.rectArea.left, 
						  StartMenuAction.PLAY.rectArea.top, null);
		canvas.drawBitmap(this.buttonBitmap, StartMenuAction.SCORES.rectArea.left, 
				  		  StartMenuAction.SCORES.rectArea.top, null);
		canvas.drawBitmap(this.buttonBitmap, StartMenuAction.ABOUT.rectArea.left, 
		  				  StartMenuAction.ABOUT.rectArea.top, null);
		// SOUND and FACEBOOK draw their own icons, so only the three menu buttons get the pressed
		// overlay.
		if (this.actionDown != null && !this.actionDown.equals(StartMenuAction.SOUND) 
				&& !this.actionDown.equals(StartMenuAction.FACEBOOK))
			canvas.drawBitmap(this.buttonClickedBitmap, this.actionDown.rectArea.left, this.actionDown.rectArea.top, null);
		
		// TEXT HANDLING		
		canvas.drawText(this.btnPlayText, StartMenuAction.PLAY.rectArea.centerX(), 
				 StartMenuAction.PLAY.rectArea.top + Tools.dipToPixel(35), this.paintMenuText);
		canvas.drawText(this.btnScoresText, StartMenuAction.SCORES.rectArea.centerX() + Tools.dipToPixel(5), 
				 StartMenuAction.SCORES.rectArea.top + Tools.dipToPixel(35), this.paintMenuText);
		canvas.drawText(this.btnAboutText, StartMenuAction.ABOUT.rectArea.centerX(), 
				 StartMenuAction.ABOUT.rectArea.top + Tools.dipToPixel(35), this.paintMenuText);
		
	}
	
	/**
	 * Recycles all bitmaps loaded in this view.
	 */
	public void recycleBitmaps() {
		// loadBitmaps must have run first, or these calls hit null fields.
		this.logoBitmap.recycle();
		this.buttonBitmap.recycle();
		this.buttonClickedBitmap.recycle();
		this.soundOffBitmap.recycle();
		this.soundOnBitmap.recycle();
		this.soundDisplayedBitmap.recycle();
		this.buttonRoundBitmap.recycle();
		this.facebookIconBitmap.recycle();
	}
	
	/**
	 * Load bitmaps needed by this view.
	 */
	public void loadBitmaps() {
		if (this.logoBitmap == null || this.logoBitmap.isRecycled()) {
			this.logoBitmap = BitmapFactory.decodeResource(getResources(), R.drawable.logo);
		}
		
		if (this.soundOffBitmap == null || this.soundOffBitmap.isRecycled()) {
			this.soundOffBitmap =  BitmapFactory.decodeResource(getResources(), R.drawable.sound_off);
		}
		
		if (this.soundOnBitmap == null || this.soundOnBitmap.isRecycled()) {
			this.soundOnBitmap =  BitmapFactory.decodeResource(getResources(), R.drawable.sound_on);
		}
		
		if (this.buttonRoundBitmap == null || this.buttonRoundBitmap.isRecycled()) {
			this.buttonRoundBitmap =  BitmapFactory.decodeResource(getResources(), R.drawable.menu_button_round);
		}
		
		if (this.buttonBitmap == null || this.buttonBitmap.isRecycled()) {
			this.buttonBitmap =  BitmapFactory.decodeResource(getResources(), R.drawable.menu_button);
		}
		
		if (this.buttonClickedBitmap == null || this.buttonClickedBitmap.isRecycled()) {
			this.buttonClickedBitmap =  BitmapFactory.decodeResource(getResources(), R.drawable.menu_button_clicked);
		}
		
		if (this.facebookIconBitmap == null || this.facebookIconBitmap.isRecycled()) {
			this.facebookIconBitmap =  BitmapFactory.decodeResource(getResources(), R.drawable.menu_facebook_icon);
		}
		
		// Reassigned on every load so the shown icon points at a freshly decoded bitmap rather
		// than one recycled earlier, and matches the saved sound state.
		if (this.activity.isSoundOn())
			this.soundDisplayedBitmap = this.soundOnBitmap;
		else 
			this.soundDisplayedBitmap = this.soundOffBitmap;
		
	}
	
	
	/**
	 * On touch event managing.
	 */
	@Override
	public boolean onTouchEvent(final MotionEvent event) {
	    // The pressed action is kept only to highlight it; nothing runs on press.
	    if(event.getAction() == MotionEvent.ACTION_DOWN) {
	        int x = (int) event.getX();
	        int y = (int) event.getY();
	        this.actionDown = this.menu.getAction(x, y);
	        if (this.actionDown != null)
	        	invalidate();
	    }
	    if(event.getAction() == MotionEvent.ACTION_UP) {
	    	
	    	// Redraw only when a highlight was shown, so that it gets cleared.
	    	if (this.actionDown != null)
	    		invalidate();
	    	
	    	this.actionDown = null;
	    	
	        int x = (int) event.getX();
	        int y = (int) event.getY();
	        // The action comes from where the finger lifts. Sliding off a button cancels it, or
	        // triggers whichever button is under the release point.
	        StartMenuAction actionUp = this.menu.getAction(x, y);
	        if (actionUp != null) {
		        switch(actionUp) {
		        case PLAY:
		        	this.activity.continueMusic = true;
		        	Intent levelIntent = new Intent(getContext(), LevelActivity.class);
		        	String randomCharacter = getRandomCharacter();
		        	levelIntent.putExtra("randomChar", randomCharacter);
		        	this.activity.startActivityForResult(levelIntent, 0);
		        	break;
		        case SCORES:
		        	this.activity.continueMusic = true;
		        	Dashboard.open();
		        	break;
		        case ABOUT:
		        	this.activity.continueMusic = true;
		        	Intent aboutIntent = new Intent(getContext(), AboutActivity.class);
		        	this.activity.startActivityForResult(aboutIntent, 0);
		        	break;
		        case SOUND:
		        	if (this.activity.isSoundOn()) {
		        		this.soundDisplayedBitmap = this.soundOffBitmap;
		        		this.activity.stopMusic();
		        	} else {
		        		this.soundDisplayedBitmap = this.soundOnBitmap;
		        		this.activity.startMusic();
		        	}
		        	// Runs after the toggle, so it stores the new state.
		        	this.activity.saveMusicOption(this.activity.isSoundOn());
		        	break;
		        case FACEBOOK:
		        	this.activity.openFacebook();
		        	break;
		        default:
		        	break;
		        }
	        }
	    }
	    // Consuming every event, ACTION_DOWN included, keeps the later ACTION_UP coming to this
	    // view.
	    return true;
	}
	
	/**
	 * Returns the name of a random GameCharacter.
	 * The ratio is  30% for Ryan, 30% for David and 40% natasha.
	 * @return The name of a GameCharacter.
	 */
	private String getRandomCharacter() {
		Random rnd = new Random();
		// nextInt(100) yields 0..99: 0-29 gives Ryan (30%), 30-59 David (30%) and 60-99 Natasha
		// (40%).
		int tmp = rnd.nextInt(100);		
		return (tmp < 30) ? GameCharacter.RYAN.toString() :
			(tmp >= 30 && tmp < 60 ? GameCharacter.DAVID.toString() : GameCharacter.NATASHA.toString());
	}

}
