/*
 * Launches MainActivity with different SharedPreferences accounts and checks its navigation drawer
 * and the reviews shown in booking_list. Reviews are stored in StandInServer under the account id
 * as a string before launch. The list fills from the main looper, so its row counts are awaited.
 */
package galsalio.com.fitnet;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.support.v4.widget.SwipeRefreshLayout;
import android.support.v7.widget.RecyclerView;
import android.view.View;


import org.junit.Test;
import org.robolectric.Robolectric;


public class MainActivityTest extends FitNetTest {

    /**
     * setupActivity runs the lifecycle to resumed, and laying drawer_list out at the fixed size
     * binds all four rows so getChildAt can reach them.
     */
    static MainActivity launch() {
        MainActivity activity = Robolectric.setupActivity(MainActivity.class);
        laidOut((RecyclerView) activity.findViewById(R.id.drawer_list));
        return activity;
    }

    static RecyclerView reviews(MainActivity activity) {
        return laidOut((RecyclerView) activity.findViewById(R.id.booking_list));
    }

    @Test
    public void drawerListsTitlesAndCountsNotifications() {
        // Three notifications are expected to show "3" on the second row only; relaunching after
        // the account is rewritten with zero is expected to hide that counter.
        account(1, 0, "user", 3);
        RecyclerView drawer = (RecyclerView) launch().findViewById(R.id.drawer_list);
        assertEquals(4, drawer.getChildCount());
        assertEquals("My reviews", text(drawer.getChildAt(0), R.id.tv_NavTitle));
        assertEquals("Notifications", text(drawer.getChildAt(1), R.id.tv_NavTitle));
        assertEquals("3", text(drawer.getChildAt(1), R.id.tv_NavCounter));
        assertEquals(View.VISIBLE, drawer.getChildAt(1).findViewById(R.id.tv_NavCounter).getVisibility());
        assertEquals(View.GONE, drawer.getChildAt(0).findViewById(R.id.tv_NavCounter).getVisibility());

        account(1, 0, "user", 0);
        drawer = (RecyclerView) launch().findViewById(R.id.drawer_list);
        assertEquals(View.GONE, drawer.getChildAt(1).findViewById(R.id.tv_NavCounter).getVisibility());
    }

    @Test
    public void drawerRowsOpenHealthyFoodAndCreateBlog() {
        MainActivity activity = launch();
        RecyclerView drawer = (RecyclerView) activity.findViewById(R.id.drawer_list);
        // Rows 2 and 3 are expected to start HealthyFood and CreateBlog, and HealthyFood's first
        // content view to show the healthy_food string.
        drawer.getChildAt(2).performClick();
        assertEquals(HealthyFood.class.getName(), shadowOf(activity).getNextStartedActivity().getComponent().getClassName());
        drawer.getChildAt(3).performClick();
        assertEquals(CreateBlog.class.getName(), shadowOf(activity).getNextStartedActivity().getComponent().getClassName());

        HealthyFood food = Robolectric.setupActivity(HealthyFood.class);
        android.view.ViewGroup content = (android.view.ViewGroup) food.findViewById(android.R.id.content);
        assertEquals(food.getString(R.string.healthy_food), ((android.widget.TextView) content.getChildAt(0)).getText().toString());
    }

    @Test
    public void reviewsOfTheAccountShowAsRows() {
        storeReview("41", "Priya Shah", "2", "4.0", "Great place");
        account(41, 0, "gym", 0);
        MainActivity activity = launch();
        await(() -> reviews(activity).getChildCount() == 1);
        View row = reviews(activity).getChildAt(0);
        assertEquals("Priya Shah", text(row, R.id.personFullName));
        assertEquals("Rated : 4.0", text(row, R.id.personPhone1));
        // The message is expected in the form space, quote, space, text, quote.
        assertEquals(" \" Great place\"", text(row, R.id.personPhone));
        assertEquals(View.GONE, activity.findViewById(R.id.message).getVisibility());
    }

    @Test
    public void noReviewsShowsTheMessageAndOfflineRefreshOnlyStops() {
        account(42, 0, "gym", 0);
        MainActivity activity = launch();
        SwipeRefreshLayout spinner = (SwipeRefreshLayout) activity.findViewById(R.id.container_items);
        // Account 42 has no stored reviews, so the first load is expected to end with the spinner
        // stopped and the message shown.
        await(() -> !spinner.isRefreshing());
        assertEquals(View.VISIBLE, activity.findViewById(R.id.message).getVisibility());

        storeReview("42", "Sam Carter", "1", "5.0", "Late");
        offline();
        spinner.setRefreshing(true);
        ReviewsFragment fragment = (ReviewsFragment) activity.getSupportFragmentManager().findFragmentById(R.id.content);
        // The review stored above is not fetched: offline, onRefresh is expected to stop the
        // spinner at once, before any looper work, and after idling the list is still empty.
        fragment.onRefresh();
        assertEquals(false, spinner.isRefreshing());
        shadowOf(android.os.Looper.getMainLooper()).idle();
        assertEquals(0, reviews(activity).getChildCount());
    }
}
