/*
 * Collects a booking form and posts it URL-encoded to a fixed address, together with the user's
 * name, email and mobile taken from Register. The date and time fields cannot be typed into:
 * tapping them opens date and time pickers that fill them. The send button checks that car, year,
 * time and type are not empty, then runs InsertTask. The task covers the screen with a progress
 * overlay, posts in the background and keeps the response body. It then removes the overlay and
 * chooses its next step by whether the body contains the success marker. The options menu and
 * logout match the other screens.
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

public class BookCoolite extends AppCompatActivity implements View.OnClickListener {
	
	/**
	 * Endpoint that receives the form POST in InsertTask.doInBackground.
	 */
	private static final String postURL = "https://carservice.example/ar/mantenance-form";

	
	private EditText txtbetter_date;
	private EditText txtbetter_time;
	
	private Spinner area;
	private Spinner txtcar;
	private Spinner txtyear;
	private Spinner txttype;
	private EditText lawha_number;
	private EditText lawha_char;

	/**
	 * These only hold the current time, used as the time picker's starting value.
	 */
	private int mHour, mMinute;
	private DatePickerDialog fromDatePickerDialog;

	/**
	 * Format used for the picked date: day 5, month index 2 gives "05-03-" followed by the
	 * four-digit year.
	 */
	private SimpleDateFormat dateFormatter;
	
	String title;
	String areaname;
	
	SharedPreferences userDetails;
	SharedPreferences.Editor edit;
	
	String name,email,mobile;

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.book_coolite);
		
		getSupportActionBar().setDisplayHomeAsUpEnabled(true);
		getSupportActionBar().setDisplayShowHomeEnabled(true);
		getSupportActionBar().setIcon(R.drawable.top_icon);
		getSupportActionBar().setTitle("حجز موعد تظليل");

		title = "القنفذة";
		areaname = "القنفذة";

		dateFormatter = new SimpleDateFormat("dd-MM-yyyy", Locale.US);
		// Must run before setDateTimeField, which attaches click listeners to the fields found
		// here.
		findViewsById();
		setDateTimeField();

		userDetails = getSharedPreferences("userdetails",
				Context.MODE_PRIVATE);
		
		edit = userDetails.edit();
		// Clearing is only staged on this editor; nothing leaves storage until a commit, which
		// LogoutAction performs.
		edit.clear();
		
		Button button = findViewById(R.id.send);
		// These look up the same views that findViewsById already stored.
		txtbetter_date = findViewById(R.id.txtbetter_date);
		txtbetter_time = findViewById(R.id.txtbetter_time);
		
		lawha_number = findViewById(R.id.lawha_number);
		lawha_char = findViewById(R.id.lawha_char);
		
		txtcar = findViewById(R.id.txtcar);
		txtyear = findViewById(R.id.txtyear);
		txttype = findViewById(R.id.txttype);
		area = findViewById(R.id.area);
		
		// Read once when the screen opens, then sent with every submission from this screen.
		name = Register.getfullname();
		email = Register.getEmail();
		mobile = Register.getmobile();
		
		button.setOnClickListener(new View.OnClickListener() {
			public void onClick(View view) {
				String better_date = txtbetter_date.getText().toString();
				String better_time = txtbetter_time.getText().toString();
				String lawha_numbertxt = lawha_number.getText().toString();
				String lawha_chartxt = lawha_char.getText().toString();
				// Each spinner's current selection is sent as its string form.
				String cartxt = txtcar.getSelectedItem().toString();
				String yeartxt = txtyear.getSelectedItem().toString();
				String typetxt = txttype.getSelectedItem().toString();
				String areatxt = area.getSelectedItem().toString();
				
				// Only car, year, time and type are checked; the date, area and plate fields are
				// sent even when empty.
				if (!cartxt.equals("") && !yeartxt.equals("") && !better_time.equals("") && !typetxt.equals(""))
				{

					// All arguments are Strings, so their order must match the constructor (car,
					// year, area, time, type, date, plate number, plate letters); a swap would
					// compile and send fields under the wrong keys.
					InsertTask task = new InsertTask(cartxt,yeartxt,areatxt,better_time,typetxt,better_date,lawha_numbertxt,lawha_chartxt);
					task.execute();
				}
				else
				{

					Toast toast = Toast.makeText(getBaseContext(),
							"كل الحقول مطلوبة",
							Toast.LENGTH_LONG);
					toast.show();
				}
			}
		});
	}
	
	private void findViewsById() {
		txtbetter_date = findViewById(R.id.txtbetter_date);
		// TYPE_NULL suppresses the soft keyboard, so the value can only come from the picker.
		txtbetter_date.setInputType(InputType.TYPE_NULL);
		txtbetter_date.requestFocus();

		txtbetter_time = findViewById(R.id.txtbetter_time);
		txtbetter_time.setInputType(InputType.TYPE_NULL);

	}
	
	private void setDateTimeField() {
		txtbetter_date.setOnClickListener(this);
		txtbetter_time.setOnClickListener(this);

		Calendar newCalendar = Calendar.getInstance();
		// Built once with today's date as its start and reused on every tap of the date field.
		fromDatePickerDialog = new DatePickerDialog(this, new DatePickerDialog.OnDateSetListener() {

			public void onDateSet(DatePicker view, int year, int monthOfYear, int dayOfMonth) {
				Calendar newDate = Calendar.getInstance();
				// The picker's month index is zero-based, like Calendar's, so it is passed
				// straight through.
				newDate.set(year, monthOfYear, dayOfMonth);
				txtbetter_date.setText(dateFormatter.format(newDate.getTime()));
			}

		},newCalendar.get(Calendar.YEAR),newCalendar.get(Calendar.MONTH),newCalendar.get(Calendar.DAY_OF_MONTH));
	}
	
	@Override
	public void onClick(View view) {
		// Views are compared by identity; the send button has its own listener and never reaches
		// here.
		if (view == txtbetter_date) {
			fromDatePickerDialog.show();
		}
		else if (view == txtbetter_time){
			TimeAction();
		}
	}
	
	private void TimeAction()
	{
		// Process to get Current Time
        final Calendar c = Calendar.getInstance();
        mHour = c.get(Calendar.HOUR_OF_DAY);
        mMinute = c.get(Calendar.MINUTE);
        
        TimePickerDialog tpd = new TimePickerDialog(this,new TimePickerDialog.OnTimeSetListener() {
            @Override
            public void onTimeSet(TimePicker view, int hourOfDay, int minute) {
                // Neither part is zero-padded: hour 9 and minute 5 become "9:5". hourOfDay is 0 to
                // 23 even though the dialog shows a 12-hour clock.
                txtbetter_time.setText(hourOfDay + ":" + minute);
            }
        }, mHour, mMinute, false);
        // false for is24HourView makes the dialog show AM/PM.
        tpd.show();
	}
	
	@Override
    public boolean onCreateOptionsMenu(Menu menu) {
        // Inflate the menu; this adds items to the action bar if it is present.
        getMenuInflater().inflate(R.menu.menu_main, menu);
        return true;
    }
    
    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        switch (item.getItemId()) {
        case android.R.id.home:
            // The up arrow finishes this screen without submitting anything.
            finish();
            return true; 
        case R.id.homeactivity:
        	HomeAction();
	        return true;
        
        case R.id.editprofile:
			Intent in = new Intent(this,EditProfile.class);			
			startActivity(in);

			return true;
        case R.id.about:
        	AboutAction();
	        return true;
        case R.id.action_logout:
        	LogoutAction();
			return true;
            case R.id.menunoti:
                Intent in1 = new Intent(this,allNotification.class);
                startActivity(in1);
				return true;
        default:
            return super.onOptionsItemSelected(item);
        }
    }
    
    private void LogoutAction()
    {
    	// Logout resets the Register state and commits a cleared preferences file before the login
    	// screen opens.
    	Register.setUid(0);
		Register.setLoggedin(false);
		
		edit.clear();
		edit.commit();
		
		// Starting login activity
		Intent in = new Intent(this, LoginArea.class);
		// NO_HISTORY keeps the login screen out of the back stack, and finish removes the form as
		// well.
		in.setFlags(in.getFlags() | Intent.FLAG_ACTIVITY_NO_HISTORY);
		startActivity(in);
		
		finish();
    }

    private void AboutAction()
    {
    	Intent in = new Intent(this,AboutUs.class);			
		startActivity(in);
    }
    
    private void HomeAction()
    {
    	Intent in = new Intent(this,MainActivity.class);			
		startActivity(in);
    }
    
    /**
     * Carries one submission. onPreExecute adds the overlay, doInBackground posts and keeps the
     * body in response_str, and onPostExecute removes the overlay and reports the outcome.
     */
    public class InsertTask extends AsyncTask<Void, Void, Void>
	{
		private String car;
		private String year;
		private String area;
		
    	private String better_date;
    	private String better_time;
    	private String lawha_number;
    	private String lawha_char;
    	
	    private String type;
	    
	    /**
	     * Kept so onPostExecute can remove the same overlay that onPreExecute added.
	     */
	    private View view;
	    
	      // constructor
	    public InsertTask(String car, String year, String area,
				String better_time, String type, String better_date, String lawha_number,
				String lawha_char) {

	    	this.car = car;
			this.year = year;
			this.area = area;
			this.better_time = better_time;
			this.type = type;
			this.better_date = better_date;
			this.lawha_number = lawha_number;
			this.lawha_char = lawha_char;
		}
	      
	    @Override
	    protected void onPreExecute()
	    {
	    	// The overlay is added over the existing content rather than replacing it, so the form
	    	// stays underneath.
	    	view = BookCoolite.this.getLayoutInflater().inflate(R.layout.progresslayout, null);
        	ViewGroup.LayoutParams layoutParamsControl = new ViewGroup.LayoutParams
                    (ViewGroup.LayoutParams.FILL_PARENT, ViewGroup.LayoutParams.FILL_PARENT);
        	BookCoolite.this.addContentView(view, layoutParamsControl);   
	    }

	    @Override
	    protected Void doInBackground(Void... params) {
	      // A new client is made for each submission and shut down in the finally block.
	      HttpClient client = new DefaultHttpClient();

	      // name, email and mobile come from the outer activity's fields; the rest come from this
	      // task's constructor arguments.
	      List<NameValuePair> nameValuePairs = new ArrayList<NameValuePair>();
	      
	      // Name 
	      nameValuePairs.add(new BasicNameValuePair("name", name));
	      
	      // Email
		  
	      nameValuePairs.add(new BasicNameValuePair("email", email));

	      // mobile
	      nameValuePairs.add(new BasicNameValuePair("mobile", mobile));
	      
	      // car 
	      nameValuePairs.add(new BasicNameValuePair("car", car));
	     
	      // year
	      nameValuePairs.add(new BasicNameValuePair("year", year));
	      
	      // area 
	      nameValuePairs.add(new BasicNameValuePair("area", area));
	      
	      nameValuePairs.add(new BasicNameValuePair("better_time", better_time));
	      
	      // type
	      nameValuePairs.add(new BasicNameValuePair("type", type));

	      nameValuePairs.add(new BasicNameValuePair("better_date",better_date));

	      nameValuePairs.add(new BasicNameValuePair("lawha_number",lawha_number));
	      nameValuePairs.add(new BasicNameValuePair("lawha_char",lawha_char));
	      HttpPost post = new HttpPost(postURL);

	      try
	      {
	        // UTF-8 encoding lets the Arabic values sent by the spinners and fields be transmitted
	        // intact.
	        UrlEncodedFormEntity ent = new UrlEncodedFormEntity(nameValuePairs, HTTP.UTF_8);
	        post.setEntity(ent);

	    	HttpResponse response = client.execute(post);
	    	HttpEntity entity  = response.getEntity();
	    	InputStream inputStream = entity.getContent();
	    	
	    	// Lines are joined without separators, so the marker search in onPostExecute works on
	    	// one unbroken string.
	    	BufferedReader bufferedReader = new BufferedReader(new InputStreamReader(inputStream));
			StringBuilder sb = new StringBuilder();
			String line = null;
	        while ((line = bufferedReader.readLine()) != null)
	        {
	          sb.append(line);
	        }

	        // Any exception before this point leaves response_str null, which onPostExecute
	        // reports as no connection.
	        response_str = sb.toString();
	        Log.e("response=",response_str + "");

	      }
	      catch (Exception e)
	      {
	        e.printStackTrace();
	      }
	      finally
	      {
	        // Runs whether the request succeeded or threw, releasing the client's connections.
	        client.getConnectionManager().shutdown();
	      }
	      return null;
	    }
	    
	    private String response_str;
	    
	    @Override
	    protected void onPostExecute(Void result)
	    {
	    	// remove progress layout
	    	((ViewGroup)view.getParent()).removeView(view);
	    	
	    	String isreg = "<result>1</result>";

	    	// A response counts as success only if it contains the literal "<result>1</result>"
	    	// anywhere in the body.
	    	if (response_str != null && response_str.contains(isreg))
			{
	    		Intent in = new Intent(BookCoolite.this,MainActivity.class);
	        	in.putExtra("tooost",response_str);
				// With CLEAR_TOP, if MainActivity is already in the task, the activities above it
				// are closed and that instance is reused; finish also removes this form.
				in.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TOP);
				Toast toast = Toast.makeText(getBaseContext(),
						"تم استلام الطلب",
						Toast.LENGTH_LONG);
				toast.show();
	    		// redirecting
				startActivity(in);
				finish();
			}
	    	else if (response_str == null)
	    	{
		    	// A null response means the request threw before any body was read.
		    	Toast.makeText(getBaseContext(), "غير متصل بالانترنت", Toast.LENGTH_SHORT).show();
	    	}
	    	else
	    	{
		    	// Any other response body, including an unexpected one, shows this single fixed
		    	// error message.
		    	Toast toast = Toast.makeText(getBaseContext(),
						"البريد الالكتروني او اسم المستخدم مستخدم من قبل",
						Toast.LENGTH_SHORT);
				toast.show();
	    	}
	    	
	    }
	  }

}
