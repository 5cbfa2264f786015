/*
 * Supplies pages for a banner pager, where each page is an ImageView that Glide fills from an
 * image URL. Tapping a page opens either a web page or a product page, taken from the matching
 * Advertisement. getCount reports 10000 pages, and every lookup reduces the page position with
 * position % list.size(), so the images repeat in a loop. As each bitmap arrives, its display
 * height at full screen width, capped at 415dp, is written into the imgheights array the caller
 * passed in, at the same reduced index.
 */
package com.belrolin.adapter;

import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.drawable.Drawable;
import android.os.Build;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.support.annotation.RequiresApi;
import android.support.v4.view.PagerAdapter;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import com.bumptech.glide.request.target.SimpleTarget;
import com.bumptech.glide.request.transition.Transition;
import com.belrolin.R;
import com.belrolin.activity.GlideApp;
import com.belrolin.activity.GoodDetailActivity;
import com.belrolin.activity.MainApplication;
import com.belrolin.activity.WebviewActivity;
import com.belrolin.bean.home.Advertisement;
import com.belrolin.utils.UiUtils;

import java.util.List;

public class StarShowDetailsTopAdapter extends PagerAdapter {

    /**
     * Read at the same reduced index as list, so it needs at least list.size() entries.
     */
    private List<Advertisement> advertisementList;
    private List<String> list;
    /**
     * Shared with the caller and written here once per loaded image; it needs at least list.size()
     * entries.
     */
    private int[] imgheights;

    public StarShowDetailsTopAdapter(int[] imgheights, List<String> list, List<Advertisement> advertisementList) {
        super();
        this.imgheights = imgheights;
        this.list = list;
        this.advertisementList = advertisementList;
    }

    @Override
    public void destroyItem(@NonNull ViewGroup container, int position,
                            @NonNull Object object) {
        // The object removed is the ImageView returned from instantiateItem, which is why
        // isViewFromObject can compare by identity.
        container.removeView((View) object);
    }



    @NonNull
    @Override
    @RequiresApi(api = Build.VERSION_CODES.LOLLIPOP)
    public Object instantiateItem(@NonNull ViewGroup container, int position) {

        final ImageView imageView = new ImageView(container.getContext());

        imageView.setScaleType(ImageView.ScaleType.CENTER_CROP);
        // The image is loaded as a Bitmap so the callback can read its pixel width and height.
        GlideApp.with(container.getContext())
                .asBitmap()
                .load(list.get(position % list.size()))
                .into(new SimpleTarget<Bitmap>() {
                    @Override
                    public void onResourceReady(Bitmap resource, @Nullable Transition<? super Bitmap> transition) {
                        if (resource != null) {
                            // The height scales the bitmap to the full screen width: an 800×600
                            // bitmap on a 1080-pixel-wide screen gives 600 / 800 × 1080 = 810.
                            int height = (int) (resource.getHeight() * 1.0f / resource.getWidth() * UiUtils.getScreenWidth());
                            int mMinHeight = UiUtils.dip2px(415);
                            // Heights above 415dp, converted to pixels, are clamped to that value
                            // before being stored.
                            if (height > mMinHeight) {
                                imgheights[position % list.size()] = mMinHeight;
                            } else {
                                imgheights[position % list.size()] = height;
                            }

                            imageView.setImageBitmap(resource);
                        } else {
                            imageView.setImageResource(R.mipmap.head);
                        }

                    }

                    // On a failed load nothing is set, so the page stays blank and its imgheights
                    // entry keeps its earlier value.
                    @Override
                    public void onLoadFailed(@Nullable Drawable errorDrawable) {

                    }
                });

        int mType;
        String id;
        // An advertisement without a goods id is treated as a web link (type 1) using its link
        // URL; otherwise it is a product (type 2) using the goods id.
        if (TextUtils.isEmpty(advertisementList.get(position % list.size()).getGoodsId())) {
            //网页
            mType = 1;
            id = advertisementList.get(position % list.size()).getLinkUrl();
        } else {
            //商品
            mType = 2;
            id = advertisementList.get(position % list.size()).getGoodsId();
        }
        container.addView(imageView);
        // Copied into final locals so the anonymous click listener can capture them.
        final int finalType = mType;
        final String finalId = id;
        imageView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // The application context is not an activity, so FLAG_ACTIVITY_NEW_TASK is set on
                // both intents before startActivity.
                Context mContext = MainApplication.mContext;
                Intent mIntent;
                if (finalType == 1) {
                    mIntent = new Intent(mContext, WebviewActivity.class);
                    // The link URL gets "&from=app" appended as text, and flag "6" is sent to
                    // WebviewActivity along with it.
                    mIntent.putExtra("url", finalId + "&from=app");
                    mIntent.putExtra("flag", "6");
                    mIntent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                } else {
                    mIntent = new Intent(mContext, GoodDetailActivity.class);
                    mIntent.putExtra("goodID", finalId);
                    mIntent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                }
                mContext.startActivity(mIntent);
            }
        });
        return imageView;
    }

    @Override
    public int getCount() {
        // A large fixed count lets the pager keep scrolling through the looping images, since any
        // position wraps back into the list with modulo.
        return 10000;

    }

    @Override
    public boolean isViewFromObject(@NonNull View view, @NonNull Object o) {
        return view == o;
    }


}
