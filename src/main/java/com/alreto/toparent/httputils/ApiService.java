/*
 * Declares the Retrofit endpoints the app calls, one method per server route. Each method pairs an
 * HTTP verb and a base-relative path with the class the response body is parsed into, and returns
 * that result through an RxJava Observable. Most methods pass a single params map that Retrofit
 * percent-encodes into the query string, for POST as well as GET. The @FormUrlEncoded methods put
 * the map in a form body instead, the @Multipart upload methods take a header map plus file parts,
 * and redirectUrl takes either a full @Url or a path segment. Some methods add a fixed domin
 * header whose value is special, dynamical or host, and the interface holds no state, so any
 * ordering between calls is left to the caller.
 */
package com.alreto.toparent.httputils;

import com.xyt.baselibrary.base.observer.BaseResponse;
import com.xyt.baselibrary.base.observer.BaseResponseObj;
import com.xyt.baselibrary.base.observer.BaseResponseStr;
import com.alreto.toparent.activity.h_base.bean.DataListResult;
import com.alreto.toparent.activity.h_base.bean.DataResult;
import com.alreto.toparent.activity.h_base.bean.PageResult;
import com.alreto.toparent.activity.home.InOutSchoolNEW.InOutSchoolNewActivity;
import com.alreto.toparent.activity.home.InOutSchoolNEW.PersonalAttendanceRecordActivity;
import com.alreto.toparent.bean.ActivityItemBean;
import com.alreto.toparent.bean.AddressItemBean;
import com.alreto.toparent.bean.AllServiceBean;
import com.alreto.toparent.bean.AreaStreet;
import com.alreto.toparent.bean.ArticleListInfo;
import com.alreto.toparent.bean.Ask4LeaveChildBean;
import com.alreto.toparent.bean.Ask4LeaveRecordBean;
import com.alreto.toparent.bean.Ask4LeaveTagBean;
import com.alreto.toparent.bean.Ask4LeaveTypeBean;
import com.alreto.toparent.bean.AskLeaveDetailBean;
import com.alreto.toparent.bean.BannerInfo;
import com.alreto.toparent.bean.BaseDataResult;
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

import io.reactivex.Observable;

import java.util.List;
import java.util.Map;

import okhttp3.MultipartBody;

import retrofit2.http.FieldMap;
import retrofit2.http.FormUrlEncoded;
import retrofit2.http.GET;
import retrofit2.http.HeaderMap;
import retrofit2.http.Headers;
import retrofit2.http.Multipart;
import retrofit2.http.POST;
import retrofit2.http.Part;
import retrofit2.http.Path;
import retrofit2.http.QueryMap;
import retrofit2.http.Url;

/**
 * Retrofit builds the implementation at runtime. No path here starts with a slash, so each one is
 * appended to the base URL's path rather than replacing it. Each Observable is cold: the HTTP
 * request is issued on every subscription, so subscribing twice sends the request twice. Several
 * routes are reached by more than one method (attendStatus, doModifyPwd, getSignCard,
 * getAdListByFolderKey, uploadFiles, redirectUrl). Such methods differ only in verb, encoding or
 * the class the response is parsed into.
 */
public interface ApiService {


    @POST("schoolEcology_c/android/msg/msgTypeList")
    Observable<MsgTypeList> msgTypeList(@QueryMap Map<String, String> params);

    /**
     * Reads attend/feedbackStatus into its own FeedbackStatusBean, while the two feedback calls
     * that follow share the generic DataBean result.
     */
    @GET("schoolEcology_c/android/attend/feedbackStatus")
    Observable<FeedbackStatusBean> feedbackStatus(@QueryMap Map<String, String> params);

    /**
     * feedbackLate and feedbackLeave differ only in the last path segment, and both send params in
     * the query string. Callers therefore choose the action by choosing the method, not through
     * any argument.
     */
    @GET("schoolEcology_c/android/attend/feedbackLate")
    Observable<DataBean> feedbackLate(@QueryMap Map<String, String> params);

    /**
     * Has the same shape as feedbackLate but targets the leave segment. The signature puts no
     * constraint on which keys params must carry.
     */
    @GET("schoolEcology_c/android/attend/feedbackLeave")
    Observable<DataBean> feedbackLeave(@QueryMap Map<String, String> params);

    /**
     * confirmArrive and delConfirm share the duty prefix with getInoutList, and both are GET calls
     * that return the generic DataBean.
     */
    @GET("schoolEcology_c/android/duty/confirmArrive")
    Observable<DataBean> confirmArrive(@QueryMap Map<String, String> params);

    /**
     * Pairs with confirmArrive. Because the map is the only argument, the entry to remove has to
     * be identified through params.
     */
    @GET("schoolEcology_c/android/duty/delConfirm")
    Observable<DataBean> delConfirm(@QueryMap Map<String, String> params);


