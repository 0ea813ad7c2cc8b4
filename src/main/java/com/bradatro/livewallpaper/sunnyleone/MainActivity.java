/*
 * The app's main screen sets up a styled action bar, a left sliding menu and a pager whose three
 * pages come from PageInfo, with a title indicator above it. onCreate publishes the package name
 * and base context in static fields that the fragments read, then builds the content and starts a
 * full-screen ad; the ad is run again when back is pressed. A page-change listener turns pager
 * swiping and menu sliding on or off for each page. The action-bar options are told apart by their
 * title text and either toggle the sliding menu or open the system live wallpaper chooser.
 */
package com.bradatro.livewallpaper.sunnyleone;

import android.app.AlertDialog;
import android.app.WallpaperManager;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.media.MediaPlayer;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentPagerAdapter;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.Toast;

import com.actionbarsherlock.app.SherlockFragmentActivity;
import com.actionbarsherlock.view.Menu;
import com.actionbarsherlock.view.MenuItem;
import com.actionbarsherlock.view.SubMenu;
import com.jeremyfeinstein.slidingmenu.lib.SlidingMenu;
import com.tlvrjjbanl.lwiciigsny124134.AdListener;
import com.tlvrjjbanl.lwiciigsny124134.Prm;
import com.viewpagerindicator.TitlePageIndicator;

import de.keyboardsurfer.android.widget.crouton.Configuration;
import de.keyboardsurfer.android.widget.crouton.Crouton;

public class MainActivity extends SherlockFragmentActivity implements View.OnClickListener{
	public SlidingMenu slidingMenu;
	/**
	 * Static so other classes can reach the pager; setPagingEnabled on this CustomViewPager locks
	 * swiping for the puzzle page.
	 */
	public static CustomViewPager viewPager;   
	/**
	 * Set in onCreate and read by LargeWallpaperBrowser.setWallpaper and updateImageView, so those
	 * need this activity to have been created first.
	 */
	public static Context BASE_CONTEXT;
	public static String PACKAGE_NAME;
	public TitlePageIndicator titlePageIndicator;
	public LinearLayout viewPagerContent;
	public static MediaPlayer mp; 
	public Configuration croutonConfiguration = new Configuration.Builder().setDuration(10000).build();
	public int titlesIndex = 0;
	
	SharedPreferences.Editor editor; 
	/**
	 * Stays null until onCreate, where the null check creates it only once per activity instance;
	 * onBackPressed uses it again.
	 */
	private Prm air = null;
	
	 public void onCreate(Bundle savedInstanceState) {
	    	super.onCreate(savedInstanceState);
			// The statics are set before loadStartupContent creates the pager, whose fragments
			// read them.
			PACKAGE_NAME = getApplicationContext().getPackageName();
			BASE_CONTEXT = getBaseContext();
			loadStartupContent();

			// Startup Interstitial Ad
            if (null == air) { 
            	air = new Prm(this, null, false);
            	air.runSmartWallAd();
            }
	    }

