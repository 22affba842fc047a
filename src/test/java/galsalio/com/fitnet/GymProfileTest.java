/*
 * Opens GymProfile and BookGym with a Gym parcelled in the "gymprofile" extra and checks what each
 * screen shows and sends. The gym comes from one fixed JSON object in which only the id varies.
 * Each test uses its own id because StandInServer keeps reviews and bookings in static collections
 * that persist from test to test. The "trainer" extra picks the button: 0 shows BOOK and 1 shows
 * CONNECT. Review counts and saved bookings come back on the main looper, hence the waits.
 */
package galsalio.com.fitnet;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.DialogInterface;
import android.content.Intent;
import android.support.v4.view.ViewPager;
import android.support.v7.app.AlertDialog;
import android.widget.EditText;
import android.widget.RatingBar;

import com.android.volley.RequestQueue;
import com.codemybrainsout.ratingdialog.RatingDialog;

import java.util.Map;

import org.json.JSONObject;
import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import galsalio.com.fitnet.app.App;
import galsalio.com.fitnet.dialogs.BuyReactivePointsDialog;
import galsalio.com.fitnet.model.Gym;
import stubs.StandInServer;

public class GymProfileTest extends FitNetTest {

    /**
     * A dist of 2.345678 is expected to read as "2.35 km" after rounding to two places, and a
     * reactivecost of 150 is the price the book test sets a balance against.
     */
    static Gym gym(int id) throws Exception {
        return new Gym(new JSONObject("{\"name\":\"Iron Temple\",\"id\":" + id + ",\"address\":\"1 Main St\",\"normalPhotoUrl\":\"\","
                + "\"reactivecost\":150,\"lowPhotoUrl\":\"\",\"coverUrl\":\"\",\"frompeakhr\":\"06:00\",\"topeakhr\":\"09:00\","
                + "\"fromfreehr\":\"12:00\",\"tofreehr\":\"15:00\",\"dist\":2.345678,\"rating\":\"4\",\"opentime\":\"05:00\",\"closetime\":\"23:00\"}"));
    }

    static GymProfile open(int id, int trainer) throws Exception {
        Intent intent = new Intent(App.getInstance(), GymProfile.class).putExtra("gymprofile", gym(id)).putExtra("trainer", trainer);
        return Robolectric.buildActivity(GymProfile.class, intent).setup().get();
    }

    @Test
    public void showsTheGymAndItsReviewCount() throws Exception {
        // The review is stored under the gym's id before the screen opens, so the count fetched on
        // start is expected to read "1 reviews".
        storeReview("7", "Sam Carter", "1", "4.0", "Good");
        GymProfile profile = open(7, 0);
        assertEquals("Iron Temple", text(profile.getWindow().getDecorView(), R.id.name_gym));
        assertEquals("2.35 km", profile.distance_gym.getText().toString());
        assertEquals("06:00 - 09:00", profile.peaktimetv.getText().toString());
        assertEquals("150 Reactive Points/ HOUR", profile.gym_price.getText().toString());
        assertEquals("05:00", profile.opentime.getText().toString());
        assertEquals("23:00", profile.closetime.getText().toString());
        assertEquals("1 Main St", profile.gym_bio.getText().toString());
        assertEquals("4", profile.ratingtext.getText().toString());
        assertEquals(4f, ((RatingBar) profile.findViewById(R.id.rtbProductRating)).getRating(), 0);
        assertEquals(2, ((ViewPager) profile.findViewById(R.id.gym_image_viewpager)).getAdapter().getCount());
        await(() -> profile.numberofreviews.getText().toString().equals("1 reviews"));
    }

    @Test
    public void bookOpensBookGymOrOffersPoints() throws Exception {
        GymProfile profile = open(8, 0);
        assertEquals("BOOK", text(profile.getWindow().getDecorView(), R.id.book_button));
        profile.findViewById(R.id.book_button).performClick();
        Intent started = shadowOf(profile).getNextStartedActivity();
        assertEquals(BookGym.class.getName(), started.getComponent().getClassName());
        assertEquals(8, ((Gym) started.getParcelableExtra("gymprofile")).getId());

        // The default sign-in gives 500 points, above the cost of 150. The account is rewritten
        // after the screen opened, with 100 points, and the same click is now expected to offer
        // the points dialog instead of starting BookGym.
        account(1, 100, "user", 0);
        profile.findViewById(R.id.book_button).performClick();
        assertTrue(ShadowDialog.getLatestDialog() instanceof BuyReactivePointsDialog);
        assertEquals("You are short in reactive points!", ShadowToast.getTextOfLatestToast());
    }

