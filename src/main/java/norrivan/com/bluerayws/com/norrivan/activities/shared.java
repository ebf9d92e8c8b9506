package norrivan.com.bluerayws.com.norrivan.activities;

/**
 * The coordinates of the location last opened.
 */
public class shared {
    public static double lat, longi;
}
