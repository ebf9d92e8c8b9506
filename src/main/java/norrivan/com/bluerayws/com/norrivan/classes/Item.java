/*
 * Mutable holder shared by every feed; each parser fills only the fields its feed has, and the
 * rest stay null. NamesParser sets id, title, description, date and link, and CarsParser sets id,
 * model and price. NewsRowAdapter shows the title and date and uses the link as the image URL,
 * while LocationsRowAdapter uses image instead.
 */
package norrivan.com.bluerayws.com.norrivan.classes;

/**
 * One entry of a feed: an offer, an award, a location or a new car with its price.
 */
public class Item {
    /**
     * Every field is kept as the string read from the feed, including latitude and longitude, so
     * callers must parse those before using them as numbers.
     */
    private String id, title, description, pubdate, link, image, latitude, longitude, model, price;

    public String getId() { return id; }
    public void setId(String value) { id = value; }
    public String getTitle() { return title; }
    public void setTitle(String value) { title = value; }
    public String getdescription() { return description; }
    public void setdescription(String value) { description = value; }
    public String getPubdate() { return pubdate; }
    public void setPubdate(String value) { pubdate = value; }
    public String getLink() { return link; }
    public void setLink(String value) { link = value; }
    public String getimage() { return image; }
    public void setimage(String value) { image = value; }
    public String getLatitude() { return latitude; }
    public void setLatitude(String value) { latitude = value; }
    public String getLongitude() { return longitude; }
    public void setLongitude(String value) { longitude = value; }
    public String getmodel() { return model; }
    public void setmodel(String value) { model = value; }
    public String getprice() { return price; }
    public void setprice(String value) { price = value; }
}
