/*
 * Shows branch locations in a grid. onCreate checks for an active network and starts MyTask, which
 * fetches and parses the locations feed off the UI thread. The task then either shows an
 * empty-data message or binds the list to the grid. Tapping a cell opens DetailActivityLocations
 * with that item's fields as extras. The options menu offers logout, about, home, profile editing
 * and notifications; logout resets Register and wipes the saved user details.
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
import android.widget.AdapterView;
import android.widget.GridView;
import android.widget.ProgressBar;
import android.widget.Toast;

import androidx.appcompat.app.AppCompatActivity;

import java.util.List;

import norrivan.com.bluerayws.com.norrivan.R;
import norrivan.com.bluerayws.com.norrivan.allNotification;
import norrivan.com.bluerayws.com.norrivan.classes.Item;
import norrivan.com.bluerayws.com.norrivan.classes.Register;

public class Locations extends AppCompatActivity implements AdapterView.OnItemClickListener {

    ProgressBar progressBar;
    GridView listView;
    /**
     * Set by the background task and read on the UI thread. It stays null until the task finishes,
     * and the grid has no adapter before then, so clicks can only arrive once the list is filled.
     */
    List<Item> arrayOfList;
    SharedPreferences.Editor edit;
    SharedPreferences userDetails;

    private static final String rssFeed = "http://shop.example/ar/locations";
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.locations);
        getSupportActionBar().setDisplayHomeAsUpEnabled(true);
        getSupportActionBar().setDisplayShowHomeEnabled(true);
        getSupportActionBar().setIcon(R.drawable.top_icon);
        getSupportActionBar().setTitle("مراكزنا وفروعنا");
        progressBar = findViewById(R.id.progressBar);
        listView = findViewById(R.id.listview);
        userDetails = getSharedPreferences("userdetails",MODE_PRIVATE);
        edit = userDetails.edit();
        listView.setOnItemClickListener(this);
        // getActiveNetworkInfo returns null when no network is connected; then no load is
        // attempted and the grid stays empty.
        ConnectivityManager ConnectMgr = (ConnectivityManager) getSystemService(Context.CONNECTIVITY_SERVICE);
        if (ConnectMgr.getActiveNetworkInfo() == null)
        {
            Toast.makeText(getBaseContext(), "No internet connection", Toast.LENGTH_SHORT).show();

        }
        else
        {

            new MyTask().execute(rssFeed);

        }

    }

    /**
     * Called only from onPostExecute, after the list has been checked as non-empty.
     */
    public void setAdapterToListview() {

        LocationsRowAdapter objAdapter = new LocationsRowAdapter(this,R.layout.row_locations_grid,arrayOfList);
        listView.setAdapter(objAdapter);
    }

    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id)
    {
        Item objItem = arrayOfList.get(position);
        Intent in = new Intent(this,DetailActivityLocations.class);
        in.setFlags(in.getFlags() | Intent.FLAG_ACTIVITY_TASK_ON_HOME);
        // Each extra is the raw string the parser stored, so missing tags arrive as empty strings;
        // the image address travels under the key "url".
        in.putExtra("id", objItem.getId());
        in.putExtra("url", objItem.getimage());
        in.putExtra("title", objItem.getTitle());
        in.putExtra("desc", objItem.getdescription());
        in.putExtra("Latitude", objItem.getLatitude());
        in.putExtra("Longitude", objItem.getLongitude());
        startActivity(in);

    }
    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        // Inflate the menu; this adds items to the action bar if it is present.
        getMenuInflater().inflate(R.menu.menu_main, menu);
        return true;
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        int id = item.getItemId();

        // Each handled item returns true; any other id falls through to the default handler.
        switch(id)
        {
            case R.id.action_logout:
                LogoutAction();
                return true;
            case R.id.about:
                AboutAction();
                return true;

            case R.id.homeactivity:
                HomeAction();
                return true;

            case R.id.editprofile:
                Intent edit = new Intent(this, EditProfile.class);
                startActivity(edit);
                return true;
            case R.id.menunoti:
                Intent noti = new Intent(this, allNotification.class);
                startActivity(noti);
                return true;

            // The action bar's up arrow, enabled in onCreate, simply closes this screen.
            case android.R.id.home:
                finish();
                return true;

        }


        return super.onOptionsItemSelected(item);
    }

    /**
     * Resets the static login state and commits a cleared editor, which deletes every key in
     * "userdetails". NO_HISTORY keeps the login screen off the back stack once the user leaves it,
     * and finish removes this screen.
     */
    private void LogoutAction()
    {
        Register.setUid(0);
        Register.setLoggedin(false);
        edit.clear();
        edit.commit();
        Intent login = new Intent(this, LoginArea.class);
        login.setFlags(login.getFlags() | Intent.FLAG_ACTIVITY_NO_HISTORY);
        startActivity(login);
        finish();

    }

    private void AboutAction()
    {

        Intent about = new Intent(this,AboutUs.class);
        startActivity(about);

    }

    private void  HomeAction()
    {
        Intent home = new Intent(this,MainActivity.class);
        startActivity(home);

    }

    public void showToast(String msg) {
    }

    /**
     * An inner class, so it can reach progressBar and arrayOfList of the running activity.
     */
    class MyTask extends AsyncTask<String, Void, Void>
    {

        @Override
        protected void onPreExecute() {
            super.onPreExecute();
            progressBar.setVisibility(View.VISIBLE);
        }

        @Override
        protected Void doInBackground(String... params) {
            LocaionsParser objParser = new LocaionsParser();
            // On failure getData returns an empty or partial list rather than throwing, so a
            // failed download shows up as no data.
            arrayOfList = objParser.getData(params[0]);
            return null;
        }

        @Override
        protected void onPostExecute(Void result) {

            super.onPostExecute(result);
            progressBar.setVisibility(View.GONE);
            // The null check covers the list never being set; an empty list means the feed had no
            // node elements or could not be read.
            if(arrayOfList== null || arrayOfList.size()==0) {
                Toast.makeText(Locations.this.getBaseContext(), "لا يوجد بيانات في هذا القسم !", Toast.LENGTH_LONG).show();
            } else {
                setAdapterToListview();
            }
        }
    }

}
