/*
 * Renders nearby gyms from a List of Gym into gym_list_item rows. Binding shows the distance and
 * ReActive point cost only when present, then either the rating bar and bottom bar or, for a gym
 * with a games list, a sports text in the price view that hides both. The gym image comes from the
 * shared Volley ImageLoader, and the holder keeps its request so it can be cancelled when the row
 * is reused.
 */
package galsalio.com.fitnet.adapters;

import android.app.Activity;
import android.support.v7.widget.RecyclerView;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.RatingBar;
import android.widget.TextView;

import com.android.volley.toolbox.ImageLoader;
import com.joooonho.SelectableRoundedImageView;

import java.util.List;

import galsalio.com.fitnet.R;
import galsalio.com.fitnet.app.App;
import galsalio.com.fitnet.constants.Constants;
import galsalio.com.fitnet.model.Gym;

public class GymsNearbyAdapter extends RecyclerView.Adapter<GymsNearbyAdapter.ViewHolder> implements Constants {

    private Activity activity;
    private List<Gym> requestList;

    public GymsNearbyAdapter(Activity activity, List<Gym> requestList) {
        this.activity = activity;
        this.requestList = requestList;
        Log.e("Gyms item adapter", "dgfdsg");
    }

    @Override
    public ViewHolder onCreateViewHolder(ViewGroup viewGroup, int i) {
        Log.e("Gyms itedssdm adapter", "dgfdsg");

        View view = LayoutInflater.from(viewGroup.getContext())
                .inflate(R.layout.gym_list_item, viewGroup, false);
        return new ViewHolder(view);
    }

    @Override
    public void onBindViewHolder(ViewHolder viewHolder, int i) {
        // The address is only logged here and not shown in the row.
        final Gym gym = requestList.get(i);
        Log.e("Gyms item adapter", "Malformed JSON: \"" + gym.getAddress() + "\"");
        viewHolder.name.setText(gym.getname());
        // -1 marks an unknown distance and hides the view; any other value is shown followed by
        // kms.
        if (gym.getDist() != -1) {
            viewHolder.dist.setText(String.valueOf(gym.getDist()) + " kms");
            viewHolder.dist.setVisibility(View.VISIBLE);
        }
        else viewHolder.dist.setVisibility(View.GONE);

        // String.valueOf turns a null reference into the text null, so this hides the price when
        // the cost is missing as well as when it prints as null.
        if (!String.valueOf(gym.getReactiveCost()).equals("null")) {
            viewHolder.price.setText(gym.getReactiveCost() + " ReActive Points/Hour");
            viewHolder.price.setVisibility(View.VISIBLE);
        }
        else viewHolder.price.setVisibility(View.GONE);
        // Any failure in this block, such as a rating Float.valueOf can't parse or a null rating
        // or games list, lands in the catch, which zeroes the rating but skips the visibility
        // choice, so that row keeps the visibility it had before.
        try {
            String rating = gym.getrating();
            viewHolder.rtbProductRating.setRating(Float.valueOf(rating));
            // Indicator mode makes the bar display-only, so a tap can't change the rating.
            viewHolder.rtbProductRating.setIsIndicator(true);
            // A non-empty games list switches the row to sports mode: rating and bottom bar hidden
            // and the price view reused for the list, with -1 shown as "No sports to show". Runs
            // after the price block, so it overrides any cost text set above.
            if(!gym.getgames_list().equals("")){
                viewHolder.rtbProductRating.setVisibility(View.GONE);
                viewHolder.bottomitems.setVisibility(View.GONE);
                viewHolder.price.setText(gym.getgames_list().equals("-1")?"No sports to show":gym.getgames_list());
                viewHolder.price.setVisibility(View.VISIBLE);
            }
            else {
                viewHolder.bottomitems.setVisibility(View.VISIBLE);
                viewHolder.rtbProductRating.setVisibility(View.VISIBLE);
            }

        } catch (Exception e) {
            e.printStackTrace();
            viewHolder.rtbProductRating.setRating(0);
        }
        // The gym image uses the gyms drawable where the person adapters use user_default.
        String url = gym.getPhotoUrl();
        Log.d("adapter url", url);
        // An empty URL skips the request and shows the gyms drawable, which is also shown while
        // loading and on error. The row's earlier request is cancelled, so its image can't land here.
        if (viewHolder.photoRequest != null) viewHolder.photoRequest.cancelRequest();
        if (url.length() > 0) {

            // fetching the gym image using imageloader
            ImageLoader mImageLoader = App.getInstance().getImageLoader();
            viewHolder.photoRequest = mImageLoader.get(url,
                    ImageLoader.getImageListener(
                            viewHolder.gym_icon,
                            R.drawable.gyms,
                            R.drawable.gyms));
        } else viewHolder.gym_icon.setImageResource(R.drawable.gyms);

    }

    @Override
    public int getItemCount() {
        return requestList.size();
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    /**
     * Finds each row's views once per inflation; photoRequest holds the last image load, replaced
     * on every bind.
     */
    protected static class ViewHolder extends RecyclerView.ViewHolder {

        public TextView name;
        public SelectableRoundedImageView gym_icon;
        public TextView dist;
        public TextView price;
        RatingBar rtbProductRating;
        TextView gym_details, gym_book;
        LinearLayout bottomitems;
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
            bottomitems = (LinearLayout) v.findViewById(R.id.bottomitems);
        }
    }

}
