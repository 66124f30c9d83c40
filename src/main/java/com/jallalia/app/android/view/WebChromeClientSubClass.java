/*
 * Replaces the web view's JavaScript alert, confirm and prompt with native dialogs built on the
 * given context. Each handler shows a non-cancelable AlertDialog with the page's message and
 * returns true, telling the web view the dialog is handled here. The script's call then stays
 * pending until a button calls confirm or cancel on the result. The prompt dialog inflates an
 * input field prefilled with the page's default value and returns whatever text it holds.
 */
package com.jallalia.app.android.view;

import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.view.View;
import android.widget.EditText;

import com.tencent.smtt.export.external.interfaces.JsPromptResult;
import com.tencent.smtt.export.external.interfaces.JsResult;
import com.tencent.smtt.sdk.WebChromeClient;
import com.tencent.smtt.sdk.WebView;
import com.jallalia.app.android.R;

public class WebChromeClientSubClass extends WebChromeClient{

	private Context context;

	public WebChromeClientSubClass(Context context) {
		this.context = context;
	}

	@Override
	public boolean onJsAlert(WebView view, String url, String message,final JsResult result) {
		
		AlertDialog.Builder localBuilder = new AlertDialog.Builder(context);
		localBuilder.setTitle("提示");
		// Non-cancelable, so back or an outside touch cannot close the dialog without a button
		// answering the result.
		localBuilder.setCancelable(false);
		localBuilder.setMessage(message);
		// An alert only needs acknowledging, so its single button confirms even though it sits in
		// the negative slot.
		localBuilder.setNegativeButton("确定",
				new DialogInterface.OnClickListener() {
					public void onClick(DialogInterface dialog,int which) {
						System.out.println("现在显示的是Javascript的alert对话框");
						result.confirm();
					}
				});
		localBuilder.create().show();

		// True tells the web view not to show its own dialog as well.
		return true;
	}

	@Override
	public boolean onJsConfirm(WebView view, String url, String message,final JsResult result) {
	
	    AlertDialog.Builder localBuilder = new AlertDialog.Builder(context);
	    localBuilder.setTitle("提示");
	    localBuilder.setMessage(message);
	    localBuilder.setCancelable(false);
	    localBuilder.setPositiveButton("确定",
	            new DialogInterface.OnClickListener() {
	                public void onClick(DialogInterface dialog, int which) {
	                    System.out.println("现在点击的是Javascript的confirm对话框的OK");
	                    // OK confirms, so the page's confirm() returns true.
	                    result.confirm();
	                }
	            });
	    localBuilder.setNegativeButton("取消",
	            new DialogInterface.OnClickListener() {
	                public void onClick(DialogInterface dialog, int which) {
	                    System.out.println("现在点击的是Javascript的confirm对话框的NO");
	                    // Cancel makes the page's confirm() return false.
	                    result.cancel();
	                }
	            });
	    localBuilder.create().show();
	
	    return true;
	}

	@Override
	public boolean onJsPrompt(WebView view, String url, String message,String defaultValue, final JsPromptResult result) {

	    View localView = View.inflate(context, R.layout.prompt, null);
	    final EditText nameEditText = localView.findViewById(R.id.nameEditText);
	
	    // The hint asks for a name whatever the page's message says.
	    nameEditText.setHint("请输入您的名字");
	    // The page's default value fills the field, so pressing OK untouched sends it back.
	    nameEditText.setText(defaultValue);
	    AlertDialog.Builder localBuilder = new AlertDialog.Builder(context);
	    localBuilder.setView(localView);
	    localBuilder.setCancelable(false);
	    localBuilder.setTitle("提示");
	    localBuilder.setMessage(message);
	    localBuilder.setPositiveButton("确定",
	            new DialogInterface.OnClickListener() {
	                public void onClick(DialogInterface dialog, int which) {
	                    System.out.println("现在点击的是Javascript的prompt对话框的OK");
	                    // The field's text becomes prompt()'s return value; an emptied field sends
	                    // an empty string.
	                    result.confirm(nameEditText.getText().toString());
	                }
	            });
	    localBuilder.setNegativeButton("取消",
	            new DialogInterface.OnClickListener() {
	                public void onClick(DialogInterface dialog, int which) {
	                    System.out.println("现在点击的是Javascript的prompt对话框的NO");
	                    // Cancel makes the page's prompt() return null instead of text.
	                    result.cancel();
	                }
	            });
	    localBuilder.create().show();
	
	    return true;
	}
	
}
