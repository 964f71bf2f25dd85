/*
 * Shows one of two gender-filtered lists of collection images, with a header row whose two tabs
 * switch between them. The constructor splits the input into a men's list and a women's list. It
 * seeds each with a blank Collection at index 0, so list indices match adapter positions and
 * position 0 belongs to the header. getItemViewType marks position 0 as the header, and
 * onBindViewHolder loads images only for item rows. Tapping a tab recolours both tabs, points
 * collectionArray at the chosen list and calls notifyDataSetChanged so every row is rebuilt from
 * it.
 */
package com.solrebex.curious.adapters;

import android.content.Context;
import android.support.v4.content.ContextCompat;
import android.support.v7.widget.CardView;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.ImageView;
import android.widget.TextView;

import com.squareup.picasso.Picasso;
import com.solrebex.curious.R;
import com.solrebex.curious.pojo.Collection;

import java.util.ArrayList;
import java.util.List;

public class CollectionRecyclerAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {

    private Context context;
    private List<Collection> collectionArray;
    private List<Collection> mensCollectionArray;
    private List<Collection> womensCollectionArray;
    /**
     * Shared by every CollectionHolder; it stays null until SetOnItemClickListener is called, and
     * until then clicks are ignored.
     */
    OnItemClickListener clickListener;
    private static final int TYPE_HEADER = 0;
    private static final int TYPE_ITEM = 1;
    private int colorSelected;
    private int colorDeselected;


    public CollectionRecyclerAdapter(Context context, List<Collection> collectionArray) {

        this.context = context;

        mensCollectionArray = new ArrayList<>();
        womensCollectionArray = new ArrayList<>();
        // The blank entries fill the header slot at index 0. For example, two MEN items give a
        // men's list of size 3, with positions 1 and 2 bound to those items.
        mensCollectionArray.add(new Collection());
        womensCollectionArray.add(new Collection());

        for (Collection coll : collectionArray) {

            // Any gender other than exactly "MEN", including lower case or any other value, goes
            // to the women's list. A null gender throws here.
            if (coll.getGender().equals("MEN")) mensCollectionArray.add(coll);
            else womensCollectionArray.add(coll);
        }

        // The men's list is the one shown first.
        this.collectionArray = mensCollectionArray;

        // Tab colours are resolved once here and reused on every tab click.
        colorSelected = ContextCompat.getColor(context, R.color.primary_700);
        colorDeselected = ContextCompat.getColor(context, R.color.black);
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {

        RecyclerView.ViewHolder vh = null;

        // getItemViewType yields only these two types.
        if (viewType == TYPE_ITEM) {
            View v = LayoutInflater.from(parent.getContext()).inflate(R.layout.recyclerlist_collection_item, parent, false);
            vh = new CollectionHolder(v);
            setScaleAnimation(v);
        } else if (viewType == TYPE_HEADER) {
            View v = LayoutInflater.from(parent.getContext()).inflate(R.layout.recyclerlist_collection_header, parent, false);
            vh = new CollectionHeader(v);
        }

        return vh;
    }

    @Override
    public int getItemViewType(int position) {

        if (position == 0) return TYPE_HEADER;
        return TYPE_ITEM;
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {

        if (holder instanceof CollectionHolder) {
            CollectionHolder coll = (CollectionHolder) holder;
            // The card is tagged with its Collection so code holding the card view can read the
            // item without a position lookup.
            coll.cardItemLayout.setTag(collectionArray.get(position));
            Picasso.with(context).load(collectionArray.get(position).getImage_url()).into(coll.img);
        } else {
        }
    }

    @Override
    public int getItemCount() {
        // Counts the blank header entry, so a list with n real items gives n + 1 rows.
        return collectionArray == null ? 0 : collectionArray.size();
    }

    private void setScaleAnimation(View viewToAnimate) {
        Animation anim = AnimationUtils.loadAnimation(context, R.anim.row_in_anim);
        viewToAnimate.startAnimation(anim);
    }

    class CollectionHolder extends RecyclerView.ViewHolder implements View.OnClickListener {

        ImageView img;
        CardView cardItemLayout;


        public CollectionHolder(View itemView) {
            super(itemView);

            cardItemLayout = (CardView) itemView.findViewById(R.id.cardlist_item);
            img = (ImageView) itemView.findViewById(R.id.listitem_image);

            itemView.setOnClickListener(this);
        }

        @Override
        public void onClick(View v) {
            if (clickListener != null) {
                // The position counts the header at 0, so it indexes collectionArray directly
                // without an offset.
                clickListener.onItemClick(v, getPosition());
            }
        }
    }

    class CollectionHeader extends RecyclerView.ViewHolder implements View.OnClickListener {

        TextView menTextView;
        TextView womenTextView;

        public CollectionHeader(View itemView) {
            super(itemView);

            menTextView = (TextView) itemView.findViewById(R.id.header_men);
            womenTextView = (TextView) itemView.findViewById(R.id.header_women);

            menTextView.setOnClickListener(this);
            womenTextView.setOnClickListener(this);
        }

        @Override
        public void onClick(View v) {

            // onBindViewHolder sets nothing on the header, so the selected-tab colouring lives
            // only on the header's views.
            if (v.getId() == R.id.header_men) {
                menTextView.setTextColor(colorSelected);
                womenTextView.setTextColor(colorDeselected);
                // The shown list is swapped by reference. Both lists start with the blank entry,
                // so the header stays at position 0 after the swap.
                collectionArray = mensCollectionArray;
                notifyDataSetChanged();
            } else if (v.getId() == R.id.header_women) {
                menTextView.setTextColor(colorDeselected);
                womenTextView.setTextColor(colorSelected);
                collectionArray = womensCollectionArray;
                notifyDataSetChanged();
            }
        }
    }

    public void SetOnItemClickListener(final OnItemClickListener itemClickListener) {
        this.clickListener = itemClickListener;
    }

    /**
     * Implemented by callers to receive item-row taps. Header tab taps are handled inside the
     * adapter and never reach it.
     */
    public interface OnItemClickListener {

        public void onItemClick(View view, int position);
    }
}
