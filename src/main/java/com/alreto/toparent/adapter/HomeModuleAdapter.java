/*
 * Binds the home module grid. Each cell shows a module icon and name, shows a count badge on the
 * notification module, and sends a tap to the screen that module needs. A tap first requires a
 * bound child, then chooses by validity flag, H5 flag, module name and goods id among native
 * activities and H5Activity pages. Web addresses are built from the session token, user id, bind
 * and device flags and the current child's unit id and name taken from one SharedHelper, then
 * passed through CommonUtils.isUrlWithParam.
 */
package com.alreto.toparent.adapter;

import android.app.Activity;
import android.content.Intent;
import android.text.TextUtils;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.bumptech.glide.Glide;
import com.bumptech.glide.load.engine.DiskCacheStrategy;
import com.bumptech.glide.request.RequestOptions;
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
import com.alreto.toparent.utils.LogUtil;
import com.alreto.toparent.utils.SharedHelper;
import com.alreto.toparent.weiget.DialogUtil;

import java.util.HashMap;
import java.util.List;

public class HomeModuleAdapter extends BaseQuickAdapter<HomeMoudleInfo.DataBean, BaseViewHolder> {

    private Activity activity;
    /**
     * Created once per adapter. Its getters are called when a cell is tapped, not when it is
     * bound.
     */
    private SharedHelper sharedHelper;

    public HomeModuleAdapter(Activity activity, List<HomeMoudleInfo.DataBean> list) {
        super(R.layout.list_item_activity_item, list);
        this.activity = activity;
        sharedHelper = new SharedHelper(activity);
    }


