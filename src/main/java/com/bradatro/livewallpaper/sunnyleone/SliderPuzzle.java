/*
 * A Fragment that builds a sliding-tile puzzle screen in code: a PuzzleView drawing a Puzzle
 * model, above a bar with New Puzzle, Size and 123 buttons. sliderView counts the bundled "pic"
 * drawables, creates the model and view, then loads a random picture. loadBitmap decodes it
 * downsampled to the view's target size and rotated by any MediaStore orientation, and passes it
 * to setBitmap, which derives the grid from the image's aspect ratio through setPuzzleSize. Each
 * grid change ends in scramble, which re-initialises the Puzzle at puzzleWidth by puzzleHeight and
 * repaints.
 */
package com.bradatro.livewallpaper.sunnyleone;

import android.content.ContentResolver;
import android.content.res.Resources;
import android.database.Cursor;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Matrix;
import android.media.MediaPlayer;
import android.net.Uri;
import android.os.Bundle;
import android.provider.MediaStore;
import android.support.v4.app.Fragment;
import android.util.TypedValue;
import android.view.LayoutInflater;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.ViewGroup;
import android.view.ViewGroup.LayoutParams;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;

import com.bradatro.livewallpaper.sunnyleone.PuzzleView.ShowNumbers;

import de.keyboardsurfer.android.widget.crouton.Configuration;

import java.io.IOException;
import java.io.InputStream;
import java.lang.reflect.Field;
import java.util.LinkedList;
import java.util.Random;

public class SliderPuzzle extends Fragment {

    protected static final String KEY_PUZZLE = "puzzle";
    protected static final String KEY_PUZZLE_SIZE = "puzzleSize";
    protected static final String KEY_IMAGE_URI = "imageUri";
    protected static final String KEY_SHOW_NUMBERS = "showNumbers";
    protected static final String KEY_MOVE_COUNT = "moveCount";
    protected static final String KEY_PLAYS_PREFIX = "plays_";
    protected static final String KEY_MOVE_BEST_PREFIX = "moveBest_";
    protected static final String KEY_MOVE_AVERAGE_PREFIX = "moveAvg_";
    /**
     * Static and not final, so the size picked with the Size button (cycling 2, 3, 4) is shared by
     * every instance of this fragment in the process and survives view recreation.
     */
    protected static int DEFAULT_SIZE = 2;
    protected static final int MIN_WIDTH = 2;
    protected static final int MAX_WIDTH = 6;

    protected static final int MENU_SCRAMBLE = 0;
    protected static final int MENU_NEW_IMAGE = 1;
    protected static final int MENU_SELECT_IMAGE = 2;
    protected static final int MENU_TAKE_PHOTO = 3;
    protected static final int MENU_SHOW_NUMBERS = 4;
    protected static final int MENU_CHANGE_TILING = 5;
    protected static final int MENU_STATS = 6;
    protected static final int MENU_ABOUT = 7;

    protected static final int RESULT_SELECT_IMAGE = 0;
    protected static final int RESULT_TAKE_PHOTO = 1;

    protected static final String SUFFIX_JPEG = ".jpeg";
    protected static final String SUFFIX_JPG = ".jpg";
    protected static final String SUFFIX_PNG = ".png";

    protected static final String FILENAME_DIR = "name.schedenig.android.ntilepuzzle";
    protected static final String FILENAME_PHOTO_DIR = FILENAME_DIR + "/photo";
    protected static final String FILENAME_PHOTO = "photo.jpg";

    protected static final String FILENAME_IMAGE_PREFIX = "image_";

    protected static final String FILENAME_DISABLE_INTERNAL_IMAGES = ".disable_internal_images";

    public Resources res;

    /**
     * Set by sliderView and read by newImage as the upper bound for the random picture number.
     */
    int numberOfImages;

    public int screenHeight = 0, screenWidth = 0;
	
	public int croutonTimerDisplay = 3000;
	/**
	 * Built once when the field is initialised, so changing croutonTimerDisplay afterwards does
	 * not change this configuration's 3000 ms duration.
	 */
	public Configuration croutonConfiguration = new Configuration.Builder().setDuration(croutonTimerDisplay).build();
	
