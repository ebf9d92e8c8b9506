/*
 * Reuses NewsRowAdapter's row binding for location cells and changes only where the image URL
 * comes from.
 */
package norrivan.com.bluerayws.com.norrivan.activities;

import android.content.Context;

import java.util.List;

import norrivan.com.bluerayws.com.norrivan.classes.Item;
import norrivan.com.bluerayws.com.norrivan.classes.NewsRowAdapter;

/**
 * Cells of the locations grid: title and image.
 */
public class LocationsRowAdapter extends NewsRowAdapter {

    public LocationsRowAdapter(Context context, int layout, List<Item> items) {
        super(context, layout, items);
    }

    /**
     * Location items carry their picture URL in the image field, while the base adapter reads
     * link.
     */
    @Override
    protected String imageOf(Item item) {
        return item.getimage();
    }
}
