/*
 * Drives the blog screens under Robolectric: CreateBlog builds rows and publishes them, and
 * DisplayBlog shows the blog named by its "blog_id" and "blog_title" extras. Blogs live in
 * StandInServer.blogs, keyed by the id as a string and holding a title plus a JSON array of items;
 * each item's item_type decides which row the test expects. Answers arrive on the main looper, so
 * row checks wait through await instead of asserting right after setup.
 */
package galsalio.com.fitnet;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.content.pm.ResolveInfo;
import android.net.Uri;
import android.support.v7.app.AlertDialog;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import galsalio.com.fitnet.app.App;
import stubs.StandInServer;

public class BlogTest extends FitNetTest {

    /**
     * Runs the lifecycle through to visible, so the extras have already been read when the
     * activity is returned.
     */
    static DisplayBlog display(Intent intent) {
        return Robolectric.buildActivity(DisplayBlog.class, intent).setup().get();
    }

    static Intent blog(int id, String title) {
        return new Intent(App.getInstance(), DisplayBlog.class).putExtra("blog_id", id).putExtra("blog_title", title);
    }

    /**
     * Lays the list out first, since a RecyclerView binds no holders until it is measured; a
     * position past the 4000-pixel window has no holder, and this line then throws a
     * NullPointerException.
     */
    static View row(Activity activity, int position) {
        return laidOut((RecyclerView) activity.findViewById(R.id.blog_list)).findViewHolderForAdapterPosition(position).itemView;
    }

    /**
     * Counts attached children, not adapter items; the short lists here all fit the fixed height,
     * so the two numbers agree.
     */
    static int rows(Activity activity) {
        return laidOut((RecyclerView) activity.findViewById(R.id.blog_list)).getChildCount();
    }

    /**
     * Searches depth-first in child order; the loop condition rechecks for a ViewGroup, so a plain
     * view that is not an EditText yields null.
     */
    static EditText firstEditText(View view) {
        if (view instanceof EditText) return (EditText) view;
        for (int i = 0; view instanceof ViewGroup && i < ((ViewGroup) view).getChildCount(); i++) {
            EditText found = firstEditText(((ViewGroup) view).getChildAt(i));
            if (found != null) return found;
        }
        return null;
    }

    @Test
    public void aStoredBlogShowsItsRowsAndPlaysItsVideo() {
        // Five items but four rows are awaited: the type 1 item with empty content is expected to
        // make no row, which leaves header, text, image and video at positions 0 to 3.
        StandInServer.blogs.put("501", new String[]{"Leg day", "[{\"item_type\":0,\"content\":\"Why legs\"},"
                + "{\"item_type\":1,\"content\":\"Squat deep.\"},{\"item_type\":1,\"content\":\"\"},"
                + "{\"item_type\":2,\"content\":\"content://media/7\"},{\"item_type\":3,\"content\":\"https://www.youtube.com/watch?v=dQw4w9WgXcQ\"}]"});
        DisplayBlog activity = display(blog(501, "Leg day"));
        await(() -> rows(activity) == 4);
        assertEquals("Leg day", text(row(activity, 0), R.id.blog_title));
        assertEquals("Why legs", text(row(activity, 0), R.id.blog_starttext));
        assertEquals("Squat deep.", text(row(activity, 1), R.id.blog_text));
        assertEquals(View.GONE, row(activity, 2).findViewById(R.id.close).getVisibility());
        assertEquals(View.GONE, row(activity, 3).findViewById(R.id.close).getVisibility());

        row(activity, 3).findViewById(R.id.vid_play).performClick();
        assertEquals("vnd.youtube:dQw4w9WgXcQ", shadowOf(activity).getNextStartedActivity().getDataString());
        Intent web = new Intent(Intent.ACTION_VIEW, Uri.parse("http://www.youtube.com/watch?v=dQw4w9WgXcQ"));
        ResolveInfo browser = new ResolveInfo();
        browser.activityInfo = new ActivityInfo();
        browser.activityInfo.packageName = "browser";
        browser.activityInfo.name = "Browser";
        // A browser resolves only the http watch link, and checkActivities(true) makes starting
        // any unresolved intent throw ActivityNotFoundException, so the next click is expected to
        // fall back from the vnd.youtube intent to this web link.
        shadowOf(activity.getPackageManager()).addResolveInfoForIntent(web, browser);
        shadowOf(App.getInstance()).checkActivities(true);
        row(activity, 3).findViewById(R.id.vid_play).performClick();
        assertEquals(web.getDataString(), shadowOf(activity).getNextStartedActivity().getDataString());
    }

