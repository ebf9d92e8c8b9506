/*
 * Collects a complaint text plus an area and a category picked from two spinners, and posts them
 * as a UTF-8 form to postURL on a background InsertTask, along with the signed-in user's name,
 * email and mobile read from Register in onCreate. InsertTask covers the screen with a progress
 * layout before the request and reads the whole reply into one string. Afterwards it removes that
 * layout again. A reply holding the result-1 tag sends the user on to MainActivity, and anything
 * else shows a retry toast. Three image buttons switch between this screen and the contact and
 * suggestion screens, each finishing the current one. The options menu gives the same navigation
 * and logout as those screens.
 */
package norrivan.com.bluerayws.com.norrivan.activities;

import android.content.Intent;
import android.content.SharedPreferences;
import android.graphics.Typeface;
import android.os.AsyncTask;
import android.os.Bundle;
import android.util.Log;
import android.view.Menu;
import android.view.MenuInflater;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewGroup.LayoutParams;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageButton;
import android.widget.Spinner;
import android.widget.Toast;

import androidx.appcompat.app.AppCompatActivity;

import java.io.BufferedReader;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.util.ArrayList;
import java.util.List;

import norrivan.com.bluerayws.com.norrivan.R;
import norrivan.com.bluerayws.com.norrivan.allNotification;
import norrivan.com.bluerayws.com.norrivan.classes.Register;

import org.apache.http.HttpEntity;
import org.apache.http.HttpResponse;
import org.apache.http.NameValuePair;
import org.apache.http.client.HttpClient;
import org.apache.http.client.entity.UrlEncodedFormEntity;
import org.apache.http.client.methods.HttpPost;
import org.apache.http.impl.client.DefaultHttpClient;
import org.apache.http.message.BasicNameValuePair;

public class Complaints extends AppCompatActivity {
    /**
     * Endpoint that doInBackground posts the complaint form to.
     */
    private static final String postURL="https://portal.example/ar/complaint-form";
    private Spinner complaints_list;
    /**
     * Copied from Register once in onCreate; InsertTask reads these outer fields when it builds
     * the form, so the values sent are those from when the screen was created, not from when send
     * is pressed.
     */
    String name,email,mobile;
    private Spinner area;
    private EditText txtcomplaint;
    ImageButton b1,b2,b3;
    SharedPreferences userDetails;
    /**
     * Editor on the "userdetails" preferences; only LogoutAction uses it, to clear them.
     */
    SharedPreferences.Editor edit;

