/*
 * Builds request parameters for the app's server calls and passes them to the Retrofit service
 * interfaces obtained from RetrofitUtils. Most methods fill a HashMap with the session token read
 * through SharedHelper plus call-specific fields. They then either return the service Observable,
 * often composed with a transformer, or subscribe a caller-supplied Observer straight away. A
 * second group takes a map the caller has already built and only forwards it. Upload methods turn
 * files or paths into multipart parts. Most image uploads first pass each file through
 * compressImageFromFile, which decodes a downscaled bitmap and writes it as a JPEG through
 * saveBitmapFile, and they send that copy.
 */
package com.alreto.toparent.httputils;

import android.app.Activity;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.text.TextUtils;

import com.trello.rxlifecycle2.components.support.RxAppCompatActivity;
import com.xyt.baselibrary.base.observer.BaseResponse;
import com.xyt.baselibrary.base.observer.BaseResponseObj;
import com.xyt.baselibrary.base.observer.BaseResponseStr;
import com.alreto.toparent.APPAplication;
import com.alreto.toparent.activity.h_base.bean.BaseDataResult;
import com.alreto.toparent.activity.h_base.bean.DataListResult;
import com.alreto.toparent.activity.h_base.bean.DataResult;
import com.alreto.toparent.activity.h_base.bean.PageResult;
import com.alreto.toparent.activity.home.InOutSchoolNEW.InOutSchoolNewActivity;
import com.alreto.toparent.activity.home.InOutSchoolNEW.PersonalAttendanceRecordActivity;
import com.alreto.toparent.bean.AddressItemBean;
import com.alreto.toparent.bean.AreaStreet;
import com.alreto.toparent.bean.ArticleListInfo;
import com.alreto.toparent.bean.Ask4LeaveChildBean;
import com.alreto.toparent.bean.Ask4LeaveRecordBean;
import com.alreto.toparent.bean.Ask4LeaveTagBean;
import com.alreto.toparent.bean.Ask4LeaveTypeBean;
import com.alreto.toparent.bean.AskLeaveDetailBean;
import com.alreto.toparent.bean.BannerInfo;
import com.alreto.toparent.bean.CheckToken;
import com.alreto.toparent.bean.ChildList;
import com.alreto.toparent.bean.ClassAlbumBean;
import com.alreto.toparent.bean.ClassSpaceList;
import com.alreto.toparent.bean.ClassSpaceReplyList;
import com.alreto.toparent.bean.CmsBean;
import com.alreto.toparent.bean.CmsContentBean;
import com.alreto.toparent.bean.DataBean;
import com.alreto.toparent.bean.FamilyPhoneBean;
import com.alreto.toparent.bean.FamilyPhoneCardBean;
import com.alreto.toparent.bean.FamilyPhoneListBean;
import com.alreto.toparent.bean.FamilyPhoneServiceBean;
import com.alreto.toparent.bean.FeedbackStatusBean;
import com.alreto.toparent.bean.GoodListBean;
import com.alreto.toparent.bean.GuideBean;
import com.alreto.toparent.bean.HelpCenterBean;
import com.alreto.toparent.bean.HelperCenterItemBean;
import com.alreto.toparent.bean.HobbyBean;
import com.alreto.toparent.bean.HomeMoudleInfo;
import com.alreto.toparent.bean.HomeMsgList;
import com.alreto.toparent.bean.HomeWorkBean;
import com.alreto.toparent.bean.HomeWorkReplyListBean;
import com.alreto.toparent.bean.InOutAttendDayLogBean;
import com.alreto.toparent.bean.InOutCount;
import com.alreto.toparent.bean.InOutList;
import com.alreto.toparent.bean.LeaveMsgBean;
import com.alreto.toparent.bean.LeaveMsgFlagBean;
import com.alreto.toparent.bean.LoginBean;
import com.alreto.toparent.bean.LoginEntity;
import com.alreto.toparent.bean.ModuelPaidBean;
import com.alreto.toparent.bean.MsgTypeList;
import com.alreto.toparent.bean.MsgUnReadBean;
import com.alreto.toparent.bean.NotifyItemBean;
import com.alreto.toparent.bean.NotifyReply;
import com.alreto.toparent.bean.OrderItemsListBean;
import com.alreto.toparent.bean.PayPreResult;
import com.alreto.toparent.bean.PayableBean;
import com.alreto.toparent.bean.PicBean;
import com.alreto.toparent.bean.ReadCount;
import com.alreto.toparent.bean.RegisterAreaBean;
import com.alreto.toparent.bean.RegisterCodeBean;
import com.alreto.toparent.bean.RollCallPerAtteStatusBean;
import com.alreto.toparent.bean.SafeAddTypeBean;
import com.alreto.toparent.bean.SafeFileBean;
import com.alreto.toparent.bean.SafeFileVaildBean;
import com.alreto.toparent.bean.SchoolInfo;
import com.alreto.toparent.bean.SchoolList;
import com.alreto.toparent.bean.SchoolNearList;
import com.alreto.toparent.bean.ScoreBean;
import com.alreto.toparent.bean.TaskReadBean;
import com.alreto.toparent.bean.TeacherInfoBean;
import com.alreto.toparent.bean.TeacherListBean;
import com.alreto.toparent.bean.UserInfoBean;
import com.alreto.toparent.bean.UserPointTask;
import com.alreto.toparent.bean.VersionUpgradeBean;
import com.alreto.toparent.bean.VirtualCardBean;
import com.alreto.toparent.skin.SkinBean;
import com.alreto.toparent.utils.AppTools;
import com.alreto.toparent.utils.SharedHelper;

import io.reactivex.Observable;
import io.reactivex.Observer;

import java.io.BufferedOutputStream;
import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import okhttp3.MediaType;
import okhttp3.MultipartBody;
import okhttp3.RequestBody;

/**
 * Holds only static helpers and has no fields, so calls share no state here beyond what
 * SharedHelper and RetrofitUtils read or keep. The warning suppression covers the raw Map and
 * Observer types that many methods pass straight to the service interfaces.
 */
@SuppressWarnings({"unchecked", "rawtypes"})
public class RequestUtils {
    /***
     * 引导界面的图片
     */
    public static Observable<GuideBean> guidedImg(Activity c) {
        // Each call reads the token through a new SharedHelper instead of caching it. appType is a
        // fixed string, not a parameter.
        Map<String, String> map = new HashMap<>();
        map.put("token", new SharedHelper(c).getToken());
        map.put("appType", "STUDENT");
        // The request is composed with RxHelper.observableIO2Main for the given activity but is
        // not subscribed here. The caller starts it by subscribing to the returned Observable.
        return RetrofitUtils.getApiService(c).guidedImg(map).compose(RxHelper.observableIO2Main(c));
    }

    /***
     * 检查是否换皮肤
     * userType 1老师 2学生
     */
    public static Observable<DataResult<SkinBean>> checkSkin(Activity activity) {
        // The map is raw, so any Object could be put. The code still turns every value into text
        // before putting it, so the service receives only strings.
        Map map = new HashMap();
        map.put("token", new SharedHelper(activity).getToken());
        map.put("userType", "2");
        // userType and appType are fixed strings, not parameters. The method's own note explains
        // the userType value.
        map.put("appType", "1");
        map.put("appVersion", AppTools.getAppVersionName(activity));
        // The numeric version code is appended to "" to turn it into text, so a version code of 42
        // is sent as "42".
        map.put("appVersionCode", AppTools.getAppVersionCode(activity) + "");
        return RetrofitUtils.getApiService(activity).checkSkin(map).compose(RxHelper.observableIO2Main(activity));
    }

    // The account goes out under phone, and the two domains go out under from and to, together
    // with the caller's type string. Nothing here checks any of them for null or empty.
    public static Observable<DataBean> changeService(Activity activity, String account, String srcDomain, String targetDomain, String type) {
        Map<String, String> map = new HashMap<>();
        map.put("phone", account);
        map.put("from", srcDomain);
        map.put("to", targetDomain);
        map.put("type", type);
        map.put("token", new SharedHelper(activity).getToken());
        return RetrofitUtils.getApiService(activity).changeService(map).compose(RxHelper.observableIO2Main(activity));
    }

    /***
     * 登录接口 token userName userImg
     */
    public static Observable<LoginEntity> loginXiaoE(Activity activity, String userImg, String userName) {
        // The map is declared Object-valued, but every value put into it here is a String. userImg
        // and userName are forwarded as given, including null, which HashMap accepts.
        Map<String, Object> map = new HashMap<>();
        map.put("token", new SharedHelper(activity).getToken());
        map.put("userName", userName);
        map.put("userImg", userImg);
        return RetrofitUtils.getApiService(activity).loginXiaoE(map).compose(RxHelper.observableIO2Main(activity));
    }

    /***
     * 长链接转短链接
     * rule 长链接
     */
    public static Observable<DataBean> redirectUrl(Activity activity, String rule) {
        // Only the token goes into the map. The rule string is passed to the service as a separate
        // argument rather than as a map entry.
        Map<String, String> map = new HashMap<>();
        map.put("token", new SharedHelper(activity).getToken());
        return RetrofitUtils.getApiService(activity).redirectUrl(rule, map).compose(RxHelper.observableIO2Main(activity));
    }

    public static Observable<DataBean> shardClick(Activity activity, String uuid) {
        Map<String, String> map = new HashMap<>();
        map.put("token", new SharedHelper(activity).getToken());
        // The caller's uuid is sent next to the stored token. There is no other parameter.
        map.put("uuid", uuid);
        return RetrofitUtils.getApiService(activity).shardClick(map).compose(RxHelper.observableIO2Main(activity));
    }

