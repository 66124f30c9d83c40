package com.shuyu.gsyvideoplayer.player;

/** Stand-in for GSYVideoPlayer's PlayerFactory (not served by the registry): the stand-in always uses VideoView. */
public class PlayerFactory {

    public static void setPlayManager(Class<?> playManager) {
    }
}