    @Override
    public void onCreate (Bundle savedInstanceState){
        super.onCreate(savedInstanceState);
        setContentView(R.layout.complaints);
        getSupportActionBar().setDisplayHomeAsUpEnabled(true);
        getSupportActionBar().setDisplayShowHomeEnabled(true);
        getSupportActionBar().setIcon(R.drawable.top_icon);
        getSupportActionBar().setTitle("شكاوى");
        // The asset font is applied to the send button only.
        Typeface font= Typeface.createFromAsset(getAssets(),"fonts/Jazeera-b.ttf");
        Button b=findViewById(R.id.send);
        b.setTypeface(font);
        b1 = findViewById(R.id.b1);
        b2 = findViewById(R.id.b2);
        b3 = findViewById(R.id.b3);
        userDetails = getSharedPreferences("userdetails", MODE_PRIVATE);
        edit = userDetails.edit();
        b1.setOnClickListener(new View.OnClickListener() {
            public void onClick(View v) {
                Intent in=new Intent(v.getContext(),ContactUs.class);
                startActivity(in);
                finish();
            }
        });
        b2.setOnClickListener(new View.OnClickListener() {
            public void onClick(View v) {
                // Reopens this same screen as a new instance and finishes the current one, so any
                // typed text is discarded.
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


        txtcomplaint=findViewById(R.id.txtcomplaint);
        area=findViewById(R.id.area);
        complaints_list=findViewById(R.id.complaints_list);
        name= Register.getfullname();
        email=Register.getEmail();
        mobile=Register.getmobile();
        b.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v)
            {
                // Both spinners must hold at least one entry: with none, getSelectedItem gives
                // null and toString throws before any check runs.
                String txt=txtcomplaint.getText().toString();
                String marea=area.getSelectedItem().toString();
                String complist= complaints_list.getSelectedItem().toString();
                // Only the complaint text is checked, and only for being exactly empty: a text of
                // "  " passes and is sent. The spinner choices are sent as they are.
                if( txt.equals("")){
                    Toast.makeText(getBaseContext(),"كل الحقول مطلوبة",Toast.LENGTH_LONG).show();
                    Toast.makeText(getBaseContext(),marea,Toast.LENGTH_LONG).show();}
                else{
                    // A task can run only once, so each click builds a new one; clicking again
                    // while a send is running starts a second request and a second overlay.
                    InsertTask t=new InsertTask(txt, marea, complist);
                    t.execute();
                }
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
     * Resets Register's uid and logged-in flag and clears the saved preferences. commit writes
     * them synchronously before LoginArea starts, and NO_HISTORY keeps LoginArea off the back
     * stack once the user leaves it.
     */
    private void LogoutAction() {
        Register.setUid(0);
        Register.setLoggedin(false);
        edit.clear();
        edit.commit();
        Intent mainIntent = new Intent(Complaints.this, LoginArea.class);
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
    /**
     * Inner class so it can reach the outer name, email and mobile fields and call the Activity's
     * UI methods; its own three string fields shadow the outer views of the same names and hold
     * the values captured at click time.
     */
    public class InsertTask extends AsyncTask<Void, Void, Void>
    {
        /**
         * Null until a reply body has been read; it stays null when any step of the request
         * throws.
         */
        private String response;
        private View view;
        private String txtcomplaint;
        private String area;
        private String complaints_list;
        public InsertTask(String txtcomplaint,String area,String complaints_list)
        {
            this.txtcomplaint=txtcomplaint;
            this.area=area;
            this.complaints_list=complaints_list;

        }
        @Override
        protected void onPreExecute()
        {
            // Inflated with no parent and added on top of the existing layout; onPostExecute
            // removes it through its parent, so the two steps have to stay paired.
            view = Complaints.this.getLayoutInflater().inflate(R.layout.progresslayout, null);
            LayoutParams layoutParams = new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT);
            Complaints.this.addContentView(view, layoutParams);
        }
        @Override
        protected Void doInBackground(Void... params)
        {
            HttpClient client = new DefaultHttpClient();
            // Six form fields; the keys are the names the server receives, so renaming one changes
            // the request.
            List<NameValuePair> data=new ArrayList<NameValuePair>();
            data.add(new BasicNameValuePair("txtcomplaint", txtcomplaint));
            data.add(new BasicNameValuePair("area", area));
            data.add(new BasicNameValuePair("complaints_list", complaints_list));
            data.add(new BasicNameValuePair("mobile", mobile));
            data.add(new BasicNameValuePair("email", email));
            data.add(new BasicNameValuePair("name", name));
            HttpPost post = new HttpPost(postURL);
            try
            {
                // The UTF-8 charset makes non-ASCII text such as Arabic go out percent-encoded as
                // UTF-8 bytes.
                post.setEntity(new UrlEncodedFormEntity(data, "UTF-8"));
                HttpResponse resp = client.execute(post);
                HttpEntity ent = resp.getEntity();
                InputStream in = ent.getContent();
                BufferedReader reader = new BufferedReader(new InputStreamReader(in));
                StringBuilder builder = new StringBuilder();
                String line = "";
                // Lines are joined without separators, so "a\nb" becomes "ab"; the later check
                // only looks for a substring, so this does not change the outcome.
                while((line = reader.readLine())!=null)
                {
                    builder.append(line);
                }
                response=builder.toString();
                Log.e("response=", ""+response);
            }
            catch (Exception e)
            {
                // Any failure in encoding, sending or reading ends up here and is only printed;
                // response keeps its null, which leads to the retry toast.
                e.printStackTrace();
            }
            finally
            {
                // Runs on success and failure alike, releasing the client's connections.
                client.getConnectionManager().shutdown();
            }
            return null;
        }
        @Override
        protected void onPostExecute(Void result)
        {
            ((ViewGroup) view.getParent()).removeView(view);

            // response stays null when the request failed
            if(response != null && response.contains("<result>1</result>"))
            {
                Intent in=new Intent(Complaints.this,MainActivity.class);
                // The whole reply text goes to MainActivity under the "tooost" key.
                in.putExtra("tooost", response);
                // CLEAR_TOP removes any activities above an existing MainActivity in the task, so
                // back does not return to this form.
                in.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP | Intent.FLAG_ACTIVITY_NEW_TASK);
                Toast.makeText(getBaseContext(),"تم ارسال شكواكم بنجاح وسيتم الرد عليكم قريبا", Toast.LENGTH_SHORT).show();
                startActivity(in);
                finish();
            }
            else
            {
                Toast.makeText(getBaseContext(),"يرجى التاكد من المعلومات المدخلة والمحاولة مرة اخرى", Toast.LENGTH_SHORT).show();
            }
        }
    }
}
