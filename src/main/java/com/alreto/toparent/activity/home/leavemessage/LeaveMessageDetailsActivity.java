/*
 * Shows one leave message in full. A caller hands the message bean over through startActivity, and
 * initView reads it back from the intent and styles the containers. loadData then writes the
 * message's time, class-plus-student title and content into three text views. loadData depends on
 * initView having run first, because both the bean and the ButterKnife-bound views are set there.
 */
package com.alreto.toparent.activity.home.leavemessage;

import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.os.Bundle;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.jallalia.app.android.R;
import com.alreto.toparent.activity.h_base.ui.BaseActivity;
import com.alreto.toparent.bean.LeaveMsgBean;
import com.alreto.toparent.utils.AppTools;

public class LeaveMessageDetailsActivity extends BaseActivity {
    LeaveMsgBean msgBean;
    @BindView(R.id.title_tv)
    TextView titleTv;
    @BindView(R.id.time_tv)
    TextView timeTv;
    @BindView(R.id.content_tv)
    TextView contentTv;

    /**
     * Puts the bean in as a Serializable extra under "Msg" and a fixed screen title under
     * "titleName". The "Msg" key must match the one initView reads back.
     */
    public static void startActivity(Context context,LeaveMsgBean bean){
        Intent intent=new Intent(context,LeaveMessageDetailsActivity.class);
        intent.putExtra("titleName","留言详情");
        intent.putExtra("Msg",bean);
        context.startActivity(intent);
    }

    @Override
    protected void initView() {
        msgBean = (LeaveMsgBean) getIntent().getSerializableExtra("Msg");
        View bannerLine = new View(mContext);
        bannerLine.setBackgroundColor(Color.parseColor("#F6F6F6"));
        // Adds a full-width grey strip 10dp tall to the banner area as a separator above the white
        // content area.
        mBannerContainer.addView(bannerLine, new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, AppTools.dip2px(mContext, 10)));
        mContentContainer.setBackgroundColor(Color.parseColor("#FFFFFF"));
        // Binding comes last in initView, so the three text views are null until this line has
        // run.
        ButterKnife.bind(this);
    }

    @Override
    protected void loadData() {

        timeTv.setText(msgBean.getCreatetime());
        // The title is the class name directly followed by the student name, with no separator
        // between them.
        titleTv.setText(msgBean.getClassName() + msgBean.getStudentName());
        contentTv.setText(msgBean.getContent());
    }


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // onCreate only sets the layout; the bean and the text are filled in by initView and
        // loadData.
        setContentView(R.layout.activity_leave_message_details);

    }
}
