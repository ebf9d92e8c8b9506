/*
 * Lets a user send a text suggestion tagged with an area chosen in a spinner, posted together with
 * the name, e-mail and mobile held in Register. The send button checks that the text is not empty
 * and starts InsertTask. The task overlays a progress view and posts a URL-encoded form off the
 * main thread. Back on the main thread, it removes the overlay and uses the response body to
 * decide whether to return home. Three bottom buttons swap between the contact, complaint and
 * suggestion screens, and the menu repeats the home screen's actions, including the same logout.
 */
package norrivan.com.bluerayws.com.norrivan.activities;

import android.content.Intent;
import android.content.SharedPreferences;
import android.os.AsyncTask;
import android.os.Bundle;
import android.util.Log;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.Spinner;
import android.widget.Toast;

import androidx.appcompat.app.AppCompatActivity;

import java.io.BufferedReader;
import java.io.InputStreamReader;
import java.util.ArrayList;
import java.util.List;

import norrivan.com.bluerayws.com.norrivan.R;
import norrivan.com.bluerayws.com.norrivan.allNotification;
import norrivan.com.bluerayws.com.norrivan.classes.Register;

import org.apache.http.HttpResponse;
import org.apache.http.NameValuePair;
import org.apache.http.client.HttpClient;
import org.apache.http.client.methods.HttpPost;
import org.apache.http.client.entity.UrlEncodedFormEntity;
import org.apache.http.impl.client.DefaultHttpClient;
import org.apache.http.message.BasicNameValuePair;

/**
 * Screen for sending a suggestion, beside the contact and complaint screens that its three bottom
 * buttons switch between.
 */
