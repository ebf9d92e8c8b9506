/*
 * Shows a form where the user picks a new car model and an area, sees that model's price, and
 * sends a reservation request. On create it takes the user's name, email and mobile from Register
 * and, if a network is active, runs MyTask, which parses a car list off the UI thread and then
 * fills the spinner's model list and the parallel prices array. The spinner listener reads that
 * array by the selected position. The send button requires area, model and price to be non-empty,
 * then runs InsertTask, which posts them with the user details as a form and treats a response
 * containing <result>1</result> as success.
 */
package norrivan.com.bluerayws.com.norrivan.activities;

import android.content.Intent;
import android.content.SharedPreferences;
import android.net.ConnectivityManager;
import android.os.AsyncTask;
import android.os.Bundle;
import android.util.Log;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.Button;
import android.widget.ProgressBar;
import android.widget.Spinner;
import android.widget.TextView;
import android.widget.Toast;

import androidx.appcompat.app.AppCompatActivity;

import java.io.BufferedReader;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.util.ArrayList;
import java.util.List;

import norrivan.com.bluerayws.com.norrivan.R;
import norrivan.com.bluerayws.com.norrivan.allNotification;
import norrivan.com.bluerayws.com.norrivan.classes.CarsParser;
import norrivan.com.bluerayws.com.norrivan.classes.Item;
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

public class NewCarsForm extends AppCompatActivity {

    ProgressBar progressBar;
    String  name , email,mobile;
    SharedPreferences userDetails;
    SharedPreferences.Editor edit;
    /**
     * Feed address handed to MyTask, whose background step passes it to CarsParser.getData.
     */
    private static String rssFeed = "http://dealer.example/ar/car-new-price";
    /**
     * Backs the car spinner's adapter; its positions line up with the prices array.
     */
    ArrayList<String> spinnerArraymodel = new ArrayList<String>();
    ArrayList<String> spinnerArrayprice = new ArrayList<String>();
    /**
     * Prices by spinner position, written in MyTask.onPostExecute and read by the selection
     * listener; it has a fixed 200 slots.
     */
    String[] prices = new String[200];
    private Spinner txtcar, area;
    private TextView tvprice;

    private static final String postURL = "https://dealer.example/ar/new-cars-form";
    /**
     * Written by MyTask on its background thread and read in onPostExecute on the UI thread once
     * the background step has returned.
     */
    List<Item> arrayOfList;

