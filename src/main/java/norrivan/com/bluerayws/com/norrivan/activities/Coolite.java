/*
 * Lists offers loaded from one of three area feeds. MyTask parses the URL in rssFeed with
 * NamesParser on a background thread, stores the items in arrayOfList, then binds them to the list
 * with a new NewsRowAdapter. Each of the three image buttons highlights its own icon, points
 * rssFeed and areaname at its area and starts a new load. Tapping a row opens
 * DetailActivityCoolite with that item's fields and the current areaname. The network check runs
 * only before the first load; loads started by the buttons do not check.
 */
package norrivan.com.bluerayws.com.norrivan.activities;

import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.net.ConnectivityManager;
import android.os.AsyncTask;
import android.os.Bundle;
import android.view.Menu;
import android.view.MenuInflater;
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

public class Coolite extends AppCompatActivity implements AdapterView.OnItemClickListener {
    /**
     * Static, so a chosen area outlives this instance: a later Coolite in the same process starts
     * loading the last button's URL, and areaname's initializer reads that URL too.
     */
    private static String rssFeed="http://portal.example/ar/coolite-offers/1";

    ProgressBar progressBar;
    ListView listView;
    /**
     * Written on the background thread in doInBackground and read on the UI thread in
     * onPostExecute; each new adapter receives whatever reference it holds at binding time.
     */
    List<Item> arrayOfList ;
    ImageButton b1,b2,b3;
    SharedPreferences userDetails;
    SharedPreferences.Editor edit;
    /**
     * Sent to the detail screen. Each button sets it to the number that ends its URL, for example
     * "2" for .../coolite-offers/2. It starts as the number that ends the URL loaded first.
     */
    String areaname=rssFeed.substring(rssFeed.lastIndexOf("/")+1);

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.coolite_offers);
        getSupportActionBar().setDisplayHomeAsUpEnabled(true);
        getSupportActionBar().setDisplayShowHomeEnabled(true);
        getSupportActionBar().setIcon(R.drawable.top_icon);
        getSupportActionBar().setTitle("عروض تظليل سيارة ");

        userDetails = getSharedPreferences("userdetails", MODE_PRIVATE);
        edit = userDetails.edit();
        b1 = findViewById(R.id.b1);
        b2 = findViewById(R.id.b2);
        b3 = findViewById(R.id.b3);
        b1.setOnClickListener(new View.OnClickListener() {
            public void onClick(View v) {
                // The "a" drawable marks the selected area and the others are reset to plain;
                // after a tap on b2, for example, only b2 shows o2a.
                b1.setImageResource(R.drawable.o1a);
                b2.setImageResource(R.drawable.o2);
                b3.setImageResource(R.drawable.o3);
                rssFeed="http://portal.example/ar/coolite-offers/1";
                areaname="1";
                // Each tap starts a separate task. Overlapping loads share arrayOfList, so the
                // list shown is whatever it holds when the last onPostExecute runs.
                new MyTask().execute(rssFeed);
            }
        });
        b2.setOnClickListener(new View.OnClickListener() {
            public void onClick(View v) {
                b1.setImageResource(R.drawable.o1);
                b2.setImageResource(R.drawable.o2a);
                b3.setImageResource(R.drawable.o3);
                rssFeed="http://portal.example/ar/coolite-offers/2";
                areaname="2";
                new MyTask().execute(rssFeed);
            }
        });
        b3.setOnClickListener(new View.OnClickListener() {
            public void onClick(View v) {
                b1.setImageResource(R.drawable.o1);
                b2.setImageResource(R.drawable.o2);
                b3.setImageResource(R.drawable.o3a);
                rssFeed="http://portal.example/ar/coolite-offers/3";
                areaname="3";
                new MyTask().execute(rssFeed);
            }
        });
        progressBar = findViewById(R.id.progressBar);
        listView = findViewById(R.id.listview);
        listView.setOnItemClickListener(this);

        // Without an active network, nothing is loaded and only the offline toast is shown.
        ConnectivityManager cm = (ConnectivityManager)getSystemService(Context.CONNECTIVITY_SERVICE);
        // A null active network means no connection; the screen then stays empty until a button is
        // tapped.
        if (cm.getActiveNetworkInfo() == null) {
            Toast.makeText(getBaseContext(),"غير متصل بالانترنت", Toast.LENGTH_SHORT).show();
        }
        else
        {
            new MyTask().execute(rssFeed);
        }
    }


    class MyTask extends AsyncTask<String, Void, Void>{

        @Override
        protected void onPreExecute() {
            super.onPreExecute();
            progressBar.setVisibility(View.VISIBLE);
        }

        @Override
        protected Void doInBackground(String... params) {
            NamesParser parser	= new NamesParser();
            // Parses the URL passed to execute, not rssFeed itself, so a later change to rssFeed
            // does not affect a load already started.
            arrayOfList = parser.getData(params[0]);
            return null;
        }

        @Override
        protected void onPostExecute(Void result) {
            super.onPostExecute(result);
            progressBar.setVisibility(View.GONE);
            // Both branches rebind the list, so the previous area's rows are always replaced; a
            // null or empty result also adds the no-data toast.
            if(arrayOfList==null || arrayOfList.size()==0)
            {
                Toast.makeText(getBaseContext(),"لا يوجد بيانات في هذا القسم !", Toast.LENGTH_LONG).show();
                setAdapterToListview();
            }
            else
                setAdapterToListview();

        }
    }

    public void setAdapterToListview() {
        // A new adapter is built on every load instead of updating the existing one.
        NewsRowAdapter newsRowAdapter = new NewsRowAdapter(this,R.layout.row,arrayOfList);
        listView.setAdapter(newsRowAdapter);
    }


    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
        // The row comes from the adapter's own list, which an area that is still loading has not
        // replaced yet.
        Item item = (Item) parent.getItemAtPosition(position);

        Intent i = new Intent(this,DetailActivityCoolite.class);
        i.setFlags(i.getFlags() | Intent.FLAG_ACTIVITY_TASK_ON_HOME);
        i.putExtra("url", item.getLink());
        i.putExtra("pubDate", item.getPubdate());
        i.putExtra("title", item.getTitle());
        i.putExtra("desc", item.getdescription());
        i.putExtra("idimg", item.getId());
        // Sends the area chosen at click time, which may differ from the area of a list still on
        // screen while a new load runs.
        i.putExtra("areaname", areaname);
        startActivity(i);
    }

    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        MenuInflater inflater = getMenuInflater();
        inflater.inflate(R.menu.menu_main, menu);
        return true;
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        boolean retVal = true;
        switch (item.getItemId()) {
            case android.R.id.home:
                finish();
                break;
            case R.id.about:
                AboutAction();
                break;
            case R.id.action_logout:
                LogoutAction();
                break;

            case R.id.editprofile:
                Intent editprofile = new Intent(this, EditProfile.class);
                startActivity(editprofile);
                break;
            case R.id.homeactivity:
                HomeAction();
                break;
            case R.id.menunoti:
                Intent pmnoti = new Intent(this, allNotification.class);
                startActivity(pmnoti);
                break;
            default:
                retVal = super.onOptionsItemSelected(item);
                break;
        }
        return retVal;
    }

    /**
     * Resets Register's uid and logged-in flag, clears the saved preferences synchronously with
     * commit, then opens LoginArea with NO_HISTORY and finishes this screen.
     */
    private void LogoutAction() {
        Register.setUid(0);
        Register.setLoggedin(false);
        edit.clear();
        edit.commit();
        Intent mainIntent = new Intent(Coolite.this, LoginArea.class);
        mainIntent.setFlags(mainIntent.getFlags() | Intent.FLAG_ACTIVITY_NO_HISTORY);
        startActivity(mainIntent);
        finish();
    }

    private void AboutAction() {
        Intent mainIntent = new Intent(this, AboutUs.class);
        startActivity(mainIntent);
    }

    private void HomeAction() {
        Intent mainIntent = new Intent(this, MainActivity.class);
        startActivity(mainIntent);
    }
}
