/*
 * Lets the user choose and order home-page modules in a four-column grid of selected modules
 * placed above a grid of all modules. Both lists are loaded from sharedHelper. selModulesMap,
 * keyed by goods uuid and kept in insertion order, holds the actual selection, and
 * notifyDataSetChanged_selAndAll rebuilds selModulesList from it after every add or remove. Adds
 * come from MoudleAdapter's add listener and removals from MoudleBlockAdapter's remove listener,
 * while DefaultItemCallback makes the selected grid draggable. Nothing is stored until the
 * right-hand text is tapped, which saves both lists, posts a REFRESH_MENU event and closes the
 * screen; back closes without saving.
 */
package com.alreto.toparent.activity.moremoudle;

import android.app.Activity;
import android.content.Context;
import android.util.DisplayMetrics;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.ItemTouchHelper;
import androidx.recyclerview.widget.RecyclerView;

import com.jallalia.app.android.R;
import com.alreto.toparent.base.BaseActivity;
import com.alreto.toparent.bean.HomeMoudleInfo;
import com.alreto.toparent.utils.EventConfig;

import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

import org.greenrobot.eventbus.EventBus;

/**
 * 更多模块(添加模块、模块排序)
 */
public class MoreActivity extends BaseActivity implements View.OnClickListener{
    private TextView mRightText;
    private RecyclerView recyclerViewSel;//已选中模块
    private RecyclerView recyclerViewAll;//全部模块
    private MoudleBlockAdapter selModulesAdapter;//已选中模块
    private MoudleAdapter allModulesAdapter;//全部模块
    private ImageView back;
    /**
     * Serves both as the column count of both grids and as the largest number of modules that can
     * be selected.
     */
    private static final int MAX_COUNT=4;
    private GridLayoutManager gridManager;
    private List<String>  scrollTab= new ArrayList<>();

    /**
     * Used as the height of one row of the selected grid in resetEditHeight.
     */
    private int itemWidth = 0;//记录每个布局的宽度
    private int lastRow = 0;//行数

    private boolean isMove = false;
    private int scrollPosition = 0;
    private List<HomeMoudleInfo.DataBean> allModulesList = new ArrayList<>();//全部模块
    private List<HomeMoudleInfo.DataBean> selModulesList = new ArrayList<>();//已选中模块
    /**
     * Keyed by goods uuid so the same module cannot be added twice; the order of its values
     * becomes the order of selModulesList.
     */
    public Map<String ,HomeMoudleInfo.DataBean> selModulesMap = new LinkedHashMap<>();//已选中模块(用map保持选中的顺序)

    @Override
    protected void initView() {
        super.initView();
        init();
        addListener();
    }

    public void init(){
        mRightText = findViewById(R.id.mRightText);
        back = findViewById(R.id.back);
        recyclerViewSel = findViewById(R.id.recyclerViewExist);
        recyclerViewAll = findViewById(R.id.recyclerViewAll);
        // Stored lists replace the empty defaults only when present, so a missing store leaves
        // both lists empty.
        if(sharedHelper.getAllFunctionWithState()!=null){
            allModulesList=sharedHelper.getAllFunctionWithState();
        }
        if (sharedHelper.getSelectFunctionItem()!=null) {
            selModulesList=sharedHelper.getSelectFunctionItem();
        }
        //将已选中模块列表转变成map,用于添加时候判断是否有过相同元素
        for(int i = 0 ;i < selModulesList.size();i++ ){
            HomeMoudleInfo.DataBean bean =  selModulesList.get(i);
            selModulesMap.put(bean.getGoods_uuid() , bean);
        }
        //已选中模块
        selModulesAdapter = new MoudleBlockAdapter(this,selModulesList);
        recyclerViewSel.setLayoutManager(new GridLayoutManager(this,MAX_COUNT));
        recyclerViewSel.setAdapter( selModulesAdapter);
        recyclerViewSel.addItemDecoration( new SpaceItemDecoration(MAX_COUNT, dip2px(this,10)) );

        //已选中模块布局可拖拽
        final ItemTouchHelper.Callback callback = new DefaultItemCallback( selModulesAdapter );
        final DefaultItemTouchHelper defaultItemTouchHelper = new DefaultItemTouchHelper( callback );
        defaultItemTouchHelper.attachToRecyclerView( recyclerViewSel );

        //所有模块
        gridManager = new GridLayoutManager(this,MAX_COUNT);
        // Every item takes exactly one of the four columns.
        gridManager.setSpanSizeLookup(new GridLayoutManager.SpanSizeLookup() {
            @Override
            public int getSpanSize(int position) {
                return 1;
            }
        });

        allModulesAdapter = new MoudleAdapter(this, allModulesList);
        recyclerViewAll.setLayoutManager(gridManager );
        recyclerViewAll.setAdapter( allModulesAdapter);
        final SpaceItemDecoration decoration = new SpaceItemDecoration(MAX_COUNT, dip2px(this, 10));
        recyclerViewAll.addItemDecoration(decoration );

        // One column's share of the screen plus 2dp. For example, a 1080px-wide screen at density
        // 3 gives 270 + 6 = 276px.
        itemWidth = getAtyWidth(this)/MAX_COUNT + dip2px(this,2);

        // Sizes the selected grid for the initial selection before any add or remove.
        resetEditHeight(selModulesList.size());
    }

    /**
     * 获取屏幕宽度
     */
    public  int getAtyWidth(Context context) {
        // Stays 0 when the context is not an Activity or the metrics call throws, which leaves
        // itemWidth at only the 2dp margin.
        int width = 0;
        try {
            DisplayMetrics metric = new DisplayMetrics();
            ((Activity) context).getWindowManager().getDefaultDisplay().getMetrics(metric);
            width = metric.widthPixels;     // 屏幕宽度（像素）
        } catch (Exception e) {

        }
        return width;
    }

