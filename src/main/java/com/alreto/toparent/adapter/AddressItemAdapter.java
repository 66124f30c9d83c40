/*
 * Shows the user's shipping addresses in a RecyclerView, or a single empty-state row when the list
 * is empty. The caller's action string changes behaviour: "add" shows the default-address marker,
 * and "pay" makes tapping a row ask for confirmation, post the chosen address over EventBus and
 * close the activity. With any other value, tapping a row opens the edit screen. Deleting and
 * setting a default send a request through RequestUtils on an io thread and show toasts on the
 * main thread. On success they post "REFRESH_ADDRESS_ADD_LIST" so a subscriber can reload, and the
 * adapter's own list is not changed here.
 */
package com.alreto.toparent.adapter;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.Intent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import androidx.recyclerview.widget.RecyclerView;

import com.xyt.baselibrary.base.observer.BaseResponse;
import com.jallalia.app.android.R;
import com.alreto.toparent.activity.mine.address.AddressEditActivity;
import com.alreto.toparent.bean.AddressItemBean;
import com.alreto.toparent.httputils.RequestUtils;
import com.alreto.toparent.utils.EventConfig;
import com.alreto.toparent.weiget.DialogUtil;

import io.reactivex.Observer;
import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.disposables.Disposable;
import io.reactivex.schedulers.Schedulers;

import java.util.List;

import org.greenrobot.eventbus.EventBus;

public class AddressItemAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {

    private Activity activity;
    private List<AddressItemBean> list;
    /**
     * Mode string compared against "add" and "pay" by calling equals on it, so it must not be
     * null.
     */
    private String action;

    /**
     * The only custom view type; address rows use the type returned by the superclass.
     */
    private static final int VIEW_EMPTY = 1;

    /**
     * Holds the holder bound most recently; each bind overwrites it.
     */
    private AddressItemViewHolder addressItemViewHolder;

    public AddressItemAdapter(Activity activity, List<AddressItemBean> list, String action) {
        this.activity = activity;
        this.list = list;
        this.action = action;
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        RecyclerView.ViewHolder holder;
        LayoutInflater inflater = LayoutInflater.from(parent.getContext());
        if (viewType == VIEW_EMPTY) {
            View view = inflater.inflate(R.layout.layout_empty_view, parent, false);
            holder = new EmptyViewHolder(view);
        } else {
            View view = inflater.inflate(R.layout.list_item_address, parent, false);
            holder = new AddressItemViewHolder(view);
        }
        return holder;
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder h, int position) {
        // The empty-state row has no data to bind.
        if (h instanceof EmptyViewHolder) {
            EmptyViewHolder holder = (EmptyViewHolder) h;
        } else {
            addressItemViewHolder = (AddressItemViewHolder) h;
            init(list.get(position), addressItemViewHolder);
        }
    }

    private void init(final AddressItemBean bean, AddressItemViewHolder holder) {
        holder.name.setText(bean.getFullName());
        holder.mobile.setText(bean.getPhoneNum());
        // Province, city, area and street are joined with no separator.
        holder.address.setText(bean.getProvince() + bean.getCity() + bean.getArea() + bean.getFullAddr());


        // In "add" mode the default row shows its marker and checked icon, while other rows hide
        // the marker with INVISIBLE, so it still takes up space. In any other mode the tip text
        // and check icon are hidden.
        if (action.equals("add")) {
            holder.default_tips.setText("默认地址");
            if (bean.isIsDefault()) {
                holder.deafult_layout.setVisibility(View.VISIBLE);
                holder.ck_default.setImageResource(R.drawable.ic_mui_ck_checked);
            } else {
                holder.deafult_layout.setVisibility(View.INVISIBLE);
                holder.ck_default.setImageResource(R.drawable.ic_mui_ck_nol);
            }
        } else {
            holder.default_tips.setVisibility(View.INVISIBLE);
            holder.ck_default.setVisibility(View.INVISIBLE);
        }

        // Opens the editor in "edit" mode with the bean and the current list size. Passing the
        // bean with putExtra requires it to be Serializable or Parcelable.
        holder.edit.setOnClickListener(listener -> {
            Intent intent = new Intent(activity, AddressEditActivity.class);
            intent.putExtra("bean", bean);
            intent.putExtra("type", "edit");
            intent.putExtra("size", list.size());
            activity.startActivity(intent);
        });
        // Deletion needs confirmation. Only the confirm button sends the request, with the id
        // turned into a string, and both buttons close the dialog through DialogUtil.dismiss.
        holder.del.setOnClickListener(listener -> DialogUtil.showIOSDialog(activity, "确认要删除此收货地址吗？", "删除后就不能恢复了", "取消",
                v -> {
                    DialogUtil.dismiss();
                }, "确认", v -> {

                    deleteItem(activity, bean.getId() + "");
                    DialogUtil.dismiss();
                }));
        holder.root.setOnClickListener(l -> {
            // In "pay" mode a tap selects the address instead of editing it, after a confirmation
            // dialog.
            if (action.equals("pay")) {
                //弹出对话框 提示用户  选中哪个地址

                AlertDialog.Builder builder = new AlertDialog.Builder(activity);
                builder.setTitle("地址选择");
                builder.setMessage("您确认要选择该地址吗？");
                builder.setPositiveButton("确认", (dialog, which) -> {
                    // Fields are joined with '#' in the order name, address, phone, id. For
                    // example, a name A, address X, phone 1 and id 7 give "A#X#1#7".
                    EventBus.getDefault().post(new EventConfig("REFRESH_PAYMAENT", bean.getFullName() + "#" + bean.getProvince() + bean.getCity() + bean.getArea() + bean.getFullAddr() + "#" + bean.getPhoneNum() + "#" + bean.getId()));
                    activity.finish();
                });
                builder.setNegativeButton("取消", null);
                builder.show();
            } else {
                Intent intent = new Intent(activity, AddressEditActivity.class);
                intent.putExtra("bean", bean);
                intent.putExtra("type", "edit");
                intent.putExtra("size", list.size());
                activity.startActivity(intent);
            }
        });
    }

