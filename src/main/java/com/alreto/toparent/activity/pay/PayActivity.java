/*
 * Runs the checkout screen for one goods item, from showing it to creating or changing the order
 * and opening the payment dialog. initData reads the goods and order values from the launching
 * Intent, checks them, and then loads the default address, the student list, or both, depending on
 * show_type. The pay button checks those choices and calls createOrderForm for new purchases or
 * modifyOrderForm when path names an order screen. Both end in pay, which opens PaymentDialog and
 * routes its result to PayResultActivity. Address changes come back through EventBus events, and
 * student picks come back through the adapter callback Ckick. All of these share the string fields
 * that hold the current selection and prices.
 */
package com.alreto.toparent.activity.pay;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.Dialog;
import android.app.ProgressDialog;
import android.content.Context;
import android.content.ContextWrapper;
import android.content.Intent;
import android.graphics.Paint;
import android.text.Html;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.BindView;

import com.bumptech.glide.Glide;
import com.bumptech.glide.load.engine.DiskCacheStrategy;
import com.bumptech.glide.request.RequestOptions;
import com.xyt.baselibrary.base.observer.BaseResponse;
import com.xyt.baselibrary.base.observer.BaseResponseObj;
import com.xyt.baselibrary.base.observer.BaseResponseStr;
import com.xyt.baselibrary.util.ToastHelper;
import com.jallalia.app.android.R;
import com.alreto.toparent.activity.mine.address.AddressListActivity;
import com.alreto.toparent.adapter.FwdxAdapter;
import com.alreto.toparent.base.BaseActivity;
import com.alreto.toparent.bean.AddressItemBean;
import com.alreto.toparent.bean.ChildList;
import com.alreto.toparent.bean.OrderItemsListBean;
import com.alreto.toparent.httputils.RequestUtils;
import com.alreto.toparent.payment.PaymentDialog;
import com.alreto.toparent.utils.CommonUtils;
import com.alreto.toparent.utils.EventConfig;
import com.alreto.toparent.utils.LogUtil;
import com.alreto.toparent.weiget.DialogUtil;

import io.reactivex.Observer;
import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.disposables.Disposable;
import io.reactivex.schedulers.Schedulers;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

/**
 * Implements FwdxAdapter.OnClickListener so that the student list dialog opened from the fwdx
 * panel can report a pick back through Ckick.
 */
public class PayActivity extends BaseActivity implements FwdxAdapter.OnClickListener {
    //取消支付提示框
    private static ProgressDialog mProgressDialog;
    @BindView(R.id.goods_name)
    TextView good_name;
    @BindView(R.id.goods_unit)
    TextView goods_unit;
    @BindView(R.id.goods_unit2)
    TextView goods_unit2;
    @BindView(R.id.src_price)
    TextView src_price;
    @BindView(R.id.target_price)
    TextView target_price;
    @BindView(R.id.img)
    ImageView img;
    @BindView(R.id.phone)
    TextView phone;
    @BindView(R.id.rece_addr)
    TextView addrss;
    @BindView(R.id.add_addr)
    LinearLayout add_addr;
    @BindView(R.id.show_fwdx)
    LinearLayout fwdx;
    @BindView(R.id.addr)
    LinearLayout addr;
    @BindView(R.id.name)
    TextView username;
    @BindView(R.id.fee)
    TextView fee;
    @BindView(R.id.total)
    TextView total;
    @BindView(R.id.back)
    TextView back;
    @BindView(R.id.pay)
    Button btn;
    @BindView(R.id.fwdx_class)
    TextView fwdx_class;
    @BindView(R.id.fwdx_name)
    TextView fwdx_name;
    @BindView(R.id.fwdx_enter)
    ImageView fwdx_enter;

    /**
     * Selects the checkout mode. "0" needs only a delivery address, "1" needs only a student from
     * the fwdx panel, and "2" needs both. Any other value shows an error dialog that finishes the
     * activity.
     */
    String show_type;
    /**
     * Empty until a student is chosen, either preselected in getChildList or picked in Ckick. The
     * pay button treats the empty string as "nothing chosen".
     */
    private String fwdx_uuid = "";
    private String s_fwdx_school_name = "";
    private String s_fwdx_name = "";
    private String s_fwdx_class = "";
    /*OrderAddActivity、OrderDetailActivity里面会出现的收货地址参数*/
    private String orderID = "";
    private String orderUUID = "";
    /**
     * Empty means no address is selected. It is set from the Intent, the default address in
     * getData, or a REFRESH_PAYMAENT event, and it is cleared by REFRESH_PAYMAENT_ADDRESS.
     */
    private String currentSelectAddrID = "";
    private String currentSelectAddrName = "";
    private String currentSelectPhone = "";
    private String currentSelectUsername = "";
    private String goods_id = "";
    private String goods_img_ = "";
    private String goods_name_ = "";
    /**
     * These price and quantity fields stay as decimal strings because they are parsed with
     * Double.parseDouble every time the total is rebuilt and are sent to the server as text. The
     * "0" defaults are overwritten in initData by the Intent extras.
     */
    private String goods_unit_ = "0";
    private String goods_src_price_ = "0";
    private String goods_now_price_ = "0";
    /**
     * Shipping fee. It stays "0" until the Intent supplies it on the order paths or getFreight
     * returns a value.
     */
    private String goods_fee_price_ = "0";
    /**
     * Last computed total shown in the 小计 line. The amount actually charged comes from the
     * server's order response, not from this field.
     */
    private String goods_total_price_ = "0";
    private String goods_unit_name = "";
    /**
     * Always a numeric string after initData, because a missing, "null" or empty discount extra
     * becomes "0".
     */
    private String goods_discount = "0";

