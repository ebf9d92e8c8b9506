/*
 * Shows a bundled HTML page in a WebView under an action bar with an up arrow, and offers the
 * shared options menu. The menu handler goes back, or opens home, profile editing, notifications
 * or another copy of this screen, or logs out. Logout resets the Register login state and clears
 * the "userdetails" preferences before opening the login screen and finishing.
 */
package norrivan.com.bluerayws.com.norrivan.activities;

import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.webkit.WebView;

import androidx.appcompat.app.AppCompatActivity;

import norrivan.com.bluerayws.com.norrivan.R;
import norrivan.com.bluerayws.com.norrivan.allNotification;
import norrivan.com.bluerayws.com.norrivan.classes.Register;

public class AboutUs extends AppCompatActivity {
	SharedPreferences userDetails;
	SharedPreferences.Editor edit;
	WebView webView;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		
		setContentView(R.layout.about_us);
		
		getSupportActionBar().setDisplayHomeAsUpEnabled(true);
		getSupportActionBar().setDisplayShowHomeEnabled(true);
		getSupportActionBar().setIcon(R.drawable.top_icon);
		getSupportActionBar().setTitle("من نحن");

		// The editor is kept in a field so LogoutAction can clear the stored user details later.
		userDetails = getSharedPreferences("userdetails",
				Context.MODE_PRIVATE);
		
		edit = userDetails.edit();
		
		webView = this.findViewById(R.id.webView1);
		// The page is read from the app's own assets, so it needs no network.
		webView.loadUrl("file:///android_asset/www/about_us.html");
		webView.getSettings().setSupportZoom(true);		
		webView.setScrollBarStyle(View.SCROLLBARS_OUTSIDE_OVERLAY);
	}
	
	@Override
    public boolean onCreateOptionsMenu(Menu menu) {
        // Inflate the menu; this adds items to the action bar if it is present.
        getMenuInflater().inflate(R.menu.menu_main, menu);
        return true;
    }
    
    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        switch (item.getItemId()) {
        // The up arrow finishes this activity, returning to whichever screen launched it.
        case android.R.id.home:
            finish();
            return true;
        case R.id.homeactivity:
        	HomeAction();
	        return true;
        
        case R.id.editprofile:
			Intent in = new Intent(this,EditProfile.class);			
			startActivity(in);

			return true;
        case R.id.about:
        	AboutAction();
	        return true;
        case R.id.action_logout:
        	LogoutAction();
			return true;
            case R.id.menunoti:
                Intent in1 = new Intent(this,allNotification.class);
                startActivity(in1);
                return true;
        default:
            // Ids not handled here fall through to the default handling.
            return super.onOptionsItemSelected(item);
        }
    }
    
    private void LogoutAction()
    {
    	// Logout resets the in-memory login state first, then wipes the saved preferences.
    	Register.setUid(0);
		Register.setLoggedin(false);
		
		edit.clear();
		// commit writes synchronously, so the preferences are already empty when the login screen
		// starts.
		edit.commit();
		
		// Starting login activity
		Intent in = new Intent(this, LoginArea.class);
		// NO_HISTORY keeps the login screen out of the back stack once the user leaves it.
		in.setFlags(in.getFlags() | Intent.FLAG_ACTIVITY_NO_HISTORY);
		startActivity(in);
		
		// Finishing keeps Back from returning to this screen after logout.
		finish();
    }

    private void AboutAction()
    {
    	// A new AboutUs instance is started even from this screen, stacking another copy.
    	Intent in = new Intent(this,AboutUs.class);			
		startActivity(in);
    }
    
    private void HomeAction()
    {
    	Intent in = new Intent(this,MainActivity.class);			
		startActivity(in);
    }
}
