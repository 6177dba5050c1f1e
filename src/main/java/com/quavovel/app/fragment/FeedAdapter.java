/*
 * Turns a list of ConversationItem records into ListView rows, with one of four layouts picked by
 * each item's type field. getView inflates that layout, collects its child views into a fresh
 * ViewHolder and attaches avatar tap listeners that open PersonalDetail. bindViewHolder then fills
 * those same views from the item at that position. Avatars load through the shared ImageLoader
 * with ImageOptions display options, while photos go through ImageLoader2 with a file path in the
 * app image folder.
 */
package com.quavovel.app.fragment;

import android.app.Activity;
import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.nostra13.universalimageloader.core.ImageLoader;
import com.quavovel.app.ImageOptions;
import com.quavovel.app.R;
import com.quavovel.app.util.AppUtils;
import com.quavovel.app.util.ImageLoader2;

import java.util.ArrayList;

public class FeedAdapter extends BaseAdapter {
    /**
     * Activity from the constructor; getView hands it to bindViewHolder for photo loading, and
     * both avatar listeners start PersonalDetail through it.
     */
    Context context;

    /**
     * Raw list held by reference, so the caller's later changes show up after
     * notifyDataSetChanged; every read casts its elements to ConversationItem.
     */
    ArrayList items;

    final MessageListFragment fragment;

    private LayoutInflater inflater;

    public FeedAdapter(MessageListFragment messageListFragment,
                       Activity activity, ArrayList items) {
        super();
        fragment=messageListFragment;
        this.items = items;
        this.inflater = activity.getLayoutInflater();
        context = activity;
    }

    /**
     * Displays url in img through ImageLoader2, giving as file path the app image folder plus the
     * PNG file name that AppUtils.toPngFileName derives from the url.
     */
    void loadImage(Context c, ImageView img, String url) {
        ImageLoader2 imageLoader = ImageLoader2.getInstance(c);
        imageLoader.displayImage(img, url,
                AppUtils.getImageDir(c) + AppUtils.toPngFileName(url));
    }

    /**
     * Fills the views that getView collected for the same position. Each case touches only the
     * fields set for that type in getView, so the two switches must agree on the type numbers.
     */
    void bindViewHolder(Context c, ArrayList items, ViewHolder holder,
                        int position) {

        // Indexed by iconIndex in type 3 rows: 0 follow, 1 like, 2 comment; for example iconIndex
        // 1 shows message_icon_like.
        int[] icons = new int[] { R.drawable.follow_icon,
                R.drawable.message_icon_like, R.drawable.comment_icon };
        switch (((ConversationItem) items.get(position)).type) {
            case 0: {
                holder.titleView
                        .setText(((ConversationItem) items.get(position)).title);
                holder.timeView
                        .setText(((ConversationItem) items.get(position)).time);
                // The badge is only ever made visible, never hidden; that holds because getView
                // inflates a new row on every call, so no VISIBLE state carries over from another
                // item.
                if (((ConversationItem) items.get(position)).badgeVisible) {
                    holder.badgeView.setVisibility(View.VISIBLE);
                }
                break;
            }
            case 1: {
                // An image is requested only for a non-null, non-empty URL; otherwise the layout's
                // own image stays.
                if (((ConversationItem) items.get(position)).imageUrl != null
                        && !((ConversationItem) items.get(position)).imageUrl
                        .isEmpty()) {
                    ImageLoader.getInstance().displayImage(
                            ((ConversationItem) items.get(position)).imageUrl,
                            holder.avatarView,
                            ImageOptions.getDisplayOptions());
                }

                if (((ConversationItem) items.get(position)).photoUrl != null
                        && !((ConversationItem) items.get(position)).photoUrl
                        .isEmpty()) {
                    loadImage(
                            c,
                            holder.photoView,
                            ((ConversationItem) items.get(position)).photoUrl);
                }

                // A null name or title leaves the layout's text as inflated.
                if (((ConversationItem) items.get(position)).name != null) {
                    holder.nameView
                            .setText(((ConversationItem) items.get(position)).name);
                }

                if (((ConversationItem) items.get(position)).title != null) {
                    holder.titleView
                            .setText(((ConversationItem) items.get(position)).title);
                }
                if (((ConversationItem) items.get(position)).badgeVisible) {
                    holder.badgeView.setVisibility(View.VISIBLE);
                }
                break;
            }
            case 2: {

                // Type 2 binds like type 1 but also sets the time, which getView leaves visible
                // for type 2 and hides for type 1.
                holder.timeView
                        .setText(((ConversationItem) items.get(position)).time);
                if (((ConversationItem) items.get(position)).imageUrl != null
                        && !((ConversationItem) items.get(position)).imageUrl
                        .isEmpty()) {
                    ImageLoader.getInstance().displayImage(
                            ((ConversationItem) items.get(position)).imageUrl,
                            holder.avatarView,
                            ImageOptions.getDisplayOptions());
                }

                if (((ConversationItem) items.get(position)).photoUrl != null
                        && !((ConversationItem) items.get(position)).photoUrl
                        .isEmpty()) {
                    loadImage(
                            c,
                            holder.photoView,
                            ((ConversationItem) items.get(position)).photoUrl);
                }

                if (((ConversationItem) items.get(position)).name != null) {
                    holder.nameView
                            .setText(((ConversationItem) items.get(position)).name);
                }

                if (((ConversationItem) items.get(position)).title != null) {
                    holder.titleView
                            .setText(((ConversationItem) items.get(position)).title);
                }
                if (((ConversationItem) items.get(position)).badgeVisible) {
                    holder.badgeView.setVisibility(View.VISIBLE);
                }
                break;
            }
            case 3: {

                holder.timeView
                        .setText(((ConversationItem) items.get(position)).time);
                // Here the avatar URL and the title are used without the null and empty checks of
                // types 1 and 2.
                ImageLoader.getInstance().displayImage(
                        ((ConversationItem) items.get(position)).imageUrl,
                        holder.avatarView, ImageOptions.getDisplayOptions());

                if (((ConversationItem) items.get(position)).name != null) {
                    holder.nameView
                            .setText(((ConversationItem) items.get(position)).name);
                }

                holder.titleView
                        .setText(((ConversationItem) items.get(position)).title);

                // iconIndex 3 hides the icon, 0 to 2 pick from icons, and values above 3 keep the
                // layout's own icon.
                if (((ConversationItem) items.get(position)).iconIndex == 3) {
                    holder.iconView.setVisibility(View.GONE);
                } else if (((ConversationItem) items.get(position)).iconIndex < 3) {
                    holder.iconView
                            .setImageResource(icons[(((ConversationItem) items
                                    .get(position)).iconIndex)]);
                }

                if (((ConversationItem) items.get(position)).badgeVisible) {
                    holder.badgeView.setVisibility(View.VISIBLE);
                }
                break;
            }
        }
    }