    private boolean modifyAddress = false;

    /**
     * Kept in a field so that the result listener built in pay can dismiss the dialog that is
     * showing.
     */
    PaymentDialog paymentDialog = null;

    /*支付从哪里进入*/
    private String path = "";
    /**
     * Holds the student list dialog from its last opening. Ckick dismisses it, so a pick can only
     * arrive after the fwdx panel has been tapped.
     */
    private Dialog d;


    @Override
    protected void initData() {
        // Swipe-back is turned off so that leaving goes through the exit confirmation dialogs
        // below.
        setSwipBackEnable(false);
        setTitle("结算台");
        // Strikes through the original price so that it reads as the price before the discount.
        src_price.getPaint().setFlags(Paint.STRIKE_THRU_TEXT_FLAG);
        path = getIntent().getStringExtra("path");
        goods_img_ = getIntent().getStringExtra("goods_img");
        goods_name_ = getIntent().getStringExtra("goods_name");
        goods_unit_ = getIntent().getStringExtra("goods_unit");
        goods_src_price_ = getIntent().getStringExtra("goods_src_price");
        goods_now_price_ = getIntent().getStringExtra("goods_now_price");
        goods_id = getIntent().getStringExtra("goods_id");
        goods_unit_name = getIntent().getStringExtra("goods_unit_name");
        // Turns an absent extra, the literal text "null", or an empty string into "0". This keeps
        // the later Double.parseDouble(goods_discount) calls from failing on a missing discount.
        goods_discount = getIntent().getStringExtra("discount") == null || getIntent().getStringExtra("discount").equals("null") || getIntent().getStringExtra("discount").equals("")
                ? "0" : (getIntent().getStringExtra("discount") == null ? "0" : getIntent().getStringExtra("discount"));

        LogUtil.e(path + "---" + goods_img_ + "---" + goods_name_ + "---" + goods_unit_ + "---" + goods_src_price_ + "---" + goods_now_price_ + "---" + goods_id + "---" + goods_unit_name + "---" + goods_discount);

        // Stops here when any required value is empty and asks the user to leave. None of the
        // price setup or data loading below runs. The image URL is passed in but is not part of
        // this check.
        if (isEmptyParams(path, goods_img_, goods_name_, goods_unit_, goods_src_price_, goods_now_price_, goods_id, goods_unit_name, goods_discount)) {
            AlertDialog.Builder builder = new AlertDialog.Builder(this);
            builder.setTitle("系统提示").setMessage("订单信息异常，请您退出后刷新重试").setPositiveButton("确认", (dialog, which) -> {
                finish();
            });
            builder.show();
            return;
        }

        good_name.setText(goods_name_);
        goods_unit.setText("X" + goods_unit_ + goods_unit_name);
        goods_unit2.setText("X" + goods_unit_);
        src_price.setText("¥" + goods_src_price_);
        target_price.setText("¥" + goods_now_price_);
        // fitCenter keeps the whole picture visible. The same empty_good drawable covers both
        // loading and failure. The memory cache is skipped while the disk cache keeps every
        // variant.
        RequestOptions requestOptions = new RequestOptions().fitCenter().placeholder(R.drawable.empty_good).error(R.drawable.empty_good).skipMemoryCache(true).diskCacheStrategy(DiskCacheStrategy.ALL);
        Glide.with(this).load(goods_img_).apply(requestOptions).into(img);

        // Coming from an existing order, the address, fee and total are taken from the Intent
        // instead of being loaded. This fills currentSelectAddrID, so the show_type branches below
        // skip Addr().
        if (path.equals("OrderAddActivity") || path.equals("OrderDetailActivity")) {
            orderID = getIntent().getStringExtra("orderid");
            orderUUID = getIntent().getStringExtra("orderuuid");
            currentSelectAddrID = getIntent().getStringExtra("addrid");
            currentSelectAddrName = getIntent().getStringExtra("addr");
            currentSelectPhone = getIntent().getStringExtra("phone");
            currentSelectUsername = getIntent().getStringExtra("user");
            username.setText("收货人   " + currentSelectUsername);
            addr.setVisibility(View.VISIBLE);
            add_addr.setVisibility(View.GONE);
            phone.setText(currentSelectPhone);
            addrss.setText(currentSelectAddrName);
            goods_fee_price_ = getIntent().getStringExtra("goods_fee_price");
            goods_total_price_ = getIntent().getStringExtra("goods_total_price");
            // The total from the Intent is shown as it is. Only the fee goes through
            // CommonUtils.transMoney.
            total.setText(Html.fromHtml("小计 <font color=\"#cb1d2e\">" + "￥" + goods_total_price_ + "</font>"));
            fee.setText("¥" + CommonUtils.transMoney(goods_fee_price_));
        } else if (path.equals("H5Activity")) {
            // Computes now price times quantity plus fee minus discount. For example, with now
            // price 10, quantity 2, fee "0" and discount 1, 10*2+0-1 gives 19.0, shown as ￥19.0
            // because a double is joined straight into the string. The fee is still "0" here,
            // since no freight is known yet on this path.
            double price = (Double.parseDouble(goods_now_price_) * Double.parseDouble(goods_unit_)) + Double.parseDouble(goods_fee_price_) - Double.parseDouble(goods_discount);
            total.setText(Html.fromHtml("小计 <font color=\"#cb1d2e\">" + "￥" + price + "</font>"));
        }

        // Adding "" turns a missing extra into the text "null". That value then falls into the
        // final else of the branch below.
        show_type = getIntent().getStringExtra("show_type") + "";
        if (show_type == null) {
            DialogUtil.showIOSDialog(PayActivity.this, "提示", "加载信息异常，请您重新进入此页面", "确认", v -> finish());
        } else {
            // In mode "0" the default address is loaded only when the Intent gave none, which is
            // the case on the non-order paths.
            if (show_type.equals("0")) {
                if (CommonUtils.isEmpty(currentSelectAddrID)) Addr();
            } else if (show_type.equals("1")) {
                // In mode "1" both address panels are hidden and only the student panel is shown
                // and loaded.
                addr.setVisibility(View.GONE);
                add_addr.setVisibility(View.GONE);
                fwdx.setVisibility(View.VISIBLE);
                Fwdx();
            } else if (show_type.equals("2")) {
                // In mode "2" the address row is hidden until getData finds a default, and the
                // student list is always loaded.
                if (CommonUtils.isEmpty(currentSelectAddrID)) addr.setVisibility(View.GONE);
                add_addr.setVisibility(View.GONE);
                if (CommonUtils.isEmpty(currentSelectAddrID)) Addr();
                Fwdx();
            } else {
                DialogUtil.showIOSDialog(PayActivity.this, "提示", "加载信息异常，请您重新进入此页面", "确认", v -> finish());
            }
        }

    }

