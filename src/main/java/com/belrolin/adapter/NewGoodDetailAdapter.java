/*
 * Pages through product images in a ViewPager, one ImageView per URL in list. instantiateItem
 * creates the ImageView, adds it to the container at once, and loads the bitmap through Glide.
 * When the bitmap arrives, it stores a display height for that page in the caller's imgheights
 * array, scaled to screen width and capped. A tap opens PictureSelector's external preview over
 * localMediaList at the same position, so that list has to line up index for index with list.
 */
package com.belrolin.adapter;

import android.app.Activity;
import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.drawable.Drawable;
import android.os.Build;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.support.annotation.RequiresApi;
import android.support.v4.view.PagerAdapter;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import com.bumptech.glide.request.target.SimpleTarget;
import com.bumptech.glide.request.transition.Transition;
import com.belrolin.R;
import com.belrolin.activity.GlideApp;
import com.belrolin.utils.UiUtils;
import com.luck.picture.lib.PictureSelector;
import com.luck.picture.lib.entity.LocalMedia;

import java.util.List;

public class NewGoodDetailAdapter extends PagerAdapter {

    private List<String> list;
    private List<LocalMedia> localMediaList;
    private Context context = null;
    /**
     * The caller's own array, not a copy, so heights written here are visible to the caller. It
     * must be at least as long as list.
     */
    private int[] imgheights;

    // 主题theme的自定义
    private int themeId = R.style.picture_default_style;

    public NewGoodDetailAdapter(Context context, int[] imgheight, List<String> list, List<LocalMedia> localMediaList) {
        super();
        this.context = context;
        imgheights = imgheight;
        this.list = list;

        this.localMediaList = localMediaList;

    }

    @Override
    public int getCount() {
        return list.size();
    }

    @Override
    public boolean isViewFromObject(@NonNull View view, @NonNull Object o) {
        // instantiateItem returns the ImageView itself as the page key, so an identity check is
        // enough.
        return view == o;
    }

    @Override
    public void destroyItem(@NonNull ViewGroup container, int position, @NonNull Object object) {
        // Removes the same ImageView that instantiateItem added for this page.
        container.removeView((View) object);
    }

    /**
     * Marked as needing API 21 (LOLLIPOP) or newer. Returns the view it added so isViewFromObject
     * and destroyItem can match it.
     */
    @NonNull
    @Override
    @RequiresApi(api = Build.VERSION_CODES.LOLLIPOP)
    public Object instantiateItem(@NonNull ViewGroup container, final int position) {
        final ImageView imageView = new ImageView(container.getContext());
        imageView.setScaleType(ImageView.ScaleType.CENTER_CROP);
        GlideApp.with(container.getContext()).asBitmap()
                .load(list.get(position))

                .into(new SimpleTarget<Bitmap>() {
                    @Override
                    public void onResourceReady(Bitmap resource, Transition<? super Bitmap> transition) {
                        if (resource != null) {
                            // Keeps the image's aspect ratio at full screen width: a 1000×500
                            // bitmap on a 1080-pixel-wide screen gives 500 / 1000 × 1080 = 540.
                            int height = (int) (((float) resource.getHeight()) / resource.getWidth() * UiUtils.getScreenWidth());
                            int maxHeight = UiUtils.dip2px(415);
                            // A height above 415 dp, converted to pixels, is stored as that cap
                            // instead.
                            if (height > maxHeight) {
                                // This is written after an asynchronous load, so the entry keeps
                                // its earlier value until the bitmap arrives.
                                imgheights[position] = maxHeight;
                            } else {
                                imgheights[position] = height;
                            }
                            imageView.setImageBitmap(resource);
                        } else {
                            // A null bitmap shows the R.mipmap.head placeholder and leaves the
                            // height entry untouched.
                            imageView.setImageResource(R.mipmap.head);

                        }
                    }

                    @Override
                    public void onLoadFailed(@Nullable Drawable errorDrawable) {
                    }
                });

        container.addView(imageView);
        imageView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // The cast needs the adapter's context to be an Activity; any other Context throws
                // ClassCastException on tap.
                PictureSelector.create((Activity) context)
                        .themeStyle(themeId) // 主题样式设置
                        .openExternalPreview(position, localMediaList);

            }
        });
        return imageView;
    }
}
