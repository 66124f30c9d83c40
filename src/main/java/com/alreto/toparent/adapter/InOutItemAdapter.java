/*
 * Renders one entry-exit timeline item and lets the parent withdraw a recent confirmation. convert
 * draws the face photo, the time and a coloured message chosen by accessType. For confirmation
 * records (types 2 and other non-0/1 values) it shows a close icon only when From is
 * "InOutSchoolActivity" and the record is at most 10 minutes old. Tapping close calls
 * RequestUtils.delConfirm on an IO thread and handles the reply on the main thread. On success it
 * shows the server message and posts "REFRESH_IN_OUT_SCHOOL" to the default EventBus.
 */
package com.alreto.toparent.adapter;

import android.app.Activity;
import android.content.Intent;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import com.bumptech.glide.Glide;
import com.bumptech.glide.request.RequestOptions;
import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.jallalia.app.android.R;
import com.alreto.toparent.activity.service.ShowSigleImgActivity;
import com.alreto.toparent.bean.DataBean;
import com.alreto.toparent.bean.InOutList;
import com.alreto.toparent.httputils.RequestUtils;
import com.alreto.toparent.utils.LogUtil;

import io.reactivex.Observer;
import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.disposables.Disposable;
import io.reactivex.schedulers.Schedulers;

import org.greenrobot.eventbus.EventBus;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.List;

public class InOutItemAdapter extends BaseQuickAdapter<InOutList.DataBean, BaseViewHolder> {
    /**
     * Names the host screen. Only the value "InOutSchoolActivity" lets the close icon appear.
     */
    private String From = "";
    Activity mContext;

    public InOutItemAdapter(Activity context, List data, String From) {
        super(R.layout.adapter_item_item_inoutschool, data);
        this.From = From;
        this.mContext = context;
    }

    @Override
    public int getItemViewType(int position) {
        return super.getItemViewType(position);
    }