    /**
     * Loads the user's address list and applies the default address, by way of getData.
     */
    public void Addr() {
        getData();
    }


    /**
     * Loads the student list and sets up the fwdx panel, by way of getChildList.
     */
    public void Fwdx() {
        getChildList();
    }

    @Override
    protected void setListener() {

        // Same exit confirmation as onBackPressed, except it does not post REFRESH_ORDER_NUM. Each
        // button dismisses the dialog that showColorBlockDialog has just stored in
        // mProgressDialog.
        back.setOnClickListener(l -> {
            showColorBlockDialog(PayActivity.this, "退出", "确定要退出吗？", "确定离开", v -> {
                mProgressDialog.dismiss();
                finish();
            }, "继续支付", v -> {
                mProgressDialog.dismiss();
            });

        });

        // Both the address row and the add-address row open AddressListActivity with action "pay".
        // The chosen address then returns as a REFRESH_PAYMAENT event handled in refresh.
        addrss.setOnClickListener(l -> {
            Intent it = new Intent(this, AddressListActivity.class);
            it.putExtra("action", "pay");
            startActivity(it);
        });

        add_addr.setOnClickListener(l -> {
            Intent it = new Intent(this, AddressListActivity.class);
            it.putExtra("action", "pay");
            startActivity(it);
        });


        // Each mode first checks that its required selections exist, then asks for confirmation.
        // The selections are checked again inside the confirm callback, because refresh or Ckick
        // can change them while the dialog is open.
        btn.setOnClickListener(l -> {
            // Paths other than the two order screens create a new order. The else branch changes
            // the existing order identified by orderID.
            if (!path.equals("OrderAddActivity") && !path.equals("OrderDetailActivity")) {
                if (show_type.equals("0")) {
                    if (currentSelectAddrID.equals("")) {
                        Toast.makeText(PayActivity.this, "请您完善地址信息", Toast.LENGTH_SHORT).show();
                    } else {
                        AlertDialog.Builder builder = new AlertDialog.Builder(PayActivity.this);
                        builder.setTitle("订单支付");
                        builder.setMessage("您确认提交订单并支付吗？");
                        builder.setPositiveButton("确认", (dialog, which) -> {
                            if (currentSelectAddrID != null && !currentSelectAddrID.equals("")) {
                                // A new address-only order sends an empty student uuid.
                                createOrderForm(PayActivity.this, currentSelectAddrID, goods_id, goods_unit_, goods_unit_name, goods_fee_price_, goods_now_price_, "");
                            } else {
                                Toast.makeText(PayActivity.this, "未检测到您选择的孩子信息，请您重新进入此页面或先去选择孩子信息", Toast.LENGTH_SHORT).show();
                            }
                        });
                        builder.setNegativeButton("取消", null);
                        builder.show();


                    }
                } else if (show_type.equals("1")) {
                    if (fwdx_uuid.equals("")) {
                        Toast.makeText(PayActivity.this, "请您选择服务对象信息", Toast.LENGTH_SHORT).show();
                    } else {
                        AlertDialog.Builder builder = new AlertDialog.Builder(PayActivity.this);
                        builder.setTitle("订单支付");
                        builder.setMessage("您确认提交订单并支付吗？");
                        builder.setPositiveButton("确认", (dialog, which) -> {
                            if (fwdx_uuid != null && !fwdx_uuid.equals("")) {
                                // "-1" is sent as the address id when the mode needs no delivery
                                // address.
                                createOrderForm(PayActivity.this, "-1", goods_id, goods_unit_, goods_unit_name, goods_fee_price_, goods_now_price_, fwdx_uuid);
                            } else {
                                Toast.makeText(PayActivity.this, "未检测到您选择的孩子信息，请您重新进入此页面或先去选择孩子信息", Toast.LENGTH_SHORT).show();
                            }
                        });
                        builder.setNegativeButton("取消", null);
                        builder.show();


                    }
                } else if (show_type.equals("2")) {
                    if (currentSelectAddrID.equals("")) {
                        Toast.makeText(PayActivity.this, "请您完善地址信息", Toast.LENGTH_SHORT).show();
                    } else if (fwdx_uuid.equals("")) {
                        Toast.makeText(PayActivity.this, "请您选择服务对象信息", Toast.LENGTH_SHORT).show();
                    } else {
                        AlertDialog.Builder builder = new AlertDialog.Builder(PayActivity.this);
                        builder.setTitle("订单支付");
                        builder.setMessage("您确认提交订单并支付吗？");
                        builder.setPositiveButton("确认", (dialog, which) -> {
                            if (fwdx_uuid != null && !fwdx_uuid.equals("")) {
                                if (currentSelectAddrID != null && !currentSelectAddrID.equals("")) {
                                    createOrderForm(PayActivity.this, currentSelectAddrID, goods_id, goods_unit_, goods_unit_name, goods_fee_price_, goods_now_price_, fwdx_uuid);
                                } else {
                                    Toast.makeText(PayActivity.this, "请检查您的所选地址或所选的服务对象", Toast.LENGTH_SHORT).show();
                                }
                            } else {
                                Toast.makeText(PayActivity.this, "请检查您的所选地址或所选的服务对象", Toast.LENGTH_SHORT).show();
                            }
                        });
                        builder.setNegativeButton("取消", null);
                        builder.show();


                    }
                } else {
                    DialogUtil.showIOSDialog(PayActivity.this, "提示", "加载信息异常，请您重新进入此页面", "确认", v -> finish());
                }
                // Posted on every press in this branch, before the user answers the dialog and
                // even when a check above failed. Listeners refresh their order count whether or
                // not an order was created.
                EventBus.getDefault().post(new EventConfig("REFRESH_ORDER_NUM", ""));

            } else {
                // Mirrors the branches above, but sends orderID together with goods_discount,
                // which the create request does not take. No goods id or unit name is sent.
                if (show_type.equals("0")) {
                    if (currentSelectAddrID.equals("")) {
                        Toast.makeText(PayActivity.this, "请您完善地址信息", Toast.LENGTH_SHORT).show();
                    } else {
                        AlertDialog.Builder builder = new AlertDialog.Builder(PayActivity.this);
                        builder.setTitle("订单支付");
                        builder.setMessage("您确认提交订单并支付吗？");
                        builder.setPositiveButton("确认", (dialog, which) -> {
                            if (currentSelectAddrID != null && !currentSelectAddrID.equals("")) {
                                modifyOrderForm(PayActivity.this, orderID, currentSelectAddrID, goods_unit_, goods_fee_price_, goods_discount, goods_now_price_, "");
                            } else {
                                Toast.makeText(PayActivity.this, "未检测到您选择的孩子信息，请您重新进入此页面或先去选择孩子信息", Toast.LENGTH_SHORT).show();
                            }
                        });
                        builder.setNegativeButton("取消", null);
                        builder.show();


                    }
                } else if (show_type.equals("1")) {
                    if (fwdx_uuid.equals("")) {
                        Toast.makeText(PayActivity.this, "请您选择服务对象信息", Toast.LENGTH_SHORT).show();
                    } else {
                        AlertDialog.Builder builder = new AlertDialog.Builder(PayActivity.this);
                        builder.setTitle("订单支付");
                        builder.setMessage("您确认提交订单并支付吗？");
                        builder.setPositiveButton("确认", (dialog, which) -> {
                            if (fwdx_uuid != null && !fwdx_uuid.equals("")) {
                                modifyOrderForm(PayActivity.this, orderID, "-1", goods_unit_, goods_fee_price_, goods_discount, goods_now_price_, fwdx_uuid);
                            } else {
                                Toast.makeText(PayActivity.this, "未检测到您选择的孩子信息，请您重新进入此页面或先去选择孩子信息", Toast.LENGTH_SHORT).show();
                            }
                        });
                        builder.setNegativeButton("取消", null);
                        builder.show();


                    }
                } else if (show_type.equals("2")) {
                    if (currentSelectAddrID.equals("")) {
                        Toast.makeText(PayActivity.this, "请您完善地址信息", Toast.LENGTH_SHORT).show();
                    } else if (fwdx_uuid.equals("")) {
                        Toast.makeText(PayActivity.this, "请您选择服务对象信息", Toast.LENGTH_SHORT).show();
                    } else {
                        AlertDialog.Builder builder = new AlertDialog.Builder(PayActivity.this);
                        builder.setTitle("订单支付");
                        builder.setMessage("您确认提交订单并支付吗？");
                        builder.setPositiveButton("确认", (dialog, which) -> {
                            if (fwdx_uuid != null && !fwdx_uuid.equals("")) {
                                if (currentSelectAddrID != null && !currentSelectAddrID.equals("")) {
                                    modifyOrderForm(PayActivity.this, orderID, currentSelectAddrID, goods_unit_, goods_fee_price_, goods_discount, goods_now_price_, fwdx_uuid);
                                } else {
                                    Toast.makeText(PayActivity.this, "请检查您的所选地址或所选的服务对象", Toast.LENGTH_SHORT).show();
                                }
                            } else {
                                Toast.makeText(PayActivity.this, "请检查您的所选地址或所选的服务对象", Toast.LENGTH_SHORT).show();
                            }
                        });
                        builder.setNegativeButton("取消", null);
                        builder.show();


                    }
                } else {
                    DialogUtil.showIOSDialog(PayActivity.this, "提示", "加载信息异常，请您重新进入此页面", "确认", v -> finish());
                }
            }
        });
    }

