/*
 * Shows one car offer from intent extras (date, title, description, image URL), styles its texts
 * with a bundled font and loads the image in the background. The send button checks the static
 * login flag in Register when clicked. Logged-in users go to the maintenance booking screen;
 * everyone else goes to login. The options menu provides shared navigation, and logout clears the
 * "userdetails" preferences before opening login. onCreate must run first, because it sets up the
 * editor and views that the other methods use.
 */
package norrivan.com.bluerayws.com.norrivan.activities;

import android.content.Intent;
import android.content.SharedPreferences;
import android.graphics.Bitmap;
import android.graphics.Typeface;
import android.os.Bundle;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import androidx.appcompat.app.AppCompatActivity;

import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.nostra13.universalimageloader.core.ImageLoaderConfiguration;
import com.nostra13.universalimageloader.core.assist.FailReason;
import com.nostra13.universalimageloader.core.assist.ImageLoadingListener;

import norrivan.com.bluerayws.com.norrivan.R;
import norrivan.com.bluerayws.com.norrivan.allNotification;
import norrivan.com.bluerayws.com.norrivan.classes.Register;

public class DetailActivityCars extends AppCompatActivity {

    private ImageLoader imageLoader;
    private TextView tvDate, tvTitle, tvDesc;
    private ImageView imgView;
    private DisplayImageOptions options;
    /**
     * The "userdetails" preferences; edit is the editor LogoutAction uses to wipe them. Both are
     * assigned in onCreate.
     */
    SharedPreferences userDetails;
    SharedPreferences.Editor edit;
    Typeface font;


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        setContentView(R.layout.details_cars);
        getSupportActionBar().setDisplayShowHomeEnabled(true);
        getSupportActionBar().setIcon(R.drawable.top_icon);
        getSupportActionBar().setTitle("تفاصيل العرض");
        userDetails = getSharedPreferences("userdetails", MODE_PRIVATE);
        edit = userDetails.edit();
        // getExtras returns null when the launching intent has no extras, so this screen must be
        // started with them.
        Bundle extras = getIntent().getExtras();
        final String date = extras.getString("pubDate");
        // final so the anonymous click listener below can still read title after onCreate returns.
        final String  title= extras.getString("title");
        String desc = extras.getString("desc");

        // The typeface is loaded from assets on every creation and applied to the button and all
        // three text views.
        font = Typeface.createFromAsset(getAssets(), "fonts/Jazeera-b.ttf");


        Button sendbtn = findViewById(R.id.send);


        tvDate = findViewById(R.id.tvdate);
        tvTitle = findViewById(R.id.tvtitle);
        tvDesc = findViewById(R.id.tvdesc);
        imgView = findViewById(R.id.imgdesc);

        sendbtn.setTypeface(font);
        tvDate.setTypeface(font);
        tvTitle.setTypeface(font);
        tvDesc.setTypeface(font);



        sendbtn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The flag is read at click time, not at creation, so a login done elsewhere
                // counts as soon as the user returns here.
                if (Register.isLoggedin()) {

                    Intent intent = new Intent(v.getContext(), BookMaintenance.class);
                    intent.putExtra("title", title);
                    // This screen always sends the constant "0" as areaname; for example, title
                    // "X" reaches BookMaintenance as title "X", areaname "0".
                    intent.putExtra("areaname", "0");
                    startActivity(intent);

                } else {

                    // Logged out: a short toast asks the user to log in, and the login screen
                    // opens on top of this one, which stays on the back stack.
                    Toast.makeText(getBaseContext(), "الرجاء تسجيل الدخول", Toast.LENGTH_SHORT).show();
                    Intent intent = new Intent(v.getContext(), LoginArea.class);

                    startActivity(intent);
                }
            }
        });




        tvDate.setText(date);

        tvTitle.setText(title);
        tvDesc.setText(desc);

        // Must follow the findViewById calls, because loadImageFromURL displays into imgView.
        loadImageFromURL(extras.getString("url"));

    }


    private void loadImageFromURL(String url) {
        // The defult drawable shows until the download finishes, and downloaded images are cached
        // on disk.
        options = new DisplayImageOptions.Builder()
                .showStubImage(R.drawable.defult).cacheOnDisc().build();
        imageLoader = ImageLoader.getInstance();
        // Configures the process-wide ImageLoader singleton with default settings before the first
        // display.
        imageLoader.init(ImageLoaderConfiguration.createDefault(this));
        // displayImage returns at once and fills imgView later. All four listener callbacks are
        // empty, so no extra work happens on start, failure, completion or cancel.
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
        // Each handled item returns true to consume the selection; unknown ids go to the
        // superclass.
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
            // The action-bar home item closes this screen and returns to whichever screen opened
            // it.
            case android.R.id.home:
                finish();
                return true;
            default:
                return super.onOptionsItemSelected(item);
        }
    }

    private void LogoutAction() {

        // Resetting Register's static state makes every later isLoggedin check see a logged-out
        // user.
        Register.setUid(0);
        Register.setLoggedin(false);
        // clear removes every key in "userdetails", not only login data; commit writes
        // synchronously before login starts.
        edit.clear();
        edit.commit();
        Intent intent = new Intent(this, LoginArea.class);
        // FLAG_ACTIVITY_NO_HISTORY keeps the login screen off the back stack once left, and finish
        // removes this detail screen too.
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
