/*
 * Serves as the bridge that web pages inside a WebView call into: each method marked
 * @JavascriptInterface can be invoked from page script, while the unannotated public ones are only
 * reachable from Java. Most calls cast the stored Context to Activity, so the object must be built
 * with an Activity. The methods either launch native screens through Intents, read the selected
 * child and user data stored by SharedHelper, forward to ShareUtil, or post EventBus events
 * (EventConfig objects or a plain string) that other screens subscribe to. Because WebView runs
 * bridge calls on its own background thread, the camera-scan and file-download paths hop to the UI
 * thread before requesting permissions. Downloads are confined to the Urls.FilePath directory by
 * isInFilePath, and finished images are handed to the system gallery by dealFile.
 */
package com.alreto.toparent.activity.h5;

import android.Manifest;
import android.app.Activity;
import android.app.ProgressDialog;
import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.media.MediaScannerConnection;
import android.net.Uri;
import android.os.Build;
import android.os.Environment;
import android.provider.MediaStore;
import android.view.View;
import android.webkit.JavascriptInterface;
import android.widget.Toast;

import com.blankj.utilcode.util.LogUtils;
import com.king.zxing.CaptureActivity;
import com.liulishuo.filedownloader.BaseDownloadTask;
import com.liulishuo.filedownloader.FileDownloadListener;
import com.liulishuo.filedownloader.FileDownloader;
import com.tbruyelle.rxpermissions2.RxPermissions;
import com.alreto.toparent.activity.expansion.RtspVideoActivity;
import com.alreto.toparent.activity.home.InOutHistoryActivity;
import com.alreto.toparent.activity.home.InOutSchoolNEW.InOutSchoolNewActivity;
import com.alreto.toparent.activity.pay.PayActivity;
import com.alreto.toparent.activity.service.ChildDetailActivity;
import com.alreto.toparent.activity.service.ShowSigleImgActivity;
import com.alreto.toparent.httputils.Urls;
import com.alreto.toparent.utils.AppTools;
import com.alreto.toparent.utils.EventConfig;
import com.alreto.toparent.utils.LogUtil;
import com.alreto.toparent.utils.ShareUtil;
import com.alreto.toparent.utils.SharedHelper;
import com.alreto.toparent.weiget.DialogUtil;

import io.reactivex.functions.Consumer;

import java.io.File;
import java.io.FileNotFoundException;
import java.io.IOException;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.Map;

import org.greenrobot.eventbus.EventBus;

public class NativeMethod {

    /**
     * Null until setmWebviewContentSizeListener is called; setHeight drops size reports while it
     * is unset.
     */
    WebviewContentSizeListener mWebviewContentSizeListener;

    public void setmWebviewContentSizeListener(WebviewContentSizeListener mWebviewContentSizeListener) {
        this.mWebviewContentSizeListener = mWebviewContentSizeListener;
    }

    /**
     * Holds the host screen; almost every method casts it to Activity, so passing an Application
     * or Service context makes those calls throw ClassCastException.
     */
    private Context mContent;

    /** The package whose screens a page may open by class name. */
    private static final String OPEN_ALLOWED = "com.alreto.toparent.";

    public NativeMethod(Context context){
        mContent = context;
    }

    /**
     * Receives the page's reported content size and forwards it unchanged; this runs on the
     * WebView bridge thread, so a listener that touches views must post to the UI thread itself.
     */
    @JavascriptInterface
    public void setHeight(int width, int height) {
        LogUtil.d("NativeMethod", "width:" + width + "height:" + height);
        if(mWebviewContentSizeListener != null) {
            mWebviewContentSizeListener.onResize(width, height);
        }
    }



