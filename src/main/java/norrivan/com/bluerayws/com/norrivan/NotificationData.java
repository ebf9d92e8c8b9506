/*
 * Immutable pair of title and body strings, read by MyListAdapter for each row and passed on as
 * extras when a row is tapped.
 */
package norrivan.com.bluerayws.com.norrivan;

/**
 * One notification: its title and body.
 */
public class NotificationData {
    private final String title, body;

    public NotificationData(String title, String body) {
        this.title = title;
        this.body = body;
    }

    public String getTitle() { return title; }
    public String getBody() { return body; }
}
