package norrivan.com.bluerayws.com.norrivan;

import static norrivan.com.bluerayws.com.norrivan.Screens.await;
import static norrivan.com.bluerayws.com.norrivan.Screens.click;
import static norrivan.com.bluerayws.com.norrivan.Screens.follow;
import static norrivan.com.bluerayws.com.norrivan.Screens.open;
import static norrivan.com.bluerayws.com.norrivan.Screens.started;
import static norrivan.com.bluerayws.com.norrivan.Screens.toast;
import static norrivan.com.bluerayws.com.norrivan.Screens.type;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.content.Intent;
import android.widget.ListAdapter;
import android.widget.ListView;
import android.widget.Spinner;
import android.widget.TextView;

import java.util.List;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.util.ReflectionHelpers;

import norrivan.com.bluerayws.com.norrivan.activities.*;
import norrivan.com.bluerayws.com.norrivan.classes.Item;
import norrivan.com.bluerayws.com.norrivan.classes.Register;

/** Car, maintenance and tint offers, their details, and booking. */
@RunWith(BackendTestRunner.class)
public class OffersTest {

    @Before
    public void loggedIn() {
        Register.setLoggedin(true);
    }

    /** Waits for the list to load, then taps its first row. */
    private String openFirst(Activity offers) {
        ListView list = offers.findViewById(R.id.listview);
        assertTrue(await(() -> list.getAdapter() != null && list.getAdapter().getCount() > 0));
        ListAdapter rows = list.getAdapter();
        TextView title = rows.getView(0, null, list).findViewById(R.id.tvtitle);
        list.performItemClick(null, 0, 0);
        return title.getText().toString();
    }

    private String firstTitle(Activity offers) {
        ListView list = offers.findViewById(R.id.listview);
        await(() -> list.getAdapter() != null && list.getAdapter().getCount() > 0);
        return ((Item) list.getAdapter().getItem(0)).getTitle();
    }

    /**
     * Picks another tab and, once the screen holds that tab's offers but does not show them yet,
     * taps the first row on screen; returns what that tap starts.
     */
    private static Intent tapWhileLoading(Activity offers, int tab, String loading)
            throws InterruptedException {
        click(offers, tab);
        long end = System.currentTimeMillis() + 20000;
        List<Item> list;
        while ((list = ReflectionHelpers.getField(offers, "arrayOfList")) == null || list.isEmpty()
                || !loading.equals(list.get(0).getTitle())) {
            assertTrue(System.currentTimeMillis() < end);
            Thread.sleep(20);
        }
        ((ListView) offers.findViewById(R.id.listview)).performItemClick(null, 0, 0);
        return started();
    }

    @Test
    public void carOfferTappedWhileAnotherTabLoadsIsTheOneShown() throws Exception {
        Activity offers = open(CarsOffers.class);
        click(offers, R.id.b1);
        assertTrue(await(() -> "سيدان اقتصادية 2024".equals(firstTitle(offers))));
        assertEquals("سيدان اقتصادية 2024",
                tapWhileLoading(offers, R.id.b2, "دفع رباعي متوسط 2024").getStringExtra("title"));
    }

    @Test
    public void carOfferTabsOpenAndBook() {
        Activity offers = open(CarsOffers.class);
        click(offers, R.id.b2);
        assertTrue(await(() -> "دفع رباعي متوسط 2024".equals(firstTitle(offers))));
        assertEquals("دفع رباعي متوسط 2024", openFirst(offers));
        Activity detail = follow(DetailActivityCars.class);
        assertEquals("دفع رباعي متوسط 2024",
                ((TextView) detail.findViewById(R.id.tvtitle)).getText().toString());
        click(detail, R.id.send);
        Intent book = started();
        assertEquals(BookMaintenance.class.getName(), book.getComponent().getClassName());
        assertEquals("دفع رباعي متوسط 2024", book.getStringExtra("title"));
        assertEquals("0", book.getStringExtra("areaname"));
    }

    @Test
    public void bookingWhileLoggedOutAsksForLogin() {
        Register.setLoggedin(false);
        Class<?>[] details = {DetailActivityCars.class, DetailActivityMaintenance.class,
                DetailActivityCoolite.class};
        for (Class<?> screen : details) {
            @SuppressWarnings("unchecked")
            Activity detail = open((Class<Activity>) screen,
                    new Intent(RuntimeEnvironment.getApplication(), screen).putExtra("title", "t"));
            click(detail, R.id.send);
            assertEquals("الرجاء تسجيل الدخول", toast());
            assertEquals(LoginArea.class.getName(), started().getComponent().getClassName());
        }
    }

    @Test
    public void maintenanceOfferOfAnAreaIsBookedInThatArea() {
        Activity offers = open(MantinunceOffers.class);
        click(offers, R.id.b3);
        assertTrue(await(() -> "البطارية".equals(firstTitle(offers))));
        openFirst(offers);
        Activity detail = follow(DetailActivityMaintenance.class);
        click(detail, R.id.send);
        Activity form = follow(BookMaintenance.class);
        assertEquals("القوز", ((Spinner) form.findViewById(R.id.area)).getSelectedItem());
        type(form, R.id.txtbetter_time, "10:30");
        click(form, R.id.send);
        assertEquals(MantinunceOffers.class.getName(), started().getComponent().getClassName());
        assertEquals("تم حجز الموعد بنجاح", toast());
    }

    @Test
    public void maintenanceBookedFromHomeReturnsHome() {
        Intent home = new Intent(RuntimeEnvironment.getApplication(), BookMaintenance.class)
                .putExtra("title", "no select").putExtra("areaname", "0");
        Activity form = open(BookMaintenance.class, home);
        click(form, R.id.send);
        assertEquals("كل الحقول مطلوبة", toast());
        type(form, R.id.txtbetter_time, "9:5");
        type(form, R.id.txtbetter_date, "20-12-2026");
        click(form, R.id.send);
        follow(MainActivity.class);
    }

    @Test
    public void reopenedTintOffersKeepTheirAreaAndTheRowTapped() throws Exception {
        Activity offers = open(Coolite.class);
        click(offers, R.id.b2);
        assertTrue(await(() -> "باقة العائلة".equals(firstTitle(offers))));
        offers.finish();
        Activity again = open(Coolite.class);
        assertEquals("باقة العائلة", openFirst(again));
        assertEquals("2", started().getStringExtra("areaname"));
        assertEquals("باقة العائلة",
                tapWhileLoading(again, R.id.b1, "عزل حراري كامل").getStringExtra("title"));
    }

    @Test
    public void tintOfferIsBooked() {
        Activity offers = open(Coolite.class);
        click(offers, R.id.b1);
        assertEquals("عزل حراري كامل", openFirst(offers));
        Activity detail = follow(DetailActivityCoolite.class);
        click(detail, R.id.send);
        Activity form = follow(BookCoolite.class);
        click(form, R.id.send);
        assertEquals("كل الحقول مطلوبة", toast());
        type(form, R.id.txtbetter_time, "16:0");
        click(form, R.id.send);
        follow(MainActivity.class);
        assertEquals("تم استلام الطلب", toast());
    }
}
