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
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.os.Looper;
import android.view.View;
import android.widget.Spinner;
import android.widget.TextView;

import java.nio.file.Files;
import java.nio.file.Path;
import java.nio.file.Paths;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.shadows.ShadowToast;

import norrivan.com.bluerayws.com.norrivan.activities.*;

/** New car order, contact us, complaints and suggestions. */
@RunWith(BackendTestRunner.class)
public class FormsTest {

    private static void select(Activity screen, int spinner, int position) {
        ((Spinner) screen.findViewById(spinner)).setSelection(position);
        shadowOf(Looper.getMainLooper()).idle();
    }

    @Test
    public void newCarPriceFollowsTheModelAndTheOrderIsSent() {
        Activity form = open(NewCarsForm.class);
        Spinner models = form.findViewById(R.id.txtcar);
        assertTrue(await(() -> models.getCount() == 3));
        TextView price = form.findViewById(R.id.tvprice);
        select(form, R.id.txtcar, 1);
        assertEquals("119900", price.getText().toString());
        select(form, R.id.txtcar, 2);
        assertEquals("92300", price.getText().toString());
        select(form, R.id.area, 1);
        click(form, R.id.send);
        follow(MainActivity.class);
    }

    @Test
    public void newCarOrderWithoutPriceIsNotSent() {
        Activity form = open(NewCarsForm.class);
        assertTrue(await(() -> ((Spinner) form.findViewById(R.id.txtcar)).getCount() == 3));
        ((TextView) form.findViewById(R.id.tvprice)).setText("");
        click(form, R.id.send);
        assertEquals("كل الحقول مطلوبة", toast());
    }

    @Test
    public void newCarOrderWithoutCarListIsNotSent() throws Exception {
        Path file = Paths.get("stubs/data/ar/car-new-price.xml"), away = Paths.get(file + ".away");
        Files.move(file, away);
        try {
            Activity form = open(NewCarsForm.class);
            assertEquals("No data now in this section!", toast());
            click(form, R.id.send);
            assertEquals("كل الحقول مطلوبة", toast());
        } finally {
            Files.move(away, file);
        }
    }

    @Test
    public void eachCentreShowsItsOwnContactDetails() {
        Activity contact = open(ContactUs.class);
        TextView info = contact.findViewById(R.id.info);
        assertEquals(View.GONE, info.getVisibility());
        int[] details = {R.string.contact_qunfotheh, R.string.contact_mkhwah, R.string.contact_quz,
                R.string.contact_adom};
        for (int i = 0; i < details.length; i++) {
            select(contact, R.id.area, i + 1);
            assertEquals(View.VISIBLE, info.getVisibility());
            assertEquals(contact.getString(details[i]), info.getText().toString());
        }
    }

    @Test
    public void complaintIsSent() {
        Activity form = open(Complaints.class);
        click(form, R.id.send);
        assertTrue(ShadowToast.showedToast("كل الحقول مطلوبة"));
        type(form, R.id.txtcomplaint, "تأخر تسليم السيارة");
        select(form, R.id.complaints_list, 1);
        click(form, R.id.send);
        follow(MainActivity.class);
        assertEquals("تم ارسال شكواكم بنجاح وسيتم الرد عليكم قريبا", toast());
    }

    @Test
    public void suggestionIsSentFromContactUs() {
        click(open(ContactUs.class), R.id.b3);
        Activity form = follow(Suggestions.class);
        click(form, R.id.send);
        assertEquals("كل الحقول مطلوبة", toast());
        type(form, R.id.txtsuggestion, "ساعات عمل أطول يوم الجمعة");
        click(form, R.id.send);
        follow(MainActivity.class);
        assertEquals("شكرا لكم، تم ارسال اقتراحكم بنجاح", toast());
    }

    @Test
    public void bottomButtonsSwitchBetweenContactComplaintsAndSuggestions() {
        Activity complaints = open(Complaints.class);
        click(complaints, R.id.b3);
        Activity suggestions = follow(Suggestions.class);
        assertTrue(complaints.isFinishing());
        click(suggestions, R.id.b1);
        assertEquals(ContactUs.class.getName(), started().getComponent().getClassName());
        click(suggestions, R.id.b2);
        assertEquals(Complaints.class.getName(), started().getComponent().getClassName());
    }
}