    //删除收货地址
    private void deleteItem(Activity activity, String id) {

        // The request runs on the io scheduler and the callbacks run on the main thread, so toasts
        // and the EventBus post happen on the UI thread. A null or false result and an error both
        // show the same failure toast.
        RequestUtils.addrBookDelete(activity, id)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new Observer<BaseResponse>() {
                    @Override
                    public void onSubscribe(Disposable d) {

                    }

                    @Override
                    public void onNext(BaseResponse bean) {
                        if (bean != null && bean.getResult()) {
                            Toast.makeText(activity, "删除地址信息成功", Toast.LENGTH_SHORT).show();
                            // Posts a plain String event; reloading the list is left to whichever
                            // subscriber handles it.
                            EventBus.getDefault().post("REFRESH_ADDRESS_ADD_LIST");
                        } else {
                            Toast.makeText(activity, "删除信息失败，请您重新尝试", Toast.LENGTH_SHORT).show();

                        }
                    }

                    @Override
                    public void onError(Throwable e) {
                        Toast.makeText(activity, "删除信息失败，请您重新尝试", Toast.LENGTH_SHORT).show();
                    }

                    @Override
                    public void onComplete() {

                    }
                });
    }

    //设置默认地址
    public void setDefaultAddr(Activity activity, String id) {

        // Follows the same flow as deleteItem, but calls the make-default request and shows its
        // own messages.
        RequestUtils.addrBookMakeDefault(activity, id)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new Observer<BaseResponse>() {
                    @Override
                    public void onSubscribe(Disposable d) {

                    }

                    @Override
                    public void onNext(BaseResponse bean) {
                        if (bean != null && bean.getResult()) {
                            Toast.makeText(activity, "设置默认地址成功！", Toast.LENGTH_SHORT).show();
                            EventBus.getDefault().post("REFRESH_ADDRESS_ADD_LIST");
                        } else {
                            Toast.makeText(activity, "设置失败，请您重新尝试", Toast.LENGTH_SHORT).show();

                        }
                    }

                    @Override
                    public void onError(Throwable e) {
                        Toast.makeText(activity, "设置失败，请您重新尝试", Toast.LENGTH_SHORT).show();
                    }

                    @Override
                    public void onComplete() {

                    }
                });
    }

    @Override
    public int getItemViewType(int position) {
        // An empty list makes getItemCount report 1, and this returns VIEW_EMPTY, so that one row
        // is the placeholder.
        if (list.size() == 0) {
            return VIEW_EMPTY;
        } else {
            return super.getItemViewType(position);
        }
    }

    @Override
    public int getItemCount() {
        // For example, 0 addresses give 1 row (the empty view), and 3 addresses give 3 rows.
        return list.size() > 0 ? list.size() : 1;
    }


    public class EmptyViewHolder extends RecyclerView.ViewHolder {


        public EmptyViewHolder(View itemView) {
            super(itemView);
        }
    }


    /**
     * Caches the views of one address row, looked up once when the holder is created.
     */
    public class AddressItemViewHolder extends RecyclerView.ViewHolder {
        TextView name, mobile, address, edit, del, default_tips;
        LinearLayout root, deafult_layout;
        ImageView ck_default;


        public AddressItemViewHolder(View view) {
            super(view);

            root = view.findViewById(com.umeng.R.id.root);
            name = view.findViewById(R.id.name);
            mobile = view.findViewById(R.id.mobile);
            default_tips = view.findViewById(R.id.default_tips);
            address = view.findViewById(R.id.address);
            ck_default = view.findViewById(R.id.deafult);
            edit = view.findViewById(R.id.edit);
            del = view.findViewById(R.id.del);
            deafult_layout = view.findViewById(R.id.deafult_layout);


        }
    }

}
