/*
 * Renders a shopper's orders and runs the actions each order allows. convert fills in prices,
 * quantity, shipping and total, and loads the thumbnail from a JSON image field. It then sets the
 * status text and the labels and visibility of two buttons from the status code and goods type.
 * The click handlers branch on each button's current label, so the labels set in the status switch
 * also choose the action: delete, view logistics, confirm receipt, view details or pay. Delete and
 * confirm receipt call the server on an IO thread, show a Toast on the main thread, and post
 * EventBus events so listening screens reload.
 */
package com.alreto.toparent.adapter;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.text.Html;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.bumptech.glide.Glide;
import com.bumptech.glide.load.engine.DiskCacheStrategy;
import com.bumptech.glide.request.RequestOptions;
import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.xyt.baselibrary.base.observer.BaseResponseObj;
import com.jallalia.app.android.R;
import com.alreto.toparent.activity.h5.NewsActivity;
import com.alreto.toparent.activity.mine.order.OrderDetailActivity;
import com.alreto.toparent.activity.pay.PayActivity;
import com.alreto.toparent.bean.CmsBean;
import com.alreto.toparent.bean.OrderItemsListBean;
import com.alreto.toparent.httputils.RequestUtils;
import com.alreto.toparent.utils.EventConfig;
import com.alreto.toparent.utils.LogUtil;
import com.alreto.toparent.utils.SharedHelper;
import com.alreto.toparent.weiget.DialogUtil;

import io.reactivex.Observer;
import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.disposables.Disposable;
import io.reactivex.schedulers.Schedulers;

import java.util.List;

import org.greenrobot.eventbus.EventBus;
import org.json.JSONException;
import org.json.JSONObject;

public class OrderItemsAdapter extends BaseQuickAdapter<OrderItemsListBean, BaseViewHolder> {

    private Activity activity ;

    public OrderItemsAdapter(Activity activity, List<OrderItemsListBean> datas) {
        super(R.layout.layout_item_order_list, datas);
        this.activity = activity ;
    }

