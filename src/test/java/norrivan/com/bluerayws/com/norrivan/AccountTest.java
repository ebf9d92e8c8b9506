/*
 * Robolectric tests that drive the account screens against the stub backend: registering, logging
 * in, password reset, profile editing and logout. Each test opens a screen, types into its fields
 * and clicks. It then checks the activity started, the toast shown, Register's static session and
 * the saved "userdetails" preferences. unique() makes the mobile numbers and e-mails differ from
 * run to run, so new registrations do not clash with earlier ones.
 */
package norrivan.com.bluerayws.com.norrivan;

import static norrivan.com.bluerayws.com.norrivan.Screens.click;
import static norrivan.com.bluerayws.com.norrivan.Screens.follow;
import static norrivan.com.bluerayws.com.norrivan.Screens.open;
import static norrivan.com.bluerayws.com.norrivan.Screens.started;
import static norrivan.com.bluerayws.com.norrivan.Screens.toast;
import static norrivan.com.bluerayws.com.norrivan.Screens.type;
import static norrivan.com.bluerayws.com.norrivan.Screens.unique;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.SharedPreferences;
import android.widget.EditText;
import android.widget.Spinner;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;

import norrivan.com.bluerayws.com.norrivan.activities.*;
import norrivan.com.bluerayws.com.norrivan.classes.Register;

/** Register, log in, new password, edit the profile, log out. */
@RunWith(BackendTestRunner.class)
public class AccountTest {
    /**
     * The same preference file MainActivity reads at start, so tests can check what a login,
     * registration or profile edit saved.
     */
    private final SharedPreferences saved =
            RuntimeEnvironment.getApplication().getSharedPreferences("userdetails", 0);

    /**
     * Register is static and outlives each test, so the session is reset before every one; the
     * saved preferences are not cleared here.
     */
    @Before
    public void loggedOut() {
        Register.setLoggedin(false);
        Register.setUid(0);
    }

    /** Registers a new user through Register1; returns its e-mail. */
    private String register(String name) {
        String id = unique();
        Activity form = open(Register1.class);
        // Matching passwords, a mobile starting with 05 and a well-formed e-mail let the form pass
        // its local checks and reach the backend.
        fill(form, name, "05" + id, "u" + id + "@mail.example.sa", "pw" + id, "pw" + id);
        ((Spinner) form.findViewById(R.id.area)).setSelection(2);
        click(form, R.id.nextbtn);
        // A successful registration continues to MainActivity.
        follow(MainActivity.class);
        return "u" + id + "@mail.example.sa";
    }

    private void fill(Activity form, String name, String mobile, String email, String password,
                      String confirm) {
        type(form, R.id.txtname, name);
        type(form, R.id.mobile, mobile);
        type(form, R.id.txtEmail, email);
        type(form, R.id.txtpassword, password);
        type(form, R.id.txtconfirm, confirm);
    }

    @Test
    public void registrationLogsTheNewUserIn() {
        String email = register("سارة محمد");
        assertTrue(Register.isLoggedin());
        assertEquals("سارة محمد", Register.getfullname());
        assertEquals(email, Register.getEmail());
        assertEquals("2", Register.getarea());
        // The uid is saved as a string, the form MainActivity parses back on the next start.
        assertEquals(String.valueOf(Register.getUid()), saved.getString("uid", null));
    }

    @Test
    public void registrationChecksItsFieldsBeforeSending() {
        Activity form = open(Register1.class);
        // The checks run in order: required fields, then e-mail format, then password match. Each
        // later fill corrects only the previous failure, so each toast comes from the next check.
        fill(form, "سارة", "0512", "", "a", "a");
        click(form, R.id.nextbtn);
        assertTrue(ShadowToast.showedToast("كل الحقول مطلوبة"));
        fill(form, "سارة", "0512", "not-an-email", "a", "a");
        click(form, R.id.nextbtn);
        assertEquals("البريد الالكتروني غير صحيح", toast());
        fill(form, "سارة", "0512", "s@example.com", "a", "b");
        click(form, R.id.nextbtn);
        assertEquals("الرقم السري غير متطابق", toast());
        // A mismatch empties the password field, and none of the three failures starts another
        // activity.
        assertEquals("", ((EditText) form.findViewById(R.id.txtpassword)).getText().toString());
        assertNull(shadowOf(form).getNextStartedActivity());
    }

    @Test
    public void takenEmailIsRefused() {
        Activity form = open(Register1.class);
        fill(form, "سارة", "05" + unique(), "demo@example.com", "a", "a");
        click(form, R.id.nextbtn);
        assertEquals("البريد الالكتروني او اسم المستخدم مستخدم من قبل", toast());
        assertFalse(Register.isLoggedin());
    }

