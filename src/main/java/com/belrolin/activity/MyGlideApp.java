/*
 * Declares an empty AppGlideModule subclass that changes none of Glide's default settings.
 */
package com.belrolin.activity;

import com.bumptech.glide.module.AppGlideModule;

public class MyGlideApp extends AppGlideModule {
}