    /**
     * Called on the main thread for every EventConfig posted on the default bus. Only the two
     * address actions below are handled, and any other action is ignored.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void refresh(EventConfig cfg) {
        switch (cfg.getAction()) {
            // The selected address is gone, so the add-address row comes back, the fee is reset to
            // "0", and the total is rebuilt without freight.
            case "REFRESH_PAYMAENT_ADDRESS":
                addr.setVisibility(View.GONE);
                add_addr.setVisibility(View.VISIBLE);
                currentSelectAddrID = "";
                currentSelectAddrName = "";
                currentSelectPhone = "";
                currentSelectUsername = "";
                fee.setText("¥ 0");
                goods_fee_price_ = "0";
                // For example, with now price 10, quantity 3, fee 0 and discount 2, this gives
                // 28.0. goods_total_price_ is then stored as "28.0".
                double num = (Double.parseDouble(goods_now_price_) * Double.parseDouble(goods_unit_)) + Double.parseDouble(goods_fee_price_) - Double.parseDouble(goods_discount);
                total.setText(Html.fromHtml("小计 <font color=\"#cb1d2e\">" + "￥" + num + "</font>"));
                goods_total_price_ = num + "";
                break;
            case "REFRESH_PAYMAENT":
                // tips: 收货人#地址#电话#地址ID
                String tips = cfg.getTips();
                // Each field comes from a fresh split on '#'. Fewer than four parts throws
                // ArrayIndexOutOfBoundsException, and a '#' inside the address text would move the
                // later fields.
                currentSelectAddrID = tips.split("#")[3];
                currentSelectAddrName = tips.split("#")[1];
                currentSelectPhone = tips.split("#")[2];
                currentSelectUsername = tips.split("#")[0];
                addr.setVisibility(View.VISIBLE);
                add_addr.setVisibility(View.GONE);
                username.setText("收货人   " + currentSelectUsername);
                phone.setText(currentSelectPhone);
                addrss.setText(currentSelectAddrName);
                // A new address may have a different shipping fee, so freight is requested again.
                // getFreight then redraws the fee and the total.
                getFreight(this);
                break;
        }
    }

    /**
     * Returns true when any required value is empty according to CommonUtils.isEmpty. goods_img_
     * is accepted but never checked, so a missing image does not block checkout.
     */
    public boolean isEmptyParams(String path, String goods_img_, String goods_name_, String goods_unit_, String goods_src_price_, String goods_now_price_, String goods_id, String goods_unit_name, String goods_discount) {
        if (CommonUtils.isEmpty(path) || CommonUtils.isEmpty(goods_name_) || CommonUtils.isEmpty(goods_unit_) || CommonUtils.isEmpty(goods_src_price_) || CommonUtils.isEmpty(goods_now_price_) || CommonUtils.isEmpty(goods_id) || CommonUtils.isEmpty(goods_unit_name) || CommonUtils.isEmpty(goods_discount)) {
            return true;
        }
        return false;
    }