    @Test
    public void connectSendsTheRequest() throws Exception {
        GymProfile profile = open(8, 1);
        assertEquals("CONNECT", text(profile.getWindow().getDecorView(), R.id.book_button));
        profile.findViewById(R.id.book_button).performClick();
        ((AlertDialog) ShadowDialog.getLatestDialog()).getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        shadowOf(android.os.Looper.getMainLooper()).idle();
        assertEquals("Connect request sent!", ShadowToast.getTextOfLatestToast());
    }

    @Test
    public void aSubmittedReviewIsStoredAndCounted() throws Exception {
        GymProfile profile = open(9, 0);
        // Waiting for "0 reviews" first makes sure the initial fetch has finished, so a later "1
        // reviews" can only come from the submitted review.
        await(() -> profile.numberofreviews.getText().toString().equals("0 reviews"));
        profile.findViewById(R.id.writereview).performClick();
        RatingDialog dialog = (RatingDialog) ShadowDialog.getLatestDialog();
        dialog.getRatingBarView().setRating(3f);
        ((EditText) dialog.findViewById(com.codemybrainsout.ratingdialog.R.id.dialog_rating_feedback)).setText("Clean and friendly");
        dialog.getFormSumbitTextView().performClick();
        await(() -> profile.numberofreviews.getText().toString().equals("1 reviews"));
        assertEquals("Your review has been succesfully saved!", ShadowToast.getTextOfLatestToast());
        Map<String, String> stored = StandInServer.reviews.get("9").get(0);
        assertEquals("3.0", stored.get("rated"));
        assertEquals("Clean and friendly", stored.get("message"));
        assertEquals("Sam Carter", stored.get("name"));
    }

    @Test
    public void anAnswerWithoutTotalKeepsTheCount() throws Exception {
        // The access token is blanked. The listener counts REQUEST_FINISHED events on the app-wide
        // Volley queue, and a one-element array lets the lambda change that count. The wait needs
        // exactly one finished request, after which the count text must still be empty.
        App.getInstance().getSharedPreferences("account", 0).edit().putString("accessToken", "").commit();
        int[] finished = {0};
        App.getInstance().getRequestQueue().addRequestEventListener((request, event) -> {
            if (event == RequestQueue.RequestEvent.REQUEST_FINISHED) finished[0]++;
        });
        GymProfile profile = open(10, 0);
        await(() -> finished[0] == 1);
        assertEquals("", profile.numberofreviews.getText().toString());
    }

    @Test
    public void bookGymPostsTheBookingAndRefusesEmptyFields() throws Exception {
        Intent intent = new Intent(App.getInstance(), BookGym.class).putExtra("gymprofile", gym(11));
        BookGym book = Robolectric.buildActivity(BookGym.class, intent).setup().get();
        assertEquals("Iron Temple", book.name_gym.getText().toString());
        // A date and start time without an end time are refused with a toast and nothing is
        // stored; the size is read after this attempt, so the later check counts only the accepted
        // booking.
        book.bk_date.setText("24/12/2026");
        book.bk_timefrom.setText("07:00");
        book.findViewById(R.id.book_button).performClick();
        assertEquals("Please enter the date and the hours from and to.", ShadowToast.getTextOfLatestToast());
        int before = StandInServer.bookings.size();

        book.bk_timeto.setText("08:00");
        book.findViewById(R.id.book_button).performClick();
        await(book::isFinishing);
        assertEquals(before + 1, StandInServer.bookings.size());
        // bookings is a list and the new entry sits at the old size; its values are strings, so
        // the gym id is compared as "11".
        Map<String, String> stored = StandInServer.bookings.get(before);
        assertEquals("11", stored.get("gym_id"));
        assertEquals("24/12/2026", stored.get("bk_date"));
        assertEquals("07:00", stored.get("bk_timefrom"));
        assertEquals("08:00", stored.get("bk_timeto"));
        assertEquals("Your booking has been saved!", ShadowToast.getTextOfLatestToast());
    }
}