    @Override
    public int getCount() {
        // One row per item, with no header or footer rows counted.
        return 0 + items.size();
    }

    @Override
    public Object getItem(int i) {
        return items.get(i);
    }

    @Override
    public long getItemId(int i) {
        // The position doubles as the id, so an item's id changes when items before it are added
        // or removed.
        return i;
    }

    @Override
    public View getView(int position, View inflatedView, ViewGroup viewgroup) {
        // A new holder and a newly inflated view on every call; the passed-in view is never
        // reused, so each row starts from the layout's default state.
        ViewHolder viewHolder = new ViewHolder();
        switch (((ConversationItem) items.get(position)).type) {
            case 0:
                inflatedView = inflater.inflate(R.layout.feed_item_system_layout,
                        null);
                viewHolder.titleView = (TextView) inflatedView
                        .findViewById(R.id.textView10);

                viewHolder.timeView = (TextView) inflatedView
                        .findViewById(R.id.textView44);

                viewHolder.badgeView = (ImageView) inflatedView
                        .findViewById(R.id.imageView29);

                break;
            case 1:
                inflatedView = inflater.inflate(R.layout.feed_item_follower_layout,
                        null);
                viewHolder.timeView = (TextView) inflatedView
                        .findViewById(R.id.textView44);
                // Type 1 rows hide the time view, and the type 1 case in bindViewHolder never sets
                // it.
                viewHolder.timeView.setVisibility(View.GONE);
                viewHolder.avatarView = (ImageView) inflatedView
                        .findViewById(R.id.imageView96);
                viewHolder.nameView = (TextView) inflatedView
                        .findViewById(R.id.name_view);
                viewHolder.titleView = (TextView) inflatedView
                        .findViewById(R.id.drawer_toggle);

                viewHolder.badgeView = (ImageView) inflatedView
                        .findViewById(R.id.imageView29);
                viewHolder.photoView = (ImageView) inflatedView
                        .findViewById(R.id.imageView106);

                // The listener captures position now, so a tap opens the user of whatever item
                // sits at that index when clicked.
                viewHolder.avatarView
                        .setOnClickListener(new PersonalDetailClickListener(this,
                                position));

                break;
            case 2:
                inflatedView = inflater.inflate(R.layout.feed_item_comment_layout, null);

                viewHolder.timeView = (TextView) inflatedView
                        .findViewById(R.id.textView44);

                viewHolder.avatarView = (ImageView) inflatedView
                        .findViewById(R.id.imageView96);
                viewHolder.nameView = (TextView) inflatedView
                        .findViewById(R.id.name_view);
                viewHolder.titleView = (TextView) inflatedView
                        .findViewById(R.id.drawer_toggle);

                viewHolder.badgeView = (ImageView) inflatedView
                        .findViewById(R.id.imageView29);
                viewHolder.photoView = (ImageView) inflatedView
                        .findViewById(R.id.imageView106);

                // Same navigation as the type 1 listener, through a separate class with identical
                // logic.
                viewHolder.avatarView
                        .setOnClickListener(new PersonalDetailTapListener(this,
                                position));
                break;

            case 3:
                inflatedView = inflater.inflate(R.layout.feed_item_atme_layout,
                        null);
                viewHolder.timeView = (TextView) inflatedView
                        .findViewById(R.id.textView44);

                viewHolder.avatarView = (ImageView) inflatedView
                        .findViewById(R.id.imageView96);

                // Only type 3 collects an iconView, and bindViewHolder reads it only for type 3.
                viewHolder.iconView = (ImageView) inflatedView
                        .findViewById(R.id.imageView97);

                viewHolder.nameView = (TextView) inflatedView
                        .findViewById(R.id.name_view);
                viewHolder.titleView = (TextView) inflatedView
                        .findViewById(R.id.textView10);
                viewHolder.badgeView = (ImageView) inflatedView
                        .findViewById(R.id.imageView29);
                break;
            // Any other type keeps the passed-in view and an empty holder; bindViewHolder's switch
            // then matches no case, so nothing is bound.
            default:
                break;
        }
        bindViewHolder(context, items, viewHolder, position);
        return inflatedView;
    }

}