    // 创建订单
    private void createOrderForm(Context c, String addr_id, String goodsid, String amount, String unit, String ship_price, String price, String uuid) {
        // Sends a new order to the server on an io thread and handles the reply on the main
        // thread. On success it goes straight to pay with the uuid, id and total price that the
        // server returned.
        LogUtil.e("创建订单---------");
        RequestUtils.createOrder(this, addr_id, goodsid, amount, unit, ship_price, price, uuid)
                .subscribeOn(Schedulers
                        .io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new Observer<BaseResponseObj<OrderItemsListBean>>() {
                    @Override
                    public void onSubscribe(Disposable d) {
                    }

                    @Override
                    public void onNext(BaseResponseObj<OrderItemsListBean>  bean) {
                        // A null reply or a false result is treated like a network error. The user
                        // only sees a toast and can press pay again.
                        if (bean == null || !bean.getResult()) {
                            Toast.makeText(c, "提交支付信息，请您重新尝试", Toast.LENGTH_SHORT).show();
                        } else {
                            // The server's total price, not the locally shown total, is the amount
                            // passed on to payment.
                            pay(bean.getData().getUuid(), bean.getData().getId() + "", bean.getData().getTotal_price());
                        }
                    }

                    @Override
                    public void onError(Throwable e) {
                        Toast.makeText(c, "提交支付信息，请您重新尝试", Toast.LENGTH_SHORT).show();
                    }

                    @Override
                    public void onComplete() {
                    }
                });

    }

    // 修改订单
    private void modifyOrderForm(Activity c, String id, String addr_id, String amount, String ship_price, String discount, String price, String student_uuid) {
        // Updates the existing order orderID with the current address, quantity, fee, discount,
        // price and student. A successful reply continues into pay in the same way as
        // createOrderForm.
        LogUtil.e("修改订单信息---------");
        RequestUtils.modifyOrderForm(c, id, addr_id, amount, ship_price, discount, price, student_uuid)
                .subscribeOn(Schedulers
                        .io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new Observer<BaseResponseObj<OrderItemsListBean>>() {
                    @Override
                    public void onSubscribe(Disposable d) {
                    }

                    @Override
                    public void onNext(BaseResponseObj<OrderItemsListBean> bean) {
                        if (bean == null || !bean.getResult()) {
                            Toast.makeText(c, "提交支付信息，请您重新尝试", Toast.LENGTH_SHORT).show();
                        } else {
                            pay(bean.getData().getUuid(), bean.getData().getId() + "", bean.getData().getTotal_price());
                        }
                    }

                    @Override
                    public void onError(Throwable e) {
                        e.printStackTrace();
                        Toast.makeText(c, "提交支付信息，请您重新尝试", Toast.LENGTH_SHORT).show();
                    }

                    @Override
                    public void onComplete() {
                    }
                });

    }

