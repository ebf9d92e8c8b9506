/*
 * Shows a cooling-service offer from intent extras, styled with a bundled font, with its image
 * loaded in the background. When the send button is pressed, it checks Register's static login
 * flag. It then forwards the offer's title and the areaname it received to the BookCoolite booking
 * screen, or sends the user to login. The options menu provides navigation, and logout clears the
 * "userdetails" preferences and Register state. onCreate sets the fields the listener and
 * LogoutAction depend on.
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

public class DetailActivityCoolite extends AppCompatActivity{

    private ImageLoader imageLoader;
    private TextView tvDate,tvTitle,tvDesc;
    private ImageView imgView;
    private DisplayImageOptions options;
    SharedPreferences userDetails;
    SharedPreferences.Editor edit;
    Typeface font;
    /**
     * Kept as fields, filled in onCreate, so the send button's listener can forward them later.
     */
    String title , areaname ;


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        setContentView(R.layout.details_coolite);
        getSupportActionBar().setDisplayShowHomeEnabled(true);
        getSupportActionBar().setIcon(R.drawable.top_icon);
        getSupportActionBar().setTitle("تفاصيل العرض");
        userDetails = getSharedPreferences("userdetails", MODE_PRIVATE);
        edit = userDetails.edit();
        // getExtras is null when the intent carries no extras, so callers must supply pubDate,
        // title, desc, areaname and url.
        Bundle extras = getIntent().getExtras();
        final String date = extras.getString("pubDate");
        title= extras.getString("title");
        String desc = extras.getString("desc");
         // areaname is passed through unchanged: an incoming areaname "North" reaches BookCoolite
         // as "North".
         areaname = extras.getString("areaname");

        // One typeface loaded from assets styles the button and all three text views.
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
                // Checked on each click, so a login completed in another screen takes effect on
                // return without recreating this one.
                if (Register.isLoggedin()) {

                    // Logged in: BookCoolite receives exactly the title and areaname this screen
                    // was opened with.
                    Intent intent = new Intent(v.getContext(), BookCoolite.class);
                     intent.putExtra("title", title);
                    intent.putExtra("areaname",areaname);
                     startActivity(intent);

                } else {

                    // Logged out: a short login prompt toast is shown, then the login screen opens
                    // while this screen stays beneath it.
                    Toast.makeText(getBaseContext(), "الرجاء تسجيل الدخول", Toast.LENGTH_SHORT).show();
                    Intent intent = new Intent(v.getContext(), LoginArea.class);

                    startActivity(intent);
                }


            }
        });




        tvDate.setText(date);

        tvTitle.setText(title);
        tvDesc.setText(desc);

        // Called only after imgView is found, since the image is displayed into it.
        loadImageFromURL(extras.getString("url"));

    }


    private void loadImageFromURL(String url) {
        // The defult stub image shows while loading, and results are cached on disk for later
        // displays.
        options = new DisplayImageOptions.Builder()
                .showStubImage(R.drawable.defult).cacheOnDisc().build();
        imageLoader = ImageLoader.getInstance();
        // Initialises the shared ImageLoader singleton with default configuration before use.
        imageLoader.init(ImageLoaderConfiguration.createDefault(this));
        // Loading is asynchronous. The listener's four callbacks are empty, so nothing reacts to
        // failure or completion beyond what the options do.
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
        // Handled ids return true to consume the click; others are delegated to the superclass.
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
            // The action-bar home item finishes this screen, returning to its caller.
            case android.R.id.home:
                finish();
                return true;
            default:
                return super.onOptionsItemSelected(item);
        }
    }

    private void LogoutAction() {

        // Clearing Register's static uid and login flag first means other screens immediately
        // treat the user as logged out.
        Register.setUid(0);
        Register.setLoggedin(false);
        // Removes every entry in "userdetails" and commits synchronously before navigating away.
        edit.clear();
        edit.commit();
        Intent intent = new Intent(this, LoginArea.class);
        // The login screen is launched without history, so it leaves the back stack once left.
        // finish closes this detail screen.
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
