/*
 * Paged list of report records for the current child. Each page comes from
 * RequestUtils.getSafeList using the stored child id. The flatMap step records the response's
 * BASE_FILE_URL, and an item click copies it onto the chosen bean before opening
 * SafeFileDetailActivity. The "上报" menu item opens the add screen for a result, and a RESULT_OK
 * for the add or edit request code reloads the list. The list also reloads on "REFRESH_SAFE" or
 * "REFRESH_DAY_DUTY" bus events. deleteItem removes a record on the server and then removes the
 * matching row locally.
 */
package com.alreto.toparent.activity.home.safefile;

import android.content.Intent;
import android.view.MenuItem;
import android.view.View;

import com.blankj.utilcode.util.ToastUtils;
import com.gyf.barlibrary.ImmersionBar;
import com.alreto.toparent.activity.h_base.adapter.BaseRecyclerAdapter;
import com.alreto.toparent.activity.h_base.bean.DataListResult;
import com.alreto.toparent.activity.h_base.observer.BaseObserver;
import com.alreto.toparent.activity.h_base.observer.DataListResultObserver;
import com.alreto.toparent.activity.h_base.ui.BasePageListActivity;
import com.alreto.toparent.adapter.SafeFileAdapter;
import com.alreto.toparent.bean.DataBean;
import com.alreto.toparent.bean.SafeFileBean;
import com.alreto.toparent.httputils.RequestUtils;
import com.alreto.toparent.utils.EventConfig;
import com.alreto.toparent.utils.LogUtil;
import com.alreto.toparent.utils.SharedHelper;

import io.reactivex.Observable;
import io.reactivex.ObservableSource;
import io.reactivex.Observer;
import io.reactivex.disposables.Disposable;
import io.reactivex.functions.Function;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * 体质上报
 */
public class SafeFileListActivity extends BasePageListActivity {
    /**
     * Request codes used to match onActivityResult calls; only these two trigger a reload.
     */
    public static final  int REQUEST_CODE_ADD = 0x01;
    public static final  int REQUEST_CODE_EDIT = 0x02;
    /**
     * File base URL from the most recently loaded page; it stays null until the first response
     * arrives, and each later page overwrites it.
     */
    public String BASE_FILE_URL;

    @Override
    protected void initView() {
        super.initView();
        emptyText.setText("您还没有体质上报信息");
        emptyImg.setImageResource(com.jallalia.app.android.R.drawable.empty_mryb);
        addMenuItem("上报", new MenuItem.OnMenuItemClickListener() {
            @Override
            public boolean onMenuItemClick(MenuItem menuItem) {
                // The title is passed as a String; concatenation turns a null title into "null"
                // instead of passing null.
                SafeFileAddActivity.startActivityForResult(SafeFileListActivity.this, REQUEST_CODE_ADD, getTitle() + "");
                // Returning false leaves the menu click unconsumed.
                return false;
            }
        });
        ImmersionBar.with(this)
                .navigationBarColor(com.xiaoe.shop.webcore.R.color.black)
                .statusBarDarkFont(true,0.2f)
                .init();
    }

    /**
     * 定义Adapter 子类数据绑定
     */
    @Override
    public BaseRecyclerAdapter initRecyclerAdapter(List<Object> dataList) {
        // The adapter also receives the screen title as a String.
        return new SafeFileAdapter(mContext, dataList, getTitle() +"");
    }


    @Override
    public Observable onPageSubscribe(int page) {

       // flatMap with Observable.just passes each page through unchanged; its only effect is
       // storing the base URL before the observer sees the data.
       return RequestUtils.getSafeList(SafeFileListActivity.this,new SharedHelper(mContext).getChildId(),page)
                .flatMap(new Function<DataListResult<SafeFileBean>, ObservableSource<DataListResult<SafeFileBean>>>() {
                    @Override
                    public ObservableSource<DataListResult<SafeFileBean>> apply(DataListResult<SafeFileBean> baseDataListResult) throws Exception {
                        BASE_FILE_URL = baseDataListResult.BASE_FILE_URL;
                        return Observable.just(baseDataListResult);
                    }
                });
    }

    @Override
    public BaseObserver onPageObserve() {
        // Observer that hands each page's SafeFileBean items to the list base.
        return new DataListResultObserver<SafeFileBean>();
    }

    @Override
    public void onRecyclerViewItemClick(View itemView, Object itemBean, int position) {

        SafeFileBean bean = (SafeFileBean) itemBean;
        // Sets the base URL on the bean in the list itself, so the detail screen can build image
        // URLs from it.
        bean.setBaseUrl(BASE_FILE_URL);
        Intent intent = new Intent(this, SafeFileDetailActivity.class);
        intent.putExtra("SafeFileBean", bean);
        startActivity(intent);
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);

        // Only a RESULT_OK from the add or edit screen reloads the list; a cancel or any other
        // request code leaves it as it is.
        if(requestCode == REQUEST_CODE_ADD||requestCode==REQUEST_CODE_EDIT){
            if(resultCode == RESULT_OK){
                onRefresh();
            }
        }
    }

    @Override
    public void onRxBusCall(EventConfig rxEvent) {
        super.onRxBusCall(rxEvent);
        // Both actions reload from the first page, including the one posted after a delete on the
        // detail screen.
        switch (rxEvent.getAction()) {
            case "REFRESH_SAFE":
            case "REFRESH_DAY_DUTY":
                onRefresh();
                break;
        }
    }
    /**
     * Deletes the record with this uuid on the server; position must still be the row's index when
     * the response arrives, because the local removal uses it.
     */
    public void deleteItem(final String uuid, final int position) {
        showProgressDialog("正在加载，请稍候。。");
        Map<String, Object> map = new HashMap<>();
        map.put("token", new SharedHelper(mContext).getToken());
        map.put("uuid", uuid);
        RequestUtils.delSafeFile(map, this, new Observer<DataBean>() {
            @Override
            public void onSubscribe(Disposable d) {

            }

            @Override
            public void onNext(DataBean bean) {
                dismissProgressDialog();
                if(bean.isResult()){
                    ToastUtils.showShort(bean.getMsg());
                    // Removes only the local row at position, so the list is not reloaded from the
                    // server.
                    onDeleteItemInLocal(position);
                }else {
                    ToastUtils.showShort(bean.getMsg());
                }
            }

            @Override
            public void onError(Throwable e) {
                // On error the progress dialog is closed and the message only logged; the row
                // stays in the list.
                dismissProgressDialog();
                LogUtil.e(e.getMessage());
            }

            @Override
            public void onComplete() {

            }
        });
    }


}
