/*
 * Signs a user in against a remote authentication service and stores the profile it returns. A tap
 * on the login button checks for an active network, then runs LoginTask. LoginTask shows a
 * full-screen progress overlay, posts the name and password as a form, and reads the reply as
 * text. If the reply holds a success result, the profile fields are cut out of it, passed to the
 * static setters on Register and staged in the userdetails preferences. They are committed, and
 * MainActivity opened, only when a numeric uid is found. The other two buttons open the Password
 * and Register1 screens.
 */
package norrivan.com.bluerayws.com.norrivan.activities;

import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.graphics.Typeface;
import android.net.ConnectivityManager;
import android.os.AsyncTask;
import android.os.Bundle;
import android.util.Log;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import androidx.appcompat.app.AppCompatActivity;

import java.io.BufferedReader;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.util.ArrayList;
import java.util.List;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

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

public class LoginArea extends AppCompatActivity implements View.OnClickListener {
    LinearLayout remember;
    EditText userNameTextField, passwordTextField;
    Button loginbtn, remember2, register;
    private static final String postURL = "https://service.example/ar/user/authentication/service";

    SharedPreferences.Editor edit;
    SharedPreferences userDetails;
    Typeface font;

    public void showToast(final String toast) {
    }

    /**
     * Runs one login request: the overlay is shown on the UI thread, the network call runs off it,
     * and the reply is parsed back on the UI thread.
     */
    public class LoginTask extends AsyncTask<Void, Void, Void> {
        private View v;
        /**
         * Stays null unless the whole reply body was read; onPostExecute treats null as no
         * connection.
         */
        private String response;
        private String username, password;

        public LoginTask(String username, String password) {
            this.username = username;
            this.password = password;
        }

        @Override
        protected void onPreExecute() {
            v = getLayoutInflater().inflate(R.layout.progresslayout, null);
            ViewGroup.LayoutParams layoutParam = new ViewGroup.LayoutParams(
                    ViewGroup.LayoutParams.MATCH_PARENT,
                    ViewGroup.LayoutParams.MATCH_PARENT);
            // addContentView stacks the overlay on top of the existing layout instead of replacing
            // it, so the form stays underneath.
            LoginArea.this.addContentView(v, layoutParam);
        }

        @Override
        protected Void doInBackground(Void... unused) {
            HttpClient httpclient = new DefaultHttpClient();
            List<NameValuePair> params = new ArrayList<NameValuePair>();
            params.add(new BasicNameValuePair("name", username));
            params.add(new BasicNameValuePair("passwd", password));
            HttpPost httpPost = new HttpPost(postURL);
            try {
                // Sends the fields form-encoded in UTF-8 as name=...&passwd=..., so non-ASCII
                // input survives.
                httpPost.setEntity(new UrlEncodedFormEntity(params, "UTF-8"));
                HttpResponse resp = httpclient.execute(httpPost);
                HttpEntity ent = resp.getEntity();
                InputStream in = ent.getContent();
                BufferedReader reader = new BufferedReader(new InputStreamReader(in));
                StringBuilder b = new StringBuilder();
                String l = null;
                // Lines are joined with no separator, so a reply spread over several lines becomes
                // one string and the tag searches below see the whole body.
                while ((l = reader.readLine()) != null)
                    b.append(l);
                response = b.toString();
            } catch (Exception e) {
                e.printStackTrace();
            } finally {
                // Runs on success and on failure, releasing the client's connections either way.
                httpclient.getConnectionManager().shutdown();
            }

            return null;
        }

