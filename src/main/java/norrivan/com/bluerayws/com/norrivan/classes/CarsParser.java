/*
 * Turns the price feed at a URL into Items holding only ID, model and price, reusing NamesParser's
 * fetching and tag lookup. A missing tag becomes an empty string. A network or parse error is
 * printed, and the list built so far is returned, usually empty.
 */
package norrivan.com.bluerayws.com.norrivan.classes;

import java.util.ArrayList;
import java.util.List;

import org.w3c.dom.Element;

/**
 * Reads the new-car price feed: one "node" element a model, with its price.
 */
public class CarsParser
{
    // XML node keys
    static final String KEY_id = "ID";
    static final String KEY_MODEL = "model";
    static final String KEY_PRICE = "price";

    public List<Item> getData(String Url)
    {
        List<Item> listArray = new ArrayList<Item>();
        try
        {
            for (Element e : NamesParser.nodes(Url)) {
                Item objItem = new Item();
                objItem.setId(NamesParser.getTagValue(KEY_id, e));
                objItem.setmodel(NamesParser.getTagValue(KEY_MODEL, e));
                objItem.setprice(NamesParser.getTagValue(KEY_PRICE, e));
                listArray.add(objItem);
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        return listArray;
    }
}