    @Test
    public void loginFillsTheSessionAndSavesIt() {
        Activity login = open(LoginArea.class);
        type(login, R.id.userNameTextField, "0500000001");
        type(login, R.id.passwordTextField, "secret1");
        click(login, R.id.loginbtn);
        follow(MainActivity.class);
        assertTrue(Register.isLoggedin());
        assertEquals("أحمد علي", Register.getfullname());
        // Login saves the e-mail and mobile to preferences, not only to Register, so the session
        // survives a restart.
        assertEquals("demo@example.com", saved.getString("email", null));
        assertEquals("0500000001", saved.getString("mobile", null));
    }

    @Test
    public void wrongPasswordClearsTheFields() {
        Activity login = open(LoginArea.class);
        type(login, R.id.userNameTextField, "0500000001");
        type(login, R.id.passwordTextField, "wrong");
        click(login, R.id.loginbtn);
        assertEquals("اسم المستخدم او الرقم السري خطأ", toast());
        // A failed login clears both fields and leaves the session logged out.
        assertEquals("", ((EditText) login.findViewById(R.id.userNameTextField)).getText().toString());
        assertEquals("", ((EditText) login.findViewById(R.id.passwordTextField)).getText().toString());
        assertFalse(Register.isLoggedin());
    }

    @Test
    public void loginLeadsToPasswordResetAndRegistration() {
        Activity login = open(LoginArea.class);
        click(login, R.id.remember2);
        // remember2 leads to Password and registerbtn to Register1, both from the same login
        // screen.
        assertEquals(Password.class.getName(), started().getComponent().getClassName());
        click(login, R.id.registerbtn);
        assertEquals(Register1.class.getName(), started().getComponent().getClassName());
    }

    @Test
    public void passwordResetForAKnownEmailReturnsToLogin() {
        Activity reset = open(Password.class);
        type(reset, R.id.userNameTextField, "demo@example.com");
        click(reset, R.id.loginbtn);
        follow(LoginArea.class);
    }

    @Test
    public void passwordResetForAnUnknownEmailIsRefused() {
        Activity reset = open(Password.class);
        type(reset, R.id.userNameTextField, "nobody@example.com");
        click(reset, R.id.loginbtn);
        assertEquals("عذرا، لم يتم التعرف على البريد الالكتروني", toast());
    }

    @Test
    public void editedProfileIsStoredAndShown() {
        register("خالد");
        int uid = Register.getUid();
        Activity edit = open(EditProfile.class);
        assertEquals("خالد", ((EditText) edit.findViewById(R.id.txtname)).getText().toString());
        // The spinner starts on the area saved at registration, index 2.
        assertEquals("المخواه", ((Spinner) edit.findViewById(R.id.area)).getSelectedItem());
        type(edit, R.id.txtname, "خالد سعيد");
        type(edit, R.id.txtEmail, "k" + unique() + "@mail.example.sa");
        ((Spinner) edit.findViewById(R.id.area)).setSelection(3);
        click(edit, R.id.send);
        follow(MainActivity.class);
        // Editing keeps the uid while the name, area and saved preferences change.
        assertEquals(uid, Register.getUid());
        assertEquals("خالد سعيد", Register.getfullname());
        assertEquals("3", Register.getarea());
        assertEquals("خالد سعيد", saved.getString("fullname", null));
    }

    @Test
    public void editProfileChecksItsFields() {
        Activity edit = open(EditProfile.class);
        // Clearing the name alone triggers the required-fields toast; once the name is restored,
        // the malformed e-mail is caught next.
        type(edit, R.id.txtname, "");
        click(edit, R.id.send);
        assertTrue(ShadowToast.showedToast("كل الحقول مطلوبة"));
        type(edit, R.id.txtname, "خالد");
        type(edit, R.id.mobile, "0500");
        type(edit, R.id.txtEmail, "bad@");
        click(edit, R.id.send);
        assertEquals("البريد الالكتروني غير صحيح", toast());
    }

    @Test
    public void logoutClearsTheSessionAndOpensLogin() {
        // A saved login is set up directly rather than through the backend. Locations is opened to
        // show that logout from its menu works away from MainActivity.
        Register.setLoggedin(true);
        Register.setUid(9);
        saved.edit().putString("uid", "9").commit();
        Activity screen = open(Locations.class);
        assertTrue(shadowOf(screen).clickMenuItem(R.id.action_logout));
        assertEquals(LoginArea.class.getName(), started().getComponent().getClassName());
        assertFalse(Register.isLoggedin());
        assertEquals(0, Register.getUid());
        // Logout wipes every saved key, not only the uid.
        assertTrue(saved.getAll().isEmpty());
        assertTrue(screen.isFinishing());
    }
}