public class Suggestions extends AppCompatActivity {
    /**
     * Form endpoint for the suggestion. Its reply is read as plain text and searched for a marker,
     * not parsed as XML.
     */
    private static final String postURL = "https://portal.example/ar/suggestion-form";
    private Spinner area;
    private EditText txtsuggestion;
    /**
     * Copied from Register once in onCreate, so a profile change made elsewhere while this screen
     * is open is not reflected in what is sent.
     */
    String name, email, mobile;
    SharedPreferences userDetails;
    SharedPreferences.Editor edit;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.suggestions);
        getSupportActionBar().setDisplayHomeAsUpEnabled(true);
        getSupportActionBar().setDisplayShowHomeEnabled(true);
        getSupportActionBar().setIcon(R.drawable.top_icon);
        getSupportActionBar().setTitle("اقتراحات");
        userDetails = getSharedPreferences("userdetails", MODE_PRIVATE);
        edit = userDetails.edit();
        // Screens and buttons are matched by index, so both arrays must keep the same length and
        // order: b1 opens ContactUs, b2 Complaints, b3 Suggestions.
        final Class<?>[] screens = {ContactUs.class, Complaints.class, Suggestions.class};
        int[] buttons = {R.id.b1, R.id.b2, R.id.b3};
        for (int i = 0; i < buttons.length; i++) {
            // Copied into a final local so each anonymous listener captures its own class, not the
            // loop index.
            final Class<?> screen = screens[i];
            findViewById(buttons[i]).setOnClickListener(new View.OnClickListener() {
                public void onClick(View v) {
                    startActivity(new Intent(v.getContext(), screen));
                    // Finishing keeps these three screens from piling up on the back stack.
                    // Tapping b3 replaces this screen with a fresh copy of itself, which empties
                    // the text.
                    finish();
                }
            });
        }
        txtsuggestion = findViewById(R.id.txtsuggestion);
        area = findViewById(R.id.area);
        name = Register.getfullname();
        email = Register.getEmail();
        mobile = Register.getmobile();
        findViewById(R.id.send).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                String txt = txtsuggestion.getText().toString();
                // Only the suggestion text is checked for emptiness; the area and the user details
                // are sent as they are, even if empty.
                if (txt.equals("")) {
                    Toast.makeText(getBaseContext(), "كل الحقول مطلوبة", Toast.LENGTH_LONG).show();
                } else {
                    // A new task is built for each tap because an AsyncTask instance can be
                    // executed only once.
                    new InsertTask(txt, area.getSelectedItem().toString()).execute();
                }
            }
        });
    }

    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        getMenuInflater().inflate(R.menu.menu_main, menu);
        return true;
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        switch (item.getItemId()) {
            // The up arrow enabled in onCreate simply closes this screen.
            case android.R.id.home:
                finish();
                return true;
            case R.id.about:
                startActivity(new Intent(this, AboutUs.class));
                return true;
            // Same logout as MainActivity: reset Register's uid and flag, wipe the saved
            // preferences, open LoginArea without history and finish.
            case R.id.action_logout:
                Register.setUid(0);
                Register.setLoggedin(false);
                edit.clear();
                edit.commit();
                Intent login = new Intent(this, LoginArea.class);
                login.setFlags(Intent.FLAG_ACTIVITY_NO_HISTORY);
                startActivity(login);
                finish();
                return true;
            case R.id.editprofile:
                startActivity(new Intent(this, EditProfile.class));
                return true;
            case R.id.homeactivity:
                startActivity(new Intent(this, MainActivity.class));
                return true;
            case R.id.menunoti:
                startActivity(new Intent(this, allNotification.class));
                return true;
            default:
                return super.onOptionsItemSelected(item);
        }
    }

    /**
     * Posts the suggestion with the area and the user's details; a body containing
     * <result>1</result> counts as success.
     */
    public class InsertTask extends AsyncTask<Void, Void, Void> {
        /**
         * Raw response body. It stays null when the request or the read throws, and onPostExecute
         * treats null as failure.
         */
        private String response;
        /**
         * Progress overlay added in onPreExecute and removed in onPostExecute. AsyncTask runs both
         * on the main thread, so the field is never touched concurrently.
         */
        private View view;
        private final String suggestion, area;

        public InsertTask(String suggestion, String area) {
            this.suggestion = suggestion;
            this.area = area;
        }

        @Override
        protected void onPreExecute() {
            // Inflating with a null parent leaves the view without layout params, so
            // addContentView supplies full-screen ones and lays it over the existing content.
            view = getLayoutInflater().inflate(R.layout.progresslayout, null);
            addContentView(view, new ViewGroup.LayoutParams(
                    ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));
        }

        @Override
        protected Void doInBackground(Void... params) {
            // Five form fields: the text and area captured at this tap, plus the name, e-mail and
            // mobile copied in onCreate.
            List<NameValuePair> data = new ArrayList<NameValuePair>();
            data.add(new BasicNameValuePair("txtsuggestion", suggestion));
            data.add(new BasicNameValuePair("area", area));
            data.add(new BasicNameValuePair("mobile", mobile));
            data.add(new BasicNameValuePair("email", email));
            data.add(new BasicNameValuePair("name", name));
            HttpPost post = new HttpPost(postURL);
            HttpClient client = new DefaultHttpClient();
            try {
                // UTF-8 is named because this entity otherwise encodes with ISO-8859-1, which
                // cannot represent non-Latin text such as Arabic.
                post.setEntity(new UrlEncodedFormEntity(data, "UTF-8"));
                HttpResponse resp = client.execute(post);
                // readLine drops line breaks, so the body becomes one joined string; the later
                // substring check does not depend on them.
                BufferedReader reader = new BufferedReader(
                        new InputStreamReader(resp.getEntity().getContent()));
                StringBuilder builder = new StringBuilder();
                String line;
                while ((line = reader.readLine()) != null) {
                    builder.append(line);
                }
                response = builder.toString();
                Log.e("response=", "" + response);
            } catch (Exception e) {
                // Any failure, whether network or encoding, is only printed. The response stays
                // null, and the user then sees the retry message.
                e.printStackTrace();
            } finally {
                // Shutting down the connection manager releases the client's connections whether
                // the post succeeded or threw.
                client.getConnectionManager().shutdown();
            }
            return null;
        }

        @Override
        protected void onPostExecute(Void result) {
            ((ViewGroup) view.getParent()).removeView(view);
            // Success is a substring test for <result>1</result>. Any other body, an error page or
            // a null response shows the check-and-retry toast and keeps this screen open with the
            // text intact.
            if (response != null && response.contains("<result>1</result>")) {
                Intent in = new Intent(Suggestions.this, MainActivity.class);
                in.putExtra("tooost", response);
                // With CLEAR_TOP and no SINGLE_TOP, an existing MainActivity and everything above
                // it are finished and a new one is created, so home ends up on top.
                in.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP | Intent.FLAG_ACTIVITY_NEW_TASK);
                Toast.makeText(getBaseContext(), "شكرا لكم، تم ارسال اقتراحكم بنجاح", Toast.LENGTH_SHORT).show();
                startActivity(in);
                finish();
            } else {
                Toast.makeText(getBaseContext(), "يرجى التاكد من المعلومات المدخلة والمحاولة مرة اخرى", Toast.LENGTH_SHORT).show();
            }
        }
    }
}