    public void addListener(){
        back.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });

        mRightText.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Writing to storage happens only on this tap. The posted EventBus event carries
                // the "REFRESH_MENU" tag with an empty second value.
                sharedHelper.saveSelectFunctionItem(selModulesList);
                sharedHelper.saveAllFunctionWithState(allModulesList);
                EventConfig eventConfig =new EventConfig("REFRESH_MENU","");
                EventBus.getDefault().post(eventConfig);
                finish();
            }
        });

        allModulesAdapter.setOnItemAddListener(new MoudleAdapter.OnItemAddListener() {
            @Override
            public boolean add(HomeMoudleInfo.DataBean item) {
                // Returns true only when the module was actually added, so a full selection or a
                // duplicate uuid both report false.
                boolean isAdd = false;
                // Checking the list size works as a limit because the list is rebuilt from the map
                // after every change, so both hold the same number of entries.
                if(selModulesList.size()<MAX_COUNT) {//控制选中模块不能超过4个
                    try {
                        if (!selModulesMap.containsKey( item.getGoods_uuid() )) {
                            selModulesMap.put(item.getGoods_uuid() , item);
                            //刷新列表
                            notifyDataSetChanged_selAndAll();
                            resetEditHeight(selModulesList.size());
                            isAdd = true;
                        }
                    }catch (Exception e){
                        e.printStackTrace();
                    }
                }else {
                    Toast.makeText(MoreActivity.this, "选中的模块不能超过4个", Toast.LENGTH_SHORT).show();
                }
                return isAdd;
            }

        });

        //删除"已选中模块"时操作
        selModulesAdapter.setOnItemRemoveListener(new MoudleBlockAdapter.OnItemRemoveListener() {
            @Override
            public void remove(HomeMoudleInfo.DataBean item) {
                // A null item is ignored without refreshing either grid.
                if(item==null){
                    return ;
                }

                // Removal is by uuid, so the entry goes even when the item is a different bean
                // instance with the same uuid.
                if (selModulesMap.containsKey(item.getGoods_uuid())) {
                    selModulesMap.remove(item.getGoods_uuid());
                }

                //刷新列表
                notifyDataSetChanged_selAndAll();
                resetEditHeight(selModulesList.size());
            }
        });

        recyclerViewAll.addOnScrollListener(onScrollListener);
    }
    /**
     * When isMove is set and scrolling settles, scrolls by the top offset of the item at
     * scrollPosition so that item lines up with the top of the list. isDrag records whether the
     * user is currently dragging the all-modules grid.
     */
    private RecyclerView.OnScrollListener onScrollListener = new RecyclerView.OnScrollListener() {
        @Override
        public void onScrollStateChanged(RecyclerView recyclerView, int newState) {
            super.onScrollStateChanged(recyclerView, newState);
            try {
                if (isMove && newState ==RecyclerView. SCROLL_STATE_IDLE) {
                    isMove = false;
                    View view = gridManager.findViewByPosition(scrollPosition);
                    if (null !=view) {
                        recyclerView.scrollBy(0,view.getTop());
                    }
                }
                if (newState == RecyclerView.SCROLL_STATE_DRAGGING) {
                    isDrag = true;
                } else {
                    isDrag = false;
                }
            }catch (Exception e){
                e.printStackTrace();
            }
        }

        @Override
        public void onScrolled(RecyclerView recyclerView, int dx, int dy) {
            super.onScrolled(recyclerView, dx, dy);

            if (isDrag) {
                int firstItem = gridManager.findFirstVisibleItemPosition();
            }
        }
    };

    private boolean isDrag = false;

    /**
     * 更新完数据之后就调用这个方法刷新列表
     */
    public void notifyDataSetChanged_selAndAll() {
        // The list is cleared and refilled in place rather than replaced, and afterwards its order
        // always follows the map's insertion order.
        selModulesList.clear();
        selModulesList.addAll(selModulesMap.values());

        selModulesAdapter.notifyDataSetChanged();
        allModulesAdapter.notifyDataSetChanged();
    }


    /**
     * Sets the selected grid's height to whole rows of itemWidth: rows = ceil(size / 4), with at
     * least one row, so 5 selected gives 1 + 1 = 2 rows. The layout params change only when the
     * row count differs from lastRow.
     */
    private void resetEditHeight(int size) {
        if (size == 0) {
            size = 1;
        }

        try {
            int row = size / MAX_COUNT + (size % MAX_COUNT>0?1:0);
            if (row ==0) {
                row = 1;
            }
            if (lastRow!=row) {
                lastRow = row;
                //调整"已选中模块"的高度
                ViewGroup.LayoutParams layoutParams = recyclerViewSel.getLayoutParams();
                layoutParams.height = itemWidth*row;
                recyclerViewSel.setLayoutParams(layoutParams);
            }
        }catch (Exception e){
            e.printStackTrace();
        }

    }

    /**
     * 根据手机的分辨率从 dp(像素) 的单位 转成为 px
     */
    public  int dip2px(Context context, float dpValue) {
        // Converts dp to pixels, rounding to the nearest pixel; for example, 10dp at density 2.75
        // gives (int)(27.5 + 0.5) = 28px.
        final float scale = context.getResources().getDisplayMetrics().density;
        return (int) (dpValue * scale + 0.5f);
    }

    @Override
    public void onClick(View v) {

    }

    @Override
    protected int getLayoutId() {
        return R.layout.activity_more_moudle;
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        EventBus.getDefault().unregister(this);
    }
}
