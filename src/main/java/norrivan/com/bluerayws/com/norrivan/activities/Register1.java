/*
 * Collects sign-up fields, checks them on the UI thread, and posts them as a UTF-8 form to a fixed
 * registration endpoint from a background task. The task covers the screen with a progress view,
 * reads the whole reply body as one string, and then, back on the UI thread, pulls account fields
 * out of XML-like tags using substring and regex matching. Each extracted value goes both to
 * static setters on Register and to the userdetails preferences editor created in onCreate, which
 * the task shares with the activity. Only a reply that carries a numeric uid commits that editor
 * and opens MainActivity, closing this screen.
 */
package norrivan.com.bluerayws.com.norrivan.activities;

import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.AsyncTask;
import android.os.Bundle;
import android.util.Log;
import android.view.View;
import android.view.ViewGroup;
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
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import norrivan.com.bluerayws.com.norrivan.R;
import norrivan.com.bluerayws.com.norrivan.classes.Register;

import org.apache.http.HttpResponse;
import org.apache.http.NameValuePair;
import org.apache.http.client.HttpClient;
import org.apache.http.client.entity.UrlEncodedFormEntity;
import org.apache.http.client.methods.HttpPost;
import org.apache.http.impl.client.DefaultHttpClient;
import org.apache.http.message.BasicNameValuePair;

public class Register1 extends AppCompatActivity {

    private static final String postURL = "https://shop.example/ar/user/registration/service";
    private Spinner area;
    EditText txtname,txtmobile,txtconfirm,txtpassword,txtEmail;

    /**
     * The editor is created once in onCreate and reused by InsertTask, so nothing written to it is
     * saved until the commit in the uid branch.
     */
    SharedPreferences userDetails;
    SharedPreferences.Editor edit;

