package com.shuyu.gsyvideoplayer.player;

/** Stand-in for GSYVideoPlayer's IjkPlayerManager (not served by the registry): only its class is named. */
public class IjkPlayerManager {
}
