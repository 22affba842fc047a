package galsalio.com.fitnet;

import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.net.ConnectivityManager;
import android.os.Looper;
import android.view.View;
import android.widget.TextView;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Map;
import java.util.function.BooleanSupplier;

import org.junit.Before;
import org.junit.BeforeClass;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.ConscryptMode;

import galsalio.com.fitnet.app.App;
import stubs.StandInServer;

/** Common set-up: the stand-in running, a signed-in account, and waiting on the main looper. */
@RunWith(RobolectricTestRunner.class)
@ConscryptMode(ConscryptMode.Mode.OFF)
public abstract class FitNetTest {

    @BeforeClass
    public static void startStandIn() throws Exception {
        StandInServer.start();
    }

    @Before
    public void signIn() {
        account(1, 500, "gym", 0);
    }

    /** What a sign-in leaves in the app's SharedPreferences. */
    public static void account(long id, int balance, String category, int notifications) {
        RuntimeEnvironment.getApplication().getSharedPreferences("account", Context.MODE_PRIVATE).edit()
                .putLong("id", id).putString("accessToken", "token" + id).putInt("balance", balance)
                .putString("category", category).putInt("notificationsCount", notifications).commit();
    }

    /** A review that the stand-in holds about a gym or an account, as gym.setreview stores it. */
    public static void storeReview(String about, String name, String id, String rated, String message) {
        Map<String, String> review = new HashMap<>();
        review.put("name", name);
        review.put("id", id);
        review.put("lowPhotoUrl", "");
        review.put("createAt", "0");
        review.put("rated", rated);
        review.put("message", message);
        StandInServer.reviews.computeIfAbsent(about, k -> new ArrayList<>()).add(review);
    }

    public static void offline() {
        ConnectivityManager cm = (ConnectivityManager) App.getInstance().getSystemService(Context.CONNECTIVITY_SERVICE);
        shadowOf(cm).setActiveNetworkInfo(null);
    }

    /** Runs the main looper until the condition holds (answers from the stand-in arrive on it). */
    public static void await(BooleanSupplier condition) {
        long end = System.currentTimeMillis() + 15000;
        while (!condition.getAsBoolean() && System.currentTimeMillis() < end) {
            shadowOf(Looper.getMainLooper()).idle();
            try {
                Thread.sleep(10);
            } catch (InterruptedException e) {
                throw new RuntimeException(e);
            }
        }
        assertTrue("timed out", condition.getAsBoolean());
    }

    /** Measures and lays out a list, as a screen would, so that its rows are bound. */
    public static <T extends View> T laidOut(T view) {
        view.measure(View.MeasureSpec.makeMeasureSpec(1080, View.MeasureSpec.EXACTLY), View.MeasureSpec.makeMeasureSpec(4000, View.MeasureSpec.EXACTLY));
        view.layout(0, 0, 1080, 4000);
        return view;
    }

    public static String text(View root, int id) {
        return ((TextView) root.findViewById(id)).getText().toString();
    }
}
