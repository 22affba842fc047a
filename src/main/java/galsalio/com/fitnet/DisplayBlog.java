/*
 * Shows one blog's items in a vertical list that it fetches from a server by POST. onCreate reads
 * the blog id and title from the launching Intent, then sets up the toolbar, the swipe-refresh
 * container and a list holding an empty adapter, and then calls getItems. getItems sends the
 * account credentials, blog id and category, and rebuilds blog_items from the reply, dropping
 * entries whose content is an empty string. Success, JSON failure and network error all end in
 * loadingComplete, which binds a fresh adapter, shows or hides the empty message and stops the
 * spinner. A swipe repeats the fetch only while the App reports a connection.
 */
package galsalio.com.fitnet;

import android.app.ProgressDialog;
import android.os.Bundle;
import android.support.v4.view.MenuItemCompat;
import android.support.v4.widget.SwipeRefreshLayout;
import android.support.v7.app.AppCompatActivity;
import android.support.v7.widget.DefaultItemAnimator;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.support.v7.widget.Toolbar;
import android.util.Log;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.widget.TextView;
import android.widget.Toast;

import com.android.volley.Request;
import com.android.volley.Response;
import com.android.volley.VolleyError;

import java.util.HashMap;
import java.util.Map;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import galsalio.com.fitnet.adapters.ShowBlogAdapter;
import galsalio.com.fitnet.app.App;
import galsalio.com.fitnet.util.CustomRequest;

/**
 * Implementing OnRefreshListener lets mItemsContainer call onRefresh when the user pulls down the
 * list.
 */