    /*APP保存考勤 */
    @FormUrlEncoded
    @POST("schoolEcology_c/android/attend/saveStatus")
    Observable<com.alreto.toparent.activity.h_base.bean.BaseDataResult> saveStatus(@FieldMap Map<String, Object> params);


    /**
     * Takes Map<String, Object>, and Retrofit's default string conversion calls toString() on each
     * value, so an Integer 3 goes out as "3". The same path is also declared as getLastAttendInfo
     * with String values. That method parses the response into a different nested class of another
     * activity.
     */
    @GET("schoolEcology_c/android/attend/attendStatus")
    Observable<DataResult<InOutSchoolNewActivity.LastInOutAttendStatus>> attendStatus(@QueryMap Map<String, Object> params);

    //考勤日志
    @GET("schoolEcology_c/android/attend/attendDayLog")
    Observable<DataListResult<InOutAttendDayLogBean>> attendDayLog(@QueryMap Map<String, Object> params);


    /**
     * Same path as doModifyPwd, which sends a form body and a different response type. Here the parameters,
     * password fields included, travel in the URL query string, not in a body.
     */
    @POST("schoolEcology_c/android/parent/doModifyPwd")
    Observable<BaseDataResult> changePassword(@QueryMap Map<String, String> params);

    /**
     * The token check is a POST whose params travel only in the query string, and its result
     * parses into the call-specific CheckToken type.
     */
    @POST("schoolEcology_c/android/login/checkToken")
    Observable<CheckToken> checkToken(@QueryMap Map<String, String> params);

    /**
     * The path starts under device/ rather than schoolEcology_c/ but still resolves against the
     * same base URL. The skin data comes back wrapped in the generic DataResult.
     */
    @GET("device/skin/checkSkin")
    Observable<DataResult<SkinBean>> checkSkin(@QueryMap Map<String, String> params);

    /**
     * Calls getKeyValue under the safety prefix and parses SafeAddTypeBean. schoolNearTypeList
     * calls the same-named endpoint under nearby with the same result type, so only the path
     * prefix tells the two apart.
     */
    @POST("schoolEcology_c/android/safety/getKeyValue")
    Observable<SafeAddTypeBean> safeAddtype(@QueryMap Map<String, String> params);


    /**
     * Uses the safety prefix and parses TeacherListBean. getTeachersByStu uses the stu prefix and
     * parses TeacherInfoBean, so the two teacher lookups return different types and cannot replace
     * each other.
     */
    @POST("schoolEcology_c/android/safety/getTeachersByStu")
    Observable<TeacherListBean> getTeacher(@QueryMap Map<String, String> params);


    /**
     * Posts to duty/inOutList with query-string params and parses the result into InOutList.
     */
    @POST("schoolEcology_c/android/duty/inOutList")
    Observable<InOutList> getInoutList(@QueryMap Map<String, String> params);

    /**
     * A separate route from inOutList, with the 4Month suffix, parsed into InOutCount instead of
     * InOutList.
     */
    @POST("schoolEcology_c/android/duty/inOutList4Month")
    Observable<InOutCount> inOutList4Month(@QueryMap Map<String, String> params);


    /**
     * Class honor, class space (getClassSpaceList) and school activity (getSchoolActiviesList)
     * lists all parse into ClassSpaceList. Only the path prefix selects which module's list is
     * fetched.
     */
    @POST("schoolEcology_c/android/classHonor/classHonorList")
    Observable<ClassSpaceList> getClassHonorList(@QueryMap Map<String, String> params);

    /**
     * Homework lists are fetched by POST with query-string params and parsed into HomeWorkBean.
     * getPatrReply, setWorkRead, sendTaskReply and deleteTaskReply share the same task prefix.
     */
    @POST("schoolEcology_c/android/task/getTaskList")
    Observable<HomeWorkBean> getHomeworkList(@QueryMap Map<String, String> params);

    /**
     * School activities use the schoolClassSpace prefix. The plain classSpace prefix used by
     * getClassSpaceList is a different endpoint that returns the same ClassSpaceList type.
     */
    @POST("schoolEcology_c/android/schoolClassSpace/classSpaceList")
    Observable<ClassSpaceList> getSchoolActiviesList(@QueryMap Map<String, String> params);

    /**
     * Despite the get prefix, this posts to classHonor/replayOrLike and returns DataBean. The
     * signature has no separate argument for reply versus like, so any such distinction must
     * travel in params. classSpace and schoolClassSpace have matching replayOrLike methods.
     */
    @POST("schoolEcology_c/android/classHonor/replayOrLike")
    Observable<DataBean> getClassHonorreply(@QueryMap Map<String, String> params);


    //查询班级活动相片
    @GET("schoolEcology_c/android/classSpace/classPhoto")
    Observable<PageResult<ClassAlbumBean>> getClassPhotos(@QueryMap Map<String, String> params);

