/*
 * Shows one order: initData loads it by the "id" intent extra through getDetails, whose success
 * path passes the response to set2View, which stores it in item and baseurl, fills the views,
 * picks the visible sections from show_type and labels the buttons from the order status. The btn2
 * handler then branches on that label: confirm receipt calls takeOver, pay starts PayActivity with
 * extras copied from item, and other labels may open the logistics page. right_tv leads to
 * delectOreder. Both takeOver and delectOreder post EventBus strings for other screens, and
 * userEventBus reloads this one on "REFRESH_ORDER_DETAIL". item is only set by set2View, so the
 * pay branch needs a successful load first.
 */
package com.alreto.toparent.activity.mine.order;

import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import butterknife.BindView;

import com.bumptech.glide.Glide;
import com.bumptech.glide.load.engine.DiskCacheStrategy;
import com.bumptech.glide.request.RequestOptions;
import com.xyt.baselibrary.base.observer.BaseResponseObj;
import com.jallalia.app.android.R;
import com.alreto.toparent.activity.h5.NewsActivity;
import com.alreto.toparent.activity.pay.PayActivity;
import com.alreto.toparent.base.BaseActivity;
import com.alreto.toparent.bean.CmsBean;
import com.alreto.toparent.bean.OrderItemsListBean;
import com.alreto.toparent.httputils.RequestUtils;
import com.alreto.toparent.utils.CommonUtils;
import com.alreto.toparent.utils.EventConfig;
import com.alreto.toparent.utils.LogUtil;
import com.alreto.toparent.utils.SharedHelper;
import com.alreto.toparent.weiget.DialogUtil;

import io.reactivex.Observer;
import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.disposables.Disposable;
import io.reactivex.schedulers.Schedulers;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;
import org.json.JSONException;
import org.json.JSONObject;

public class OrderDetailActivity extends BaseActivity {

    @BindView(R.id.back)
    TextView back;
    @BindView(R.id.status)
    TextView status;
    @BindView(butterknife.R.id.time)
    TextView time;

    @BindView(R.id.good_name)
    TextView good_name;
    @BindView(R.id.good_price)
    TextView good_price;
    @BindView(R.id.good_units)
    TextView good_units;
    @BindView(R.id.good_price2)
    TextView good_price2;

    @BindView(R.id.fee)
    TextView fee;//运费
    @BindView(R.id.total)
    TextView total;
    @BindView(R.id.order_num)
    TextView order_num;
    @BindView(R.id.fee_fun)
    TextView fee_fun;
    @BindView(R.id.order_fun)
    TextView order_fun;
    @BindView(R.id.order_time)
    TextView order_time;
    @BindView(R.id.empty)
    LinearLayout empty;
    @BindView(R.id.btn1)
    Button btn1;
    @BindView(R.id.btn2)
    Button btn2;
    @BindView(R.id.good_img)
    ImageView img;
    @BindView(R.id.sf_price)
    TextView sf_price;
    @BindView(R.id.shdd_addr)
    LinearLayout shdd;
    @BindView(R.id.name)
    TextView user;
    @BindView(R.id.phone)
    TextView phone;
    @BindView(R.id.address)
    TextView address;
    /**
     * Order shown by the last successful load; null until set2View runs, and read by the pay
     * handler to build PayActivity's extras.
     */
    private OrderItemsListBean item;
    /**
     * Base file path from the detail response; prefixed to the thumbnail path when the pay handler
     * builds the goods_img extra.
     */
    private String baseurl = "";
    @BindView(R.id.show_fwdx)
    LinearLayout show_fwdx;
    @BindView(R.id.fwdx_name)
    TextView fwdx_name;
    @BindView(R.id.fwdx_class)
    TextView fwdx_class;
    /**
     * Its text is always set in set2View, but it is made visible only for goods_type "1" with
     * send_type 1.
     */
    @BindView(R.id.sent_no)
    TextView sent_no;//快递编号
    @BindView(R.id.right_tv)
    TextView right_tv;
    /**
     * The "id" extra keys the detail request, while the "itemid" extra is what takeOver and
     * delectOreder send.
     */
    @Override
    protected void initData() {
        setTitle("订单详情");
        getDetails(getIntent().getStringExtra("id"));


    }

