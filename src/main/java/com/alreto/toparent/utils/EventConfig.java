/*
 * Declares string keys for refresh, navigation, location, title-bar and exit actions, and an event
 * object that carries one action plus optional payloads: two strings, an arbitrary object and an
 * int. Each key's value equals its own constant name, so a string received elsewhere can be
 * matched against these constants with equals. Each constructor stores the action and only the
 * payloads it takes. The other fields keep their defaults of null, or 0 for tipInt, until a setter
 * fills them. getAction() tells one message from another, and the payload getters return whatever
 * the sender stored.
 */
package com.alreto.toparent.utils;

public class EventConfig {
    //刷新个人信息界面的头像
    public static final String REFRESH_USERINFO = "REFRESH_USERINFO";
    //刷新首页宝贝
    public static final String REFRESH_INDEX_CHILD = "REFRESH_INDEX_CHILD";
    //刷新默认宝贝
    public static final String REFRESH_CHILD = "REFRESH_CHILD";
    //刷新通知公告
    public static final String REFRESH_NOTIFY = "REFRESH_NOTIFY";
    public static final String REFRESH_NOTIFY_INNER = "REFRESH_NOTIFY_INNER";
    //刷新菜单
    public static final String REFRESH_MENU = "REFRESH_MENU";
    //刷新家长资料
    public static final String REFRESH_PARENT_INFO = "REFRESH_PARENT_INFO";
    //刷新地址列表
    public static final String REFRESH_ADDRESS_ADD_LIST = "REFRESH_ADDRESS_ADD_LIST";
    //刷新留言列表
    public static final String REFRESH_LEAVE_MSG = "REFRESH_LEAVE_MSG";
    //刷新首页Banner
    public static final String REFRESH_BANNER = "REFRESH_BANNER";
    public static final String REFRESH_H5 = "REFRESH_H5";
    //刷新出入校
    public static final String REFRESH_IN_OUT_SCHOOL = "REFRESH_IN_OUT_SCHOOL";
    //刷新成绩
    public static final String REFRESH_SCORE = "REFRESH_SCORE";

    //刷新订单详情
    public static final String REFRESH_ORDER_DETAIL = "REFRESH_ORDER_DETAIL";
    //刷新订单列表
    public static final String REFRESH_ORDER_LIST = "REFRESH_ORDER_LIST";

    //刷新订单列表
    public static final String REFRESH_LAST_ORDER_LIST = "REFRESH_LAST_ORDER_LIST";
    //刷新订单数量
    public static final String REFRESH_ORDER_NUM = "REFRESH_ORDER_NUM";

    //刷新地址列表
    public static final String REFRESH_PAYMAENT_ADDRESS = "REFRESH_PAYMAENT_ADDRESS";

    //关闭登录
    public static final String CLOSE_LOGIN = "CLOSE_LOGIN";
    public static final String REFRESH_DT = "REFRESH_DT";


    //安全设置
    public static final String REFRESH_SAFE = "REFRESH_SAFE";
    //更新成功，退出登录
    public static final String REFRESH_UPDATE_SUCCESS_EXIT = "REFRESH_UPDATE_SUCCESS_EXIT";

    public static final String REFRESH_HOBBY = "REFRESH_HOBBY";

    public static final String NOTIFY_NUMBER_CHANGE = "NOTIFY_NUMBER_CHANGE";
    //通知未读条数刷新
    public static final String NOTIFY_NUMBER_REFRESH = "NOTIFY_NUMBER_REFRESH";
    public static final String REGISTER_AREA = "REGISTER_AREA";
    // 购买vip
    public static final String VIP_ITEM = "VIP_ITEM";
    //刷新家长设置
    public static final String REFRESH_FAMILY_SETTINGS_LIST = "REFRESH_FAMILY_SETTINGS_LIST";
    //刷新消费记录表
    public static final String REFRESH_RECORD = "REFRESH_RECORD";
    //跳转到班级空间
    public static final String JUMP_TO_CLASSSPACE = "JUMP_TO_CLASSSPACE";
//刷新班级空间
    public static final String REFRESH_CLASSSPACE = "REFRESH_CLASSSPACE";
    //刷新微校园
    public static final String REFRESH_SCHOOL_SPACE = "REFRESH_SCHOOL_SPACE";
    //退出应用

