package com.lordalin.parkour.views;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.util.AttributeSet;
import android.view.View;

import com.lordalin.parkour.activities.R;
import com.lordalin.parkour.utils.Tools;

/**
 * This view is displayed when the activity that contains the game view
 * is loading before game starts for real.
 *
 */
public class LoadingView extends View {

	private Bitmap background;
	private Bitmap loading;
	private Paint paintFpsTest = new Paint();
	public boolean fpsTest;


	/**
	 * Contructor of the loading view.
	 * @param context
	 * @param attrs
	 */
	public LoadingView(Context context, AttributeSet attrs) {
		super(context, attrs);
		this.paintFpsTest.setTextAlign(Paint.Align.CENTER);
		this.paintFpsTest.setColor(Color.WHITE);
		this.paintFpsTest.setAntiAlias(true);
		this.paintFpsTest.setTextSize(Tools.dipToPixel(17));
	}

	/**
	 * Requires loadBitmaps to have run since the last recycleBitmaps, because both bitmaps are
	 * drawn without a null check.
	 */
	@Override
	protected void onDraw(Canvas canvas) {
		// draw background
		canvas.drawBitmap(this.background, 0, 0, null);
		// draw "loading" image, centered
		int textX = (getWidth() / 2) - (this.loading.getWidth() / 2);
		int textY = (getHeight() / 2) - (this.loading.getHeight() / 2);
		if (this.fpsTest) {
        	// In FPS-test mode the image rises 50dp. The three text lines follow 22dp apart, at
        	// 218, 240 and 262dp below the image's new top.
        	textY -= Tools.dipToPixel(50);
            canvas.drawText(getResources().getString(R.string.loading_fps_test), getWidth() / 2, textY + Tools.dipToPixel(218), this.paintFpsTest);
            canvas.drawText(getResources().getString(R.string.loading_fps_test_once), getWidth() / 2, textY + Tools.dipToPixel(240), this.paintFpsTest);
            canvas.drawText(getResources().getString(R.string.loading_fps_test_once_two), getWidth() / 2, textY + Tools.dipToPixel(262), this.paintFpsTest);
        }
		canvas.drawBitmap(this.loading, textX, textY, null);
		super.onDraw(canvas);
	}

	/**
	 * Load the appropriate image for the loading page.
	 */
	public void loadBitmaps() {
		// Decodes only when a bitmap is missing or recycled, so repeated calls reuse live bitmaps.
		if (this.background == null || this.background.isRecycled())
			this.background = BitmapFactory.decodeResource(this.getResources(),
			R.drawable.wall_bckg);

		if (this.loading == null || this.loading.isRecycled())
			this.loading = BitmapFactory.decodeResource(this.getResources(),
			R.drawable.loading);
	}
	
	/**
	 * Recycles the bitmaps of the loading view.
	 */
	public void recycleBitmaps() {
		// After this, loadBitmaps must run before the view draws again.
		this.background.recycle();
		this.loading.recycle();
	}

}
