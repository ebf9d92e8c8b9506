/*
 * Collects a maintenance booking from a form and posts it to a fixed endpoint as a URL-encoded
 * form. The form holds date, time, plate number and letters, car, year, type and area, and the
 * post adds the user's name, email and mobile taken from Register. onCreate reads the "title" and
 * "areaname" extras, routes taps on the read-only date and time fields through onClick to picker
 * dialogs, and starts an InsertTask when send is tapped. The task shows a progress overlay, posts
 * in the background, then removes the overlay and checks the reply for a result of 1. On success
 * it moves to MainActivity or MantinunceOffers, chosen from the extras, and finishes. The menu's
 * logout uses the "userdetails" preferences editor that onCreate opens.
 */
package norrivan.com.bluerayws.com.norrivan.activities;

import android.app.DatePickerDialog;
import android.app.TimePickerDialog;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.AsyncTask;
import android.os.Bundle;
import android.text.InputType;
import android.util.Log;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.DatePicker;
import android.widget.EditText;
import android.widget.Spinner;
import android.widget.TimePicker;
import android.widget.Toast;

import androidx.appcompat.app.AppCompatActivity;

import java.io.BufferedReader;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.List;
import java.util.Locale;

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
import org.apache.http.protocol.HTTP;

public class BookMaintenance extends AppCompatActivity implements View.OnClickListener {
    String name,email,mobile;
    private EditText txtbetter_date,txtbetter_time,lawha_number,lawha_char;
    private Spinner txtcar,txtyear,area,txttype;
    private SimpleDateFormat dateFormatter;
    String title,areaname;
    private DatePickerDialog fromDatePickerDialog;
    private int mHour,mMinute;
    SharedPreferences userDetails;
    SharedPreferences.Editor edit;
    private static final String postURL = "https://autodealer.example/ar/mantenance-form";

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.book_maintenance);
        getSupportActionBar().setDisplayHomeAsUpEnabled(true);
        getSupportActionBar().setDisplayShowHomeEnabled(true);
        getSupportActionBar().setIcon(R.drawable.top_icon);
        getSupportActionBar().setTitle("حجز موعد صيانة");
        // The extras must be present, because title and areaname are read again in
        // InsertTask.onPostExecute to choose the next screen.
        Bundle extras = getIntent().getExtras();
        title = extras.getString("title");
        areaname = extras.getString("areaname");
        dateFormatter = new SimpleDateFormat("dd-MM-yyyy", Locale.US);
        // findViewsById must run before setDateTimeField, which attaches click listeners to the
        // two fields that findViewsById assigns.
        findViewsById();
        setDateTimeField();
        userDetails = this.getSharedPreferences("userdetails",Context.MODE_PRIVATE);
        edit = userDetails.edit();
        // clear() only marks the editor; nothing is written until a commit, which here happens
        // only in LogoutAction.
        edit.clear();
        Button send = findViewById(R.id.send);
        txtbetter_date = findViewById(R.id.txtbetter_date);
        txtbetter_time = findViewById(R.id.txtbetter_time);
        lawha_number = findViewById(R.id.lawha_number);
        lawha_char = findViewById(R.id.lawha_char);
        txtcar = findViewById(R.id.txtcar);
        txtyear = findViewById(R.id.txtyear);
        txttype = findViewById(R.id.txttype);
        area = findViewById(R.id.area);
        // the "areaname" extra holds the spinner position of the area
        area.setSelection(Integer.valueOf(areaname));
        // The user details are read once at creation, and every InsertTask started from this
        // screen sends these values.
        name = Register.getfullname();
        email = Register.getEmail();
        mobile = Register.getmobile();
        send.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                final String  better_date = txtbetter_date.getText().toString();
                final String better_time = txtbetter_time.getText().toString();
                final String lawha_numberr = lawha_number.getText().toString();
                final String lawha_charr = lawha_char.getText().toString();
                final String car = txtcar.getSelectedItem().toString();
                final String year = txtyear.getSelectedItem().toString();
                final String type = txttype.getSelectedItem().toString();
                final String areaa = area.getSelectedItem().toString();

                // Only car, year, time and type must be non-empty. Date, plate number, plate
                // letters and area may be sent empty.
                if(!car.equals("") &&
                        !year.equals("") &&
                        !better_time.equals("") &&
                        !type.equals("")
                        )
                {
                    // The values are captured as strings at the moment of the tap, so editing the
                    // form while the request runs does not change what is sent.
                    new InsertTask(car,year,areaa
                            ,better_time,type,better_date,lawha_numberr,lawha_charr)
                            .execute();
                }else
                {
                    Toast.makeText(getBaseContext(),"كل الحقول مطلوبة",Toast.LENGTH_LONG).show();
                }


            }
        });
    }


    /**
     * Holds its own copy of the form values. response stays null if the request throws, and
     * onPostExecute treats that as a failure.
     */
    public class InsertTask extends AsyncTask<Void, Void, Void> {
        private String car,year,area,
                better_time,type,better_date,lawha_number,lawha_char,response;

        private View v;

        public InsertTask(String car1,String year1,String area1
                ,String better_time1,String type1,String better_date1,String lawha_number1,String lawha_char1)
        {
            car = car1;
            year = year1;
            area = area1;
            better_time = better_time1;
            type = type1;
            better_date = better_date1;
            lawha_number = lawha_number1;
            lawha_char = lawha_char1;
        }

        @Override
        protected void onPreExecute() {
            // The overlay is kept in v so that onPostExecute can detach it from its parent once
            // the request ends.
            v = getLayoutInflater().inflate(R.layout.progresslayout, null);
            ViewGroup.LayoutParams addParam = new ViewGroup.LayoutParams(
                    ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT);
            addContentView(v, addParam);
        }

        @Override
        protected Void doInBackground(Void... unused) {
            HttpClient httpClient = new DefaultHttpClient();

            // The keys are the form field names posted to the endpoint. name, email and mobile
            // come from the enclosing activity's fields.
            List<NameValuePair> params = new ArrayList<NameValuePair>();
            params.add(new BasicNameValuePair("name", name));
            params.add(new BasicNameValuePair("email", email));
            params.add(new BasicNameValuePair("mobile", mobile));
            params.add(new BasicNameValuePair("car", car));
            params.add(new BasicNameValuePair("year", year));
            params.add(new BasicNameValuePair("area", area));
            params.add(new BasicNameValuePair("better_time", better_time));
            params.add(new BasicNameValuePair("type", type));
            params.add(new BasicNameValuePair("better_date", better_date));
            params.add(new BasicNameValuePair("lawha_number", lawha_number));
            params.add(new BasicNameValuePair("lawha_char", lawha_char));
            Log.e("params=",""+params);
            HttpPost httpPost = new HttpPost(postURL);
            try {
                // UTF-8 encoding makes any non-ASCII value, such as Arabic text, go out
                // percent-encoded as UTF-8 bytes.
                httpPost.setEntity(new UrlEncodedFormEntity(params, HTTP.UTF_8));
                HttpResponse response1 = httpClient.execute(httpPost);
                HttpEntity entity = response1.getEntity();
                InputStream is = entity.getContent();
                BufferedReader reader = new BufferedReader(new InputStreamReader(is));
                StringBuilder sb = new StringBuilder();
                String line = null;
                // readLine drops line breaks, so the reply becomes a single joined string. The tag
                // check still works as long as the tag is not split across lines.
                while ((line = reader.readLine()) != null) {
                    sb.append(line);
                }
                response = sb.toString();
                Log.e("response=", "" + response);

            } catch (Exception e) {
                e.printStackTrace();
            } finally {
                // Shutting down the connection manager in finally releases the connection after
                // both success and failure.
                httpClient.getConnectionManager().shutdown();
            }
            return null;
        }

        @Override
        protected void onPostExecute(Void aVoid) {
            ((ViewGroup) v.getParent()).removeView(v);
            // Success needs the exact substring "<result>1</result>". A null response from a
            // failed request or any other body shows the error toast and leaves the form open.
            if(response != null && response.contains("<result>1</result>"))
            {
                Intent i ;
                // Only the exact pair title "no select" and areaname "0" returns to MainActivity.
                // For example, title "no select" with areaname "2" goes to MantinunceOffers.
                if(title.equals("no select") && areaname.equals("0")){
                    i = new Intent(BookMaintenance.this, MainActivity.class);
                }else
                {
                    i = new Intent(BookMaintenance.this, MantinunceOffers.class);
                }

                // The whole raw reply is passed on under the "tooost" key.
                i.putExtra("tooost",response);
                i.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP | Intent.FLAG_ACTIVITY_NEW_TASK);

                Toast.makeText(getBaseContext(),"تم حجز الموعد بنجاح",Toast.LENGTH_LONG).show();

                startActivity(i);
                finish();
            }else
            {
                Toast.makeText(getBaseContext(),"حدث خطأ يرجى مراجعة ادارة التتطبيق",Toast.LENGTH_SHORT).show();
            }
        }
    }



    /**
     * TYPE_NULL makes the fields non-editable as text, so the date and time can only be filled
     * through the pickers.
     */
    private void findViewsById() {
        txtbetter_date = findViewById(R.id.txtbetter_date);
        txtbetter_date.setInputType(InputType.TYPE_NULL);
        txtbetter_date.requestFocus();

        txtbetter_time = findViewById(R.id.txtbetter_time);
        txtbetter_time.setInputType(InputType.TYPE_NULL);

    }

    private void setDateTimeField() {
        txtbetter_date.setOnClickListener(this);
        txtbetter_time.setOnClickListener(this);

        // The dialog is built once and opens on the current date at creation time.
        Calendar newCalendar = Calendar.getInstance();
        fromDatePickerDialog = new DatePickerDialog(this, new DatePickerDialog.OnDateSetListener() {
            public void onDateSet(DatePicker view, int year, int monthOfYear, int dayOfMonth)
            {
                Calendar newDate = Calendar.getInstance();
                // monthOfYear is zero-based, the same as Calendar.set. A month index of 2 is
                // therefore formatted as "03" by the dd-MM-yyyy pattern.
                newDate.set(year, monthOfYear, dayOfMonth);
                txtbetter_date.setText(dateFormatter.format(newDate.getTime()));
            }
        },newCalendar.get(Calendar.YEAR), newCalendar.get(Calendar.MONTH), newCalendar.get(Calendar.DAY_OF_MONTH));
    }


    @Override
    public void onClick(View view) {
        // Identity comparison works because findViewById returns the same view objects that
        // onCreate and findViewsById stored.
        if (view == txtbetter_date)
        {
            fromDatePickerDialog.show();
        }
        else if(view == txtbetter_time)
        {
            TimeAction();
        }
    }

    private void TimeAction() {
        // Each call builds a new dialog that opens on the current time.
        final Calendar c = Calendar.getInstance();
        mHour = c.get(Calendar.HOUR_OF_DAY);
        mMinute = c.get(Calendar.MINUTE);


        TimePickerDialog tpd = new TimePickerDialog(this, new TimePickerDialog.OnTimeSetListener() {
            @Override
            public void onTimeSet(TimePicker timePicker, int hour, int min) {
                // hour is 0–23 even though the dialog uses a 12-hour view, and neither part is
                // zero-padded. For example, 14 and 5 become "14:5".
                txtbetter_time.setText(hour + ":" + min);
            }
        }, mHour, mMinute, false);
        tpd.show();
    }

    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        getMenuInflater().inflate(R.menu.menu_main, menu);

        return true;
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        int id = item.getItemId();

        switch (id) {
            case android.R.id.home:
                finish();
                return true;
            case  R.id.editprofile:
                Intent edit = new Intent(this, EditProfile.class);
                startActivity(edit);
                return true;
            case  R.id.homeactivity:
                HomeAction();
                return true;
            case R.id.action_logout:
                LogoutAction();
                return true;
            case R.id.about:
                AboutAction();
                return true;
            case R.id.menunoti:
                startActivity(new Intent(this, allNotification.class));
                return true;
        }

        // Ids not handled in the switch go to the default handling.
        return super.onOptionsItemSelected(item);
    }

    /**
     * Resets the Register session, then clears and commits every entry in "userdetails".
     * NO_HISTORY keeps LoginArea off the back stack once the user leaves it.
     */
    private void LogoutAction() {
        Register.setUid(0);
        Register.setLoggedin(false);
        edit.clear();
        edit.commit();

        Intent i = new Intent(this, LoginArea.class);
        i.setFlags(Intent.FLAG_ACTIVITY_NO_HISTORY);
        startActivity(i);
        finish();
    }

    private void AboutAction() {
        Intent i = new Intent(this, AboutUs.class);
        startActivity(i);
    }
    private void HomeAction() {
        Intent i = new Intent(this, MainActivity.class);
        startActivity(i);
    }

}
