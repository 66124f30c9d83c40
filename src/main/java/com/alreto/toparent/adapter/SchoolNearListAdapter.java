/*
 * Renders submitted reports as cards showing a status badge, location, text, a date and an
 * optional 3-column grid of pictures, and forwards delete taps to a ClickListener supplied by the
 * caller. convert builds a new picture list and a nested ClassSpacePicAdapter on every bind, so a
 * recycled card does not keep the previous report's images. Deleting is left to the listener,
 * because the click handler only passes on the item id.
 */
package com.alreto.toparent.adapter;

import android.app.Activity;
import android.graphics.Color;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.blankj.utilcode.util.ToastUtils;
import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.jallalia.app.android.R;
import com.alreto.toparent.bean.DataBean;
import com.alreto.toparent.bean.SchoolNearList;
import com.alreto.toparent.httputils.RequestUtils;
import com.alreto.toparent.utils.SharedHelper;

import io.reactivex.Observer;
import io.reactivex.disposables.Disposable;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class SchoolNearListAdapter extends BaseQuickAdapter<SchoolNearList.DataBean, BaseViewHolder> {
    /**
     * Declared as an Activity, this field hides the base adapter's own mContext inside this class.
     */
    private Activity mContext;
    private int width;
    /**
     * Must be non-null before any delete icon is tapped, because the click handler calls it
     * without a check.
     */
    private ClickListener mClickListener;

    public SchoolNearListAdapter(Activity cContext, List<SchoolNearList.DataBean> data, int width, ClickListener clickListener) {
        super(R.layout.adapter_item_schoolnear, data);
        mContext = cContext;
        this.width = width;
        this.mClickListener = clickListener;
    }


    @Override
    public int getItemViewType(int position) {

        return super.getItemViewType(position);
    }


    @Override
    protected void convert(BaseViewHolder helper, SchoolNearList.DataBean dataBean) {
        TextView nameTv, typeTv, contentTv, dateTv, location;
        ImageView delect;
        RecyclerView recyclerView;

        nameTv = helper.getView(R.id.name_tv);
        typeTv = helper.getView(R.id.type_tv);
        contentTv = helper.getView(R.id.content_tv);
        dateTv = helper.getView(R.id.date_tv);
        location = helper.getView(R.id.location);
        delect = helper.getView(R.id.delect_img);
        recyclerView = helper.getView(R.id.recycles);

        // Status 0 and any status other than 0 or 1 share the light text colour and the light
        // background. Only status 1 uses white text on the deep background. The label text differs
        // in all three cases.
        if (dataBean.getStatus() == 0) {
            typeTv.setText("已提交");
            typeTv.setTextColor(Color.parseColor("#7FCFCF"));
            typeTv.setBackground(mContext.getResources().getDrawable(R.drawable.bg_school_near));
        } else if (dataBean.getStatus() == 1) {
            typeTv.setText("已解决");
            typeTv.setTextColor(mContext.getResources().getColor(R.color.white));
            typeTv.setBackground(mContext.getResources().getDrawable(R.drawable.bg_school_near_deep));
        } else {
            typeTv.setText("处理中");
            typeTv.setTextColor(Color.parseColor("#7FCFCF"));
            typeTv.setBackground(mContext.getResources().getDrawable(R.drawable.bg_school_near));
        }

        location.setText(dataBean.getLocation());
        contentTv.setText(dataBean.getContext());
        String dateStr = dataBean.getCreateTime();
        // Once the string is longer than 10 characters, only the part before the first space is
        // kept, so "yyyy-MM-dd HH:mm:ss" becomes "yyyy-MM-dd". A longer string with no space is
        // shown whole. createTime must not be null here.
        if (dataBean.getCreateTime().length() > 10) {
            String[] strings = dataBean.getCreateTime().split(" ");
            dateStr = strings[0];
        }
        dateTv.setText(dateStr);

        // A null or empty imgUrl hides the grid. Setting it to GONE also removes any grid that a
        // previous bind of this recycled view left visible.
        if (dataBean.getImgUrl() != null && dataBean.getImgUrl().length() > 0) {
            recyclerView.setVisibility(View.VISIBLE);
            ArrayList<String> pictures = new ArrayList<>();
            pictures.clear();
            // imgUrl is a comma-separated list of relative paths, and each one is joined to
            // baseUrl with a slash. For example, base "B" and "a.jpg,b.jpg" give "B/a.jpg" and
            // "B/b.jpg". Trailing empty segments are dropped by split.
            String[] a = dataBean.getImgUrl().split(",");

            for (int i = 0; i < a.length; i++) {
                pictures.add(dataBean.getBaseUrl() + "/" + a[i]);
            }

            ClassSpacePicAdapter classSpacePicAdapter = new ClassSpacePicAdapter(pictures, mContext);
            // Uses three columns per row. The layout manager and the adapter are both replaced on
            // every bind.
            GridLayoutManager gridLayoutManager = new GridLayoutManager(mContext, 3);
            gridLayoutManager.setSmoothScrollbarEnabled(true);
            recyclerView.setLayoutManager(gridLayoutManager);
            recyclerView.setAdapter(classSpacePicAdapter);
            classSpacePicAdapter.notifyDataSetChanged();
        } else {
            recyclerView.setVisibility(View.GONE);
        }

        delect.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // The id is converted to its decimal string form before it is passed on.
                mClickListener.onDelClick(dataBean.getId() + "");
            }
        });
    }

    private void delect(String id) {
        Map maps = new HashMap();
        maps.put("token", new SharedHelper(mContext).getToken());
        maps.put("id", id);

        Observer<DataBean> mObserver = new Observer<DataBean>() {


            @Override
            public void onSubscribe(Disposable d) {

            }

            @Override
            public void onNext(DataBean dataBean) {
                ToastUtils.showShort(dataBean.getMsg());

                dataBean.isResult();
            }

            @Override
            public void onError(Throwable e) {

            }

            @Override
            public void onComplete() {

            }
        };

        RequestUtils.schoolNearDel(maps, mContext, mObserver);
    }

    //外部调用进行回调接口
    public interface ClickListener {
        /**
         * Called from the delete icon's click with the item id as a string. The row stays in the
         * list unless the implementer changes the data.
         */
        void onDelClick(String id);
    }
}
