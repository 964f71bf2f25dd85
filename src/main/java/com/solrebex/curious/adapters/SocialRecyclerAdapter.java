/*
 * Feeds a RecyclerView with a list of Social posts, choosing one of four card layouts (status,
 * video, photo, link) from each post's type string, plus a filter header layout. getItemViewType
 * maps the type text to an int, and onCreateViewHolder inflates and animates the matching card
 * inside a holder that looks up its child views once. onBindViewHolder then fills that holder from
 * getItem. Binding also stores the post's link and share text as tags on the subtitle view. The
 * holders' click handlers later read those tags to share the post or to open the link behind a
 * confirmation dialog, so a holder must be bound before its buttons work.
 */
package com.solrebex.curious.adapters;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v7.app.AppCompatActivity;
import android.support.v7.widget.CardView;
import android.support.v7.widget.RecyclerView;
import android.text.Html;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.ImageView;
import android.widget.TextView;

import com.squareup.picasso.Picasso;
import com.solrebex.curious.R;
import com.solrebex.curious.customviews.CustomDialogFragment;
import com.solrebex.curious.pojo.Social;
import com.solrebex.curious.utils.Utils;

import java.util.List;

/**
 * The list reference is kept as given, not copied, so changes the caller makes to it appear on
 * later binds.
 */
public class SocialRecyclerAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder>{

    /**
     * Resource id used as the key for the share-text tag on each subtitle view. View.setTag(int,
     * Object) accepts only application resource ids as keys, and a string resource id is one.
     */
    private static final int SHARE_DESC = R.string.share_social_msg;

    /**
     * Values of Social.getType() that getItemViewType recognizes. A switch on strings compares
     * with equals, so matching is exact and case-sensitive.
     */
    private static final String TYPE_STATUS_TEXT = "status";
    private static final String TYPE_VIDEO_TEXT = "video";
    private static final String TYPE_LINK_TEXT = "link";
    private static final String TYPE_PHOTO_TEXT = "photo";

    /**
     * View type ids returned by getItemViewType and handled in onCreateViewHolder and
     * onBindViewHolder. TYPE_STATUS is 0, the same value RecyclerView.Adapter.getItemViewType
     * returns by default.
     */
    private static final int TYPE_STATUS = 0;
    private static final int TYPE_VIDEO = 1;
    private static final int TYPE_PHOTO = 2;
    private static final int TYPE_LINK = 3;
    private static final int TYPE_HEADER = 4;

    /**
     * May be null, in which case getItemCount reports 0 and no item is requested.
     */
    private List<Social> socialArray;
    /**
     * Base context of the activity, used for Picasso loads and row animations.
     */
    private Context context;
    /**
     * Used to start intents, read strings and reach the support fragment manager. The confirmation
     * dialogs cast it, so it must be an AppCompatActivity.
     */
    private Activity activity;
    private Fragment fragment;

    /**
     * Optional. When set, each card holder calls it before running its own share or open action.
     */
    private OnItemClickListener clickListener;

    /**
     * activity must be non-null, because its base context is read here.
     */
    public SocialRecyclerAdapter(Activity activity, Fragment fragment, List<Social> socialArray){
        this.activity = activity;
        this.context = activity.getBaseContext();
        this.socialArray = socialArray;
        this.fragment = fragment;
    }

