/*
 * Shows a fixed set of three service rows inflated from select_service_item, each pairing a title
 * from services_titles with the icon at the same index in icons. The row count comes from the
 * titles array alone, so the two arrays must keep the same length and order. The activity passed
 * to the constructor supplies the resources used to load each icon.
 */
package galsalio.com.fitnet.adapters;

import android.app.Activity;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import galsalio.com.fitnet.R;
import galsalio.com.fitnet.constants.Constants;

/**
 * Adapter class to display the offered services on the activity
 */


public class ServicesOfferedAdapter extends RecyclerView.Adapter<ServicesOfferedAdapter.ViewHolder> implements Constants {

    /**
     * Index i of the titles pairs with index i of the icons; e.g. position 1 gives "Trainer" with
     * trainer_icon.
     */
    String[] services_titles = {"Gym","Trainer", "Dietitian"};
    int[] icons = {R.mipmap.gym_service_icon, R.mipmap.trainer_icon, R.mipmap.dietician_icon};

    private Activity activity;

    public ServicesOfferedAdapter(Activity activity) {
        this.activity = activity;
    }

    @Override
    public ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        // create a new view
        View v = LayoutInflater.from(parent.getContext())
                .inflate(R.layout.select_service_item, parent, false);
        ViewHolder vh = new ViewHolder(v);
        return vh;
    }

    @Override
    public void onBindViewHolder(ViewHolder holder, int position) {
        holder.service_text.setText(services_titles[position]);
        holder.service_icon.setImageDrawable(activity.getResources().getDrawable(icons[position]));
    }

    @Override
    public int getItemCount() {
        return services_titles.length;
    }

    @Override
    public long getItemId(int position) {
        // The rows never change, so a row's position also serves as its id.
        return position;
    }
    protected static class ViewHolder extends RecyclerView.ViewHolder {
        public TextView service_text;
        public ImageView service_icon;

        public ViewHolder(View v) {
            super(v);
            service_text = (TextView) v.findViewById(R.id.service_text);
            service_icon = (ImageView) v.findViewById(R.id.service_icon);
        }
    }
}
