/*
 * Fills a RecyclerView with one row per title string, each row inflated from nav_drawer_row, with
 * its counter and title TextViews set to a light font loaded from the app's assets. The row at
 * position 1 can show a counter, taken from the App singleton's notifications count, while every
 * other row hides it. getItemViewType marks position 0 apart, but all rows are built from the same
 * layout and holder whatever their type.
 */
package galsalio.com.fitnet.adapters;

import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.Typeface;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.android.volley.toolbox.ImageLoader;

import galsalio.com.fitnet.R;
import galsalio.com.fitnet.app.App;

public class NavDrawerAdapter extends RecyclerView.Adapter<NavDrawerAdapter.ViewHolder>{
    TypedArray icons;
    String[] titles;
    Context context;
    ImageLoader imageLoader = App.getInstance().getImageLoader();
    /**
     * Loaded once in the constructor and applied to both text views of every holder; the inner
     * ViewHolder reads it from the enclosing adapter instance.
     */
    Typeface custom_font;

    public NavDrawerAdapter(String[] titles, Context context){
        custom_font = Typeface.createFromAsset(context.getAssets(), "fonts/font-light.ttf");
        // Kept by reference, so the array's length sets getItemCount and its entries give the row
        // titles by index.
        this.titles = titles;
        this.context = context;
    }

    @Override
    public ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {

        LayoutInflater inflater = (LayoutInflater)
                parent.getContext().getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        View v = inflater.inflate(R.layout.nav_drawer_row, null);

        ViewHolder vh = new ViewHolder(v,viewType,context);

        return vh;

    }

    @Override
    public void onBindViewHolder(ViewHolder viewHolder, int i) {
        // Fetched again from the App singleton if the field-initialiser call returned null.
        if (imageLoader == null)
            imageLoader = App.getInstance().getImageLoader();

        // The counter is hidden first on every bind so a recycled holder never keeps a count from
        // an earlier row; it is shown only at position 1 and only when the count is positive, e.g.
        // a count of 3 shows "3" while a count of 0 leaves it gone.
        if(i!=1){
            viewHolder.navCounter.setVisibility(View.GONE);
            viewHolder.navTitle.setText(titles[i]);
        } else{
            viewHolder.navCounter.setVisibility(View.GONE);
            if(App.getInstance().getNotificationsCount()>0){
                viewHolder.navCounter.setText(Integer.toString(App.getInstance().getNotificationsCount()));
                viewHolder.navCounter.setVisibility(View.VISIBLE);
            }
            viewHolder.navTitle.setText(titles[i]);
        }
    }

    @Override
    public int getItemCount() {
        return titles.length;
    }

    @Override
    public int getItemViewType(int position) {
        // Position 0 gets type 0 and every other position type 1; e.g. five titles give types 0,
        // 1, 1, 1, 1.
        if(position == 0)
            return 0;

        return 1;
    }

    /**
     * Non-static so that its constructor can read the adapter's custom_font.
     */
    public class ViewHolder extends RecyclerView.ViewHolder {
        TextView navCounter;
        TextView navTitle;
        TextView userUsername;
        TextView userFullname;
        Context context;

        public ViewHolder(View itemView,int viewType, Context c) {
            super(itemView);
            context = c;
            navCounter = (TextView) itemView.findViewById(R.id.tv_NavCounter);
            navCounter.setTypeface(custom_font);
            navTitle = (TextView) itemView.findViewById(R.id.tv_NavTitle);
            navTitle.setTypeface(custom_font);
        }
    }
}
