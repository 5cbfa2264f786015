/*
 * Loads remote images into ImageViews with Glide. Both helpers request a 400×400 size, automatic
 * disk caching, and a placeholder that is also shown on error. setImageView adds a
 * GlideRoundTransform built from the type argument unless type is 0. setHeadImageView always crops
 * to a circle with the head placeholder, and its two branches build identical options, so its type
 * argument does not change the result.
 */
package com.belrolin.utils;

import android.content.Context;
import android.widget.ImageView;

import com.bumptech.glide.Glide;
import com.bumptech.glide.load.engine.DiskCacheStrategy;
import com.bumptech.glide.request.RequestOptions;
import com.belrolin.R;
import com.belrolin.view.GlideRoundTransform;

public class ImageUtils {
    public static void setImageView(Context mContext, String url, ImageView target, int type) {
        RequestOptions requestOptions;
        // Type 0 loads without a transform; any other value is passed as is to
        // GlideRoundTransform.
        if (type == 0) {
            requestOptions = new RequestOptions()
                    .override(400, 400)
                    .placeholder(R.mipmap.defaultgraybg)
                    .error(R.mipmap.defaultgraybg)
                    .diskCacheStrategy(DiskCacheStrategy.AUTOMATIC);
        } else {
            requestOptions = new RequestOptions()
                    .override(400, 400)
                    .transform(new GlideRoundTransform(mContext, type))
                    .placeholder(R.mipmap.defaultgraybg)
                    .error(R.mipmap.defaultgraybg)
                    .diskCacheStrategy(DiskCacheStrategy.AUTOMATIC);
        }
        // Glide.with ties the request to the given context's lifecycle.
        Glide.with(mContext).load(url)
                //加载失败显示的图片
                .apply(requestOptions).into(target);
    }

    public static void setHeadImageView(Context mContext,String url,ImageView target,int type){

        RequestOptions headRequestOptions;
        // Both branches use circleCropTransform with the same size, placeholder and cache
        // settings.
        if (type == 0){
            headRequestOptions = RequestOptions.circleCropTransform()
                    .override(400, 400)
                    .placeholder(R.mipmap.head)
                    .error(R.mipmap.head)
                    .diskCacheStrategy(DiskCacheStrategy.AUTOMATIC);
        }else {
            headRequestOptions = RequestOptions.circleCropTransform()
                    .override(400, 400)
                    .placeholder(R.mipmap.head)
                    .error(R.mipmap.head)
                    .diskCacheStrategy(DiskCacheStrategy.AUTOMATIC);
        }

        Glide.with(mContext).load(url)
                //加载失败显示的图片
                .apply(headRequestOptions).into(target);
    }
}