    //请假
    @GET("schoolEcology_c/android/leave/applyLeave")
    Observable<BaseResponse> applyLeave(@QueryMap Map<String, String> params);

    //请假列表
    @GET("schoolEcology_c/android/leave/leaveList")
    Observable<BaseResponse<Ask4LeaveRecordBean>> leaveList(@QueryMap Map<String, String> params);

    //请假详情
    @GET("schoolEcology_c/android/leave/leaveDetail")
    Observable<BaseResponseObj<AskLeaveDetailBean>> leaveDetail(@QueryMap Map<String, String> params);

    //取消请假
    @GET("schoolEcology_c/android/leave/cancelLeave")
    Observable<BaseResponse> cancelLeave(@QueryMap Map<String, String> params);

    //请假标签
    @GET("schoolEcology_c/android/leave/leaveTag")
    Observable<BaseResponse<Ask4LeaveTagBean>> leaveTag(@QueryMap Map<String, String> params);

    //请假类型
    @GET("schoolEcology_c/android/leave/leaveType")
    Observable<BaseResponse<Ask4LeaveTypeBean>> leaveType(@QueryMap Map<String, String> params);

    //学生列表
    @GET("schoolEcology_c/android/leave/studentList")
    Observable<BaseResponse<Ask4LeaveChildBean>> studentList(@QueryMap Map<String, String> params);

    //留言列表
    @GET("schoolEcology_c/android/leaveWords/getList")
    Observable<DataListResult<LeaveMsgBean>> getLeaveMsgList(@QueryMap Map<String, String> params);

    /**
     * The leave-words calls from here on are all GET, including save, update and delete. Every
     * entry a caller puts in params, text included, is therefore percent-encoded into the URL.
     */
    @GET("schoolEcology_c/android/leaveWords/getLeaveWordsByDay")
    Observable<DataBean> getLeaveWordsByDay(@QueryMap Map<String, String> params);

    /**
     * The set of messages affected is chosen by the path (updateThreeDaysAgoMsg versus
     * updateAllMsg), not by an argument. Both calls return DataBean.
     */
    @GET("schoolEcology_c/android/msg/updateThreeDaysAgoMsg")
    Observable<DataBean> updateThreeDaysAgoMsg(@QueryMap Map<String, String> params);

    @GET("schoolEcology_c/android/msg/updateAllMsg")
    Observable<DataBean> updateAllMsg(@QueryMap Map<String, String> params);


    /**
     * Message deletion is a GET under the msg prefix, and the target is identified only through
     * params. The result parses into DataBean.
     */
    @GET("schoolEcology_c/android/msg/deleteMsg")
    Observable<DataBean> deleMsg(@QueryMap Map<String, String> params);

    /**
     * saveLeaveWords, deleteWords and updateLeaveWords share the leaveWords prefix and the
     * DataBean result. The only thing that selects the operation is the final path segment.
     */
    @GET("schoolEcology_c/android/leaveWords/saveLeaveWords")
    Observable<DataBean> saveLeaveWords(@QueryMap Map<String, String> params);

    @GET("schoolEcology_c/android/leaveWords/deleteWords")
    Observable<DataBean> deleteWords(@QueryMap Map<String, String> params);

    @GET("schoolEcology_c/android/leaveWords/updateLeaveWords")
    Observable<DataBean> updateLeaveWords(@QueryMap Map<String, String> params);

    /*留言标签*/
    @GET("schoolEcology_c/android/leaveWords/getLeaveWordsTag")
    Observable<LeaveMsgFlagBean> getLeaveWordsTag(@QueryMap Map<String, String> params);

    /*
    单独获取老师列表
    */
    @GET("schoolEcology_c/android/stu/getTeachersByStu")
    Observable<TeacherInfoBean> getTeachersByStu(@QueryMap Map<String, String> params);

    /*
    获取积分规则接口*/
    @GET("schoolEcology_c/android/shopping/listUserPointTask")
    Observable<DataListResult<UserPointTask>> getUserPointTaskList(@QueryMap Map<String, String> params);

    /*
    获取新手积分规则接口*/
    @GET("schoolEcology_c/android/shopping/listNewUserPointTask")
    Observable<DataListResult<UserPointTask>> getNewUserUserPointTask(@QueryMap Map<String, String> params);


    /*
    积分查询*/
    @GET("schoolEcology_c/android/shopping/getIntegralsValue")
    Observable<ScoreBean> getIntegralsValue(@QueryMap Map<String, String> params);


    //绑定 虚拟卡
    @POST("schoolEcology_c/android/shopping/getSignCard")
    Observable<VirtualCardBean> getSignCard(@QueryMap Map<String, String> params);

    /**
     * Uses the same path as getSignCard above and differs only in verb: GET here, POST there. Both
     * send params in the query string and both parse into VirtualCardBean.
     */
    @GET("schoolEcology_c/android/shopping/getSignCard")
    Observable<VirtualCardBean> virtualCard(@QueryMap Map<String, String> params);


