package galsalio.com.fitnet;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotSame;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.graphics.drawable.Drawable;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.RatingBar;

import java.util.ArrayList;
import java.util.Arrays;

import org.json.JSONObject;
import org.junit.Test;
import org.robolectric.Robolectric;

import galsalio.com.fitnet.adapters.BlogListAdapter;
import galsalio.com.fitnet.adapters.BookingListAdapter;
import galsalio.com.fitnet.adapters.GymsNearbyAdapter;
import galsalio.com.fitnet.adapters.MyProfileInterestsAdapter;
import galsalio.com.fitnet.adapters.PlayersNearbyAdapter;
import galsalio.com.fitnet.adapters.ReviewsListAdapter;
import galsalio.com.fitnet.adapters.SelectSportsAdapter;
import galsalio.com.fitnet.adapters.ServicesOfferedAdapter;
import galsalio.com.fitnet.model.Blog;
import galsalio.com.fitnet.model.Gym;
import galsalio.com.fitnet.model.User;

public class AdaptersTest extends FitNetTest {

    final Activity host = Robolectric.setupActivity(Activity.class);

    /** The rows a screen's RecyclerView shows for the adapter. */
    View[] rows(RecyclerView.Adapter<?> adapter) {
        RecyclerView list = new RecyclerView(host);
        list.setLayoutManager(new LinearLayoutManager(host));
        host.setContentView(list);
        list.setAdapter(adapter);
        laidOut(list);
        View[] rows = new View[adapter.getItemCount()];
        for (int i = 0; i < rows.length; i++) rows[i] = list.findViewHolderForAdapterPosition(i).itemView;
        return rows;
    }

    static int drawable(Drawable drawable) {
        return shadowOf(drawable).getCreatedFromResId();
    }

    static int visibility(View row, int id) {
        return row.findViewById(id).getVisibility();
    }

    static Gym fullGym(double dist) throws Exception {
        return new Gym(new JSONObject("{\"name\":\"Iron Temple\",\"id\":3,\"address\":\"1 Main St\",\"normalPhotoUrl\":\"\","
                + "\"reactivecost\":150,\"lowPhotoUrl\":\"\",\"coverUrl\":\"\",\"frompeakhr\":\"06:00\",\"topeakhr\":\"09:00\","
                + "\"fromfreehr\":\"12:00\",\"tofreehr\":\"15:00\",\"dist\":" + dist + ",\"rating\":\"3.5\",\"opentime\":\"05:00\",\"closetime\":\"23:00\"}"));
    }

    static Gym sportsGym(String sports) throws Exception {
        return new Gym(new JSONObject("{\"name\":\"Court\",\"id\":4,\"lowPhotoUrl\":\"\",\"dist\":-1,\"sports\":\"" + sports + "\"}"));
    }

    @Test
    public void gymRowsShowDistancePriceRatingOrSports() throws Exception {
        Gym noCost = new Gym();
        noCost.setname("Unpriced");
        View[] rows = rows(new GymsNearbyAdapter(host, Arrays.asList(fullGym(2.5), sportsGym("-1"), sportsGym("Tennis, Squash"), noCost)));
        assertEquals("Iron Temple", text(rows[0], R.id.gym_name));
        assertEquals("2.5 kms", text(rows[0], R.id.gym_dist));
        assertEquals("150 ReActive Points/Hour", text(rows[0], R.id.gym_price));
        assertEquals(3.5f, ((RatingBar) rows[0].findViewById(R.id.rtbProductRating)).getRating(), 0);
        assertEquals(View.VISIBLE, visibility(rows[0], R.id.bottomitems));
        assertEquals(View.GONE, visibility(rows[1], R.id.gym_dist));
        assertEquals("No sports to show", text(rows[1], R.id.gym_price));
        assertEquals(View.GONE, visibility(rows[1], R.id.rtbProductRating));
        assertEquals(View.GONE, visibility(rows[1], R.id.bottomitems));
        assertEquals("Tennis, Squash", text(rows[2], R.id.gym_price));
        assertEquals(View.GONE, visibility(rows[3], R.id.gym_price));
        assertEquals(View.VISIBLE, visibility(rows[3], R.id.rtbProductRating));
    }

