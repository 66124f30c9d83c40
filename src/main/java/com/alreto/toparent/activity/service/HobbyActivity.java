/*
 * Lets the user choose up to MAX_SIZE hobbies for a student and submit them. The top grid, add,
 * shows every hobby from the "list" intent extra. The bottom grid, hobby, shows the chosen
 * hobbies, preselected from the "select" extra. The adapters' click and delete callbacks move
 * items into and out of hobbyListAddDel. On confirm, the chosen names and codes are joined with
 * commas and sent by saveHobby. On success REFRESH_HOBBY is posted and the screen closes.
 */
package com.alreto.toparent.activity.service;

import android.widget.TextView;
import android.widget.Toast;

import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.BindView;

import com.king.zxing.R;
import com.xyt.baselibrary.base.observer.BaseResponse;
import com.alreto.toparent.adapter.HobbyAdapter;
import com.alreto.toparent.adapter.HobbyAddDelAdapter;
import com.alreto.toparent.base.BaseActivity;
import com.alreto.toparent.bean.HobbyBean;
import com.alreto.toparent.httputils.RequestUtils;
import com.alreto.toparent.utils.EventConfig;
import com.alreto.toparent.weiget.DialogUtil;
import com.alreto.toparent.weiget.RecycleViewDivider;

import io.reactivex.Observer;
import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.disposables.Disposable;
import io.reactivex.schedulers.Schedulers;

import java.util.ArrayList;
import java.util.List;

import org.greenrobot.eventbus.EventBus;

public class HobbyActivity extends BaseActivity implements HobbyAdapter.OnClickListener, HobbyAddDelAdapter.OnClickListener {


    /**
     * click refuses new items once the selection reaches this count. initDefaultData does not
     * check it, so preselection can exceed it.
     */
    int MAX_SIZE = 3;
    @BindView(R.id.add)
    RecyclerView add;
    @BindView(com.jallalia.app.android.R.id.back)
    TextView back;
    @BindView(com.jallalia.app.android.R.id.hobby)
    RecyclerView hobby;
    @BindView(com.jallalia.app.android.R.id.ok)
    TextView ok;


    private HobbyAdapter adapter;
    private HobbyAddDelAdapter delAdapter;
    private String stuUUID = "";
    private ArrayList<HobbyBean> hobbyList = new ArrayList<>();
    /**
     * The current selection, held by delAdapter. Both lists are shared with their adapters, so
     * they are changed in place and followed by notifyDataSetChanged.
     */
    private ArrayList<HobbyBean> hobbyListAddDel = new ArrayList<>();


    @Override
    protected void initData() {


        adapter = new HobbyAdapter(hobbyList, this);
        // Five columns per row; the same setup is used for the selection grid below.
        add.setLayoutManager(new GridLayoutManager(this, 5));
        add.addItemDecoration(new RecycleViewDivider(
                this, LinearLayoutManager.VERTICAL, 20,
                getResources().getColor(com.jallalia.app.android.R.color.white)));
        add.setAdapter(adapter);

        delAdapter = new HobbyAddDelAdapter(hobbyListAddDel, this);
        hobby.setLayoutManager(new GridLayoutManager(this, 5));
        hobby.addItemDecoration(new RecycleViewDivider(
                this, LinearLayoutManager.VERTICAL, 20,
                getResources().getColor(com.jallalia.app.android.R.color.white)));
        hobby.setAdapter(delAdapter);


        initDefaultData();


    }

    private void initDefaultData() {
        // Requires the "list" extra. When it is non-empty, the "select" extra must also be
        // present, because its contains calls follow.
        if (getIntent().getParcelableArrayListExtra("list").size() > 0) {

            hobbyList.addAll(getIntent().getParcelableArrayListExtra("list"));
            String select = getIntent().getStringExtra("select");
            List<String> list = new ArrayList<>();
            // A comma means a list of names. For example, "Reading,Music" selects every hobby
            // named exactly "Reading" or "Music", in the order of the full list. "Reading, Music"
            // would not match "Music", because " Music" keeps its space. A name repeated in select
            // adds that hobby once per repeat.
            if (select.contains(",")) {
                String[] parts = select.split(",");

                for (int i = 0; i < parts.length; i++) {
                    list.add(parts[i]);
                }
                ArrayList<HobbyBean> allHobbies = getIntent().getParcelableArrayListExtra("list");
                for (int h = 0; h < allHobbies.size(); h++) {
                    for (int j = 0; j < list.size(); j++) {

                        if (list.get(j).equals(allHobbies.get(h).getName())) {
                            hobbyListAddDel.add(allHobbies.get(h));
                        }
                    }
                }

            } else if (select.contains(" ")) {
                // Without a comma, a space is used as the separator in the same way.
                String[] parts = select.split(" ");

                for (int i = 0; i < parts.length; i++) {
                    list.add(parts[i]);
                }
                ArrayList<HobbyBean> allHobbies = getIntent().getParcelableArrayListExtra("list");
                for (int h = 0; h < allHobbies.size(); h++) {
                    for (int j = 0; j < list.size(); j++) {

                        if (list.get(j).equals(allHobbies.get(h).getName())) {
                            hobbyListAddDel.add(allHobbies.get(h));
                        }
                    }
                }
            } else if(!select.equals("-1")){
                ArrayList<HobbyBean> list1 = getIntent().getParcelableArrayListExtra("list");
                for (int h = 0; h < list1.size(); h++) {
                    if (select.equals(list1.get(h).getName())) {
                        hobbyListAddDel.add(list1.get(h));
                    }
                }
            }

            delAdapter.notifyDataSetChanged();
            adapter.notifyDataSetChanged();
        }


    }