    //一键呼叫接口
    //家校电话号码
    @GET("device/android/phone/getTelSupport")
    Observable<BaseResponse<FamilyPhoneBean>> getTelSupport(@QueryMap Map<String, String> params);

    //收费标准接口
    @GET("device/android/phone/getTelServicePay")
    Observable<BaseResponse<FamilyPhoneServiceBean>> getTelServicePay(@QueryMap Map<String, String> params);

    //查询号码列表接口
    @GET("device/android/phone/getFamilyPhoneInfoList")
    Observable<BaseResponseObj<FamilyPhoneListBean>> getFamilyPhoneInfoList(@QueryMap Map<String, String> params);

    //提交号码信息
    @GET("device/android/phone/saveOrUpdatePhoneNumber")
    Observable<BaseResponse> saveOrUpdatePhoneNumber(@QueryMap Map<String, String> params);

    //创建充值订单
    @GET("schoolEcology_c/api/order/createOrder")
    Observable<BaseResponseObj<OrderItemsListBean>> createOrder(@QueryMap Map<String, String> params);

    //获取预购信息接口
    @GET("schoolEcology_c/api/order/app_goPay")
    Observable<BaseResponseObj<PayPreResult>> app_goPay(@QueryMap Map<String, String> params);

    //获取支付后支付结果
    @GET("schoolEcology_c/api/order/modifyOrder")
    Observable<BaseResponseObj<OrderItemsListBean>> modifyOrderForm(@QueryMap Map<String, String> params);

    //获取模块服务状态
    @GET("schoolEcology_c/api/order/getModuleStatus")
    Observable<BaseResponseObj<FamilyPhoneCardBean>> getModuleStatus(@QueryMap Map<String, String> params);

    //更新版本信息接口
    @GET("schoolEcology_c/android/login/checkVersion")
    @Headers({"domin:special"})
    Observable<VersionUpgradeBean> getApplyVersion(@QueryMap Map<String, String> params);


    /**
     * CMS首页bannar
     */

    @POST("schoolEcologyMarketing/ad/getBannerListByFolderKey")
    Observable<CmsBean> getBannerList(@QueryMap Map<String, String> params);

    /**
     * CMS首页中间广告位
     */

    @POST("schoolEcologyMarketing/ad/getAdListByFolderKey")
    Observable<CmsBean> getHotList(@QueryMap Map<String, String> params);

    /**
     * getAdList and getHotList declare identical requests: a POST to getAdListByFolderKey with
     * query params, parsed into CmsBean. Which ads come back depends only on the params each
     * caller supplies.
     */
    @POST("schoolEcologyMarketing/ad/getAdListByFolderKey")
    Observable<CmsBean> getAdList(@QueryMap Map<String, String> params);

    /**
     * Articles come from getArticleListByFolderKey under schoolEcologyMarketing and parse into
     * CmsBean. getArticleList reads a path with the same last segment under web/api into
     * ArticleListInfo.
     */
    @POST("schoolEcologyMarketing/ad/getArticleListByFolderKey")
    Observable<CmsBean> getNewsList(@QueryMap Map<String, String> params);

    /**
     * CMS帮助中心列表
     */

    @POST("schoolEcologyMarketing/ad/getTagByType")
    Observable<HelpCenterBean> getHelpTypeList(@QueryMap Map<String, String> params);

    /**
     * CMS帮助中心详情
     */

    @POST("schoolEcologyMarketing/ad/getRecordByUuid")
    Observable<CmsContentBean> getCmsContent(@QueryMap Map<String, String> params);

    /**
     * 获取所有地址或默认地址
     */
    @GET("schoolEcology_c/android/addrbook/getListByUser")
    Observable<BaseResponse<AddressItemBean>> getListByUser(@QueryMap Map<String, String> params);

    /**
     * 获取是否绑定读卡
     *
     * @param params
     * @return
     */
    @GET("api/getActivityItems")
    Observable<BaseResponse<String>> getBindingUser(@QueryMap Map<String, String> params);

    /**
     * 获取活动
     *
     * @param params
     * @return
     */
    @GET("api/getActivityItems")
    Observable<BaseResponse<ActivityItemBean>> getActivityItems(@QueryMap Map<String, String> params);

    /**
     * 获取服务器
     *
     * @param params
     * @return
     */
    @GET("api/getAllServiceData")
    Observable<BaseResponse<AllServiceBean>> getAllServiceData(@QueryMap Map<String, String> params);

    //取消订单
    @GET("schoolEcology_c/api/order/updateStatus")
    Observable<BaseResponseObj> updateStatus(@QueryMap Map<String, String> params);

    //删除订单
    @GET("schoolEcology_c/api/order/deleteOrder")
    Observable<BaseResponseObj> delectOrder(@QueryMap Map<String, String> params);