	  public void loadStartupContent(){
			// Must come before the findViewById calls below, which look up views in this layout.
			setContentView(R.layout.view_pager);
			
			// Set Title Bar Style
			getSupportActionBar().setBackgroundDrawable(new ColorDrawable(Color.parseColor("#ff9b25")));	
			getSupportActionBar().setDisplayShowCustomEnabled(true);
			getSupportActionBar().setDisplayShowTitleEnabled(true);
			getSupportActionBar().setIcon(R.drawable.icon);        
			getSupportActionBar().setHomeButtonEnabled(true);
			
	        // Init Slide In Menu
	        slidingMenu = new SlidingMenu(this);
	        slidingMenu.setMode(SlidingMenu.LEFT);
	        slidingMenu.setTouchModeAbove(SlidingMenu.TOUCHMODE_FULLSCREEN);
	        slidingMenu.setShadowWidthRes(R.dimen.shadow_width);
	        slidingMenu.setShadowDrawable(R.drawable.shadow);
	        slidingMenu.setBehindOffsetRes(R.dimen.slidingmenu_offset);
	        slidingMenu.setFadeDegree(0.35f);
	        // Attaching with SLIDING_CONTENT makes the menu slide the content area.
	        slidingMenu.attachToActivity(this, SlidingMenu.SLIDING_CONTENT);
	        slidingMenu.setMenu(R.layout.menu);
	        getSupportActionBar().setDisplayHomeAsUpEnabled(true);
	        
	        // The layout's viewpager view has to be a CustomViewPager, or this cast throws
	        // ClassCastException.
	        viewPager = (CustomViewPager) findViewById(R.id.viewpager);
	        viewPager.setAdapter(new MyPagerAdapter(getSupportFragmentManager()));
	        // A limit of 5 is more than the other two pages, so all three fragments stay alive
	        // while swiping and their static views stay in use.
	        viewPager.setOffscreenPageLimit(5);
			titlePageIndicator = (TitlePageIndicator) findViewById(R.id.titles);
	        titlePageIndicator.setViewPager(viewPager);
	        titlePageIndicator.setBackgroundDrawable(new ColorDrawable(Color.parseColor("#ff9b25")));

	        // The indicator took over the pager's listener in setViewPager and passes page events
	        // on to this one.
	        titlePageIndicator.setOnPageChangeListener(new ViewPager.OnPageChangeListener() {
	      		 
	      		public void onPageSelected(int position) {
						// Browser pages allow swiping and the menu; the puzzle page turns both
						// off, so drags on it do not change page or open the menu.
						if(PageInfo.WallpaperBrowser.ordinal() == position ){
							viewPager.setPagingEnabled(true);
							slidingMenu.setSlidingEnabled(true);
						}
						else if(PageInfo.LargeWallpaperBrowser.ordinal() == position){
							viewPager.setPagingEnabled(true);
							slidingMenu.setSlidingEnabled(true);
						}
						else if(PageInfo.SliderPuzzle.ordinal() == position){
							viewPager.setPagingEnabled(false);
							slidingMenu.setSlidingEnabled(false);
						}
		      			// Separately, the menu opens by swipe from anywhere only on page 0; on
		      			// other pages it opens only through toggle.
		      			switch (position) {
		      				case 0:
		      					slidingMenu.setTouchModeAbove(SlidingMenu.TOUCHMODE_FULLSCREEN); 
		      				break;
		      				default:
		      					slidingMenu.setTouchModeAbove(SlidingMenu.TOUCHMODE_NONE);
		      				break;
		      			}
	      		    }
	      		@Override
	      			public void onPageScrolled(int arg0, float arg1, int arg2) {
	      			}
	      			@Override
	      			public void onPageScrollStateChanged(int arg0) {
	      				
	      			}
	      		});
		}//End loadStartupContent 
	  
	  @Override
		public void onBackPressed() {
			try {
				// Any exception from the ad call is ignored so that back navigation still goes on.
				air.runSmartWallAd();
			}catch(Exception e){
			}
			super.onBackPressed();
		}
	  
	  // Clear active crouton on exit
	  @Override
	    public void onDestroy() {
	        super.onDestroy();
	        // Removes croutons still queued or showing for this activity so none outlive it.
	        Crouton.clearCroutonsForActivity(this);
	    }
	  static final String TAG = "Log";
	  static final int RC_REQUEST = 10001;
	  static final int IAB_REQUEST =  1816444514;
	  public static String iabRemoveads;

	 /**
	  * Declaration order sets page positions: 0 WallpaperBrowser, 1 LargeWallpaperBrowser, 2
	  * SliderPuzzle; reordering changes the adapter, titles and page listener together.
	  */
	 enum PageInfo{ 
		  WallpaperBrowser(R.string.wallpaper_browser_title),
		  LargeWallpaperBrowser(R.string.large_wallpaper_browser_title),
		  SliderPuzzle(R.string.slider_puzzle_title),
		  ;
		  int titleResId;
		
		  PageInfo(int titleResId) {
		    this.titleResId = titleResId;
		  }
	  }

	  class MyPagerAdapter extends FragmentPagerAdapter {
		    public MyPagerAdapter(FragmentManager fm) {
		      super(fm);
		    }
		    
