/*
 * Fetches the page itself with URL.openStream and finds the link by its exact text with a regular
 * expression. It passes the decoded href to the view's WebViewClient and loads it in the view when
 * the client does not claim it. Wait.settle then gives the answers time to arrive.
 */
package com.mx.torvazo.hb.testing;

import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.webkit.WebView;

import java.io.IOException;
import java.io.InputStream;
import java.io.UncheckedIOException;
import java.net.URL;
import java.nio.charset.StandardCharsets;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

/**
 * A tap on a link of the page a WebView shows. Robolectric's WebView loads nothing, so the page is read from the
 * back end here and the link is handed to the view's WebViewClient, as the platform does when a link is tapped.
 */
public final class WebPages {

    private WebPages() {
    }

    /** Taps the link with this text on the page at pageUrl, shown in view; returns the link. */
    public static String tapLink(WebView view, String pageUrl, String text) {
        String html;
        try (InputStream in = new URL(pageUrl).openStream()) {
            html = new String(in.readAllBytes(), StandardCharsets.UTF_8);
        } catch (IOException e) {
            throw new UncheckedIOException(e);
        }
        // Matches only an anchor whose one attribute is a double-quoted href and whose content is
        // exactly the text; Pattern.quote makes characters such as . or ( match literally.
        Matcher link = Pattern.compile("<a href=\"([^\"]*)\">" + Pattern.quote(text) + "</a>").matcher(html);
        assertTrue("no link \"" + text + "\" on " + pageUrl, link.find());
        // Decodes entities with &amp; last, so &amp;lt; becomes &lt; rather than <.
        String href = link.group(1).replace("&quot;", "\"").replace("&lt;", "<").replace("&gt;", ">").replace("&amp;", "&");
        if (!shadowOf(view).getWebViewClient().shouldOverrideUrlLoading(view, href)) {
            view.loadUrl(href);
        }
        Wait.settle();
        return href;
    }
}
