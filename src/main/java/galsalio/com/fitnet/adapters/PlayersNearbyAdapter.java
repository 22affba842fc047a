/*
 * Binds a List of Gym objects to RecyclerView rows inflated from gym_list_item, each showing a
 * gym's name, distance, cost in points, rating and photo. ViewHolder looks up a row's views once,
 * and onBindViewHolder fills them from the gym at that position, hiding the distance and price
 * views with View.GONE when those values are absent. Photos come through the Volley ImageLoader
 * held by the App singleton, and each holder keeps its pending request so a recycled row can
 * cancel it before starting another. The list is held by reference, so changes to it appear once
 * the adapter is notified.
 */
package galsalio.com.fitnet.adapters;

import android.app.Activity;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.RatingBar;
import android.widget.TextView;

import com.android.volley.toolbox.ImageLoader;
import com.joooonho.SelectableRoundedImageView;

import java.util.List;

import galsalio.com.fitnet.R;
import galsalio.com.fitnet.app.App;
import galsalio.com.fitnet.constants.Constants;
import galsalio.com.fitnet.model.Gym;

/**
 * Adapter class to display the nearby gyms on the activity
 */


public class PlayersNearbyAdapter extends RecyclerView.Adapter<PlayersNearbyAdapter.ViewHolder> implements Constants {

    /**
     * Held by reference; getItemCount and onBindViewHolder both read it directly.
     */
    private List<Gym> requestList;
    private Activity activity;


    public PlayersNearbyAdapter(Activity activity, List<Gym> requestList) {
        this.activity = activity;
        this.requestList = requestList;
    }


    @Override
    public PlayersNearbyAdapter.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        // create a new view
        View v = LayoutInflater.from(parent.getContext())
                .inflate(R.layout.gym_list_item, parent, false);
        ViewHolder vh = new ViewHolder(v);
        return vh;
    }

    @Override
    public void onBindViewHolder(PlayersNearbyAdapter.ViewHolder holder, int position) {
        Gym gym = requestList.get(position);
        holder.name.setText(gym.getname());
        // A distance of -1 marks it as unknown; e.g. 2.5 shows "2.5 kms", while -1 hides the view
        // so a recycled row keeps no old distance.
        if(gym.getDist() != -1){
            holder.dist.setText(String.valueOf(gym.getDist()) + " kms");
            holder.dist.setVisibility(View.VISIBLE);
        } else {
            holder.dist.setVisibility(View.GONE);
        }
        // If getReactiveCost returns null, String.valueOf gives the text "null", so this test
        // hides the price for a null cost as well as for that literal text; e.g. a cost of 20
        // shows "20 ReActive Points/Hour".
        if(!String.valueOf(gym.getReactiveCost()).equals("null")){
            holder.price.setText(gym.getReactiveCost() + " ReActive Points/Hour");
            holder.price.setVisibility(View.VISIBLE);
        } else {
            holder.price.setVisibility(View.GONE);
        }

        // Float.valueOf throws on a rating that can't be parsed. The catch lets the rest of the
        // row bind, and the bar shows 0 rather than another gym's rating.
        try {
            holder.rtbProductRating.setRating(Float.valueOf(gym.getrating()));
            // Makes the bar display-only so the user cannot change a gym's rating from the list.
            holder.rtbProductRating.setIsIndicator(true);
        }catch(java.lang.Exception e){
            e.printStackTrace();
            holder.rtbProductRating.setRating(0);
        }
        String url = gym.getNormalPhotoUrl();

        // An empty URL starts no request and shows R.drawable.gyms, which is also shown while
        // loading and if the load fails. The row's earlier request is cancelled first.
        if (holder.photoRequest != null) holder.photoRequest.cancelRequest();
        if (url.length() > 0)
            holder.photoRequest = App.getInstance().getImageLoader().get(url, ImageLoader.getImageListener(
                    holder.gym_icon, R.drawable.gyms, R.drawable.gyms));
        else holder.gym_icon.setImageResource(R.drawable.gyms);
    }

    @Override
    public int getItemCount() {
        return requestList.size();
    }

    @Override
    public long getItemId(int position) {
        // The item id is the row's position, so ids shift whenever the list's order or size
        // changes.
        return position;
    }
    /**
     * Static, so holders carry no reference to the adapter and get all their data from
     * onBindViewHolder.
     */
    protected static class ViewHolder extends RecyclerView.ViewHolder {
        public TextView name;
        public TextView dist;
        public TextView price;
        public SelectableRoundedImageView gym_icon;
        RatingBar rtbProductRating;
        TextView gym_details;
        TextView gym_book;
        /**
         * The container returned by the last ImageLoader.get on this row, kept so the next bind
         * can cancel it; null until the row first requests a photo.
         */
        ImageLoader.ImageContainer photoRequest;

        public ViewHolder(View v) {
            super(v);
            name = (TextView) v.findViewById(R.id.gym_name);
            gym_icon = (SelectableRoundedImageView) v.findViewById(R.id.gym_icon);
            dist = (TextView) v.findViewById(R.id.gym_dist);
            price = (TextView) v.findViewById(R.id.gym_price);
            rtbProductRating = (RatingBar) v.findViewById(R.id.rtbProductRating);
            gym_details = (TextView) v.findViewById(R.id.gym_details);
            gym_book = (TextView) v.findViewById(R.id.gym_book);
        }
    }
}