    @Override
    protected void setListener() {
        // The empty placeholder doubles as a retry button that repeats the same detail request.
        empty.setOnClickListener(l->{
            getDetails(getIntent().getStringExtra("id"));
        });
        back.setOnClickListener(l->{
            finish();
        });
        btn1.setOnClickListener(v -> {
            jump2ParcelDetail();
        });
        // The button's current label stands in for the order state here, so these strings must
        // match the ones set2View writes; a label such as "查看详情" matches no branch and the tap
        // does nothing.
        btn2.setOnClickListener(l -> {
            LogUtil.e(btn2.getText().toString());
            if (btn2.getText().toString().equals("确认收货")) {
                AlertDialog.Builder builder = new AlertDialog.Builder(this);
                builder.setTitle("确认收货");
                builder.setMessage("您确认收货吗？");
                // "4" is the status set2View shows as completed, and takeOver reloads the detail
                // so the labels follow the new status.
                builder.setPositiveButton("确认", (dialog, which) -> takeOver(getIntent().getStringExtra("itemid")));
                builder.setNegativeButton("取消", null);
                builder.show();
            } else if (btn2.getText().toString().equals("去付款")) {
                Intent star = new Intent(this, PayActivity.class);
                star.putExtra("user", item.getReceiver_name());
                star.putExtra("phone", item.getReceiver_tel());
                star.putExtra("addr", item.getAddress());
                // Concatenating with "" turns each value into a String, so PayActivity receives
                // every one of these as a String extra; a null reference becomes the text "null".
                star.putExtra("addrid", "" + item.getAddr_id());
                star.putExtra("orderuuid", "" + item.getUuid());
                star.putExtra("orderid", "" + item.getId());

                // goods_img is only added when productImageList is non-empty; it is parsed as a
                // JSON object and its "thumbnail" key is joined to baseurl, and a parse failure
                // sends an empty string instead.
                if (item.getProductImageList() != null && !item.getProductImageList().equals("")) {
                    JSONObject object = null;
                    try {
                        object = new JSONObject(item.getProductImageList());
                        star.putExtra("goods_img", baseurl + object.getString("thumbnail"));
                    } catch (JSONException e) {
                        star.putExtra("goods_img", "");
                    }
                }
                star.putExtra("goods_name", item.getGoods_name());
                star.putExtra("goods_unit", "" + item.getAmount());
                star.putExtra("goods_src_price", "" + item.getOldPrice());
                star.putExtra("goods_id", "" + item.getGoodsid());
                star.putExtra("goods_now_price", "" + item.getPrice());
                star.putExtra("goods_fee_price", "" + item.getShip_price());
                star.putExtra("goods_total_price", "" + item.getTotal_price());
                star.putExtra("goods_unit_name",item.getUnit()==null?"":item.getUnit());
                star.putExtra("path","OrderDetailActivity");
                star.putExtra("discount", "" + item.getDiscount());
                // show_type 0, 1 and 2 are passed through as strings and any other value is sent
                // as "3"; case 1 also refreshes the service-target texts on this screen.
                switch (item.getShow_type()) {
                    case 1:
                        star.putExtra("show_type", "1");
                        fwdx_name.setText(item.getFwdx_name());
                        fwdx_class.setText(item.getUnitName()+item.getFwdx_class());
                        break;
                    case 2:
                        star.putExtra("show_type", "2");
                        break;
                    case 0:
                        star.putExtra("show_type", "0");

                        break;
                    default:
                        star.putExtra("show_type", "3");//都不显示
                        break;
                }
                startActivity(star);
            }
            if (btn2.getText().equals("查看物流")){
                jump2ParcelDetail();
            }
        });
        // right_tv is only labelled "删除" for status 1 in set2View; the confirm button of the
        // dialog calls delectOreder with the "itemid" extra.
        right_tv.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                DialogUtil.showDialog(OrderDetailActivity.this, "提示", "确定要删除此订单吗？", new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        delectOreder(getIntent().getStringExtra("itemid"));
                    }
                });
            }
        });
    }

    /**
     * 跳转到物流详情
     */
    public void jump2ParcelDetail() {
        // The page URL is a stored value looked up by the current user account plus a fixed path;
        // htmlHead and isShard are both set to 0 for NewsActivity.
        Intent intent = new Intent(OrderDetailActivity.this, NewsActivity.class);
        CmsBean.ArticlePageBean.ListBean bean=new CmsBean.ArticlePageBean.ListBean();
        bean.setLink(new SharedHelper(this).getSthInfo(new SharedHelper(this).getUserAccount()) + "/cweb/noLogistics.html");
        bean.setHtmlHead(0);
        bean.setIsShard(0);
        intent.putExtra("bean",bean);
        startActivity(intent);
    }
    /**
     * On a true result it toasts, finishes and posts "REFRESH_ORDER_LIST" plus an EventConfig
     * "REFRESH_ORDER_NUM"; the posts still run after finish() since finish does not stop this
     * method. A false result and a request error show the same failure toast.
     */
    private void delectOreder(String itemID){
        RequestUtils.delectOrder(OrderDetailActivity.this,itemID).subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new Observer<BaseResponseObj>() {
                    @Override
                    public void onSubscribe(Disposable d) {

                    }

                    @Override
                    public void onNext(BaseResponseObj bean) {
                        if (bean.getResult()){
                            Toast.makeText(OrderDetailActivity.this, "删除成功", Toast.LENGTH_SHORT).show();
                            finish();
                            EventBus.getDefault().post("REFRESH_ORDER_LIST");
                            EventBus.getDefault().post(new EventConfig("REFRESH_ORDER_NUM",""));
                        }else {
                            Toast.makeText(OrderDetailActivity.this, "删除失败，请您重新尝试", Toast.LENGTH_SHORT).show();
                        }
                    }

                    @Override
                    public void onError(Throwable e) {
                        e.printStackTrace();
                        Toast.makeText(OrderDetailActivity.this, "删除失败，请您重新尝试", Toast.LENGTH_SHORT).show();
                    }

                    @Override
                    public void onComplete() {

                    }
                });
    }
    /**
     * Success needs a non-null response with a true result and non-null data; only then is the
     * detail reloaded and "REFRESH_ORDER_LIST" posted, otherwise a failure toast is shown.
     */
    private void takeOver(String itemID) {
        RequestUtils.updateStatus(this, itemID, "4").subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new Observer<BaseResponseObj>() {
                    @Override
                    public void onSubscribe(Disposable d) {
                    }

                    @Override
                    public void onNext(BaseResponseObj bean) {
                        if (bean != null && bean.getResult() && bean.getData() != null) {
                            Toast.makeText(OrderDetailActivity.this, "确认收货成功", Toast.LENGTH_SHORT).show();
                            getDetails(getIntent().getStringExtra("id"));
                            EventBus.getDefault().post("REFRESH_ORDER_LIST");
                        } else {
                            Toast.makeText(OrderDetailActivity.this, "提交信息失败，请您重新尝试", Toast.LENGTH_SHORT).show();
                        }
                    }

                    @Override
                    public void onError(Throwable e) {
                        e.printStackTrace();
                        Toast.makeText(OrderDetailActivity.this, "提交信息失败，请您重新尝试", Toast.LENGTH_SHORT).show();
                    }

                    @Override
                    public void onComplete() {

                    }
                });
    }

    /**
     * Runs the request on the io scheduler and handles results on the main thread. A null
     * response, false result or null data, and any error, show the empty placeholder; otherwise
     * the placeholder is hidden and set2View fills the screen.
     */
    public void getDetails(String uuid) {
        RequestUtils.getOrderDetail(this, uuid).subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new Observer<BaseResponseObj<OrderItemsListBean>>() {
                    @Override
                    public void onSubscribe(Disposable d) {

                    }

                    @Override
                    public void onNext(BaseResponseObj<OrderItemsListBean> bean) {
                        if (bean != null && bean.getResult() && bean.getData() != null) {
                            empty.setVisibility(View.GONE);
                            set2View(bean.getData(), bean.getBaseFilePath());
                        } else {
                            empty.setVisibility(View.VISIBLE);
                        }
                    }

                    @Override
                    public void onError(Throwable e) {
                        empty.setVisibility(View.VISIBLE);
                    }

                    @Override
                    public void onComplete() {

                    }
                });
    }

    /**
     * Stores the bean and file path first so the button handlers can read them later, then writes
     * every view from the bean; trans calls turn missing values into display text, with a default
     * where one is passed.
     */
    private void set2View(OrderItemsListBean data, String path) {
        baseurl = path;
        item = data;
        user.setText("收货人 " + CommonUtils.trans(data.getReceiver_name()));
        phone.setText(CommonUtils.trans(data.getReceiver_tel(), ""));
        time.setText(CommonUtils.trans(data.getCreatetime()));
        good_name.setText(CommonUtils.trans(data.getGoods_name()));
        good_price.setText("¥" + CommonUtils.trans("" + data.getPrice()));
        good_units.setText(CommonUtils.trans(data.getAmount() + data.getUnit()));
        // The line total is computed here as price times amount, not read from the bean, so it can
        // differ from the total shown below.
        good_price2.setText("¥" + CommonUtils.trans(String.valueOf(data.getPrice() * data.getAmount())));
        fee.setText("¥" + CommonUtils.transMoney(data.getShip_price()));
        total.setText("¥" + CommonUtils.trans("" + data.getTotal_price()));
        order_num.setText("订单编号：" + CommonUtils.trans(data.getOrder_no()));
        sf_price.setText("¥" + data.getPaid_fee());
        // These defaults of "未选择" are overwritten without a default by show_type 1 and 2 below.
        fwdx_name.setText(CommonUtils.trans(data.getFwdx_name(), "未选择"));
        sent_no.setText("运单编号："+CommonUtils.trans(CommonUtils.trans(item.getSend_no())));
        fwdx_class.setText(CommonUtils.trans(data.getUnitName()+data.getFwdx_class(), "未选择"));
        // show_type decides the sections: 1 shows only the service target, 2 shows it and the
        // address, 0 shows only the address, and any other value hides both.
        switch (item.getShow_type()) {
            case 1:
                show_fwdx.setVisibility(View.VISIBLE);
                shdd.setVisibility(View.GONE);
                fwdx_name.setText(item.getFwdx_name());
                fwdx_class.setText(item.getUnitName()+item.getFwdx_class());
                break;
            case 2:
                show_fwdx.setVisibility(View.VISIBLE);
                shdd.setVisibility(View.VISIBLE);
                fwdx_name.setText(item.getFwdx_name());
                fwdx_class.setText(item.getUnitName()+item.getFwdx_class());
                address.setText(CommonUtils.trans(data.getAddress(),"未选择"));
                break;
            case 0:
                show_fwdx.setVisibility(View.GONE);
                shdd.setVisibility(View.VISIBLE);
                address.setText(CommonUtils.trans(data.getAddress(),"未选择"));
                break;
            default://都不显示
                show_fwdx.setVisibility(View.GONE);
                shdd.setVisibility(View.GONE);
                break;
        }
        // pay_type 1, 2 and 3 each map to a named method; any other value shows "暂无".
        switch (data.getPay_type()) {
            case 1:
                order_fun.setText("支付方式：微信");
                break;
            case 2:
                order_fun.setText("支付方式：支付宝");
                break;
            case 3:
                order_fun.setText("支付方式：光大银行");
                break;
            default:
                order_fun.setText("支付方式：暂无");
                break;
        }
        // Only goods_type "1" consults send_type; every other goods type, and a null one, reads as
        // no delivery needed.
        if (data != null && data.getGoods_type() != null) {
            if (data.getGoods_type().equals("1")) {
                switch (data.getSend_type()) {
                    case 0:
                        fee_fun.setText("配送方式：无需配送");
                        break;
                    case 1:
                        fee_fun.setText("配送方式：快递");
                        sent_no.setVisibility(View.VISIBLE);
                        break;
                    default:
                        fee_fun.setText("配送方式：暂无");
                        break;
                }
            } else {
                fee_fun.setText("配送方式：无需配送");
            }
        } else {
            fee_fun.setText("配送方式：无需配送");
        }
        order_time.setText("下单时间：" + CommonUtils.trans(data.getPay_time()));
        LogUtil.e("----->" + item.getStatus());
        // Sets the labels the btn2 handler branches on. For goods_type "1", status 2 and 3 both
        // offer confirm receipt, while other goods types show completed for status 2 to 4. Only
        // status 1 offers payment and labels right_tv for deletion; any status outside 1 to 4
        // leaves the buttons as they were.
        switch (item.getStatus()) {
            case 4:
                if ("1".equals(item.getGoods_type())) {
                    status.setText("订单已完成");
                    btn1.setText("查看物流");
                    btn2.setText("查看详情");
                    btn1.setVisibility(View.VISIBLE);
                }else {
                    status.setText("订单已完成");
                    btn2.setText("查看详情");
                    btn1.setVisibility(View.GONE);
                }
                break;
            case 3:
                if ("1".equals(item.getGoods_type())) {
                    status.setText("待收货");
                    btn1.setText("查看物流");
                    btn2.setText("确认收货");
                    btn1.setVisibility(View.VISIBLE);
                }else {
                    status.setText("订单已完成");
                    btn2.setText("查看详情");
                    btn1.setVisibility(View.GONE);
                }
                break;
            case 2:
                if ("1".equals(item.getGoods_type())) {
                    status.setText("待发货");
                    btn1.setText("查看物流");
                    btn2.setText("确认收货");
                    btn1.setVisibility(View.VISIBLE);
                }else {
                    status.setText("订单已完成");
                    btn2.setText("查看详情");
                    btn1.setVisibility(View.GONE);
                }
                break;
            case 1://待付款
                status.setText("待付款");
                btn1.setVisibility(View.GONE);
                btn2.setText("去付款");
                right_tv.setText("删除");//未支付才可以删除订单
                break;
        }
        // The thumbnail URL is the response's file path plus the "thumbnail" key of
        // productImageList; the memory cache is skipped, disk caching is kept, and a parse failure
        // skips loading the image.
        if (item.getProductImageList() != null && !item.getProductImageList().equals("")) {
            JSONObject object = null;
            try {
                object = new JSONObject(item.getProductImageList());

                RequestOptions options = new RequestOptions()
                        .fitCenter().placeholder(R.drawable.empty_good).
                                error(R.drawable.empty_good).skipMemoryCache(true)
                        .diskCacheStrategy(DiskCacheStrategy.ALL);
                Glide.with(this)
                        .load(path + object.getString("thumbnail"))
                        .apply(options).into(img);

            } catch (JSONException e) {
            }
        }
    }

    @Override
    protected int getLayoutId() {
        return R.layout.activity_order_detail;
    }
    /**
     * Runs on the main thread for String events; only "REFRESH_ORDER_DETAIL" is handled, by
     * repeating the detail request for the same "id" extra.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void userEventBus(String bus) {
        switch (bus) {
            case "REFRESH_ORDER_DETAIL":
                getDetails(getIntent().getStringExtra("id"));
                break;

        }
    }
}
