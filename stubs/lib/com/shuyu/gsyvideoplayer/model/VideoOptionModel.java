package com.shuyu.gsyvideoplayer.model;

/** Stand-in for GSYVideoPlayer's VideoOptionModel (not served by the registry): an ignored player option. */
public class VideoOptionModel {

    public VideoOptionModel(int category, String name, String value) {
    }
}
