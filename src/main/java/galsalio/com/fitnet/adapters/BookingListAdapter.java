/*
 * Lists bookings as ticket-style rows from test_ticket, one per User entry. Binding writes name,
 * date, time range and phone, loads the profile photo through the shared Volley ImageLoader, and
 * picks a confirmed or unconfirmed ticket background from getConfirmed. The holder keeps its last
 * photo request so it can be cancelled when the row is reused for another booking.
 */
package galsalio.com.fitnet.adapters;

import android.app.Activity;
import android.support.v7.widget.RecyclerView;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.android.volley.toolbox.ImageLoader;

import java.util.List;

import galsalio.com.fitnet.R;
import galsalio.com.fitnet.app.App;
import galsalio.com.fitnet.constants.Constants;
import galsalio.com.fitnet.model.User;

public class BookingListAdapter extends RecyclerView.Adapter<BookingListAdapter.ViewHolder> implements Constants {

    private Activity activity;
    /**
     * Read live by binding and getItemCount, so the caller must notify the adapter after changing
     * it.
     */
    private List<User> requestList;

    public BookingListAdapter(Activity activity, List<User> requestList) {
        this.activity = activity;
        this.requestList = requestList;
    }

    @Override
    public ViewHolder onCreateViewHolder(ViewGroup viewGroup, int i) {
        View view = LayoutInflater.from(viewGroup.getContext())
                .inflate(R.layout.test_ticket, viewGroup, false);
        return new ViewHolder(view);
    }

    @Override
    public void onBindViewHolder(ViewHolder viewHolder, int i) {
        final User thisguy = requestList.get(i);
        viewHolder.fullname.setText(thisguy.getname());

        // An empty URL skips the request and shows user_default, which is also shown while loading
        // and on error. The row's earlier request is cancelled, so its photo can't land here.
        String url = thisguy.getPhotoUrl();
        if (viewHolder.photoRequest != null) viewHolder.photoRequest.cancelRequest();
        if (url.length() > 0) {

            // fetching the person profile image using imageloader
            ImageLoader mImageLoader = App.getInstance().getImageLoader();
            viewHolder.photoRequest = mImageLoader.get(url,
                    ImageLoader.getImageListener(
                            viewHolder.personPhoto,
                            R.drawable.user_default,
                            R.drawable.user_default));
        } else viewHolder.personPhoto.setImageResource(R.drawable.user_default);
        // DateAgo is bound to the requestTime view, so the date text appears there.
        viewHolder.DateAgo.setText("On " + thisguy.getdate());
        // phone1 holds the time range, not a phone number, e.g. times 10:00 and 11:00 show as
        // "Timings : 10:00 - 11:00".
        viewHolder.phone1.setText("Timings : " + thisguy.gettimefrom()+" - "+thisguy.gettimeto());
        viewHolder.phone.setText("Mobile : " + thisguy.getphone());

        // Only the value 1 counts as confirmed; 0 or any other value gets the unconfirmed
        // background. Both branches set a background, so a reused row never keeps the previous
        // booking's look.
        int confirmation = thisguy.getConfirmed();
        Log.d("confirmed",String.valueOf(confirmation));
        if ( confirmation == 1 ) {
                viewHolder.ticket_bg.setBackgroundResource(R.drawable.ticket_confirmed);
        }
        else {
            viewHolder.ticket_bg.setBackgroundResource(R.drawable.ticket_notconfirmed);

        }
    }

    @Override
    public int getItemCount() {
        return requestList.size();
    }

    /**
     * Ids equal positions and change whenever rows shift.
     */
    @Override
    public long getItemId(int position) {
        return position;
    }
    /**
     * TimeAgo is found from requestDate and DateAgo from requestTime, the reverse of what the
     * names suggest, and binding writes only DateAgo.
     */
    protected static class ViewHolder extends RecyclerView.ViewHolder {

        public TextView fullname;
        public TextView phone1;
        public TextView phone;
        public TextView TimeAgo;
        public TextView DateAgo;
        public ImageView personPhoto;
        ImageLoader.ImageContainer photoRequest;
        public LinearLayout ticket_bg;

        public ViewHolder(View v) {
            super(v);
            fullname = (TextView) v.findViewById(R.id.personFullName);
            phone1 = (TextView) v.findViewById(R.id.personPhone1);
            phone = (TextView) v.findViewById(R.id.personPhone);
            TimeAgo = (TextView) v.findViewById(R.id.requestDate);
            DateAgo = (TextView) v.findViewById(R.id.requestTime);
            personPhoto = (ImageView) v.findViewById(R.id.personPhoto);
            ticket_bg = (LinearLayout) v.findViewById(R.id.ticketconirmation_bg);
        }
    }
}