    /***
     * 班级风采
     * token classId page pageSize
     */
    public static Observable<PageResult<ClassAlbumBean>> getClassPhotos(Activity activity, String classId, int page) {
        // The raw map is filled with strings only. page is appended to "" (3 becomes "3"), and the
        // page size of 30 is fixed here rather than passed in.
        Map map = new HashMap();
        map.put("token", new SharedHelper(activity).getToken());
        map.put("classId", classId);
        map.put("page", page + "");
        map.put("pageSize", "30");
        return RetrofitUtils.getApiService(activity).getClassPhotos(map).compose(RxHelper.observableIO2Main(activity));
    }

    /***
     * 获取新手任务
     */
    public static Observable<DataListResult<UserPointTask>> getNewUserUserPointTask(Activity activity) {
        // isAll is always "1". The map is identical to the one in getUserPointTaskList, and only
        // the service method differs.
        Map<String, String> map = new HashMap<>();
        map.put("token", new SharedHelper(activity).getToken());
        map.put("isAll", "1");
        return RetrofitUtils.getApiService(activity).getNewUserUserPointTask(map).compose(RxHelper.observableIO2Main(activity));
    }

    /***
     * 获取每日任务
     */
    public static Observable<DataListResult<UserPointTask>> getUserPointTaskList(Activity activity) {
        // Same token and isAll "1" map as getNewUserUserPointTask, sent to a different service
        // method.
        Map<String, String> map = new HashMap<>();
        map.put("token", new SharedHelper(activity).getToken());
        map.put("isAll", "1");
        return RetrofitUtils.getApiService(activity).getUserPointTaskList(map).compose(RxHelper.observableIO2Main(activity));
    }

    /***
     * 获取弹出确认安全文件提交时间
     */
    public static Observable<DataListResult<SafeFileVaildBean>> getExpDaysKeyValue(Activity activity) {
        // Only the token is sent, and the result is a list wrapped in DataListResult.
        Map<String, String> map = new HashMap<>();
        map.put("token", new SharedHelper(activity).getToken());
        return RetrofitUtils.getApiService(activity).getExpDaysKeyValue(map).compose(RxHelper.observableIO2Main(activity));
    }

    /***
     * 获取上一次点名考勤记录
     */
    public static Observable<DataResult<PersonalAttendanceRecordActivity.LastRollCallRecord>> getLastAttendInfo(Activity activity, String classId, String studentId, String day) {
        // classId, studentId and day are forwarded unchanged. day is a caller-formatted string,
        // and its format must match what the server expects.
        Map<String, String> map = new HashMap<>();
        map.put("token", new SharedHelper(activity).getToken());
        map.put("classId", classId);
        map.put("studentId", studentId);
        map.put("day", day);
        return RetrofitUtils.getApiService(activity).getLastAttendInfo(map).compose(RxHelper.observableIO2Main(activity));
    }

    /***
     * 删除班级空间
     */
    public static Observable<DataBean> deleClassspaceInfo(Activity activity, String classSpaceId) {
        // Sends the token and the single classSpaceId to remove.
        Map<String, String> map = new HashMap<>();
        map.put("token", new SharedHelper(activity).getToken());
        map.put("classSpaceId", classSpaceId);
        return RetrofitUtils.getApiService(activity).deleClassspaceInfo(map).compose(RxHelper.observableIO2Main(activity));
    }

    /***
     * 获取考勤序列
     */
    public static Observable<DataListResult<RollCallPerAtteStatusBean>> attendMonth(String studentId, String month, Activity activity) {
        // Unlike most methods here, this one takes the activity as its last parameter. month is
        // forwarded exactly as the caller formatted it.
        Map<String, String> map = new HashMap<>();
        map.put("token", new SharedHelper(activity).getToken());
        map.put("studentId", studentId);
        map.put("month", month);
        return RetrofitUtils.getApiService(activity).attendMonth(map).compose(RxHelper.observableIO2Main(activity));
    }

    // This map is Object-valued, but all values put here are strings. The parameter Type is sent
    // under the lower-case key type.
    public static Observable<BaseDataResult> saveStatus(Activity context, String studentId, String batchnum, String classId, String Type) {
        Map<String, Object> map = new HashMap<>();
        map.put("token", new SharedHelper(context).getToken());
        map.put("studentId", studentId);
        map.put("batchnum", batchnum);
        map.put("classId", classId);
        map.put("type", Type);
        // The return type is the BaseDataResult from the h_base bean package, which is imported.
        // The reply and upload methods further down use the com.alreto.toparent.bean class of the
        // same simple name, written fully qualified.
        return RetrofitUtils.getApiService(context).saveStatus(map).compose(RxHelper.observableIO2Main(context));
    }

    /***
     * 获取最后一次进出校考勤状态
     */
    public static Observable<DataResult<InOutSchoolNewActivity.LastInOutAttendStatus>> attendStatus(Activity context, String studentId) {
        // Sends only the token and studentId.
        Map<String, Object> map = new HashMap<>();
        map.put("token", new SharedHelper(context).getToken());
        map.put("studentId", studentId);
        return RetrofitUtils.getApiService(context).attendStatus(map).compose(RxHelper.observableIO2Main(context));
    }

    /***
     * 获取出入记录
     */
    public static Observable<DataListResult<InOutAttendDayLogBean>> attendDayLog(Activity context, String studentId, String day) {
        // studentId and day are forwarded together with the stored token.
        Map<String, Object> map = new HashMap<>();
        map.put("token", new SharedHelper(context).getToken());
        map.put("studentId", studentId);
        map.put("day", day);
        return RetrofitUtils.getApiService(context).attendDayLog(map).compose(RxHelper.observableIO2Main(context));
    }

    /**
     * 获取进出校的反馈状态
     */
    public static Observable<FeedbackStatusBean> feedbackStatus(Activity c, String attendId) {
        Map<String, String> map = new HashMap<>();
        map.put("token", new SharedHelper(c).getToken());
        // attendId selects which attendance entry the feedback status is looked up for.
        map.put("attendId", attendId);
        // Unlike the methods above, this method and the two feedback methods below return the
        // service Observable without RxHelper.observableIO2Main. The caller must choose the
        // subscribe and observe schedulers itself.
        return RetrofitUtils.getApiService(c).feedbackStatus(map);
    }

    /**
     * 反馈迟到
     */
    public static Observable<DataBean> feedbackLate(Activity c, String studentId, String delay, String reason, String teacheruserId, String attendId) {
        // All five caller values go out under keys spelled the same as the parameter names, next
        // to the stored token.
        Map<String, String> map = new HashMap<>();
        map.put("token", new SharedHelper(c).getToken());
        map.put("studentId", studentId);
        map.put("delay", delay);
        map.put("reason", reason);
        map.put("teacheruserId", teacheruserId);
        map.put("attendId", attendId);
        // Returned without a transformer, like feedbackStatus.
        return RetrofitUtils.getApiService(c).feedbackLate(map);
    }

    /**
     * 反馈请假
     */
    public static Observable<DataBean> feedbackLeave(Activity c, String studentId, String teacheruserId, String leaveStartDate, String leaveEndDate, String reason, String attendId) {
        // The start and end dates are strings passed through as given. Nothing here checks their
        // order or format.
        Map<String, String> map = new HashMap<>();
        map.put("token", new SharedHelper(c).getToken());
        map.put("studentId", studentId);
        map.put("teacheruserId", teacheruserId);
        map.put("leaveStartDate", leaveStartDate);
        map.put("leaveEndDate", leaveEndDate);
        map.put("reason", reason);
        map.put("attendId", attendId);
        // Returned without a transformer, like the other feedback calls.
        return RetrofitUtils.getApiService(c).feedbackLeave(map);
    }

    /***
     * 获取区域
     */
    public static Observable<DataListResult<AreaStreet>> getAreaStreets(Activity context, String pid) {
        Map<String, Object> map = new HashMap<>();
        map.put("token", new SharedHelper(context).getToken());
        // pid is left out entirely when it is null or empty. In that case the request carries only
        // the token, not an empty pid entry.
        if (!TextUtils.isEmpty(pid))
            map.put("pid", pid);
        return RetrofitUtils.getApiService(context).getAreaStreets(map).compose(RxHelper.observableIO2Main(context));
    }

    /***
     * 删除学校的回复
     */
    public static void deleReplay(Map map, Activity context, Observer<DataBean> observer) {
        // This is the caller-map pattern: the caller must already have put the token and ids into
        // map. The call is subscribed inside the method, so the request starts before the method
        // returns, and results reach the caller only through observer.
        RetrofitUtils.getApiService(context).deleReplay(map).compose(RxHelper.observableIO2Main(context)).subscribe(observer);
    }

    /***
     * 消息未读计数列表
     */
    public static void msgNotReadCountList(Map map, Activity activity, Observer<MsgUnReadBean> observer) {
        // The map is forwarded as is, and observer receives the unread counts. Subscription
        // happens here, as in deleReplay.
        RetrofitUtils.getApiService(activity).msgNotReadCountList(map).compose(RxHelper.observableIO2Main(activity)).subscribe(observer);
    }

    /***
     * 删除荣誉的回复
     */
    public static void deleHonorReplay(Map map, Activity context, Observer<DataBean> observer) {
        // Same caller-map pattern as deleReplay, sent to the honor-reply delete call.
        RetrofitUtils.getApiService(context).deleHonorReplay(map).compose(RxHelper.observableIO2Main(context)).subscribe(observer);
    }

    /***
     * 删除公告的回复
     */
    public static void deleDtReplay(Map map, Activity context, Observer<DataBean> observer) {
        // Same caller-map pattern, sent to deleDtReplay.
        RetrofitUtils.getApiService(context).deleDtReplay(map).compose(RxHelper.observableIO2Main(context)).subscribe(observer);
    }

    /***
     * 获得轮播图
     */
    public static void getBanner(Map map, Activity context, Observer<BannerInfo> observer) {
        // Banner data from the main API service through its getbanner method. Compare
        // getBannerList, which goes through the CMS service.
        RetrofitUtils.getApiService(context).getbanner(map).compose(RxHelper.observableIO2Main(context)).subscribe(observer);
    }