    //更新地址
    @GET("schoolEcology_c/android/addrbook/update")
    Observable<BaseResponse> addrBookUpdate(@QueryMap Map<String, String> params);

    //删除地址
    @GET("schoolEcology_c/android/addrbook/delete")
    Observable<BaseResponse> addrBookDelete(@QueryMap Map<String, String> params);

    //设置默认地址
    @GET("schoolEcology_c/android/addrbook/makeDefault")
    Observable<BaseResponse> addrBookMakeDefault(@QueryMap Map<String, String> params);

    //添加地址
    @GET("schoolEcology_c/android/addrbook/insert")
    Observable<BaseResponse> addrBookInsert(@QueryMap Map<String, String> params);

    //获取运费
    @GET("schoolEcology_c/android/addrbook/getFreight")
    Observable<BaseResponseStr> getFreight(@QueryMap Map<String, String> params);


    //检测是否收费
    @GET("schoolEcology_c/android/shopStates/isShopService")
    Observable<ModuelPaidBean> isShopService(@QueryMap Map<String, String> params);

    //最新购买服务
    @GET("schoolEcology_c/api/order/latestOrderService")
    Observable<BaseResponse<GoodListBean>> latestOrderService(@QueryMap Map<String, String> params);

    //获取产品列表
    @GET("schoolEcology_c/api/order/getProductList")
    Observable<BaseResponse<GoodListBean>> getProductList(@QueryMap Map<String, String> params);

    //获取学校是否购买服务
    @GET("schoolEcology_c/api/order/getSchoolIsPayService")
    Observable<PayableBean> getSchoolIsPayService(@QueryMap Map<String, String> params);

    //订单列表
    @GET("schoolEcology_c/api/order/orderList")
    Observable<BaseResponse<OrderItemsListBean>> getOrderList(@QueryMap Map<String, String> params);

    //订单详情
    @GET("schoolEcology_c/api/order/getOrderDetail")
    Observable<BaseResponseObj<OrderItemsListBean>> getOrderDetail(@QueryMap Map<String, String> params);

    //订单数量
    @GET("schoolEcology_c/api/order/orderCount")
    Observable<BaseResponseStr> orderCount(@QueryMap Map<String, String> params);

    //帮助中心类型
    @GET("web/api/getSubFolderListByFlolerKey")
    Observable<BaseResponse<HelperCenterItemBean>> getSubFolderListByFlolerKey(@QueryMap Map<String, String> params);

    //获取小E课堂登录数据
    @FormUrlEncoded
    @POST("schoolEcology_c/android/xiaoe/login")
    Observable<LoginEntity> loginXiaoE(@FieldMap Map<String, Object> params);

    /**
     * 登录
     */
    @Headers({"domin:dynamical"})
    @POST("schoolEcology_c/android/login/checkLogin")
    Observable<LoginBean> login(@QueryMap Map<String, String> params);

    /**
     * 忘记密码
     */
    @Headers({"domin:dynamical"})
    @POST("schoolEcology_c/android/parent/resetModifyPwd")
    Observable<BaseDataResult> forgetPwd(@QueryMap Map<String, String> params);

    /**
     * 发送短信验证码
     */
    @Headers({"domin:dynamical"})
    @POST("schoolEcology_c/android/login/sendYzmMsg")
    Observable<RegisterCodeBean> getregisterCode(@QueryMap Map<String, String> params);

    /**
     * 检验短信验证码
     */
    @POST("schoolEcology_c/android/login/checkMsgYzm")
    Observable<RegisterCodeBean> checkMsgYzm(@QueryMap Map<String, String> params);

    /**
     * 注册
     */
    @Headers({"domin:dynamical"})
    @POST("schoolEcology_c/android/login/doAddSchoolUser")
    Observable<BaseDataResult> register(@QueryMap Map<String, String> params);

    /**
     * 获取用户所在学校的模块列表
     */
    @POST("schoolEcology_c/api/order/listModuleData")
    Observable<HomeMoudleInfo> getModuleList(@QueryMap Map<String, String> params);

    /*首页轮播图*/
    @POST("web/api/getBannerListByFolderKey")
    Observable<BannerInfo> getbanner(@QueryMap Map<String, String> params);

    /*首页热词*/
    @POST("web/api/getHotByLevelcode")
    Observable<BannerInfo> getHomeHot(@QueryMap Map<String, String> params);

    /*学校列表*/
    @POST("schoolEcology_c/android/parent/getUnitListByCityId")
    Observable<SchoolList> getSchoolList(@QueryMap Map<String, String> params);


    /**
     * host服务列表
     */
    @Headers({"domin:host"})
    @POST("schoolhosts/android/host/getHostList")
    Observable<RegisterAreaBean> getAreaList(@QueryMap Map<String, String> params);


    /** 控制接口*/

