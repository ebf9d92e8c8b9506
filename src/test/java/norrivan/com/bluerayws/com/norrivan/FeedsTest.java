package norrivan.com.bluerayws.com.norrivan;

import static norrivan.com.bluerayws.com.norrivan.Screens.await;
import static norrivan.com.bluerayws.com.norrivan.Screens.follow;
import static norrivan.com.bluerayws.com.norrivan.Screens.open;
import static norrivan.com.bluerayws.com.norrivan.Screens.started;
import static norrivan.com.bluerayws.com.norrivan.Screens.toast;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.content.Intent;
import android.widget.AdapterView;
import android.widget.ListView;
import android.widget.TextView;

import java.nio.file.Files;
import java.nio.file.Path;
import java.nio.file.Paths;

import org.junit.Test;
import org.junit.runner.RunWith;

import norrivan.com.bluerayws.com.norrivan.activities.*;

/** Locations, awards and notifications. */
@RunWith(BackendTestRunner.class)
public class FeedsTest {

    private static String text(android.view.View row, int id) {
        return ((TextView) row.findViewById(id)).getText().toString();
    }

    private static void loaded(AdapterView<?> list) {
        assertTrue(await(() -> list.getAdapter() != null && list.getAdapter().getCount() > 0));
    }

    @Test
    public void locationOpensWithDirections() {
        Activity grid = open(Locations.class);
        AdapterView<?> cells = grid.findViewById(R.id.listview);
        loaded(cells);
        assertEquals("فرع القنفذة", text(cells.getAdapter().getView(0, null, cells), R.id.tvtitle));
        assertEquals(4, cells.getAdapter().getCount());
        assertEquals("فرع المظيلف", text(cells.getAdapter().getView(3, null, cells), R.id.tvtitle));
        cells.performItemClick(null, 0, 0);
        Activity detail = follow(DetailActivityLocations.class);
        assertEquals(19.1264, shared.lat, 1e-9);
        assertEquals(41.0789, shared.longi, 1e-9);
        detail.findViewById(R.id.map).performClick();
        Intent directions = started();
        assertEquals(Intent.ACTION_VIEW, directions.getAction());
        assertEquals("http://maps.google.com/maps?daddr=19.1264,41.0789",
                directions.getData().toString());
    }

    @Test
    public void awardsAreListed() {
        ListView list = open(AwardsImages.class).findViewById(R.id.listview);
        loaded(list);
        assertEquals("جائزة أفضل مركز خدمة", text(list.getAdapter().getView(0, null, list), R.id.tvtitle));
    }

    /** Opens the screen while the stub backend has no such feed; returns the toast it shows. */
    private static String withoutFeed(String feed, Class<? extends Activity> screen) throws Exception {
        Path file = Paths.get("stubs/data/ar", feed), away = file.resolveSibling(feed + ".away");
        Files.move(file, away);
        try {
            AdapterView<?> list = open(screen).findViewById(R.id.listview);
            String shown = toast();
            assertNull(list.getAdapter());
            return shown;
        } finally {
            Files.move(away, file);
        }
    }

    @Test
    public void locationsWithoutDataSaySo() throws Exception {
        assertEquals("لا يوجد بيانات في هذا القسم !", withoutFeed("locations.xml", Locations.class));
    }

    @Test
    public void awardsWithoutDataSaySo() throws Exception {
        assertEquals("No data now in this section!", withoutFeed("images-awards.xml", AwardsImages.class));
    }

    @Test
    public void tappedNotificationOpensItsPage() {
        ListView list = open(allNotification.class).findViewById(R.id.listNoti);
        loaded(list);
        list.getAdapter().getView(1, null, list).performClick();
        Activity page = follow(NotificationPage.class);
        assertEquals("موعد الصيانة", text(page.getWindow().getDecorView(), R.id.nottitle));
        assertEquals("تذكير: موعد الصيانة الدورية لسيارتك يقترب.",
                text(page.getWindow().getDecorView(), R.id.notbodt));
    }
}
