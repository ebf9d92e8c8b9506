/*
 * Binds NotificationData entries to two-line list rows and turns each row into a link to
 * NotificationPage. getView reuses a recycled row or inflates one, writes the title into text1 and
 * the body into text2, then sets a click listener that passes both strings on as the "title" and
 * "body" extras.
 */
package norrivan.com.bluerayws.com.norrivan;

import android.content.Context;
import android.content.Intent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.TextView;

import java.util.ArrayList;

import norrivan.com.bluerayws.com.norrivan.activities.NotificationPage;

/**
 * Rows of the notifications list, title over body; a tapped row opens NotificationPage. It
 * inflates its own row, whatever resource it is handed.
 */
public class MyListAdapter extends ArrayAdapter<NotificationData> {

    public MyListAdapter(Context context, int resource, ArrayList<NotificationData> items) {
        super(context, resource, items);
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        View row = convertView;
        if (row == null) {
            // Inflating with the parent but attachToRoot false gives the row the list's layout
            // params without adding it; the list adds the row itself.
            row = LayoutInflater.from(getContext())
                    .inflate(android.R.layout.simple_list_item_2, parent, false);
        }
        final NotificationData data = getItem(position);
        ((TextView) row.findViewById(android.R.id.text1)).setText(data.getTitle());
        ((TextView) row.findViewById(android.R.id.text2)).setText(data.getBody());
        row.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent i = new Intent(getContext(), NotificationPage.class);
                i.putExtra("title", data.getTitle());
                i.putExtra("body", data.getBody());
                // NEW_TASK is needed because the start goes through getContext(), which need not
                // be an Activity.
                i.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                getContext().startActivity(i);
            }
        });
        return row;
    }
}
