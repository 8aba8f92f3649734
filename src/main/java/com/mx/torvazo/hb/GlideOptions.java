package com.mx.torvazo.hb;

import com.bumptech.glide.request.RequestOptions;

/**
 * The options type that GlideRequests keeps as its default options (what Glide's annotation
 * processor would generate beside it). It adds nothing to RequestOptions.
 */
public final class GlideOptions extends RequestOptions {
}
