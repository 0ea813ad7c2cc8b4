/*
 * A fragment for the sliding menu that inflates the menulist layout and, once its activity is
 * created, makes the email row open a mail app addressed to the app's email string with the app
 * name as subject. onCreateView must run before onActivityCreated, since the row is looked up in
 * the view it stores.
 */
package com.bradatro.livewallpaper.sunnyleone;

import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;

public class MenuListFragment extends Fragment {
	public String menuSelected = "";
	View myMenuList;
	 LayoutInflater inflater; 

	    public View onCreateView(LayoutInflater inflater, ViewGroup container, 
	Bundle savedInstanceState) {
	       
	    	myMenuList = inflater.inflate(R.layout.menulist, null);
		   
	        return myMenuList;
	    }
	    
	    public void onActivityCreated(Bundle savedInstanceState) {
	        super.onActivityCreated(savedInstanceState);

	        // EmailRow must exist in menulist and be a LinearLayout, or this fails.
	        LinearLayout emailLL = (LinearLayout) myMenuList.findViewById(R.id.EmailRow);
	        emailLL.setOnClickListener(new View.OnClickListener() {
	            public void onClick(View v) {
	            	// A mailto URI with ACTION_VIEW lets any mail app handle it; the subject goes
	            	// in as an extra.
	            	Uri uri = Uri.parse("mailto:"+ getActivity().getApplicationContext().getString(R.string.email));
	            	Intent intent = new Intent(Intent.ACTION_VIEW).setData(uri);  
	            	intent.putExtra(Intent.EXTRA_SUBJECT,  getActivity().getApplicationContext().getString(R.string.app_name));
	            	startActivity(intent);  
	            }
	        });
	   
	    
		};

}
