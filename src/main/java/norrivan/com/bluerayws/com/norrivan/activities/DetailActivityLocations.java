/*
 * Shows a location's title, description and image from intent extras, with a button that opens map
 * directions to its coordinates. onCreate parses the Latitude and Longitude extras into shared.lat
 * and shared.longi, while the map button builds its URL from the original strings. Unlike the
 * offer screens, it has no font styling and no login check. The action bar shows the location's
 * title and an up arrow. The options menu and logout work the same way, clearing "userdetails" and
 * Register's login state.
 */
package norrivan.com.bluerayws.com.norrivan.activities;

import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.graphics.Bitmap;
import android.net.Uri;
import android.os.Bundle;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.appcompat.app.AppCompatActivity;

import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.nostra13.universalimageloader.core.ImageLoaderConfiguration;
import com.nostra13.universalimageloader.core.assist.FailReason;
import com.nostra13.universalimageloader.core.assist.ImageLoadingListener;

import norrivan.com.bluerayws.com.norrivan.R;
import norrivan.com.bluerayws.com.norrivan.allNotification;
import norrivan.com.bluerayws.com.norrivan.classes.Register;

public class DetailActivityLocations extends AppCompatActivity {

    private ImageLoader imageLoader;
    private TextView  tvTitle, tvDesc;
    private ImageView imgView;
    private DisplayImageOptions options;
    SharedPreferences userDetails;
    SharedPreferences.Editor edit;
    /**
     * Coordinates are kept as the received strings, so the map URL uses them exactly as given.
     */
    String Latitude,Longitude, title,id;
    Button map;


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.details_locations);
        // The up arrow's clicks arrive as android.R.id.home in onOptionsItemSelected, which
        // finishes this screen.
        getSupportActionBar().setDisplayHomeAsUpEnabled(true);
        getSupportActionBar().setDisplayShowHomeEnabled(true);
        getSupportActionBar().setIcon(R.drawable.top_icon);

        userDetails = getSharedPreferences("userdetails", Context.MODE_PRIVATE);
        edit = userDetails.edit();
        // getExtras is null when the intent carries no extras, so this screen must be launched
        // with title, desc, Latitude, Longitude and url.
        Bundle extras = getIntent().getExtras();
        title = extras.getString("title");
        String desc = extras.getString("desc");
        id =  extras.getString("id");
        Latitude = extras.getString("Latitude");
        Longitude = extras.getString("Longitude");

        // Double.parseDouble throws NullPointerException for a missing extra and
        // NumberFormatException for text like "abc". Both extras must hold decimal numbers such as
        // "24.7".
        shared.lat = Double.parseDouble (Latitude);
        shared.longi =  Double.parseDouble (Longitude);


        // The location's own title replaces a fixed caption in the action bar.
        getSupportActionBar().setTitle(title);
        map = findViewById(R.id.map);
        map.setOnClickListener(new View.OnClickListener() {
            @Override

            public void onClick(View v) {

                Intent intent = new Intent(android.content.Intent.ACTION_VIEW,
                        Uri.parse("http://maps.google.com/maps?daddr="+Latitude+","+Longitude));
                startActivity(intent);
            }
        });


        tvTitle = findViewById(R.id.tvtitle);
        tvDesc = findViewById(R.id.tvdesc);
        imgView = findViewById(R.id.imgdesc);



        tvTitle.setText(title);
        tvDesc.setText(desc);

        // Runs after imgView is found, since the image is displayed into it.
        loadImageFromURL(extras.getString("url"));


    }

    private void loadImageFromURL(String url) {
        // The defult drawable is the placeholder during loading, and downloaded images are cached
        // on disk.
        options = new DisplayImageOptions.Builder()
                .showStubImage(R.drawable.defult).cacheOnDisc().build();
        imageLoader = ImageLoader.getInstance();
        // Sets up the process-wide ImageLoader singleton with its default configuration.
        imageLoader.init(ImageLoaderConfiguration.createDefault(this));
        // displayImage works in the background. Because all listener callbacks are empty, load
        // results change nothing beyond the view itself.
        imageLoader.displayImage(url, imgView, options,
                new ImageLoadingListener() {

                    @Override
                    public void onLoadingStarted(String imageUri, View view) {
                    }

                    @Override
                    public void onLoadingFailed(String imageUri, View view,
                                                FailReason failReason) {
                    }

                    @Override
                    public void onLoadingComplete(String imageUri, View view,
                                                  Bitmap loadedImage) {
                    }

                    @Override
                    public void onLoadingCancelled(String imageUri, View view) {
                    }
                });

    }

    @Override
    public boolean onCreateOptionsMenu(Menu menu) {

        getMenuInflater().inflate(R.menu.menu_main,menu);
        return true;
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item){
        // Matched items return true to consume the event; anything else goes to the superclass.
        switch(item.getItemId()){
            case R.id.menunoti:
                startActivity(new Intent(this,allNotification.class));
                return true;
            case R.id.homeactivity:
                HomeAction();
                return true;
            case R.id.about:
                AboutAction();
                return true;
            case R.id.action_logout:
                LogoutAction();
                return true;
            case R.id.editprofile:
                startActivity(new Intent(this,EditProfile.class));
                return true;
            case android.R.id.home:
                finish();
                return true;
            default:
                return super.onOptionsItemSelected(item);
        }
    }

    private void LogoutAction() {

        // Logging out resets Register's static uid and login flag, so later isLoggedin checks
        // fail.
        Register.setUid(0);
        Register.setLoggedin(false);
        // Wipes every key in "userdetails" and commits synchronously.
        edit.clear();
        edit.commit();
        Intent intent = new Intent(this, LoginArea.class);
        // NO_HISTORY drops the login screen from the back stack once the user leaves it, and
        // finish closes this screen.
        intent.setFlags(Intent.FLAG_ACTIVITY_NO_HISTORY);
        startActivity(intent);
        finish();
    }
    private void AboutAction() {

        startActivity(new Intent(this,AboutUs.class));
    }
    private void HomeAction() {
        startActivity(new Intent(this,MainActivity.class));
    }

}
