/*
 * Shows sports as select_sports_item tiles, each with a name and an icon. In the default mode
 * every tile except the one named More gets a red background when selected and green otherwise;
 * with from set to true, or for More, the icon is hidden and no background is set. Holders are
 * marked not recyclable during binding, so a bound tile isn't handed to another position and its
 * hidden icon or colour can't leak there.
 */
package galsalio.com.fitnet.adapters;

import android.app.Activity;
import android.support.v7.widget.RecyclerView;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import java.util.List;

import galsalio.com.fitnet.R;
import galsalio.com.fitnet.SportsItem;

public class MyProfileInterestsAdapter extends RecyclerView.Adapter<MyProfileInterestsAdapter.ViewHolder> {

    private Activity activity;
    private List<SportsItem> requestList;
    /**
     * Mode flag, false unless the three-argument constructor sets it; true turns off the selection
     * colours and hides every icon.
     */
    private Boolean from=false;
    public MyProfileInterestsAdapter(Activity activity, List<SportsItem> requestList) {
        this.activity = activity;
        this.requestList = requestList;
    }

    public MyProfileInterestsAdapter(Activity activity, List<SportsItem> requestList,Boolean from) {
        this.activity = activity;
        this.requestList = requestList;
        this.from=from;
    }

    @Override
    public ViewHolder onCreateViewHolder(ViewGroup viewGroup, int i) {
        View view = LayoutInflater.from(viewGroup.getContext())
                .inflate(R.layout.select_sports_item, viewGroup, false);
        return new ViewHolder(view);
    }

    @Override
    public void onBindViewHolder(ViewHolder holder, int i) {

        // Needed because the else branch hides the icon and nothing here makes it visible again.
        holder.setIsRecyclable(false);
        SportsItem sport = requestList.get(i);

        holder.sport_name.setText(sport.getName());
        // getIcon is expected to return a drawable resource id.
        holder.icon.setImageResource(sport.getIcon());

        // More is matched by exact, case-sensitive name.
        if(!sport.getName().equals("More") && !from){
            Log.d("item click",sport.getSelected().toString());
            Boolean sportSelected = sport.getSelected();
            if(sportSelected){
                holder.v.setBackgroundResource(R.drawable.red_circle_ripple);
            }
            else {
                holder.v.setBackgroundResource(R.drawable.green_circle_ripple);

            }
        }
        else{
            holder.icon.setVisibility(View.GONE);
        }
    }

    @Override
    public int getItemCount() {
        return requestList.size();
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    protected static class ViewHolder extends RecyclerView.ViewHolder {

        public TextView sport_name;
        public ImageView icon;
        public View v;

        /**
         * v keeps the root view, whose background onBindViewHolder colours by selection.
         */
        public ViewHolder(View v) {
            super(v);
            this.v = v;
            sport_name = (TextView) v.findViewById(R.id.sport_name);
            icon = (ImageView) v.findViewById(R.id.sport_icon);
        }
    }

}