    // 仅仅适用于 无参数 的跳转参数；页面只能打开本应用（com.alreto.toparent）的界面
    @JavascriptInterface
    public void open(String path) {
        // The prefix ends with a dot, so only classes under this package pass, e.g.
        // "com.alreto.toparent.activity.MainActivity" is accepted while "android.settings.Foo" or
        // "com.alreto.toparentx.A" returns silently without opening anything.
        if (!path.startsWith(OPEN_ALLOWED)) {
            return;
        }
        // The in/out school screen is opened through its own static starter; every other allowed
        // name is launched as an explicit component inside this app.
        switch (path){
            case "com.alreto.toparent.activity.home.InOutSchoolNEW.InOutSchoolNewActivity":
                InOutSchoolNewActivity.startActivity(mContent);
                break;
            default:
                Intent intent = new Intent();
                // The component is this app's own package plus the page-supplied class name; if no
                // such activity is declared, startActivity throws ActivityNotFoundException.
                ComponentName cn = new ComponentName(mContent.getPackageName(),path);
                intent.setAction(Intent.ACTION_MAIN);
                intent.setComponent(cn);
                // NEW_TASK lets the launch work even when the context is not an Activity.
                intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                mContent.startActivity(intent);
                break;
        }
    }

    /**
     * Reports whether a child is selected: false when the stored child id is null or empty, true
     * for any other value.
     */
    @JavascriptInterface
    public boolean judgeChildExist(){
        Activity activity = (Activity) mContent;
        if(new SharedHelper(activity).getChildId() == null || new SharedHelper(activity).getChildId().equals("")){
            return false;
        }else{
            return true;
        }
    }

    /**
     *
     * @param path 需要跳转的 Activity
     * @param log  跳转附加信息
     */
    @JavascriptInterface
    public void open(String path,String log) {
        // Same package gate as the one-argument open; rejected paths return before any toast or
        // launch.
        if (!path.startsWith(OPEN_ALLOWED)) {
            return;
        }
        Activity activity = (Activity) mContent;

        // The intent is prepared for every path, but the in/out school and MainActivity branches
        // never launch it.
        Intent intent     = new Intent();
        ComponentName cn  = new ComponentName(mContent.getPackageName(),path);
        intent.setAction(Intent.ACTION_MAIN);
        intent.setComponent(cn);
        intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);

