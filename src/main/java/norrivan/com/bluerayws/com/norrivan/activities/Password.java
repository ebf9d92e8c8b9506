/*
 * Lets the user ask for a password reset by entering an identifier and tapping the button. onClick
 * checks for an active network and starts ResetTask, which overlays a progress view, posts the
 * text as a form, and reads back the whole response. A response containing <result>1</result>
 * counts as success: a toast is shown, LoginArea opens and this screen closes. A null response
 * means the request failed, and any other response shows an error toast.
 */
package norrivan.com.bluerayws.com.norrivan.activities;

import android.content.Intent;
import android.graphics.Typeface;
import android.net.ConnectivityManager;
import android.os.AsyncTask;
import android.os.Bundle;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.EditText;
import android.widget.Toast;

import androidx.appcompat.app.AppCompatActivity;

import java.io.BufferedReader;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.util.ArrayList;
import java.util.List;

import norrivan.com.bluerayws.com.norrivan.R;
import norrivan.com.bluerayws.com.norrivan.classes.Register;

import org.apache.http.HttpEntity;
import org.apache.http.HttpResponse;
import org.apache.http.NameValuePair;
import org.apache.http.client.HttpClient;
import org.apache.http.client.entity.UrlEncodedFormEntity;
import org.apache.http.client.methods.HttpPost;
import org.apache.http.impl.client.DefaultHttpClient;
import org.apache.http.message.BasicNameValuePair;
import org.apache.http.protocol.HTTP;

public class Password extends AppCompatActivity implements View.OnClickListener {

    EditText userNameTextField;

    String language;
    private static final String postURL = "https://dealer.example/user/reset/password";
    Typeface font;
    Button loginbtn;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.password);
        getSupportActionBar().setDisplayHomeAsUpEnabled(true);
        getSupportActionBar().setDisplayShowHomeEnabled(true);
        getSupportActionBar().setIcon(R.drawable.top_icon);
        getSupportActionBar().setTitle("طلب كلمة مرور");
        userNameTextField = findViewById(R.id.userNameTextField);
        loginbtn = findViewById(R.id.loginbtn);
        loginbtn.setOnClickListener(this);
        language = Register.getlanguage();
        // The font is loaded from the app's assets on each onCreate and applied only to the
        // button.
        font = Typeface.createFromAsset(getAssets(),
                "fonts/Jazeera-b.ttf");
        loginbtn.setTypeface(font);

    }

    @Override
    public void onClick(View v) {
        ConnectivityManager connMgr = (ConnectivityManager) getSystemService(CONNECTIVITY_SERVICE);
        if (connMgr.getActiveNetworkInfo() == null) {
            Toast.makeText(getBaseContext(), "No internet connection", Toast.LENGTH_SHORT).show();
        } else {
            // The field text is sent as typed; an empty entry is not stopped here and is left to
            // the server's answer.
            new ResetTask(userNameTextField.getText().toString()).execute();
        }
    }
    public void showToast(String message) {

    }
    /**
     * Holds the entered text from the moment of the click, so later edits to the field do not
     * affect a request already running.
     */
    public class ResetTask extends AsyncTask<Void, Void, Void> {
        private String username;
        private View view;
        private String response;

        public ResetTask(String username) {
            this.username = username;
        }

        @Override
        protected void onPreExecute() {
            // The progress overlay is inflated without a parent and added over the whole content;
            // onPostExecute removes it.
            view = getLayoutInflater().inflate(R.layout.progresslayout, null);
            ViewGroup.LayoutParams params = new ViewGroup.LayoutParams(
                    ViewGroup.LayoutParams.MATCH_PARENT,
                    ViewGroup.LayoutParams.MATCH_PARENT);
            addContentView(view, params);
        }

        @Override
        protected Void doInBackground(Void... params) {
            HttpClient httpClient = new DefaultHttpClient();
            List<NameValuePair> nameValuePairs = new ArrayList<NameValuePair>();
            // The entered text is the only form field and is sent under the key name.
            nameValuePairs.add(new BasicNameValuePair("name", username));
            HttpPost httpPost = new HttpPost(postURL);
            try {
                // UTF-8 form encoding keeps non-ASCII input intact.
                httpPost.setEntity(new UrlEncodedFormEntity(nameValuePairs, HTTP.UTF_8));
                HttpResponse response1 = httpClient.execute(httpPost);
                HttpEntity entity = response1.getEntity();
                InputStream input = entity.getContent();
                BufferedReader reader = new BufferedReader(
                        new InputStreamReader(input));
                StringBuilder sb = new StringBuilder();
                String line = null;
                // Lines are appended without separators, which is enough for the substring check
                // in onPostExecute.
                while ((line = reader.readLine()) != null) {
                    sb.append(line);
                }
                response = sb.toString();
            } catch (Exception e) {
                e.printStackTrace();
            } finally {
                // Runs whether the request succeeded or not, so the client's connections are
                // always released.
                httpClient.getConnectionManager().shutdown();
            }
            return null;
        }

        @Override
        protected void onPostExecute(Void aVoid) {
            // The overlay is removed before any result message is shown, so the screen is usable
            // again whatever the outcome.
            ViewGroup group = (ViewGroup) view.getParent();
            group.removeView(view);
            // Success is decided only by the tag appearing somewhere in the body; the rest of the
            // text is ignored.
            if (response != null && response.contains("<result>1</result>")) {
                Toast.makeText(getBaseContext(),"تم ارسال التعليمات إلى عنوان البريد الإلكتروني الخاص بك." , Toast.LENGTH_LONG).show();
                Intent i = new Intent(Password.this, LoginArea.class);
                // Opens the login screen and finishes this one, so going back does not return to
                // the reset form.
                startActivityForResult(i, 0);
                Password.this.finish();
            }
            else if (response == null) {
                Toast.makeText(getBaseContext(), "No internet connection", Toast.LENGTH_SHORT).show();
            }
            else{
                Toast.makeText(getBaseContext(), "عذرا، لم يتم التعرف على البريد الالكتروني", Toast.LENGTH_SHORT).show();
            }

        }}




}