    //支付
    private void pay(String orderuuid, String orderid, double tprice) {
        // Builds the order summary for PaymentDialog, then shows the dialog centred over the
        // window. The listener decides which screen comes next after success, failure or cancel.
        LogUtil.e("支付---------");
        LogUtil.e(orderid + "----" + tprice);
        // Every summary value falls back to an empty string, so the map never holds null for these
        // keys.
        Map<String, Object> infomaton = new HashMap<>();
        if (orderuuid == null || orderuuid.equals("")) infomaton.put("order_id", "");
        else infomaton.put("order_id", orderuuid);
        if (good_name.getText().toString() == null || good_name.getText().toString().equals(""))
            infomaton.put("card_name", "");
        else infomaton.put("card_name", good_name.getText().toString());
        if (goods_now_price_ == null || goods_now_price_.equals(""))
            infomaton.put("card_price", "");
        else infomaton.put("card_price", goods_now_price_ + "");
        if (src_price.getText().toString() == null || src_price.getText().toString().equals(""))
            infomaton.put("original_cost", "");
        else infomaton.put("original_cost", src_price.getText().toString().replace("¥", ""));
        if (goods_unit.getText().toString() == null || goods_unit.getText().toString().equals(""))
            infomaton.put("cadr_num", "");
        else infomaton.put("cadr_num", goods_unit.getText().toString().replace("X", ""));
        if (goods_fee_price_ == null || goods_fee_price_.equals(""))
            infomaton.put("freight", "");
        else infomaton.put("freight", goods_fee_price_ + "");
        // The charged amount is the server total, sent as a double's text form. For example, 19.0
        // is sent as "19.0".
        infomaton.put("pay_amount", tprice + "");
        // Success and failure both open PayResultActivity, with status 1 for success and 0 for
        // failure. Cancel only shows a toast and leaves the payment dialog as it is.
        PaymentDialog.PayResultListener result = new PaymentDialog.PayResultListener() {
            @Override
            public void onSuccess() {
                try {
                    Map<String, String> infomaton = new HashMap<>();
                    infomaton.put("order_id", orderuuid);
                    infomaton.put("card_name", good_name.getText().toString());
                    infomaton.put("card_price", goods_now_price_ + "");
                    infomaton.put("original_cost", src_price.getText().toString().replace("¥", ""));
                    infomaton.put("cadr_num", goods_unit.getText().toString().replace("X", ""));
                    infomaton.put("freight", goods_fee_price_ + "");
                    infomaton.put("pay_amount", tprice + "");
                    infomaton.put("term_validity", "");
                } catch (Exception e) {
                    e.printStackTrace();
                }
                // The dialog is dismissed before the result screen starts, so it is not left open
                // over it.
                paymentDialog.dismiss();
                PayResultActivity.onStartActivity(PayActivity.this, 1, tprice, orderuuid, orderid, path);
                // After paying an existing order, the order list and order detail screens are told
                // to reload through plain string events, and this screen closes.
                if (path.equals("OrderAddActivity") || path.equals("OrderDetailActivity")) {
                    EventBus.getDefault().post("REFRESH_ORDER_LIST");
                    EventBus.getDefault().post("REFRESH_ORDER_DETAIL");
                    finish();
                }
                if (path.equals("H5Activity")) {
                    finish();
                }
            }

            @Override
            public void onFailed() {
                // On failure this screen stays open under the result screen, so the user can come
                // back and try paying again.
                PayResultActivity.onStartActivity(PayActivity.this, 0, tprice, orderuuid, orderid, path);
                paymentDialog.dismiss();
            }

            @Override
            public void onCancel() {
                ToastHelper.showShortToast(PayActivity.this, "支付取消");
            }
        };
        // Stored in paymentDialog so that the listener above can dismiss it later.
        PaymentDialog viewSignDialog = new PaymentDialog(this, orderuuid, tprice, infomaton, result);
        paymentDialog = viewSignDialog;
        paymentDialog.showAtLocation(getWindow().getDecorView(), Gravity.CENTER, 0, 0);
    }


    //获取运费
    private void getFreight(Activity c) {
        // Fetches the shipping fee for the current address and recomputes the total with it. If
        // the request fails or returns no result, the previous fee and total stay on screen.
        LogUtil.e("获取运费---------");
        modifyAddress = true;
        RequestUtils.getFreight(c)
                .subscribeOn(Schedulers
                        .io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new Observer<BaseResponseStr>() {
                    @Override
                    public void onSubscribe(Disposable d) {
                    }

                    @Override
                    public void onNext(BaseResponseStr bean) {
                        // A null reply or a false result leaves everything unchanged.
                        if (bean == null || !bean.getResult()) return;
                        // The freight string is stored and shown without CommonUtils.transMoney,
                        // unlike the fee shown in initData. It must parse as a double for the line
                        // below to work.
                        goods_fee_price_ = bean.getFreight();
                        fee.setText("¥" + goods_fee_price_);
                        // For example, with now price 10, quantity 1, freight "6" and discount 0,
                        // this gives 16.0, which becomes the new total.
                        double num = (Double.parseDouble(goods_now_price_) * Double.parseDouble(goods_unit_)) + Double.parseDouble(goods_fee_price_) - Double.parseDouble(goods_discount);
                        total.setText(Html.fromHtml("小计 <font color=\"#cb1d2e\">" + "￥" + num + "</font>"));
                        goods_total_price_ = num + "";
                    }

                    @Override
                    public void onError(Throwable e) {
                    }

                    @Override
                    public void onComplete() {
                    }
                });
    }

