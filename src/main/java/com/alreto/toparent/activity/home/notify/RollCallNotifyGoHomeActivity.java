/*
 * Reuses the going-to-school notice screen whole and, after its initData, changes the texts of the
 * inherited cd and timeNum views.
 */
package com.alreto.toparent.activity.home.notify;

/**
 * Answers a going-home roll-call notice (message type 40), opened with a serialized "notifyInfo"
 * extra. Same screen, layout and requests as the going-to-school notice; only the late option
 * reads as arriving home late.
 */
public class RollCallNotifyGoHomeActivity extends RollCallNotifyGoSchoolActivity {

    @Override
    protected void initData() {
        // The parent's setup runs first, so these texts are the ones left on screen.
        super.initData();
        cd.setText("晚归");
        timeNum.setHint("预计晚到家分钟数");
    }
}
