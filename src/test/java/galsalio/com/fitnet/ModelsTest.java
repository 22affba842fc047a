/*
 * Checks the model classes built from JSONObject, their Parcelable round trips and the extraction
 * of YouTube ids. roundTrip writes a value into a fresh Parcel, rewinds it and reads it back
 * through the CREATOR, so each copy check shows which fields the parcel carries. Several
 * expectations record fields that come back null or at a default, either from a JSON object with
 * keys missing or from the parcel.
 */
package galsalio.com.fitnet;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;

import android.os.Parcel;
import android.os.Parcelable;

import java.util.Locale;
import java.util.TimeZone;

import org.json.JSONObject;
import org.junit.Test;

import galsalio.com.fitnet.adapters.BlogAdapter;
import galsalio.com.fitnet.adapters.ShowBlogAdapter;
import galsalio.com.fitnet.model.Blog;
import galsalio.com.fitnet.model.Gym;
import galsalio.com.fitnet.model.User;
import galsalio.com.fitnet.util.YouTubeHelper;

public class ModelsTest extends FitNetTest {

    static <T extends Parcelable> T roundTrip(T value, Parcelable.Creator<T> creator) {
        Parcel parcel = Parcel.obtain();
        value.writeToParcel(parcel, 0);
        // Without rewinding to 0, the read would start after the data just written.
        parcel.setDataPosition(0);
        return creator.createFromParcel(parcel);
    }

    @Test
    public void gymReadsBothShapesAndKeepsItsParcelledFields() throws Exception {
        Gym full = AdaptersTest.fullGym(2.345678);
        // A dist of 2.345678 is expected as 2.35f, rounded to two decimals.
        assertEquals(2.35f, full.getDist(), 0);
        assertEquals("150", full.getReactiveCost());
        assertEquals("", full.getgames_list());
        Gym copy = roundTrip(full, Gym.CREATOR);
        assertEquals("Iron Temple", copy.getname());
        assertEquals("1 Main St", copy.getAddress());
        assertEquals(3, copy.getId());
        assertEquals(2.35f, copy.getDist(), 0);
        assertEquals("06:00", copy.getFromPeakHr());
        assertEquals("15:00", copy.getToFreeHr());
        assertEquals("3.5", copy.getrating());
        assertEquals("23:00", copy.getclosetime());
        Locale locale = Locale.getDefault();
        // The default locale is restored right after the object is built, before any assertion can
        // fail; under GERMANY, which writes decimals with a comma, dist must still read 2.35.
        Locale.setDefault(Locale.GERMANY);
        Gym german = AdaptersTest.fullGym(2.345678);
        Locale.setDefault(locale);
        assertEquals(2.35f, german.getDist(), 0);
        assertEquals("23:00", german.getclosetime());

        Gym sports = AdaptersTest.sportsGym("Tennis");
        assertEquals("Tennis", sports.getgames_list());
        assertEquals("Court", sports.getname());
        assertNull(sports.getAddress());

        // The reactivecost "free" is not a number. The address is expected to be kept, while
        // reactive cost stays null and dist is -1, even though the JSON gives 3.
        Gym broken = new Gym(new JSONObject("{\"name\":\"Half\",\"id\":5,\"address\":\"2 Side St\",\"normalPhotoUrl\":\"\",\"reactivecost\":\"free\",\"dist\":3}"));
        assertEquals("2 Side St", broken.getAddress());
        assertNull(broken.getReactiveCost());
        assertEquals(-1f, broken.getDist(), 0);
    }

    @Test
    public void userReadsABookingOrFallsBackToAReview() throws Exception {
        // Pinning the zone makes createAt format the same everywhere: 47,100,000 ms is 13 h 5 min
        // after the epoch, which gives 01/01/1970 and "01:05", a 12-hour clock.
        TimeZone.setDefault(TimeZone.getTimeZone("UTC"));
        User booking = new User(new JSONObject("{\"name\":\"Sam Carter\",\"id\":1,\"lowPhotoUrl\":\"\",\"bk_timefrom\":\"07:00\","
                + "\"bk_timeto\":\"08:00\",\"bk_date\":\"24/12/2026\",\"bk_id\":\"5\",\"confirmed\":1,\"phone\":\"+915551234567\","
                + "\"frompeakhr\":\"06:00\",\"topeakhr\":\"09:00\",\"fromfreehr\":\"12:00\",\"tofreehr\":\"15:00\",\"dist\":2,\"address\":\"1 Main St\"}"));
        assertEquals(1, booking.getConfirmed());
        assertEquals("+915551234567", booking.getphone());
        assertEquals("12:00", booking.getFromFreeHr());
        assertEquals("15:00", booking.getToFreeHr());
        assertNull(booking.getMessage());
        User copy = roundTrip(booking, User.CREATOR);
        assertEquals("Sam Carter", copy.getname());
        assertEquals("1 Main St", copy.getAddress());
        assertEquals(2f, copy.getDist(), 0);
        // The booking date is expected to be null after the parcel round trip, so the parcel does
        // not carry it.
        assertNull(copy.getdate());

        User review = new User(new JSONObject("{\"name\":\"Priya Shah\",\"id\":2,\"lowPhotoUrl\":\"\",\"createAt\":\"47100000\",\"rated\":\"4.0\",\"message\":\"Good\"}"));
        assertEquals("Priya Shah", review.getname());
        assertEquals("01/01/1970", review.getDateReview());
        assertEquals("01:05", review.getTimeReview());
        assertEquals("4.0", review.getRated());
        assertEquals("Good", review.getMessage());
    }

    @Test
    public void blogReadsItsFieldsUpToTheFirstMissingOne() throws Exception {
        Blog blog = new Blog(new JSONObject("{\"name\":\"Sam Carter\",\"blog_id\":9,\"blog_title\":\"Leg day\",\"id\":1}"));
        assertEquals("Sam Carter", blog.getname());
        assertEquals(9, blog.getblogId());
        assertEquals("Leg day", blog.getblogtitle());
        // The JSON id of 1 is expected to be ignored, leaving 0, and the photo URL to be empty;
        // after setId(4) the copy keeps the name and id but not the title.
        assertEquals(0, blog.getId());
        assertEquals("", blog.getPhotoUrl());
        blog.setId(4);
        Blog copy = roundTrip(blog, Blog.CREATOR);
        assertEquals("Sam Carter", copy.getname());
        assertEquals(4, copy.getId());
        assertNull(copy.getblogtitle());
    }

    @Test
    public void youTubeLinksGiveTheirVideoId() throws Exception {
        YouTubeHelper helper = new YouTubeHelper();
        assertEquals("dQw4w9WgXcQ", helper.extractVideoIdFromUrl("https://www.youtube.com/watch?v=dQw4w9WgXcQ&t=10"));
        assertEquals("dQw4w9WgXcQ", helper.extractVideoIdFromUrl("https://youtu.be/dQw4w9WgXcQ"));
        assertEquals("dQw4w9WgXcQ", helper.extractVideoIdFromUrl("https://www.youtube.com/embed/dQw4w9WgXcQ"));
        assertNull(helper.extractVideoIdFromUrl("https://example.com/video"));
        // The adapters are built with null arguments because only their extraction methods run;
        // ShowBlogAdapter must find v even when it is not the first query parameter.
        assertEquals("abc", new ShowBlogAdapter(null, null, null).extractYoutubeId("https://www.youtube.com/watch?t=10&v=abc"));
        assertEquals("abc", new BlogAdapter(null, null).extractYoutubeId("https://www.youtube.com/watch?v=abc"));
    }
}
