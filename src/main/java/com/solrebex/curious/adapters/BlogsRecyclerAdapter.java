/*
 * Binds a list of Blog entries to RecyclerView card rows, each showing a title, an HTML-rendered
 * description, a Picasso-loaded image and a relative publication time. onCreateViewHolder inflates
 * a row, wraps it in a CollectionHolder and plays the entry animation. onBindViewHolder then fills
 * that holder from the list entry at the same position. A tap on a row reaches the listener given
 * to SetOnItemClickListener, if one has been set, along with the row's position.
 */
package com.solrebex.curious.adapters;

import android.content.Context;
import android.support.v7.widget.CardView;
import android.support.v7.widget.RecyclerView;
import android.text.Html;
import android.text.format.DateUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.ImageView;
import android.widget.TextView;

import com.squareup.picasso.Picasso;
import com.solrebex.curious.R;
import com.solrebex.curious.pojo.Blog;

import java.util.Date;
import java.util.List;

public class BlogsRecyclerAdapter extends RecyclerView.Adapter<BlogsRecyclerAdapter.CollectionHolder> {

    private Context context;
    /**
     * The list passed to the constructor is stored as given, so the row count and content follow
     * that same list object.
     */
    List<Blog> blogsArray;
    OnItemClickListener clickListener;

    private static final int SECOND = 1000;
    /**
     * MINUTE, 60000 ms, is the minimum resolution passed to getRelativeTimeSpanString, so spans
     * shorter than a minute are reported in minutes rather than seconds.
     */
    private static final int MINUTE = 60 * SECOND;
    private static final int HOUR = 60 * MINUTE;
    private static final int DAY = 24 * HOUR;

    public BlogsRecyclerAdapter(Context context, List<Blog> blogList) {

        this.context = context;
        this.blogsArray = blogList;
    }

    @Override
    public CollectionHolder onCreateViewHolder(ViewGroup parent, int viewType) {

        View v = LayoutInflater.from(parent.getContext()).inflate(R.layout.recyclerlist_blog_item, parent, false);
        CollectionHolder vh = new CollectionHolder(v);
        // The animation starts only when a row view is first inflated, so it does not play again
        // when a recycled holder is rebound.
        setScaleAnimation(v);
        return vh;
    }

    @Override
    public void onBindViewHolder(CollectionHolder holder, final int position) {

        holder.title.setText(blogsArray.get(position).getItemTitle());
        // The description is parsed as HTML so its markup shows as styled text rather than raw
        // tags.
        holder.subTitle.setText(Html.fromHtml(blogsArray.get(position).getItemDescription()));
        // Rows with an empty image link skip the Picasso load, and clear the picture, or the load
        // still running, that a recycled holder kept from its earlier row.
        if (!blogsArray.get(position).getImglink().isEmpty())
            Picasso.with(context).load(blogsArray.get(position).getImglink()).into(holder.img);
        else {
            Picasso.with(context).cancelRequest(holder.img);
            holder.img.setImageDrawable(null);
        }

        Date d = new Date();
        // Publication time is measured against the current time at bind. For example, an entry
        // published 90 minutes earlier reads as 1 hour ago. FORMAT_SHOW_YEAR adds the year once
        // the span is long enough to be shown as a date. getPubdate must return a non-null date.
        String timeAgo = DateUtils.getRelativeTimeSpanString(blogsArray.get(position).getPubdate().getTime(), d.getTime(), MINUTE, DateUtils.FORMAT_SHOW_YEAR).toString();
        holder.time.setText(timeAgo);
    }

    @Override
    public int getItemCount() {
        // A null list is treated as empty, giving zero rows.
        return blogsArray == null ? 0 : blogsArray.size();
    }

    private void setScaleAnimation(View viewToAnimate) {
        Animation anim = AnimationUtils.loadAnimation(context, R.anim.row_in_anim);
        viewToAnimate.startAnimation(anim);
    }

    class CollectionHolder extends RecyclerView.ViewHolder implements View.OnClickListener {

        TextView title, subTitle, time;
        ImageView img;
        CardView cardItemLayout;

        public CollectionHolder(View itemView) {
            super(itemView);

            cardItemLayout = (CardView) itemView.findViewById(R.id.cardlist_item);
            title = (TextView) itemView.findViewById(R.id.listitem_name);
            subTitle = (TextView) itemView.findViewById(R.id.listitem_subname);
            img = (ImageView) itemView.findViewById(R.id.listitem_image);
            time = (TextView) itemView.findViewById(R.id.text_date_time);

            itemView.setOnClickListener(this);
        }

        @Override
        public void onClick(View v) {
            if (clickListener != null) {
                // The position reported is the holder's position at the moment of the click, so it
                // indexes blogsArray directly.
                clickListener.onItemClick(v, getPosition());
            }
        }
    }

    public void SetOnItemClickListener(final OnItemClickListener itemClickListener) {
        this.clickListener = itemClickListener;
    }

    public interface OnItemClickListener {

        public void onItemClick(View view, int position);
    }
}