public class DisplayBlog extends AppCompatActivity implements SwipeRefreshLayout.OnRefreshListener {
    RecyclerView blog_recyclerview;
    ShowBlogAdapter blogAdapter;
    /**
     * Holds -1 when the launching Intent carries no blog_id extra.
     */
    int blog_id;
    /**
     * Replaced by a new array on every response; loadingComplete wraps whatever array this field
     * holds at that moment in a new adapter.
     */
    JSONArray blog_items;
    public String title = "nil";
    SwipeRefreshLayout mItemsContainer;
    TextView message;
    Toolbar toolbar;
    String category = "gym";
    ProgressDialog pDialog;
    /**
     * Counts every entry in the last response's items, including those later filtered out, and is
     * reset to 0 before each parse.
     */
    private int arrayLength = 0;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.displayblog);

        // The default of -1 marks a missing extra, which triggers the error toast and finish.
        blog_id = getIntent().getIntExtra("blog_id", -1);
        if (blog_id == -1) {
            Toast.makeText(this, "error: can't open the blog.", Toast.LENGTH_SHORT).show();
            finish();
        }
        initpDialog();
        toolbar = (Toolbar) findViewById(R.id.toolbar);

        setSupportActionBar(toolbar);

        getSupportActionBar().setDisplayHomeAsUpEnabled(true);
        getSupportActionBar().setHomeButtonEnabled(true);
        getSupportActionBar().setTitle(getIntent().getStringExtra("blog_title"));

        blog_items = new JSONArray();
        blog_recyclerview = (RecyclerView) findViewById(R.id.blog_list);
        mItemsContainer = (SwipeRefreshLayout) findViewById(R.id.container_items);
        mItemsContainer.setOnRefreshListener(this);

        message = (TextView) findViewById(R.id.message);


        LinearLayoutManager linearLayoutManager = new LinearLayoutManager(this, LinearLayoutManager.VERTICAL, false);
        blog_recyclerview.setLayoutManager(linearLayoutManager);
        blog_recyclerview.setItemAnimator(new DefaultItemAnimator());


        // Starts with the empty array so the list has an adapter before the first response
        // arrives.
        blogAdapter = new ShowBlogAdapter(DisplayBlog.this, blog_items, getIntent().getStringExtra("blog_title"));

        blog_recyclerview.setAdapter(blogAdapter);
        getItems();
    }

    @Override
    public boolean onCreateOptionsMenu(Menu menu) {

        getMenuInflater().inflate(R.menu.menu_create_profile, menu);
        MenuItem item = menu.findItem(R.id.nextpage);


        MenuItemCompat.getActionView(item);
        item.setIcon(R.drawable.ic_action_menu);
        // The item is inflated and then removed, so the menu keeps none of nextpage; returning
        // true still displays whatever remains.
        menu.removeItem(R.id.nextpage);

        return true;
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {

        // The toolbar's up arrow behaves the same as the back key.
        if (item.getItemId() == android.R.id.home) {
            onBackPressed();
        }
        return super.onOptionsItemSelected(item);
    }

    public void getItems() {
        // The spinner stays on until loadingComplete clears it, whichever way the request ends.
        mItemsContainer.setRefreshing(true);
        String url = "https://app.example/app/v2/method/blog.getItems.inc.php";

        CustomRequest jsonRequest = new CustomRequest(Request.Method.POST, url, null, new Response.Listener<JSONObject>() {
            @Override
            public void onResponse(JSONObject response) {

                Log.e("bookings", "Malformed JSON: \"" + response.toString() + "\"");
                try {
                    // Resetting first means an error reply or a parse failure shows an empty list
                    // instead of the previous items.
                    arrayLength = 0;
                    blog_items = new JSONArray();
                    // A true error flag leaves the list empty, and a missing error key throws
                    // JSONException, which is caught below.
                    if (!response.getBoolean("error")) {
                        if (response.has("items")) {
                            JSONArray temp_array = response.getJSONArray("items");
                            arrayLength = temp_array.length();
                            if (arrayLength > 0) {
                                for (int j = 0; j < temp_array.length(); j++) {
                                    // For items [{content:"a"},{content:""},{content:"b"}],
                                    // arrayLength becomes 3 and blog_items keeps 2 entries. An
                                    // entry without content throws, and the entries already added
                                    // stay.
                                    JSONObject tempobj = (JSONObject) temp_array.get(j);
                                    // skip entries without content
                                    if (!tempobj.get("content").equals(""))
                                        blog_items.put(tempobj);
                                }
                                Log.e("blog item", blog_items.toString());
                            }
                        }
                    }
                } catch (JSONException e) {
                    e.printStackTrace();
                } finally {
                    // Runs in finally, so the list and spinner are updated even after a
                    // JSONException.
                    loadingComplete();
                }
            }
        }, new Response.ErrorListener() {

            @Override

            public void onErrorResponse(VolleyError error) {
                Log.d("gyms bookings", "error" + error.networkResponse);
                loadingComplete();
            }
        }) {

            @Override
            protected Map<String, String> getParams() {
                Map<String, String> params = new HashMap<String, String>();
                // The category sent comes from the App singleton, not from this class's category
                // field.
                params.put("accountId", Long.toString(App.getInstance().getId()));
                params.put("accessToken", App.getInstance().getAccessToken());
                params.put("blogId", String.valueOf(blog_id));
                params.put("category", App.getInstance().getCategory());
                return params;
            }

        };
        App.getInstance().addToRequestQueue(jsonRequest);
    }

    @Override
    public void onRefresh() {
        if (App.getInstance().isConnected()) {
            getItems();
        }
        else
        {
            // While offline no request is made, so the spinner is stopped here straight away.
            mItemsContainer.setRefreshing(false);
        }
    }
    public void loadingComplete() {
        Log.e("blog item", blog_items.toString());
        // A new adapter is built each time because the response replaced blog_items with a new
        // array that the old adapter does not hold.
        blogAdapter = new ShowBlogAdapter(DisplayBlog.this, blog_items, getIntent().getStringExtra("blog_title"));
        blog_recyclerview.setAdapter(blogAdapter);
        blogAdapter.notifyDataSetChanged();
        Log.e("blog item", blog_items.toString());
        Log.d("gym adapter", String.valueOf(blogAdapter.getItemCount()));
        // The empty message appears when no entry survives the content filter or the request
        // failed.
        if (blogAdapter.getItemCount() == 0) {
            try {
                message.setVisibility(View.VISIBLE);
            } catch (Exception e) {

                e.printStackTrace();
            }
        } else {
            message.setVisibility(View.GONE);
        }
        mItemsContainer.setRefreshing(false);
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // Dismisses the dialog if it is showing, so it is not left attached to the finished
        // activity's window.
        hidepDialog();
    }

    protected void showpDialog() {
        // The isShowing checks make repeated show or hide calls do nothing.
        if (!pDialog.isShowing())
            pDialog.show();
    }

    protected void hidepDialog() {
        if (pDialog.isShowing())
            pDialog.dismiss();
    }

    protected void initpDialog() {
        pDialog = new ProgressDialog(this);
        pDialog.setMessage("Please wait...");
        // When not cancelable, the back key cannot dismiss the dialog while it is shown.
        pDialog.setCancelable(false);
    }

    @Override
    public void onBackPressed() {
        super.onBackPressed();
    }

}
