/*
 * Fetches notification titles and bodies from a fixed URL with a Volley POST that expects a JSON
 * array, and lists them. onCreate builds the request with a success listener and an error
 * listener, then queues it. The success listener turns each array element into a NotificationData
 * and binds a MyListAdapter once all are parsed, while errors are only logged. The queue belongs
 * to this activity and is stopped in onDestroy.
 */
package norrivan.com.bluerayws.com.norrivan;

import android.os.Bundle;
import android.util.Log;
import android.widget.ListView;

import androidx.appcompat.app.AppCompatActivity;

import com.android.volley.Request;
import com.android.volley.RequestQueue;
import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.android.volley.toolbox.JsonArrayRequest;
import com.android.volley.toolbox.Volley;

import java.util.ArrayList;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class allNotification extends AppCompatActivity {
    ListView list;
    ArrayList<NotificationData> notificationData;
    RequestQueue requestQueue;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_all_notification);
        notificationData= new ArrayList<>();
       // A null body sends the POST with no JSON payload; the reply must be a JSON array.
       JsonArrayRequest jsonArrayRequest = new JsonArrayRequest(Request.Method.POST, "http://carservice.example/ar/mobnotificationdata", null,
               new Response.Listener<JSONArray>() {
                   @Override
                   public void onResponse(JSONArray response) {

                       try {


                           // Every element needs string "title" and "body" keys; one bad element
                           // throws JSONException, skipping the adapter, so no items are shown at
                           // all.
                           for (int i = 0; i < response.length(); i++) {

                               JSONObject jsonobject = response.getJSONObject(i);
                               String title = jsonobject.getString("title");
                               String body = jsonobject.getString("body");
                               notificationData.add(new NotificationData(title, body));
                           }
                           // The adapter is made only after the whole array has parsed; 0 is
                           // passed as its resource argument.
                           MyListAdapter listAdapter = new MyListAdapter(getApplicationContext(), 0, notificationData);


                           list = findViewById(R.id.listNoti);
                           list.setAdapter(listAdapter);
                       } catch (JSONException e) {
                           e.printStackTrace();
                       }
                   }
               },
               new Response.ErrorListener() {
                   @Override
                   public void onErrorResponse(VolleyError error) {
                       // Failures are only logged, leaving the list empty with no message to the
                       // user.
                       Log.e("Error : ", "" + error.getMessage());

                   }
               }
       );
        // Adding the request to a new queue starts it; the callbacks run later on the main thread.
        requestQueue = Volley.newRequestQueue(this);
        requestQueue.add(jsonArrayRequest);
   }

    @Override
    protected void onDestroy() {
        // Stops the queue's dispatch threads when the screen is destroyed, before the superclass
        // call.
        requestQueue.stop();
        super.onDestroy();
    }
}