    private Puzzle puzzle;
    private PuzzleView view;
    /**
     * Both start at 1, so the first scramble in sliderView sets up a 1x1 puzzle before
     * setPuzzleSize replaces it.
     */
    private int puzzleWidth = 1;
    private int puzzleHeight = 1;

    protected String[] LABELS_SHOW_NUMBERS_ITEMS;

    private BitmapFactory.Options bitmapOptions;
    /**
     * Assigned only after a bitmap decodes successfully, so it always names the picture on screen;
     * sliderView reloads it when the view is rebuilt.
     */
    private Uri imageUri;
    /**
     * True when numbers were hidden at the last scramble; the 123 button does not update it
     * because its setPuzzleSize call usually skips scramble.
     */
    private boolean expert;
    /**
     * Chooses which axis of the grid gets the base size in setPuzzleSize; set from the bitmap in
     * setBitmap.
     */
    private boolean portrait;

    /**
     * The inflater, container and saved state are ignored; the whole hierarchy is built in code by
     * sliderView.
     */
    public View onCreateView(LayoutInflater inflater, ViewGroup container,  Bundle savedInstanceState) {
        return sliderView();
     }   
     
	public View sliderView(){
		numberOfImages = 0;
		
	    // Counts the "pic" drawables by reflection so newImage() can pick an index from 1 to
	    // numberOfImages; if none exist, nextInt(0) throws.
	    Field[] fields = R.drawable.class.getFields();
	    for (Field field : fields) {
	        if (field.getName().startsWith("pic")) numberOfImages = numberOfImages + 1;
	    }
    	
        // Ordered to match intToShowNumbers, so index 0, 1 and 2 give NONE, SOME and ALL.
        LABELS_SHOW_NUMBERS_ITEMS = new String[] {
                "NONE", "SOME", "ALL" };

        bitmapOptions = new BitmapFactory.Options();
        bitmapOptions.inScaled = false;

        // init views
        puzzle = new Puzzle();
        // The view must exist before scramble runs, since scramble invalidates it and reads its
        // number mode.
        view = new PuzzleView(getActivity(), puzzle);
        scramble();

        // No bitmap is loaded yet, so the aspect ratio is 1 and portrait is false, giving a square
        // grid such as 2x2 for DEFAULT_SIZE 2.
        setPuzzleSize(DEFAULT_SIZE, true);

        // On a fresh fragment imageUri is still null, so an image is loaded at once; a recreated
        // view loads the same image again. setBitmap re-derives the grid from its aspect ratio.
        if (imageUri == null) this.newImage();
        else loadBitmap(imageUri);
   		
        final RelativeLayout mainLayout = new RelativeLayout(getActivity());
        final RelativeLayout puzzleLayout = new RelativeLayout(getActivity());
        final RelativeLayout buttonLayout = new RelativeLayout(getActivity());
        final RelativeLayout buttonInnerLayout = new RelativeLayout(getActivity());
        final LinearLayout buttonInnerParentLayout = new LinearLayout(getActivity());
        
        // Define and format new puzzle button
        final Button newPuzzleButton = new Button(getActivity());
        newPuzzleButton.setText(" New Puzzle ");
        newPuzzleButton.setBackgroundResource(R.drawable.roundedbutton);
        newPuzzleButton.setTextSize(TypedValue.COMPLEX_UNIT_SP, 15);
        
        // Define and format size button
        final Button setSizeButton = new Button(getActivity());
        setSizeButton.setText(" Size ");
        setSizeButton.setBackgroundResource(R.drawable.roundedbutton);
        setSizeButton.setTextSize(TypedValue.COMPLEX_UNIT_SP, 15);
        
        // Define and format numbers button
        final Button setNumbersButton = new Button(getActivity());
        setNumbersButton.setText(" 123 ");
        setNumbersButton.setBackgroundResource(R.drawable.roundedbutton);
        setNumbersButton.setTextSize(TypedValue.COMPLEX_UNIT_SP, 15);
       
        // Set the new puzzle button location
        RelativeLayout.LayoutParams vpNewPuzzle =
                new RelativeLayout.LayoutParams(
                        LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT);
        vpNewPuzzle.addRule(RelativeLayout.ALIGN_PARENT_BOTTOM);
        vpNewPuzzle.addRule(RelativeLayout.ALIGN_PARENT_LEFT);
        newPuzzleButton.setLayoutParams(vpNewPuzzle);
               
        // Set the size button location so it is next to the numbers button
        RelativeLayout.LayoutParams vpSetSize =
                new RelativeLayout.LayoutParams(
                        LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT);
        vpSetSize.addRule(RelativeLayout.ALIGN_PARENT_BOTTOM);
        vpSetSize.addRule(RelativeLayout.ALIGN_PARENT_RIGHT);
        vpSetSize.addRule(RelativeLayout.LEFT_OF, setNumbersButton.getId());
        setSizeButton.setLayoutParams(vpSetSize);
        
        // Set the numbers button location
        RelativeLayout.LayoutParams vpSetNumbers =
                new RelativeLayout.LayoutParams(
                        LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT);
        vpSetNumbers.addRule(RelativeLayout.ALIGN_PARENT_BOTTOM);
        vpSetNumbers.addRule(RelativeLayout.ALIGN_PARENT_RIGHT);
        vpSetNumbers.addRule(RelativeLayout.RIGHT_OF, setSizeButton.getId());
        setNumbersButton.setLayoutParams(vpSetNumbers);
        
        // onClickListener for the new puzzle button
        newPuzzleButton.setOnClickListener(new OnClickListener() {

	        // Scrambles the current grid first; newImage then goes through setBitmap, which
	        // scrambles again at the grid size fitting the new picture.
	        public void onClick(View v) {
	            scramble();
	        	newImage();
        		puzzleLayout.postInvalidate();
			}
        });
        
        // onClickListener for the size button
        setSizeButton.setOnClickListener(new OnClickListener() {

	        public void onClick(View v) {
	        	scramble();
	            // Any value other than 2 or 3 falls back to 2, so the cycle is 2, 3, 4, 2.
	            if (DEFAULT_SIZE == 2) DEFAULT_SIZE = 3;
	            else if (DEFAULT_SIZE == 3) DEFAULT_SIZE = 4;
	            else DEFAULT_SIZE = 2;
	            // doScramble is true, so the puzzle is reshuffled even when the grid dimensions
	            // come out the same.
	            setPuzzleSize(DEFAULT_SIZE, true);
        		puzzleLayout.postInvalidate();
			}
        });
        
        // onClickListener for the numbers button
        setNumbersButton.setOnClickListener(new OnClickListener() {

	        public void onClick(View v) {
	        	// Only NONE and ALL are toggled; a view left in SOME stays in SOME.
	        	if (view.getShowNumbers() == ShowNumbers.NONE) view.setShowNumbers(ShowNumbers.ALL);
	        	else if (view.getShowNumbers() == ShowNumbers.ALL) view.setShowNumbers(ShowNumbers.NONE);
	        	view.invalidate();
	            // With doScramble false, tiles keep their positions unless the computed dimensions
	            // differ from the current ones.
	            setPuzzleSize(DEFAULT_SIZE, false);
        		puzzleLayout.postInvalidate();
			}
        });
        
        // Place the button bar below the puzzle
        RelativeLayout.LayoutParams vpButtonLayout =
                new RelativeLayout.LayoutParams(
                        LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT);
        vpButtonLayout.addRule(RelativeLayout.BELOW, puzzleLayout.getId());
        buttonLayout.setLayoutParams(vpButtonLayout);
        
        RelativeLayout.LayoutParams vpButtonInnerLayout =
                new RelativeLayout.LayoutParams(
                        LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT);
        vpButtonInnerLayout.addRule(RelativeLayout.BELOW, puzzleLayout.getId());
        vpButtonInnerLayout.addRule(RelativeLayout.ALIGN_PARENT_RIGHT);
        vpButtonInnerLayout.addRule(RelativeLayout.ALIGN_PARENT_BOTTOM);
        buttonInnerLayout.setLayoutParams(vpButtonInnerLayout);
        
        // Add buttons and puzzle view to the layout
        buttonInnerParentLayout.addView(setSizeButton);
        buttonInnerParentLayout.addView(setNumbersButton);
        buttonInnerLayout.addView(buttonInnerParentLayout);
		buttonLayout.addView(newPuzzleButton);
        buttonLayout.addView(buttonInnerLayout);
        puzzleLayout.addView(view);
        mainLayout.addView(puzzleLayout);
        mainLayout.addView(buttonLayout);
		return mainLayout;

	}
	
