/*
 * Shows the signed-in user's addresses in a vertical list and keeps that list in step with the
 * server. initData reads the "action" extra, builds the adapter over the list field and makes the
 * first fetch. The list reference handed to the adapter is never reassigned, and getData clears
 * and refills it in place. A "REFRESH_ADDRESS_ADD_LIST" string event on the bus triggers a
 * refetch. When the screen was opened with action "pay" and ends up with no addresses, it posts an
 * event so the payment screen can update its address.
 */
package com.alreto.toparent.activity.mine.address;

import android.content.Intent;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.BindView;

import com.xyt.baselibrary.base.observer.BaseResponse;
import com.jallalia.app.android.R;
import com.alreto.toparent.adapter.AddressItemAdapter;
import com.alreto.toparent.base.BaseActivity;
import com.alreto.toparent.bean.AddressItemBean;
import com.alreto.toparent.httputils.RequestUtils;
import com.alreto.toparent.weiget.RecycleViewDivider;
import com.alreto.toparent.utils.EventConfig;

import io.reactivex.Observer;
import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.disposables.Disposable;
import io.reactivex.schedulers.Schedulers;

import java.util.ArrayList;
import java.util.List;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

public class AddressListActivity extends BaseActivity {
    @BindView(R.id.back)
    ImageView back;
    @BindView(R.id.add)
    TextView btn_add;
    @BindView(R.id.recycle)
    RecyclerView recyclerView;

    /**
     * The default "add" is overwritten in initData by the intent extra before anything reads it.
     */
    private String action = "add";
    private AddressItemAdapter adapter;
    private List<AddressItemBean> list = new ArrayList<>();

    @Override
    protected void initData() {
        setTitle("我的地址");
        // The value is handed to the adapter and later compared with "pay" in getData.
        action = getIntent().getStringExtra("action");
        adapter = new AddressItemAdapter(this, list, action);
        recyclerView.setLayoutManager(new LinearLayoutManager(this));
        // Vertical dividers between rows, drawn in the base background colour.
        recyclerView.addItemDecoration(new RecycleViewDivider(this, LinearLayoutManager.VERTICAL, 20,getResources().getColor(R.color.base_background)));
        recyclerView.setAdapter(adapter);

        // First load only; later loads come from the event subscriber below.
        getData();
    }

    private void getData() {
        // The request runs on an IO thread and results arrive on the main thread, so the list and
        // adapter are only touched there.
        RequestUtils.getListByUser(this)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new Observer<BaseResponse<AddressItemBean>>() {
                    @Override
                    public void onSubscribe(Disposable d) {

                    }

                    @Override
                    public void onNext(BaseResponse<AddressItemBean> bean) {
                        // There are three outcomes. A successful non-empty result replaces the
                        // list. A successful empty result clears it, so a removed last address
                        // disappears. Anything else (null response, failed result, null data)
                        // leaves the list unchanged and shows a toast.
                        if (bean != null && bean.getResult() && bean.getData() != null && bean.getData().size() > 0) {
                            list.clear();
                            list.addAll(bean.getData());
                            adapter.notifyDataSetChanged();
                        } else if (bean != null && bean.getResult() && bean.getData() != null && bean.getData().size() == 0) {
                            list.clear();
                            adapter.notifyDataSetChanged();
                        } else {
                            showToast("暂无地址信息");
                        }
                        // This is checked after whichever branch ran, so a failed response with an
                        // already empty list also posts the event. Example: opened with action
                        // "pay", the server returns zero addresses, the list is cleared, its size
                        // is 0, and the event is posted.
                        if (action.equals("pay") && list.size() == 0) {
                            //没有地址发通知到支付界面
                            //eventbus通知更新地址
                            EventBus.getDefault().post(new EventConfig("REFRESH_PAYMAENT_ADDRESS", ""));
                        }
                    }

                    @Override
                    public void onError(Throwable e) {

                    }

                    @Override
                    public void onComplete() {

                    }
                });
    }

    @Override
    protected void setListener() {
        back.setOnClickListener(listener -> finish());
        btn_add.setOnClickListener(listener -> {
            Intent intent = new Intent(this, AddressAddActivity.class);
            intent.putExtra("type", "add");
            // The current address count goes to the add screen as the "size" extra.
            intent.putExtra("size", list.size());
            startActivity(intent);
        });
    }

    /**
     * Receives plain String events from the bus on the main thread. Strings other than the refresh
     * key are ignored.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void userEventBus(String event) {
        switch (event) {
            case "REFRESH_ADDRESS_ADD_LIST":
                getData();// 更新地址列表
                break;
            default:
                break;
        }
    }

    @Override
    protected int getLayoutId() {
        return R.layout.activity_address;
    }

}
