/*
 * Shows each home-screen module as a tile with a remote icon and a name, and sends a tap to the
 * screen that module calls for. convert fills the views and sets a click listener that first
 * checks the child id stored in SharedHelper. If that id is empty, the listener offers a dialog
 * that starts child binding and opens nothing else. Otherwise the module is routed by its name,
 * its goods_uuid and its isValid and isH5 flags to a native activity, to H5Activity with a query
 * string built from SharedHelper values, or to another app. All of these values are read when the
 * tap happens, not when the row is bound.
 */
package com.alreto.toparent.adapter;

import android.app.Activity;
import android.content.Intent;
import android.text.TextUtils;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.bumptech.glide.Glide;
import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.jallalia.app.android.R;
import com.alreto.toparent.activity.h5.H5Activity;
import com.alreto.toparent.activity.h5.NativeMethod;
import com.alreto.toparent.activity.home.InOutSchoolActivity;
import com.alreto.toparent.activity.home.InOutSchoolNEW.InOutSchoolNewActivity;
import com.alreto.toparent.activity.home.ask4leave.Ask4LeaveActivity;
import com.alreto.toparent.activity.home.familyphone.FamilyPhoneActivity;
import com.alreto.toparent.activity.home.leavemessage.LeaveMessageListActivity;
import com.alreto.toparent.activity.home.notify.NotifyNewActivity;
import com.alreto.toparent.activity.home.safefile.SafeFileListActivity;
import com.alreto.toparent.activity.home.schoolnear.SchoolNearListActivity;
import com.alreto.toparent.activity.moremoudle.MoreActivity;
import com.alreto.toparent.bean.HomeMoudleInfo;
import com.alreto.toparent.utils.AppTools;
import com.alreto.toparent.utils.CommonUtils;
import com.alreto.toparent.utils.SharedHelper;
import com.alreto.toparent.weiget.DialogUtil;

import java.util.List;

public class HotModuleAdapter extends BaseQuickAdapter<HomeMoudleInfo.DataBean, BaseViewHolder> {
    /**
     * Used as the Glide context and as the Intent context for almost every launch; the "更多" branch
     * uses the base adapter's mContext instead.
     */
    private Activity activity;
    private SharedHelper sharedHelper;

    /**
     * The base adapter keeps the data list and inflates hot_module_item for each row; one
     * SharedHelper is made here and shared by every row's listener.
     */
    public HotModuleAdapter(Activity activity, List<HomeMoudleInfo.DataBean> data) {
        super(R.layout.hot_module_item, data);
        this.activity = activity;
        sharedHelper = new SharedHelper(activity);
    }

