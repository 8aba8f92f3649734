/*
 * A thin subclass of RequestBuilder. Its package-private constructor lets only this package create
 * it, and it passes all four arguments on unchanged.
 */
package com.mx.torvazo.hb;

import android.content.Context;

import androidx.annotation.NonNull;

import com.bumptech.glide.Glide;
import com.bumptech.glide.RequestBuilder;
import com.bumptech.glide.RequestManager;

/**
 * The request type that GlideRequests hands out (what Glide's annotation processor would
 * generate beside it). It adds nothing to RequestBuilder; GlideRequests.as creates it.
 */
public class GlideRequest<TranscodeType> extends RequestBuilder<TranscodeType> {

    GlideRequest(@NonNull Glide glide, @NonNull RequestManager requestManager,
                 @NonNull Class<TranscodeType> transcodeClass, @NonNull Context context) {
        super(glide, requestManager, transcodeClass, context);
    }
}
