/*
 * Holds the current user in static fields, so every screen reads and writes one session for the
 * life of the process. MainActivity fills it from the saved preferences at start. Logout resets
 * only the uid and the logged-in flag.
 */
package norrivan.com.bluerayws.com.norrivan.classes;

/**
 * The logged-in user's session, shared by every screen. Its strings stay empty until set.
 */
public class Register {
    /**
     * Zero when nobody is logged in; logout sets it back to zero.
     */
    private static int uid;
    private static boolean loggedin;
    /**
     * Strings start empty, so getters return "" rather than null before anything is set.
     */
    private static String fullname = "", username = "", email = "", mobile = "", area = "",
            response = "", language = "";

    public static int getUid() { return uid; }
    public static void setUid(int value) { uid = value; }
    public static boolean isLoggedin() { return loggedin; }
    public static void setLoggedin(boolean value) { loggedin = value; }
    public static String getfullname() { return fullname; }
    public static void setfullname(String value) { fullname = value; }
    public static void setusername(String value) { username = value; }
    public static String getEmail() { return email; }
    public static void setEmail(String value) { email = value; }
    public static String getmobile() { return mobile; }
    public static void setmobile(String value) { mobile = value; }
    public static String getarea() { return area; }
    public static void setarea(String value) { area = value; }
    public static void setresponse(String value) { response = value; }
    public static String getlanguage() { return language; }
}
