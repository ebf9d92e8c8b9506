/*
 * Shows the contact details for a service centre picked from a spinner. The info text is hidden at
 * first; when an entry is selected, the listener picks a string resource by testing the entry's
 * text for fixed substrings and shows it. The same three image buttons as on the complaint and
 * suggestion screens switch between those screens, finishing this one. The options menu gives the
 * same navigation and logout as those screens.
 */
package norrivan.com.bluerayws.com.norrivan.activities;

import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.view.Menu;
import android.view.MenuInflater;
import android.view.MenuItem;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ImageButton;
import android.widget.Spinner;
import android.widget.TextView;

import androidx.appcompat.app.AppCompatActivity;

import norrivan.com.bluerayws.com.norrivan.R;
import norrivan.com.bluerayws.com.norrivan.allNotification;
import norrivan.com.bluerayws.com.norrivan.classes.Register;

public class ContactUs extends AppCompatActivity
{
    private static final String postURL="http://portal.example/ar/contact-us-form";
    private Spinner area;
    private TextView info;
    SharedPreferences userDetails;
    SharedPreferences.Editor edit;
    ImageButton b1,b2,b3;
    @Override
    public void onCreate (Bundle savedInstanceState){
        super.onCreate(savedInstanceState);
        setContentView(R.layout.contact_us);
        getSupportActionBar().setDisplayHomeAsUpEnabled(true);
        getSupportActionBar().setDisplayShowHomeEnabled(true);
        getSupportActionBar().setIcon(R.drawable.top_icon);
        getSupportActionBar().setTitle("اتصل بنا");
        info = findViewById(R.id.info);
        userDetails = getSharedPreferences("userdetails", MODE_PRIVATE);
        // Editor on the "userdetails" preferences; only LogoutAction uses it, to clear them.
        edit = userDetails.edit();

        b1 = findViewById(R.id.b1);
        b2 = findViewById(R.id.b2);
        b3 = findViewById(R.id.b3);
        b1.setOnClickListener(new View.OnClickListener() {
            public void onClick(View v) {
                // Reopens this same screen as a new instance and finishes the current one.
                Intent in=new Intent(v.getContext(),ContactUs.class);
                startActivity(in);
                finish();
            }
        });
        b2.setOnClickListener(new View.OnClickListener() {
            public void onClick(View v) {
                Intent in=new Intent(v.getContext(),Complaints.class);
                startActivity(in);
                finish();
            }
        });
        b3.setOnClickListener(new View.OnClickListener() {
            public void onClick(View v) {
                Intent in=new Intent(v.getContext(),Suggestions.class);
                startActivity(in);
                finish();
            }
        });
        area=findViewById(R.id.area);
        // Hidden until the selection listener has text to show.
        info.setVisibility(View.GONE);
        // A Spinner reports its initial selection through onItemSelected after layout, so the
        // first entry is tested as soon as the screen opens.
        area.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
            @Override
            public void onItemSelected(AdapterView<?> parentView, View selectedItemView, int position, long id) {
                // Reads the spinner's current item rather than the position argument; both name
                // the same entry here.
                String centre= area.getSelectedItem().toString();
                // Tests run in order and the first match wins, so an entry containing two of the
                // substrings gets the earlier one's resource.
                if(centre.contains("القنفذة"))
                {
                    info.setText(R.string.contact_qunfotheh);
                    info.setVisibility(View.VISIBLE);

                }
                else if(centre.contains("المخواه"))
                {
                    info.setText(R.string.contact_mkhwah);
                    info.setVisibility(View.VISIBLE);
                }
                else if(centre.contains("القوز"))
                {
                    info.setText(R.string.contact_quz);
                    info.setVisibility(View.VISIBLE);
                }
                else if(centre.contains("اضم"))
                {
                    info.setText(R.string.contact_adom);
                    info.setVisibility(View.VISIBLE);
                }else if(centre.contains("اختر المركز"))
                {
                    // placeholder entry: leave the info as it is
                }
                else
                {
                    // Any entry that matches none of the tests shows the same resource as the last
                    // named centre.
                    info.setText(R.string.contact_adom);
                    info.setVisibility(View.VISIBLE);
                }
            }

            @Override
            public void onNothingSelected(AdapterView<?> parent) {
            }
        });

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
        Intent mainIntent = new Intent(ContactUs.this, LoginArea.class);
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
