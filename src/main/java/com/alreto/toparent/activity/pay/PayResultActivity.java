/*
 * Shows the outcome of a payment and sends the user onward. A caller starts it through
 * onStartActivity, which packs the status, amount, order identifiers and a caller tag into the
 * intent. initView reads them back and fills the screen with the success or failure look; on
 * success it also opens a web page in H5Activity built from stored user and child details. The
 * buttons either return to MainActivity after asking other screens to close, or lead to the order
 * detail, and destruction posts refresh events over EventBus.
 */
package com.alreto.toparent.activity.pay;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.appcompat.widget.Toolbar;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.jallalia.app.android.R;
import com.alreto.toparent.activity.MainActivity;
import com.alreto.toparent.activity.h5.H5Activity;
import com.alreto.toparent.activity.mine.order.OrderDetailActivity;
import com.alreto.toparent.base.BaseActivity;
import com.alreto.toparent.utils.EventConfig;

import org.greenrobot.eventbus.EventBus;

public class PayResultActivity extends BaseActivity {

    @BindView(R.id.back)
    ImageView back;
    @BindView(R.id.pay_result_img)
    ImageView payResultImg;
    @BindView(R.id.pay_result_text)
    TextView payResultText;
    @BindView(R.id.total_price)
    TextView totalPriceT;
    @BindView(R.id.pay_result_hint)
    TextView payResultHint;
    @BindView(R.id.check_order_btn)
    TextView checkOrderBtn;
    @BindView(R.id.back_main_btn)
    TextView backMainBtn;
    @BindView(R.id.titleName)
    TextView titleName;
    @BindView(R.id.title)
    Toolbar toolbar;

    /**
     * Only 1 counts as success; any other value, including the default 0 when the extra is
     * missing, shows the failure layout.
     */
    int resultStatus;
    double totalPrice;

    /**
     * Caller tag compared with "OrderDetailActivity" in the check-order handler to choose between
     * just closing this screen and opening the order detail.
     */
    String path;

    String orderUUID;
    String orderID;

    /**
     * The extra keys here must match those read in initView; passing status 1 and price 99.5 shows
     * the success layout with the amount "￥99.5".
     */
    public static void onStartActivity(Activity activity, int resultStatus, double totalPrice, String orderUUID, String orderID, String path) {
        Intent intent = new Intent(activity, PayResultActivity.class);
        intent.putExtra("resultStatus", resultStatus);
        intent.putExtra("totalPrice", totalPrice);
        intent.putExtra("orderUUID", orderUUID);
        intent.putExtra("orderID", orderID);
        intent.putExtra("path", path);
        activity.startActivity(intent);
    }

    @Override
    protected void initView() {
        back.setOnClickListener(v -> PayResultActivity.this.finish());
        resultStatus = getIntent().getIntExtra("resultStatus", 0);
        totalPrice = getIntent().getDoubleExtra("totalPrice", 0);
        orderUUID = getIntent().getStringExtra("orderUUID");
        orderID = getIntent().getStringExtra("orderID");
        path = getIntent().getStringExtra("path");
        super.initView();
        // The double is joined by string concatenation, so 99.5 shows as "￥99.5" and 100 as
        // "￥100.0"; the amount is hidden on failure.
        totalPriceT.setText("￥"+totalPrice);
        if(resultStatus == 1){
            setTitle("支付成功");
            titleName.setText("支付成功");
            payResultImg.setImageResource(R.drawable.pay_result_success);
            payResultText.setText("支付成功");
            payResultHint.setText("我们将尽早为您安排发货");
            totalPriceT.setVisibility(View.VISIBLE);
            EventBus.getDefault().post(new EventConfig("REFRESH_ORDER_NUM",""));
            paySucessForH5();
        }else{
            //支付取消/错误
            setTitle("支付失败");
            titleName.setText("支付失败");
            payResultImg.setImageResource(R.drawable.pay_result_failed);
            payResultText.setText("支付失败");
            payResultHint.setText("小主，请重新尝试支付吧");
            totalPriceT.setVisibility(View.GONE);
        }
        // Posted after either branch so subscribers refresh their order counts whatever the
        // outcome.
        EventBus.getDefault().post(new EventConfig("REFRESH_ORDER_NUM",""));
    }

