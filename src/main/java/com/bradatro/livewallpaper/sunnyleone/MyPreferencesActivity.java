/*
 * A settings screen built from the prefs XML inside a custom layout, where the "aboutEmail" entry
 * opens a mail app addressed to the app's email string with the app name as subject. When the
 * screen is destroyed it copies three saved settings into static fields of switch_animation, so
 * that class sees the new values only after this screen closes.
 */
package com.bradatro.livewallpaper.sunnyleone;

import android.content.Intent;
import android.content.SharedPreferences;
import android.net.Uri;
import android.os.Bundle;
import android.preference.Preference;
import android.preference.PreferenceActivity;
import android.preference.PreferenceManager;

public class MyPreferencesActivity extends PreferenceActivity {
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		
		super.onCreate(savedInstanceState);
		
		addPreferencesFromResource(R.xml.prefs);
		
		// Runs after the preferences are added; PreferenceActivity needs this layout to contain a
		// ListView with the id android:id/list.
		setContentView(R.layout.preferences_screen);
		
		// The prefs XML must define "aboutEmail", or this is null and the next line throws.
		Preference emailUs = findPreference("aboutEmail");
		emailUs.setOnPreferenceClickListener(new Preference.OnPreferenceClickListener() {

             public boolean onPreferenceClick(Preference preference) {
            	Uri uri = Uri.parse("mailto:"+ getApplicationContext().getString(R.string.email));
            	Intent intent = new Intent(Intent.ACTION_VIEW).setData(uri);  
            	intent.putExtra(Intent.EXTRA_SUBJECT, getApplicationContext().getString(R.string.app_name));
            	startActivity(intent);  
            	return true;
             }
        });
	}
	@Override
	protected void onDestroy(){
		super.onDestroy();
		SharedPreferences prefs = PreferenceManager.getDefaultSharedPreferences(getApplicationContext());
		// Both switches count as on when the key has never been saved.
		switch_animation.onTapOn = prefs.getBoolean("tapChange", true);
		switch_animation.onRandomOn = prefs.getBoolean("randomChange", true);
		// The list value is stored as a string and parsed: "5000", also the default, gives 5000; a
		// non-numeric value throws NumberFormatException.
		switch_animation.timerDuration = Integer.valueOf(prefs.getString("list_preference", "5000"));
	}

}
