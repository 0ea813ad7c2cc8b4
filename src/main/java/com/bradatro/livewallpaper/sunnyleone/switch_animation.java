/*
 * A live wallpaper that shows drawable pictures one after another, each fading in over a series of
 * timed steps. drawFrame picks and decodes the current picture and queues the fade steps on
 * mDrawHandler. It then re-posts itself on mHandler timerDuration ms later while the wallpaper is
 * visible. Each fade step redraws the picture scaled to the screen with a higher paint alpha. The
 * engine shares static state with the service: the picture id table and its count, the timing
 * values and the tap and random switches. Hiding, surface loss and engine destruction cancel every
 * pending runnable on both handlers.
 */
package com.bradatro.livewallpaper.sunnyleone;

import android.app.WallpaperManager;
import android.content.Context;
import android.content.SharedPreferences;
import android.content.res.Resources;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.os.Bundle;
import android.os.Handler;
import android.preference.PreferenceManager;
import android.service.wallpaper.WallpaperService;
import android.util.DisplayMetrics;
import android.view.Display;
import android.view.MotionEvent;
import android.view.SurfaceHolder;
import android.view.WindowManager;

import java.lang.reflect.Field;
import java.util.Random;

public class switch_animation extends WallpaperService {

	/**
	 * Carries the per-picture timer (mDrawWallpaper); a separate handler for fade steps lets each
	 * queue be cancelled on its own.
	 */
	private final Handler mHandler = new Handler();

	public static boolean onTapOn = true;
	public static boolean onRandomOn = true;

	public static int[] selectedImagesArray;
	public static int NumberOfImages=0;	
	public static int fadeDuration;
	public static int[] mFrontPicIds;
	public static int timerDuration;
	/**
	 * With the defaults, a fade is 16 steps 200 ms apart, taking 3.2 s; the wide-screen values of
	 * 12 steps take 2.4 s.
	 */
	public static int numOfRenders=16;
	public static int numOfAlphaAdd=16;	

	private final Handler mDrawHandler = new Handler();
	@Override
	 public void onCreate() {
	        super.onCreate();
	    }
	 @Override
	    public void onDestroy() {
	        super.onDestroy();
	    }
	@Override
	public Engine onCreateEngine() {
		return new MainAppEngine();
	}

	class MainAppEngine extends Engine {

		private boolean mVisible;
		private int picIdx=0;
		private boolean mDragEventInProgress = false;
		public Bitmap myBitmap = null;
		public Bitmap myNewBitmap = null;
		public int paintAlpha=0;
		/**
		 * Field initializers run before the constructor body, so screen size is read, and the
		 * static fade counts may be changed, before the id table is built.
		 */
		private int screenHeight= initFrameParams("height");
		private int screenWidth=initFrameParams("width");
		public Paint paint=new Paint();
		public Canvas c = null;
		public long mLastTouchTime;
		
		MainAppEngine(){
			Resources res = getResources();
			// NumberOfImages may still be 0 here; onCreate rebuilds this table after counting the
			// resources.
			switch_animation.mFrontPicIds = new int[NumberOfImages];
			for (int i=0; i<NumberOfImages;i++){
				switch_animation.mFrontPicIds[i] =res.getIdentifier("pic"+String.valueOf(i+1), "drawable",getPackageName());
			}
		}


		int initFrameParams(String text){

			int deviceHeight=0;
			int deviceWidth=0;
			DisplayMetrics metrics = new DisplayMetrics();
			WindowManager wm =	(WindowManager) switch_animation.this.getSystemService(Context.WINDOW_SERVICE);
			Display display = wm.getDefaultDisplay();
			display.getMetrics(metrics);
			deviceHeight = display.getHeight();
			deviceWidth = display.getWidth();

			// Wide screens use fewer, larger fade steps
			if (deviceWidth>700){
				if (switch_animation.fadeDuration != 255){
					switch_animation.numOfRenders=12;
					switch_animation.numOfAlphaAdd=24;
				}
			}

			if (text.equals("height")){
				return deviceHeight;	
			}else{
				return deviceWidth;
			}
		}

		@Override
		public void onCreate(SurfaceHolder surfaceHolder) {
			super.onCreate(surfaceHolder);			
			setTouchEventsEnabled(true);
			final SharedPreferences prefs = PreferenceManager.getDefaultSharedPreferences(switch_animation.this);	
			// The preference is stored as a string of milliseconds and parsed here; a non-numeric
			// value makes Integer.valueOf throw.
			switch_animation.timerDuration = Integer.valueOf(prefs.getString("list_preference", "5000"));
			updateNumberOfImages();
		}

		public void updateNumberOfImages(){
			switch_animation.NumberOfImages=0;
			// Counts every generated R.drawable field whose name starts with "pic", then resolves
			// the names pic1 to picN by name.
			Field[] ID_Fields = R.drawable.class.getFields();  		
			for(int pos=0; pos<ID_Fields.length; pos++){
				if (ID_Fields[pos].getName().startsWith("pic")){
					switch_animation.NumberOfImages++;
				}		
			}
			switch_animation.mFrontPicIds = new int[NumberOfImages];
			for (int i=0; i<NumberOfImages;i++){
				switch_animation.mFrontPicIds[i] =getResources().getIdentifier("pic"+String.valueOf(i+1), "drawable",getPackageName());
			}
		}


		@Override
		public Bundle onCommand(String action, int x, int y, int z,
				Bundle extras, boolean resultRequested) {


			if (WallpaperManager.COMMAND_TAP.equals(action)  ) {
				if (onTapOn){
					// Drawing at once also restarts the timer, so the next automatic change comes
					// a full timerDuration after the tap.
					drawFrame();
				}
			} 

			return super.onCommand(action, x, y, z, extras, resultRequested);
		}


