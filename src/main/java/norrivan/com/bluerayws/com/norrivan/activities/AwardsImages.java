/*
 * Downloads a feed from a fixed URL in the background and shows its items in a list, but only if a
 * network is active. onCreate checks connectivity and starts MyTask. The task shows the progress
 * bar, fills arrayOfList through NamesParser off the main thread, then hides the bar and either
 * binds a NewsRowAdapter or shows a toast when nothing came back. The options menu and logout
 * behave as on the other screens and use the "userdetails" preferences editor.
 */
package norrivan.com.bluerayws.com.norrivan.activities;

import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.net.ConnectivityManager;
import android.os.AsyncTask;
import android.os.Bundle;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.widget.ListView;
import android.widget.ProgressBar;
import android.widget.Toast;

import androidx.appcompat.app.AppCompatActivity;

import java.util.List;

import norrivan.com.bluerayws.com.norrivan.R;
import norrivan.com.bluerayws.com.norrivan.allNotification;
import norrivan.com.bluerayws.com.norrivan.classes.Item;
import norrivan.com.bluerayws.com.norrivan.classes.NamesParser;
import norrivan.com.bluerayws.com.norrivan.classes.NewsRowAdapter;
import norrivan.com.bluerayws.com.norrivan.classes.Register;

public class AwardsImages extends AppCompatActivity {

	// Declare Variables
	private static String rssFeed = "http://carservice.example/ar/images-awards";

	ProgressBar progressBar;
	ListView listView;
	/**
	 * Written on the background thread in doInBackground and read on the main thread only after it
	 * finishes, in onPostExecute.
	 */
	List<Item> arrayOfList;
	SharedPreferences userDetails;
	SharedPreferences.Editor edit;
	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.awards_images);
		
		getSupportActionBar().setDisplayHomeAsUpEnabled(true);
		getSupportActionBar().setDisplayShowHomeEnabled(true);
		getSupportActionBar().setIcon(R.drawable.top_icon);
		getSupportActionBar().setTitle("صور وانجازات");

		userDetails = getSharedPreferences("userdetails",
				Context.MODE_PRIVATE);
		
		edit = userDetails.edit();
		
		progressBar = findViewById(R.id.progressBar);
		listView = findViewById(R.id.listview);
		
		ConnectivityManager cm = (ConnectivityManager) getSystemService(Context.CONNECTIVITY_SERVICE);
		// A null active network means no connection. No task is started, so the progress bar never
		// shows and the list stays empty.
		if (cm.getActiveNetworkInfo() == null) {
			Toast toast = Toast.makeText(getBaseContext(),
					"No internet connection", Toast.LENGTH_SHORT);
			toast.show();
		} else {
			MyTask myTask = new MyTask();
			myTask.execute(rssFeed);
		}
	}

	// creates adapter class instance and sets this adapter to listview
	public void setAdapterToListview() {

		NewsRowAdapter adapter = new NewsRowAdapter(this,
				R.layout.row_awards, arrayOfList);

		listView.setAdapter(adapter);

	}

	// Runs a separate thread other than main thread to achieve the background
	// operation
	class MyTask extends AsyncTask<String, Void, Void> {

		// Shows the progressbar before the Background operation
		@Override
		protected void onPreExecute() {
			super.onPreExecute();
			// Runs on the main thread before the download, so the bar is visible for the whole
			// fetch.
			progressBar.setVisibility(View.VISIBLE);
		}

		// The Background operation where background thread will run
		@Override
		protected Void doInBackground(String... params) {

			// instantiates our NamesParser class and sets the adapter with data
			// in
			// onPostExecute() method.
			NamesParser myXMLParser = new NamesParser();
			// Network access and parsing happen here, off the main thread; only the first argument
			// is used.
			arrayOfList = myXMLParser.getData(params[0]);// URl will be passed
															// here

			return null;
		}

		// after completing background operation setadapter to our listview and
		// hide the progressbar
		@Override
		protected void onPostExecute(Void result) {
			super.onPostExecute(result);

			progressBar.setVisibility(View.GONE);
			// A null list (failed parse or fetch) and an empty list are treated alike: a toast
			// instead of an adapter.
			if ((arrayOfList != null) && (arrayOfList.size() != 0)) {
				// Display data on logcat to check the validity
				for (int count = 0; count < arrayOfList.size(); count++) {
					Item item = arrayOfList.get(count);
					System.out.println(item.getId());
					System.out.println(item.getTitle());
					System.out.println(item.getdescription());
					System.out.println(item.getPubdate());
					System.out.println(item.getLink());
				}

				setAdapterToListview();
			} else {
				Toast toast = Toast.makeText(getBaseContext(),
						"No data now in this section!", Toast.LENGTH_LONG);
				toast.show();
			}

		}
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
        // The up arrow finishes the screen and returns to the one that launched it.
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
            return super.onOptionsItemSelected(item);
        }
    }
    
    private void LogoutAction()
    {
    	// Logout clears the Register state and the preferences, and commit applies this
    	// synchronously before the login screen opens.
    	Register.setUid(0);
		Register.setLoggedin(false);
		
		edit.clear();
		edit.commit();
		
		// Starting login activity
		Intent in = new Intent(this, LoginArea.class);
		// NO_HISTORY keeps the login screen out of the back stack, and finish removes this screen
		// too.
		in.setFlags(in.getFlags() | Intent.FLAG_ACTIVITY_NO_HISTORY);
		startActivity(in);
		
		finish();
    }

    private void AboutAction()
    {
    	// Starts a new AboutUs on top of this screen.
    	Intent in = new Intent(this,AboutUs.class);			
		startActivity(in);
    }
    
    private void HomeAction()
    {
    	Intent in = new Intent(this,MainActivity.class);			
		startActivity(in);
    }
}
