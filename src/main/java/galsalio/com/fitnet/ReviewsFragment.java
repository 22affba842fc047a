/*
 * Shows a swipe-to-refresh list of review users fetched from the reviews endpoint. onCreateView
 * builds the list, adapter and refresh layout, then starts getItems. Each response rebuilds the
 * shared userslist, and loadingComplete refreshes the adapter, toggles the empty message and stops
 * the spinner. Pulling down calls onRefresh, which fetches again only when App reports a
 * connection. onAttach requires the host to implement OnFragmentInteractionListener.
 */
package galsalio.com.fitnet;

import android.content.Context;
import android.net.Uri;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.widget.SwipeRefreshLayout;
import android.support.v7.widget.DefaultItemAnimator;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.android.volley.Request;
import com.android.volley.Response;
import com.android.volley.VolleyError;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Map;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import galsalio.com.fitnet.adapters.ReviewsListAdapter;
import galsalio.com.fitnet.app.App;
import galsalio.com.fitnet.model.User;
import galsalio.com.fitnet.util.CustomRequest;

/**
 * A simple {@link Fragment} subclass.
 * Activities that contain this fragment must implement the
 * {@link ReviewsFragment.OnFragmentInteractionListener} interface
 * to handle interaction events.
 */
public class ReviewsFragment extends Fragment implements SwipeRefreshLayout.OnRefreshListener{
    RecyclerView booking_list;
    SwipeRefreshLayout mItemsContainer;

    private String mParam1;
    private String mParam2;
    private TextView message;
    private   ReviewsListAdapter itemsAdapter;
    /**
     * The same instance is handed to the adapter, so clearing and refilling it here changes what
     * the adapter shows once notifyDataSetChanged runs.
     */
    private ArrayList<User> userslist;

    /**
     * User count from the last response, reset to 0 before each parse.
     */
    private int arrayLength = 0;
    private OnFragmentInteractionListener mListener;

    public ReviewsFragment() {
        // Required empty public constructor
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_reviews, container, false);
        // Created before the adapter so that the adapter and the response handler share one list.
        userslist = new ArrayList<>();
        booking_list = (RecyclerView)view.findViewById(R.id.booking_list);
        mItemsContainer = (SwipeRefreshLayout)view.findViewById(R.id.container_items);
        mItemsContainer.setOnRefreshListener(this);

        message = (TextView)view.findViewById(R.id.message);
        itemsAdapter = new ReviewsListAdapter(getActivity(),userslist);


        final LinearLayoutManager layoutManager = new LinearLayoutManager(getActivity(),LinearLayoutManager.VERTICAL,false);
        booking_list.setLayoutManager(layoutManager);
        booking_list.setItemAnimator(new DefaultItemAnimator());
        // The request is asynchronous, so the adapter is attached below before any response can be
        // delivered on the main thread.
        getItems();
        booking_list.setAdapter(itemsAdapter);
        return view;
    }

    @Override
    public void onRefresh() {
        // When offline, no request is sent and the spinner started by the swipe is stopped at
        // once.
        if (App.getInstance().isConnected()) {

            getItems();

        } else {

            mItemsContainer.setRefreshing(false);
        }
    }
    /**
     * Shows the spinner, then posts the signed-in user's id and token. The list is cleared before
     * parsing so that a refresh replaces the list rather than appending to it. Users are added
     * only when error is false and a "users" array exists.
     */
    public void getItems() {
        mItemsContainer.setRefreshing(true);

        CustomRequest customPostRequest = new CustomRequest(Request.Method.POST,"https://backend.example/app/v2/method/gym.getReviews.php",null,
                new Response.Listener<JSONObject>() {
                    @Override
                    public void onResponse(JSONObject response) {
                        Log.e("reviews", "Malformed JSON: \"" + response.toString() + "\"");

                        try {
                            arrayLength = 0;

                            userslist.clear();

                            if (!response.getBoolean("error")) {

                                if(response.has("users")){

                                    JSONArray data = response.getJSONArray("users");

                                    arrayLength = data.length();
                                    Log.e("users lenghth", String.valueOf(arrayLength));
                                    if (arrayLength > 0) {
                                        Log.e("user in", "in");
                                        for(int i=0;i<data.length();i++){
                                            Log.e("user in", "in");
                                            JSONObject json_data = (JSONObject) data.get(i);
                                            User mItem = new User(json_data);
                                            userslist.add(mItem);
                                        }
                                    }


                                }

                            }
                        } catch (JSONException e) {
                            e.printStackTrace();
                            // A parse failure part-way through drops any users already added, so
                            // the list never shows a partial result.
                            userslist.clear();
                        }
                        finally {
                            // finally runs after both success and parse failure, so the spinner
                            // always stops once a response arrives.
                            loadingComplete();
                        }

                    }

                }, new Response.ErrorListener() {
            @Override
            public void onErrorResponse(VolleyError error) {
                Log.d("gyms reviews", "error"+error.networkResponse);
                // Network failures also end loading, and the list keeps its previous contents.
                loadingComplete();
            }
        }){

            @Override
            protected Map<String, String> getParams() {
                Map<String, String> params = new HashMap<String, String>();

                params.put("accountId", Long.toString(App.getInstance().getId()));
                params.put("accessToken", App.getInstance().getAccessToken());


                return params;
            }

        };

        App.getInstance().addToRequestQueue(customPostRequest);
    }

    /**
     * Touches views, so it runs from the Volley callbacks on the main thread. An empty adapter
     * shows the message; otherwise the message is hidden.
     */
    public void loadingComplete()
    {
        itemsAdapter.notifyDataSetChanged();


        if (itemsAdapter.getItemCount() == 0) {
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

    public void onButtonPressed(Uri uri) {
        // mListener is null between onDetach and the next onAttach, so presses in that window are
        // ignored.
        if (mListener != null) {
            mListener.onFragmentInteraction(uri);
        }
    }


    @Override
    public void onAttach(Context context) {
        super.onAttach(context);
        // Fails at attach time if the host does not implement the listener, rather than at the
        // first button press.
        if (context instanceof OnFragmentInteractionListener) {
            mListener = (OnFragmentInteractionListener) context;
        } else {
            throw new RuntimeException(context.toString()
                    + " must implement OnFragmentInteractionListener");
        }
    }

    @Override
    public void onDetach() {
        super.onDetach();
        mListener = null;
    }


    public interface OnFragmentInteractionListener {

        void onFragmentInteraction(Uri uri);
    }
}