    @Test
    public void nearbyGymRowsShowTheGym() throws Exception {
        Gym noCost = new Gym();
        noCost.setname("Unpriced");
        View[] rows = rows(new PlayersNearbyAdapter(host, Arrays.asList(fullGym(1.25), noCost)));
        assertEquals("Iron Temple", text(rows[0], R.id.gym_name));
        assertEquals("1.25 kms", text(rows[0], R.id.gym_dist));
        assertEquals("150 ReActive Points/Hour", text(rows[0], R.id.gym_price));
        assertEquals(3.5f, ((RatingBar) rows[0].findViewById(R.id.rtbProductRating)).getRating(), 0);
        assertEquals(View.GONE, visibility(rows[1], R.id.gym_dist));
        assertEquals(View.GONE, visibility(rows[1], R.id.gym_price));
    }

    @Test
    public void bookingRowsShowTheTicket() throws Exception {
        User confirmed = new User(new JSONObject("{\"name\":\"Sam Carter\",\"id\":1,\"lowPhotoUrl\":\"\",\"bk_timefrom\":\"07:00\","
                + "\"bk_timeto\":\"08:00\",\"bk_date\":\"24/12/2026\",\"bk_id\":\"5\",\"confirmed\":1,\"phone\":5551234,"
                + "\"frompeakhr\":\"06:00\",\"topeakhr\":\"09:00\",\"dist\":2,\"address\":\"1 Main St\"}"));
        User waiting = new User(new JSONObject("{\"name\":\"Priya Shah\",\"id\":2,\"lowPhotoUrl\":\"\",\"bk_timefrom\":\"18:00\","
                + "\"bk_timeto\":\"19:00\",\"bk_date\":\"25/12/2026\",\"bk_id\":\"6\",\"confirmed\":0,\"phone\":5559876}"));
        View[] rows = rows(new BookingListAdapter(host, Arrays.asList(confirmed, waiting)));
        assertEquals("Sam Carter", text(rows[0], R.id.personFullName));
        assertEquals("On 24/12/2026", text(rows[0], R.id.requestTime));
        assertEquals("Timings : 07:00 - 08:00", text(rows[0], R.id.personPhone1));
        assertEquals("Mobile : 5551234", text(rows[0], R.id.personPhone));
        assertEquals(R.drawable.ticket_confirmed, drawable(rows[0].findViewById(R.id.ticketconirmation_bg).getBackground()));
        assertEquals("Timings : 18:00 - 19:00", text(rows[1], R.id.personPhone1));
        assertEquals(R.drawable.ticket_notconfirmed, drawable(rows[1].findViewById(R.id.ticketconirmation_bg).getBackground()));
    }

    @Test
    public void blogRowsShowTheBlogAndAllowOnlyForTheGymAccount() throws Exception {
        Blog blog = new Blog(new JSONObject("{\"name\":\"Sam Carter\",\"blog_id\":9,\"blog_title\":\"Leg day\",\"publish_status\":0,"
                + "\"id\":1,\"lowPhotoUrl\":\"\",\"createAt\":\"0\",\"tags\":\"legs, strength\"}"));
        account(1, 0, "gym", 0);
        View row = rows(new BlogListAdapter(host, Arrays.asList(blog)))[0];
        assertEquals("by Sam Carter", text(row, R.id.createdby));
        assertEquals("Leg day", text(row, R.id.blog_title));
        assertEquals("legs, strength", text(row, R.id.blog_tags));
        assertEquals(blog.getDate(), text(row, R.id.requestDate));
        assertEquals(View.VISIBLE, visibility(row, R.id.allow));
        assertEquals(View.VISIBLE, visibility(row, R.id.donotallow));
        account(2, 0, "gym", 0);
        row = rows(new BlogListAdapter(host, Arrays.asList(blog)))[0];
        assertEquals(View.GONE, visibility(row, R.id.allow));
        assertEquals(View.GONE, visibility(row, R.id.donotallow));
    }

