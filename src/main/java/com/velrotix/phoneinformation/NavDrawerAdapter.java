/*
 * Feeds the navigation drawer's RecyclerView from the list MainActivity builds, using a header
 * layout at position 0 and an item layout for every other row. Each item row shows its title and a
 * black-tinted icon. A tap passes the row's launchIndex to MainActivity.scrollToTab, so context
 * must be that activity.
 */
package com.velrotix.phoneinformation;

import android.content.Context;
import android.graphics.Color;
import android.graphics.PorterDuff;
import android.graphics.PorterDuffColorFilter;
import android.graphics.drawable.Drawable;
import android.support.v4.content.ContextCompat;
import android.support.v7.widget.RecyclerView;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.velrotix.phoneinformation.models.NavDrawerItem;

import java.util.List;

public class NavDrawerAdapter extends RecyclerView.Adapter<NavDrawerAdapter.ViewHolder>
{
    Context context;
    List<NavDrawerItem> list;

    public NavDrawerAdapter(Context context, List<NavDrawerItem> list)
    {
        this.context = context;
        // The list is kept by reference rather than copied, so it stays the caller's list.
        this.list = list;
    }

    public class ViewHolder extends RecyclerView.ViewHolder {

        ImageView icon;
        TextView title;

        public ViewHolder(View itemView) {
            super(itemView);

            icon = (ImageView) itemView.findViewById(R.id.imageview_nav_drawer_icon);
            title = (TextView) itemView.findViewById(R.id.textview_nav_drawer_title);
        }
    }

    @Override
    public ViewHolder onCreateViewHolder(ViewGroup parent, int viewType)
    {
        // viewType comes from getItemViewType, so the header layout is inflated only for position
        // 0.
        return viewType == NavDrawerItem.NAV_ITEM
                ? new ViewHolder(LayoutInflater.from(context).inflate(R.layout.nav_drawer_item_layout, parent, false))
                : new ViewHolder(LayoutInflater.from(context).inflate(R.layout.nav_drawer_header, parent, false));
    }

    @Override
    public void onBindViewHolder(ViewHolder holder, final int position) {

        logMessage(Integer.toString(position));

        int type = getItemViewType(position);
        if(type == NavDrawerItem.NAV_HEADER)
        {
            // The header always shows this fixed text, and its item's own title and icon are not
            // used.
            holder.title.setText("Phone Information");

        }
        else if(type == NavDrawerItem.NAV_ITEM)
        {
            holder.title.setText(list.get(position).title);

            Drawable icon = ContextCompat.getDrawable(context, list.get(position).iconId);
            // SRC_ATOP paints the icon black while keeping its shape.
            icon.setColorFilter(new PorterDuffColorFilter(Color.BLACK, PorterDuff.Mode.SRC_ATOP));
            holder.icon.setImageDrawable(icon);

            // A fresh listener is set on every bind, so a recycled row launches the item it now
            // shows; position is captured at bind time.
            holder.itemView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {

                    ((MainActivity) context).scrollToTab(list.get(position).launchIndex);
                }
            });
        }
    }

    @Override
    public int getItemCount() {
        return list.size();
    }

    // The first row is the header, all others are items
    @Override
    public int getItemViewType(int position) {
        // The type depends only on position, not on each item's type field, which is why
        // MainActivity moves the header to index 0.
        if(position == 0)
            return NavDrawerItem.NAV_HEADER;

        return NavDrawerItem.NAV_ITEM;
    }

    private void logMessage(String s)
    {
        Log.e("HJM", "HJM" + " " +  s);
    }

}
