/*
 * Shows available modules as a grid of icons and names, loading each icon with Glide and marking
 * its corner button as selected or addable by looking up the item's goods uuid in the hosting
 * MoreActivity's selModulesMap. Tapping the corner button passes an item not yet in that map to
 * the OnItemAddListener. Tapping the cell first requires a bound child. After that it opens the
 * module: an H5Activity page whose query string carries the token and unit data, or a native
 * activity picked by module name or goods uuid. A module whose isValid is not 1 opens its detail
 * page in H5Activity instead.
 */
package com.alreto.toparent.activity.moremoudle;

import android.app.Activity;
import android.content.Intent;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.bumptech.glide.Glide;
import com.bumptech.glide.load.engine.DiskCacheStrategy;
import com.bumptech.glide.request.RequestOptions;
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
import com.alreto.toparent.bean.HomeMoudleInfo;
import com.alreto.toparent.utils.CommonUtils;
import com.alreto.toparent.utils.SharedHelper;
import com.alreto.toparent.weiget.DialogUtil;

import java.util.ArrayList;
import java.util.List;

public class MoudleAdapter extends RecyclerView.Adapter {
    private Activity activity;
    /**
     * Starts empty so getItemCount and data.get work when the constructor gets null; a non-null
     * list is stored as the same reference the caller passed, so later changes to it show after a
     * notify call.
     */
    private List<HomeMoudleInfo.DataBean> data = new ArrayList<>();
    private SharedHelper sharedHelper;
    private LayoutInflater inflater;
    /**
     * Set through setOnItemAddListener; while null, taps on the add button do nothing.
     */
    private OnItemAddListener listener;