    @Test
    @SuppressWarnings({"rawtypes", "unchecked"})
    public void aRecycledRowDropsTheLastPhotoWhenTheNextHasNone() throws Exception {
        Object[][] cases = {{new BlogListAdapter(host, Arrays.asList(new Blog())), R.id.personPhoto},
                {new BookingListAdapter(host, Arrays.asList(new User())), R.id.personPhoto},
                {new ReviewsListAdapter(host, Arrays.asList(new User())), R.id.personPhoto},
                {new GymsNearbyAdapter(host, Arrays.asList(fullGym(1))), R.id.gym_icon},
                {new PlayersNearbyAdapter(host, Arrays.asList(fullGym(1))), R.id.gym_icon}};
        for (Object[] row : cases) {
            RecyclerView.Adapter adapter = (RecyclerView.Adapter) row[0];
            RecyclerView.ViewHolder holder = adapter.createViewHolder(new FrameLayout(host), 0);
            ImageView photo = (ImageView) holder.itemView.findViewById((Integer) row[1]);
            photo.setImageResource(R.drawable.ticket_confirmed);
            Drawable last = photo.getDrawable();
            adapter.bindViewHolder(holder, 0);
            assertNotSame(adapter.toString(), last, photo.getDrawable());
        }
    }

    @Test
    public void interestRowsMarkTheSelected() {
        ArrayList<SportsItem> items = new ArrayList<>(Arrays.asList(new SportsItem("Football", R.mipmap.gym_service_icon, true),
                new SportsItem("Tennis", R.mipmap.trainer_icon, false), new SportsItem("More", R.mipmap.dietician_icon, false)));
        View[] rows = rows(new MyProfileInterestsAdapter(host, items));
        assertEquals("Football", text(rows[0], R.id.sport_name));
        assertEquals(R.mipmap.gym_service_icon, drawable(((ImageView) rows[0].findViewById(R.id.sport_icon)).getDrawable()));
        assertEquals(R.drawable.red_circle_ripple, drawable(rows[0].getBackground()));
        assertEquals(R.drawable.green_circle_ripple, drawable(rows[1].getBackground()));
        assertEquals(View.GONE, visibility(rows[2], R.id.sport_icon));
        rows = rows(new MyProfileInterestsAdapter(host, items, true));
        assertEquals(View.GONE, visibility(rows[0], R.id.sport_icon));
    }

    @Test
    public void sportsToSelectMarkTheSelected() {
        SelectSportsAdapter adapter = new SelectSportsAdapter(host, new ArrayList<>(Arrays.asList(
                new SportsItem("Football", R.mipmap.gym_service_icon, true), new SportsItem("Tennis", R.mipmap.trainer_icon, false))));
        GridView grid = new GridView(host);
        View selected = adapter.getView(0, null, grid);
        assertEquals("Football", text(selected, R.id.sport_name));
        assertEquals(R.mipmap.gym_service_icon, drawable(((ImageView) selected.findViewById(R.id.sport_icon)).getDrawable()));
        assertEquals(R.drawable.green_circle_ripple, drawable(selected.getBackground()));
        View other = adapter.getView(1, selected, grid);
        assertEquals("Tennis", text(other, R.id.sport_name));
        assertEquals(R.drawable.white_circle_ripple, drawable(other.getBackground()));
    }

    @Test
    public void servicesAreGymTrainerAndDietitian() {
        View[] rows = rows(new ServicesOfferedAdapter(host));
        int[] icons = {R.mipmap.gym_service_icon, R.mipmap.trainer_icon, R.mipmap.dietician_icon};
        String[] names = {"Gym", "Trainer", "Dietitian"};
        assertEquals(3, rows.length);
        for (int i = 0; i < 3; i++) {
            assertEquals(names[i], text(rows[i], R.id.service_text));
            assertEquals(icons[i], drawable(((ImageView) rows[i].findViewById(R.id.service_icon)).getDrawable()));
        }
    }
}