    /**
     * 获取地址列表
     */
    private void getData() {
        // Loads the user's addresses and applies the first one marked as default. That fills the
        // address row and the currentSelect fields and then requests freight for it.
        LogUtil.e("获取默认地址数据---------");
        RequestUtils.getListByUser(this)
                .subscribeOn(Schedulers
                        .io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new Observer<BaseResponse<AddressItemBean>>() {
                    @Override
                    public void onSubscribe(Disposable d) {
                    }

                    @Override
                    public void onNext(BaseResponse<AddressItemBean> addrlistBaseResponse) {
                        // When there are no addresses at all, the add-address row is shown so the
                        // user can create one.
                        if (addrlistBaseResponse == null || !addrlistBaseResponse.getResult() || addrlistBaseResponse.getData() == null || addrlistBaseResponse.getData().size() <= 0) {
                            addr.setVisibility(View.GONE);
                            add_addr.setVisibility(View.VISIBLE);
                            return;
                        }
                        // Only the first default address is used, because of the break. If the
                        // list has no default, no field or visibility changes, and the pay button
                        // keeps asking for an address.
                        for (int i = 0; i < addrlistBaseResponse.getData().size(); i++) {
                            if (addrlistBaseResponse.getData().get(i).isIsDefault()) {
                                addr.setVisibility(View.VISIBLE);
                                add_addr.setVisibility(View.GONE);
                                username.setText("收货人   " + addrlistBaseResponse.getData().get(i).getFullName());
                                phone.setText(addrlistBaseResponse.getData().get(i).getPhoneNum());
                                addrss.setText(addrlistBaseResponse.getData().get(i).getFullAddr());
                                currentSelectAddrID = addrlistBaseResponse.getData().get(i).getId() + "";
                                currentSelectAddrName = addrlistBaseResponse.getData().get(i).getFullAddr();
                                currentSelectPhone = addrlistBaseResponse.getData().get(i).getPhoneNum();
                                currentSelectUsername = addrlistBaseResponse.getData().get(i).getFullName();
                                getFreight(PayActivity.this);
                                break;
                            }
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
    protected int getLayoutId() {
        return R.layout.activity_pay;
    }

    @Override
    public void onBackPressed() {
        // The first button, "确定离开", is wired to the dialog's cancel view. It posts
        // REFRESH_ORDER_NUM before finishing, so the order count is refreshed even when leaving
        // without paying.
        showColorBlockDialog(PayActivity.this, "结算台", "确定要退出吗？", "确定离开", new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                EventBus.getDefault().post(new EventConfig("REFRESH_ORDER_NUM", ""));
                mProgressDialog.dismiss();
                finish();
            }
        }, "继续支付", new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                mProgressDialog.dismiss();
            }
        });
    }

    /**
     * The last student list received. It is replaced on each successful getChildList reply.
     */
    private ChildList childLists = null;

    public void getChildList() {
        Map<String, String> info = new HashMap<>();
        // The request is authorised with the token held in sharedHelper.
        info.put("token", sharedHelper.getToken());
        RequestUtils.getChildList(info, this, new Observer<ChildList>() {
                    @Override
                    public void onSubscribe(Disposable d) {
                    }

                    @Override
                    public void onNext(ChildList bean) {
                        childLists = bean;

                        fwdx_enter.setVisibility(View.VISIBLE);
                        List<ChildList.CardListBean> card = childLists.getCardList();
                        // Without any bound student, checkout cannot continue, so the only button
                        // closes the activity.
                        if (card == null || card.size() <= 0) {
                            showIOSDialog(PayActivity.this, "提示", "未检测到您绑定孩子信息，请您重新进入此页面或先去添加孩子信息", "确认", v -> finish());
                        } else {
                            // The picker is built each time the panel is tapped, over the same
                            // card list. FwdxAdapter reports a pick to this activity through
                            // Ckick.
                            fwdx.setOnClickListener(l -> {
                                AlertDialog.Builder builder = new AlertDialog.Builder(PayActivity.this);
                                View view = LayoutInflater.from(PayActivity.this).inflate(R.layout.layout_fwdx, null);
                                FwdxAdapter adapter = new FwdxAdapter(card, PayActivity.this);


                                RecyclerView recyclerView = view.findViewById(R.id.recycle);
                                recyclerView.setLayoutManager(new LinearLayoutManager(PayActivity.this));
                                recyclerView.setAdapter(adapter);
                                builder.setView(view);
                                // The shown dialog is kept in d so that Ckick can close it.
                                d = builder.show();
                            });
                            // Preselects a student. Order screens pass the order's student uuid as
                            // "stuUuid", and other paths use the child id stored in sharedHelper.
                            if (path.equals("OrderAddActivity") || path.equals("OrderDetailActivity")) {
                                String stu_uuid = getIntent().getStringExtra("stuUuid");
                                if (stu_uuid != null && !stu_uuid.equals("")) {
                                    // The loop does not stop at a match, so with duplicate uuids
                                    // the last matching card wins. If nothing matches, fwdx_uuid
                                    // stays empty and the pay button asks the user to choose.
                                    for (int i = 0; i < card.size(); i++) {
                                        if (card.get(i).getStudentUuid().equals(stu_uuid)) {
                                            cardListBean = card.get(i);
                                            fwdx_uuid = card.get(i).getStudentUuid();
                                            s_fwdx_class = card.get(i).getClassName();
                                            s_fwdx_name = card.get(i).getStudentName();
                                            s_fwdx_school_name = card.get(i).getUnitName();
                                            fwdx_class.setText(s_fwdx_school_name + s_fwdx_class);
                                            fwdx_name.setText(s_fwdx_name);
                                        }
                                    }
                                }
                            } else {
                                String stu_uuid = sharedHelper.getChildId();
                                if (stu_uuid != null && !stu_uuid.equals("")) {
                                    for (int i = 0; i < card.size(); i++) {
                                        if (card.get(i).getStudentUuid().equals(stu_uuid)) {
                                            cardListBean = card.get(i);
                                            fwdx_uuid = card.get(i).getStudentUuid();
                                            s_fwdx_class = card.get(i).getClassName();
                                            s_fwdx_name = card.get(i).getStudentName();
                                            s_fwdx_school_name = card.get(i).getUnitName();
                                            fwdx_class.setText(s_fwdx_school_name + s_fwdx_class);
                                            fwdx_name.setText(s_fwdx_name);
                                        }
                                    }

                                }

                            }
                        }
                    }

                    @Override
                    public void onError(Throwable e) {
                    }

                    @Override
                    public void onComplete() {
                    }
                }

        );
    }

    /**
     * The card currently selected, set either by preselection in getChildList or by a pick in
     * Ckick.
     */
    ChildList.CardListBean cardListBean = null;

    @Override
    public void Ckick(ChildList.CardListBean listBean) {
        // Records the picked student and closes the picker. The panel then shows school name plus
        // class on one line and the student name on the other.
        cardListBean = listBean;
        d.dismiss();
        fwdx_uuid = listBean.getStudentUuid();
        s_fwdx_class = listBean.getClassName();
        s_fwdx_name = listBean.getStudentName();
        s_fwdx_school_name = listBean.getUnitName();
        fwdx_class.setText(s_fwdx_school_name + s_fwdx_class);
        fwdx_name.setText(s_fwdx_name);

    }

    public static void showColorBlockDialog(Activity activity, String titletips, String msg, String cancelButtonTip, View.OnClickListener v1, String okButtonTip, View.OnClickListener v2) {

        // Builds a two-button dialog from layout_color_block_dialog. v1 goes on the cancel view
        // and v2 on the ok view, and a null listener leaves that button without a click handler.
        View v = LayoutInflater.from(activity).inflate(R.layout.layout_color_block_dialog, null);
        TextView title = v.findViewById(R.id.title);
        TextView tip = v.findViewById(R.id.tip);
        TextView cancel = v.findViewById(R.id.cancel);
        TextView ok = v.findViewById(R.id.ok);
        title.setText(titletips);
        tip.setText(msg);
        cancel.setText(cancelButtonTip);
        ok.setText(okButtonTip);
        // An empty title is hidden and the message text is set to size 16 instead.
        if (title.getText().toString().equals("")) {
            tip.setTextSize(16);
            title.setVisibility(View.GONE);
        }
        if (v1 != null) cancel.setOnClickListener(v1);
        if (v2 != null) ok.setOnClickListener(v2);

        // The dialog is not cancelable, so it only closes when a button listener dismisses
        // mProgressDialog.
        mProgressDialog = new ProgressDialog(activity, R.style.loading_dialog);
        mProgressDialog.setCancelable(false);
        mProgressDialog.setCanceledOnTouchOutside(false);
        // 所属 Activity 已结束时不再显示
        Context context = ((ContextWrapper) mProgressDialog.getContext()).getBaseContext();
        if (context instanceof Activity) {
            if (!((Activity) context).isFinishing() && !((Activity) context).isDestroyed())
                mProgressDialog.show();
        } else mProgressDialog.show();
        // The content view is set after show(), replacing the ProgressDialog's default content
        // with the inflated layout at full width and height.
        mProgressDialog.setContentView(v, new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));
    }


