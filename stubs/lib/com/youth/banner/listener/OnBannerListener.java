package com.youth.banner.listener;

/** Stand-in for Banner 1.4's OnBannerListener (not served by the registry). */
public interface OnBannerListener {
    void OnBannerClick(int position);
}