    @Override
    protected void convert(BaseViewHolder helper, OrderItemsListBean data) {
        helper.setText(R.id.good_name, data.getGoods_name());
        helper.setText(R.id.time, data.getCreatetime());
        helper.setText(R.id.good_price, "¥" + data.getPrice());
        helper.setText(R.id.good_units, data.getAmount() + data.getUnit());
        // Html.fromHtml colours only the fee amount. A null ship price is shown as 0, not as the
        // text "null".
        helper.setText(R.id.fee, Html.fromHtml("配送费用：<font color=\"#19B19C\">￥" + (data.getShip_price() == null ? "0" : data.getShip_price()) + "</font>"));
        helper.setText(R.id.total, "共计" + data.getAmount() + "件商品，合计：￥" + data.getTotal_price());

        Button btn1 = helper.getView(R.id.btn1);
        Button btn2 = helper.getView(R.id.btn2);
        TextView status = helper.getView(R.id.status);
        ImageView img = helper.getView(R.id.good_img);
        LinearLayout main_ll = helper.getView(R.id.root);
        // The image field holds a JSON object string whose "thumbnail" value is appended to the
        // base file path. If the field is null or empty, no load is started. If the JSON is
        // malformed or the key is missing, the JSONException is swallowed and the image view is
        // left as it was.
        if (data.getProductImageList() != null && !data.getProductImageList().equals("")) {
            try {
                JSONObject jsonObject = new JSONObject(data.getProductImageList());
                // With the memory cache skipped and DiskCacheStrategy.ALL, each rebind reloads the
                // image from disk, not from memory.
                RequestOptions options = new RequestOptions()
                        .fitCenter()
                        .placeholder(R.drawable.empty_good)
                        .error(R.drawable.empty_good)
                        .skipMemoryCache(true)
                        .diskCacheStrategy(DiskCacheStrategy.ALL);
                Glide.with(activity).load(data.getBasefilepath() + jsonObject.getString("thumbnail")).apply(options).into(img);
            } catch (JSONException e) {
            }
        }

        // Status codes: 1 awaiting payment; 2 awaiting shipment for goods type "1", otherwise
        // completed; 3 awaiting receipt for type "1", otherwise completed; 4 completed. For type
        // "1", statuses 2 to 4 show a logistics button. Any other code matches no case, and the
        // status text and buttons keep whatever an earlier bind set.
        switch (data.getStatus()) {
            case 1:
                status.setText("待付款");
                btn1.setText("删除订单");
                btn2.setText("去付款");
                btn1.setVisibility(View.VISIBLE);
                btn2.setVisibility(View.VISIBLE);
                break;
            case 2:
                if (data.getGoods_type() != null && data.getGoods_type().equals("1")) {
                    status.setText("待发货");
                    btn1.setText("查看物流");
                    btn2.setText("确认收货");
                    btn1.setVisibility(View.VISIBLE);
                    btn2.setVisibility(View.VISIBLE);
                } else {
                    status.setText("订单已完成");
                    btn2.setText("查看详情");
                    btn1.setVisibility(View.GONE);
                    btn2.setVisibility(View.VISIBLE);
                }
                break;
            case 3:
                if (data.getGoods_type() != null && data.getGoods_type().equals("1")) {
                    status.setText("待收货");
                    btn1.setText("查看物流");
                    btn2.setText("确认收货");
                    btn1.setVisibility(View.VISIBLE);
                } else {
                    status.setText("订单已完成");
                    btn2.setText("查看详情");
                    btn1.setVisibility(View.GONE);
                }
                break;
            case 4:
                if (data.getGoods_type() != null && data.getGoods_type().equals("1")) {
                    status.setText("订单已完成");
                    btn1.setText("查看物流");
                    btn2.setText("查看详情");
                    btn1.setVisibility(View.VISIBLE);
                } else {
                    status.setText("订单已完成");
                    btn2.setText("查看详情");
                    btn1.setVisibility(View.GONE);
                }
                break;
        }
        // The action depends on the label text. "删除订单" (delete order) asks for confirmation and
        // then deletes, and any other label opens the logistics page. A label renamed in the
        // switch must be renamed here as well.
        btn1.setOnClickListener(v -> {
            if (btn1.getText().toString().equals("删除订单")) {
                DialogUtil.showDialog(activity, "提示", "确定要删除此订单吗？", new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        // The numeric order id is sent as a string by appending "".
                        delectOreder(data.getId() + "");
                    }
                });
            } else {
                jump2ParcelDetail();
            }
        });
        // If the label reads "确认收货" (confirm receipt), a dialog asks first and then calls
        // takeOver. "查看详情" (view details) opens the detail screen. Any other label, in practice
        // "去付款" (pay) from status 1, goes to payment.
        btn2.setOnClickListener(v -> {
            if (btn2.getText().toString().equals("确认收货")) {
                AlertDialog.Builder builder = new AlertDialog.Builder(activity);
                builder.setTitle("确认收货");
                builder.setMessage("您确认收货吗？");
                builder.setPositiveButton("确认", (dialog, which) -> takeOver(data));
                // A null listener on the negative button just dismisses the dialog.
                builder.setNegativeButton("取消", null);
                builder.show();
            } else if (btn2.getText().toString().equals("查看详情")) {
                jump2OrderDetail(data);
            } else {
                payGood(data);
            }
        });
        // A tap anywhere on the row opens the order detail screen, whatever the status.
        main_ll.setOnClickListener(v -> {
            jump2OrderDetail(data);
        });
    }

    /**
     * Builds the PayActivity intent from the order's receiver, address, ids, discount and goods
     * values. Most values become strings by appending "", so a null object arrives as the text
     * "null". The screen is then started from this adapter's activity.
     */
    private void payGood(OrderItemsListBean data) {
        Intent intent = new Intent(activity, PayActivity.class);
        intent.putExtra("user", data.getReceiver_name());
        intent.putExtra("phone", data.getReceiver_tel());
        intent.putExtra("addr", data.getAddress());
        intent.putExtra("addrid", "" + data.getAddr_id());
        intent.putExtra("orderuuid", "" + data.getUuid());
        intent.putExtra("orderid", "" + data.getId());
        intent.putExtra("discount", "" + data.getDiscount());
        intent.putExtra("stuUuid",data.getStudent_uuid());
        // goods_img is added only when the image field is present. A JSON parse failure sends an
        // empty string, and an absent field sends no extra.
        if (data.getProductImageList() != null && !data.getProductImageList().equals("")) {
            try {
                JSONObject jsonObject = new JSONObject(data.getProductImageList());
                intent.putExtra("goods_img", data.getBasefilepath() + jsonObject.getString("thumbnail"));
            } catch (JSONException e) {
                intent.putExtra("goods_img", "");
            }
        }
        intent.putExtra("goods_name", data.getGoods_name());
        intent.putExtra("goods_unit", "" + data.getAmount());
        intent.putExtra("goods_src_price", "" + data.getOldPrice());
        intent.putExtra("goods_now_price", "" + data.getPrice());
        intent.putExtra("goods_fee_price", "" + data.getShip_price());
        intent.putExtra("goods_total_price", "" + data.getTotal_price());
        intent.putExtra("goods_id", "" + data.getGoodsid());
        intent.putExtra("goods_unit_name", data.getUnit() == null ? "" : data.getUnit());
        // "path" tells PayActivity which flow the request came from, here marked as
        // "OrderAddActivity".
        intent.putExtra("path", "OrderAddActivity");
        LogUtil.e("--->" + data.getShow_type());
        // Show types 0, 1 and 2 pass through as their digits. Any other value, such as 5 or -1, is
        // sent as "3".
        switch (data.getShow_type()) {
            case 0:
                intent.putExtra("show_type", "0");
                break;
            case 1:
                intent.putExtra("show_type", "1");
                break;
            case 2:
                intent.putExtra("show_type", "2");
                break;
            default:
                intent.putExtra("show_type", "3");
                break;
        }

        activity.startActivity(intent);
    }

    /**
     * Asks the server to set the order's status to "4", the code the status switch shows as
     * completed. Success needs a non-null response with result true and non-null data. It then
     * posts "REFRESH_ORDER_LIST" so the list reloads and shows the new status. An error, or a
     * response that fails these checks, shows the same retry Toast.
     */
    private void takeOver(OrderItemsListBean data) {
        RequestUtils.updateStatus(activity, data.getId() + "", "4")
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new Observer<BaseResponseObj>() {
                    @Override
                    public void onSubscribe(Disposable d) {

                    }

                    @Override
                    public void onNext(BaseResponseObj bean) {
                        if (bean != null && bean.getResult() && bean.getData() != null) {
                            Toast.makeText(activity, "确认收货成功", Toast.LENGTH_SHORT).show();
                            EventBus.getDefault().post("REFRESH_ORDER_LIST");
                        } else {
                            Toast.makeText(activity, "提交信息失败，请您重新尝试", Toast.LENGTH_SHORT).show();
                        }
                    }

                    @Override
                    public void onError(Throwable e) {
                        e.printStackTrace();
                        Toast.makeText(activity, "提交信息失败，请您重新尝试", Toast.LENGTH_SHORT).show();
                    }

                    @Override
                    public void onComplete() {

                    }
                });
    }

    /**
     * The two extras carry different identifiers: "id" holds the order's uuid and "itemid" holds
     * its numeric id as a string.
     */
    public void jump2OrderDetail(OrderItemsListBean data) {
        Intent orderdetail = new Intent(activity, OrderDetailActivity.class);
        orderdetail.putExtra("id", data.getUuid());
        orderdetail.putExtra("itemid", data.getId() + "");
        activity.startActivity(orderdetail);
    }

    /**
     * Opens a web page in NewsActivity through a CmsBean whose header flag and share flag are both
     * 0. The URL does not depend on any order.
     */
    public void jump2ParcelDetail() {
        Intent intent = new Intent(activity, NewsActivity.class);
        CmsBean.ArticlePageBean.ListBean cmsBean = new CmsBean.ArticlePageBean.ListBean();
        // The inner SharedHelper call runs first and reads the user account. The outer call then
        // looks up the value stored under that account, and the fixed logistics path is appended
        // to it.
        cmsBean.setLink(new SharedHelper(activity).getSthInfo(new SharedHelper(activity).getUserAccount()) + "/cweb/noLogistics.html");
        cmsBean.setHtmlHead(0);
        cmsBean.setIsShard(0);
        intent.putExtra("bean", cmsBean);
        activity.startActivity(intent);
    }

    /**
     * Deletes an order by id. Unlike takeOver, only body.getResult() is checked for success. On
     * success it posts both the list refresh string and an EventConfig "REFRESH_ORDER_NUM", so
     * both the order list and the order counts update.
     */
    final void delectOreder(String orderid) {
        RequestUtils.delectOrder(activity, orderid)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new Observer<BaseResponseObj>() {
                    @Override
                    public void onSubscribe(Disposable d) {

                    }

                    @Override
                    public void onNext(BaseResponseObj body) {
                        if (body.getResult()) {
                            Toast.makeText(activity, "删除成功", Toast.LENGTH_SHORT).show();
                            EventBus.getDefault().post("REFRESH_ORDER_LIST");
                            EventBus.getDefault().post(new EventConfig("REFRESH_ORDER_NUM", ""));
                        } else {
                            Toast.makeText(activity, "删除失败，请您重新尝试", Toast.LENGTH_SHORT).show();
                        }
                    }

                    @Override
                    public void onError(Throwable e) {
                        e.printStackTrace();
                        Toast.makeText(activity, "删除失败，请您重新尝试", Toast.LENGTH_SHORT).show();
                    }

                    @Override
                    public void onComplete() {
                    }
                });
    }
}