    public static void showIOSDialog(Activity activity, String titletips, String msg, String okButtonTip, View.OnClickListener v2) {

        // Same dialog as showColorBlockDialog, but with only the ok button. The cancel view and
        // the divider are hidden, and the dialog is stored in the same static mProgressDialog.
        View v = LayoutInflater.from(activity).inflate(R.layout.layout_ios_dialog, null);
        LinearLayout cl = v.findViewById(R.id.line);
        TextView title = v.findViewById(R.id.title);
        TextView tip = v.findViewById(R.id.tip);
        TextView cancel = v.findViewById(R.id.cancel);
        TextView ok = v.findViewById(R.id.ok);
        title.setText(titletips);
        tip.setText(msg);
        ok.setText(okButtonTip);
        cancel.setVisibility(View.GONE);
        cl.setVisibility(View.GONE);
        if (title.getText().toString().equals("")) {
            tip.setTextSize(16);
            title.setVisibility(View.GONE);
        }
        if (v2 != null) ok.setOnClickListener(v2);

        mProgressDialog = new ProgressDialog(activity, R.style.loading_dialog);
        mProgressDialog.setCancelable(false);
        mProgressDialog.setCanceledOnTouchOutside(false);
        Context context = ((ContextWrapper) mProgressDialog.getContext()).getBaseContext();
        if (context instanceof Activity) {
            if (!((Activity) context).isFinishing() && !((Activity) context).isDestroyed())
                mProgressDialog.show();
        } else mProgressDialog.show();
        mProgressDialog.setContentView(v, new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));
    }

}
