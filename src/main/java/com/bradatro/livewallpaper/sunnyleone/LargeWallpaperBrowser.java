/*
 * A fragment that shows one full-screen picture from the drawables named "pic" plus a number, with
 * back and next buttons that cycle through them and a button that makes the current picture the
 * system wallpaper. onCreateView records the screen size, counts the "pic" drawables by reflection
 * and then builds the view through largeView. The displayed ImageView, its bitmap and the current
 * index are static, so the static updateImageView can swap the picture once largeView has created
 * the view. setWallpaper and updateImageView resolve resources through MainActivity's static
 * context and package name, so MainActivity.onCreate must have run first.
 */
package com.bradatro.livewallpaper.sunnyleone;

import android.app.WallpaperManager;
import android.content.Context;
import android.content.res.Resources;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.util.DisplayMetrics;
import android.util.TypedValue;
import android.view.Display;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.RelativeLayout.LayoutParams;

import com.actionbarsherlock.view.MenuItem;

import de.keyboardsurfer.android.widget.crouton.Configuration;
import de.keyboardsurfer.android.widget.crouton.Crouton;
import de.keyboardsurfer.android.widget.crouton.Style;

import java.io.IOException;
import java.lang.reflect.Field;

public class LargeWallpaperBrowser extends Fragment {
	/**
	 * Upper bound for navButtonClick's wrap-around; set once per onCreateView by counting fields.
	 */
	int numberOfImages;
	public Button backButton, nextButton;
	public MenuItem backMenuItem;
	/**
	 * Static and replaced on every largeView call; updateImageView needs it non-null, so it works
	 * only after largeView has run once.
	 */
	public static ImageView image;
	public int screenHeight = 0;
	public int screenWidth = 0;
	public static Bitmap bmp; 

	public boolean inLargeActivity = true;
	public Resources res;
	/**
	 * 1-based index of the picture shown; being static, it keeps its value when the fragment's
	 * view is rebuilt, so the same picture comes back.
	 */
	public static int imageToLoad = 1;
	public int croutonTimerDisplay = 3000;
	/**
	 * Field initializers run in order, so this reads croutonTimerDisplay as 3000; changing
	 * croutonTimerDisplay later does not change this configuration.
	 */
	public Configuration croutonConfiguration = new Configuration.Builder().setDuration(croutonTimerDisplay).build();
	