    /**
     * init resets the model to the current dimensions before it is shuffled, so earlier moves are
     * discarded.
     */
    private void scramble() {
        puzzle.init(puzzleWidth, puzzleHeight);
        puzzle.scramble();
        view.invalidate();
        expert = view.getShowNumbers() == ShowNumbers.NONE;
    }

    protected void newImage() {
    	LinkedList<Uri> images = new LinkedList<Uri>();
    	
    	// Pick a random "pic" drawable and build its resource URI
    	Random randomGenerator = new Random();
    	// nextInt returns 0 to numberOfImages minus 1, so the +1 gives 1 to numberOfImages; with 5
    	// pictures, pic1 to pic5.
    	int generatedNumber = randomGenerator.nextInt(numberOfImages) + 1;
	    // Drawables are assumed to be named pic1 to picN; a gap in the numbering gives id 0
	    // and a URI that fails to open.
	    int id = getResources().getIdentifier("pic" + generatedNumber, "drawable", getActivity().getPackageName());
    	String baseUri = getResourceBaseUri();   
        Uri drawableResourceUri = Uri.parse(baseUri + id);
        images.add(drawableResourceUri);

        if (images.isEmpty()){
            newImage();
        } else {
            loadBitmap(images.get(0));
        }
    }

    /**
     * Decodes twice: once to read the dimensions, then again with a sample size picked from them,
     * so a large picture is never decoded at full size.
     */
    protected void loadBitmap(Uri uri) {
        try {
            BitmapFactory.Options opt = new BitmapFactory.Options ();
            // Only outWidth and outHeight are filled in on this pass; no pixel data is allocated.
            opt.inJustDecodeBounds = true;

            InputStream is = getActivity().getContentResolver().openInputStream(uri);
            BitmapFactory.decodeStream(is, null, opt);
            is.close();

            int viewWidth = view.getTargetWidth();
            int viewHeight = view.getTargetHeight();

            // A landscape picture measured against a portrait target is compared with the target
            // turned sideways, so each side is matched against the right one.
            if (opt.outWidth > opt.outHeight) {
                if (viewWidth < viewHeight) {
                    int tmp = viewWidth;
                    viewWidth = viewHeight;
                    viewHeight = tmp;
                }
            }

            // A picture that already fits inside the target on both sides is decoded at full
            // resolution.
            if (viewWidth >= opt.outWidth && viewHeight >= opt.outHeight) {
                opt.inSampleSize = 1;
            } else {
                double factorWidth = ((double) viewWidth) / opt.outWidth;
                double factorHeight = ((double) viewHeight) / opt.outHeight;
                // Takes the factor of the side that needs less shrinking. Example: 2000x1500 into
                // 800x600 gives 0.4 for both; log(0.4)/log(0.5) is about 1.32, rounding to 1 gives
                // inSampleSize 2 and a 1000x750 bitmap.
                double factorMin = Math.max(factorWidth, factorHeight);
                double pof2 = Math.log(factorMin) / Math.log(0.5d);
                // Rounding to the nearest power of two can pick a larger sample size than needed,
                // so the decoded bitmap may end up slightly smaller than the target.
                int sampleSize = (int) Math.round(pof2);
                opt.inSampleSize = (int) Math.pow(2d, sampleSize);
            }
            opt.inScaled = false;
            opt.inJustDecodeBounds = false;
            is = getActivity().getContentResolver().openInputStream(uri);
            Bitmap result = BitmapFactory.decodeStream(is, null, opt);
            is.close();
            if (result != null){
                // Stays 0 (no rotation) when the query returns no cursor or no row.
                int orientation = 0;

                // try to get orientation from mediastore
                Cursor cursor = getActivity().getContentResolver().query(
                        uri, new String[]{MediaStore.Images.ImageColumns.ORIENTATION}, null, null, null);
                if (cursor != null) {
                    try {
                        if (cursor.moveToFirst()){
                            orientation = cursor.getInt(0);
                            // A stored orientation of -1 is treated as unrotated.
                            if (orientation == -1){
                                orientation = 0;
                            }
                        }
                    } finally {
                        cursor.close();
                    }
                }
                if (orientation != 0){
                    // rotate Bitmap
                    Matrix matrix = new Matrix();
                    matrix.postRotate(orientation);

                    // Creates a rotated copy with filtering enabled; width and height swap for 90
                    // or 270 degrees, which setBitmap then reads as portrait or landscape.
                    result = Bitmap.createBitmap(result, 0, 0, result.getWidth(), result.getHeight(), matrix, true);
                }
                // If decoding returns null or an IOException is thrown, neither the shown picture
                // nor imageUri changes.
                setBitmap(result);
                this.imageUri = uri;
            }
        } catch (IOException e) {
        }
    }

