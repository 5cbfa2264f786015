package com.belrolin.activity;

import com.bumptech.glide.request.RequestOptions;

/**
 * The options type GlideRequests keeps; RequestOptions as they are.
 */
public final class GlideOptions extends RequestOptions {
}
