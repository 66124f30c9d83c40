/*
 * Shows a list in a RecyclerView placed inside the parent's pull-to-refresh container, filled
 * either from a server observable or by a local loader. The parent's load cycle calls
 * onInfoSubscribe and onInfoObserve, which forward to the subclass's onPageSubscribe and
 * onPageObserve. The list observer then reports items through onResults, which refills dataList
 * and AlldataList and notifies the adapter. After every load, local delete or error, the empty
 * placeholder is shown when dataList is empty. Drag reordering can be added with
 * setItemTouchHelper.
 */
package com.alreto.toparent.activity.h_base.ui;

import android.app.Service;
import android.graphics.Color;
import android.os.Vibrator;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.ItemTouchHelper;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.jallalia.app.android.R;
import com.alreto.toparent.activity.h_base.adapter.BaseRecyclerAdapter;
import com.alreto.toparent.activity.h_base.bean.DataListResult;
import com.alreto.toparent.activity.h_base.observer.BaseObserver;
import com.alreto.toparent.activity.h_base.observer.DataListResultObserver;

import io.reactivex.Observable;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

public abstract class BaseListActivity extends BaseRefreshActivity implements BaseRecyclerAdapter.OnRecyclerViewItemClickListener, DataListResultObserver.ListResultSubscriberListener {

    public static final String TAG = "BaseListActivity";
    /**
     * Passed to the adapter factory in initRecyclerView; the code here only clears and refills it
     * and never reassigns it, so the adapter keeps working on the same instance.
     */
    public List<Object> dataList = new ArrayList<>();
    /**
     * Cleared and filled together with dataList on each load, but onDeleteItemInLocal and drag
     * moves leave it unchanged.
     */
    public List<Object> AlldataList = new ArrayList<>();
    public RecyclerView recyclerView;
    public RecyclerView.LayoutManager layoutManager;
    public BaseRecyclerAdapter adapter;

    public FrameLayout emptyView;
    public ImageView emptyImg;
    public TextView emptyText;


    @Override
    protected void initView() {
        // The parent's initView adds the inflated content view to the swipe layout, so the ids
        // looked up below only exist after that call; initRecyclerView needs recyclerView to be
        // non-null.
        super.initView();
        emptyView = findViewById(R.id.emptyView);
        emptyImg = findViewById(R.id.empty_img);
        emptyText = findViewById(R.id.empty_text);
        recyclerView = findViewById(R.id.recycler_view);
        initRecyclerView();
    }

    public abstract BaseObserver onPageObserve();

    public abstract Observable onPageSubscribe();

    @Override
    public View onCreateContentView() {
        return LayoutInflater.from(this).inflate(R.layout.h_activity_base_list, null);
    }

    @Override
    public void onResults(String msg, List items) {
        // Reached only after onSetObserverListener has registered this activity; msg is ignored.
        bindDataToViewByServer(items);
    }
    @Override
    public void onResultsFull(DataListResult dataResult) {

    }

    @Override
    public BaseObserver onInfoObserve() {
        return onPageObserve();
    }

    @Override
    public Observable onInfoSubscribe() {
        return onPageSubscribe();
    }

    @Override
    public void onSetObserverListener(BaseObserver observer) {
        ((DataListResultObserver) observer).setListResultSubscriberListener(this);
    }

    @Override
    public void loadDataToViewNoServer() {
        onDataListClear();
        loadDataNoServer();
        adapter.notifyDataSetChanged();
        isEmptyData(dataList.size() == 0);
    }

    /**
     * Subclasses add items to dataList here; the default adds none, so the empty view appears.
     */
    public void loadDataNoServer() {

    }

    @Override
    public boolean isByServer() {
        return true;
    }

    @Override
    public void onRefresh() {
        loadDataInfo();
    }


    /**
     * Clearing both lists gives each load an empty start; BasePageListActivity overrides this to
     * keep rows when a next page is appended.
     */
    public void onDataListClear() {
        dataList.clear();
        AlldataList.clear();
    }


    /**
     * 服务端------------------------
     *
     * @param itemPageResult
     */
    public void bindDataToViewByServer(List<Object> itemPageResult) {
        // With the plain clear, every result replaces the list, and an empty result shows the
        // empty view; in the paged subclass the clear is skipped for next pages, so the items are
        // appended instead.
        onDataListClear();
        dataList.addAll(itemPageResult);
        AlldataList.addAll(itemPageResult);
        adapter.notifyDataSetChanged();
        isEmptyData(dataList.size() == 0);
    }


    public void isEmptyData(boolean isEmpty) {
        if (isEmpty) {
            emptyView.setVisibility(View.VISIBLE);
        } else {
            emptyView.setVisibility(View.GONE);
        }
    }