    public static void getBannerList(Map map, Activity context, Observer<CmsBean> observer) {
        // Uses RetrofitUtils.getCmsService rather than getApiService, so this call goes through
        // the CMS service instead of the main API service.
        RetrofitUtils.getCmsService(context).getBannerList(map).compose(RxHelper.observableIO2Main(context)).subscribe(observer);
    }

    public static void getBannerListForSplash(Map map, Activity context, Observer<CmsBean> observer) {
        // Same CMS getBannerList call, but made on the service from getCmsServiceForSplash instead
        // of getCmsService.
        RetrofitUtils.getCmsServiceForSplash(context).getBannerList(map).compose(RxHelper.observableIO2Main(context)).subscribe(observer);
    }

    public static void getCmsContent(Map map, Activity context, Observer<CmsContentBean> observer) {
        // CMS service call. The caller's map selects the content, and observer receives a
        // CmsContentBean.
        RetrofitUtils.getCmsService(context).getCmsContent(map).compose(RxHelper.observableIO2Main(context)).subscribe(observer);
    }

    public static void getAdList(Map map, Activity context, Observer<CmsBean> observer) {
        // CMS service call that returns a CmsBean, the same type as getBannerList.
        RetrofitUtils.getCmsService(context).getAdList(map).compose(RxHelper.observableIO2Main(context)).subscribe(observer);
    }

    public static void getNewsList(Map map, Activity context, Observer<CmsBean> observer) {
        // CMS service call. The caller supplies any paging keys in map.
        RetrofitUtils.getCmsService(context).getNewsList(map).compose(RxHelper.observableIO2Main(context)).subscribe(observer);
    }

    public static void getAreaList(Map map, Activity context, Observer<RegisterAreaBean> observer) {
        // Goes to the main API service, not the CMS one, even though it sits among the CMS calls.
        RetrofitUtils.getApiService(context).getAreaList(map).compose(RxHelper.observableIO2Main(context)).subscribe(observer);
    }

    public static void getHelpTypeList(Map map, Activity context, Observer<HelpCenterBean> observer) {
        // CMS service call for help-centre types.
        RetrofitUtils.getCmsService(context).getHelpTypeList(map).compose(RxHelper.observableIO2Main(context)).subscribe(observer);
    }

    public static void getHotList(Map map, Activity context, Observer<CmsBean> observer) {
        // CMS service call that shares the CmsBean result type with the banner and news lists.
        RetrofitUtils.getCmsService(context).getHotList(map).compose(RxHelper.observableIO2Main(context)).subscribe(observer);
    }

    /***
     * 获得首页热榜
     */
    public static void getHomeHot(Map map, Activity context, Observer<BannerInfo> observer) {
        // Main API call whose result type, BannerInfo, is the same as getBanner's.
        RetrofitUtils.getApiService(context).getHomeHot(map).compose(RxHelper.observableIO2Main(context)).subscribe(observer);
    }

    /***
     * 获取热点新闻
     */
    public static void getArticleList(Map map, Activity context, Observer<ArticleListInfo> observer) {
        // Forwards the caller's map and subscribes observer at once.
        RetrofitUtils.getApiService(context).getArticleList(map).compose(RxHelper.observableIO2Main(context)).subscribe(observer);
    }

    /***
     * 激活用户
     */
    public static void activeUser(Activity c, Observer<BaseResponse> observer) {
        // Builds its own map from the stored token and user id, so the caller passes only the
        // observer. Each value is read through a separate SharedHelper instance.
        Map<String, String> map = new HashMap<>();
        map.put("token", new SharedHelper(c).getToken());
        map.put("userId", new SharedHelper(c).getUserId());
        RetrofitUtils.getApiService(c).activeUser(map).compose(RxHelper.observableIO2Main(c)).subscribe(observer);
    }

    /***
     * 获得模块列表
     */
    public static void getModuleList(Map map, Activity context, Observer<HomeMoudleInfo> observer) {
        // Caller-map pattern, with results delivered to observer.
        RetrofitUtils.getApiService(context).getModuleList(map).compose(RxHelper.observableIO2Main(context)).subscribe(observer);
    }

    /***
     * 学生、老师通用消息列表
     */
    public static void getMsgList(Map map, Activity context, Observer<HomeMsgList> observer) {
        // The caller's map decides which messages are listed.
        RetrofitUtils.getApiService(context).getMsgList(map).compose(RxHelper.observableIO2Main(context)).subscribe(observer);
    }

    public static void getMsgTypeList(Map map, Activity context, Observer<NotifyItemBean> observer) {
        // Caller-map pattern, with the result typed NotifyItemBean.
        RetrofitUtils.getApiService(context).getMsgTypeList(map).compose(RxHelper.observableIO2Main(context)).subscribe(observer);
    }

    public static void getHomeworkList(Map map, Activity context, Observer<HomeWorkBean> observer) {
        // Caller-map pattern for the homework list.
        RetrofitUtils.getApiService(context).getHomeworkList(map).compose(RxHelper.observableIO2Main(context)).subscribe(observer);
    }

    public static void setWorkRead(Map map, Activity context, Observer<TaskReadBean> observer) {
        // Caller-map pattern. The caller's map carries whatever identifies the task.
        RetrofitUtils.getApiService(context).setWorkRead(map).compose(RxHelper.observableIO2Main(context)).subscribe(observer);
    }

    public static void getPatrReply(Map map, Activity context, Observer<HomeWorkReplyListBean> observer) {
        // Caller-map pattern returning the reply list.
        RetrofitUtils.getApiService(context).getPatrReply(map).compose(RxHelper.observableIO2Main(context)).subscribe(observer);
    }

    public static void sendTaskReply(Map map, Activity context, Observer<com.alreto.toparent.bean.BaseDataResult> observer) {
        // The observer type is the fully qualified com.alreto.toparent.bean.BaseDataResult, not
        // the imported h_base class.
        RetrofitUtils.getApiService(context).sendTaskReply(map).compose(RxHelper.observableIO2Main(context)).subscribe(observer);
    }

    public static void msgTypeList(Map map, Activity context, Observer<MsgTypeList> observer) {
        // Caller-map pattern, with the result typed MsgTypeList.
        RetrofitUtils.getApiService(context).msgTypeList(map).compose(RxHelper.observableIO2Main(context)).subscribe(observer);
    }

    public static void msgNotReadCount(Map map, Activity context, Observer<ReadCount> observer) {
        // Caller-map pattern returning a ReadCount.
        RetrofitUtils.getApiService(context).msgNotReadCount(map).compose(RxHelper.observableIO2Main(context)).subscribe(observer);
    }

    // The registration and password methods take RxAppCompatActivity instead of Activity, so only
    // activities of that RxLifecycle type can call them. It is still passed on to the same
    // RetrofitUtils and RxHelper calls.
    public static void getregisterCode(Map map, RxAppCompatActivity context, Observer<RegisterCodeBean> observer) {
        RetrofitUtils.getApiService(context).getregisterCode(map).compose(RxHelper.observableIO2Main(context)).subscribe(observer);
    }

    public static void checkMsgYzm(Map map, RxAppCompatActivity context, Observer<RegisterCodeBean> observer) {
        // Same RxAppCompatActivity pattern as getregisterCode, sent to checkMsgYzm.
        RetrofitUtils.getApiService(context).checkMsgYzm(map).compose(RxHelper.observableIO2Main(context)).subscribe(observer);
    }

    public static void register(Map map, RxAppCompatActivity context, Observer<com.alreto.toparent.bean.BaseDataResult> observer) {
        // Caller-map pattern. The caller supplies every registration field.
        RetrofitUtils.getApiService(context).register(map).compose(RxHelper.observableIO2Main(context)).subscribe(observer);
    }

    public static void changePassword(Map map, RxAppCompatActivity context, Observer<com.alreto.toparent.bean.BaseDataResult> observer) {
        // Caller-map pattern, with the result typed as the com.alreto.toparent.bean
        // BaseDataResult.
        RetrofitUtils.getApiService(context).changePassword(map).compose(RxHelper.observableIO2Main(context)).subscribe(observer);
    }

    public static void forgetPwd(Map map, RxAppCompatActivity context, Observer<com.alreto.toparent.bean.BaseDataResult> observer) {
        // Caller-map pattern. It needs an RxAppCompatActivity like the other account calls.
        RetrofitUtils.getApiService(context).forgetPwd(map).compose(RxHelper.observableIO2Main(context)).subscribe(observer);
    }

    public static void login(Map map, Activity context, Observer<LoginBean> observer) {
        // Unlike register and the password calls, login accepts any Activity.
        RetrofitUtils.getApiService(context).login(map).compose(RxHelper.observableIO2Main(context)).subscribe(observer);
    }

    public static void deleteTaskReply(Map map, Activity context, Observer<DataBean> observer) {
        // Caller-map pattern for deleting a task reply.
        RetrofitUtils.getApiService(context).deleteTaskReply(map).compose(RxHelper.observableIO2Main(context)).subscribe(observer);
    }

    public static void checkToken(Map map, RxAppCompatActivity context, Observer<CheckToken> observer) {
        // The caller puts the token to check into map. Nothing is read from SharedHelper here.
        RetrofitUtils.getApiService(context).checkToken(map).compose(RxHelper.observableIO2Main(context)).subscribe(observer);
    }

    /***
     * 判断是否购买该服务/老师个人管理/专属老师/超市
     */
    public static void isBuyThisItem(Map map, RxAppCompatActivity context, Observer<ModuelPaidBean> observer) {
        // The public name differs from the service method it calls, isShopService.
        RetrofitUtils.getApiService(context).isShopService(map).compose(RxHelper.observableIO2Main(context)).subscribe(observer);
    }

    public static void getSchoolList(Map map, RxAppCompatActivity context, Observer<SchoolList> observer) {
        // Requires an RxAppCompatActivity and forwards the caller's map.
        RetrofitUtils.getApiService(context).getSchoolList(map).compose(RxHelper.observableIO2Main(context)).subscribe(observer);
    }

