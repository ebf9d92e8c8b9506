/*
 * Adapter that binds Items to rows built from the layout id it is given. Each row shows the title,
 * an optional date and an image loaded asynchronously by Universal Image Loader. Subclasses
 * override only imageOf to choose the image URL; the base uses the link.
 */
package norrivan.com.bluerayws.com.norrivan.classes;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.TextView;

import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.nostra13.universalimageloader.core.ImageLoaderConfiguration;

import java.util.ArrayList;
import java.util.List;

import norrivan.com.bluerayws.com.norrivan.R;

/**
 * Rows of the offers and awards lists: title, date and the item's image. A null list shows no
 * rows.
 */
public class NewsRowAdapter extends ArrayAdapter<Item> {
    private final int layout;
    private final DisplayImageOptions options;

    public NewsRowAdapter(Context context, int layout, List<Item> items) {
        // ArrayAdapter refuses a null list, so an empty one is substituted; the adapter then holds
        // that list as its data.
        super(context, layout, items == null ? new ArrayList<Item>() : items);
        this.layout = layout;
        // Shows the defult drawable while an image loads and caches downloaded images on disk.
        options = new DisplayImageOptions.Builder()
                .showStubImage(R.drawable.defult).cacheOnDisc().build();
        // The loader must be initialised before getView calls displayImage, so each constructor
        // does it with a default configuration.
        ImageLoader.getInstance().init(ImageLoaderConfiguration.createDefault(context));
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        View row = convertView;
        if (row == null) {
            row = LayoutInflater.from(getContext()).inflate(layout, parent, false);
        }
        Item item = getItem(position);
        ((TextView) row.findViewById(R.id.tvtitle)).setText(item.getTitle());
        // The date view is optional, so layouts without tvdate, such as the title-and-image
        // location cells, still bind.
        TextView date = row.findViewById(R.id.tvdate);
        if (date != null) {
            date.setText(item.getPubdate());
        }
        // Called on every bind, including recycled rows, so a reused row drops its old image and
        // shows the stub until the new one loads.
        ImageLoader.getInstance().displayImage(imageOf(item),
                row.findViewById(R.id.imgdesc), options);
        return row;
    }

    /** The URL of the item's image. */
    protected String imageOf(Item item) {
        return item.getLink();
    }
}