    @Override
    protected void convert(BaseViewHolder helper, InOutList.DataBean data) {
        TextView timeTv = helper.getView(R.id.time_tv);
        TextView contentTv = helper.getView(R.id.content_tv);
        ImageView closeView = helper.getView(R.id.close);

        ImageView img = helper.getView(R.id.img);
        if (data.getFaceUrl() != null && !data.getFaceUrl().equals("")) {
            RequestOptions options = new RequestOptions().error(R.drawable.default_face);//加载失败显示默认头像
            Glide.with(mContext).load(data.getFaceUrl()).apply(options).into(img);
        } else {
            Glide.with(mContext).load(R.drawable.default_face).into(img);
        }
        img.setOnClickListener(v -> {
            if (data.getFaceUrl() != null && !data.getFaceUrl().equals("")) {
                ArrayList<String> images = new ArrayList<>();
                images.add(data.getFaceUrl());
                Intent intent = new Intent(mContext, ShowSigleImgActivity.class);
                intent.putStringArrayListExtra("picture", images);
                intent.putExtra("currentPos", 0);
                intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                mContext.startActivity(intent);
            }

        });
        //当前时间
        long AllowClickTimeStamp = System.currentTimeMillis();

        // This becomes createTime plus 10 minutes, in milliseconds. For a record created at 08:00
        // it is 08:10: at 08:05 the icon shows, and at 08:11 it does not. If parsing fails, it
        // stays 0, which is earlier than now, so the icon stays hidden.
        long message_time = 0;
        SimpleDateFormat sdf = null;
        // The pattern has minutes but no seconds, and parsing reads from the start of createTime.
        sdf = new SimpleDateFormat("yyyy-MM-dd HH:mm");
        //将创建时间解析为时间戳
        try {
            //加10分钟
            message_time = sdf.parse(data.getCreateTime()).getTime() + 10 * 60 * 1000;
        } catch (ParseException e) {
            e.printStackTrace();
        }


        // Keeps the "HH:mm" part from index 11 on. A shorter createTime leaves the view's text
        // unchanged.
        if (data.getCreateTime().length() > 11) {
            timeTv.setText(data.getCreateTime().substring(11, data.getCreateTime().length()));
        }
        ImageView point = helper.getView(R.id.point);
        //离校
        if (data.getAccessType() == 0) {
            timeTv.setBackgroundResource(R.mipmap.home_button_oragne);
            point.setColorFilter(mContext.getResources().getColor(R.color.orange));
            // A non-empty comment is added on a new line after the status.
            if (transTipsEmpty(data.getComment()).equals("")) {
                contentTv.setText(data.getStudentName() + "已离校");

            } else {
                contentTv.setText(data.getStudentName() + "已离校 \n" + transTipsEmpty(data.getComment()));

            }
            // Plain entry and exit records never offer the close icon.
            closeView.setVisibility(View.INVISIBLE);

        }
        //进校
        else if (data.getAccessType() == 1) {
            timeTv.setBackgroundResource(R.mipmap.home_button);
            point.setColorFilter(mContext.getResources().getColor(R.color.green));
            if (transTipsEmpty(data.getComment()).equals("")) {
                contentTv.setText(data.getStudentName() + "已进校");

            } else {
                contentTv.setText(data.getStudentName() + "已进校 \n" + transTipsEmpty(data.getComment()));

            }
            closeView.setVisibility(View.INVISIBLE);

        }
        //确认前往学校
        else if (data.getAccessType() == 2) {
            timeTv.setBackgroundResource(R.mipmap.home_button_oragne);
            point.setColorFilter(mContext.getResources().getColor(R.color.orange));
            contentTv.setText("确认孩子已经前往学校");
            // Logs the creation time plus 10 minutes, the current time and their difference; a
            // positive difference means the icon is shown.
            LogUtil.e(message_time + "--" + AllowClickTimeStamp + "--->" + (message_time - AllowClickTimeStamp));
            if (From.equals("InOutSchoolActivity")) {
                // Equality counts as still allowed, so the icon shows right up to the 10-minute
                // mark.
                if (message_time >= AllowClickTimeStamp) {
                    closeView.setVisibility(View.VISIBLE);
                    LogUtil.e("show");
                } else {
                    closeView.setVisibility(View.INVISIBLE);
                    LogUtil.e("notshow");
                }
            } else {
                closeView.setVisibility(View.INVISIBLE);
            }


        }
        //确认安全到家
        else {
            timeTv.setBackgroundResource(R.mipmap.home_button);
            point.setColorFilter(mContext.getResources().getColor(R.color.green));
            contentTv.setText("确认孩子已经安全到家");
            if (From.equals("InOutSchoolActivity")) {
                if (message_time >= AllowClickTimeStamp) {
                    closeView.setVisibility(View.VISIBLE);
                } else {
                    closeView.setVisibility(View.INVISIBLE);
                }

            } else {
                closeView.setVisibility(View.INVISIBLE);
            }
        }
        closeView.setOnClickListener(v -> {
            // Deletes by the record id. onError and onComplete do nothing, so a failed request
            // gives no feedback.
            RequestUtils.delConfirm(mContext, data.getId())
                    .subscribeOn(Schedulers.io())
                    .observeOn(AndroidSchedulers.mainThread())
                    .subscribe(new Observer<DataBean>() {
                        @Override
                        public void onSubscribe(Disposable d) {

                        }

                        @Override
                        public void onNext(DataBean bean) {
                            // Only a non-null bean with a true result shows the message and asks
                            // listeners to reload. A false result does nothing.
                            if (bean != null && bean.isResult()) {
                                Toast.makeText(mContext, bean.getMsg(), Toast.LENGTH_SHORT).show();
                                EventBus.getDefault().post("REFRESH_IN_OUT_SCHOOL");
                            } else if (bean != null) {
                                if (bean.isResult()) {
                                } else {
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
        });
    }

    /**
     * Maps null to "" and returns any other text unchanged, so callers can test for emptiness with
     * equals("").
     */
    public static String transTipsEmpty(String text) {
        if (text == null || text.equals("")) {
            return "";
        }
        return text;
    }
}