    public void onDeleteItemInLocal(int position) {
        // position must be in 0..size-1 or List.remove throws IndexOutOfBoundsException.
        dataList.remove(position);
        adapter.notifyDataSetChanged();
        isEmptyData(dataList.size() == 0);
    }

    @Override
    public void loadDataErrorResultByServer(String errorStr) {
        // Rows that are already shown stay; only the empty view is updated.
        isEmptyData(dataList.size() == 0);
    }

    public void initRecyclerView() {
        // Stored in the field because BasePageListActivity reads it in its scroll listener.
        layoutManager = getLayoutManager();
        recyclerView.setLayoutManager(layoutManager);
        adapter = initRecyclerAdapter(dataList);
        recyclerView.setAdapter(adapter);
        adapter.setOnRecyclerViewItemClickListener(this);
    }


    /**
     * Override to use another manager; setItemTouchHelper checks for GridLayoutManager to allow
     * sideways drags.
     */
    public RecyclerView.LayoutManager getLayoutManager() {
        return new LinearLayoutManager(this);
    }

    public abstract BaseRecyclerAdapter initRecyclerAdapter(List<Object> dataList);

    @Override
    public void onRecyclerViewItemLongClick(View view, Object itemData, int position) {

    }

    /**
     * Adds drag-to-reorder (no swipe) to recyclerView, so call it only after initView has created
     * recyclerView and adapter.
     */
    public void setItemTouchHelper(final ItemTouchListener listener) {
        ItemTouchHelper.Callback callback = new ItemTouchHelper.Callback() {
            @Override
            public int getMovementFlags(RecyclerView recyclerView,
                                        RecyclerView.ViewHolder viewHolder) {
                // Grid cells can have neighbours to the left and right, so all four drag
                // directions are allowed there; other layouts drag only up and down.
                if (recyclerView.getLayoutManager() instanceof GridLayoutManager) {
                    final int dragFlags = ItemTouchHelper.UP | ItemTouchHelper.DOWN
                            | ItemTouchHelper.LEFT | ItemTouchHelper.RIGHT;
                    final int swipeFlags = 0;
                    return makeMovementFlags(dragFlags, swipeFlags);
                } else {
                    final int dragFlags = ItemTouchHelper.UP | ItemTouchHelper.DOWN;
                    final int swipeFlags = 0;
                    return makeMovementFlags(dragFlags, swipeFlags);
                }

            }

            @Override
            public boolean onMove(RecyclerView recyclerView,
                                  RecyclerView.ViewHolder source,
                                  RecyclerView.ViewHolder target) {
                int fromPosition = source.getAdapterPosition();
                int toPosition = target.getAdapterPosition();
                // Swapping one step at a time shifts the items in between. Example: moving 1 to 3
                // swaps (1,2) then (2,3), so the item lands at 3 and the old items 2 and 3 move up
                // to 1 and 2.
                if (fromPosition < toPosition) {
                    for (int i = fromPosition; i < toPosition; i++) {
                        Collections.swap(dataList, i, i + 1);
                    }
                } else {
                    for (int i = fromPosition; i > toPosition; i--) {
                        Collections.swap(dataList, i, i - 1);
                    }
                }
                // dataList is already reordered when the listener runs; during one drag,
                // ItemTouchHelper may call onMove several times, once for each step.
                if (listener != null) {
                    listener.onSaveOrder(fromPosition, toPosition);
                }
                adapter.notifyItemMoved(fromPosition, toPosition);
                return true;
            }

            @Override
            public void onSwiped(RecyclerView.ViewHolder viewHolder, int direction) {

            }

            @Override
            public void onSelectedChanged(RecyclerView.ViewHolder viewHolder,
                                          int actionState) {
                // Swipe flags are 0, so a non-idle state here means a drag has started; the row is
                // highlighted and the device vibrates for 70 ms.
                if (actionState != ItemTouchHelper.ACTION_STATE_IDLE) {
                    viewHolder.itemView.setBackgroundColor(Color.LTGRAY);
                    Vibrator vibrator = (Vibrator) mContext.getSystemService(Service.VIBRATOR_SERVICE);
                    vibrator.vibrate(70);
                }
                super.onSelectedChanged(viewHolder, actionState);
            }

            @Override
            public void clearView(RecyclerView recyclerView,
                                  RecyclerView.ViewHolder viewHolder) {
                super.clearView(recyclerView, viewHolder);
                // clearView runs when the interaction ends, so this removes the drag highlight.
                viewHolder.itemView.setBackgroundColor(Color.TRANSPARENT);
            }

            @Override
            protected Object clone() throws CloneNotSupportedException {
                return super.clone();
            }
        };
        ItemTouchHelper itemTouchHelper = new ItemTouchHelper(callback);
        itemTouchHelper.attachToRecyclerView(recyclerView);
    }

    public interface ItemTouchListener {
        void onSaveOrder(int currentPosition, int toPosition);
    }

}
