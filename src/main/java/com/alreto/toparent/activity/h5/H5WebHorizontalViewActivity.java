package com.alreto.toparent.activity.h5;

/**
 * A web page shown in landscape (the manifest fixes the orientation), opened by the page bridge's
 * openLandScapeWebView.
 */
public class H5WebHorizontalViewActivity extends H5Activity {
}
