/*
 * Lets a signed-in user edit name, mobile, email and area, then posts the changes to the account
 * update service. onCreate fills the form from the static Register holder and opens an editor on
 * the "userdetails" preferences. The send button checks the input and starts InsertTask.
 * InsertTask covers the screen with a progress overlay, posts the form in the background, then on
 * the UI thread pulls values out of the XML-like reply with substring and regex matching and
 * copies them into Register and the preferences. The preferences are committed, and the user
 * returned to MainActivity, only when the reply holds both a success result and a uid.
 */
package norrivan.com.bluerayws.com.norrivan.activities;

import android.content.Intent;
import android.content.SharedPreferences;
import android.os.AsyncTask;
import android.os.Bundle;
import android.util.Log;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.EditText;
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

import org.apache.http.HttpEntity;
import org.apache.http.HttpResponse;
import org.apache.http.NameValuePair;
import org.apache.http.client.HttpClient;
import org.apache.http.client.entity.UrlEncodedFormEntity;
import org.apache.http.client.methods.HttpPost;
import org.apache.http.impl.client.DefaultHttpClient;
import org.apache.http.message.BasicNameValuePair;
import org.apache.http.protocol.HTTP;

public class EditProfile extends AppCompatActivity{

    /**
     * Endpoint that receives the form POST in InsertTask.doInBackground.
     */
    private static final String postURL = "https://shop.example/ar/user/update/service";