    @Override
    protected void convert(BaseViewHolder helper, HomeMoudleInfo.DataBean item) {
        ImageView icon = helper.getView(R.id.icon);
        TextView text = helper.getView(R.id.text);
        FrameLayout readLayout = helper.getView(R.id.read_layout);
        TextView readTv = helper.getView(R.id.read_tv);
        LinearLayout moudleLayout = helper.getView(R.id.moudle_layout);

        // The badge appears only when the item is flagged read and its module name is 通知; every
        // other cell hides it with GONE, so a recycled view does not keep an earlier badge.
        if (item.getRead() && item.getModule_name().equals("通知")) {
            readLayout.setVisibility(View.VISIBLE);
            // Counts above 99 collapse to 99+, so 150 shows 99+. Counts of 9 or less keep a 14dp
            // width, so 5 shows 5. Counts from 10 to 99 get a 16 by 14 dp box, so 42 shows 42.
            if (item.getReadNum() > 99) {
                FrameLayout.LayoutParams layoutParams = (FrameLayout.LayoutParams) readTv.getLayoutParams();
                layoutParams.width = AppTools.dip2px(activity, 16);
                layoutParams.height = AppTools.dip2px(activity, 14);
                readTv.setLayoutParams(layoutParams);
                readTv.setText("99+");
            } else if (item.getReadNum() <= 9) {
                // Only the width is set here, through setWidth instead of the layout params used
                // by the other two branches, so the height stays whatever the view already has.
                readTv.setWidth(AppTools.dip2px(activity, 14));
                readTv.setText(item.getReadNum() + "");
            } else {
                FrameLayout.LayoutParams layoutParams = (FrameLayout.LayoutParams) readTv.getLayoutParams();
                layoutParams.width = AppTools.dip2px(activity, 16);
                layoutParams.height = AppTools.dip2px(activity, 14);
                readTv.setLayoutParams(layoutParams);
                readTv.setText(item.getReadNum() + "");
            }
        } else {
            readLayout.setVisibility(View.GONE);
        }

        // The 更多 cell loads no remote icon. For every other cell, the image address is the item's
        // base URL followed by the source image path.
        if (!item.getModule_name().equals("更多")) {
            RequestOptions options = new RequestOptions()
                    .fitCenter()
                    .diskCacheStrategy(DiskCacheStrategy.ALL);
            Glide.with(activity).load(item.getBaseUrl() + item.getImage_list().getSourceImage()).apply(options).into(icon);
        }
        text.setText(item.getModule_name());
        // The listener is attached again on every bind, so it always acts on the item that the
        // cell currently shows.
        moudleLayout.setOnClickListener((v) ->
        {
            HashMap<String, String> hashMap = new HashMap<>();
            hashMap.put("module_name", item.getModule_name());
            LogUtil.e(item.toString());
            // Without a child id, every module is blocked. The dialog offers binding through
            // NativeMethod.bandChild with the token, and the return stops all routing below, even
            // after the user confirms.
            if (TextUtils.isEmpty(sharedHelper.getChildId())) {
                DialogUtil.showIOSDialog(activity, "提示", "您还未绑定孩子，是否现在去绑定？", "取消", cv -> {
                    DialogUtil.dismiss();
                }, "确定", ov -> {
                    NativeMethod nativeMethod = new NativeMethod(activity);
                    nativeMethod.bandChild(sharedHelper.getToken());
                    DialogUtil.dismiss();
                });
                return;
            }
            if (item.getModule_name().equals("更多")) {
                // mContext is the context held by the base adapter; it is used here instead of the
                // activity field.
                Intent intent = new Intent(mContext, MoreActivity.class);
                mContext.startActivity(intent);
            } else {
                // When isValid is 1, the module's own target opens, either an H5 link or a native
                // screen. Any other value opens the detail_url page in H5Activity below.
                if (item.getIsValid() == 1) {
                    if (item.getIsH5() == 1) {
                        Intent intent = new Intent(activity, H5Activity.class);
                        // The second argument starts with the goods id and is followed by the
                        // parameter list; CommonUtils.isUrlWithParam decides how it is joined to
                        // link_url.
                        intent.putExtra("Url", CommonUtils.isUrlWithParam(activity, item.getLink_url(),
                                item.getGoods_uuid() +
                                        "&isNeedCard=0&isBindRing=1&isBindChild="
                                        + sharedHelper.getBindChild()
                                        + "&userId=" + sharedHelper.getUserId()
                                        + "&hasDevice=" + sharedHelper.getPayable()
                                        + "&unitId=" + sharedHelper.getCurrenChild(activity).getUnitId()
                                        + "&unitName=" + sharedHelper.getCurrenChild(activity).getUnitName()));
                        intent.putExtra("goods_uuid", item.getGoods_uuid());
                        intent.putExtra("isNeedCard", "0");
                        // srcUrl carries the plain detail address alongside the Url that has the
                        // parameters added.
                        intent.putExtra("srcUrl", item.getDetail_url());
                        activity.startActivity(intent);
                    } else {
                        // Native modules are matched by exact name, and the in/out screens also by
                        // goods id, so a change to module_name changes which screen opens, or
                        // leaves none if no name matches.
                        if (item.getModule_name().equals("通知")) {
                            activity.startActivity(new Intent(activity, NotifyNewActivity.class));
                        }
                        if (item.getModule_name().equals("通话")) {
                            Intent intent = new Intent(activity, FamilyPhoneActivity.class);
                            intent.putExtra("goods_uuid", item.getGoods_uuid());
                            intent.putExtra("isNeedCard", "0");
                            intent.putExtra("url", item.getLink_url());
                            intent.putExtra("goods_uuid", item.getGoods_uuid() );
                            intent.putExtra("hasDevice", sharedHelper.getPayable());
                            activity.startActivity(intent);
                        }
                        if (item.getModule_name().equals("110报警")) {
                            // Opens another installed app by its package name instead of a screen
                            // of this app.
                            AppTools.showAnotherAppWithPackageName(activity, "com.safe.peoplesafety");
                        }
                        // InOutSchoolActivity opens either by name or by a fixed goods id. It
                        // receives a detail_url carrying needBuy=0, the token and the same user
                        // and child parameters.
                        if (item.getModule_name().equals("进出校") || item.getGoods_uuid().equals("30c97daa94dc47da8314965a9dec0d9b")) {
                            Intent intent = new Intent(activity, InOutSchoolActivity.class);
                            intent.putExtra("goods_uuid", item.getGoods_uuid());
                            intent.putExtra("detail_url", CommonUtils.isUrlWithParam(activity, item.getDetail_url() + "?needBuy=0&token=" + sharedHelper.getToken()
                                    + "&goods_uuid=" + item.getGoods_uuid() + "&isNeedCard=0&isBindRing=1&userId=" + sharedHelper.getUserId()
                                    + "&isBindChild=" + sharedHelper.getBindChild()
                                    + "&hasDevice=" + sharedHelper.getPayable()
                                    + "&unitId=" + sharedHelper.getCurrenChild(activity).getUnitId()
                                    + "&unitName=" + sharedHelper.getCurrenChild(activity).getUnitName()));
                            activity.startActivity(intent);
                        }
                        // This goods id opens InOutSchoolNewActivity through its static starter.
                        if (item.getGoods_uuid().equals("5908f0c65d734c38ad7695c1bf95b67c")) {
                            InOutSchoolNewActivity.startActivity(activity);
                        }
                        if (item.getModule_name().equals("请假")) {
                            activity.startActivity(new Intent(activity, Ask4LeaveActivity.class));
                        }
                        // Three module names share SafeFileListActivity; titleName tells that
                        // screen which one was chosen.
                        if (item.getModule_name().equals("安全档案") || item.getModule_name().equals("每日一报") || item.getModule_name().equals("体质上报")) {
                            Intent intent = new Intent(activity, SafeFileListActivity.class);
                            intent.putExtra("titleName", item.getModule_name());
                            activity.startActivity(intent);
                        }
                        if (item.getModule_name().equals("校园周边")) {
                            activity.startActivity(new Intent(activity, SchoolNearListActivity.class));
                        }
                        // Both message board names share one list screen, told apart by titleName.
                        if (item.getModule_name().equals("留言板") || item.getModule_name().equals("家长留言")) {
                            Intent intent = new Intent(activity, LeaveMessageListActivity.class);
                            intent.putExtra("titleName", item.getModule_name());
                            activity.startActivity(intent);
                        }
                    }
                } else {
                    // Both branches open the detail page with needBuy=0 and the same parameters;
                    // they differ only in whether hasDevice or userId comes first in the query.
                    if (item.getHasDevice() != 1 && item.getHasDevice() != -1) {
                        Intent intent = new Intent(activity, H5Activity.class);
                        intent.putExtra("Url", CommonUtils.isUrlWithParam(activity, item.getDetail_url() + "?needBuy=0"
                                + "&token=" + sharedHelper.getToken()
                                + "&goods_uuid=" + item.getGoods_uuid() + "&isNeedCard=0&isBindRing=1&isBindChild="
                                + sharedHelper.getBindChild()
                                + "&userId=" + sharedHelper.getUserId()
                                + "&hasDevice=" + sharedHelper.getPayable()
                                + "&unitId=" + sharedHelper.getCurrenChild(activity).getUnitId()
                                + "&unitName=" + sharedHelper.getCurrenChild(activity).getUnitName()));
                        intent.putExtra("goods_uuid", item.getGoods_uuid());
                        intent.putExtra("isNeedCard", "0");
                        intent.putExtra("srcUrl", item.getDetail_url());
                        activity.startActivity(intent);
                    } else {
                        Intent intent = new Intent(activity, H5Activity.class);
                        intent.putExtra("Url", CommonUtils.isUrlWithParam(activity, item.getDetail_url() + "?needBuy=0"
                                + "&token=" + sharedHelper.getToken()
                                + "&goods_uuid=" + item.getGoods_uuid() + "&isNeedCard=0&isBindRing=1&isBindChild="
                                + sharedHelper.getBindChild()
                                + "&hasDevice=" + sharedHelper.getPayable()
                                + "&userId=" + sharedHelper.getUserId()
                                + "&unitId=" + sharedHelper.getCurrenChild(activity).getUnitId()
                                + "&unitName=" + sharedHelper.getCurrenChild(activity).getUnitName()));
                        intent.putExtra("goods_uuid", item.getGoods_uuid());
                        intent.putExtra("isNeedCard", "0");
                        intent.putExtra("srcUrl", item.getDetail_url());
                        activity.startActivity(intent);
                    }

                }
            }

        });

    }
}