    /**
     * Posts "VIP_ITEM", then builds the query string from the stored nickname and the user, child,
     * unit and class names and IDs. Each null value is replaced by an empty string, so the text
     * "null" does not appear for them; the token is appended as it is. The page address is the
     * getSthInfo result for the current account followed by "/cweb/vip.html?" and the parameters.
     */
    private void paySucessForH5() {
        EventBus.getDefault().post(new EventConfig("VIP_ITEM",""));
        Intent intent = new Intent(this, H5Activity.class);
        intent.putExtra("title","");
        String params = "parentName="+(sharedHelper.getUserNickName()==null?"":sharedHelper.getUserNickName())+"&parentUUID="+(sharedHelper.getUserId()==null?"":sharedHelper.getUserId())+
                "&childName="+(sharedHelper.getChildName()==null?"":sharedHelper.getChildName())+"&childUUID="+(sharedHelper.getChildId()==null?"":sharedHelper.getChildId())+
                "&childUnitName="+(sharedHelper.getUnitName()==null?"":sharedHelper.getUnitName())+"&childUnitUUID="+(sharedHelper.getUnitId()==null?"":sharedHelper.getUnitId())+
                "&childClassName="+(sharedHelper.getClassName()==null?"":sharedHelper.getClassName())+"&childClassUUID="+(sharedHelper.getChildClassId()==null?"":sharedHelper.getChildClassId())+
                "&token="+sharedHelper.getToken();
        intent.putExtra("Url", sharedHelper.getSthInfo(sharedHelper.getUserAccount())+"/cweb/vip.html?"+params);
        intent.putExtra("showBackBar",true);
        startActivity(intent);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        // Views are bound only after super.onCreate returns; binding searches the window's decor
        // view, so the content view must be in place by then.
        super.onCreate(savedInstanceState);
        ButterKnife.bind(this);
    }

    @Override
    protected int getLayoutId() {
        return R.layout.activity_pay_result;
    }

    @OnClick({R.id.back_main_btn, R.id.check_order_btn})
    public void onViewClicked(View view) {
        switch (view.getId()) {
            // The sticky post lets screens that register later still receive the close-all
            // request; then MainActivity opens and this screen finishes.
            case R.id.back_main_btn:
                EventConfig eventConfig = new EventConfig();
                eventConfig.setAction("ACTION_FINISH_ALL_ACTIVITY");
                EventBus.getDefault().postSticky(eventConfig);
                startActivity(new Intent(this,MainActivity.class));
                finish();
                break;
            case R.id.check_order_btn:
                // When the payment started from the order detail screen, closing this one returns
                // there; otherwise a new order detail screen opens with both identifiers.
                if(path.equals("OrderDetailActivity")){
                    PayResultActivity.this.finish();
                }else{
                    if(titleName.getText().equals("支付失败")){
                        jump2OrderDetail(orderUUID,orderID);
                    }else{
                        jump2OrderDetail(orderUUID,orderID);
                    }
                }
                // Runs after either branch, so this screen always closes on a check-order click.
                finish();
                break;
        }
    }

    /**
     * Passes the order UUID under the key "id" and the order ID under "itemid".
     */
    public void jump2OrderDetail(String order_uuid, String itemid){
        Intent intent = new Intent(this, OrderDetailActivity.class);
        intent.putExtra("id",order_uuid);
        intent.putExtra("itemid",itemid);
        startActivity(intent);
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Fires whenever this screen is destroyed, including after either button closes it, asking
        // subscribers to refresh banners and order counts.
        EventBus.getDefault().post(new EventConfig("REFRESH_BANNER",""));
        EventBus.getDefault().post(new EventConfig("REFRESH_ORDER_NUM",""));
    }
}