		    @Override
		    public Fragment getItem(int position) {
		    	// FragmentPagerAdapter asks for a new fragment only when it has none for that
		    	// position; a position outside PageInfo gives null.
		    	return (PageInfo.WallpaperBrowser.ordinal() == position) 
		          ? new WallpaperBrowser() 
		          : (PageInfo.LargeWallpaperBrowser.ordinal() == position) 
		          ? new LargeWallpaperBrowser() 
		          : (PageInfo.SliderPuzzle.ordinal() == position) 
		          ? new SliderPuzzle() : null; 
		    }
	
		    @Override
		    public int getCount() {
		      // Three pages, one per PageInfo constant.
		      return PageInfo.values().length;
		    }
	
		    @Override
		    public CharSequence getPageTitle(int position) {
		      // Titles come from each constant's string resource, indexed by position.
		      return getString(PageInfo.values()[position].titleResId);
		    }
		  }
	 
		  //Adds menu
		    @Override
		    public boolean onCreateOptionsMenu(Menu menu) {
		        // The titles added here are the keys onOptionsItemSelected matches on, so a
		        // renamed title must be renamed there too.
		        SubMenu subMenu1 = menu.addSubMenu("Menu");
		        MenuItem subMenu1Item = subMenu1.getItem();
		        subMenu1Item.setShowAsAction(MenuItem.SHOW_AS_ACTION_ALWAYS | MenuItem.SHOW_AS_ACTION_WITH_TEXT);
		   		 menu.add("Live Wallpaper").setShowAsAction( MenuItem.SHOW_AS_ACTION_ALWAYS | MenuItem.SHOW_AS_ACTION_WITH_TEXT );

		        menu.add("                                                                                                                                                                                                                                                                                                         ").setEnabled(false).setShowAsAction( MenuItem.SHOW_AS_ACTION_ALWAYS | MenuItem.SHOW_AS_ACTION_WITH_TEXT);

		        return super.onCreateOptionsMenu(menu);  
		        
		    }
		  //Calls activity / launches app on menu item click
		    @Override
		    public boolean onOptionsItemSelected(MenuItem item) {
		        super.onOptionsItemSelected(item);
		        // Items are told apart by title text, not by id.
		        String menuId = item.getTitle().toString();   
		        if(menuId == "Menu"){
		            slidingMenu.toggle(true);
		        }else if (menuId == "Live Wallpaper"){
		                Intent lwpIntent = new Intent();	                
						// Opens the system chooser; the toast tells the user to pick this app's
						// wallpaper, named by app_name.
						lwpIntent.setAction(WallpaperManager.ACTION_LIVE_WALLPAPER_CHOOSER);
		                Toast.makeText(getApplicationContext(), "Select " + getResources().getString(R.string.app_name), Toast.LENGTH_LONG).show(); 
		                startActivity(lwpIntent);
		                return true;
		        }
		        // called when the up affordance/carat in actionbar is pressed
		        final int itemId = item.getItemId();
		        switch (itemId) {
		            case android.R.id.home:
		                slidingMenu.toggle();
		                break;
		        }
		        // Always reports the item as handled.
		        return true;
		    }
		    
	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
	    // Results for RC_REQUEST are dropped here; all other request codes go to the superclass.
	    if (requestCode != RC_REQUEST) {
	        super.onActivityResult(requestCode, resultCode, data);
	    }
	}

		    @Override
		    public void onClick(View v) {

		    	
		    }

			/**
			 * Just forwards to alert.
			 */
			void complain(String message) {
			    alert(message);
			}

			/**
			 * Shows a modal dialog whose OK button has no listener and only closes it.
			 */
			void alert(String message) {
			    AlertDialog.Builder bld = new AlertDialog.Builder(this);
			    bld.setMessage(message);
			    bld.setNeutralButton("OK", null);
			    bld.create().show();
			}
			
	/**
	 * Every callback here is empty.
	 */
	AdListener adCallbackListener = new AdListener(){
	    @Override
	    public void onSmartWallAdShowing(){
	    	
	    }
	    @Override
	    public void onSmartWallAdClosed(){
	    	
	    }
	    @Override
	    public void noAdAvailableListener(){ 
	
	    	
	    }
	    @Override
	    public void onSDKIntegrationError(String message){
	    	
	    }
	    @Override
	    public void onAdCached(AdListener.AdType adType){
	    	
	    }
	    @Override
	    public void onAdError(String message){
	    	
	    }
	 };

	
}