        @Override
        protected void onPostExecute(Void result) {
            ViewGroup parent = (ViewGroup) v.getParent();
            // The overlay is removed before any branch runs, so it disappears whatever the
            // outcome.
            parent.removeView(v);
            // response stays null when the request failed
            if (response != null && response.contains("<result>1</result>")) {
                // \d+ accepts digits only. \S+ cannot match whitespace, so an email, username or
                // area containing a space is not found.
                Matcher uidMatcher = Pattern.compile("<uid>(\\d+)</uid>").matcher(response);
                Matcher emailMatcher = Pattern.compile("<email>(\\S+)</email>").matcher(response);
                Matcher usernameMatcher = Pattern.compile("<username>(\\S+)</username>").matcher(response);
                // the full name may contain spaces, so it is cut out between the tags
                int fnameStart = response.indexOf("<fname>");
                int fnameEnd = response.indexOf("</fname>");
                // "<fname>" is 7 characters. For "<fname>Ali Hasan</fname>" at index 0 the end tag
                // is at 16, so substring(7, 16) gives "Ali Hasan".
                String fname = response.substring(fnameStart + 7, fnameEnd);
                Register.setfullname(fname);
                edit.putString("fname", fname);
                // The same name is stored under both "fname" and "fullname".
                edit.putString("fullname", fname);

                int mobileStart = response.indexOf("<mobile>");
                int mobileEnd = response.indexOf("</mobile>");
                // "<mobile>" is 8 characters, hence the +8.
                String mobile = response.substring(mobileStart + 8, mobileEnd);
                Register.setmobile(mobile);
                edit.putString("mobile", mobile);
                Matcher areaMatcher = Pattern.compile("<area>(\\S+)</area>").matcher(response);
                // When a tag is missing, Register gets an empty string and no preference key is
                // written for it.
                if (usernameMatcher.find()) {
                    Register.setusername(usernameMatcher.group(1));

                    edit.putString("username", usernameMatcher.group(1));
                } else {
                    Register.setusername("");// we reset register class.
                }

                if (emailMatcher.find()) {
                    Register.setEmail(emailMatcher.group(1));

                    edit.putString("email", emailMatcher.group(1));
                } else {
                    Register.setEmail("");// we reset register class.
                }
                if (areaMatcher.find()) {
                    Register.setarea(areaMatcher.group(1));

                    edit.putString("area", areaMatcher.group(1));
                } else {
                    Register.setarea("");// we reset register class.
                }
                Log.e("responselogin=", "" + response);

                // Only this branch commits and leaves the screen. Without a uid the staged edits
                // stay pending and the user remains here.
                if (uidMatcher.find()) {
                    Register.setLoggedin(true);
                    Register.setUid(Integer.parseInt(uidMatcher.group(1)));

                    // The uid is kept as text in preferences but as an int in Register.
                    edit.putString("uid", uidMatcher.group(1));
                    // The clear staged in onCreate is applied first by commit, so the stored
                    // preferences end up holding only the keys written for this login.
                    edit.commit();
                    Register.setresponse(response);
                    Intent intent = new Intent(LoginArea.this, MainActivity.class);
                    // The whole raw reply travels to MainActivity under the "tooost" extra.
                    intent.putExtra("tooost", response);
                    startActivityForResult(intent, 0);
                    finish();
                }
            } else if (response == null) {
                Toast.makeText(getBaseContext(), "غير متصل بالانترنت !!!", Toast.LENGTH_SHORT).show();
            } else {
                // A reply without the success result is taken as bad credentials: both fields are
                // emptied before the message is shown.
                userNameTextField.setText("");
                passwordTextField.setText("");
                Toast toast = Toast.makeText(getBaseContext(),
                        "اسم المستخدم او الرقم السري خطأ", Toast.LENGTH_SHORT);
                toast.show();
            }
        }
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.loginarea);
        getSupportActionBar().setDisplayHomeAsUpEnabled(true);
        getSupportActionBar().setDisplayShowHomeEnabled(true);
        getSupportActionBar().setIcon(R.drawable.top_icon);
        getSupportActionBar().setTitle("تسجيل الدخول");
        userDetails = getSharedPreferences("userdetails", MODE_PRIVATE);
        // One editor is opened here and shared with LoginTask for the life of the activity.
        edit = userDetails.edit();
        // Only stages a clear; nothing is removed until a successful login calls commit.
        edit.clear();

        userNameTextField = findViewById(R.id.userNameTextField);
        passwordTextField = findViewById(R.id.passwordTextField);
        remember = findViewById(R.id.remember);

        loginbtn = findViewById(R.id.loginbtn);
        remember2 = findViewById(R.id.remember2);
        register = findViewById(R.id.registerbtn);
        TextView text2 = findViewById(R.id.tvor);

        remember2.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                Intent intent = new Intent(view.getContext(), Password.class);
                startActivity(intent);
            }
        });

        register.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                Intent intent = new Intent(view.getContext(), Register1.class);
                startActivity(intent);
            }
        });
        // Login taps go to this activity's onClick, which checks the network first.
        loginbtn.setOnClickListener(this);
        font = Typeface.createFromAsset(getAssets(), "fonts/Jazeera-b.ttf");
        remember2.setTypeface(font);
        loginbtn.setTypeface(font);
        register.setTypeface(font);
        text2.setTypeface(font);

    }

    @Override
    public void onClick(View view) {
        // The network is checked only before starting. With no active network the task is not
        // started and only the message appears.
        ConnectivityManager connectivityManager = (ConnectivityManager) getSystemService(Context.CONNECTIVITY_SERVICE);
        if (connectivityManager.getActiveNetworkInfo() == null) {
            Toast toast = Toast.makeText(getBaseContext(),
                    "غير متصل بالانترنت !!!", Toast.LENGTH_SHORT);
            toast.show();
        } else {
            new LoginTask(userNameTextField.getText().toString(), passwordTextField.getText().toString()).execute();
        }

    }
}
