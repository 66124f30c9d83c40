/*
 * Declares groups of void callbacks, nested under IAPI, through which results are passed back to
 * whatever implements them. Each group pairs success methods that carry a parsed bean, a list or a
 * plain value with failure methods that carry a message or nothing. Nothing here says which thread
 * the callbacks arrive on or in what order they come.
 */
package com.alreto.toparent.model;

import com.xyt.baselibrary.base.observer.BaseResponse;
import com.alreto.toparent.bean.CmsBean;
import com.alreto.toparent.bean.DataBean;
import com.alreto.toparent.bean.FeedbackStatusBean;
import com.alreto.toparent.bean.HobbyBean;
import com.alreto.toparent.bean.HomeMoudleInfo;
import com.alreto.toparent.bean.HomeMsgList;
import com.alreto.toparent.bean.LoginBean;
import com.alreto.toparent.bean.RegisterAreaBean;
import com.alreto.toparent.bean.ScoreBean;
import com.alreto.toparent.bean.UserInfoBean;
import com.alreto.toparent.bean.VersionUpgradeBean;

import java.util.List;

public interface IAPI {


        interface Home {
                void onSuccessBannerList(CmsBean resultBean);
                void onSuccessSignImg(CmsBean resultBean);
                void onSuccessNewsList(CmsBean resultBean);
                void onSuccessOnSaleItems(CmsBean resultBean);
                /**
                 * Passes back the module id with the result, so one implementation can tell apart
                 * the replies for different modules.
                 */
                void onSuccessHotDialog(CmsBean resultBean, int moduleId);
                void onSuccessMsgList(HomeMsgList resultBean);
                void onSuccessModuleList(HomeMoudleInfo resultBean);
                void onErrorMsgList();

        }

        interface IActive {
                /**
                 * Gives the list items together with the module name they belong to, rather than a
                 * whole response object.
                 */
                void onSuccessTopFunctionsItem(List<HomeMoudleInfo.DataBean> data_list, String moduleName);
                void onSuccessHobbyItems(BaseResponse<HobbyBean> response);
                void onErrorHobbyItems();

        }

        interface RollCallNotifyGoSchool {
                void onSuccess(DataBean data);
                void onFailed(String msg);
                void onSuccessFeedbackStatus(FeedbackStatusBean resultBean);
                void onFailedFeedbackStatus(String msg);
        }


        interface Guide {
                void onSuccess(List<Object> data, int guideType);
                void onFailed(String msg);
        }

        interface ISwitchArea {
                void onSuccess(List<RegisterAreaBean.DataBean> region);
                /**
                 * Returns the chosen area, account and passWord next to the login result, so the
                 * implementer has them without keeping its own copy.
                 */
                void onSuccessLogin(LoginBean loginBean, RegisterAreaBean.DataBean areaBean, String account, String passWord);
                void onSuccessChange(RegisterAreaBean.DataBean areaBean);
                void onFailedLogin(String msg);
        }

        /**
         * Has no methods, so implementing it adds no obligations.
         */
        interface IPayService {

        }


        interface ILogin {
                public void onSuccessHost(DataBean resultBean);

                /**
                 * Delivers the login result and the company info bean together in one call.
                 */
                public void onSuccessLogin(LoginBean resultBean, DataBean companyInfoBean);

                public void onSuccessUpdateVersion(VersionUpgradeBean resultBean);

                public void onFailedLogin(String msg);

                public void onFailedHost(String msg);

        }


        interface IMine {
                void onSuccessGetParentDetail(UserInfoBean resultBean);
                void oSuccessGetScore(ScoreBean.DataBean resultBean);
                /**
                 * Takes a String named pageSize; its meaning is not set here.
                 */
                void oSuccessOrderCount(String pageSize);
        }
}