    /**
     * Passes the short side of the current grid, e.g. 3 for a 3x4 grid, so the new picture gets
     * the same short-side tile count and a forced scramble.
     */
    private void setBitmap(Bitmap bitmap) {
        portrait = bitmap.getWidth() < bitmap.getHeight();
        view.setBitmap(bitmap);
        setPuzzleSize(Math.min(puzzleWidth, puzzleHeight), true);
    }

    /**
     * A missing bitmap counts as square, ratio 1.
     */
    private float getImageAspectRatio() {
        Bitmap bitmap = view.getBitmap();
        return bitmap == null
                ? 1f
                : (float) bitmap.getWidth() /
                (float) bitmap.getHeight();
    }

    protected void setPuzzleSize(int size, boolean doScramble) {
        float ratio = getImageAspectRatio();
        // Normalised to at least 1 so size * ratio is always the long axis, whatever the
        // orientation.
        if (ratio < 1f) ratio = 1f / ratio;

        int width, height;
        // The short axis gets size, the long axis size * ratio truncated. Example: a 1000x750
        // landscape bitmap (ratio 1.33) with size 3 gives 4 wide by 3 high; the same picture in
        // portrait gives 3 by 4.
        if (portrait) {
            width = size;
            height = (int) (size * ratio);
        } else {
            width = (int) (size * ratio);
            height = size;
        }

        // Unchanged dimensions without doScramble leave the current tile arrangement alone.
        if (doScramble || width != puzzleWidth || height != puzzleHeight) {
            puzzleWidth = width;
            puzzleHeight = height;
            scramble();
        }
    }