	@Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState){
	
		// Both sizes are kept for setWallpaper, which scales the bitmap to them.
		screenHeight = initFrameParams("height");		
		screenWidth = initFrameParams("width");

		numberOfImages = 0;	
		// Any R.drawable field whose name starts with "pic" is counted, so pic1 to pic12 give 12.
		Field[] fields = R.drawable.class.getFields(); 
		for (Field field : fields) {
		    if(field.getName().startsWith("pic")) {
		    	numberOfImages++;
		    }
		}
		return largeView(imageToLoad);
	}
	
	/**
	 * Returns the display height in pixels for "height" and the width for any other string.
	 */
	int initFrameParams(String dimension){
		DisplayMetrics metrics = new DisplayMetrics();
		Display display = ((WindowManager) getActivity().getSystemService(Context.WINDOW_SERVICE)).getDefaultDisplay();
		display.getMetrics(metrics);
		
		int screenHeight = display.getHeight();
		int screenWidth = display.getWidth();
		
		if(dimension.equals("height")){
			return screenHeight;
		}else{
			return screenWidth;
		}
	}

	public View largeView(int imageNumber){
		res =  getResources();	
        inLargeActivity = true;
        RelativeLayout myLayout = new RelativeLayout(getActivity()); 

        imageToLoad = imageNumber;
        // The resource id is looked up by name at run time, so imageNumber 3 resolves "pic3".
        int currentImage = res.getIdentifier("pic" + imageNumber,"drawable",getActivity().getPackageName());
        image = new ImageView(getActivity().getBaseContext());
        image.setImageDrawable(image.getResources().getDrawable(currentImage));   
        // The decoded bitmap is also kept in the static bmp field and shown in place of the
        // drawable set just above.
        bmp = BitmapFactory.decodeResource(getResources(), currentImage);
        image.setImageBitmap(bmp);
        
        // Back Button
        backButton  = new Button(getActivity()); 
        backButton.setText(" << ");

        // vpNext is built here and given its alignment rules further down, next to the button that
        // uses it.
        LayoutParams vpBack = new LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT);
        LayoutParams vpNext = new LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT);
        
        vpBack.addRule(RelativeLayout.ALIGN_PARENT_BOTTOM);
        vpBack.addRule(RelativeLayout.ALIGN_PARENT_LEFT);
        backButton.setLayoutParams(vpBack);
        backButton.setBackgroundResource(R.drawable.roundedbutton);
        backButton.setTextSize(TypedValue.COMPLEX_UNIT_SP, 20);
        backButton.setOnClickListener(new View.OnClickListener() {
    		 public void onClick(View v) {
    			 // true means step back; navButtonClick wraps below 1 to the last picture.
    			 navButtonClick(true);
    		 }
        });

         nextButton  = new Button(getActivity()); 
         nextButton.setText(" >> ");
         nextButton.setLayoutParams(new ViewGroup.LayoutParams(
        		 ViewGroup.LayoutParams.WRAP_CONTENT,
        		 ViewGroup.LayoutParams.WRAP_CONTENT));
         vpNext.addRule(RelativeLayout.ALIGN_PARENT_BOTTOM);
         vpNext.addRule(RelativeLayout.ALIGN_PARENT_RIGHT);
         nextButton.setLayoutParams(vpNext);
         nextButton.setBackgroundResource(R.drawable.roundedbutton);
         nextButton.setTextSize(TypedValue.COMPLEX_UNIT_SP, 20);
         nextButton.setOnClickListener(new View.OnClickListener() {
    		 public void onClick(View v) {
    			 navButtonClick(false);
    		 }
         });
         
         Button setWallpaperButton = new Button(getActivity()); 
         setWallpaperButton.setText("Set Wallpaper ");
         setWallpaperButton.setBackgroundResource(R.drawable.roundedbutton);
         LayoutParams vpSetWallpaper = new LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT);
         vpSetWallpaper.addRule(RelativeLayout.ALIGN_PARENT_BOTTOM);
         vpSetWallpaper.addRule(RelativeLayout.CENTER_HORIZONTAL);
         setWallpaperButton.setLayoutParams(vpSetWallpaper);
         setWallpaperButton.setOnClickListener(new View.OnClickListener() {
        	 public void onClick(View v){
        		 // setWallpaper runs on the UI thread during the click, and its result picks both
        		 // the message and the crouton style.
        		 boolean wallpaperSet = setWallpaper();       
        		 final Crouton crouton = Crouton.makeText(getActivity(), wallpaperSet ? "Wallpaper Set" : "Wallpaper not set",
        				 wallpaperSet ? Style.CONFIRM : Style.ALERT);
        		 // A tap on the crouton dismisses it.
        		 crouton.setOnClickListener(new View.OnClickListener() {
        			 public void onClick(View v) {
        				 crouton.hide();
        			 }
        		 }).setConfiguration(croutonConfiguration).show();
        	 }
         });

        myLayout.setBackgroundDrawable(new ColorDrawable(Color.parseColor("#222222")));
        // RelativeLayout draws children in the order added, so the image goes first and the three
        // buttons sit on top of it.
        myLayout.addView(image);
        myLayout.addView(backButton);
        myLayout.addView(nextButton);
        myLayout.addView(setWallpaperButton);
        return myLayout;
    }
	
	/**
	 * Decodes the current picture again and stretches it to exactly the screen size, ignoring
	 * aspect ratio: a 600x800 picture on a 720x1280 screen becomes 720x1280. Returns whether the
	 * wallpaper was set.
	 */
	public boolean setWallpaper(){
		// The wallpaper is decoded again from the resource rather than reusing bmp, through
		// MainActivity's static context.
		Resources resTemp = MainActivity.BASE_CONTEXT.getResources();
		int imageToSetAsWallpaper = resTemp.getIdentifier("pic" + imageToLoad,"drawable", MainActivity.PACKAGE_NAME);	
		Bitmap bmpTemp = BitmapFactory.decodeResource(resTemp, imageToSetAsWallpaper);
		Bitmap resizedbitmap = Bitmap.createScaledBitmap(bmpTemp, screenWidth,screenHeight, true);
        WallpaperManager wallpaperManager = WallpaperManager.getInstance(getActivity()); 
        try {
        	// The desired size is set to the same width and height as the scaled bitmap.
        	wallpaperManager.suggestDesiredDimensions(screenWidth,screenHeight);
        	wallpaperManager.setBitmap(resizedbitmap);
        	return true;
        }
        catch (IOException e){
        	// Only an IOException gives false, which shows the "Wallpaper not set" crouton; other
        	// exceptions are not caught here.
        	e.printStackTrace();
        	return false;
        }
	}

	/**
	 * Static so it can run without a fragment instance; imageToLoad is updated only after the view
	 * shows the new picture.
	 */
	public static void updateImageView(int imageNumber){	
		Resources resTemp = MainActivity.BASE_CONTEXT.getResources();
        int currentImage = resTemp.getIdentifier("pic" + imageNumber,"drawable",MainActivity.PACKAGE_NAME);
        image.setImageDrawable(resTemp.getDrawable(currentImage));   
        bmp = BitmapFactory.decodeResource(resTemp, currentImage);
        image.setImageBitmap(bmp);
        
		imageToLoad = imageNumber;
	}
	
	/**
	 * Wraps both ways: with 5 pictures, back from 1 gives 0 and then 5, and next from 5 gives 6
	 * and then 1.
	 */
	public void navButtonClick(boolean isLeftArrow){
		if(isLeftArrow){ 				
			imageToLoad--; 
			if(imageToLoad < 1){
				imageToLoad = numberOfImages;
			}
			updateImageView(imageToLoad);
		}else{
			imageToLoad++;
			if(imageToLoad > numberOfImages){
				imageToLoad = 1;
			}
			updateImageView(imageToLoad);
		}
	}
	
	/**
	 * These lifecycle overrides only call the superclass.
	 */
	@Override
	public void onStart(){
		super.onStart();
	}
	@Override
	public void onDestroy(){
		super.onDestroy();
	}
	@Override
	public void onStop(){	
		super.onStop();
	}
}