    @Headers({"domin:host"})
    @POST("schoolhosts/android/host/changeService")
    Observable<DataBean> changeService(@QueryMap Map<String, String> params);


    @GET("schoolhosts/android/host/getDomainByUserAccount")
    @Headers({"domin:host"})
    Observable<RegisterAreaBean> getDomainByUserAccount(@QueryMap Map<String, String> params);

    /**
     * This is a GET returning DataBean, with the same schoolhosts prefix and domin:host header as
     * the other host calls. The phone value named in the path has to be put into params by the
     * caller.
     */
    @GET("schoolhosts/android/host/getHostByPhone")
    @Headers({"domin:host"})
    Observable<DataBean> getHost(@QueryMap Map<String, String> params);


    /**
     * 家校互动
     */
    //查询班级空间
    @POST("schoolEcology_c/android/classSpace/classSpaceList")
    Observable<ClassSpaceList> getClassSpaceList(@QueryMap Map<String, String> params);

    //班级家长留言
    @POST("schoolEcology_c/android/classSpace/classSpaceReplyList")
    Observable<ClassSpaceReplyList> getClassSpacereplyList(@QueryMap Map<String, String> params);

    //点赞
    @POST("schoolEcology_c/android/classSpace/replayOrLike")
    Observable<DataBean> getClassSpacereply(@QueryMap Map<String, String> params);

    //回复
    @POST("schoolEcology_c/android/task/sendTaskReply")
    Observable<BaseDataResult> sendTaskReply(@QueryMap Map<String, String> params);


    /**
     * 发表空间
     */
    @POST("schoolEcology_c/android/classSpace/addClassSpace")
    Observable<BaseDataResult> addClassSpace(@QueryMap Map<String, String> params);

    //学校活动留言
    @POST("schoolEcology_c/android/schoolClassSpace/classSpaceReplyList")
    Observable<ClassSpaceReplyList> getSchoolReplyList(@QueryMap Map<String, String> params);

    //留言回复
    @POST("schoolEcology_c/android/schoolClassSpace/replayOrLike")
    Observable<DataBean> getSchoolReply(@QueryMap Map<String, String> params);

    /**
     * 班级风采
     */
    @POST("schoolEcology_c/android/classHonor/classHonorReplyList")
    Observable<ClassSpaceReplyList> getClassHonorreplyList(@QueryMap Map<String, String> params);

    /**
     * Posting class honor content sends every field in the query string with an empty body. Unlike
     * addClassSpace, it parses the reply into DataBean rather than BaseDataResult.
     */
    @POST("schoolEcology_c/android/classHonor/addClassHonor")
    Observable<DataBean> addClassHonor(@QueryMap Map<String, String> params);

    //数据删除
    @GET("schoolEcology_c/android/classSpace/deleClassspaceInfo")
    Observable<DataBean> deleClassspaceInfo(@QueryMap Map<String, String> params);

    /**
     * The three deleReplay methods differ only in prefix: schoolClassSpace here, then classHonor
     * and classSpace. The method chosen, not the params, decides which module's endpoint receives
     * the delete.
     */
    @POST("schoolEcology_c/android/schoolClassSpace/deleReplay")
    Observable<DataBean> deleDtReplay(@QueryMap Map<String, String> params);

    /**
     * Class honor variant of deleReplay. It takes the same query-string params and returns
     * DataBean.
     */
    @POST("schoolEcology_c/android/classHonor/deleReplay")
    Observable<DataBean> deleHonorReplay(@QueryMap Map<String, String> params);

    /**
     * Class space variant of deleReplay. It pairs with getClassSpacereplyList, which lists the
     * replies under the same prefix.
     */
    @POST("schoolEcology_c/android/classSpace/deleReplay")
    Observable<DataBean> deleReplay(@QueryMap Map<String, String> params);


    /**
     * 家校互动 end
     */
    //获取学校信息
    @POST("schoolEcology_c/android/schoolClassSpace/getSchoolInfo")
    Observable<SchoolInfo> getSchoolInfo(@QueryMap Map<String, String> params);

    //修改家长签名
    @POST("schoolEcology_c/android/parent/modifyParentSign")
    Observable<DataBean> modifyParentSign(@QueryMap Map<String, String> params);

    //解绑学生接口
    @FormUrlEncoded
    @POST("schoolEcology_c/android/parent/untyingParentAngStu")
    Observable<BaseDataResult> delectStudentCard(@FieldMap Map<String, String> params);

    /**
     * Sends its params in the query string of a POST. delectStudentCard above instead posts a form
     * body to untyingParentAngStu, and both parse into BaseDataResult.
     */
    @POST("schoolEcology_c/android/parent/untyingStudentCard")
    Observable<BaseDataResult> untyingStudentCard(@QueryMap Map<String, String> params);

