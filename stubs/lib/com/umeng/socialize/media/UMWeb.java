package com.umeng.socialize.media;

/** Stand-in for Umeng's UMWeb (not served by the registry): a titled link. */
public class UMWeb {

    private final String url;
    private String title;
    private String description;

    public UMWeb(String url) {
        this.url = url;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    public void setDescription(String description) {
        this.description = description;
    }

    /**
     * The thumbnail is dropped; Umeng shows it in the shared card.
     */
    public void setThumb(UMImage thumb) {
    }

    @Override
    public String toString() {
        StringBuilder text = new StringBuilder();
        if (title != null) {
            text.append(title).append('\n');
        }
        if (description != null) {
            text.append(description).append('\n');
        }
        return text.append(url).toString();
    }
}
