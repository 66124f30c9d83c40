/*
 * Shows a blocking privacy-agreement dialog with an accept button, a decline button and a tappable
 * policy title that opens a web page. showPrivacyAgreementDiag builds the dialog and wires the
 * buttons, and getClickableSpan supplies the message text with its clickable, colored range.
 * Accepting hands control back through the caller's listener, and declining finishes the calling
 * activity.
 */
package com.alreto.toparent.utils;

import android.app.Activity;
import android.app.ProgressDialog;
import android.content.Intent;
import android.graphics.Color;
import android.text.Spannable;
import android.text.SpannableString;
import android.text.method.LinkMovementMethod;
import android.text.style.ClickableSpan;
import android.text.style.ForegroundColorSpan;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.jallalia.app.android.R;
import com.alreto.toparent.activity.h5.WebView1Activity;
import com.alreto.toparent.httputils.Urls;

public class MyDialogUtil {
    public static void showPrivacyAgreementDiag(final Activity activity, final View.OnClickListener okOnClick) {
        final ProgressDialog privacyAgreementDialog = new ProgressDialog(activity);
        // With both cancel flags off, back presses and outside taps do nothing, so the two buttons
        // are the only way out.
        privacyAgreementDialog.setCancelable(false);
        privacyAgreementDialog.setCanceledOnTouchOutside(false);
        privacyAgreementDialog.show();
        View contentView = LayoutInflater.from(activity).inflate(R.layout.privacy_agreement_dialog, null);
        TextView msg2 = contentView.findViewById(R.id.msg2);
        TextView okBtn = contentView.findViewById(R.id.okBtn);
        TextView cancelBtn = contentView.findViewById(R.id.cancelBtn);
        msg2.setText(getClickableSpan(activity));
        // LinkMovementMethod lets the ClickableSpan in msg2 receive taps; without it the title
        // would be colored but inert.
        msg2.setMovementMethod(LinkMovementMethod.getInstance());
        okBtn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                privacyAgreementDialog.dismiss();
                okOnClick.onClick(v);

            }
        });
        cancelBtn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                privacyAgreementDialog.dismiss();
                activity.finish();
            }
        });
        LinearLayout.LayoutParams layoutParams = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.MATCH_PARENT);
        // This runs after show(), so the inflated layout replaces the content the ProgressDialog
        // installs on its first show and is not overwritten by it.
        privacyAgreementDialog.setContentView(contentView, layoutParams);
    }

    private static SpannableString getClickableSpan(final Activity activity) {
        //创建一个 SpannableString对象
        SpannableString sp = new SpannableString("为了更好地保护您的权益，同时遵守相关监管要求，我们更新了《象牙塔隐私政策》，特向您说明如下：");
        // Range 28 to 37, end exclusive, covers the policy title from its opening 《 at index 28 to
        // its closing 》 at index 36. The color span below uses the same range, so editing the
        // sentence means recounting both.
        sp.setSpan(new ClickableSpan() {

            @Override
            public void onClick(View widget) {
                //点击事件处理
                Intent intent = new Intent(activity, WebView1Activity.class);
                intent.putExtra("Url", Urls.SERVER_URL + "cweb/privacyStatement.html");
                activity.startActivity(intent);

            }
        }, 28, 37, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);

        //设置文字的前景色
        sp.setSpan(new ForegroundColorSpan(Color.parseColor("#00C7B3")), 28, 37, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
        return sp;
    }

}
