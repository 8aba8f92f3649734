/*
 * Lets callers of this request manager get this package's typed request objects instead of Glide's
 * base ones. Each override delegates to RequestManager and narrows the return type with a cast.
 * The request casts hold because the base class builds requests through as(), which is overridden
 * here to construct GlideRequest. The default-option methods return the manager itself. Options
 * stored on the manager are first turned into GlideOptions, so later reads always see that
 * subtype.
 */
package com.mx.torvazo.hb;

import android.annotation.SuppressLint;
import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.drawable.Drawable;
import android.net.Uri;

import androidx.annotation.CheckResult;
import androidx.annotation.DrawableRes;
import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.annotation.RawRes;

import com.bumptech.glide.Glide;
import com.bumptech.glide.RequestManager;
import com.bumptech.glide.load.resource.gif.GifDrawable;
import com.bumptech.glide.manager.Lifecycle;
import com.bumptech.glide.manager.RequestManagerTreeNode;
import com.bumptech.glide.request.RequestListener;
import com.bumptech.glide.request.RequestOptions;

import java.io.File;
import java.net.URL;

/**
 * Takes the same four collaborators as RequestManager and passes them straight through; it adds no
 * fields, so lifecycle and tree-node behaviour come from the base class.
 */
public class GlideRequests extends RequestManager {
    public GlideRequests(Glide glide, Lifecycle lifecycle,
                         RequestManagerTreeNode treeNode, Context context) {
        super(glide, lifecycle, treeNode, context);
    }

    @SuppressLint("CheckResult")
    @Override
    protected void setRequestOptions(RequestOptions requestOptions) {
        // 非GlideOptions的配置先包装成GlideOptions
        if (requestOptions instanceof GlideOptions) {
            super.setRequestOptions(requestOptions);
        } else {
            // Any other RequestOptions is applied onto a fresh GlideOptions, so its settings (for
            // example a placeholder) are kept while the stored object becomes a GlideOptions.
            super.setRequestOptions(new GlideOptions().apply(requestOptions));
        }
    }

    // 以下重写将返回类型改为GlideRequest/GlideRequests
    @NonNull
    @Override
    public <ResourceType> GlideRequest<ResourceType> as(
            @NonNull Class<ResourceType> resourceClass) {
        // Every typed request starts here; as(Bitmap.class), for example, yields a
        // GlideRequest<Bitmap> bound to this manager, which is where the request gets its defaults
        // and lifecycle.
        return new GlideRequest<>(glide, this, resourceClass, context);
    }

    @NonNull
    @Override
    @CheckResult
    public synchronized GlideRequests applyDefaultRequestOptions(
            @NonNull RequestOptions requestOptions) {
        // The base call returns the manager itself, which is this GlideRequests, so the cast
        // cannot fail. These options are merged into the existing defaults, whereas
        // setDefaultRequestOptions below replaces them.
        return (GlideRequests) super.applyDefaultRequestOptions(requestOptions);
    }

    @NonNull
    @Override
    public synchronized GlideRequests setDefaultRequestOptions(
            @NonNull RequestOptions requestOptions) {
        return (GlideRequests) super.setDefaultRequestOptions(requestOptions);
    }

    @NonNull
    @Override
    public GlideRequests addDefaultRequestListener(
            RequestListener<Object> requestListener) {
        return (GlideRequests) super.addDefaultRequestListener(requestListener);
    }


    @NonNull
    @Override
    @CheckResult
    public GlideRequest<Bitmap> asBitmap() {
        // The base asBitmap goes through the overridden as(), so the object really is a
        // GlideRequest and the cast is valid; asGif and asDrawable rely on the same route.
        return (GlideRequest<Bitmap>) super.asBitmap();
    }


    @NonNull
    @Override
    @CheckResult
    public GlideRequest<GifDrawable> asGif() {
        return (GlideRequest<GifDrawable>) super.asGif();
    }


    @NonNull
    @Override
    @CheckResult
    public GlideRequest<Drawable> asDrawable() {
        return (GlideRequest<Drawable>) super.asDrawable();
    }


    @NonNull
    @Override
    @CheckResult
    public GlideRequest<Drawable> load(@Nullable Bitmap bitmap) {
        return (GlideRequest<Drawable>) super.load(bitmap);
    }


    @NonNull
    @Override
    @CheckResult
    public GlideRequest<Drawable> load(@Nullable Drawable drawable) {
        return (GlideRequest<Drawable>) super.load(drawable);
    }


    @NonNull
    @Override
    @CheckResult
    public GlideRequest<Drawable> load(@Nullable String str) {
        // Every load overload starts from asDrawable, so the result is a Drawable request whatever
        // the model type; a null model is accepted and handled by Glide when the request runs.
        return (GlideRequest<Drawable>) super.load(str);
    }


    @NonNull
    @Override
    @CheckResult
    public GlideRequest<Drawable> load(@Nullable Uri uri) {
        return (GlideRequest<Drawable>) super.load(uri);
    }


    @NonNull
    @Override
    @CheckResult
    public GlideRequest<Drawable> load(@Nullable File file) {
        return (GlideRequest<Drawable>) super.load(file);
    }


    @NonNull
    @Override
    @CheckResult
    public GlideRequest<Drawable> load(
            @RawRes @DrawableRes @Nullable Integer resourceId) {
        return (GlideRequest<Drawable>) super.load(resourceId);
    }

    @Deprecated
    @CheckResult
    @Override
    public GlideRequest<Drawable> load(@Nullable URL url) {
        return (GlideRequest<Drawable>) super.load(url);
    }


    @NonNull
    @Override
    @CheckResult
    public GlideRequest<Drawable> load(@Nullable byte[] model) {
        return (GlideRequest<Drawable>) super.load(model);
    }

    @NonNull
    @Override
    @CheckResult
    public GlideRequest<Drawable> load(@Nullable Object model) {
        return (GlideRequest<Drawable>) super.load(model);
    }


    @NonNull
    @Override
    @CheckResult
    public GlideRequest<File> downloadOnly() {
        // File requests fetch the source data to disk instead of decoding an image;
        // download(model) does the same with the model already set.
        return (GlideRequest<File>) super.downloadOnly();
    }


    @NonNull
    @Override
    @CheckResult
    public GlideRequest<File> download(@Nullable Object model) {
        return (GlideRequest<File>) super.download(model);
    }


    @NonNull
    @Override
    @CheckResult
    public GlideRequest<File> asFile() {
        return (GlideRequest<File>) super.asFile();
    }

}