    String str_model, str_price;
    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.new_car_form);


        getSupportActionBar().setDisplayHomeAsUpEnabled(true);
        getSupportActionBar().setDisplayShowHomeEnabled(true);
        getSupportActionBar().setIcon(R.drawable.top_icon);
        getSupportActionBar().setTitle("اختر سيارتك الجديدة");
        userDetails = getSharedPreferences("userdetails",
                MODE_PRIVATE);
        edit = userDetails.edit();
        Button send = findViewById(R.id.send);
        txtcar = findViewById(R.id.txtcar);
        area = findViewById(R.id.area);

        tvprice = findViewById(R.id.tvprice);

        // The user's details are read once here and sent later by InsertTask; they are not
        // refreshed if Register changes afterwards.
        name = Register.getfullname();

        email = Register.getEmail();

        mobile = Register.getmobile();
        progressBar = findViewById(R.id.progressBar);
        ConnectivityManager connMgr = (ConnectivityManager) getSystemService(CONNECTIVITY_SERVICE);
        // With no active network only a toast is shown and the car spinner stays empty, so the
        // send check below later stops on an empty model.
        if (connMgr.getActiveNetworkInfo() == null) {
            Toast.makeText(getBaseContext(), "No internet connection",
                    Toast.LENGTH_SHORT).show();
        } else {
            new MyTask().execute(rssFeed);
        }
        str_price = "";

        txtcar.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
            @Override
            public void onItemSelected(AdapterView<?> parent, View view, int position, long id) {
                // The price label follows the selected position, so choosing the third model shows
                // prices[2].
                tvprice.setText(prices[txtcar.getSelectedItemPosition()]);
            }

            @Override
            public void onNothingSelected(AdapterView<?> parent) {

            }
        });

        send.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // getSelectedItem is null while the spinner has no items, for example before
                // MyTask finishes or after it fails, so it maps to an empty string for the check
                // below.
                String model = txtcar.getSelectedItem() == null ? "" : txtcar.getSelectedItem().toString();
                String selectedarea = area.getSelectedItem().toString();
                String price = tvprice.getText().toString();
                // A request is sent only when all three values are non-empty; otherwise a toast is
                // shown and nothing is posted.
                if ( selectedarea.equals("")||model.equals("")||price.equals(""))
                {
                    Toast.makeText(getBaseContext(), "كل الحقول مطلوبة", Toast.LENGTH_LONG).show();
                }else
                {
                    new InsertTask(selectedarea,model,price).execute();
                }
            }
        });

    }
    /**
     * Binds the model list to the car spinner once MyTask has filled it; the spinner then selects
     * its first item, which fills the price label through the listener.
     */
    public void setAdapterToListview() {

        ArrayAdapter adapter = new ArrayAdapter(this,
                android.R.layout.simple_spinner_item, spinnerArraymodel);
        adapter.setDropDownViewResource(
                android.R.layout.simple_spinner_dropdown_item);
        txtcar.setAdapter(adapter); // this will set list of values to spinner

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
                finish();
                return true;
            case R.id.about:
                AboutAction();
                return true;
            case R.id.action_logout:
                LogoutAction();
                return true;
            case R.id.editprofile:
                startActivity(new Intent(this, EditProfile.class));
                return true;
            case R.id.homeactivity:
                HomeAction();
                return true;
            case R.id.menunoti:
                startActivity(new Intent(this, allNotification.class));
                return true;
            default:
                return super.onOptionsItemSelected(item);
        }
    }
    /**
     * Logout resets the Register login state, clears the stored userdetails preferences, opens
     * LoginArea without keeping it in history and closes this screen.
     */
    private void LogoutAction() {
        Register.setUid(0);
        Register.setLoggedin(false);
        edit.clear();
        edit.commit();
        Intent i = new Intent(this, LoginArea.class);
        i.setFlags(i.getFlags() | Intent.FLAG_ACTIVITY_NO_HISTORY);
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

        /**
         * Loads the car list: the progress bar shows before the load, the parse runs in the
         * background, and the results go into the spinner lists on the UI thread.
         */
        class MyTask extends AsyncTask<String, Void, Void> {

            @Override
            protected void onPreExecute() {

                super.onPreExecute();
                progressBar.setVisibility(View.VISIBLE);

            }

            @Override
            protected Void doInBackground(String... params) {
                // Runs off the UI thread, so the result is only stored in the field here and
                // handled in onPostExecute.
                arrayOfList = new CarsParser().getData(params[0]);
                return null;
            }

            @Override
            protected void onPostExecute(Void result) {
                super.onPostExecute(result);
                progressBar.setVisibility(View.GONE);
                // A null or empty result shows a toast and leaves the spinner without items.
                if (arrayOfList != null && arrayOfList.size() != 0) {

                    for (int i = 0; i < arrayOfList.size(); i++) {
                        Item s = arrayOfList.get(i);
                        System.out.println(s.getId());
                        System.out.println(s.getmodel());
                        System.out.println(s.getprice());
                        spinnerArraymodel.add(s.getmodel());
                        spinnerArrayprice.add(s.getprice());
                        // MyTask runs once per onCreate, so the lists start empty and index i
                        // matches both the spinner position and the prices slot.
                        prices[i] = s.getprice();

                    }
                    setAdapterToListview();
                }
                else{
                    Toast.makeText(getBaseContext(), "No data now in this section!", Toast.LENGTH_LONG).show();
                }
            }
        }


    /**
     * Sends the reservation: a progress overlay covers the screen, the form is posted off the UI
     * thread, and the response text decides which message appears afterwards.
     */
    public class InsertTask extends AsyncTask<Void, Void, Void> {
        private View view;
        private String response;
        private String area;
        private String model;
        private String price;
        public InsertTask(String area,String model,String price ) {
            this.area = area;
            this.model = model;
            this.price = price;
        }

        @Override
        protected void onPreExecute() {
            // The overlay is added on top of the existing content and removed in onPostExecute
            // through its parent.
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
            // These keys are the form fields the server receives: the stored user details plus the
            // three values chosen on screen.
            nameValuePairs.add(new BasicNameValuePair("name", name));
            nameValuePairs.add(new BasicNameValuePair("email", email));
            nameValuePairs.add(new BasicNameValuePair("mobile", mobile));
            nameValuePairs.add(new BasicNameValuePair("area", area));
            nameValuePairs.add(new BasicNameValuePair("model", model));
            nameValuePairs.add(new BasicNameValuePair("price", price));

            Log.e("area=", "" +area);
            Log.e("model=", "" +model);
            Log.e("price=", "" +price);

            HttpPost httpPost = new HttpPost(postURL);
            try {
                // Values are form-encoded as UTF-8, so non-ASCII area and model names are sent
                // intact.
                httpPost.setEntity(new UrlEncodedFormEntity(nameValuePairs, HTTP.UTF_8));
                HttpResponse response1 = httpClient.execute(httpPost);
                HttpEntity entity = response1.getEntity();
                InputStream input = entity.getContent();
                BufferedReader reader = new BufferedReader(
                        new InputStreamReader(input));
                StringBuilder sb = new StringBuilder();
                String line = null;
                // readLine drops line breaks, so the response ends up as the body's lines joined
                // together.
                while ((line = reader.readLine()) != null) {
                    sb.append(line);
                }
                response = sb.toString();
            } catch (Exception e) {
                e.printStackTrace();
            } finally {
                // Runs after both success and failure, so the client's connections are released
                // every time.
                httpClient.getConnectionManager().shutdown();
            }
            return null;
        }

        @Override
        protected void onPostExecute(Void aVoid) {
            ViewGroup group = (ViewGroup) view.getParent();
            group.removeView(view);
            // Success is a plain substring match on the body; any other non-null body counts as
            // rejected input.
            if (response != null && response.contains("<result>1</result>")) {
                Intent i = new Intent(NewCarsForm.this, MainActivity.class);
                i.putExtra("tooost", response);
                // The raw response goes to MainActivity as the extra tooost, and CLEAR_TOP removes
                // the activities above an existing MainActivity before this form finishes.
                i.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP | Intent.FLAG_ACTIVITY_NEW_TASK);
                Toast.makeText(getBaseContext(),"تم حجز سيارتك بنجاح لمدة 24 ساعة نأمل سرعة مراجعة المركز ودفع المبلغ المستحق",Toast.LENGTH_LONG).show();
                startActivity(i);
                finish();
            } else if (response == null) {
                Toast.makeText(getBaseContext(), "No internet connection", Toast.LENGTH_SHORT).show();
            } else {
                Toast.makeText(getBaseContext(), "يوجد خطأ في البيانات المدخلة", Toast.LENGTH_SHORT).show();
            }

            Log.e("response=", "" +response);

        }
    }
    }