    public static void getParentDetail(Map map, Activity context, Observer<UserInfoBean> observer) {
        // Caller-map pattern returning a UserInfoBean.
        RetrofitUtils.getApiService(context).getParentDetail(map).compose(RxHelper.observableIO2Main(context)).subscribe(observer);
    }

    public static void parentUpdate(Map map, RxAppCompatActivity context, Observer<com.alreto.toparent.bean.BaseDataResult> observer) {
        // Caller-map pattern. The result arrives through observer.
        RetrofitUtils.getApiService(context).parentUpdate(map).compose(RxHelper.observableIO2Main(context)).subscribe(observer);
    }

    public static void childUpdate(Map map, RxAppCompatActivity context, Observer<com.alreto.toparent.bean.BaseDataResult> observer) {
        // Forwards to the service method updateStuDetailByPStuId, so the map must carry the keys
        // that call needs.
        RetrofitUtils.getApiService(context).updateStuDetailByPStuId(map).compose(RxHelper.observableIO2Main(context)).subscribe(observer);
    }

    public static void untyingStudentCard(Map map, RxAppCompatActivity context, Observer<com.alreto.toparent.bean.BaseDataResult> observer) {
        // Caller-map pattern for the card unbinding call.
        RetrofitUtils.getApiService(context).untyingStudentCard(map).compose(RxHelper.observableIO2Main(context)).subscribe(observer);
    }

    public static void bindingStudentCard(Map map, RxAppCompatActivity context, Observer<com.alreto.toparent.bean.BaseDataResult> observer) {
        // Caller-map pattern for the card binding call.
        RetrofitUtils.getApiService(context).bindingStudentCard(map).compose(RxHelper.observableIO2Main(context)).subscribe(observer);
    }

    public static void delectStudentCard(Map map, RxAppCompatActivity context, Observer<com.alreto.toparent.bean.BaseDataResult> observer) {
        // Caller-map pattern for the card removal call.
        RetrofitUtils.getApiService(context).delectStudentCard(map).compose(RxHelper.observableIO2Main(context)).subscribe(observer);
    }

    public static void getChildList(Map map, Activity context, Observer<ChildList> observer) {
        // Caller-map pattern returning a ChildList.
        RetrofitUtils.getApiService(context).getChildList(map).compose(RxHelper.observableIO2Main(context)).subscribe(observer);
    }

    public static void getInoutList(Map map, Activity context, Observer<InOutList> observer) {
        // Caller-map pattern returning an InOutList.
        RetrofitUtils.getApiService(context).getInoutList(map).compose(RxHelper.observableIO2Main(context)).subscribe(observer);
    }

    public static void inOutList4Month(Map map, Activity context, Observer<InOutCount> observer) {
        // Caller-map pattern. Any month value must already be in the caller's map.
        RetrofitUtils.getApiService(context).inOutList4Month(map).compose(RxHelper.observableIO2Main(context)).subscribe(observer);
    }

    public static Observable<ClassSpaceList> getClassSpaceList(Activity c, Map map) {
        // Composes RetrofitUtils.serverApiTransformer() instead of RxHelper.observableIO2Main, so
        // no activity is passed to the transformer. The Observable is returned unsubscribed.
        return RetrofitUtils.getApiService(c).getClassSpaceList(map).compose(RetrofitUtils.serverApiTransformer());
    }

    public static Observable<ClassSpaceReplyList> getClassSpacereplyList(Activity c, Map map) {
        // Same serverApiTransformer pattern as getClassSpaceList.
        return RetrofitUtils.getApiService(c).getClassSpacereplyList(map).compose(RetrofitUtils.serverApiTransformer());
    }

    public static Observable<com.alreto.toparent.bean.BaseDataResult> addClassSpace(String classId, String content,
                                                           String iamgePath, String studentId, String unitid, Activity c) {
        // The token is read through a SharedHelper on c. userid and studentName are read through
        // one built on APPAplication.getInstance().
        Map<String, String> map = new HashMap<>();
        map.put("token", new SharedHelper(c).getToken());
        map.put("classId", classId);
        map.put("userid", new SharedHelper(APPAplication.getInstance()).getUserId());
        map.put("content", content);
        // studentName is the stored child name, not a parameter. It is sent as stored whatever
        // studentId the caller passes.
        map.put("studentName", new SharedHelper(APPAplication.getInstance()).getChildName());
        map.put("imgPath", iamgePath);
        map.put("studentId", studentId);
        map.put("unitid", unitid);
        // ownerType and type are both fixed at "1" for this call, unlike addClassHonor, where
        // ownerType is a parameter.
        map.put("ownerType", "1");
        map.put("type", "1");
        // Composed with serverApiTransformer and returned unsubscribed.
        return RetrofitUtils.getApiService(c).addClassSpace(map).compose(RetrofitUtils.serverApiTransformer());
    }

    public static void getmsgDetail(Map map, Activity context, Observer<NotifyReply> observer) {
        RetrofitUtils.getApiService(context).getmsgDetail(map).compose(RxHelper.observableIO2Main(context)).subscribe(observer);
    }

    public static Observable<DataBean> getSchoolReply(Activity c, Map map) {
        // serverApiTransformer pattern with a caller-built map.
        return RetrofitUtils.getApiService(c).getSchoolReply(map).compose(RetrofitUtils.serverApiTransformer());
    }

    public static Observable<DataBean> getClassSpacereply(Activity c, Map map) {
        // serverApiTransformer pattern. The caller supplies the reply fields.
        return RetrofitUtils.getApiService(c).getClassSpacereply(map).compose(RetrofitUtils.serverApiTransformer());
    }

    public static Observable<ClassSpaceList> getClassHonorList(Activity c, Map map) {
        // Returns the same ClassSpaceList type as getClassSpaceList.
        return RetrofitUtils.getApiService(c).getClassHonorList(map).compose(RetrofitUtils.serverApiTransformer());
    }

    public static Observable<ClassSpaceList> getSchoolActiviesList(Activity c, Map map) {
        // serverApiTransformer pattern, also returning ClassSpaceList.
        return RetrofitUtils.getApiService(c).getSchoolActiviesList(map).compose(RetrofitUtils.serverApiTransformer());
    }

    public static Observable<ClassSpaceReplyList> getSchoolReplyList(Activity c, Map map) {
        // serverApiTransformer pattern for school replies.
        return RetrofitUtils.getApiService(c).getSchoolReplyList(map).compose(RetrofitUtils.serverApiTransformer());
    }

    public static Observable<SchoolInfo> getSchoolInfo(Activity c, Map map) {
        // serverApiTransformer pattern returning SchoolInfo.
        return RetrofitUtils.getApiService(c).getSchoolInfo(map).compose(RetrofitUtils.serverApiTransformer());
    }

    public static Observable<ClassSpaceReplyList> getClassHonorreplyList(Activity c, Map map) {
        // serverApiTransformer pattern for honor replies.
        return RetrofitUtils.getApiService(c).getClassHonorreplyList(map).compose(RetrofitUtils.serverApiTransformer());
    }

    public static Observable<DataBean> addClassHonor(Activity c, String classId, String content,
                                                     String iamgePath, String ownerType) {
        // userid comes from the application-level SharedHelper. The token comes from the one on c,
        // as in addClassSpace.
        Map<String, String> map = new HashMap<>();
        map.put("token", new SharedHelper(c).getToken());
        map.put("classId", classId);
        map.put("userid", new SharedHelper(APPAplication.getInstance()).getUserId());
        map.put("content", content);
        map.put("imgPath", iamgePath);
        // ownerType is whatever the caller passes. It is not fixed as in addClassSpace.
        map.put("ownerType", ownerType);
        return RetrofitUtils.getApiService(c).addClassHonor(map).compose(RetrofitUtils.serverApiTransformer());
    }

    public static Observable<DataBean> getClassHonorreply(Activity c, Map map) {
        // serverApiTransformer pattern with a caller-built map.
        return RetrofitUtils.getApiService(c).getClassHonorreply(map).compose(RetrofitUtils.serverApiTransformer());
    }

    public static void getNotifyreply(Map map, Activity context, Observer<com.alreto.toparent.bean.BaseDataResult> observer) {
        // Caller-map pattern, subscribed at once.
        RetrofitUtils.getApiService(context).getNotifyreply(map).compose(RxHelper.observableIO2Main(context)).subscribe(observer);
    }

    public static void setRead(Map map, Activity context, Observer<com.alreto.toparent.bean.BaseDataResult> observer) {
        // Caller-map pattern, subscribed at once.
        RetrofitUtils.getApiService(context).setRead(map).compose(RxHelper.observableIO2Main(context)).subscribe(observer);
    }

    /***
     * 虚拟钱包
     *
     * @param action 1：充值  2：消费
     * @param uid    接收人Id
     * @param amount 金额
     */
    public static Observable<VirtualCardBean> virtualCard(Activity c, String uid, String action,
                                                          String amount) {
        // Nothing here checks action or amount. Both are strings sent exactly as passed.
        Map<String, String> map = new HashMap<>();
        map.put("token", new SharedHelper(c).getToken());
        map.put("uid", uid);
        map.put("action", action);
        map.put("amount", amount);
        // getApiService is called through RetrofitUtils.getInstance(). The other methods call
        // getApiService(c) statically on the class, so if it is static, as those calls show, Java
        // resolves this call the same way.
        return RetrofitUtils.getInstance().getApiService(c).virtualCard(map)
                .compose(RetrofitUtils.serverApiTransformer());
    }

//---------------商城--------------------------------------

    /**
     * 个人全部地址
     */
    public static Observable<BaseResponse<AddressItemBean>> getListByUser(Activity c) {
        // The shop methods from here on return the bare service Observable with no transformer.
        // Subscribers must pick their own schedulers.
        Map<String, String> map = new HashMap<>();
        map.put("token", new SharedHelper(c).getToken());
        return RetrofitUtils.getApiService(c).getListByUser(map);
    }