    @Override
    protected void setListener() {
        back.setOnClickListener(l -> finish());

        ok.setOnClickListener(l -> {

            // Submitting an empty selection is blocked with a toast, before the confirm dialog
            // opens.
            if (hobbyListAddDel.size() == 0) {
                Toast.makeText(this, "请您选择爱好", Toast.LENGTH_SHORT).show();
                return;
            }

            DialogUtil.showIOSDialog(HobbyActivity.this, "提示", "您是否提交爱好信息？", "取消", (v) -> {
                DialogUtil.dismiss();
            }, "确认", (v) -> {

                // Each name and code gets a trailing comma, which trans then strips. For example,
                // codes "01," and "02," give "01,02," and then "01,02".
                StringBuffer names = new StringBuffer();
                StringBuffer codes = new StringBuffer();
                // The student id is read from the intent when the user confirms.
                String stuUUID = getIntent().getStringExtra("stuUUID");
                for (int i = 0; i < hobbyListAddDel.size(); i++) {
                    names.append(hobbyListAddDel.get(i).getName() + ",");
                    codes.append(hobbyListAddDel.get(i).getCode() + ",");
                }
                saveHobby(trans(codes.toString()), trans(names.toString()), stuUUID);

                // The dialog closes as soon as the request starts; the result arrives later in the
                // observer.
                DialogUtil.dismiss();
            });

        });

    }

    private void saveHobby(String code, String names, String stuUUID) {

        showProgressDialog("提交中...");
        // The request runs on the io scheduler and its results are delivered on the main thread,
        // so the toasts and finish in the observer run on the UI thread.
        RequestUtils.saveHobby(HobbyActivity.this, stuUUID, code, names)
                .subscribeOn(Schedulers.io())
                //请求完成后在主线程更新UI
                .observeOn(AndroidSchedulers.mainThread())
                //订阅观察者
                .subscribe(new Observer<BaseResponse>() {
                    @Override
                    public void onSubscribe(Disposable d) {

                    }

                    @Override
                    public void onNext(BaseResponse bean) {
                        // There are three outcomes. On success the server message is shown,
                        // REFRESH_HOBBY is posted and the screen closes. On a reported failure
                        // only the message is shown and the screen stays open. On a null response
                        // a generic retry message is shown.
                        if (bean != null && bean.getResult()) {
                            Toast.makeText(HobbyActivity.this, bean.getMsg(), Toast.LENGTH_SHORT).show();
                            EventBus.getDefault().post(new EventConfig("REFRESH_HOBBY", ""));
                            finish();
                        } else if (bean != null && !bean.getResult()) {
                            Toast.makeText(HobbyActivity.this, bean.getMsg(), Toast.LENGTH_SHORT).show();

                        } else {
                            Toast.makeText(HobbyActivity.this, "请求失败，请重新尝试", Toast.LENGTH_SHORT).show();

                        }
                        dismissProgressDialog();
                    }


                    @Override
                    public void onError(Throwable e) {
                        dismissProgressDialog();
                        Toast.makeText(HobbyActivity.this, "请求失败，请重新尝试", Toast.LENGTH_SHORT).show();

                    }

                    @Override
                    public void onComplete() {

                    }
                });

    }


    @Override
    protected int getLayoutId() {
        return com.jallalia.app.android.R.layout.activity_hobby;
    }

    @Override
    public void click(HobbyBean item) {

        // The limit is checked before the duplicate test, so once three are chosen, even a repeat
        // pick gets the limit message.
        if (hobbyListAddDel.size() >= MAX_SIZE) {
            Toast.makeText(HobbyActivity.this, "最多添加" + MAX_SIZE + "个爱好", Toast.LENGTH_SHORT).show();
            return;
        }

        boolean flag = false;
        // Duplicates are detected by name, not by object identity.
        for (int j = 0; j < hobbyListAddDel.size(); j++) {
            if (hobbyListAddDel.get(j).getName().equals(item.getName())) {
                flag = true;
            }
        }

        if (flag) {
            Toast.makeText(HobbyActivity.this, "您已添加过该爱好了", Toast.LENGTH_SHORT).show();
            return;
        }

        hobbyListAddDel.add(item);
        delAdapter.notifyDataSetChanged();

    }

    @Override
    public void delete(HobbyBean item) {
        // Removes the first element of the selection that equals item, then refreshes only the
        // selection grid.
        hobbyListAddDel.remove(item);
        delAdapter.notifyDataSetChanged();
    }

    /**
     * Cuts the string at its last comma. For example, "a,b," becomes "a,b". A string with no comma
     * is returned unchanged. A string without a trailing comma still loses its last part, so "a,b"
     * becomes "a".
     */
    public static String trans(String string) {
        if (string.contains(",")) {
            int lastIndex = string.lastIndexOf(",");
            return string.substring(0, lastIndex);
        }
        return string;
    }
}