    /**
     * Inflates the layout for the view type without attaching it to the parent, since RecyclerView
     * attaches item views itself, then wraps it in the matching holder. Card rows start
     * row_in_anim here, and this runs only when a new holder is made. A recycled row that is
     * rebound later therefore does not animate again. The header is not animated.
     */
    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup viewGroup, int viewType) {

        RecyclerView.ViewHolder viewHolder = null;
        View itemView = null;
        switch (viewType) {
            case TYPE_STATUS: {
                itemView = LayoutInflater.from(viewGroup.getContext()).
                        inflate(R.layout.recyclerlist_social_status_item, viewGroup, false);

                viewHolder = new CollectionStatusHolder(itemView);
                setScaleAnimation(itemView);
                break;
            }
            case TYPE_VIDEO: {
                itemView = LayoutInflater.from(viewGroup.getContext()).
                        inflate(R.layout.recyclerlist_social_video_item, viewGroup, false);

                viewHolder = new CollectionVideoHolder(itemView);
                setScaleAnimation(itemView);
                break;
            }
            case TYPE_PHOTO: {
                itemView = LayoutInflater.from(viewGroup.getContext()).
                        inflate(R.layout.recyclerlist_social_photo_item, viewGroup, false);

                viewHolder = new CollectionPhotoHolder(itemView);
                setScaleAnimation(itemView);
                break;
            }
            case TYPE_LINK: {
                itemView = LayoutInflater.from(viewGroup.getContext()).
                        inflate(R.layout.recyclerlist_social_link_item, viewGroup, false);

                viewHolder = new CollectionLinkHolder(itemView);
                setScaleAnimation(itemView);
                break;
            }
            case TYPE_HEADER: {
                itemView = LayoutInflater.from(viewGroup.getContext()).
                        inflate(R.layout.social_filter_header, viewGroup, false);

                viewHolder = new CollectionHeaderHolder(itemView);
                break;
            }
        }
        return viewHolder;
    }

    /**
     * Recomputes the view type from the post and casts the holder to match. The cast holds because
     * onCreateViewHolder built the holder for that same type at that position. Texts, tags, images
     * and listeners are set again on every bind, because a holder is reused for other posts.
     */
    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder viewHolder, int position) {

        final int viewType = getItemViewType(position);
        // The header row carries no post data, so nothing is bound and getItem is not called.
        if (viewType == TYPE_HEADER){
            return;
        }

        final Social social = getItem(position);
        if (viewType == TYPE_LINK){

            final CollectionLinkHolder collectionLinkHolder = (CollectionLinkHolder) viewHolder;

            // The message is parsed as HTML, so markup in it is rendered rather than shown
            // literally.
            collectionLinkHolder.subTitle.setText(Html.fromHtml(social.getMessage()));
            collectionLinkHolder.postLocation.setText(social.getRegion());
            collectionLinkHolder.timeText.setText(social.getShortDate());
            // The tag records which form is on screen: true means the short date. Resetting it
            // here keeps a recycled row in step with the text just set.
            collectionLinkHolder.timeText.setTag(true);
            // Tapping the time toggles between the short and the full date
            collectionLinkHolder.timeText.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // The first tap sees true, shows the full date and stores false; a second tap
                    // restores the short date and stores true.
                    if ((boolean)v.getTag() == false) {
                        collectionLinkHolder.timeText.setText(social.getShortDate());
                        v.setTag(true);
                    } else {
                        collectionLinkHolder.timeText.setText(social.getFullDate());
                        v.setTag(false);
                    }
                }
            });

            // The untagged slot holds the post link, which the open button reads. The keyed slot
            // holds the text the share button sends.
            collectionLinkHolder.subTitle.setTag(social.getLink());
            collectionLinkHolder.subTitle.setTag(SHARE_DESC, social.getShareDesc());

            // An empty media string means the post has no picture, so the image view is cleared
            // instead of loaded.
            if (!(social.getMedia().isEmpty())){
                Picasso.with(context).
                        load(social.getMedia()).
                        into(collectionLinkHolder.img);
                //set image listitem img
            } else {
                clearImage(collectionLinkHolder.img);
            }

            // The icon shown in the card footer comes from the post's icon URL, and an empty one
            // clears the footer image.
            if (!social.getIcon().isEmpty()) {
                Picasso.with(context).
                        load(social.getIcon()).
                        into(collectionLinkHolder.footerStatus);
            } else {
                clearImage(collectionLinkHolder.footerStatus);
            }

            // Title and caption of the linked media fill the link preview area of the card.
            collectionLinkHolder.linkTitle.setText(social.getMedia_name());
            collectionLinkHolder.linkDesc.setText(social.getMedia_caption());

        } else if (viewType == TYPE_PHOTO){

            final CollectionPhotoHolder collectionPhotoHolder = (CollectionPhotoHolder) viewHolder;

            // A photo post may have no caption, and then the subtitle is hidden. It is made
            // visible again otherwise, since a recycled holder may still be hidden from an earlier
            // post.
            if (social.getMessage().isEmpty()){
                collectionPhotoHolder.subTitle.setVisibility(View.GONE);
            } else {
                collectionPhotoHolder.subTitle.setVisibility(View.VISIBLE);
                collectionPhotoHolder.subTitle.setText(Html.fromHtml(social.getMessage()));
            }
            collectionPhotoHolder.postLocation.setText(social.getRegion());
            collectionPhotoHolder.timeText.setText(social.getShortDate());
            collectionPhotoHolder.timeText.setTag(true);
            // Both subtitle tags are set here too, so the share and open buttons of a photo card
            // work even when its subtitle is hidden.
            collectionPhotoHolder.subTitle.setTag(SHARE_DESC, social.getShareDesc());
            collectionPhotoHolder.timeText.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    if ((boolean)v.getTag() == false) {
                        collectionPhotoHolder.timeText.setText(social.getShortDate());
                        v.setTag(true);
                    } else {
                        collectionPhotoHolder.timeText.setText(social.getFullDate());
                        v.setTag(false);
                    }
                }
            });

            collectionPhotoHolder.subTitle.setTag(social.getLink());

            if (!(social.getMedia().isEmpty())){
                Picasso.with(context).
                        load(social.getMedia()).
                        into(collectionPhotoHolder.img);
            } else {
                clearImage(collectionPhotoHolder.img);
            }
            if (!social.getIcon().isEmpty()) {
                Picasso.with(context).
                        load(social.getIcon()).
                        into(collectionPhotoHolder.footerStatus);
            } else {
                clearImage(collectionPhotoHolder.footerStatus);
            }
        } else if (viewType == TYPE_STATUS){
            final CollectionStatusHolder collectionStatusHolder = (CollectionStatusHolder) viewHolder;

            // Status posts have no picture of their own; only the message and the footer icon are
            // shown.
            collectionStatusHolder.subTitle.setText(Html.fromHtml(social.getMessage()));
            collectionStatusHolder.postLocation.setText(social.getRegion());
            collectionStatusHolder.timeText.setText(social.getShortDate());
            collectionStatusHolder.timeText.setTag(true);
            collectionStatusHolder.timeText.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    if ((boolean)v.getTag() == false) {
                        collectionStatusHolder.timeText.setText(social.getShortDate());
                        v.setTag(true);
                    } else {
                        collectionStatusHolder.timeText.setText(social.getFullDate());
                        v.setTag(false);
                    }
                }
            });

            collectionStatusHolder.subTitle.setTag(social.getLink());
            collectionStatusHolder.subTitle.setTag(SHARE_DESC, social.getShareDesc());

            if (!social.getIcon().isEmpty()){
                Picasso.with(context).
                        load(social.getIcon()).
                        into(collectionStatusHolder.footerStatus);
            } else {
                clearImage(collectionStatusHolder.footerStatus);
            }
        } else if (viewType == TYPE_VIDEO){

            final CollectionVideoHolder collectionVideoHolder = (CollectionVideoHolder) viewHolder;

            collectionVideoHolder.postLocation.setText(social.getRegion());
            collectionVideoHolder.timeText.setText(social.getShortDate());
            collectionVideoHolder.timeText.setTag(true);
            collectionVideoHolder.timeText.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    if ((boolean)v.getTag() == false) {
                        collectionVideoHolder.timeText.setText(social.getShortDate());
                        v.setTag(true);
                    } else {
                        collectionVideoHolder.timeText.setText(social.getFullDate());
                        v.setTag(false);
                    }
                }
            });

            collectionVideoHolder.subTitle.setTag(social.getLink());
            if (!social.getIcon().isEmpty()) {
                Picasso.with(context).
                        load(social.getIcon()).
                        into(collectionVideoHolder.footerStatus);
            } else {
                clearImage(collectionVideoHolder.footerStatus);
            }

            // The media image is the preview shown on the video card. Tapping it opens the
            // separate media link, not this image.
            if (!social.getMedia().isEmpty()) {
                Picasso.with(context).
                        load(social.getMedia()).
                        into(collectionVideoHolder.videoBGImg);
            } else {
                clearImage(collectionVideoHolder.videoBGImg);
            }

            // Unlike the other cards, the video message is set as plain text without HTML parsing.
            collectionVideoHolder.subTitle.setText(social.getMessage());
            collectionVideoHolder.subTitle.setTag(social.getLink());
            collectionVideoHolder.subTitle.setTag(SHARE_DESC, social.getShareDesc());

            // Opening the video leaves the app, so ask for confirmation first
            collectionVideoHolder.videoBGImg.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {

                    // The cast requires the hosting activity to be an AppCompatActivity.
                    FragmentManager fm = ((AppCompatActivity)activity).getSupportFragmentManager();
                    final CustomDialogFragment dialogFragment = new CustomDialogFragment();
                    dialogFragment.createDialogWithConfirmation(activity.getString(R.string.exit_app), new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            // The media link goes to ACTION_VIEW, so the installed app that
                            // handles that URI opens it. The dialog is dismissed after the intent
                            // is started.
                            activity.startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse(social.getMedia_link())));
                            dialogFragment.dismiss();
                        }
                    });
                    dialogFragment.show(fm, "");
                }
            });

        }
    }

    /**
     * Starts from the superclass value and overwrites it only when the type text matches one of
     * the four known strings. For example, a post of type "photo" gives 2 and the photo card. A
     * type such as "event" keeps the default 0 and is shown as a status card. A null type string
     * makes the switch throw NullPointerException.
     */
    @Override
    public int getItemViewType(int position) {
        int viewType = super.getItemViewType(position);

        Social object = getItem(position);
        switch (object.getType()){
            case TYPE_LINK_TEXT: viewType = TYPE_LINK;
                break;
            case TYPE_PHOTO_TEXT: viewType = TYPE_PHOTO;
                break;
            case TYPE_STATUS_TEXT: viewType = TYPE_STATUS;
                break;
            case TYPE_VIDEO_TEXT: viewType = TYPE_VIDEO;
                break;
        }

        return viewType;
    }

    /**
     * Does no bounds check: position must lie between 0 and getItemCount() - 1.
     */
    public Social getItem(int position){
        return socialArray.get(position);
    }

    @Override
    public int getItemCount() {
        // A null list counts as empty, so RecyclerView never asks for a position in it.
        return socialArray == null ? 0 : socialArray.size();
    }

    /**
     * A recycled holder may still show, or still be loading, the picture of the post it showed
     * before; a post without one clears it.
     */
    private void clearImage(ImageView imageView) {
        // The pending load is cancelled before the drawable is cleared, so a late result for an
        // earlier post cannot land in this view afterwards.
        Picasso.with(context).cancelRequest(imageView);
        imageView.setImageDrawable(null);
    }

    private void setScaleAnimation(View view) {
        // The animation is loaded fresh on each call, so every new row gets its own instance.
        Animation anim = AnimationUtils.loadAnimation(context, R.anim.row_in_anim);

        view.startAnimation(anim);
    }

    /**
     * Replaces any earlier listener. Passing null turns the callback off, because every holder
     * checks for null before calling it.
     */
    public void SetOnItemClickListener(final OnItemClickListener itemClickListener) {
        this.clickListener = itemClickListener;
    }

    // Clickable row holder for link posts
    class CollectionLinkHolder extends RecyclerView.ViewHolder implements View.OnClickListener{

        CardView cardItemLayout;
        TextView subTitle;
        TextView postLocation;
        ImageView footerStatus;
        ImageView img;
        TextView timeText;


        TextView linkTitle;
        TextView linkDesc;

        ImageView socialShare;
        ImageView socialOpenExt;

        /**
         * Child views are looked up once here, so binding only sets their content. The whole card,
         * the share icon and the open icon all send clicks to onClick below. The layout must
         * contain both icon ids, since listeners are set on them straight away.
         */
        public CollectionLinkHolder(View itemView) {
            super(itemView);

            cardItemLayout = (CardView) itemView.findViewById(R.id.cardlist_item);
            subTitle = (TextView) itemView.findViewById(R.id.listitem_subname);
            postLocation = (TextView) itemView.findViewById(R.id.social_post_location);

            linkTitle = (TextView) itemView.findViewById(R.id.link_title);
            linkDesc = (TextView) itemView.findViewById(R.id.link_details);

            footerStatus = (ImageView) itemView.findViewById(R.id.footer_status_src_img);
            img = (ImageView) itemView.findViewById(R.id.listitem_image);

            timeText = (TextView) itemView.findViewById(R.id.time_social_post);

            itemView.setOnClickListener(this);

            socialShare = (ImageView) itemView.findViewById(R.id.social_post_share);
            socialOpenExt = (ImageView) itemView.findViewById(R.id.social_ext_btn);

            socialShare.setOnClickListener(this);
            socialOpenExt.setOnClickListener(this);
        }

        @Override
        public void onClick(View v) {
            if (clickListener != null)
                clickListener.onItemClick(v, getPosition());

            if (v.getId() == socialShare.getId()){
                Utils.shareText(activity, subTitle.getTag(SHARE_DESC).toString());
            } else if (v.getId() == socialOpenExt.getId()){
                openURLWithConfDialog(subTitle.getTag().toString());
            }
        }
    }

    /**
     * Wraps the filter header row, which onBindViewHolder leaves untouched.
     */
    class CollectionHeaderHolder extends RecyclerView.ViewHolder implements View.OnClickListener{

        public CollectionHeaderHolder(View item){
            super(item);
        }

        @Override
        public void onClick(View v) {
        }

    }

    class CollectionStatusHolder extends RecyclerView.ViewHolder implements View.OnClickListener{

        CardView cardItemLayout;
        TextView subTitle;
        ImageView footerStatus;

        TextView postLocation;
        TextView timeText;

        ImageView socialShare;
        ImageView socialOpenExt;

        /**
         * Same wiring as the link holder, minus the picture and link preview views.
         */
        public CollectionStatusHolder(View itemView) {
            super(itemView);

            cardItemLayout = (CardView) itemView.findViewById(R.id.cardlist_item);
            subTitle = (TextView) itemView.findViewById(R.id.listitem_subname);
            footerStatus = (ImageView) itemView.findViewById(R.id.footer_status_src_img);

            postLocation = (TextView) itemView.findViewById(R.id.social_post_location);
            timeText = (TextView) itemView.findViewById(R.id.time_social_post);

            itemView.setOnClickListener(this);

            socialShare = (ImageView) itemView.findViewById(R.id.social_post_share);
            socialOpenExt = (ImageView) itemView.findViewById(R.id.social_ext_btn);

            socialShare.setOnClickListener(this);
            socialOpenExt.setOnClickListener(this);
        }

        @Override
        public void onClick(View v) {
            // Same order as the link card: the listener first, then share or open chosen by the id
            // of the tapped view.
            if (clickListener != null)
                clickListener.onItemClick(v, getPosition());

            if (v.getId() == socialShare.getId()){
                Utils.shareText(activity, subTitle.getTag(SHARE_DESC).toString());
            } else if (v.getId() == socialOpenExt.getId()){
                openURLWithConfDialog(subTitle.getTag().toString());
            }
        }
    }

    class CollectionVideoHolder extends RecyclerView.ViewHolder implements View.OnClickListener{

        View view;
        CardView cardItemLayout;
        ImageView videoBGImg;
        TextView subTitle;
        TextView timeText;
        TextView postLocation;
        ImageView footerStatus;
        ImageView socialShare;
        ImageView socialOpenExt;

        /**
         * The item view is also kept in view. videoBGImg gets its own click listener in
         * onBindViewHolder, separate from this holder's onClick.
         */
        public CollectionVideoHolder(View itemView) {
            super(itemView);

            this.view = itemView;

            cardItemLayout = (CardView) itemView.findViewById(R.id.cardlist_item);
            videoBGImg = (ImageView) itemView.findViewById(R.id.youtube_container);
            subTitle = (TextView) itemView.findViewById(R.id.listitem_subname);
            timeText = (TextView) itemView.findViewById(R.id.time_social_post);
            postLocation = (TextView) itemView.findViewById(R.id.social_post_location);
            footerStatus = (ImageView) itemView.findViewById(R.id.footer_status_src_img);

            itemView.setOnClickListener(this);

            socialShare = (ImageView) itemView.findViewById(R.id.social_post_share);
            socialOpenExt = (ImageView) itemView.findViewById(R.id.social_ext_btn);

            socialShare.setOnClickListener(this);
            socialOpenExt.setOnClickListener(this);
        }

        @Override
        public void onClick(View v) {
            // Taps on the video preview image do not pass through here, so the outside listener is
            // not told about them.
            if (clickListener != null)
                clickListener.onItemClick(v, getPosition());

            if (v.getId() == socialShare.getId()){
                Utils.shareText(activity, subTitle.getTag(SHARE_DESC).toString());
            } else if (v.getId() == socialOpenExt.getId()){
                openURLWithConfDialog(subTitle.getTag().toString());
            }
        }

    }

    class CollectionPhotoHolder extends RecyclerView.ViewHolder implements View.OnClickListener{

        CardView cardItemLayout;
        TextView subTitle;
        ImageView img;
        TextView postLocation;
        ImageView footerStatus;
        TextView timeText;

        ImageView socialShare;
        ImageView socialOpenExt;

        /**
         * Besides the shared card views, this holder looks up the photo image that
         * onBindViewHolder loads or clears.
         */
        public CollectionPhotoHolder(View itemView) {
            super(itemView);

            cardItemLayout = (CardView) itemView.findViewById(R.id.cardlist_item);
            subTitle = (TextView) itemView.findViewById(R.id.listitem_subname);
            img = (ImageView) itemView.findViewById(R.id.listitem_image);
            postLocation = (TextView) itemView.findViewById(R.id.social_post_location);
            footerStatus = (ImageView) itemView.findViewById(R.id.footer_status_src_img);
            timeText = (TextView) itemView.findViewById(R.id.time_social_post);
            itemView.setOnClickListener(this);

            socialShare = (ImageView) itemView.findViewById(R.id.social_post_share);
            socialOpenExt = (ImageView) itemView.findViewById(R.id.social_ext_btn);

            socialShare.setOnClickListener(this);
            socialOpenExt.setOnClickListener(this);
        }

        @Override
        public void onClick(View v) {
            // Share and open read the same subtitle tags as the other cards. The subtitle may be
            // hidden, but its tags are still set.
            if (clickListener != null)
                clickListener.onItemClick(v, getPosition());

            if (v.getId() == socialShare.getId()){
                Utils.shareText(activity, subTitle.getTag(SHARE_DESC).toString());
            } else if (v.getId() == socialOpenExt.getId()){
                openURLWithConfDialog(subTitle.getTag().toString());
            }
        }
    }

    /**
     * Receives every tap that reaches a card holder's onClick, including taps on the share and
     * open icons, before the holder's own action runs.
     */
    public static interface OnItemClickListener {
        public void onItemClick(View view, int position);
    }

    /**
     * Shows the exit-app confirmation and calls Utils.openURL with url only from the confirm
     * button's callback, then dismisses the dialog. The host must be an AppCompatActivity, and the
     * dialog is shown with an empty fragment tag.
     */
    private void openURLWithConfDialog(final String url){
        FragmentManager fm = ((AppCompatActivity)activity).getSupportFragmentManager();
        final CustomDialogFragment dialogFragment = new CustomDialogFragment();
        dialogFragment.createDialogWithConfirmation(activity.getString(R.string.exit_app), new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Utils.openURL(activity, url);
                dialogFragment.dismiss();
            }
        });
        dialogFragment.show(fm, "");
    }
}