    /**
     * 地址保存新增
     */
    public static Observable<BaseResponse> addrBookInsert(Activity c, String fullName, String province, String city, String area, String fullAddr,
                                                          String phoneNum, String zipCode, String addrTag, String isDefault) {
        Map<String, String> map = new HashMap<>();
        map.put("token", new SharedHelper(c).getToken());
        map.put("fullName", fullName);
        // country is always the fixed string "中国". Only province, city and area come from the
        // caller.
        map.put("country", "中国");
        map.put("province", province);
        map.put("city", city);
        map.put("area", area);
        map.put("fullAddr", fullAddr);
        map.put("phoneNum", phoneNum);
        map.put("zipCode", zipCode);
        map.put("addrTag", addrTag);
        map.put("isDefault", isDefault);

        // No transformer is applied. isDefault and addrTag go out as the caller formatted them.
        return RetrofitUtils.getApiService(c).addrBookInsert(map);
    }

    /**
     * 定位修改
     */
    public static Observable<BaseResponse> addrBookUpdate(Activity c, String id, String fullName, String province, String city, String area, String fullAddr,
                                                          String phoneNum, String zipCode, String addrTag, String isDefault) {
        Map<String, String> map = new HashMap<>();
        // Same fields as addrBookInsert plus the id of the entry to change. The token is put last,
        // which makes no difference in a HashMap.
        map.put("id", id);
        map.put("fullName", fullName);
        map.put("country", "中国");
        map.put("province", province);
        map.put("city", city);
        map.put("area", area);
        map.put("fullAddr", fullAddr);
        map.put("phoneNum", phoneNum);
        map.put("zipCode", zipCode);
        map.put("addrTag", addrTag);
        map.put("isDefault", isDefault);
        map.put("token", new SharedHelper(c).getToken());
        return RetrofitUtils.getApiService(c).addrBookUpdate(map);
    }

    /**
     * 删除
     */
    public static Observable<BaseResponse> addrBookDelete(Activity c, String itemid) {
        Map<String, String> map = new HashMap<>();
        // Only the entry id and the token are needed.
        map.put("id", itemid);
        map.put("token", new SharedHelper(c).getToken());
        return RetrofitUtils.getApiService(c).addrBookDelete(map);
    }

    /**
     * 用作默认
     */
    public static Observable<BaseResponse> addrBookMakeDefault(Activity c, String itemid) {
        Map<String, String> map = new HashMap<>();
        // Same two keys as addrBookDelete, sent to a different service method.
        map.put("id", itemid);
        map.put("token", new SharedHelper(c).getToken());
        return RetrofitUtils.getApiService(c).addrBookMakeDefault(map);
    }

    /**
     * 查询订单接口
     * page :默认传1.如果分页，需传递
     *
     */
    public static Observable<BaseResponse<OrderItemsListBean>> getOrderList(Activity c, int page) {
        Map<String, String> map = new HashMap<>();
        // String.valueOf(page) turns 1 into "1". The page size is fixed at 15 rather than passed
        // in.
        map.put("page", String.valueOf(page));
        map.put("pageSize", "15");
        map.put("token", new SharedHelper(c).getToken());
        return RetrofitUtils.getApiService(c).getOrderList(map);
    }

    /**
     * 订单的详情
     *
     * @param uuid order_uuid
     */
    public static Observable<BaseResponseObj<OrderItemsListBean>> getOrderDetail(Activity c, String uuid) {
        Map<String, String> map = new HashMap<>();
        // The order is addressed by its uuid under order_uuid. updateStatus and delectOrder use
        // the numeric id instead.
        map.put("order_uuid", uuid);
        map.put("token", new SharedHelper(c).getToken());
        return RetrofitUtils.getApiService(c).getOrderDetail(map);
    }

    /**
     * 根据订单结束
     *
     * @param id      订单的id（非uuid）
     * @param status: -1：取消 2：确认完成
     */
    public static Observable<BaseResponseObj> updateStatus(Activity c, String id, String status) {
        Map<String, String> map = new HashMap<>();
        map.put("id", id);
        // status is forwarded as the caller's string without checking.
        map.put("status", status);
        map.put("token", new SharedHelper(c).getToken());
        return RetrofitUtils.getApiService(c).updateStatus(map);
    }

    /**
     * 删除订单
     *
     * @param id 订单ID
     */
    public static Observable<BaseResponseObj> delectOrder(Activity c, String id) {
        Map<String, String> map = new HashMap<>();
        map.put("id", id);
        map.put("token", new SharedHelper(c).getToken());
        return RetrofitUtils.getApiService(c).delectOrder(map);
    }

    /**
     * 获取商品类型
     */
    public static Observable<BaseResponse<GoodListBean>> getProductList(Activity c, int type) {
        Map<String, String> map = new HashMap<>();
        // The int type becomes text, so 2 is sent as "2".
        map.put("type", String.valueOf(type));/*type 1:商品 2:套餐*/
        map.put("token", new SharedHelper(c).getToken());
        // studentUuid is the stored child id, not a parameter.
        map.put("studentUuid", new SharedHelper(c).getChildId());
        return RetrofitUtils.getApiService(c).getProductList(map);
    }

    /**
     * 最新的套餐
     *
     * @param page
     */
    public static Observable<BaseResponse<GoodListBean>> latestOrderService(Activity c, int page) {
        Map<String, String> map = new HashMap<>();
        map.put("page", String.valueOf(page));
        map.put("pageSize", "15");
        // studentId is always present in the map. It holds the stored child id when getChildId
        // returns non-null, and "" otherwise, so a missing child sends studentId="" instead of
        // leaving the key out.
        if (new SharedHelper(c).getChildId() != null) {
            map.put("studentId", new SharedHelper(c).getChildId() != null ? new SharedHelper(c).getChildId() : "");
        } else {
            map.put("studentId", "");
        }
        map.put("token", new SharedHelper(c).getToken());
        return RetrofitUtils.getApiService(c).latestOrderService(map);
    }

    /**
     * 计数接口
     */
    public static Observable<BaseResponseStr> orderCount(Activity c, int page) {
        Map<String, String> map = new HashMap<>();
        map.put("token", new SharedHelper(c).getToken());
        // Returns a BaseResponseStr straight from the service, with no transformer.
        return RetrofitUtils.getApiService(c).orderCount(map);
    }

//---------------支付--------------------------------------

    /**
     * 支付接口
     *
     * @param order_uuid 订单的uuid
     * @param payType    微信 - weixin
     *                   支付宝 - alipay
     */
    public static Observable<BaseResponseObj<PayPreResult>> app_goPay(Activity c, String order_uuid, String payType) {
        Map<String, String> map = new HashMap<>();
        map.put("token", new SharedHelper(c).getToken());
        // order_uuid and payType are forwarded as given. The payType strings are those listed in
        // the method's note.
        map.put("order_uuid", order_uuid);
        map.put("payType", payType);
        return RetrofitUtils.getApiService(c).app_goPay(map);
    }

    /**
     * 创建订单
     *
     * @param addr_id      默认的uuid
     * @param goodsid      商品的uuid （必填）
     * @param amount       商品的数量 （必填）
     * @param unit         默认件 （必填）
     * @param ship_price   邮费 （必填）
     * @param price        商品的价格 （必填）
     */
    public static Observable<BaseResponseObj<OrderItemsListBean>> createOrder(Activity c, String addr_id, String goodsid, String amount,
                                                                              String unit, String ship_price, String price, String uuid) {
        Map<String, String> map = new HashMap<>();
        map.put("token", new SharedHelper(c).getToken());
        map.put("addr_id", addr_id);
        map.put("goodsid", goodsid);
        map.put("amount", amount);
        map.put("unit", unit);
        map.put("ship_price", ship_price);
        map.put("price", price);
        map.put("student_uuid", uuid);
        // sendType is fixed at "1". student_uuid is filled from the uuid parameter.
        map.put("sendType", "1");
        map.put("token", new SharedHelper(c).getToken());
        // The order comes back as BaseResponseObj<OrderItemsListBean>, with no transformer.
        return RetrofitUtils.getApiService(c).createOrder(map);
    }

    /**
     * 修改地址订单
     *
     * @param id
     * @param addr_id    默认的uuid
     * @param amount     商品的数量 （必填）
     * @param ship_price 邮费 （必填）
     * @param discount   优惠的金额
     * @param price      商品的价格 （必填）
     */
    public static Observable<BaseResponseObj<OrderItemsListBean>> modifyOrderForm(Activity c, String id, String addr_id,
                                                                                  String amount,
                                                                                  String ship_price, String discount, String price, String student_uuid) {
        Map<String, String> map = new HashMap<>();
        map.put("id", id);
        map.put("addr_id", addr_id);
        map.put("amount", amount);
        map.put("ship_price", ship_price);
        // Unlike createOrder, this sends a discount and the order id, and it has no unit, goodsid
        // or sendType.
        map.put("discount", discount);
        map.put("price", price);
        map.put("student_uuid", student_uuid);
        map.put("token", new SharedHelper(c).getToken());
        return RetrofitUtils.getApiService(c).modifyOrderForm(map);
    }

    /**
     * 获取运费
     */
    public static Observable<BaseResponseStr> getFreight(Activity c) {
        Map<String, String> map = new HashMap<>();
        map.put("token", new SharedHelper(c).getToken());
        // Only the token is sent.
        return RetrofitUtils.getApiService(c).getFreight(map);
    }

    /**
     * 我的家校
     */
    public static Observable<BaseResponse<FamilyPhoneBean>> getTelSupport(Activity c, String goods_uuid) {
        Map<String, String> map = new HashMap<>();
        map.put("token", new SharedHelper(c).getToken());
        // userid is the stored user id, sent next to the caller's goods_uuid.
        map.put("userid", new SharedHelper(c).getUserId());
        map.put("goods_uuid", goods_uuid);
        return RetrofitUtils.getApiService(c).getTelSupport(map);
    }