		@Override
		public void onDestroy() {
			super.onDestroy();
			mHandler.removeCallbacks(mDrawWallpaper);
			mDrawHandler.removeCallbacks(mAlphaSetter);
		}

		@Override
		public void onVisibilityChanged(boolean visible) {
			mVisible = visible;
			if (visible) {
				drawFrame();
			} else {
				mHandler.removeCallbacks(mDrawWallpaper);
				mDrawHandler.removeCallbacks(mAlphaSetter);
			}
		}


		@Override
		public void onSurfaceChanged(SurfaceHolder holder, int format,
				int width, int height) {
			super.onSurfaceChanged(holder, format, width, height);
		}


		@Override
		public void onSurfaceCreated(SurfaceHolder holder) {
			super.onSurfaceCreated(holder);
		}




		@Override
		public void onSurfaceDestroyed(SurfaceHolder holder) {
			super.onSurfaceDestroyed(holder);
			mVisible = false;
			mHandler.removeCallbacks(mDrawWallpaper);
			mDrawHandler.removeCallbacks(mAlphaSetter);
		}

		@Override
		public void onOffsetsChanged(float xOffset, float yOffset,
				float xOffsetStep, float yOffsetStep, int xPixelOffset,
				int yPixelOffset) {

		}

		@Override
		public void onTouchEvent(MotionEvent event) {		

			super.onTouchEvent(event);
		}


		void drawFrame() {
			final SurfaceHolder holder = getSurfaceHolder();	
			c = null;		
			try {			
				if (!this.mDragEventInProgress) {
					c = holder.lockCanvas();
					if (c != null) {
						c.save();
						// Resetting alpha makes the new picture's fade start from fully
						// transparent.
						this.paintAlpha=0;
						drawAnim(c,switch_animation.mFrontPicIds);			
						c.restore();
					}
				}
			} catch (Exception e) {			
			}
			finally {
				if (c != null)
					holder.unlockCanvasAndPost(c);
			}		


			// Removing first keeps taps and visibility changes from stacking several timers; only
			// one pending redraw exists at a time.
			mHandler.removeCallbacks(mDrawWallpaper);
			if (mVisible) {
				mHandler.postDelayed(mDrawWallpaper, switch_animation.timerDuration);
			}
		}


		private final Runnable mDrawWallpaper = new Runnable() {
			public void run() {			  
				drawFrame();
			}
		};


		private final Runnable mAlphaSetter = new Runnable() {
			public void run() {			  
				try{				
					setBackgroundAlpha(myNewBitmap);
				}catch(Exception e){

				}
			}
		};


		void setBackgroundAlpha(Bitmap bmp){
			final SurfaceHolder holder = getSurfaceHolder();			
			// The clamp keeps alpha inside Paint's 0–255 range; with steps of 24, the tenth step
			// gives 240 and the eleventh gives 264, which becomes 255.
			this.paintAlpha=this.paintAlpha + switch_animation.numOfAlphaAdd;
			if (this.paintAlpha>255) this.paintAlpha=255;
			this.paint.setAlpha(paintAlpha);
			this.c = null;
			// Each step rescales the decoded picture to the screen size, without filtering, before
			// drawing it at the top-left corner.
			Bitmap myNewBitmap = Bitmap.createScaledBitmap(this.myBitmap, 
					screenWidth,screenHeight,false);	
			try {			
				if (!this.mDragEventInProgress) {
					c = holder.lockCanvas();					
					if (c != null) {
						c.save();					
						c.drawBitmap(myNewBitmap, 0, 0, paint);
						c.restore();
					}
				}
			} catch (Exception e) {			
			}
			finally {
				if (c != null)
					holder.unlockCanvasAndPost(c);
			}
		}



		void drawAnim(Canvas c, int[] pics){
			// Wrapping before the decode covers a picture count that shrank since the last frame.
			// With zero images the array access throws, and the catch in drawFrame absorbs the
			// exception.
			if (picIdx>=NumberOfImages)	{
				picIdx=0;		
			}			
			myBitmap = BitmapFactory.decodeResource(switch_animation.this.getResources(), pics[picIdx]);

			// The fade steps are queued 200 ms apart. Each run raises paintAlpha by
			// numOfAlphaAdd, clamped to 255, so 16 steps of 16 (256) or 12 of 24 (288) both reach
			// full opacity.
			for (int i=0;i<switch_animation.numOfRenders;i++){
				// Every step posts the same Runnable, so one removeCallbacks(mAlphaSetter) call
				// cancels all pending steps together.
				mDrawHandler.postDelayed(mAlphaSetter, 200 * (i + 1));
			}			
			if (onRandomOn){
				picIdx = uniqueRandom(picIdx);
			} else
				picIdx++;
			// Only the sequential branch can reach NumberOfImages; with 3 images, index 2 becomes
			// 3 and then wraps to 0.
			if (picIdx>=NumberOfImages)	{
				picIdx=0;		
			}	
		}

		/**
		 * Keeps drawing until the result differs from ran, so the same picture never shows twice
		 * in a row. With only one image it returns that image.
		 */
		public int uniqueRandom(int ran) {
			// Each retry is a recursive call; with two images, each call repeats the draw with
			// probability one half.
			int randomNum = new Random().nextInt(NumberOfImages);				
			if (randomNum==ran && NumberOfImages > 1)	randomNum= uniqueRandom(ran);
			return randomNum;
		}

	}
}
