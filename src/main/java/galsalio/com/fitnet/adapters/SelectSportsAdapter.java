/*
 * Supplies an AdapterView with one view per SportsItem, showing its name and icon on a green
 * background when the item is selected and a white one when it is not. getView inflates
 * select_sports_item_bigger only when no view is offered for reuse, storing the looked-up views in
 * a ViewHolder tag; reused views are rebound through that tag. Selection state is read from each
 * SportsItem on every getView call, so a change shows only once the view redraws.
 */
package galsalio.com.fitnet.adapters;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import java.util.ArrayList;

import galsalio.com.fitnet.R;
import galsalio.com.fitnet.SportsItem;

public class SelectSportsAdapter extends BaseAdapter {
    private Context mContext;

    ArrayList<SportsItem> items;

    public SelectSportsAdapter (Context c, ArrayList<SportsItem> items) {

        mContext = c;
        // Held by reference; getCount and getView read it by position.
        this.items = items;

    }

    class ViewHolder {
        TextView text;
        ImageView icon;
        Boolean selected = false;
    }

    public int getCount() {
        return items.size();
    }

    public Object getItem(int position) {
        return null;
    }

    public long getItemId(int position) {
        return 0;
    }

    // inflate or reuse the sport item view and mark it when selected
    public View getView(int position, View convertView, ViewGroup parent) {
        // A fresh holder is made on every call but replaced by the tagged one when convertView is
        // reused.
        ViewHolder holder = new ViewHolder();
        LayoutInflater vi = (LayoutInflater)mContext.getSystemService(Context.LAYOUT_INFLATER_SERVICE);

        if(convertView == null) {
            convertView = vi.inflate(R.layout.select_sports_item_bigger, parent, false);

            holder.text = (TextView) convertView.findViewById(R.id.sport_name);
            holder.icon = (ImageView) convertView.findViewById(R.id.sport_icon);

            convertView.setTag(holder);
        } else {
            holder = (ViewHolder) convertView.getTag();
        }

        holder.text.setText(items.get(position).getName());
        holder.icon.setImageResource(items.get(position).getIcon());
        holder.icon.setVisibility(View.VISIBLE);
        // The background is set on every bind, in both branches, so a reused view never keeps the
        // previous item's selection colour.
        if(items.get(position).getSelected()){
            convertView.setBackgroundResource(R.drawable.green_circle_ripple);
        } else {
            convertView.setBackgroundResource(R.drawable.white_circle_ripple);
        }

        return convertView;
    }
}
