/*
 * Shows a school's home page: a header with background image, logo, name and an "about" text,
 * followed by a pull-to-refresh list of resource sections. onActivityCreated first renders the
 * SchoolMap cached by HomeHelper, then calls homeData. homeData fetches on a worker thread, writes
 * the parsed result into the shared schoolMapResult, and posts messages to handler. On message 1,
 * reUI redraws from schoolMapResult and the map is saved back to the cache.
 */
package com.jallalia.app.android.fragment;

import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.support.annotation.Nullable;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.nostra13.universalimageloader.core.ImageLoader;
import com.jallalia.app.android.R;
import com.jallalia.app.android.WebViewActivity;
import com.jallalia.app.android.adapter.HomeAdapter;
import com.jallalia.app.android.base.BaseApplication;
import com.jallalia.app.android.base.BaseFragment;
import com.jallalia.app.android.config.HomeHelper;
import com.jallalia.app.android.config.LoginInfoHelper;
import com.jallalia.app.android.impl.RequestImpl;
import com.jallalia.app.android.obj.Home_ResourceList;
import com.jallalia.app.android.obj.Home_SortResourceList;
import com.jallalia.app.android.obj.SchoolMap;
import com.jallalia.app.android.util.UtilTools;
import com.jallalia.app.android.view.LoadingDialog;
import com.jallalia.app.android.view.XListView;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONObject;

public class HomeFragment extends BaseFragment {

    private XListView listView;
    private HomeAdapter homeAdapter;

    /**
     * Starts as the cached map. homeData's worker overwrites its fields, and reUI reads them on
     * the handler's thread.
     */
    SchoolMap schoolMapResult;
    LoadingDialog loadingDialog;
    Handler handler;

    private ImageView imageBG;
    private ImageView logoImg;
    private TextView schoolName;
    private TextView schoolAbout;

    /**
     * The same list instance is handed to homeAdapter. reUI refills it in place so the adapter
     * keeps showing it.
     */
    public List<Home_SortResourceList> sortResourceLists;
    /**
     * Static reference to the last fragment whose onActivityCreated ran. It is kept after that
     * fragment's view is gone.
     */
    public static HomeFragment instance = null;

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        View view = View.inflate(activity, R.layout.activity_main_fragment_home, null);

        listView = view.findViewById(R.id.listView);
        // The list stays hidden until cached sections exist or a fetch finishes.
        listView.setVisibility(View.GONE);

