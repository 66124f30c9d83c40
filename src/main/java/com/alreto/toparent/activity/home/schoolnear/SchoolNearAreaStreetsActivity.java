/*
 * Lets the user drill down an area/street tree one level per tap, loading the children of
 * mAreaStreet through RequestUtils.getAreaStreets. mAreaStreetSelectedList holds the path of
 * tapped nodes; back pops one level and reloads, or leaves when the path is empty. When a load
 * returns no rows, the current node is returned in the "AreaStreet" extra with RESULT_OK.
 */
package com.alreto.toparent.activity.home.schoolnear;

import android.content.Intent;
import android.view.View;

import com.alreto.toparent.activity.h_base.adapter.BaseRecyclerAdapter;
import com.alreto.toparent.activity.h_base.observer.BaseObserver;
import com.alreto.toparent.activity.h_base.observer.DataListResultObserver;
import com.alreto.toparent.activity.h_base.ui.BaseListActivity;
import com.alreto.toparent.adapter.AreaStreetAdapter;
import com.alreto.toparent.bean.AreaStreet;
import com.alreto.toparent.httputils.RequestUtils;

import io.reactivex.Observable;

import java.util.ArrayList;
import java.util.List;

/**
 * Des：校园周边部分，逐级选择区域街道
 */
public class SchoolNearAreaStreetsActivity extends BaseListActivity{

    AreaStreet mAreaStreet;//当前展示的节点数据
    List<AreaStreet> mAreaStreetSelectedList = new ArrayList<>();//选择的节点列表

    @Override
    public BaseRecyclerAdapter initRecyclerAdapter(List<Object> mList) {
        return new AreaStreetAdapter(mContext, mList);
    }

    @Override
    public Observable onPageSubscribe() {
        // A null current node means the top level, which is requested with an empty id.
        String id = mAreaStreet == null ? "" : mAreaStreet.getId();
        return  RequestUtils.getAreaStreets(this, id);
    }

    @Override
    public BaseObserver onPageObserve() {
        return new DataListResultObserver<AreaStreet>();
    }

    @Override
    public void onRecyclerViewItemClick(View v, Object obj, int position) {
        mAreaStreet = (AreaStreet) obj;
        // Tapping a node whose id matches the last entry of the path does not add it again, so the
        // path has no repeats at its end.
        if(mAreaStreetSelectedList.size() != 0){
            if(mAreaStreet.getId().equals(mAreaStreetSelectedList.get(mAreaStreetSelectedList.size() - 1).getId())){
                //如果点的是最后一层，什么都不做
            }else {
                mAreaStreetSelectedList.add(mAreaStreet);
            }
        }else {
            mAreaStreetSelectedList.add(mAreaStreet);
        }
        // Reloads the list so that it shows the children of the node just tapped.
        onRefresh();

    }

    @Override
    public void isEmptyData(boolean isEmptyData) {
        super.isEmptyData(isEmptyData);
        //没有下一级数据时返回当前选择的节点
        if(isEmptyData){
            Intent intent = new Intent();
            intent.putExtra("AreaStreet", mAreaStreet);
            setResult(RESULT_OK, intent);
            finish();
        }
    }

    @Override
    public void onBackPressed() {
        //返回上一层级
        if(mAreaStreetSelectedList.size() > 0){
            if(mAreaStreetSelectedList.size() == 1){
                mAreaStreet = null;
            }else {
                // For example, with the path [district, street], back sets mAreaStreet to the
                // district and then removes the street.
                mAreaStreet = mAreaStreetSelectedList.get(mAreaStreetSelectedList.size() - 2);
            }
            mAreaStreetSelectedList.remove(mAreaStreetSelectedList.size() - 1);
            onRefresh();
        }else {
            super.onBackPressed();
        }
    }
}