    //修改学生详情
    @FormUrlEncoded
    @POST("schoolEcology_c/android/parent/updateStuDetailByPStuId")
    Observable<BaseDataResult> updateStuDetailByPStuId(@FieldMap Map<String, String> params);

    //更新家长信息
    @FormUrlEncoded
    @POST("schoolEcology_c/android/parent/update")
    Observable<BaseDataResult> parentUpdate(@FieldMap Map<String, String> params);

    //绑定家长饭学生的接口
    @FormUrlEncoded
    @POST("schoolEcology_c/android/parent/bindingStudentCard")
    Observable<BaseDataResult> bindingStudentCard(@FieldMap Map<String, String> params);


    /**
     * A form POST to the same path that changePassword POSTs to, so the password fields travel in
     * the body. The response is parsed into BaseResponse instead of BaseDataResult.
     */
    @FormUrlEncoded
    @POST("schoolEcology_c/android/parent/doModifyPwd")
    Observable<BaseResponse> doModifyPwd(@FieldMap Map<String, String> params);

    /*查询模板信息*/
    @POST("schoolEcology_c/android/nearby/getKeyValue")
    Observable<SafeAddTypeBean> schoolNearTypeList(@QueryMap Map<String, String> params);

    /*新增临时信息*/
    @POST("schoolEcology_c/android/nearby/upReport")
    Observable<DataBean> schoolNearAdd(@QueryMap Map<String, String> params);

    /*查询自己上传的临时信息列表*/
    @POST("schoolEcology_c/android/nearby/getSchoolNearaylist")
    Observable<SchoolNearList> shoolNearList(@QueryMap Map<String, String> params);

    /*删除临时信息*/
    @POST("schoolEcology_c/android/nearby/deleteInfo")
    Observable<DataBean> schoolNearDel(@QueryMap Map<String, String> params);

    /**
     * guid图
     */
    @GET("schoolEcologyMarketing/ad/guidedImg")
    Observable<GuideBean> guidedImg(@QueryMap Map<String, String> params);

    /**
     * 分享统计
     */
    @GET("schoolEcologyMarketing/ad/shareClick")
    Observable<DataBean> shardClick(@QueryMap Map<String, String> params);

    /**
     * 点击统计
     */
    @POST("schoolEcologyMarketing/ad/updateClick")
    Observable<DataBean> updateClick(@QueryMap Map<String, String> params);

    /*start-----------------------消息列表*/

    @POST("schoolEcology_c/android/msg/getReveicedMessage")
    Observable<NotifyItemBean> getMsgTypeList(@QueryMap Map<String, String> params);//查询消息类型

    /**
     * Unread counts come in two shapes. msgNotReadCount (POST) parses into ReadCount, and
     * msgNotReadCountList (GET, separate path) parses into MsgUnReadBean.
     */
    @POST("schoolEcology_c/android/msg/msgNotReadCount")
    Observable<ReadCount> msgNotReadCount(@QueryMap Map<String, String> params);//查询

    /**
     * Uses GET, unlike the neighbouring msg calls, which are POSTs. Params still go in the query
     * string either way.
     */
    @GET("schoolEcology_c/android/msg/msgNotReadCountList")
    Observable<MsgUnReadBean> msgNotReadCountList(@QueryMap Map<String, String> params);

    /**
     * The message list is a POST with query params, parsed into HomeMsgList. getMsgTypeList,
     * above, reads getReveicedMessage into NotifyItemBean.
     */
    @POST("schoolEcology_c/android/msg/msgList")
    Observable<HomeMsgList> getMsgList(@QueryMap Map<String, String> params);

    /**
     * Saving is a GET to saveHobit that returns the raw BaseResponse with no element type.
     * getHobby, below, reads queryHobit into BaseResponse<HobbyBean>.
     */
    @GET("schoolEcology_c/android/student/saveHobit")
    Observable<BaseResponse> saveHobby(@QueryMap Map<String, String> params);//保存  兴趣

    /**
     * The read side of saveHobby. Results come back as BaseResponse parameterized with HobbyBean.
     */
    @GET("schoolEcology_c/android/student/queryHobit")
    Observable<BaseResponse<HobbyBean>> getHobby(@QueryMap Map<String, String> params);//获取  兴趣

    //起义开始跳转：
    @GET
    Observable<DataBean> redirectUrl(@Url String params);

    @GET("schoolEcologyMarketing/ad/redirectUrl/{rule}")
    Observable<DataBean> redirectUrl(@Path("rule") String rule, @QueryMap Map<String, String> params);

    /*end--------------------*/
    /*查询*/
    @GET("schoolEcology_c/android/safety/SafetyArchivesList")
    Observable<DataListResult<SafeFileBean>> getSafeList(@QueryMap Map<String, String> params);

    /*提交或者修改档案类型*/
    @POST("schoolEcology_c/android/safety/saveSafetyReport")
    Observable<DataBean> safeSafeFile(@QueryMap Map<String, String> params);