    /**
     * 进入模块
     *
     * @param goods_uuid 字段对应 t[0]->moduleId
     */
    public static Observable<BaseResponseObj<FamilyPhoneCardBean>> getModuleStatus(Activity c, String goods_uuid) {
        Map<String, String> map = new HashMap<>();
        map.put("token", new SharedHelper(c).getToken());
        // goods_uuid is the only caller value.
        map.put("goods_uuid", goods_uuid);
        return RetrofitUtils.getApiService(c).getModuleStatus(map);
    }

    /**
     * 保存编辑
     */
    public static Observable<BaseResponse> saveOrUpdatePhoneNumber(Activity c, String studentId, String serviceid, String mobileKey, String mobile,
                                                                   String nameKey, String name, int type) {
        Map<String, String> map = new HashMap<>();
        map.put("token", new SharedHelper(c).getToken());
        map.put("studentId", studentId);
        map.put("serviceid", serviceid);
        // nameKey and mobileKey are keys chosen by the caller, so one method can fill different
        // slots. If nameKey equals mobileKey, the mobile value replaces the name. A key equal to
        // token, studentId or serviceid replaces that earlier entry.
        map.put(nameKey, name);
        map.put(mobileKey, mobile);
        // type is put last, so its value is kept even if nameKey or mobileKey is "type". An int 2
        // goes out as "2".
        map.put("type", String.valueOf(type));
        return RetrofitUtils.getApiService(c).saveOrUpdatePhoneNumber(map);
    }

    /**
     * 获取亲情号码
     *
     * @param serviceid 我的家校t[0]->id
     * @param studentId 陪我成长 closeServiceId
     */
    public static Observable<BaseResponseObj<FamilyPhoneListBean>> getFamilyPhoneInfoList(Activity c, String serviceid, String studentId) {
        Map<String, String> map = new HashMap<>();
        map.put("token", new SharedHelper(c).getToken());
        // serviceid and studentId are forwarded as passed.
        map.put("serviceid", serviceid);
        map.put("studentId", studentId);
        return RetrofitUtils.getApiService(c).getFamilyPhoneInfoList(map);
    }

    /**
     * 陪我成长
     *
     * @param goods_uuid virtualId
     * @param studentId  stuUuid
     */
    public static Observable<BaseResponse<FamilyPhoneServiceBean>> getTelServicePay(Activity c, String goods_uuid, String studentId) {
        Map<String, String> map = new HashMap<>();
        map.put("token", new SharedHelper(c).getToken());
        // goods_uuid and studentId are forwarded as given.
        map.put("goods_uuid", goods_uuid);
        map.put("studentId", studentId);
        return RetrofitUtils.getApiService(c).getTelServicePay(map);
    }

    /**
     * 重置修改登录密码
     *
     * @param mobile
     * @param applyYzm
     * @param newPassword1
     * @param newPassway2
     */
    public static Observable<BaseResponse> doModifyPwd(Activity c, String mobile, String applyYzm, String newPassword1, String newPassway2) {
        Map<String, String> map = new HashMap<>();
        map.put("token", new SharedHelper(c).getToken());
        map.put("mobile", mobile);
        map.put("applyYzm", applyYzm);
        map.put("newPassword1", newPassword1);
        // The parameter newPassway2 is sent under the key newPassword2. The method does not
        // compare the two passwords itself.
        map.put("newPassword2", newPassway2);
        return RetrofitUtils.getApiService(c).doModifyPwd(map);
    }

    /**
     * 重置修改登录密码 （不用验证码）
     *
     * @param newPassword1
     * @param newPassway2
     */
    public static Observable<BaseResponse> doModifyPwdNoYzm(Activity c, String newPassword1, String newPassway2) {
        Map<String, String> map = new HashMap<>();
        map.put("token", new SharedHelper(c).getToken());
        map.put("newPassword1", newPassword1);
        // Same key mapping as doModifyPwd, without mobile or applyYzm.
        map.put("newPassword2", newPassway2);
        return RetrofitUtils.getApiService(c).doModifyPwdNoYzm(map);
    }

//---------------获取最新的版本--------------------------------------

    /**
     * 获取最新的版本
     */
    public static Observable<VersionUpgradeBean> getApplyVersion(Activity c) {
        Map<String, String> map = new HashMap<>();
        // Sends no token, only the installed version name and two fixed identifiers.
        map.put("appType", "1");
        map.put("appVersion", AppTools.getAppVersionName(c));
        map.put("appId", "schoolEcology_android_student");
        return RetrofitUtils.getApiService(c).getApplyVersion(map);
    }

//---------------请假--------------------------------------

    /**
     * 学生列表
     */
    public static Observable<BaseResponse<Ask4LeaveChildBean>> studentList(Activity c) {
        Map<String, String> map = new HashMap<>();
        map.put("token", new SharedHelper(c).getToken());
        // Only the token is sent.
        return RetrofitUtils.getApiService(c).studentList(map);
    }

    /**
     * 请假类型
     */
    public static Observable<BaseResponse<Ask4LeaveTypeBean>> leaveType(Activity c) {
        Map<String, String> map = new HashMap<>();
        map.put("token", new SharedHelper(c).getToken());
        // Only the token is sent.
        return RetrofitUtils.getApiService(c).leaveType(map);
    }

    /**
     * 修改家长签名
     *
     * @param job
     * @param birthday
     * @param name
     */
    public static Observable<DataBean> modifyParentSign(Activity c, String job, String birthday, String name) {
        Map<String, String> map = new HashMap<>();
        map.put("token", new SharedHelper(c).getToken());
        map.put("job", job);
        map.put("birthday", birthday);
        // job, birthday and name are forwarded as strings with no checks.
        map.put("name", name);
        return RetrofitUtils.getApiService(c).modifyParentSign(map);
    }

    /**
     * 请假列表
     */
    public static Observable<BaseResponse<Ask4LeaveRecordBean>> leaveList(Activity c, String page) {
        Map<String, String> map = new HashMap<>();
        map.put("token", new SharedHelper(c).getToken());
        // Here page is already a String and is put unchanged. The page size is fixed at 15.
        map.put("page", page);
        map.put("pageSize", "15");
        return RetrofitUtils.getApiService(c).leaveList(map);
    }

    /**
     * 请假标签
     */
    public static Observable<BaseResponse<Ask4LeaveTagBean>> leaveTag(Activity c) {
        Map<String, String> map = new HashMap<>();
        map.put("token", new SharedHelper(c).getToken());
        // Only the token is sent.
        return RetrofitUtils.getApiService(c).leaveTag(map);
    }

    /**
     * 请假明细
     */
    public static Observable<BaseResponseObj<AskLeaveDetailBean>> leaveDetail(Activity c, String leaveId) {
        Map<String, String> map = new HashMap<>();
        map.put("token", new SharedHelper(c).getToken());
        // leaveId selects the record. The result is a single BaseResponseObj.
        map.put("leaveId", leaveId);
        return RetrofitUtils.getApiService(c).leaveDetail(map);
    }

    /**
     * 请假取消
     */
    public static Observable<BaseResponse> cancelLeave(Activity c, String leaveId) {
        Map<String, String> map = new HashMap<>();
        map.put("token", new SharedHelper(c).getToken());
        // Same two keys as leaveDetail, sent to the cancel call.
        map.put("leaveId", leaveId);
        return RetrofitUtils.getApiService(c).cancelLeave(map);
    }
//---------------兴趣爱好--------------------------------------

    /**
     * 获取该学生的兴趣
     */
    public static Observable<BaseResponse<HobbyBean>> getHobby(Activity c, String studentUuid) {
        Map<String, String> map = new HashMap<>();
        map.put("token", new SharedHelper(c).getToken());
        // Sends the student uuid next to the token.
        map.put("studentUuid", studentUuid);
        return RetrofitUtils.getApiService(c).getHobby(map);
    }

    /**
     * 保存 or 编辑
     */
    public static Observable<BaseResponse> saveHobby(Activity c, String stuId, String propIds, String propNames) {
        Map<String, String> map = new HashMap<>();
        map.put("token", new SharedHelper(c).getToken());
        // stuId is sent under studentUuid. propIds and propNames go out already joined by the
        // caller.
        map.put("studentUuid", stuId);
        map.put("propIds", propIds);
        map.put("propNames", propNames);
        return RetrofitUtils.getApiService(c).saveHobby(map);
    }

//---------------我的家校/陪我成长--------------------------------------

    /**
     * 获取子文件 closeServiceId
     *
     * @param folderKey c.closeServiceId
     */
    public static Observable<BaseResponse<HelperCenterItemBean>> getSubFolderListByFlolerKey(Activity c, String folderKey) {
        Map<String, String> map = new HashMap<>();
        map.put("token", new SharedHelper(c).getToken());
        // folderKey is the only caller value.
        map.put("folderKey", folderKey);
        return RetrofitUtils.getApiService(c).getSubFolderListByFlolerKey(map);
    }

    public static void getSafeFileType(Activity context, Observer<SafeAddTypeBean> observer) {
        Map<String, String> map = new HashMap<>();
        map.put("token", new SharedHelper(context).getToken());
        // Builds its own token map but subscribes like the caller-map methods. The service method
        // it calls is named safeAddtype.
        RetrofitUtils.getApiService(context).safeAddtype(map).compose(RxHelper.observableIO2Main(context)).subscribe(observer);
    }

    /**
     * 根据id查找留言 page pageSize
     */
    public static Observable<DataListResult<LeaveMsgBean>> getLeaveMsgList(Activity context, String studentId, String unitId, int pageNo) {
        // The raw map is filled with strings. pageNo is appended to "", and the page size is fixed
        // at 15.
        Map map = new HashMap();
        map.put("token", new SharedHelper(context).getToken());
        map.put("studentId", studentId);
        map.put("unitId", unitId);
        map.put("page", pageNo + "");
        map.put("pageSize", "15");
        // Composed with observableIO2Main and returned unsubscribed.
        return RetrofitUtils.getApiService(context).getLeaveMsgList(map).compose(RxHelper.observableIO2Main(context));
    }

