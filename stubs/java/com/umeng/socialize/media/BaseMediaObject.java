// Stand-in for the Umeng share SDK (com.umeng.socialize), written for this project: only the members the
// app calls. It shares nothing: it reports what would be shared.
package com.umeng.socialize.media;

/** What UMWeb and UMVideo share: a URL, a title, a thumbnail and a description. */
public abstract class BaseMediaObject {

    private final String url;
    private String title;
    private UMImage thumb;
    private String description;

    protected BaseMediaObject(String url) {
        this.url = url;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    public void setThumb(UMImage thumb) {
        this.thumb = thumb;
    }

    public void setDescription(String description) {
        this.description = description;
    }

    /** Title, description and URL, as a share would carry them. */
    @Override
    public String toString() {
        return title + "（" + description + "）" + url;
    }
}
