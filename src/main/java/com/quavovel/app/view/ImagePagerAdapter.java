/*
 * PagerAdapter that builds one page per GroupInfo in items for a post's image carousel. Each page
 * is inflated from item_image_pager and loads GroupInfo.name plus a "-P3" suffix through Universal
 * Image Loader. It then places one tag per LocationInfo in members on a PictureTagLayout. The tag
 * layer takes clicks with a no-op listener, while taps on the image go to ImageBrowseClickListener
 * with the page index.
 */
package com.quavovel.app.view;

import android.app.Activity;
import android.support.v4.view.PagerAdapter;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import com.nostra13.universalimageloader.core.ImageLoader;
import com.quavovel.app.ImageOptions;
import com.quavovel.app.R;
import com.quavovel.app.model.GroupInfo;
import com.quavovel.app.model.LocationInfo;
import com.quavovel.app.picture.PictureTagLayout;

import java.util.ArrayList;

public class ImagePagerAdapter extends PagerAdapter
{
    /**
     * The list is raw. Each element is cast to GroupInfo and each member to LocationInfo when a
     * page is built, so any other type fails with a ClassCastException at that point.
     */
    ArrayList items;
    final PostItemView view;

    public ImagePagerAdapter(PostItemView view,ArrayList items)
    {
        super();
        this.view = view;
        this.items = items;
    }

    @Override
    public int getItemPosition(Object object)
    {
        return super.getItemPosition(object);
    }

    @Override
    public void destroyItem(ViewGroup container, int position, Object object)
    {
        // The object is the inflated page root returned by instantiateItem, so removing it drops
        // the whole page.
        container.removeView((View) object);
    }

    @Override
    public Object instantiateItem(View container, int position)
    {
        PostItemHolder  vh = new PostItemHolder(view);
        // view.context must be an Activity for this cast to work. Inflating with a null parent
        // means the layout root's params are not resolved against the pager.
        View contentView = ((Activity)view.context).getLayoutInflater().inflate(R.layout.item_image_pager, null);
        vh.image = (ImageView) contentView.findViewById(R.id.image);
        PictureTagLayout layout = (PictureTagLayout)contentView.findViewById(R.id.viewtag);
        layout.setOnClickListener(new NoOpClickListener(this));
        // The page index is captured so that the browse listener knows which image was tapped.
        vh.image.setOnClickListener(new ImageBrowseClickListener(this, position));
        ImageLoader.getInstance().displayImage(((GroupInfo)items.get(position)).name + "-P3", vh.image, ImageOptions.defaultOptions());
        // Pages whose members list is null or empty skip setHW and show only the image.
        if(((GroupInfo)items.get(position)).members != null && !((GroupInfo)items.get(position)).members.isEmpty())
        {
            // The tag layout is sized only when the image has tags. Each tag is added with its
            // coordinates, text, category and direction.
            layout.setHW(view.context);
            for(int j=0;j<((GroupInfo)items.get(position)).members.size();j++)
            {
              LocationInfo location = (LocationInfo) ((GroupInfo)items.get(position)).members.get(j);
              layout.addTag(location.x, location.y, location.text, location.category, location.direction, false);
            }
        }
        ((ViewPager) container).addView(contentView, 0);
        return contentView;
    }

    @Override
    public boolean isViewFromObject(View v, Object obj)
    {
        // Identity works here because instantiateItem returns the page view itself as the key
        // object.
        return v == obj;
    }

    @Override
    public int getCount()
    {
        // The page count follows items.size(), so a change to items needs notifyDataSetChanged on
        // this adapter.
        return items.size();
    }
}
