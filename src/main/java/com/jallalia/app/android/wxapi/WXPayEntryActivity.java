/*
 * Receives the WeChat payment result. onCreate hands its intent to the SDK, which reports through
 * onResp, and the activity then finishes. onResp maps the error code to onSuccess, onCancel or
 * onFailed of the static PaymentDialog.payResultListener, which belongs to whichever dialog set it
 * last.
 */
package com.jallalia.app.android.wxapi;

import android.app.Activity;
import android.os.Bundle;

import com.alreto.toparent.payment.PaymentDialog;
import com.tencent.mm.opensdk.constants.ConstantsAPI;
import com.tencent.mm.opensdk.modelbase.BaseReq;
import com.tencent.mm.opensdk.modelbase.BaseResp;
import com.tencent.mm.opensdk.openapi.IWXAPI;
import com.tencent.mm.opensdk.openapi.IWXAPIEventHandler;
import com.tencent.mm.opensdk.openapi.WXAPIFactory;

/**
 * 微信支付结果回调：微信支付结束后由微信打开（类名固定为 包名.wxapi.WXPayEntryActivity），
 * 把结果交给最近一次打开的 PaymentDialog 的监听：0 成功，-2 取消，其他失败。
 */
public class WXPayEntryActivity extends Activity implements IWXAPIEventHandler {
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        IWXAPI api = WXAPIFactory.createWXAPI(this, null);
        api.handleIntent(getIntent(), this);
        // Finishing right after handleIntent keeps this screen from staying on top.
        finish();
    }

    @Override
    public void onReq(BaseReq req) {
    }

    @Override
    public void onResp(BaseResp resp) {
        // Responses other than a payment, or responses with no listener set, are dropped.
        if (resp.getType() != ConstantsAPI.COMMAND_PAY_BY_WX || PaymentDialog.payResultListener == null) {
            return;
        }
        if (resp.errCode == BaseResp.ErrCode.ERR_OK) {
            PaymentDialog.payResultListener.onSuccess();
        } else if (resp.errCode == BaseResp.ErrCode.ERR_USER_CANCEL) {
            PaymentDialog.payResultListener.onCancel();
        } else {
            PaymentDialog.payResultListener.onFailed();
        }
    }
}