        return view;

    }

    @Override
    public void onActivityCreated(@Nullable Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        instance = this;
        // Every message hides the loading dialog and stops the refresh header. homeData sends 1
        // from its try block and -1 from finally on the same queue, so -1 always follows a 1. The
        // list is therefore shown after reUI has run.
        handler = new Handler() {
            @Override
            public void handleMessage(Message msg) {
                super.handleMessage(msg);
                loadingDialog.hideDialog();
                onLoad();
                switch (msg.what) {
                    case -1:
                        listView.setVisibility(View.VISIBLE);
                        break;
                    case 1:
                        reUI();
                        HomeHelper.putNewString(activity, schoolMapResult);
                        break;
                }
            }
        };

        sortResourceLists = new ArrayList<Home_SortResourceList>();

        // Load-more is off and onLoadMore is empty, so only pull-to-refresh triggers homeData.
        listView.setPullLoadEnable(false);
        homeAdapter = new HomeAdapter(activity, sortResourceLists);
        View headerView = LayoutInflater.from(activity).inflate(R.layout.activity_main_fragment_home_header, null);
        imageBG = headerView.findViewById(R.id.imageBG);
        logoImg = headerView.findViewById(R.id.logoImg);
        schoolName = (TextView) headerView.findViewById(R.id.schoolName);
        schoolAbout = headerView.findViewById(R.id.schoolAbout);
        listView.addHeaderView(headerView);
        listView.setAdapter(homeAdapter);

        listView.setXListViewListener(new XListView.IXListViewListener() {
            @Override
            public void onRefresh() {
                homeData();
            }

            @Override
            public void onLoadMore() {
            }
        });

        loadingDialog = new LoadingDialog(activity);
        loadingDialog.setCancelable(true);
        String schoolId = LoginInfoHelper.getString(activity, "schoolId");
        // The cached map is rendered before any network reply, so the page shows the previous
        // content straight away.
        schoolMapResult = HomeHelper.getSchoolMap(activity, schoolId);
        reUI();
        if (schoolMapResult.sortResourceLists.size() > 0) {
            listView.setVisibility(View.VISIBLE);
        }
        homeData();

    }

    /**
     * Same path as pull-to-refresh. Like homeData, it needs onActivityCreated to have run first.
     */
    public void refresh() {
        homeData();
    }

    /**
     * The first section's first resource feeds the header's about text and link, and the list
     * shows the remaining sections.
     */
    private void reUI() {
        schoolName.setText(schoolMapResult.schoolName);
        // With no first section or no first resource, get throws and is caught. The about text and
        // any earlier click listener then stay as they were.
        try {
            String schoolAboutS = schoolMapResult.sortResourceLists.get(0).resourceLists.get(0).summary;
            // Six leading spaces give the paragraph a first-line indent.
            schoolAboutS = "      " + schoolAboutS;
            schoolAbout.setText(schoolAboutS);
            schoolAbout.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    // Read at click time, so it follows the latest data. A missing first section
                    // or first resource is ignored.
                    try {
                        String toNext = schoolMapResult.sortResourceLists.get(0).resourceLists.get(0).toNext;
                        if (!UtilTools.isEmpty(toNext)) {
                            Intent intent = new Intent(activity, WebViewActivity.class);
                            intent.putExtra("StartUrl", toNext);
                            intent.putExtra("Title", schoolMapResult.sortResourceLists.get(0).sortName);
                            startActivity(intent);
                        }
                    } catch (Exception e) {

                    }
                }
            });
        } catch (Exception e) {

        }


        ImageLoader.getInstance().displayImage(schoolMapResult.imageUrl, imageBG, BaseApplication.options);
        ImageLoader.getInstance().displayImage(schoolMapResult.logoUrl, logoImg, BaseApplication.options);
        // The list is cleared and refilled rather than replaced, because homeAdapter holds this
        // exact instance.
        if (sortResourceLists != null && sortResourceLists.size() > 0) {
            sortResourceLists.clear();
        }
        if (schoolMapResult.sortResourceLists != null && schoolMapResult.sortResourceLists.size() > 0) {
            sortResourceLists.addAll(schoolMapResult.sortResourceLists);
        }

        // The first section is already shown in the header, so it is dropped from the list. For
        // example, 3 sections give 2 list rows.
        if (sortResourceLists.size() > 0) {
            sortResourceLists.remove(0);
        }

        homeAdapter.notifyDataSetChanged();

    }

    /**
     * Uses handler and loadingDialog, which are only created in onActivityCreated, so it must not
     * run earlier. The dialog shown here is hidden when message -1 arrives.
     */
    public void homeData() {
        loadingDialog.showDialog();
        new Thread(new Runnable() {
            @Override
            public void run() {
                try {
                    String schoolId = LoginInfoHelper.getString(activity, "schoolId");
                    String schoolName = LoginInfoHelper.getString(activity, "schoolName");
                    String jsonStr = RequestImpl.requestHome(activity, schoolId, schoolName);
                    JSONObject jsonObj = new JSONObject(jsonStr);
                    String resultStr = jsonObj.getString("result");
                    // A non-"ok" reply sends no message 1, only -1, so the cached content stays on
                    // screen.
                    if ("ok".equalsIgnoreCase(resultStr)) {
                        JSONObject schoolMap = jsonObj.getJSONObject("homeMap");
                        JSONArray sortResourceList = jsonObj.getJSONArray("sortResourceList");
                        // The header fields are assigned before the sections are parsed. A missing
                        // key in any section throws out of the whole parse before
                        // sortResourceLists is replaced.
                        schoolMapResult.imageUrl = schoolMap.getString("smallBackgroundImage");
                        schoolMapResult.logoUrl = schoolMap.getString("logoImage");
                        schoolMapResult.schoolId = schoolMap.getString("objectId");
                        schoolMapResult.schoolName = schoolMap.getString("name");

                        List<Home_SortResourceList> home_SortResourceLists = new ArrayList<Home_SortResourceList>();
                        for (int i = 0; i < sortResourceList.length(); i++) {
                            List<Home_ResourceList> home_ResourceLists = new ArrayList<Home_ResourceList>();
                            Home_SortResourceList home_SortResourceList = new Home_SortResourceList();
                            JSONObject tmp = sortResourceList.getJSONObject(i);
                            home_SortResourceList.toNext = tmp.getString("toNext");
                            // Sections with an empty toNext are dropped along with their
                            // resources. The parsed list can therefore be shorter than the server
                            // array, and the header and removal in reUI apply to the first kept
                            // section.
                            if (!UtilTools.isEmpty(home_SortResourceList.toNext)) {
                                home_SortResourceList.sortName = tmp.getString("sortName");
                                home_SortResourceList.status = tmp.getString("sortStatus");
                                JSONArray resourceList = tmp.getJSONArray("resourceList");
                                for (int j = 0; j < resourceList.length(); j++) {
                                    Home_ResourceList home_ResourceList = new Home_ResourceList();
                                    JSONObject tmpSon = resourceList.getJSONObject(j);
                                    home_ResourceList.imageUrl = tmpSon.getString("imageUrl");
                                    home_ResourceList.resourceId = tmpSon.getString("id");
                                    home_ResourceList.sortId = tmpSon.getString("sortId");
                                    home_ResourceList.summary = tmpSon.getString("summary");
                                    home_ResourceList.title = tmpSon.getString("title");
                                    home_ResourceList.toNext = tmpSon.getString("toNext");
                                    home_ResourceLists.add(home_ResourceList);
                                }
                                home_SortResourceList.resourceLists = home_ResourceLists;
                                home_SortResourceLists.add(home_SortResourceList);
                            }
                        }
                        // Replaced only once every section has parsed, so reUI never sees a
                        // half-built list.
                        schoolMapResult.sortResourceLists = home_SortResourceLists;


                        Message msg = new Message();
                        msg.what = 1;
                        msg.obj = jsonObj;
                        handler.sendMessage(msg);
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                } finally {
                    // Sent in every case, including after an exception, so the dialog and refresh
                    // header always close.
                    Message msg = new Message();
                    msg.what = -1;
                    handler.sendMessage(msg);
                }
            }
        }).start();
    }

    /**
     * Ends both the refresh header and the load-more footer, and stamps the current time as
     * "yyyy-MM-dd HH:mm:ss" as the last refresh time.
     */
    private void onLoad() {
        listView.stopRefresh();
        listView.stopLoadMore();
        SimpleDateFormat sdf = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");
        String dateStr = sdf.format(new Date());
        listView.setRefreshTime(dateStr);
    }
}