    public MoudleAdapter(Activity context, List<HomeMoudleInfo.DataBean> data) {
        this.activity = context;
        sharedHelper = new SharedHelper(context);
        if (data != null) {
            this.data = data;
        }
        inflater = LayoutInflater.from(context);
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        return new FunctionViewHolder(inflater.inflate(R.layout.layout_grid_item, parent, false));
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, final int index) {
        FunctionViewHolder functionViewHolder = (FunctionViewHolder) holder;
        final HomeMoudleInfo.DataBean item = data.get(index);
        // Icons are circle-cropped, use the empty drawable both as placeholder and on error, skip
        // the memory cache but keep full disk caching.
        RequestOptions requestOptions = new RequestOptions().fitCenter().placeholder(R.drawable.empty).error(R.drawable.empty).circleCrop().skipMemoryCache(true);
        requestOptions.diskCacheStrategy(DiskCacheStrategy.ALL);
        // The icon URL is the item's base URL concatenated directly with its source image path, so
        // the base is expected to end where the path begins.
        Glide.with(activity).load(item.getBaseUrl() + item.getImage_list().getSourceImage()).apply(requestOptions).into(functionViewHolder.iv);
        functionViewHolder.text.setText(item.getModule_name());
        // Only a MoreActivity host has a selection map; under any other activity every item shows
        // the add icon.
        boolean contain = false;
        if (activity instanceof MoreActivity) {
            contain = ((MoreActivity) activity).selModulesMap.containsKey(item.getGoods_uuid());
        }
        functionViewHolder.btn.setImageResource(contain ? R.drawable.ic_block_selected : R.drawable.ic_block_add);
        functionViewHolder.btn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                HomeMoudleInfo.DataBean it = data.get(index);
                // Selection is checked again at click time because the map can change after this
                // cell was bound; an item already in the map is not offered to the listener twice.
                boolean contain = false;
                if (activity instanceof MoreActivity) {
                    contain = ((MoreActivity) activity).selModulesMap.containsKey(item.getGoods_uuid());
                }
                if (!contain && listener != null) {
                    // The listener's boolean result is not read here; redrawing the button state
                    // is left to whoever owns the list and map.
                    listener.add(it);
                }
            }
        });

        final HomeMoudleInfo.DataBean bean = data.get(index);
        ((FunctionViewHolder) holder).layout.setOnClickListener(v -> {
            // An empty stored child id blocks every module and offers a dialog; confirming calls
            // bandChild with the stored token, and both buttons dismiss the dialog.
            if (TextUtils.isEmpty(sharedHelper.getChildId())) {
                DialogUtil.showIOSDialog(activity, "提示", "您还未绑定孩子，是否现在去绑定？", "取消", v1 -> DialogUtil.dismiss(), "确定", v1 -> {
                    NativeMethod nativeMethod = new NativeMethod(activity);
                    nativeMethod.bandChild(sharedHelper.getToken());
                    DialogUtil.dismiss();
                });
            } else {
                // Stays "0"; it is read only in the unpaid detail-page branch below.
                String hasDev = "0";
                // isValid equal to 1 opens the module itself; any other value opens its detail URL
                // with needBuy=0.
                if (bean.getIsValid() == 1) {
                    if (bean.getIsH5() == 1) {
                        String url = bean.getLink_url();
                        // The goods uuid plus token, bind and device flags and the current child's
                        // unit id and name are handed to CommonUtils.isUrlWithParam together with
                        // the link URL; hasDevice here is the stored payable value.
                        url = CommonUtils.isUrlWithParam(activity,url,bean.getGoods_uuid() + "&token=" + sharedHelper.getToken() +
                                "&isNeedCard=0&isBindRing=1&isBindChild=" + sharedHelper.getBindChild() + "&hasDevice=" + new SharedHelper(activity).getPayable() +
                                "&unitId=" + sharedHelper.getCurrenChild(activity).getUnitId() +
                                "&unitName=" + sharedHelper.getCurrenChild(activity).getUnitName());
                        Intent intent = new Intent(activity, H5Activity.class);
                        intent.putExtra("Url", url);
                        intent.putExtra("goods_uuid", bean.getGoods_uuid());
                        intent.putExtra("isNeedCard", "0");
                        intent.putExtra("srcUrl", bean.getDetail_url());
                        activity.startActivity(intent);
                    } else {
                        // native pages
                        if (bean.getModule_name().equals("通知")) {
                            // These checks are separate ifs, not else-ifs, so every matching
                            // condition starts its own activity, and a name or uuid matching none
                            // leaves the tap with no effect.
                            Intent intent = new Intent(activity, NotifyNewActivity.class);
                            activity.startActivity(intent);
                        }
                        if (bean.getModule_name().equals("通话")) {
                            Intent intent = new Intent(activity, FamilyPhoneActivity.class);
                            intent.putExtra("goods_uuid", bean.getGoods_uuid());
                            intent.putExtra("isNeedCard", "0");
                            intent.putExtra("url", bean.getLink_url());
                            intent.putExtra("goods_uuid", bean.getGoods_uuid());
                            intent.putExtra("hasDevice", new SharedHelper(activity).getPayable());
                            activity.startActivity(intent);
                        }
                        // Matches either by module name or by one fixed goods uuid, so a renamed
                        // module with that uuid still reaches this screen.
                        if (bean.getModule_name().equals("进出校") || bean.getGoods_uuid().equals("30c97daa94dc47da8314965a9dec0d9b")) {
                            Intent intent = new Intent(activity, InOutSchoolActivity.class);
                            activity.startActivity(intent);
                        }

                        // A second fixed goods uuid opens the newer in/out screen through its
                        // static starter rather than a hand-built Intent.
                        if (bean.getGoods_uuid().equals("5908f0c65d734c38ad7695c1bf95b67c")) {
                            InOutSchoolNewActivity.startActivity(activity);
                        }

                        if (bean.getModule_name().equals("请假")) {
                            Intent intent = new Intent(activity, Ask4LeaveActivity.class);
                            activity.startActivity(intent);
                        }
                        // Three module names share one list screen; titleName passes the name so
                        // the screen can title itself per module.
                        if (bean.getModule_name().equals("安全档案") || bean.getModule_name().equals("每日一报") || bean.getModule_name().equals("体质上报")) {
                            Intent intent = new Intent(activity, SafeFileListActivity.class);
                            intent.putExtra("titleName", bean.getModule_name());
                            activity.startActivity(intent);
                        }
                        if (bean.getModule_name().equals("校园周边")) {
                            Intent intent = new Intent(activity, SchoolNearListActivity.class);
                            activity.startActivity(intent);
                        }

                        // Two module names share the message list, again told apart by the
                        // titleName extra.
                        if (bean.getModule_name().equals("留言板") || bean.getModule_name().equals("家长留言")) {
                            Intent intent = new Intent(activity, LeaveMessageListActivity.class);
                            intent.putExtra("titleName", bean.getModule_name());
                            activity.startActivity(intent);
                        }
                    }
                } else {
                    // When payable is 1, hasDevice is sent as 1 and appType=STUDENT is appended;
                    // otherwise hasDevice takes hasDev, which is "0". Both branches append
                    // parameters after "?", so detail_url must carry no query string of its own.
                    if (new SharedHelper(activity).getPayable() == 1) {
                        Intent intent = new Intent(activity, H5Activity.class);
                        intent.putExtra("Url", bean.getDetail_url() + "?needBuy=0&token=" + sharedHelper.getToken() + "&goods_uuid=" + bean.getGoods_uuid() + "&isNeedCard=0&isBindRing=1&isBindChild=" + sharedHelper.getBindChild() + "&hasDevice=1" +
                                "&unitId=" + sharedHelper.getCurrenChild(activity).getUnitId() +
                                "&unitName=" + sharedHelper.getCurrenChild(activity).getUnitName() + "&appType=STUDENT");
                        intent.putExtra("goods_uuid", bean.getGoods_uuid());
                        intent.putExtra("isNeedCard", "0");
                        intent.putExtra("srcUrl", bean.getDetail_url());
                        activity.startActivity(intent);
                    } else {
                        Intent intent = new Intent(activity, H5Activity.class);
                        intent.putExtra("Url", bean.getDetail_url() + "?needBuy=0&token=" + sharedHelper.getToken() +
                                "&unitId=" + sharedHelper.getCurrenChild(activity).getUnitId() +
                                "&unitName=" + sharedHelper.getCurrenChild(activity).getUnitName() +
                                "&goods_uuid=" + bean.getGoods_uuid() + "&isNeedCard=0&isBindRing=1&isBindChild=" + sharedHelper.getBindChild() + "&hasDevice=" + hasDev);
                        intent.putExtra("goods_uuid", bean.getGoods_uuid());
                        intent.putExtra("isNeedCard", "0");
                        intent.putExtra("srcUrl", bean.getDetail_url());
                        activity.startActivity(intent);

                    }
                }
            }
        });
    }

    @Override
    public int getItemCount() {
        // The constructor never stores null, but the check keeps the count at zero if data were
        // ever null.
        return data!=null?data.size():0;
    }

    /**
     * Holds the four views of layout_grid_item: the whole cell (click target), the icon, the name
     * label and the corner button.
     */
    private class FunctionViewHolder extends RecyclerView.ViewHolder {
        private LinearLayout layout;
        private ImageView iv;
        private TextView text;
        private ImageView btn;

        public FunctionViewHolder(View itemView) {
            super(itemView);
            iv = itemView.findViewById(R.id.iv);
            layout = itemView.findViewById(R.id.layout);
            text = itemView.findViewById(R.id.text);
            btn = itemView.findViewById(R.id.btn);
        }
    }

    private class TitleViewHolder extends RecyclerView.ViewHolder {
        private TextView text;

        public TitleViewHolder(View itemView) {
            super(itemView);
            text = itemView.findViewById(R.id.text);
        }
    }

    public void setOnItemAddListener(OnItemAddListener listener){
        this.listener = listener;
    }

    /**
     * Implemented by the host to receive a tapped item that is not yet in the selection map.
     */
    public interface OnItemAddListener {
        boolean add(HomeMoudleInfo.DataBean information);
    }
}