    @Test
    public void noItemsShowTheMessageUntilARefreshFindsThem() {
        // Blog 502 is not stored yet, so the empty message shows; after the blog is stored,
        // onRefresh is called directly to reload it.
        DisplayBlog activity = display(blog(502, "Soon"));
        await(() -> activity.findViewById(R.id.message).getVisibility() == View.VISIBLE);
        StandInServer.blogs.put("502", new String[]{"Soon", "[{\"item_type\":1,\"content\":\"Now here.\"}]"});
        activity.onRefresh();
        await(() -> rows(activity) == 1);
        assertEquals(View.GONE, activity.findViewById(R.id.message).getVisibility());
        shadowOf(activity).clickMenuItem(android.R.id.home);
        assertTrue(activity.isFinishing());
    }

    @Test
    public void aMissingBlogIdFinishes() {
        DisplayBlog activity = display(new Intent(App.getInstance(), DisplayBlog.class));
        assertEquals("error: can't open the blog.", ShadowToast.getTextOfLatestToast());
        assertTrue(activity.isFinishing());
    }

    @Test
    public void aWrittenBlogIsPublishedAndReadable() {
        CreateBlog create = Robolectric.setupActivity(CreateBlog.class);
        ((EditText) row(create, 0).findViewById(R.id.blog_title)).setText("My first blog");
        ((EditText) row(create, 0).findViewById(R.id.blog_starttext)).setText("Hello");
        // Each add button appends a row: text at 1, the two picked images at 2 and 3, and the
        // video at 4; closing row 3 later removes the second image, which leaves the four rows
        // that are counted.
        create.findViewById(R.id.add_text).performClick();
        ((EditText) row(create, 1).findViewById(R.id.blog_text)).setText("Some text");
        for (String picked : new String[]{"content://media/1", "content://media/2"}) {
            create.findViewById(R.id.add_image).performClick();
            Intent pick = shadowOf(create).getNextStartedActivityForResult().intent;
            assertEquals(Intent.ACTION_GET_CONTENT, pick.getAction());
            shadowOf(create).receiveResult(pick, Activity.RESULT_OK, new Intent().setData(Uri.parse(picked)));
        }
        create.findViewById(R.id.add_video).performClick();
        AlertDialog dialog = (AlertDialog) ShadowDialog.getLatestDialog();
        firstEditText(dialog.getWindow().getDecorView()).setText("https://youtu.be/dQw4w9WgXcQ");
        dialog.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        // The positive button's click is handled on the main looper, so the looper is idled before
        // any row is touched.
        shadowOf(android.os.Looper.getMainLooper()).idle();
        row(create, 3).findViewById(R.id.close).performClick();
        assertEquals(4, rows(create));

        shadowOf(create).clickMenuItem(R.id.nextpage);
        await(create::isFinishing);
        Intent shown = shadowOf(create).getNextStartedActivity();
        assertEquals("My first blog", shown.getStringExtra("blog_title"));
        DisplayBlog activity = display(shown);
        await(() -> rows(activity) == 4);
        assertEquals("My first blog", text(row(activity, 0), R.id.blog_title));
        assertEquals("Hello", text(row(activity, 0), R.id.blog_starttext));
        assertEquals("Some text", text(row(activity, 1), R.id.blog_text));
        // getIntExtra gives 0 if the id is absent. Items are matched in their JSON-escaped form,
        // with a backslash before each slash, and the whole string is the failure message, so a
        // mismatch shows what was stored.
        String items = StandInServer.blogs.get(String.valueOf(shown.getIntExtra("blog_id", 0)))[1];
        assertTrue(items, items.contains("content:\\/\\/media\\/1") && !items.contains("media\\/2") && items.contains("dQw4w9WgXcQ"));
    }

    @Test
    public void aBlogWithoutTitleIsRefused() {
        CreateBlog create = Robolectric.setupActivity(CreateBlog.class);
        // With the title row left empty, publishing is refused with a toast and the screen stays
        // open.
        shadowOf(create).clickMenuItem(R.id.nextpage);
        assertEquals("Please enter a title for the blog.", ShadowToast.getTextOfLatestToast());
        assertTrue(!create.isFinishing());
    }
}
