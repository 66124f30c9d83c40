/*
 * Shows one report record that the caller passes as the "SafeFileBean" Parcelable extra, and lets
 * the user delete it. initData fills the title, time and text views from the record and puts its
 * rep list in a three-column grid. It also turns the record's comma-separated image names into
 * full URLs for a four-column picture grid. The delete button opens a confirmation dialog, and
 * confirming calls delete(). delete() sends the token and the record's uuid to
 * RequestUtils.delSafeFile; on success it posts a "REFRESH_DAY_DUTY" event and closes the screen.
 */
package com.alreto.toparent.activity.home.safefile;

import android.content.Context;
import android.view.View;
import android.view.WindowManager;
import android.view.inputmethod.InputMethodManager;
import android.widget.TextView;

import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.BindView;
import butterknife.OnClick;

import com.blankj.utilcode.util.ToastUtils;
import com.jallalia.app.android.R;
import com.alreto.toparent.adapter.ClassSpacePicAdapter;
import com.alreto.toparent.adapter.SafeFileTeacherAdapter;
import com.alreto.toparent.base.BaseActivity;
import com.alreto.toparent.bean.DataBean;
import com.alreto.toparent.bean.SafeFileBean;
import com.alreto.toparent.httputils.RequestUtils;
import com.alreto.toparent.utils.EventConfig;
import com.alreto.toparent.utils.LogUtil;
import com.alreto.toparent.weiget.DialogUtil;
import com.alreto.toparent.weiget.RecyclerItemDecoration;

import io.reactivex.Observer;
import io.reactivex.disposables.Disposable;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Map;

import org.greenrobot.eventbus.EventBus;

public class SafeFileDetailActivity extends BaseActivity {


    @BindView(R.id.back)
    TextView mBack;
    @BindView(R.id.title_tv)
    TextView mTitle;
    @BindView(R.id.creat_time)
    TextView creat_time;
    @BindView(R.id.content_tv)
    TextView mContentTv;

    @BindView(R.id.delect_tv)
    TextView delect_tv;
    @BindView(R.id.recycles)
    RecyclerView recyclerView_img;
    @BindView(R.id.recycles_name)
    RecyclerView recycles_name;


    private InputMethodManager imm;

    private ClassSpacePicAdapter adapter;


    /**
     * Record shown on this screen; delete() later reads its uuid from it.
     */
    SafeFileBean safeFile;

    /**
     * Full image URLs built in initData, in the same order as the names in imgUrl.
     */
    private ArrayList<String> picsList = new ArrayList<>();
    private SafeFileTeacherAdapter safeAdapter;
    /**
     * Copy of the record's rep list that backs the three-column name grid adapter.
     */
    private ArrayList<SafeFileBean.RepListBean> TeacheDdata=new ArrayList<>();

    @Override
    protected int getLayoutId() {
        return R.layout.safefile_detail_activity;
    }

    @Override
    protected void initData() {
        super.initData();
        setTitle("体质上报详情");
        // Makes the window pan rather than resize when the soft keyboard opens.
        getWindow().setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_ADJUST_PAN);
        imm = (InputMethodManager) getSystemService(Context.INPUT_METHOD_SERVICE);
        // The caller must put the record under this exact key; SafeFileListActivity does so after
        // setting its baseUrl, which the image URLs below depend on.
        safeFile= getIntent().getParcelableExtra("SafeFileBean");
         mTitle.setText(safeFile.getTitle());
         creat_time.setText(safeFile.getUpTime());
         mContentTv.setText(safeFile.getUpContext());
        TeacheDdata.addAll(safeFile.getRepList());
        safeAdapter=new SafeFileTeacherAdapter(TeacheDdata,this);
        recycles_name.setLayoutManager(new GridLayoutManager(this,3));
        recycles_name.setAdapter(safeAdapter);
        // The picture grid is built only when imgUrl is non-empty; with null or "" the grid is
        // hidden and adapter stays null.
        if (safeFile.getImgUrl() != null && safeFile.getImgUrl().length() > 0) {
            // For example, baseUrl B and imgUrl "a.jpg,b.jpg" give "B/a.jpg" and "B/b.jpg". A
            // trailing comma adds no entry because String.split drops trailing empty strings.
            String[] ss = safeFile.getImgUrl().split(",");
            for (int i = 0; i < ss.length; i++) {
                picsList.add(safeFile.getBaseUrl() + "/" + ss[i]);
            }
            adapter = new ClassSpacePicAdapter(picsList, this);
            recyclerView_img.setLayoutManager(new GridLayoutManager(this, 4));
            // Adds a 2-by-2 spacing decoration around each picture cell.
            recyclerView_img.addItemDecoration(new RecyclerItemDecoration(2, 2));
            recyclerView_img.setAdapter(adapter);
        } else {
            recyclerView_img.setVisibility(View.GONE);
        }

    }

    /**
     * Handles both bound click targets; the binding class routes clicks on back and delect_tv
     * here.
     */
    @OnClick({R.id.back,R.id.delect_tv})
    public void onClick(View view){
        switch (view.getId()){
            case R.id.back:
                finish();
                break;
            case R.id.delect_tv:
                // Cancel only closes the dialog. Confirm closes it first and then starts the
                // delete request.
                DialogUtil.showIOSDialog(this, "提示", "确定要删除该条消息吗？", "取消", v -> DialogUtil.dismiss(), "确定", new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        DialogUtil.dismiss();
                        delete();
                    }
                } );
                break;
        }
    }

    /**
     * Shows a progress dialog and sends the delete request with the stored token and the record's
     * uuid; every outcome that arrives through onNext or onError dismisses the dialog.
     */
    private void delete() {
        showProgressDialog("加载中...");
        Map<String, Object> map = new HashMap<>();
        map.put("token", sharedHelper.getToken());
        map.put("uuid", safeFile.getUuid());
        RequestUtils.delSafeFile(map, this, new Observer<DataBean>() {
            @Override
            public void onSubscribe(Disposable d) {

            }

            @Override
            public void onNext(DataBean bean) {
                dismissProgressDialog();
                // The server's result flag decides the outcome, and its message is toasted in both
                // cases.
                if(bean.isResult()){
                    ToastUtils.showShort(bean.getMsg());
                    // SafeFileListActivity's onRxBusCall refreshes on this same action string.
                    EventBus.getDefault().post(new EventConfig("REFRESH_DAY_DUTY",""));
                    finish();
                }else {
                    ToastUtils.showShort(bean.getMsg());
                }
            }

            @Override
            public void onError(Throwable e) {
                // A transport error only logs the message; the screen stays open and the user sees
                // no toast.
                dismissProgressDialog();
                LogUtil.e(e.getMessage());
            }

            @Override
            public void onComplete() {

            }
        });
    }
}