    /**
     * Opened once in onCreate and shared with InsertTask, which fills it only after a successful
     * reply and commits it only when that reply carries a uid.
     */
    SharedPreferences.Editor edit;
    SharedPreferences userDetails;
    /**
     * suid is the text form of uid and is sent as the "uid" form field; sarea is the stored area
     * id used to pick the spinner position.
     */
    String suid,sarea;
    /**
     * areapos keeps its default 0 when the stored area is not "1", "2" or "3", so the spinner then
     * shows its first entry.
     */
    int uid,areapos;
    String name,email,mobile;
    EditText txtname,txtEmail,txtmobile;
    private Spinner area;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.peofile_edit);
        getSupportActionBar().setDisplayHomeAsUpEnabled(true);
        getSupportActionBar().setDisplayShowHomeEnabled(true);
        getSupportActionBar().setIcon(R.drawable.top_icon);
        getSupportActionBar().setTitle("تعديل معلومات الحساب");
        userDetails = getSharedPreferences("userdetails",MODE_PRIVATE);
        edit = userDetails.edit();
        // Clearing here means the later commit first removes every key already stored under
        // "userdetails", then writes only the values put from the server reply.
        edit.clear();
         uid = Register.getUid();
        suid = String.valueOf(uid);
        name = Register.getfullname();
        email = Register.getEmail();
        mobile = Register.getmobile();
        // The stored area id becomes the spinner index directly; for example "2" selects position
        // 2.
        sarea = Register.getarea();
        if(sarea.equals("1"))
        {
            areapos = 1;
        }else if(sarea.equals("2"))
        {
            areapos = 2;
        }else if(sarea.equals("3"))
            areapos = 3;

        Button send = findViewById(R.id.send);
        txtname = findViewById(R.id.txtname);
        txtmobile = findViewById(R.id.mobile);
        txtEmail = findViewById(R.id.txtEmail);
        area = findViewById(R.id.area);

        txtname.setText(name);
        txtEmail.setText(email);
        txtmobile.setText(mobile);
        area.setSelection(areapos);
        send.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                String fname = txtname.getText().toString();
                String mobile = txtmobile.getText().toString();
                String email = txtEmail.getText().toString();
                // The spinner gives the displayed area name. The chain below turns the three known
                // names into the ids "1" to "3", and any other name is sent unchanged.
                String area_i =area.getSelectedItem().toString();
                // Map the selected area name to its id
                if(area_i.equals("القنفذة"))
                {
                    area_i = "1";
                }else if(area_i.equals("المخواه"))
                {
                    area_i = "2";
                }
                else if(area_i.equals("القوز"))
                    area_i = "3";



                // Only the three text fields are checked for emptiness; the area is never checked.
                if(fname.equals("") || mobile.equals("") || email.equals("") )
                {
                    Toast.makeText(EditProfile.this.getBaseContext(),"كل الحقول مطلوبة",Toast.LENGTH_LONG).show();
                    Toast.makeText(EditProfile.this.getBaseContext(),area_i,Toast.LENGTH_LONG).show();

                }else
                {
                    String expression = "[a-zA-Z0-9._-]+@[a-zA-Z0-9.-]+\\.[a-zA-Z]+";
                    if(email.matches(expression))
                    {
                        // The request runs off the UI thread, and each tap that passes the checks
                        // starts a separate task.
                        new InsertTask(fname,mobile,area_i,email).execute();

                    }else
                    {
                        Toast.makeText(EditProfile.this.getBaseContext(),"البريد الالكتروني غير صحيح",Toast.LENGTH_LONG).show();
                    }

                }
            }
        });
    }

    /**
     * Posts one update and applies the reply. The response field stays null when the request
     * throws, and onPostExecute reads that as no connection.
     */
    public class InsertTask extends AsyncTask<Void, Void, Void> {

        private String pfname,pemail,pmobile,parea;
        private String response;
        private View view;


        /**
         * Parameter order is name, mobile, area, email, which matches the call in the click
         * listener.
         */
        public InsertTask(String fname,String mobile,String area,String pemail)
        {
            this.pfname = fname;
            this.pemail = pemail;
            this.pmobile = mobile;
            this.parea = area;
        }
        @Override
        protected void onPreExecute() {
            // The progress layout is added on top of the existing content, so it covers the form
            // while the request runs; onPostExecute removes it through its parent.
            view = getLayoutInflater().inflate(R.layout.progresslayout, null);
            ViewGroup.LayoutParams layoutParams = new ViewGroup.LayoutParams(
                    ViewGroup.LayoutParams.FILL_PARENT,
                    ViewGroup.LayoutParams.FILL_PARENT);

            EditProfile.this.addContentView(view, layoutParams);


        }

        @Override
        protected Void doInBackground(Void... params) {
            HttpClient httpClient = new DefaultHttpClient();
            List<NameValuePair> nameValuePairs = new ArrayList<NameValuePair>();
            nameValuePairs.add(new BasicNameValuePair("fname", pfname));
            nameValuePairs.add(new BasicNameValuePair("mobile", pmobile));
            // uid comes from the outer activity's suid, set in onCreate, not from the task's own
            // fields.
            nameValuePairs.add(new BasicNameValuePair("uid", suid));
            nameValuePairs.add(new BasicNameValuePair("email", pemail));
            nameValuePairs.add(new BasicNameValuePair("area", parea));
            HttpPost httpPost = new HttpPost(postURL);

            try {
                // Fields are URL-encoded as UTF-8 so that non-ASCII text, such as Arabic names,
                // reaches the server intact.
                httpPost.setEntity(new UrlEncodedFormEntity(nameValuePairs, HTTP.UTF_8));
                HttpResponse response = httpClient.execute(httpPost);
                HttpEntity entity = response.getEntity();
                InputStream inputStream = entity.getContent();
                BufferedReader bufferedReader = new BufferedReader(new InputStreamReader(inputStream));
                StringBuilder stringBuilder = new StringBuilder();

                String bufferedStrChunk = null;

                // readLine drops line breaks, so a reply spread over several lines is joined into
                // one string for the tag searches below.
                while ((bufferedStrChunk = bufferedReader.readLine()) != null) {
                    stringBuilder.append(bufferedStrChunk);
                }

                this.response = stringBuilder.toString();
            }
            catch (Exception cpe) {
                cpe.printStackTrace();
            }
            finally {
                // Shutting the connection manager down in finally releases the connection whether
                // or not the request succeeded.
                httpClient.getConnectionManager().shutdown();
            }

            return null;

        }

        @Override
        protected void onPostExecute(Void results) {
            // The overlay is removed first, so every outcome below leaves the form usable again.
            ViewGroup parent = (ViewGroup) view.getParent();
            parent.removeView(view);

            // Success is detected by the literal text <result>1</result> appearing anywhere in the
            // reply.
            if(this.response != null && this.response.contains("<result>1</result>")){
                Matcher uidMatcher = Pattern.compile("<uid>(\\d+)</uid>").matcher(response);
                Matcher usernameMatcher = Pattern.compile("<username>(\\S+)</username>").matcher(response);

                Matcher emailMatcher = Pattern.compile("<email>(\\S+)</email>").matcher(response);

                Log.e("response",this.response);
                // 7 is the length of "<fname>". For "<fname>Sam</fname>" at index 0, the name
                // starts at 7 and ends at 10, giving "Sam". Mobile is read the same way below,
                // with 8 as the length of "<mobile>".
                String fname = this.response.substring(this.response.indexOf("<fname>")+7,this.response.indexOf("</fname>"));
                Register.setfullname(fname);
                edit.putString("fname",fname);
                edit.putString("fullname",fname);
                String mobile = this.response.substring(this.response.indexOf("<mobile>")+8,this.response.indexOf("</mobile>"));
                Register.setmobile(mobile);
                edit.putString("mobile",mobile);

                // The \S+ patterns match only values without whitespace, so an email, username or
                // area that contains a space counts as absent and its Register field is set to
                // empty.
                Matcher areaMatcher = Pattern.compile("<area>(\\S+)</area>").matcher(response);

                // Each optional field goes to Register whether it is found or not, but reaches the
                // preferences only when found.
                if (usernameMatcher.find()) {
                    Register.setusername(usernameMatcher.group(1));
                    edit.putString("username", usernameMatcher.group(1));
                }else
                {
                    Register.setusername("");
                }

                if (emailMatcher.find()) {
                    Register.setEmail(emailMatcher.group(1));
                    edit.putString("email", emailMatcher.group(1));
                }else
                {
                    Register.setEmail("");
                }

                if (areaMatcher.find()) {
                    Register.setarea(areaMatcher.group(1));
                    edit.putString("area", areaMatcher.group(1));
                }else
                {
                    Register.setarea("");
                }

                // Without a uid tag nothing is committed and the activity stays open, although
                // Register already holds the new values.
                if (uidMatcher.find()) {
                    Register.setLoggedin(true);
                    Register.setUid(Integer.parseInt(uidMatcher.group(1)));
                    edit.putString("uid", uidMatcher.group(1));
                    // commit writes at once and applies the earlier clear first, so the stored
                    // details become exactly the keys put while handling this reply.
                    edit.commit();
                    Intent i = new Intent(EditProfile.this, MainActivity.class);
                    // The raw reply goes along under the key "tooost". CLEAR_TOP with NEW_TASK
                    // removes any activities above an existing MainActivity.
                    i.putExtra("tooost",response);
                    // Closing all the Activities
                    i.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP | Intent.FLAG_ACTIVITY_NEW_TASK);

                    Toast.makeText(EditProfile.this.getBaseContext(),"تم تعديل المعلومات",Toast.LENGTH_LONG).show();

                    startActivity(i);
                    // finish removes this screen so Back does not return to the submitted form.
                    finish();

                }

            }else if(this.response == null)
            {
                Toast.makeText(EditProfile.this.getBaseContext(),"غير متصل بالانترنت !!!",Toast.LENGTH_SHORT).show();
            }else
            {
                // Any non-null reply without the success result shows the message that the email
                // or username is already in use.
                Toast.makeText(EditProfile.this.getBaseContext(),"البريد الالكتروني او اسم المستخدم مستخدم من قبل",Toast.LENGTH_SHORT).show();
            }


        }

    }



}
