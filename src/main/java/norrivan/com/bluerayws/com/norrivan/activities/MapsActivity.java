/*
 * Shows the map layout; the activity does no other work than inflating that layout when created.
 */
package norrivan.com.bluerayws.com.norrivan.activities;

import android.os.Bundle;

import androidx.appcompat.app.AppCompatActivity;

import norrivan.com.bluerayws.com.norrivan.R;

public class MapsActivity extends AppCompatActivity{

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.map);
	}

}
