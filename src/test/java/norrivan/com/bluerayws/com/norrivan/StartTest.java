package norrivan.com.bluerayws.com.norrivan;

import static norrivan.com.bluerayws.com.norrivan.Screens.click;
import static norrivan.com.bluerayws.com.norrivan.Screens.open;
import static norrivan.com.bluerayws.com.norrivan.Screens.started;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.webkit.WebView;

import androidx.appcompat.app.AppCompatActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RuntimeEnvironment;

import norrivan.com.bluerayws.com.norrivan.activities.*;
import norrivan.com.bluerayws.com.norrivan.classes.Register;

/** The start, the menu, about us and the map. */
@RunWith(BackendTestRunner.class)
public class StartTest {
    private final Context app = RuntimeEnvironment.getApplication();

    @Test
    public void launcherOpensHomeWhichLeadsToEverySection() {
        Intent launch = app.getPackageManager().getLaunchIntentForPackage(app.getPackageName());
        assertEquals(MainActivity.class.getName(), launch.getComponent().getClassName());
        Activity home = open(MainActivity.class, launch);
        int[] buttons = {R.id.btncars, R.id.btnmaintenance, R.id.btncoolite, R.id.btnbook,
                R.id.btnnewcar, R.id.btnlocations, R.id.btnawards, R.id.btncontact, R.id.btnlogin,
                R.id.btnmap};
        Class<?>[] screens = {CarsOffers.class, MantinunceOffers.class, Coolite.class,
                BookMaintenance.class, NewCarsForm.class, Locations.class, AwardsImages.class,
                ContactUs.class, LoginArea.class, MapsActivity.class};
        for (int i = 0; i < buttons.length; i++) {
            click(home, buttons[i]);
            Intent next = started();
            assertEquals(screens[i].getName(), next.getComponent().getClassName());
            if (screens[i] == BookMaintenance.class) {
                assertEquals("no select", next.getStringExtra("title"));
                assertEquals("0", next.getStringExtra("areaname"));
            }
        }
        // each section opens; the map screen has nothing but its layout
        assertNotNull(open(MapsActivity.class).findViewById(android.R.id.content));
    }

    @Test
    public void savedLoginIsBackAfterRestart() {
        Register.setLoggedin(false);
        app.getSharedPreferences("userdetails", 0).edit().putString("uid", "42")
                .putString("fullname", "سعد علي").putString("email", "saad@example.com")
                .putString("mobile", "0501112222").putString("area", "2").commit();
        open(MainActivity.class);
        assertTrue(Register.isLoggedin());
        assertEquals(42, Register.getUid());
        assertEquals("سعد علي", Register.getfullname());
        assertEquals("saad@example.com", Register.getEmail());
        assertEquals("2", Register.getarea());
    }

    @Test
    public void withoutSavedLoginNobodyIsLoggedIn() {
        Register.setLoggedin(false);
        open(MainActivity.class);
        assertFalse(Register.isLoggedin());
    }

    @Test
    public void menuOfEveryScreenLeadsToHomeProfileAboutAndNotifications() {
        Intent offer = new Intent().putExtra("title", "t").putExtra("areaname", "1")
                .putExtra("Latitude", "20.1").putExtra("Longitude", "41.2");
        Class<?>[] screens = {MainActivity.class, AboutUs.class, AwardsImages.class,
                BookCoolite.class, BookMaintenance.class, CarsOffers.class, Complaints.class,
                ContactUs.class, Coolite.class, DetailActivityCars.class,
                DetailActivityCoolite.class, DetailActivityLocations.class,
                DetailActivityMaintenance.class, Locations.class, MantinunceOffers.class,
                NewCarsForm.class, Suggestions.class};
        int[] items = {R.id.homeactivity, R.id.editprofile, R.id.about, R.id.menunoti};
        Class<?>[] targets = {MainActivity.class, EditProfile.class, AboutUs.class,
                allNotification.class};
        for (Class<?> screen : screens) {
            @SuppressWarnings("unchecked")
            AppCompatActivity activity = open((Class<AppCompatActivity>) screen,
                    new Intent(offer).setClass(app, screen));
            for (int i = 0; i < items.length; i++) {
                assertTrue(screen.getSimpleName(), shadowOf(activity).clickMenuItem(items[i]));
                Intent next = started();
                assertEquals(screen.getSimpleName(), targets[i].getName(), next.getComponent().getClassName());
            }
        }
    }

    @Test
    public void aboutUsShowsItsPage() {
        WebView page = open(AboutUs.class).findViewById(R.id.webView1);
        assertEquals("file:///android_asset/www/about_us.html", shadowOf(page).getLastLoadedUrl());
    }
}