    @Override
    protected void convert(BaseViewHolder helper, HomeMoudleInfo.DataBean item) {
        // The tile's icon URL is the item's base URL joined directly to its source image path,
        // with no separator added between them.
        TextView name = helper.getView(R.id.name);
        ImageView icon = helper.getView(R.id.icon);
        LinearLayout root = helper.getView(R.id.root);

        /**
         * 拼接域名和icon,并显示
         */
        Glide.with(activity).load(item.getBaseUrl() + item.getImage_list().getSourceImage()).into(icon);
        //显示标题名字
        name.setText(item.getModule_name());
        //点击item
        root.setOnClickListener(v -> {
            //是否绑定过孩子
            if (TextUtils.isEmpty(sharedHelper.getChildId())) {
                //没绑定
                DialogUtil.showIOSDialog(activity, "提示", "您还未绑定孩子，是否现在去绑定？",
                        "取消", dv -> DialogUtil.dismiss(),
                        "确定", dv -> {
                            //跳转绑定
                            new NativeMethod(activity).bandChild(sharedHelper.getToken());
                            // The dialog is closed only after bandChild has been called with the
                            // stored token.
                            DialogUtil.dismiss();
                        });
            } else {
                /**
                 * 正常业务流程
                 */
                if (item.getModule_name().equals("更多")) {
                    // The "更多" name is checked before isValid and isH5, so this entry always opens
                    // MoreActivity whatever its flags.
                    Intent intent = new Intent(mContext, MoreActivity.class);
                    mContext.startActivity(intent);
                } else {
                    //有效模块
                    if (item.getIsValid() == 1) {
                        // Valid H5 modules open link_url in H5Activity. All other valid modules go
                        // through the name and goods_uuid checks below.
                        if (item.getIsH5() == 1) {
                            Intent intent = new Intent(activity, H5Activity.class);
                            // The parameter string handed to CommonUtils.isUrlWithParam starts
                            // with the bare goods_uuid, not a key. For goods_uuid "g1" it reads
                            // "g1&isNeedCard=0&isBindRing=1&userId=…", followed by the child,
                            // school and current-child unit values. getCurrenChild is called once
                            // for the unit id and again for the unit name.
                            intent.putExtra("Url",                        //拼接参数
                                    CommonUtils.isUrlWithParam(activity,
                                            item.getLink_url(), item.getGoods_uuid() + "&isNeedCard=0" + "&isBindRing=1" + "&userId=" + sharedHelper.getUserId() + "&isBindChild=" + sharedHelper.getBindChild() + "&studentUuid=" + sharedHelper.getChildId() + "&schoolCode=" + sharedHelper.getUnitId() + "&hasDevice=" +  sharedHelper.getPayable() +"&unitId=" + sharedHelper.getCurrenChild(activity).getUnitId() + "&unitName=" + sharedHelper.getCurrenChild(activity).getUnitName()));
                            // isNeedCard is sent as the string "0", not as a number. srcUrl
                            // carries detail_url, while the loaded page uses link_url.
                            intent.putExtra("goods_uuid", item.getGoods_uuid());
                            intent.putExtra("isNeedCard", "0");
                            intent.putExtra("srcUrl", item.getDetail_url());
                            activity.startActivity(intent);
                        } else {
                            //通知列表
                            if (item.getModule_name().equals("通知")) {
                                // The checks that follow are separate ifs, not else-ifs, so one
                                // item that matches two of them starts two activities. A name that
                                // matches none of them starts nothing.
                                Intent intent2 = new Intent(activity, NotifyNewActivity.class);
                                activity.startActivity(intent2);
                            }
                            //通话
                            if (item.getModule_name().equals("通话")) {
                                // The call screen gets link_url as "url" and the stored payable
                                // value as "hasDevice".
                                Intent intent = new Intent(activity, FamilyPhoneActivity.class);
                                intent.putExtra("goods_uuid", item.getGoods_uuid());
                                intent.putExtra("isNeedCard", "0");
                                intent.putExtra("url", item.getLink_url());
                                intent.putExtra("goods_uuid", item.getGoods_uuid());
                                intent.putExtra("hasDevice", sharedHelper.getPayable());
                                activity.startActivity(intent);
                            }
                            //110报警
                            if (item.getModule_name().equals("110报警")) {
                                // The alarm entry starts another installed app by its fixed
                                // package name instead of opening a screen in this app.
                                AppTools.showAnotherAppWithPackageName(activity, "com.safe.peoplesafety");
                            }
                            //进出校
                            if (item.getModule_name().equals("进出校") || item.getGoods_uuid().equals("30c97daa94dc47da8314965a9dec0d9b")) {
                                // This branch matches either by name or by one fixed goods_uuid.
                                Intent intent = new Intent(activity, InOutSchoolActivity.class);
                                intent.putExtra("goods_uuid", item.getGoods_uuid());
                                // The query is added with "?", so detail_url is treated as having
                                // no query of its own. Unlike the H5 branch, this query also
                                // carries the token.
                                intent.putExtra("detail_url", item.getDetail_url() + "?needBuy=0&" + "token=" + sharedHelper.getToken() + "&goods_uuid=" + item.getGoods_uuid() + "&userId=" + sharedHelper.getUserId() + "&isNeedCard=0" + "&isBindRing=1" + "&isBindChild=" + sharedHelper.getBindChild() + "&studentUuid=" + sharedHelper.getChildId() + "&schoolCode=" + sharedHelper.getUnitId() + "&hasDevice=" + sharedHelper.getPayable() + "&unitId=" + sharedHelper.getCurrenChild(activity).getUnitId() + "&unitName=" + sharedHelper.getCurrenChild(activity).getUnitName());
                                activity.startActivity(intent);
                            }
                            //新版进出校
                            if (item.getGoods_uuid().equals("5908f0c65d734c38ad7695c1bf95b67c")) {
                                // The newer entry-exit screen is matched only by a different fixed
                                // goods_uuid and is started through that activity's own static
                                // method.
                                InOutSchoolNewActivity.startActivity(activity);
                            }
                            //请假
                            if (item.getModule_name().equals("请假")) {
                                Intent intent = new Intent(activity, Ask4LeaveActivity.class);
                                activity.startActivity(intent);
                            }
                            //安全档案
                            if (item.getModule_name().equals("安全档案")) {
                                // Three module names open SafeFileListActivity. The screens differ
                                // only in the titleName extra, which carries the module name.
                                Intent intent = new Intent(activity, SafeFileListActivity.class);
                                intent.putExtra("titleName", item.getModule_name());
                                activity.startActivity(intent);
                            }
                            //每日一报
                            if (item.getModule_name().equals("每日一报")) {
                                Intent intent = new Intent(activity, SafeFileListActivity.class);
                                intent.putExtra("titleName", item.getModule_name());
                                activity.startActivity(intent);
                            }
                            //体质上报
                            if (item.getModule_name().equals("体质上报")) {
                                Intent intent = new Intent(activity, SafeFileListActivity.class);
                                intent.putExtra("titleName", item.getModule_name());
                                activity.startActivity(intent);
                            }
                            //校园周边
                            if (item.getModule_name().equals("校园周边")) {
                                Intent intent = new Intent(activity, SchoolNearListActivity.class);
                                activity.startActivity(intent);
                            }
                            //留言板,家长留言
                            if (item.getModule_name().equals("留言板") || item.getModule_name().equals("家长留言")) {
                                // Both message-board names open the same list screen and pass the
                                // tapped name as titleName.
                                Intent intent = new Intent(activity, LeaveMessageListActivity.class);
                                intent.putExtra("titleName", item.getModule_name());
                                activity.startActivity(intent);
                            }
                        }
                    } else {
                        // This path handles modules whose isValid is not 1. Both branches open
                        // detail_url in H5Activity with the same keys and values; they differ only
                        // in the order of userId and hasDevice in the query.
                        if (item.getHasDevice() == 1 || item.getHasDevice() == -1) {
                            Intent intent = new Intent(activity, H5Activity.class);
                            // The query starts with "?needBuy=0&token=…", so detail_url is
                            // expected to have no query of its own.
                            intent.putExtra("Url", item.getDetail_url() + "?needBuy=0&" + "token=" + sharedHelper.getToken() + "&goods_uuid=" + item.getGoods_uuid() + "&isNeedCard=0" + "&isBindRing=1" + "&isBindChild=" + sharedHelper.getBindChild() + "&studentUuid=" + sharedHelper.getChildId() + "&schoolCode=" + sharedHelper.getUnitId() + "&userId=" + sharedHelper.getUserId() + "&hasDevice=" + sharedHelper.getPayable() + "&unitId=" + sharedHelper.getCurrenChild(activity).getUnitId() + "&unitName=" + sharedHelper.getCurrenChild(activity).getUnitName());
                            intent.putExtra("goods_uuid", item.getGoods_uuid());
                            intent.putExtra("isNeedCard", "0");
                            intent.putExtra("srcUrl", item.getDetail_url());
                            activity.startActivity(intent);
                        } else {
                            Intent intent = new Intent(activity, H5Activity.class);
                            intent.putExtra("Url", item.getDetail_url() + "?needBuy=0&" + "token=" + sharedHelper.getToken() + "&goods_uuid=" + item.getGoods_uuid() + "&isNeedCard=0" + "&isBindRing=1" + "&isBindChild=" + sharedHelper.getBindChild() + "&studentUuid=" + sharedHelper.getChildId() + "&schoolCode=" + sharedHelper.getUnitId() + "&hasDevice=" + sharedHelper.getPayable() + "&userId=" + sharedHelper.getUserId() + "&unitId=" + sharedHelper.getCurrenChild(activity).getUnitId() + "&unitName=" + sharedHelper.getCurrenChild(activity).getUnitName());
                            intent.putExtra("goods_uuid", item.getGoods_uuid());
                            intent.putExtra("isNeedCard", "0");
                            intent.putExtra("srcUrl", item.getDetail_url());
                            activity.startActivity(intent);
                        }

                    }

                }
            }

        });
    }
}