    /**
     * 删除留言
     */
    public static void deleteWords(Map map, Activity context, Observer<DataBean> observer) {
        // Caller-map pattern. The map must name the message to delete.
        RetrofitUtils.getApiService(context).deleteWords(map).compose(RxHelper.observableIO2Main(context)).subscribe(observer);
    }

    /**
     * 更新所有留言
     */
    public static void updateAllMsg(Map map, Activity context, Observer<DataBean> observer) {
        // Caller-map pattern, subscribed at once.
        RetrofitUtils.getApiService(context).updateAllMsg(map).compose(RxHelper.observableIO2Main(context)).subscribe(observer);
    }

    /**
     * 更新三天前的留言
     */
    public static void updateThreeDaysAgoMsg(Map map, Activity context, Observer<DataBean> observer) {
        // Caller-map pattern. Any date range comes from the server call, not from this code.
        RetrofitUtils.getApiService(context).updateThreeDaysAgoMsg(map).compose(RxHelper.observableIO2Main(context)).subscribe(observer);
    }

    /**
     * 保存入口
     */
    public static void saveLeaveWords(Map map, Activity context, Observer<DataBean> observer) {
        // Caller-map pattern for saving a message.
        RetrofitUtils.getApiService(context).saveLeaveWords(map).compose(RxHelper.observableIO2Main(context)).subscribe(observer);
    }

    /**
     * 修改入口
     */
    public static void updateLeaveWords(Map map, Activity context, Observer<DataBean> observer) {
        // Caller-map pattern for updating a message.
        RetrofitUtils.getApiService(context).updateLeaveWords(map).compose(RxHelper.observableIO2Main(context)).subscribe(observer);
    }

    public static void getLeaveWordsByDay(Map map, Activity context, Observer<DataBean> observer) {
        // The caller's map carries the day to look up.
        RetrofitUtils.getApiService(context).getLeaveWordsByDay(map).compose(RxHelper.observableIO2Main(context)).subscribe(observer);
    }

    public static void saveSafeFile(Map map, Activity context, Observer<DataBean> observer) {
        // Forwards to the service method named safeSafeFile.
        RetrofitUtils.getApiService(context).safeSafeFile(map).compose(RxHelper.observableIO2Main(context)).subscribe(observer);
    }

    public static void delSafeFile(Map map, Activity context, Observer<DataBean> observer) {
        // Caller-map pattern for deletion.
        RetrofitUtils.getApiService(context).delSafeFile(map).compose(RxHelper.observableIO2Main(context)).subscribe(observer);
    }

    public static void getTeacher(Map map, Activity context, Observer<TeacherListBean> observer) {
        // Caller-map pattern returning a TeacherListBean.
        RetrofitUtils.getApiService(context).getTeacher(map).compose(RxHelper.observableIO2Main(context)).subscribe(observer);
    }

    // Same raw-map paging as getLeaveMsgList, but with a fixed page size of 10.
    public static Observable<DataListResult<SafeFileBean>> getSafeList(Activity context, String studentUuid, int pageNo) {
        Map map = new HashMap();
        map.put("token", new SharedHelper(context).getToken());
        map.put("studentUuid", studentUuid);
        map.put("page", pageNo + "");
        map.put("pageSize", "10");
        return RetrofitUtils.getApiService(context).getSafeList(map).compose(RxHelper.observableIO2Main(context));
    }

    /**
     * 获取附近分类
     */
    public static void schoolNearTypeList(Map map, Activity context, Observer<SafeAddTypeBean> observer) {
        // Caller-map pattern. The result type is shared with getSafeFileType.
        RetrofitUtils.getApiService(context).schoolNearTypeList(map).compose(RxHelper.observableIO2Main(context)).subscribe(observer);
    }

    /**
     * 添加附近单位
     */
    public static void schoolNearAdd(Map map, Activity context, Observer<DataBean> observer) {
        // Caller-map pattern for adding a nearby unit.
        RetrofitUtils.getApiService(context).schoolNearAdd(map).compose(RxHelper.observableIO2Main(context)).subscribe(observer);
    }

    /**
     * 判断是否有权限添加
     */
    public static void getSchoolIsPayService(Map map, Activity context, Observer<PayableBean> observer) {
        // Caller-map pattern returning a PayableBean.
        RetrofitUtils.getApiService(context).getSchoolIsPayService(map).compose(RxHelper.observableIO2Main(context)).subscribe(observer);
    }

    /**
     * 删除附近单位
     */
    public static void schoolNearDel(Map map, Activity context, Observer<DataBean> observer) {
        // Caller-map pattern for deleting a nearby unit.
        RetrofitUtils.getApiService(context).schoolNearDel(map).compose(RxHelper.observableIO2Main(context)).subscribe(observer);
    }

    /**
     * 获取附近单位的列表
     */
    public static void shoolNearList(Map map, Activity context, Observer<SchoolNearList> observer) {
        // Caller-map pattern returning a SchoolNearList.
        RetrofitUtils.getApiService(context).shoolNearList(map).compose(RxHelper.observableIO2Main(context)).subscribe(observer);
    }

    /**
     * 删除消息
     */
    public static void deleMsg(Map map, Activity context, Observer<DataBean> observer) {
        // Caller-map pattern, subscribed at once.
        RetrofitUtils.getApiService(context).deleMsg(map).compose(RxHelper.observableIO2Main(context)).subscribe(observer);
    }

    /**
     * 获取域名
     */
    public static void getHost(Map params, Activity c, Observer<DataBean> observer) {
        // Goes through RetrofitUtils.getHOSTService, a third service separate from both the API
        // service and the CMS service.
        RetrofitUtils.getHOSTService(c).getHost(params).compose(RxHelper.observableIO2Main(c)).subscribe(observer);
    }


    /**
     * 获取消息模板主题
     */
    public static void getLeaveWordsTag(Map<String, String> map, Activity context, Observer<LeaveMsgFlagBean> observer) {
        // The map is typed Map<String, String> here, unlike the raw maps of the other caller-map
        // methods.
        RetrofitUtils.getApiService(context).getLeaveWordsTag(map).compose(RxHelper.observableIO2Main(context)).subscribe(observer);
    }


    /**
     * 添加审批
     *
     * @param studentId     学生id
     * @param studentName   学生姓名
     * @param leaveType     请假类型 0-事假 1-病假 2-公假 3-其他
     * @param startTime     开始时间
     * @param endTime       结束时间
     * @param reason        请假原因
     * @param classId       班级id
     * @param approvals     审批老师userid 英文逗号拼接
     * @param pictures      附件地址（多张用,分隔）
     * @param audios        语音地址（多个用,分隔）
     */
    public static Observable<BaseResponse> applyLeave(Activity c, String studentId, String studentName, String leaveType, String startTime,
                                                      String endTime, String reason, String classId,
                                                      String approvals, String pictures, String audios) {
        Map<String, String> map = new HashMap<>();
        map.put("token", new SharedHelper(c).getToken());
        // unitId is the stored unit id, not a parameter.
        map.put("unitId", new SharedHelper(c).getUnitId());
        map.put("studentId", studentId);
        map.put("studentName", studentName);
        map.put("leaveType", leaveType);
        map.put("startTime", startTime);
        map.put("endTime", endTime);
        map.put("reason", reason);
        // leaveTag is always sent as an empty string.
        map.put("leaveTag", "");
        map.put("classId", classId);
        map.put("approvals", approvals);
        map.put("pictures", pictures);
        // The audios argument is sent under the key voicePath.
        map.put("voicePath", audios);
        // Returned with no transformer.
        return RetrofitUtils.getApiService(c).applyLeave(map);
    }

    /***
     * 获取用户积分
     */
    public static Observable<ScoreBean> getIntegralsValue(Activity c) {
        Map<String, String> map = new HashMap<>();
        map.put("token", new SharedHelper(c).getToken());
        // The stored user id is sent next to the token.
        map.put("userId", new SharedHelper(c).getUserId());
        return RetrofitUtils.getApiService(c).getIntegralsValue(map);
    }

    /***
     * 停服检索接口
     * @param phone 手机号码
     * appId 固定传值STUDENT_ANDROID
     */
    public static Observable<RegisterAreaBean> getDomainByUserAccount(Activity c, String phone) {
        Map<String, String> map = new HashMap<>();
        map.put("token", new SharedHelper(c).getToken());
        map.put("phone", phone);
        // appId is a fixed string. The caller supplies only the phone.
        map.put("appId", "STUDENT_ANDROID");
        return RetrofitUtils.getApiService(c).getDomainByUserAccount(map);
    }

    /**
     * 确定获取通知
     *
     * @param status 1:点到, 3:要求停车, 2:即将到来
     */
    public static Observable<DataBean> confirmArrive(Activity c, String token, String studentUuid, String status) {
        Map<String, String> map = new HashMap<>();
        // The token is a parameter here instead of being read through SharedHelper, so the caller
        // decides which token is sent.
        map.put("token", token);
        map.put("studentUuid", studentUuid);
        map.put("status", status); //需要告诉班主任的信息 1：接到 2：即将到达 3：要求停车
        // Returned with no transformer.
        return RetrofitUtils.getApiService(c).confirmArrive(map);
    }

    /**
     * 获取班主任老师
     */
    public static Observable<TeacherInfoBean> getTeachersByStu(Activity c, String token, String stuUuid) {
        Map<String, String> map = new HashMap<>();
        // As in confirmArrive, the caller supplies the token.
        map.put("token", token);
        map.put("stuUuid", stuUuid);
        return RetrofitUtils.getApiService(c).getTeachersByStu(map);
    }

