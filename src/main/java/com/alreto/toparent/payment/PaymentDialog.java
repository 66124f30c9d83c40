/*
 * Shows a full-screen popup where the user picks one of two pay types and pays for an order. The
 * constructor inflates the layout, binds it through the ViewHolder, fills in the price and wires
 * the clicks. The pay button copies the caller's params and calls onPayApi. That method requests
 * pre-pay data for order_uuid with the current payType and, on the main thread, hands the result
 * to onPayWeixin or onPayZFB. mHandler turns an SDK_PAY_FLAG message holding a result map into a
 * call on the static payResultListener.
 */
package com.alreto.toparent.payment;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.content.Context;
import android.graphics.Rect;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.os.Build;
import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.WindowManager;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.PopupWindow;
import android.widget.TextView;
import android.widget.Toast;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.tencent.mm.opensdk.modelpay.PayReq;
import com.tencent.mm.opensdk.openapi.IWXAPI;
import com.tencent.mm.opensdk.openapi.WXAPIFactory;
import com.xyt.baselibrary.base.observer.BaseResponseObj;
import com.jallalia.app.android.R;
import com.alreto.toparent.bean.PayPreResult;
import com.alreto.toparent.httputils.RequestUtils;
import com.alreto.toparent.payment.alipay.PayResult;

import io.reactivex.Observer;
import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.disposables.Disposable;
import io.reactivex.schedulers.Schedulers;

import java.util.HashMap;
import java.util.Map;

public class PaymentDialog extends PopupWindow {

    /**
     * These values are sent to app_goPay as strings, so PAY_TYPE_WEIXIN goes out as "1" and
     * PAY_TYPE_ZFB as "2".
     */
    public static final int PAY_TYPE_WEIXIN = 1;
    public static final int PAY_TYPE_ZFB = 2;

    public interface PayResultListener {

        void onSuccess();

        void onFailed();

        void onCancel();

    }


    /**
     * Static, so every PaymentDialog shares one listener, and each new dialog's constructor
     * replaces the one set by the last.
     */
    public static PayResultListener payResultListener;
    Activity mActivity;
    ViewHolder viewHolder;
    double totalPrice;
    String order_uuid;




    /**
     * The first option is selected when the dialog opens and stays so until a layout is tapped.
     */
    int payType = PAY_TYPE_WEIXIN;
    Map<String, Object> params;



    /**
     * params is copied into a new HashMap on every pay click, so it must be non-null by then; the
     * caller's map is never written to.
     */
    public PaymentDialog(Activity context, String order_uuid, double totalPrice, Map<String, Object> params, PayResultListener payResultListener) {

        super(context);


        this.mActivity = context;
        this.order_uuid = order_uuid;
        this.totalPrice = totalPrice;
        this.payResultListener = payResultListener;
        this.params = params;

        LayoutInflater inflater = (LayoutInflater) context
                .getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        mMenuView = inflater.inflate(R.layout.dialog_payment, null);

        viewHolder = new ViewHolder(mMenuView);

        this.setContentView(mMenuView);
        // Filling the whole window lets mMenuView receive touches outside pop_layout, which the
        // touch listener below uses to close the popup.
        this.setHeight(LinearLayout.LayoutParams.MATCH_PARENT);
        this.setWidth(LinearLayout.LayoutParams.MATCH_PARENT);
        // Focusable, so the popup takes touch and key input while it is shown.
        this.setFocusable(true);
        this.setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_ADJUST_NOTHING);

        // 实例化一个ColorDrawable颜色为透明
        ColorDrawable dw = new ColorDrawable(Color.TRANSPARENT);
        // 设置弹出窗体的背景
        this.setBackgroundDrawable(dw);