    /**
     * Inverse of showNumbersToInt: 1 and 2 map to SOME and ALL, and every other value, including
     * 0, maps to NONE.
     */
    protected PuzzleView.ShowNumbers intToShowNumbers(int in) {
        switch (in) {
            case 1: return ShowNumbers.SOME;
            case 2: return ShowNumbers.ALL;
        }
        return ShowNumbers.NONE;
    }

    protected int showNumbersToInt(PuzzleView.ShowNumbers in) {
        switch (in) {
            case SOME: return 1;
            case ALL: return 2;
        }
        return 0;
    }

    protected String getResourceBaseUri() {
        return
                ContentResolver.SCHEME_ANDROID_RESOURCE +
                        "://" +
                        SliderPuzzle.class.getPackage().getName() +
                        "/";
    }
    
    /**
     * Each call creates its own MediaPlayer, and the completion listener releases it once playback
     * ends, so overlapping sounds do not share a player.
     */
    public void playSound(int resourceId){
    	 MediaPlayer soundFile = MediaPlayer.create(getActivity(), resourceId);
		 soundFile.setOnCompletionListener(new MediaPlayer.OnCompletionListener() {
			 public void onCompletion(MediaPlayer player) {
				 player.release();
			 }
		 });
		 soundFile.start();
    }

    public void onFinish(){
    	
    }
    
    public Puzzle getPuzzle(){
    	return puzzle;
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
