/*
 * Home screen that restores a saved login and sends each button or menu item to another screen.
 * onCreate copies the user fields stored in the "userdetails" preferences into Register's static
 * session when a uid is present. It then makes this activity the click listener of ten buttons.
 * onClick maps each button id to the activity it starts, and the options menu offers home, profile
 * editing, about, logout and notifications.
 */
package norrivan.com.bluerayws.com.norrivan.activities;

import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;

import androidx.appcompat.app.AppCompatActivity;

import norrivan.com.bluerayws.com.norrivan.R;
import norrivan.com.bluerayws.com.norrivan.allNotification;
import norrivan.com.bluerayws.com.norrivan.classes.Register;

/**
 * The home screen: one button a section. A login saved in "userdetails" is put back into
 * Register, so the user stays logged in until LogoutAction clears it.
 */
public class MainActivity extends AppCompatActivity implements View.OnClickListener {
    SharedPreferences userDetails;
    /**
     * Editor kept from onCreate so LogoutAction can clear and commit the whole preference file.
     */
    SharedPreferences.Editor edit;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_main);
        getSupportActionBar().setDisplayShowHomeEnabled(true);
        getSupportActionBar().setIcon(R.drawable.top_icon);
        userDetails = getSharedPreferences("userdetails", MODE_PRIVATE);
        edit = userDetails.edit();
        String uid = userDetails.getString("uid", null);
        // A stored uid marks a saved login. The other fields default to empty strings, so Register
        // is never handed null from them.
        if (uid != null) {
            // The uid is stored as a string and parsed back here; a value that is not a decimal
            // integer throws NumberFormatException and stops onCreate.
            Register.setUid(Integer.parseInt(uid));
            Register.setfullname(userDetails.getString("fullname", ""));
            Register.setusername(userDetails.getString("username", ""));
            Register.setEmail(userDetails.getString("email", ""));
            Register.setmobile(userDetails.getString("mobile", ""));
            Register.setarea(userDetails.getString("area", ""));
            Register.setLoggedin(true);
        }
        // Each id listed here needs a matching case in onClick, or its button gets this listener
        // but does nothing when tapped.
        int[] buttons = {R.id.btncars, R.id.btnmaintenance, R.id.btncoolite, R.id.btnbook,
                R.id.btnnewcar, R.id.btnlocations, R.id.btnawards, R.id.btncontact, R.id.btnlogin,
                R.id.btnmap};
        for (int id : buttons) {
            findViewById(id).setOnClickListener(this);
        }
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.btncars:
                startActivity(new Intent(this, CarsOffers.class));
                break;
            case R.id.btnmaintenance:
                startActivity(new Intent(this, MantinunceOffers.class));
                break;
            case R.id.btncoolite:
                startActivity(new Intent(this, Coolite.class));
                break;
            case R.id.btnbook:
                // Booking from the home screen passes fixed "title" and "areaname" extras, "no
                // select" and "0", rather than values the user chose.
                Intent book = new Intent(this, BookMaintenance.class);
                book.putExtra("title", "no select");
                book.putExtra("areaname", "0");
                startActivity(book);
                break;
            case R.id.btnnewcar:
                startActivity(new Intent(this, NewCarsForm.class));
                break;
            case R.id.btnlocations:
                startActivity(new Intent(this, Locations.class));
                break;
            case R.id.btnawards:
                startActivity(new Intent(this, AwardsImages.class));
                break;
            case R.id.btncontact:
                startActivity(new Intent(this, ContactUs.class));
                break;
            case R.id.btnlogin:
                startActivity(new Intent(this, LoginArea.class));
                break;
            case R.id.btnmap:
                startActivity(new Intent(this, MapsActivity.class));
                break;
        }
    }

    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        getMenuInflater().inflate(R.menu.menu_main, menu);
        return true;
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        switch (item.getItemId()) {
            case R.id.homeactivity:
                HomeAction();
                return true;
            case R.id.editprofile:
                startActivity(new Intent(this, EditProfile.class));
                return true;
            case R.id.about:
                AboutAction();
                return true;
            case R.id.action_logout:
                LogoutAction();
                return true;
            case R.id.menunoti:
                startActivity(new Intent(this, allNotification.class));
                return true;
            default:
                // Any other item id goes to the default handling.
                return super.onOptionsItemSelected(item);
        }
    }

    /**
     * Logs out by resetting Register's uid and flag, then wiping "userdetails" and opening
     * LoginArea before finishing this screen. The other Register strings keep their values.
     */
    private void LogoutAction() {
        Register.setUid(0);
        Register.setLoggedin(false);
        // Clearing before commit removes every saved key, so the next MainActivity.onCreate finds
        // no uid and stays logged out.
        edit.clear();
        edit.commit();
        Intent i = new Intent(this, LoginArea.class);
        // NO_HISTORY keeps LoginArea off the back stack once the user leaves it.
        i.setFlags(Intent.FLAG_ACTIVITY_NO_HISTORY);
        startActivity(i);
        finish();
    }

    private void AboutAction() {
        startActivity(new Intent(this, AboutUs.class));
    }

    private void HomeAction() {
        // No flags are set, so this stacks a new MainActivity on top of this one instead of
        // returning to an existing one.
        startActivity(new Intent(this, MainActivity.class));
    }
}
