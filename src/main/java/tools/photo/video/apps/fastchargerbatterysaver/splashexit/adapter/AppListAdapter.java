/*
 * RecyclerView adapter that shows each AppList entry as a card with a Glide-loaded icon and its
 * name, and opens the entry's URL with an ACTION_VIEW intent when the card is tapped. It keeps the
 * list object handed to the constructor, so item count and binding always read whatever that
 * caller's list holds.
 */
package tools.photo.video.apps.fastchargerbatterysaver.splashexit.adapter;

import android.content.ActivityNotFoundException;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.support.v7.widget.CardView;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import com.bumptech.glide.Glide;

import java.util.ArrayList;

import tools.photo.video.apps.fastchargerbatterysaver.R;
import tools.photo.video.apps.fastchargerbatterysaver.splashexit.model.AppList;

public class AppListAdapter extends RecyclerView.Adapter<AppListAdapter.AppListViewHolder> {
    /**
     * The empty list is replaced by the constructor argument; if null is passed, getItemCount
     * throws on the first layout pass.
     */
    ArrayList<AppList> lstAppLists = new ArrayList<>();
    Context context;

    public AppListAdapter(Context context, ArrayList<AppList> appLists) {
        this.context = context;
        this.lstAppLists = appLists;
    }

    @Override
    public AppListViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        // Inflated against the parent for correct layout params but not attached (false), because
        // RecyclerView attaches item views itself.
        View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.item_splash, parent, false);
        return new AppListViewHolder(view);
    }

    @Override
    public void onBindViewHolder(AppListViewHolder holder, final int position) {
        // The ic_progress placeholder stays visible until Glide finishes loading the icon URL for
        // this row.
        Glide.with(context).load(lstAppLists.get(position).getAppImage())
                .placeholder(R.drawable.ic_progress)
                .into(holder.appicon);
        holder.appname.setText(lstAppLists.get(position).getAppName());
        // TextView.setTextSize(float) takes scaled pixels, so this is 12sp on every bound row.
        holder.appname.setTextSize(12);
    }

    @Override
    public int getItemCount() {
        return lstAppLists.size();
    }

    class AppListViewHolder extends RecyclerView.ViewHolder {
        public ImageView appicon;
        public TextView appname;
        public CardView cardview_cardall;

        public AppListViewHolder(View itemView) {
            super(itemView);
            appicon = (ImageView) itemView.findViewById(R.id.appicon);
            appname = (TextView) itemView.findViewById(R.id.appname);
            cardview_cardall = (CardView) itemView.findViewById(R.id.cardview_cardall);
            // The listener is set once per holder, and the row is looked up at click time with
            // getAdapterPosition, so a recycled holder opens the URL of the row it currently
            // shows.
            cardview_cardall.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {

                    try {
                        context.startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse(lstAppLists.get(getAdapterPosition()).getAppUrl())));
                    } catch (ActivityNotFoundException e) {
                        Toast.makeText(context, "You don't have Google Play installed", Toast.LENGTH_LONG).show();
                    }

                }
            });

        }
    }
}