    @Override
    public void onCreate(Bundle savedInstanceState) {

        super.onCreate(savedInstanceState);
        setContentView(R.layout.register);
        getSupportActionBar().setDisplayHomeAsUpEnabled(true);
        getSupportActionBar().setDisplayShowHomeEnabled(true);
        getSupportActionBar().setIcon(R.drawable.top_icon);
        getSupportActionBar().setTitle("انشاء حساب");
        userDetails = getSharedPreferences("userdetails", Context.MODE_PRIVATE);
        edit = userDetails.edit();
        // clear() is applied before any puts when the editor commits, whatever the call order. A
        // successful registration therefore replaces every stored detail, while a run that never
        // commits leaves the old details in place.
        edit.clear();
        ImageButton nextbtn = findViewById(R.id.nextbtn);
        txtname=findViewById(R.id.txtname);
        txtmobile=findViewById(R.id.mobile);
        txtEmail=findViewById(R.id.txtEmail);
        txtpassword=findViewById(R.id.txtpassword);
        txtconfirm=findViewById(R.id.txtconfirm);
        area = findViewById(R.id.area);

        nextbtn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                String name = txtname.getText().toString();
                String mobile = txtmobile.getText().toString();
                String email = txtEmail.getText().toString();
                String password = txtpassword.getText().toString();
                String confirm = txtconfirm.getText().toString();
                // The spinner value is read before validation, so it is available even in the
                // failure branch below.
                String areaa = area.getSelectedItem().toString();
                // Only exact empty strings are rejected, so a field holding just spaces passes
                // this check.
                if (!name.equals("") && !mobile.equals("") && !email.equals("") && !password.equals("")&& !confirm.equals("")) {
                    if (email.matches("[a-zA-Z0-9._-]+@[a-zA-Z0-9.-]+\\.[a-zA-Z]+")){
                        if (password.equals(confirm)){
                            // Each valid click starts a fresh task, because an AsyncTask instance
                            // can execute only once.
                            new InsertTask(name, mobile, areaa, email, password).execute();
                        }
                        else {
                            // Both password fields are emptied so the user must retype the pair.
                            txtpassword.setText("");
                            txtconfirm.setText("");
                            Toast.makeText(getBaseContext(), "الرقم السري غير متطابق", Toast.LENGTH_LONG).show();
                        }
                    }
                    else {
                        Toast.makeText(getBaseContext(), "البريد الالكتروني غير صحيح", Toast.LENGTH_LONG).show();
                    }
                } else {
                    Toast.makeText(getBaseContext(), "كل الحقول مطلوبة", Toast.LENGTH_LONG).show();
                    Toast.makeText(getBaseContext(), areaa, Toast.LENGTH_LONG).show();

                }
            }
        });
    }
    public class InsertTask extends AsyncTask<Void, Void, Void> {
        /**
         * These hold the field values captured at click time, so later edits to the form do not
         * affect the request.
         */
        private String pfname,pmobile,pemail,ppassword,parea;
        /**
         * Stays null unless the body was fully read, and onPostExecute treats null as a failed
         * request.
         */
        private String response;
        private View v;

        public InsertTask(String name,String mobile,String areaa,String email,String password) {
            this.pfname = name;
            this.ppassword = password;
            this.pemail = email;
            this.pmobile = mobile;
            this.parea = areaa;
            Log.e("pfname=",pfname+"");
        }

        protected void onPreExecute() {
            // The overlay is added on top of the existing content and is later removed through its
            // parent in onPostExecute.
            v = getLayoutInflater().inflate(R.layout.progresslayout, null);
            ViewGroup.LayoutParams layoutParams = new ViewGroup.LayoutParams(
                    ViewGroup.LayoutParams.FILL_PARENT,
                    ViewGroup.LayoutParams.FILL_PARENT);
            addContentView(v, layoutParams);
        }

        @Override
        protected Void doInBackground(Void... params) {

            HttpClient httpclient = new DefaultHttpClient();

            List<NameValuePair> params1 = new ArrayList<NameValuePair>();

            params1.add(new BasicNameValuePair("fname", pfname));
            params1.add(new BasicNameValuePair("mobile", pmobile));
            params1.add(new BasicNameValuePair("password", ppassword));
            // The mobile number is also sent as the username.
            params1.add(new BasicNameValuePair("username", pmobile));
            params1.add(new BasicNameValuePair("email", pemail));
            params1.add(new BasicNameValuePair("area", parea));

            HttpPost httppost = new HttpPost(postURL);
            try {
                // UTF-8 encoding lets non-ASCII input, such as Arabic names, be percent-encoded as
                // UTF-8 bytes.
                httppost.setEntity(new UrlEncodedFormEntity(params1, "UTF-8"));
                HttpResponse httpResponse = httpclient.execute(httppost);
                InputStream inputStream = httpResponse.getEntity().getContent();
                BufferedReader bufferedReader = new BufferedReader(new InputStreamReader(
                        inputStream));
                StringBuilder stringBuilder = new StringBuilder();
                String line = null;
                // readLine drops line breaks, so the lines are joined with no separator, but the
                // tag patterns below still match within the single string.
                while ((line = bufferedReader.readLine()) != null) {
                    stringBuilder.append(line);

                }
                response = stringBuilder.toString();
                Log.e("response=",response+"");
            } catch (Exception e) {
                // Any exception while encoding, sending or reading skips the assignment to
                // response, leaving it null.
                e.printStackTrace();
            } finally {
                // Runs on both success and failure, releasing the client's connections.
                httpclient.getConnectionManager().shutdown();
            }
            return null;
        }

        /**
         * Runs on the UI thread. Success means the reply contains the exact text
         * <result>1</result>.
         */
        @Override
        protected void onPostExecute(Void avoid) {
            ((ViewGroup) v.getParent()).removeView(v);
            // response stays null when the request failed
            if (response != null && response.contains("<result>1</result>"))
            {
                // uid accepts digits only. The \S+ groups for username, email and area do not
                // match values containing whitespace, so those fall back to "".
                Matcher uidMatcher = Pattern.compile("<uid>(\\d+)</uid>").matcher(response);
                Matcher usernameMatcher = Pattern.compile("<username>(\\S+)</username>").matcher(response);
                Matcher emailMatcher = Pattern.compile("<email>(\\S+)</email>").matcher(response);

                // Takes the text between the first <fname> and the first </fname>. For "<fname>Ali
                // Hasan</fname>" the start is indexOf plus 7, giving "Ali Hasan", spaces included.
                String fname_text = response.substring((response.indexOf("<fname>") + "<fname>".length()), response.indexOf("</fname>"));
                Register.setfullname(fname_text);
                // The same name is stored under both the fname and fullname keys.
                edit.putString("fname", fname_text);
                edit.putString("fullname",fname_text);

                String mobile_text = response.substring((response.indexOf("<mobile>") + "<mobile>".length()), response.indexOf("</mobile>"));
                Register.setmobile(mobile_text);
                edit.putString("mobile", mobile_text);

                Matcher areaMatcher = Pattern.compile("<area>(\\S+)</area>").matcher(response);

                // When a tag is missing, Register receives "" but no preference is written.
                // Because of the earlier clear(), that key is then absent after commit.
                if (usernameMatcher.find()) {
                    Register.setusername(usernameMatcher.group(1));
                    edit.putString("username", usernameMatcher.group(1));
                } else {
                    Register.setusername("");

                }
                if (emailMatcher.find()) {
                    Register.setEmail(emailMatcher.group(1));
                    edit.putString("email", emailMatcher.group(1));
                } else {
                    Register.setEmail("");

                }
                if (areaMatcher.find()) {
                    Register.setarea(areaMatcher.group(1));
                    edit.putString("area", areaMatcher.group(1));
                } else {
                    Register.setarea("");

                }
                // Only a matched uid leads to the commit and the navigation. Without it the
                // overlay is gone, the editor stays uncommitted and no message appears.
                if (uidMatcher.find())
                {
                    Register.setLoggedin(true);
                    Register.setUid(Integer.parseInt(uidMatcher.group(1)));
                    edit.putString("uid", uidMatcher.group(1));
                    edit.commit();
                    Intent i = new Intent(Register1.this, MainActivity.class);
                    i.putExtra("tooost", response);
                    // CLEAR_TOP together with NEW_TASK clears the activities above MainActivity,
                    // and the raw reply travels to it as the "tooost" extra.
                    i.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP | Intent.FLAG_ACTIVITY_NEW_TASK);
                    Toast.makeText(getBaseContext(), "تم التسجيل بنجاح", Toast.LENGTH_LONG).show();
                    startActivity(i);
                    finish();

                }

            } else if (response == null) {
                // A null reply means the request or the read failed, as noted above.
                Toast.makeText(getBaseContext(), "غير متصل بالانترنت !!!", Toast.LENGTH_SHORT).show();
            } else {
                // Shown for every other non-success reply.
                Toast.makeText(getBaseContext(), "البريد الالكتروني او اسم المستخدم مستخدم من قبل", Toast.LENGTH_SHORT).show();

            }
            // Logs the reply after every outcome, including null.
            Log.e("response=",response+"");
        }


    }
}
