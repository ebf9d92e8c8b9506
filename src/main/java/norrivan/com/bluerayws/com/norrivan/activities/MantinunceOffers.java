/*
 * Lists maintenance offers fetched from one of three feed URLs and opens a detail screen for a
 * tapped offer. Each of the three image buttons shows its own "a" drawable and resets the other
 * two to their plain ones. It also stores its URL and matching area number, then runs MyTask.
 * MyTask shows the progress bar, parses the feed into arrayOfList off the UI thread, then hides
 * the bar and binds the list through NewsRowAdapter. The options menu opens other screens, or logs
 * out by resetting Register and clearing the userdetails preferences.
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
import android.widget.ImageButton;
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

public class MantinunceOffers extends AppCompatActivity implements AdapterView.OnItemClickListener {
    /**
     * Static, so it is shared by every instance and keeps the last picked feed after this activity
     * finishes. The next instance then loads that feed first.
     */
    private static String rssFeed = "http://service.example/ar/mantinunce-offers/1";
    /**
     * Takes the text after the last slash: ".../mantinunce-offers/1" gives "1". Because it reads
     * the static rssFeed, a new instance starts with an areaname that matches the current feed.
     */
    String areaname = rssFeed.substring(rssFeed.lastIndexOf("/") + 1);
    ProgressBar progressBar;
    ListView listView;
    List<Item> arrayOfList;
    ImageButton b1, b2, b3;
    SharedPreferences userDetails;
    SharedPreferences.Editor edit;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.maintinunce_offers);
        getSupportActionBar().setDisplayHomeAsUpEnabled(true);
        getSupportActionBar().setDisplayShowHomeEnabled(true);
        getSupportActionBar().setIcon(R.drawable.top_icon);
        getSupportActionBar().setTitle("عروض الصيانة");
        userDetails = getSharedPreferences("userdetails", MODE_PRIVATE);
        edit = userDetails.edit();
        b1 = findViewById(R.id.b1);
        b2 = findViewById(R.id.b2);
        b3 = findViewById(R.id.b3);
        b1.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {

                b1.setImageResource(R.drawable.o1a);
                b2.setImageResource(R.drawable.o2);
                b3.setImageResource(R.drawable.o3);
                // Button taps reload without the network check that guards the first load in
                // onCreate.
                rssFeed = "http://service.example/ar/mantinunce-offers/1";
                areaname = "1";
                new MyTask().execute(rssFeed);
            }
        });
        b2.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View view) {

                b1.setImageResource(R.drawable.o1);
                b2.setImageResource(R.drawable.o2a);
                b3.setImageResource(R.drawable.o3);
                rssFeed = "http://service.example/ar/mantinunce-offers/2";

                areaname = "2";
                new MyTask().execute(rssFeed);
            }
        });
        b3.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View view) {

                b1.setImageResource(R.drawable.o1);
                b2.setImageResource(R.drawable.o2);
                b3.setImageResource(R.drawable.o3a);
                rssFeed = "http://service.example/ar/mantinunce-offers/3";

                areaname = "3";
                new MyTask().execute(rssFeed);
            }
        });

        progressBar = findViewById(R.id.progressBar);
        listView = findViewById(R.id.listview);
        listView.setOnItemClickListener(this);
        ConnectivityManager connectivityManager = (ConnectivityManager) getSystemService(Context.CONNECTIVITY_SERVICE);
        // The first load runs only when an active network exists; otherwise the list stays empty
        // until a button is tapped.
        if (connectivityManager.getActiveNetworkInfo() == null) {
            Toast toast = Toast.makeText(getBaseContext(),
                    "غير متصل بالانترنت", Toast.LENGTH_SHORT);
            toast.show();
        } else {
            new MyTask().execute(rssFeed);
        }

    }

    public void setAdapterToListview() {
        // A new adapter is built over the current arrayOfList on every load, replacing the
        // previous list contents.
        NewsRowAdapter objAdapter = new NewsRowAdapter(this,
                R.layout.row, arrayOfList);
        listView.setAdapter(objAdapter);
    }

    @Override
    public void onItemClick(AdapterView<?> parentView, View itemView, int position,
                            long id) {
        Item objBean = (Item) parentView.getItemAtPosition(position);
        Intent objIntent = new Intent(this, DetailActivityMaintenance.class);
        // The task-on-home flag is added with OR so any flags already on the intent are kept.
        objIntent.setFlags(objIntent.getFlags() | Intent.FLAG_ACTIVITY_TASK_ON_HOME);
        objIntent.putExtra("url", objBean.getLink());
        objIntent.putExtra("pubDate", objBean.getPubdate());
        objIntent.putExtra("title", objBean.getTitle());
        objIntent.putExtra("desc", objBean.getdescription());
        objIntent.putExtra("idimg", objBean.getId());
        // Tells the detail screen which of the three feeds the item came from.
        objIntent.putExtra("areaname", areaname);
        startActivity(objIntent);
    }

    @Override
    public boolean onCreateOptionsMenu(Menu menu) {

        getMenuInflater().inflate(R.menu.menu_main, menu);
        return true;
    }

    class MyTask extends AsyncTask<String, Void, Void> {

        @Override
        protected void onPreExecute() {
            super.onPreExecute();
            progressBar.setVisibility(View.VISIBLE);
        }

        @Override
        protected Void doInBackground(String... args) {
            // Written on the background thread and read in onPostExecute, which runs on the UI
            // thread only after this returns.
            arrayOfList = new NamesParser().getData(args[0]);
            return null;
        }

        @Override
        protected void onPostExecute(Void result) {
            super.onPostExecute(result);

            progressBar.setVisibility(View.GONE);
            // On a null or empty result the long message is shown, but the adapter is still set
            // below, so the old list is replaced.
            if (arrayOfList == null || arrayOfList.size() == 0) {
                Toast toast = Toast.makeText(getBaseContext(),
                        "لا يوجد بيانات في هذا القسم !", Toast.LENGTH_LONG);
                toast.show();

            }

            setAdapterToListview();

        }

    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        switch (item.getItemId()) {
            case R.id.about:
                AboutAction();
                return true;
            case R.id.action_logout:
                LogoutAction();
                return true;
            case R.id.menunoti:
                startActivity(new Intent(this, allNotification.class));
                return true;

            case R.id.editprofile:
                startActivity(new Intent(this, EditProfile.class));
                return true;
            case R.id.homeactivity:
                HomeAction();
                return true;
            // The action bar up arrow simply closes this screen.
            case android.R.id.home:
                finish();
                return true;
            default:
                return super.onOptionsItemSelected(item);
        }
    }

    private void LogoutAction() {
        Register.setUid(0);
        Register.setLoggedin(false);
        // Clears every key in userdetails and writes the change at once.
        edit.clear().commit();
        Intent intent = new Intent(this, LoginArea.class);
        // NO_HISTORY keeps the login screen out of the back stack once the user leaves it.
        intent.setFlags(intent.getFlags() | Intent.FLAG_ACTIVITY_NO_HISTORY);
        startActivity(intent);
        finish();
    }

    private void AboutAction() {
        startActivity(new Intent(this, AboutUs.class));
    }

    private void HomeAction() {
        startActivity(new Intent(this, MainActivity.class));
    }
}