        // Known paths get special handling with checks or extras; any other allowed path falls
        // through to a plain launch at the end.
        if(path.equals("com.alreto.toparent.activity.home.InOutSchoolNEW.InOutSchoolNewActivity")){

            //未选择孩子时不跳转
            if(new SharedHelper(activity).getChildId() == null || new SharedHelper(activity).getChildId().equals("")){
                Toast.makeText(activity,"未检测到您选择的孩子信息，请您重新进入此页面或先去选择孩子信息",Toast.LENGTH_SHORT).show();
                return;
            }

            // Reached only after a non-empty child id was found; otherwise the toast above is
            // shown and nothing opens.
            InOutSchoolNewActivity.startActivity(mContent);

        }else if(path.equals("com.alreto.toparent.activity.MainActivity")){
            // MainActivity is never started here: only when log mentions "classSpace" or
            // "shareClick" (e.g. "from=shareClick") is this screen finished and JUMP_TO_CLASSSPACE
            // posted for a subscriber to act on; a null, empty or other log does nothing.
            if(log != null && !log.equals("")){
                if(log.contains("classSpace") || log.contains("shareClick")){
                    activity.finish();
                    EventBus.getDefault().post(new EventConfig("JUMP_TO_CLASSSPACE", ""));
                }
            }
        }else if(path.equals("com.alreto.toparent.activity.service.ChildDetailActivity")){

            // The child detail screen needs a selected child, because the current child object is
            // put into "obj" below.
            if(new SharedHelper(activity).getChildId() == null || new SharedHelper(activity).getChildId().equals("")){
                Toast.makeText(activity,"未检测到您选择的孩子信息，请您重新进入此页面或先去选择孩子信息",Toast.LENGTH_SHORT).show();
                return;
            }

            intent.putExtra("obj",new SharedHelper(activity).getCurrenChild(activity));
            mContent.startActivity(intent);
        }else if(path.equals("com.alreto.toparent.activity.home.NewsListActivity")){
            // NewsListActivity gets the fixed extra needCount = 1.
            intent.putExtra("needCount", 1);
            mContent.startActivity(intent);
        }
        else{
            // Any other allowed path opens with no extras, just like the default branch of the
            // one-argument open.
            mContent.startActivity(intent);
        }
    }


    /**
     * Request code for the scanner launch; the scan result comes back to the host activity's
     * onActivityResult under this code.
     */
    public static final int REQUEST_CODE_SCAN = 201;
    @JavascriptInterface
    public void openScan(){

        Activity activity = (Activity)mContent;

        // The permission request and the scanner launch run on the main thread, since this bridge
        // method is called on the WebView thread.
        activity.runOnUiThread(new Runnable() {
            @Override
            public void run() {
                try {
                    // The catch covers only exceptions thrown while setting up the request; they
                    // are printed and the page gets no signal.
                    new RxPermissions(activity)
                            .request(Manifest.permission.CAMERA)
                            .subscribe(new Consumer<Boolean>() {
                                @Override
                                public void accept(Boolean accept) throws Exception {
                                    // A refused camera permission ends the call silently; the
                                    // scanner opens only when permission is granted.
                                    if(accept){
                                        Intent intent = new Intent(activity, CaptureActivity.class);
                                        activity.startActivityForResult(intent, REQUEST_CODE_SCAN);
                                    }
                                }
                            });
                }catch (Exception e){
                    e.printStackTrace();
                }
            }
        });
    }

    /**
     * Copies the eight goods fields into string extras of PayActivity, tagging the origin as
     * "H5Activity", then finishes this screen so it leaves the back stack.
     */
    @JavascriptInterface
    public void toOrder(String discount,String goods_img,String goods_name,String goods_unit,String goods_src_price,String goods_now_price,String goods_id,String goods_unit_name){
        LogUtil.e("discount：" + discount + "---" + "goods_img：" + goods_img + "---" + "goods_name：" + goods_name + "----" + "goods_unit：" + goods_unit + "---" + "goods_src_price：" + goods_src_price + "---" + "goods_now_price：" + goods_now_price + "---" + "goods_id：" +  goods_id + "---" + "goods_unit_name：" + goods_unit_name);
        Activity activity = (Activity)mContent;
        Intent intent = new Intent(mContent, PayActivity.class);
        intent.putExtra("path","H5Activity");
        intent.putExtra("discount",discount);
        intent.putExtra("goods_img",goods_img);
        intent.putExtra("goods_name",goods_name);
        intent.putExtra("goods_unit",goods_unit);
        intent.putExtra("goods_src_price",goods_src_price);
        intent.putExtra("goods_now_price",goods_now_price);
        intent.putExtra("goods_id",goods_id);
        intent.putExtra("goods_unit_name",goods_unit_name);

        mContent.startActivity(intent);
        activity.finish();
    }

    /**
     * Same as the eight-argument toOrder plus the show_type extra; the page reaches this overload
     * by passing nine arguments.
     */
    @JavascriptInterface
    public void toOrder(String discount,String goods_img,String goods_name,String goods_unit,String goods_src_price,String goods_now_price,String goods_id,String goods_unit_name,String show_type){
        LogUtil.e( discount + "---" + goods_img + "---" + goods_name + "---" + goods_unit + "---" + goods_src_price + "---" + goods_now_price + "---" + goods_id + "---" + goods_unit_name + "--->show_type--" +  show_type);
        Activity activity = (Activity)mContent;
        Intent intent = new Intent(mContent, PayActivity.class);
        intent.putExtra("path","H5Activity");
        intent.putExtra("discount",discount);
        intent.putExtra("goods_img",goods_img);
        intent.putExtra("goods_name",goods_name);
        intent.putExtra("goods_unit",goods_unit);
        intent.putExtra("goods_src_price",goods_src_price);
        intent.putExtra("goods_now_price",goods_now_price);
        intent.putExtra("goods_id",goods_id);
        intent.putExtra("goods_unit_name",goods_unit_name);
        intent.putExtra("show_type",show_type);

        mContent.startActivity(intent);
        activity.finish();
    }

    @JavascriptInterface
    public void finish(){
        Activity activity = (Activity)mContent;
        if(activity != null){
            activity.finish();
        }
    }

    @JavascriptInterface
    public void finishWithRefrsh(){
        Activity activity = (Activity)mContent;
        EventBus.getDefault().post(new EventConfig("REFRESH_CHILD", ""));
        EventBus.getDefault().post(new EventConfig("REFRESH_BANNER", ""));
        if(activity != null){
            activity.finish();
        }

    }

    @JavascriptInterface
    public String getBindingChild(){
        if(new SharedHelper(mContent).getChildId().equals("")){
            return "0";
        }else{
            return "1";
        }
    }

    /**
     * Opens the add-student page in H5Activity; the URL is the base stored for the current user
     * account followed by "/cweb/addStudent.html?token=…&isNeedCard=…", e.g. token "abc",
     * isNeedCard "1" gives base + "/cweb/addStudent.html?token=abc&isNeedCard=1". A toast asks the
     * user to bind a child first.
     */
    @JavascriptInterface
    public void jump2AddChild(String token, String isNeedCard){
       Activity activity  = (Activity) mContent;
       Intent intent = new Intent();
       ComponentName cn  = new ComponentName(mContent.getPackageName(),"com.alreto.toparent.activity.h5.H5Activity");
       intent.setAction(Intent.ACTION_MAIN);
       intent.setComponent(cn);
       intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
       intent.putExtra("title","");
       intent.putExtra("Url",new SharedHelper(activity).getSthInfo(new SharedHelper(activity).getUserAccount()) + "/cweb/addStudent.html?" + "token=" + token + "&isNeedCard=" + isNeedCard);

       Toast.makeText(mContent,"请您先添加绑定孩子",Toast.LENGTH_SHORT).show();
       mContent.startActivity(intent);
   }

    /**
     * Java-only form of jump2AddChild: same page and base URL, but isNeedCard is always "0" and no
     * toast is shown.
     */
    public void bandChild(String token){
        Activity activity  = (Activity) mContent;
        Intent intent = new Intent();
        ComponentName cn  = new ComponentName(mContent.getPackageName(),"com.alreto.toparent.activity.h5.H5Activity");
        intent.setAction(Intent.ACTION_MAIN);
        intent.setComponent(cn);
        intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        intent.putExtra("title","");
        intent.putExtra("Url",new SharedHelper(activity).getSthInfo(new SharedHelper(activity).getUserAccount()) + "/cweb/addStudent.html?" + "token=" + token + "&isNeedCard=" + "0");
        mContent.startActivity(intent);
    }


    /**
     * Always reports "1" to the page, whatever the stored data.
     */
    @JavascriptInterface
    public String getBindingRing(){
        return "1";
    }

    /**
     * Opens ChildDetailActivity for the currently stored child with from = "H5Activity" and shows
     * a toast asking to bind a wristband; it does not check whether a child is selected.
     */
    @JavascriptInterface
    public void jump2BindRing(){
        Intent intent = new Intent();
        ComponentName cn  = new ComponentName(mContent.getPackageName(),"com.alreto.toparent.activity.service.ChildDetailActivity");
        intent.setAction(Intent.ACTION_MAIN);
        intent.putExtra("from","H5Activity");
        intent.setComponent(cn);
        intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        intent.putExtra("obj", new SharedHelper(mContent).getCurrenChild(mContent));
        Toast.makeText(mContent,"请您先添加绑定手环",Toast.LENGTH_SHORT).show();
        mContent.startActivity(intent);
    }

    /**
     * Java-only launch of the child detail screen that passes an empty "obj" and the given stuUUID
     * instead of a stored child object.
     */
    public void jump2ChildInfo(String stuUUID){
        Intent intent = new Intent(mContent, ChildDetailActivity.class);
        intent.putExtra("obj", "");
        intent.putExtra("stuUUID", stuUUID);
        mContent.startActivity(intent);
    }

    /**
     * Asks for CALL_PHONE first; on grant the dialer opens with the number prefilled, on refusal a
     * dialog offers a button that opens this app's settings page.
     */
    @JavascriptInterface
    public void callPhone(final String num){
        Activity activity = (Activity)mContent;
        new RxPermissions(activity)
                .request(Manifest.permission.CALL_PHONE)
                .subscribe(aBoolean -> {
                    if(aBoolean){
                        // The number is appended to "tel:" as given, e.g. "12345" becomes the URI
                        // tel:12345.
                        Intent intent = new Intent(Intent.ACTION_DIAL, Uri.parse("tel:" + num));
                        intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                        mContent.startActivity(intent);
                    }else{

                        DialogUtil.showMyDialog(mContent, "权限未打开", "打电话权限未开启，请在设置里面开启此权限", new View.OnClickListener() {
                            @Override
                            public void onClick(View v) {
                                AppTools.openSetting(activity);
                                DialogUtil.dismiss();
                            }
                        });
                    }
                });

    }

    @JavascriptInterface
    public void share(String h5URL,String title,String content,String icon){
        Activity activity = (Activity)mContent;
        ShareUtil.share(activity, h5URL, title, content, icon);
    }

    @JavascriptInterface
    public void shareIMG(String iconURL){
        Activity activity = (Activity)mContent;
        // One-argument image share; the two-argument overload below also forwards the chosen
        // platform.
        ShareUtil.shareImg(activity, iconURL, null);
    }

    @JavascriptInterface
    public void shareIMG(String iconURL,String sharePlat){
        Activity activity = (Activity)mContent;
        ShareUtil.shareImg(activity, iconURL, null, sharePlat);
    }

    //h5调用原生分享页面
    @JavascriptInterface
    public void shareURL(String iconURL, String title, String content, String shareURL, String sharePlat){
        Activity activity = (Activity)mContent;
        ShareUtil.shareURL(activity, iconURL, title, content, shareURL, null, sharePlat);

    }


    public static final String SELECT_ONLY_ADDR                  = "0";
    public static final String SELECT_ONLY_FWDX                  = "1";
    public static final String SELECT_FWDX_AND_ADDR              = "2";
    public static final String SELECT_NOT_FWDX_AND_ADDR          = "3";

    @JavascriptInterface
    public void openWebView(final String url){
       Activity activity = (Activity) mContent;
        Intent intent = new Intent(activity,H5Activity.class);
        intent.putExtra("Url",url);
        intent.putExtra("showBackBar",false);
        activity.startActivity(intent);
    }

    //type = 1 显示标题栏
    @JavascriptInterface
    public void openWebView(final String url, final int type){
        Activity activity = (Activity) mContent;
        Intent intent = new Intent(activity,H5Activity.class);
        intent.putExtra("Url",url);

        // Only type 0 hides the back bar; 1 and every other value, e.g. 2 or -1, show it.
        if(type==0){
            intent.putExtra("showBackBar",false);
        }else{
            intent.putExtra("showBackBar",true);
        }

        activity.startActivity(intent);
    }

    @JavascriptInterface
    public void jump2InOutSchoolHistory(String currentImgURL){
        Activity activity = (Activity) mContent;
        SharedHelper sharedHelper = new SharedHelper(activity);
        Intent intent = new Intent(activity, InOutHistoryActivity.class);
        intent.putExtra("studentId", sharedHelper.getChildId());
        intent.putExtra("currentImg",currentImgURL);
        intent.putExtra("currentName",sharedHelper.getChildName());
        activity.startActivity(intent);
    }

    @JavascriptInterface
    public void share4RetroactiveCard(String imgUrl,String title ,String content,String url){
        Activity activity = (Activity)mContent;
        ShareUtil.share4Duiba(activity, imgUrl, title, content, url);
    }

    //判断微信是否安装
    @JavascriptInterface
    public String isWXAppExist() {
        LogUtil.e("----<<---" + "isWXAppExist");
        Activity activity = (Activity)mContent;

        PackageManager packageManager = activity.getPackageManager();
        try {
            packageManager.getApplicationInfo("com.tencent.mm", PackageManager.GET_UNINSTALLED_PACKAGES);
            return "true";
        } catch (PackageManager.NameNotFoundException e) {
            return "false";
        }
    }

    //判断支付宝是否安装
    @JavascriptInterface
    public String isAliPayAppExist() {
        LogUtil.e("----<<---" + "isAliPayAppExist");
        Activity activity = (Activity)mContent;

        PackageManager packageManager = activity.getPackageManager();
        try {
            packageManager.getApplicationInfo("com.eg.android.AlipayGphone", PackageManager.GET_UNINSTALLED_PACKAGES);
            return "true";
        } catch (PackageManager.NameNotFoundException e) {
            return "false";
        }
    }


    /**
     * Implemented by the host to receive size reports from setHeight.
     */
    public interface WebviewContentSizeListener{
        public void onResize(int width, int height);
    }

    @JavascriptInterface
    public void showImages(String[] urls, int p){
        // A null or empty array returns without opening the viewer.
        if(urls == null || urls.length<=0){
            return;
        }

        //过滤空的url
        ArrayList<String> images = new ArrayList<>();
        // Null and empty entries are dropped, e.g. ["a", "", null, "b"] becomes ["a", "b"]; p is
        // passed unchanged as currentPos.
        for(int i=0;i<urls.length;i++){
            if(urls[i] != null && !urls[i].equals("")){
                images.add(urls[i]);
            }
        }

        Activity activity = (Activity)mContent;
        Intent intent = new Intent(activity, ShowSigleImgActivity.class);

        intent.putStringArrayListExtra("picture",images);
        intent.putExtra("currentPos",p);
        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        activity.startActivity(intent);
    }


    @JavascriptInterface
    public void track(String uri){
        Activity activity = (Activity)mContent;
    }

    @JavascriptInterface
    public void C_VIDEOYEARCARD(int type){
        Activity activity = (Activity)mContent;
        Map<String, Integer> map = new HashMap();
        map.put("type", type);

    }

    @JavascriptInterface
    public void view_card(String card_price, String card_name){
        Activity activity = (Activity)mContent;
        Map<String, String> map = new HashMap();
        map.put("card_price", card_price);
        map.put("card_name", card_name);
    }

    @JavascriptInterface
    public void C_TRAJECTORY(int type){
        Activity activity = (Activity)mContent;
        Map<String, Integer> map = new HashMap();
        map.put("type", type);

    }
    @JavascriptInterface
    public void binding(String student_id, String student_name, String student_class, String student_school){
        Activity activity = (Activity)mContent;
        Map<String, String> map = new HashMap();
        map.put("student_id", student_id);
        map.put("student_name", student_name);
        map.put("student_class", student_class);
        map.put("student_school", student_school);

    }

    @JavascriptInterface
    public void getWelfare(){
        Activity activity = (Activity)mContent;
    }

    @JavascriptInterface
    public void DuibaShare(){
        Activity activity = (Activity)mContent;
    }

    @JavascriptInterface
    public void showTitlebar(){
        EventBus.getDefault().post(new EventConfig("SHOW_TITLEBAR", ""));
    }

    @JavascriptInterface
    public void hideTitlebar(){
        EventBus.getDefault().post(new EventConfig("HIDE_TITLEBAR", ""));
    }

    @JavascriptInterface
    public void openLandScapeWebView(String url){
        Intent intent = new Intent(mContent,H5WebHorizontalViewActivity.class);
        intent.putExtra("Url",url);
        intent.putExtra("title", "");
        intent.putExtra("top", "none");
        mContent.startActivity(intent);
    }


    @JavascriptInterface
    public String getUserID(){
        Activity activity = (Activity)mContent;
        SharedHelper mShare = new SharedHelper(activity);
        return mShare.getUserId();
    }

    //打开小E页面
    @JavascriptInterface
    public void openXiaoE(){
        // Opens H5ForXiaoEActivity with no extras.
        Activity activity = (Activity)mContent;
        Intent intent = new Intent(activity,H5ForXiaoEActivity.class);
        activity.startActivity(intent);
    }

    @JavascriptInterface
    public void openXiaoEWithURL(String URL){
        Activity activity = (Activity)mContent;
        Intent intent = new Intent(activity,H5ForXiaoEActivity.class);
        intent.putExtra("URL",URL);
        activity.startActivity(intent);
    }

    @JavascriptInterface
    public void openXiaoEWithURL(String URL,String TITLE){
        Activity activity = (Activity)mContent;
        Intent intent = new Intent(activity,H5ForXiaoEActivity.class);
        intent.putExtra("URL",URL);
        intent.putExtra("TITLE",TITLE);
        activity.startActivity(intent);
    }

    @JavascriptInterface
    public void getLocationAddress(){
        EventBus.getDefault().post(new EventConfig("ACTION_LOCATION", ""));
    }

    @JavascriptInterface
    public void refreshMsgList(){

        EventBus.getDefault().post("NOTIFY_NUMBER_REFRESH");
        EventBus.getDefault().post(new EventConfig("REFRESH_NOTIFY_INNER", ""));
        ((Activity) mContent).finish();
    }

    @JavascriptInterface
    public void saveFile(String fileURL,String fileName){
        LogUtils.e("下载URL--->",fileURL);
        LogUtils.e("fileName--->",fileName);
        // Names that escape the download folder are refused before any permission prompt, e.g.
        // "../x.apk" is rejected while "report.pdf" continues.
        if(!isInFilePath(fileName)){
            return;
        }
        //下载文件
        Activity activity = (Activity)mContent;
        activity.runOnUiThread(()->{
            new RxPermissions(activity)
                    .request(Manifest.permission.WRITE_EXTERNAL_STORAGE)
                    .subscribe(aBoolean -> {
                        // The dialog is created ahead of the branch so the download callbacks can
                        // dismiss it; it is only shown when permission was granted.
                        final ProgressDialog p = new ProgressDialog(activity);
                        p.setMessage("下载中...");
                        if(aBoolean){
                            p.show();
                            // FileDownloader.setup must run before getImpl is used; it is called
                            // on every download here.
                            FileDownloader.setup(activity);
                            FileDownloader
                                    .getImpl()
                                    .create(fileURL)
                                    .setPath(Urls.FilePath+ File.separator+fileName)
                                    .setListener(new FileDownloadListener() {
                                        @Override
                                        protected void pending(BaseDownloadTask task, int soFarBytes, int totalBytes) {
                                        }
                                        @Override
                                        protected void progress(BaseDownloadTask task, int soFarBytes, int totalBytes) {
                                        }

                                        @Override
                                        protected void completed(BaseDownloadTask task) {
                                            // The dialog is dismissed on both completion and
                                            // error; pending, progress, paused and warn leave it
                                            // showing.
                                            p.dismiss();
                                            Toast.makeText(activity, "下载完成,请到safeHelper文件夹下查看", Toast.LENGTH_SHORT).show();
                                            dealFile(activity,fileName);
                                        }

                                        @Override
                                        protected void paused(BaseDownloadTask task, int soFarBytes, int totalBytes) {
                                        }

                                        @Override
                                        protected void error(BaseDownloadTask task, Throwable e) {
                                            p.dismiss();
                                            Toast.makeText(activity, "下载失败", Toast.LENGTH_SHORT).show();
                                        }

                                        @Override
                                        protected void warn(BaseDownloadTask task) {
                                        }
                                    }).start();
                        }else{
                            // Refusal shows a dialog whose button opens this app's settings and
                            // then closes the dialog.
                            DialogUtil.showMyDialog(activity, "权限未打开", "存储权限未开启，请在设置里面开启此权限", new View.OnClickListener() {
                                @Override
                                public void onClick(View v) {
                                    AppTools.openSetting(activity);
                                    DialogUtil.dismiss();
                                }
                            });
                        }
                    });
        });
    }

    /**
     * Both paths are made canonical so "..", "." and symbolic links are resolved before comparing,
     * e.g. base "/sdcard/app" with "../app2/a.png" gives "/sdcard/app2/a.png", which fails the
     * prefix "/sdcard/app/"; "." resolves to the base itself and also fails.
     */
    private static boolean isInFilePath(String fileName){
        if(fileName == null || fileName.equals("")){
            return false;
        }
        try {
            String base = new File(Urls.FilePath).getCanonicalPath();
            String target = new File(Urls.FilePath + File.separator + fileName).getCanonicalPath();
            // The trailing separator keeps a sibling folder like "/sdcard/app2" from matching the
            // base "/sdcard/app".
            String prefix = base.endsWith(File.separator) ? base : base + File.separator;
            return target.startsWith(prefix);
        } catch (IOException e) {
            return false;
        }
    }

    /**
     * Re-checks the path, then only names containing ".png" or ".jpg" anywhere (so "a.jpg.txt"
     * counts too) are processed; missing files and other names are ignored.
     */
    public void dealFile(Activity activity, String fileName){

        if(!isInFilePath(fileName)){
            return;
        }

        if(fileName.contains(".png")
                || fileName.contains(".jpg")){
            File file = new File(Urls.FilePath + File.separator + fileName);
            if (!file.exists()) {
                return;
            }
            try {
                // Copies the image into the media store under fileName as its title; a
                // FileNotFoundException is printed and the scan below still runs.
                MediaStore.Images.Media.insertImage(activity.getContentResolver(), file.getAbsolutePath(), fileName, null);
            } catch (FileNotFoundException e) {
                e.printStackTrace();
            }
            // 最后通知图库更新
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.KITKAT) {
                // On API 19 and later the file path is handed to MediaScannerConnection; earlier
                // versions use the broadcasts below.
                MediaScannerConnection.scanFile(activity, new String[]{file.getAbsolutePath()}, null, null);
            } else {
                // 发送广播，通知刷新图库的方法，来更新图库
                Intent intent;
                // A directory triggers a media-mounted broadcast for the whole external storage; a
                // single file gets a scan-file broadcast for its URI.
                if (file.isDirectory()) {
                    intent = new Intent(Intent.ACTION_MEDIA_MOUNTED);
                    intent.setClassName("com.android.providers.media", "com.android.providers.media.MediaScannerReceiver");
                    intent.setData(Uri.fromFile(Environment.getExternalStorageDirectory()));
                } else {
                    intent = new Intent(Intent.ACTION_MEDIA_SCANNER_SCAN_FILE);
                    intent.setData(Uri.fromFile(file));
                }
                activity.sendBroadcast(intent);
            }

        }
    }

    @JavascriptInterface
    public void playRtspVideo(String url, String date){
        Activity activity = (Activity) mContent;
        RtspVideoActivity.startActivity(activity, url, date!=null&&!date.equals("")?date:"");
    }





}
