/*
 * Shows one of three offer lists, fetched from fixed URLs ending in /1, /2 and /3. Each of the
 * three image buttons highlights itself and reloads its list. MyTask runs NamesParser.getData on
 * the URL in the background and stores the result in the shared arrayOfList field. onPostExecute
 * then hides the progress bar and builds a new adapter over that list. Tapping a row opens
 * DetailActivityCars with the item's link, date, title, description and id. The options menu
 * offers profile, home, logout, about and notifications, and logout clears the "userdetails"
 * preferences.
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

public class CarsOffers extends  AppCompatActivity implements AdapterView.OnItemClickListener {

    ProgressBar progressBar;
    ListView listView;
    List<Item> arrayOfList;
    /**
     * Because the field is static, it keeps the last tab's URL across instances within the
     * process, and the first load in onCreate uses whatever value it holds.
     */
    private static String rssFeed = "https://autodealer.example/ar/mantinunce-offers-cash/1";
    SharedPreferences userDetails;
    SharedPreferences.Editor edit;
    ImageButton b1,b2,b3;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.cars_offers);
        getSupportActionBar().setDisplayHomeAsUpEnabled(true);
        getSupportActionBar().setDisplayShowHomeEnabled(true);
        getSupportActionBar().setIcon(R.drawable.top_icon);
        getSupportActionBar().setTitle("عروض السيارات");

        userDetails = this.getSharedPreferences("userdetails", Context.MODE_PRIVATE);
        edit = userDetails.edit();

        b1 = findViewById(R.id.b1);
        b2 = findViewById(R.id.b2);
        b3 = findViewById(R.id.b3);

        b1.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // b1 shows its o1a image and the other two buttons show their plain images,
                // marking which list is loaded.
                b1.setImageResource(R.drawable.o1a);
                b2.setImageResource(R.drawable.o2);
                b3.setImageResource(R.drawable.o3);
                rssFeed = "https://autodealer.example/ar/mantinunce-offers-cash/1";
                // Earlier tasks are not cancelled. On API 11+ execute() runs tasks one at a time
                // in submission order, so the list last set on the view comes from the tab tapped
                // last.
                new MyTask().execute(rssFeed);

            }
        });

        b2.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                b1.setImageResource(R.drawable.o1);
                b2.setImageResource(R.drawable.o2a);
                b3.setImageResource(R.drawable.o3);
                rssFeed = "https://autodealer.example/ar/mantinunce-offers-cash/2";
                new MyTask().execute(rssFeed);
            }
        });

        b3.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                b1.setImageResource(R.drawable.o1);
                b2.setImageResource(R.drawable.o2);
                b3.setImageResource(R.drawable.o3a);
                rssFeed = "https://autodealer.example/ar/mantinunce-offers-cash/3";
                new MyTask().execute(rssFeed);
            }
        });

        progressBar = findViewById(R.id.progressBar);
        listView = findViewById(R.id.listview);

        listView.setOnItemClickListener(this);

        ConnectivityManager cm = (ConnectivityManager) getSystemService(Context.CONNECTIVITY_SERVICE);

        // Only the first load checks for an active network. The tab buttons start a fetch without
        // this check.
        if (cm.getActiveNetworkInfo() != null) {
            new MyTask().execute(rssFeed);
        } else {
            Toast.makeText(getBaseContext(), "No internet connection", Toast.LENGTH_SHORT).show();
        }

    }


    /**
     * Builds a fresh adapter over whatever arrayOfList holds at that moment, replacing the
     * previous adapter.
     */
    public void setAdapterToListview() {
        NewsRowAdapter adapter = new NewsRowAdapter(this, R.layout.row, arrayOfList);
        listView.setAdapter(adapter);
    }


    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
        // The row comes from the adapter's own list, which a tab that is still loading has not
        // replaced yet.
        Item item = (Item) parent.getItemAtPosition(position);
        Intent i = new Intent(this, DetailActivityCars.class);
        i.setFlags(Intent.FLAG_ACTIVITY_TASK_ON_HOME);
        // The detail screen receives the item's fields as extras under the keys "url", "pubDate",
        // "title", "desc" and "idimg".
        i.putExtra("url", item.getLink());
        i.putExtra("pubDate",item.getPubdate());
        i.putExtra("title",item.getTitle());
        i.putExtra("desc",item.getdescription());
        i.putExtra("idimg",item.getId());

        startActivity(i);

    }


    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        getMenuInflater().inflate(R.menu.menu_main, menu);

        return true;
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        int id = item.getItemId();

        switch (id) {
            case android.R.id.home:
                finish();
                return true;
            case  R.id.editprofile:
                Intent edit = new Intent(this, EditProfile.class);
                startActivity(edit);
                return true;
            case  R.id.homeactivity:
                HomeAction();
                return true;
            case R.id.action_logout:
                LogoutAction();
                return true;
            case R.id.about:
                AboutAction();
                return true;
            case R.id.menunoti:
                startActivity(new Intent(this, allNotification.class));
                return true;
        }

        return super.onOptionsItemSelected(item);
    }

    /**
     * Resets the Register session, then clears and commits every entry in "userdetails".
     * NO_HISTORY keeps LoginArea off the back stack.
     */
    private void LogoutAction() {
        Register.setUid(0);
        Register.setLoggedin(false);
        edit.clear();
        edit.commit();

        Intent i = new Intent(this, LoginArea.class);
        i.setFlags(Intent.FLAG_ACTIVITY_NO_HISTORY);
        startActivity(i);
        finish();
    }

    private void AboutAction() {
        Intent i = new Intent(this, AboutUs.class);
        startActivity(i);
    }
    private void HomeAction() {
        Intent i = new Intent(this, MainActivity.class);
        startActivity(i);
    }

    class  MyTask extends AsyncTask<String, Void, Void> {

        @Override
        protected void onPreExecute() {
            super.onPreExecute();
            progressBar.setVisibility(View.VISIBLE);
        }

        @Override
        protected Void doInBackground(String... params) {
            NamesParser namesParser = new NamesParser();
            // The parser's result replaces the shared field from the background thread.
            // onPostExecute reads it afterwards on the main thread.
            arrayOfList = namesParser.getData(params[0]);
            return null;
        }

        @Override
        protected void onPostExecute(Void aVoid) {
            super.onPostExecute(aVoid);

            progressBar.setVisibility(View.GONE);

            // A null or empty result only adds the toast. The adapter is rebuilt in both branches,
            // so the list view always reflects this latest fetch.
            if(arrayOfList == null || arrayOfList.size() == 0){
                Toast.makeText(getBaseContext(), "لا يوجد بيانات في هذا القسم! ",Toast.LENGTH_LONG).show();
                setAdapterToListview();
            }else
            {
                setAdapterToListview();
            }
        }
    }
}
