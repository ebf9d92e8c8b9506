/*
 * Shows a single notification: its title and body come from the title and body string extras of
 * the launching intent, under an action bar with an up button.
 */
package norrivan.com.bluerayws.com.norrivan.activities;

import android.content.Intent;
import android.os.Bundle;
import android.widget.TextView;

import androidx.appcompat.app.AppCompatActivity;

import norrivan.com.bluerayws.com.norrivan.R;

public class NotificationPage extends AppCompatActivity {
   TextView title,body;
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_notification_page);
        title=findViewById(R.id.nottitle);
        body = findViewById(R.id.notbodt);
        getSupportActionBar().setDisplayHomeAsUpEnabled(true);
        getSupportActionBar().setDisplayShowHomeEnabled(true);
        getSupportActionBar().setIcon(R.drawable.top_icon);
        getSupportActionBar().setTitle("الاشعارات");
        Intent i = getIntent();
        // A missing extra gives null, and the TextView then shows nothing.
        title.setText(i.getStringExtra("title"));
        body.setText(i.getStringExtra("body"));
    }
}
