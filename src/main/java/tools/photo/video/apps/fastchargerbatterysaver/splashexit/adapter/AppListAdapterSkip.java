/*
 * ListView adapter that fills rows with each AppList's name and a centre-cropped Glide icon,
 * reusing recycled rows through a ViewHolder kept in the view tag. The layout is chosen once per
 * new row from the two flags fixed at construction, so recycled rows always match the adapter's
 * mode.
 */
package tools.photo.video.apps.fastchargerbatterysaver.splashexit.adapter;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.content.Context;
import android.util.SparseBooleanArray;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.bumptech.glide.Glide;

import java.util.ArrayList;

import tools.photo.video.apps.fastchargerbatterysaver.R;
import tools.photo.video.apps.fastchargerbatterysaver.splashexit.model.AppList;

/**
 * ListView adapter for the skip list. Rows come from item_skip1 when isFirstList is set and isExit
 * is not, otherwise from item_skip.
 */
public class AppListAdapterSkip extends BaseAdapter {


    private LayoutInflater inflater = null;
    ArrayList<AppList> appLists = new ArrayList<AppList>();
    private Activity dactivity;
    /**
     * Sized to the list length at construction; the shown code never reads or writes it
     * afterwards.
     */
    SparseBooleanArray mSparseBooleanArray;
    boolean isFirstList;
    boolean isExit;

    public AppListAdapterSkip(Activity dAct, ArrayList<AppList> appLists, boolean isFirstList, boolean isExit) {
        this.appLists = appLists;
        this.dactivity = dAct;
        inflater = (LayoutInflater) dactivity.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        mSparseBooleanArray = new SparseBooleanArray(appLists.size());
        this.isFirstList = isFirstList;
        this.isExit = isExit;
    }

    public int getCount() {
        return appLists.size();
    }

    /**
     * Returns the position itself as an Integer, not the AppList, so callers must index appLists
     * to get the entry.
     */
    public Object getItem(int position) {
        return position;
    }

    public long getItemId(int position) {
        return position;
    }

    static class ViewHolder {
        TextView txtname;
        ImageView imgIcon;
        LinearLayout llApp;
        LinearLayout card_view;


    }

    /**
     * NewApi is suppressed for setClipToOutline, which the platform only offers from API 21.
     */
    @SuppressLint("NewApi")
    public View getView(final int position, View convertView, ViewGroup parent) {
        AppListAdapterSkip.ViewHolder holder;

        View rowView = convertView;
        // Inflation and findViewById happen only for a new row; a recycled row takes its holder
        // from the tag set below.
        if (rowView == null) {

            // For example isExit true with isFirstList true still gives item_skip; only isExit
            // false with isFirstList true gives item_skip1.
            if (!isExit) {
                if (isFirstList) {
                    rowView = LayoutInflater.from(dactivity).inflate(R.layout.item_skip1, parent, false);
                } else {
                    rowView = LayoutInflater.from(dactivity).inflate(R.layout.item_skip, parent, false);
                }
            } else {
                rowView = LayoutInflater.from(dactivity).inflate(R.layout.item_skip, parent, false);
            }


            holder = new AppListAdapterSkip.ViewHolder();
            holder.imgIcon = (ImageView) rowView.findViewById(R.id.ivApp);
            holder.txtname = (TextView) rowView.findViewById(R.id.txtName);
            holder.card_view = rowView.findViewById(R.id.card_view);

            // Storing the holder on the row lets the else branch skip the child lookups when
            // ListView hands the row back.
            rowView.setTag(holder);
        } else {
            holder = (AppListAdapterSkip.ViewHolder) rowView.getTag();
        }

        holder.txtname.setText(appLists.get(position).getAppName());
        // Selected state is what lets a TextView with marquee ellipsizing scroll a long name.
        holder.txtname.setSelected(true);
        Glide.with(dactivity).load(appLists.get(position).getAppImage()).centerCrop()
                .placeholder(R.mipmap.ic_launcher).crossFade()
                .into(holder.imgIcon);


        // Clips the icon to its view outline, so a rounded background shape also rounds the loaded
        // image.
        holder.imgIcon.setClipToOutline(true);

        // Requests a garbage collection after every row is bound; the runtime is free to ignore
        // it.
        System.gc();

        return rowView;
    }
}