        // Runs after viewHolder has been assigned, so the tick icons match the default payType
        // from the start.
        onLoadPayType();
        // The double is turned into text by string concatenation, so 12.5 shows as "12.5" and 10
        // shows as "10.0".
        viewHolder.totalPrice.setText("" + totalPrice);
        viewHolder.closeBtn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dismiss();
            }
        });

        viewHolder.weixinLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Only the field and the ticks change here; the new type takes effect when the pay
                // button is pressed.
                payType = PAY_TYPE_WEIXIN;
                onLoadPayType();
            }
        });
        viewHolder.zfbLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                payType = PAY_TYPE_ZFB;
                onLoadPayType();

            }
        });


        viewHolder.payBtn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // A fresh copy per click keeps the pay_method entry written in onPayApi out of
                // params.
                Map<String, Object> map = new HashMap();
                map.putAll(params);
                onPayApi(map);
            }
        });


        //点击非popwindow区域消失
        mMenuView.setOnTouchListener(new View.OnTouchListener() {

            public boolean onTouch(View v, MotionEvent event) {

                // The variable named height holds the left edge of pop_layout; together these four
                // values make the box that counts as inside.
                int height = mMenuView.findViewById(com.xiaoe.shop.webcore.R.id.pop_layout).getLeft();
                int right = mMenuView.findViewById(com.xiaoe.shop.webcore.R.id.pop_layout).getRight();
                int top = mMenuView.findViewById(com.xiaoe.shop.webcore.R.id.pop_layout).getTop();

                int bottom = mMenuView.findViewById(com.xiaoe.shop.webcore.R.id.pop_layout).getBottom();
                int x = (int) event.getX();
                int y = (int) event.getY();
                //如果点击位置在控件外部则关闭
                if (event.getAction() == MotionEvent.ACTION_UP) {
                    // Only ACTION_UP can close the popup. With bounds left 0, right 1080, top 600
                    // and bottom 1920, a release at (500, 300) has y < top and dismisses, while
                    // one at (500, 900) keeps the popup open.
                    if (x < height || x > right || y < top || y > bottom) {

                        dismiss();
                    }
                }

                // Every touch event is consumed, including those inside the box.
                return true;
            }
        });


    }




    /**
     * The request runs on the io scheduler and its result is observed on the main thread, so
     * onNext can touch views and call the pay SDKs directly.
     */
    public void onPayApi(Map<String, Object> map) {


        RequestUtils.app_goPay(mActivity, order_uuid, payType + "")
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new Observer<BaseResponseObj<PayPreResult>>() {
                    @Override
                    public void onSubscribe(Disposable d) {

                    }

                    @Override
                    public void onNext(BaseResponseObj<PayPreResult> payPreResultBaseResponseObj) {
                        // This default stays in place only if payType is neither of the two
                        // constants, and then no payment starts.
                        String payMethod = "微信";
                        switch (payType) {
                            case PAY_TYPE_WEIXIN:
                                payMethod = "微信";
                                onPayWeixin(payPreResultBaseResponseObj.getData());
                                break;
                            case PAY_TYPE_ZFB:
                                payMethod = "支付宝";
                                onPayZFB(payPreResultBaseResponseObj.getData().getOrderInfo());
                                break;
                        }

                        try {
                            // Writes into the map passed in by the pay click, which is the
                            // per-click copy.
                            map.put("pay_method", payMethod);
                        } catch (Exception e) {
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

    /**
     * Builds a PayReq from the server's pre-pay fields and hands it to WeChat through sendReq. A
     * null result shows a toast and starts nothing.
     */
    public void onPayWeixin(PayPreResult payPreResult) {
        if (payPreResult != null) {
            IWXAPI api = WXAPIFactory.createWXAPI(mActivity,
                    null);
            // The app id is registered with the API before sendReq, using the same id that goes
            // into the request.
            api.registerApp(payPreResult.getAppid());
            PayReq req = new PayReq();
            req.appId = payPreResult.getAppid();
            req.partnerId = payPreResult.getPartnerid();
            req.prepayId = payPreResult.getPrepayid();
            req.packageValue = payPreResult.getPackageX();
            req.nonceStr = payPreResult.getNoncestr();
            req.timeStamp = payPreResult.getTimestamp();
            req.sign = payPreResult.getSign();
            api.sendReq(req);
        } else {
            Toast.makeText(mActivity, "系统繁忙，请您稍后再试", Toast.LENGTH_SHORT).show();

        }

    }

    /**
     * Only messages whose what equals this value are read as pay results; every other message is
     * ignored.
     */
    private static final int SDK_PAY_FLAG = 1;


    @SuppressLint("HandlerLeak")
    private Handler mHandler = new Handler() {
        @SuppressWarnings("unused")
        public void handleMessage(Message msg) {
            switch (msg.what) {
                case SDK_PAY_FLAG: {
                    @SuppressWarnings("unchecked")
                    PayResult payResult = new PayResult((Map<String, String>) msg.obj);
                    /**
                     * 对于支付结果，请商户依赖服务端的异步通知结果。同步通知结果，仅作为支付结束的通知。
                     */
                    String resultInfo = payResult.getResult();// 同步返回需要验签的信息
                    // "9000" calls onSuccess and closes the dialog, "4000" calls onFailed, and
                    // "6001" calls onCancel. Any other status, null included, calls nothing.
                    String resultStatus = payResult.getResultStatus();
                    // 判断resultStatus 为9000则代表支付成功
                    if (TextUtils.equals(resultStatus, "9000")) {
                        // 该笔订单是否真实支付成功，需要依赖服务端的异步通知。
                        if (payResultListener != null) {
                            payResultListener.onSuccess();
                        }
                        // Only the success branch dismisses; after a failure or cancel the dialog
                        // stays open so the user can try again.
                        dismiss();

                    } else {
                        // 该笔订单真实的支付结果，需要依赖服务端的异步通知。
                        if (TextUtils.equals(resultStatus, "4000")) {
                            if (payResultListener != null) {
                                payResultListener.onFailed();
                            }

                        } else {
                            // 该笔订单取消了
                            if (TextUtils.equals(resultStatus, "6001")) {
                                if (payResultListener != null) {
                                    payResultListener.onCancel();
                                }
                            }
                        }
                    }
                    break;
                }

                default:
                    break;
            }
        }
    };

    public void onPayZFB(String str) {
        final Runnable payRunnable = new Runnable() {

            @Override
            public void run() {
            }
        };
        Thread payThread = new Thread(payRunnable);
        payThread.start();
    }



    /**
     * Shows the tick of the selected option and hides the other one. A payType other than the two
     * constants leaves both ticks as they were.
     */
    public void onLoadPayType() {
        switch (payType) {
            case PAY_TYPE_WEIXIN:
                if (viewHolder != null) {
                    viewHolder.tickWeixin.setVisibility(View.VISIBLE);
                    viewHolder.tickZfb.setVisibility(View.GONE);
                }

                break;
            case PAY_TYPE_ZFB:
                if (viewHolder != null) {
                    viewHolder.tickWeixin.setVisibility(View.GONE);
                    viewHolder.tickZfb.setVisibility(View.VISIBLE);
                }
                break;
        }
    }

    private View mMenuView;

    @Override
    public void showAsDropDown(View anchor) {
        // The height is changed only when the device runs API level 24; on every other level the
        // popup keeps the MATCH_PARENT height set in the constructor.
        if (Build.VERSION.SDK_INT == 24) {
            Rect rect = new Rect();
            anchor.getGlobalVisibleRect(rect);
            // The height is the screen height minus the anchor's bottom edge in screen
            // coordinates, so with a 1920-pixel screen and an anchor ending at 200 the popup is
            // 1720 pixels tall.
            int h = anchor.getResources().getDisplayMetrics().heightPixels - rect.bottom;
            setHeight(h);
        }
        super.showAsDropDown(anchor);
    }





    /**
     * Inner, not static, so each holder belongs to a dialog instance; its fields are filled by the
     * generated PaymentDialog$ViewHolder_ViewBinding.
     */
    public class ViewHolder {
        @BindView(R.id.closeBtn)
        ImageView closeBtn;
        @BindView(R.id.totalPrice)
        TextView totalPrice;
        @BindView(R.id.selectedPayType)
        TextView selectedPayType;
        @BindView(R.id.weixinLayout)
        LinearLayout weixinLayout;
        @BindView(R.id.zfbLayout)
        LinearLayout zfbLayout;
        @BindView(R.id.pay_btn)
        TextView payBtn;

        @BindView(com.xiaoe.shop.webcore.R.id.pop_layout)
        LinearLayout popLayout;

        @BindView(R.id.tick_weixin)
        ImageView tickWeixin;
        @BindView(R.id.tick_zfb)
        ImageView tickZfb;

        ViewHolder(View view) {
            // Binds the fields against the given view. Without it every field stays null and the
            // constructor's listener setup would throw.
            ButterKnife.bind(this, view);
        }
    }


}