    public static final String ACTION_FINISH_ALL_ACTIVITY = "ACTION_FINISH_ALL_ACTIVITY";
    //定位
    public static final String ACTION_LOCATION = "ACTION_LOCATION";
    public static final String ACTION_LOCATION_FAILED = "ACTION_LOCATION_FAILED";
    public static final String ACTION_LOCATION_SUCCESS = "ACTION_LOCATION_SUCCESS";

    //刷新班牌认证信息
    public static final String REFRESH_BLACKBOARD_CERT = "REFRESH_BLACKBOARD_CERT";

    public static final String REFRESH_PAYMAENT = "REFRESH_PAYMAENT";
    //刷新日轮值
    public static final String REFRESH_DAY_DUTY = "REFRESH_DAY_DUTY";
    //刷新班级荣誉
    public static final String REFRESH_CLASS_HONOR = "REFRESH_CLASS_HONOR";

    //刷新班级空间荣誉
    public static final String REFRESH_CLASSSPACE_HONOR = "REFRESH_CLASSSPACE_HONOR";

    //刷新班级空间
    public static final String REFRESH_CLASS_SPACE = "REFRESH_CLASS_SPACE";

    public static final String HIDE_TITLEBAR = "HIDE_TITLEBAR";
    public static final String SHOW_TITLEBAR = "SHOW_TITLEBAR";
    //在校不在校
    public static final String INOUT_SCHOOL = "INOUT_SCHOOL";
    //刷新新闻数量
    public static final String REFRESH_NEWS_COUNT = "REFRESH_NEWS_COUNT";
    //刷新商品的广告位
    public static final String REFRESH_AD = "REFRESH_AD";
    /**
     * Leaves action and all payloads unset; without setAction, getAction() returns null.
     */
    public EventConfig() {
        super();
    }

    /**
     * Text-only message: tips2 and obj stay null and tipInt stays 0.
     */
    public EventConfig(String action, String tips) {
        super();
        this.tips = tips;
        this.action = action;
    }

    /**
     * Carries two text payloads; obj stays null and tipInt stays 0.
     */
    public EventConfig(String action, String tips, String tips2) {
        super();
        this.tips = tips;
        this.tips2 = tips2;
        this.action = action;
    }

    /**
     * Pairs a text payload with any object; getObj returns it as Object, so the reader must cast
     * it back to the type the sender used.
     */
    public EventConfig(String action, String tips, Object obj) {
        super();
        this.tips = tips;
        this.obj = obj;
        this.action = action;
    }

    /**
     * @param tipInt 存放数字
     */
    public EventConfig(String action, int tipInt) {
        super();
        // Only the number is set here; tips, tips2 and obj stay null.
        this.tipInt = tipInt;
        this.action = action;
    }


    /**
     * Text payload set by the three string constructors; null after the no-arg and (action, int)
     * forms unless setTips is called.
     */
    private String tips;
    private String tips2;
    /**
     * Key identifying the message; every constructor except the no-arg one sets it.
     */
    private String action;
    private Object obj;
    /**
     * Numeric payload; as a primitive it reads as 0, not null, when never set.
     */
    private int tipInt;

    public Object getObj() {
        return obj;
    }

    public void setObj(Object obj) {
        this.obj = obj;
    }

    public int getTipInt() {
        return tipInt;
    }

    public void setTipInt(int tipInt) {
        this.tipInt = tipInt;
    }

    public String getTips() {
        return tips;
    }

    public String getTips2() {
        return tips2;
    }

    public void setTips2(String tips2) {
        this.tips2 = tips2;
    }

    public void setTips(String tips) {
        this.tips = tips;
    }

    /**
     * Returns the key as stored; compare it with the constants using equals, not ==.
     */
    public String getAction() {
        return action;
    }

    public void setAction(String action) {
        this.action = action;
    }
}