    /***
     * 删除确认信息 id
     */
    public static Observable<DataBean> delConfirm(Activity c, int id) {
        Map map = new HashMap();
        map.put("token", new SharedHelper(c).getToken());
        // The int id is turned into text, so 7 becomes "7".
        map.put("id", id + "");
        return RetrofitUtils.getApiService(c).delConfirm(map);
    }

    /***
     * 更新点击数
     */
    public static Observable<DataBean> updateClick(Activity c, String uuid) {
        Map map = new HashMap();
        map.put("token", new SharedHelper(c).getToken());
        // Appending "" turns a null uuid into the text "null" rather than a null value.
        map.put("uuid", uuid + "");
        return RetrofitUtils.getApiService(c).updateClick(map);
    }


//---------------上传--------------------------------------

    public static void upImagView(Activity context, String imagePath, Observer<PicBean> observer) {
        // The image is compressed first, so the part carries the new JPEG copy, not the file at
        // imagePath.
        File file = compressImageFromFile(imagePath);
        Map<String, String> map = new HashMap<>();
        // The map holds only an Accept entry. No token is added for this upload.
        map.put("Accept", "application/json");
        RequestBody requestFile = RequestBody.create(MediaType.parse("image/*"), file);
        // The form field is named file, and the filename is the copy's timestamp name.
        MultipartBody.Part body = MultipartBody.Part.createFormData("file", file.getName(), requestFile);
        // Subscribed inside the method. observer receives the PicBean.
        RetrofitUtils.getApiService(context).uploadImage(map, body).compose(RxHelper.observableIO2Main(context)).subscribe(observer);
    }

    /**
     * 上传视频
     */
    public static Observable<com.alreto.toparent.bean.BaseDataResult> uploadVideoFile(List<String> filepathList, Activity c) {
        //多文件上传
        List<File> listFile = new ArrayList<>();
        // Files are wrapped as they are, with no compression step, in the same order as
        // filepathList.
        for (int i = 0; i < filepathList.size(); i++) {
            listFile.add(new File(filepathList.get(i)));//将拍摄的视频文件放入集合内
        }
        List<MultipartBody.Part> builder = new ArrayList<>();
        for (File file : listFile) {
            // Each part is labelled multipart/form-data rather than a video media type.
            RequestBody body = RequestBody.create(MediaType.parse("multipart/form-data"), file);//封装上传文件类型

            // Every part uses the same field name, file, so the server receives that field once
            // per video.
            builder.add(MultipartBody.Part.createFormData("file", file.getName(), body));//文件名

        }
        Map<String, String> map = new HashMap<>();
        map.put("token", new SharedHelper(c).getToken());
        map.put("Accept", "application/json");
        // Returned unsubscribed with no transformer. An empty list produces an empty parts list.
        return RetrofitUtils.getApiService(c).uploadFiles(map, builder);
    }

    /***
     * 上传语音
     */
    public static void upAudioView(Activity context, String voiceUrl, Observer<com.alreto.toparent.bean.BaseDataResult> observer) {

        // The audio file at voiceUrl is used directly, without copying or compressing.
        File file = new File(voiceUrl);
        Map<String, String> map = new HashMap<>();
        // Only an Accept entry is sent, with no token.
        map.put("Accept", "application/json");
        RequestBody requestFile = RequestBody.create(MediaType.parse("audio/*"), file);
        MultipartBody.Part body = MultipartBody.Part.createFormData("file", file.getName(), requestFile);
        RetrofitUtils.getApiService(context).uploadaudio(map, body).compose(RxHelper.observableIO2Main(context)).subscribe(observer);
    }

    public static void upLoadAudioList(Activity context, List<File> filePathsAudioLish, Observer<com.alreto.toparent.bean.BaseDataResult> observer1) {
        Map<String, String> map = new HashMap<>();
        map.put("Accept", "application/json");
        // build() on an OkHttp MultipartBody.Builder with no parts throws IllegalStateException,
        // so an empty list fails here before any request.
        MultipartBody.Builder builder = new MultipartBody.Builder().setType(MultipartBody.FORM);
        for (int i = 0; i < filePathsAudioLish.size(); i++) {
            File file = filePathsAudioLish.get(i);
            RequestBody body = RequestBody.create(MediaType.parse("audio/*"), file);
            // Each file becomes one part under the field name file.
            builder.addFormDataPart("file", file.getName(), body);//file要和后台的字段名一致
        }
        // build() is used only to get the list of parts that the service method takes.
        List<MultipartBody.Part> parts = builder.build().parts();
        // Audio parts go through uploadImagelist, the same service method that upLoadImg uses for
        // images.
        RetrofitUtils.getApiService(context).uploadImagelist(map, parts).compose(RxHelper.observableIO2Main(context)).subscribe(observer1);

    }

    public static void upLoadImg(Activity context, List<File> filePathsImgList, Observer<com.alreto.toparent.bean.BaseDataResult> observer1) {
        List<File> file1 = new ArrayList<>();
        for (int i = 0; i < filePathsImgList.size(); i++) {
            // Each file is compressed by its path, so file1 holds new JPEG copies in input order.
            File file = compressImageFromFile(filePathsImgList.get(i).getPath());
            file1.add(file);
        }

        Map<String, String> map = new HashMap<>();
        map.put("Accept", "application/json");
        // Unlike upLoadAudioList, this upload adds the token next to Accept.
        map.put("token", new SharedHelper(context).getToken());
        MultipartBody.Builder builder = new MultipartBody.Builder().setType(MultipartBody.FORM);
        // As in upLoadAudioList, an empty input list makes build() below throw
        // IllegalStateException.
        for (int i = 0; i < file1.size(); i++) {
            File file = file1.get(i);
            RequestBody body = RequestBody.create(MediaType.parse("image/*"), file);
            builder.addFormDataPart("file", file.getName(), body);//file要和后台的字段名一致
        }

        List<MultipartBody.Part> parts = builder.build().parts();
        RetrofitUtils.getApiService(context).uploadImagelist(map, parts).compose(RxHelper.observableIO2Main(context)).subscribe(observer1);

    }

    // Same compress-then-multipart steps as upLoadImg, but with no token. It returns the
    // unsubscribed Observable instead of subscribing.
    public static Observable<com.alreto.toparent.bean.BaseDataResult> uploadFilesPath(Activity context, List<String> filepathList) {
        List<File> listFile = new ArrayList<>();
        for (int i = 0; i < filepathList.size(); i++) {
            // Each path is replaced by its compressed copy. The copies keep the order of
            // filepathList.
            File file = compressImageFromFile(filepathList.get(i));
            listFile.add(file);
        }
        Map<String, String> map = new HashMap<>();
        map.put("Accept", "application/json");
        MultipartBody.Builder builder = new MultipartBody.Builder().setType(MultipartBody.FORM);
        for (int i = 0; i < listFile.size(); i++) {
            File file = listFile.get(i);
            RequestBody body = RequestBody.create(MediaType.parse("image/*"), file);
            builder.addFormDataPart("file", file.getName(), body);//file要和后台的字段名一致
        }
        List<MultipartBody.Part> parts = builder.build().parts();
        // uploadFiles here gets no transformer. As in upLoadImg, an empty filepathList makes
        // build() above throw IllegalStateException.
        return RetrofitUtils.getApiService(context).uploadFiles(map, parts);
    }

    // Decodes the image at srcPath at half width and half height, writes it as a new JPEG under
    // Urls.FilePath + "/up", and returns that file. The source file is never changed. Every call
    // writes a fresh copy, so uploads always send the copy and never the original. If srcPath
    // does not decode to an image, the returned File names a copy that was never written, so the
    // upload fails and the error reaches the subscriber.
    private static File compressImageFromFile(String srcPath) {
        BitmapFactory.Options newOpts = new BitmapFactory.Options();
        newOpts.inJustDecodeBounds = true;
        // With inJustDecodeBounds set, this pass fills newOpts with the image bounds and returns
        // no pixel data.
        BitmapFactory.decodeFile(srcPath, newOpts);

        newOpts.inJustDecodeBounds = false;/*这里一定要将其设置回false，因为之前我们将其设置成了true*/
        // A fixed sample size of 2 is used whatever the source size, so a 4000x3000 photo decodes
        // to 2000x1500, a quarter of the pixels.
        newOpts.inSampleSize = 2;
        // ARGB_8888 takes four bytes per pixel, so the 2000x1500 example holds 2000*1500*4 =
        // 12,000,000 bytes while decoded.
        newOpts.inPreferredConfig = Bitmap.Config.ARGB_8888;
        newOpts.inPurgeable = true;/*同时设置才会有效*/
        newOpts.inInputShareable = true;/*当系统内存不够时候图片自动被回收*/

        Bitmap bitmap = BitmapFactory.decodeFile(srcPath, newOpts);
        // The name is the current time in milliseconds plus .JPG, so a time of 123456 gives
        // Urls.FilePath + "/up/123456.JPG".
        String compressPathTemp = Urls.FilePath + "/up/" + System.currentTimeMillis() + ".JPG";
        if (bitmap == null) {
            return new File(compressPathTemp);
        }
        // The directory is created only once a bitmap has decoded, just before the first write.
        // mkdirs also creates any missing parents.
        File dir = new File(Urls.FilePath + "/up");
        if (!dir.exists()) {
            dir.mkdirs();
        }
        return saveBitmapFile(bitmap, compressPathTemp);

    }

    // Writes bitmap as a JPEG at filepath and returns a File for that path. An IOException is
    // printed and swallowed, so the File is returned whether or not the write succeeded.
    public static File saveBitmapFile(Bitmap bitmap, String filepath) {
        File file = new File(filepath);
        try {
            BufferedOutputStream bos = new BufferedOutputStream(new FileOutputStream(file));
            // JPEG quality is 80 out of 100, trading some detail for a smaller upload.
            bitmap.compress(Bitmap.CompressFormat.JPEG, 80, bos);
            bos.flush();
            bos.close();
        } catch (IOException e) {
            e.printStackTrace();
        }
        return file;
    }
}