    /*删除档案*/
    @POST("schoolEcology_c/android/safety/deleteReport")
    Observable<DataBean> delSafeFile(@QueryMap Map<String, String> params);

    /**
     * Reads getExpDaysKeyValue under the safety prefix as a DataListResult of SafeFileVaildBean.
     * It is a GET, while saving and deleting safety files above are POSTs with query-string
     * params.
     */
    @GET("schoolEcology_c/android/safety/getExpDaysKeyValue")
    Observable<DataListResult<SafeFileVaildBean>> getExpDaysKeyValue(@QueryMap Map<String, String> params);


    /*end--------------------*/
    /**
     * 资讯
     */
    @POST("web/api/getArticleListByFolderKey")
    Observable<ArticleListInfo> getArticleList(@QueryMap Map<String, String> params);


    /**
     * 消息回复
     */
    @POST("schoolEcology_c/android/msg/reply")
    Observable<BaseDataResult> getNotifyreply(@QueryMap Map<String, String> params);

    /**
     * 消息详情
     */
    @POST("schoolEcology_c/android/msg/msgDetail")
    Observable<NotifyReply> getmsgDetail(@QueryMap Map<String, String> params);


    /*查询已阅标识列表*/
    @POST("schoolEcology_c/android/task/getIsReadTask")
    Observable<TaskReadBean> setWorkRead(@QueryMap Map<String, String> params);

    /**
     * Posts to task/getPatrReply and parses HomeWorkReplyListBean. The multipart methods that
     * follow all post to uploadFiles and differ in taking one part or a list, and in result type
     * (PicBean or BaseDataResult).
     */
    @POST("schoolEcology_c/android/task/getPatrReply")
    Observable<HomeWorkReplyListBean> getPatrReply(@QueryMap Map<String, String> params);

    /*standar上传功能*/
    @Multipart
    @POST("schoolEcology_c/android/file/uploadFiles")
    Observable<BaseDataResult> uploadFiles(@HeaderMap Map<String, String> headers, @Part List<MultipartBody.Part> partList);

    /*基础上传功能*/
    @Multipart
    @POST("schoolEcology_c/android/file/uploadFiles")
    Observable<PicBean> uploadImage(@HeaderMap Map<String, String> headers, @Part MultipartBody.Part part);
    /*基础图片上传功能*/
    @POST("schoolEcology_c/android/file/uploadFiles")
    @Multipart
    Observable<BaseDataResult> uploadImagelist(@HeaderMap Map<String, String> headers, @Part List<MultipartBody.Part> partList);

    /*上传音频功能*/
    @POST("schoolEcology_c/android/file/uploadFiles")
    @Multipart
    Observable<BaseDataResult> uploadaudio(@HeaderMap Map<String, String> headers, @Part MultipartBody.Part part);

    /*动态标记已读*/
    @POST("schoolEcology_c/android/msg/read")
    Observable<BaseDataResult> setRead(@QueryMap Map<String, String> params);

    /**
     * 用户查询
     */
    @POST("schoolEcology_c/android/parent/getParentDetail")
    Observable<UserInfoBean> getParentDetail(@QueryMap Map<String, String> params);

    /**
     * 量码激活
     */
    @GET("schoolEcology_c/android/parent/activeUser")
    Observable<BaseResponse> activeUser(@QueryMap Map<String, String> params);

    /**
     * 获取考勤情况
     * @param params
     * @return
     */
    @GET("schoolEcology_c/android/attend/attendMonth")
    Observable<DataListResult<RollCallPerAtteStatusBean>> attendMonth(@QueryMap Map<String, String> params);
    /**
     * 根据虚擬卡號獲取學生信息
     * @param params
     * @return
     */
    @POST("schoolEcology_c/android/parent/getCardDetailListByParentId")
    Observable<ChildList> getChildList(@QueryMap Map<String, String> params);

    /**
     * 获取前一次点名记录
     * @param params
     * @return
     */
    @GET("schoolEcology_c/android/attend/attendStatus")
    Observable<DataResult<PersonalAttendanceRecordActivity.LastRollCallRecord>> getLastAttendInfo(@QueryMap Map<String, String> params);


    /**
     * 修改密码
     */
    @FormUrlEncoded
    @POST("schoolEcology_c/android/parent/doModifyPwdNoYzm")
    Observable<BaseResponse> doModifyPwdNoYzm(@FieldMap Map<String, String> params);

    /**
     * 省市县三级联动，地址查询
     */
    @GET("schoolEcology_c/android/nearby/getAreaStreets")
    Observable<DataListResult<AreaStreet>> getAreaStreets(@QueryMap Map<String, Object> params);



    /**
     * 删除任务
     */
    @GET("schoolEcology_c/android/task/deleteTaskReply")
    Observable<DataBean> deleteTaskReply(@QueryMap Map<String, String> params);






}
