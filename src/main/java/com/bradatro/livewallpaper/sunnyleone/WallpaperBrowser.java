package com.bradatro.livewallpaper.sunnyleone;

import android.content.Context;
import android.content.res.Resources;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.util.DisplayMetrics;
import android.view.Display;
import android.view.LayoutInflater;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.ViewGroup;
import android.view.ViewGroup.LayoutParams;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.ScrollView;

import com.actionbarsherlock.view.MenuItem;

import java.lang.reflect.Field;

/**
 * Fragment that lists every "small_pic" thumbnail in a scrolling grid; tapping one opens it in the
 * large browser page.
 */
public class WallpaperBrowser extends Fragment {
	
	public int screenHeight = 0, screenWidth = 0;
	public boolean inLargeActivity = true;
	public MenuItem backMenuItem;
	public Button backButton, nextButton;
	public int numberOfImages;
		
	public View onCreateView(LayoutInflater inflater, ViewGroup container,  Bundle savedInstanceState) {

		// get the screen dimensions for frame layout
		screenHeight = initFrameParams("height");
		screenWidth = initFrameParams("width");
		
		numberOfImages = 0;
		
		// count the drawables whose name starts with "pic"
	    Field[] fields = R.drawable.class.getFields();

	    for (Field field : fields) {
	        if (field.getName().startsWith("pic")) numberOfImages = numberOfImages + 1;
	    }

	    // set up all the views
        return imageList();
     }
     	
	// Return the height or the width of the screen
	int initFrameParams(String dimensionType) {

		DisplayMetrics metrics = new DisplayMetrics();
		WindowManager wm = (WindowManager) getActivity().getSystemService(Context.WINDOW_SERVICE);
		Display display = wm.getDefaultDisplay();
		display.getMetrics(metrics);
	
		int deviceHeight = display.getHeight();
		int deviceWidth = display.getWidth();
		if(dimensionType.equals("height")) 
			return deviceHeight;
		else
			return deviceWidth;
	
	}

	public View imageList(){

		Resources res = getResources();
		inLargeActivity = false;
		
	    ScrollView myScrollView = new ScrollView(getActivity().getApplicationContext());
	    RelativeLayout myLayout = new RelativeLayout(getActivity().getApplicationContext());   
	    
	    Drawable dr = res.getDrawable(R.drawable.small_pic1);
	    int drawableWidth = dr.getMinimumWidth();
	    
	    int imagePadding = 5;
	    // Each image but the last in a row is followed by a gap. Integer division floors this. A
	    // thumbnail wider than the screen gives 0 per row, and the modulo below would then divide
	    // by zero.
	    int numberOfImagesPerRow = (screenWidth + imagePadding)/(drawableWidth + imagePadding);
	    int paddingToSet = numberOfImagesPerRow * drawableWidth;
	    paddingToSet = (screenWidth - paddingToSet)/2;
	    // Side padding is half of the width left beside the images and the gaps between them. For
	    // example, with a 720 px screen and 200 px thumbs: 3 per row, (720-600)/2 = 60, minus
	    // 2*5/2 gives 55.
	    paddingToSet = paddingToSet - ((numberOfImagesPerRow-1) * imagePadding)/2;
	    myLayout.setPadding(paddingToSet, 20, paddingToSet, 20);
	    myLayout.setBackgroundDrawable(new ColorDrawable(Color.parseColor("#222222")));
	    
	    for( int i = 1; i <= numberOfImages; i++)
	    {  		  	    	
	    	// Thumbnails are assumed to be named small_pic1 to small_picN, matching the number of
	    	// "pic" drawables.
	    	int currentImage = res.getIdentifier("small_pic" + i, "drawable", getActivity().getPackageName()); 
	    	
	    	ImageView image =new ImageView(getActivity().getBaseContext());
	    	image.setImageDrawable(image.getResources().getDrawable(currentImage));
	    	// View ids are the 1-based image index, so the neighbour to the left is id-1 and the
	    	// one above is id-numberOfImagesPerRow.
	    	image.setId(i);
	    	
		    // Thumbnails wrap their content and are laid out in rows
		    RelativeLayout.LayoutParams vp =
		            new RelativeLayout.LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT);
		    
		    // The last image in a row gets no right gap.
		    if(i % numberOfImagesPerRow == 0){
		    	image.setPadding(0, 5, 0, 5);
		    } else {
		    	image.setPadding(0, 5, imagePadding, 5);
		    }
		    if((i - 1) % numberOfImagesPerRow == 0){
		        // The first image of a row is placed only below the row above; in the first row
		        // the referenced id is zero or negative, so no view is found.
		        vp.addRule(RelativeLayout.BELOW, image.getId() - numberOfImagesPerRow);
		    } else {
		        vp.addRule(RelativeLayout.RIGHT_OF, image.getId() - 1);
		        vp.addRule(RelativeLayout.BELOW, image.getId() - numberOfImagesPerRow);
		    }

		    image.setLayoutParams(vp);   	
		    
			final int myCurrentImage = i;
		    image.setOnClickListener(new OnClickListener() {

				public void onClick(View v) {
	    			LargeWallpaperBrowser.updateImageView(myCurrentImage);
	    			MainActivity.viewPager.setCurrentItem(MainActivity.PageInfo.LargeWallpaperBrowser.ordinal(), true);
				}
		    });        
	    	myLayout.addView(image);
	    }
	    
	    myScrollView.addView(myLayout);
	    return myScrollView;
	}
	

	public void onStart() {
		super.onStart();
	}
	
	public void onDestroy() {
		super.onDestroy();
	}
	
	public void onStop() {
		super.onStop();
	}
}
