/*
 * Drives an expandable contact list: each group is a named heading and each child is a person with
 * an optional phone number and call and SMS buttons. Callers pass parallel group and child lists
 * through setList. A null group entry renders as a separator row and a null child as a loading
 * row, as chosen by getGroupType and getChildType. Each view getter first drops a recycled view
 * whose holder does not match the needed type, then inflates or reuses a row and binds it. The
 * call and SMS buttons check the runtime permission, ask for confirmation in a dialog, and only
 * then start the system intent.
 */
package com.jallalia.app.android.adapter;

import android.Manifest;
import android.app.AlertDialog;
import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.graphics.drawable.Drawable;
import android.net.Uri;
import android.support.v4.content.ContextCompat;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseExpandableListAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.umeng.socialize.facebook.controller.utils.ToastUtil;
import com.jallalia.app.android.R;
import com.jallalia.app.android.obj.UserChildItem;
import com.jallalia.app.android.obj.UserGroupItem;

import java.util.ArrayList;
import java.util.List;

/**
 * 选择通讯人Adapter
 *
 */
public class PhoneNumAdapter extends BaseExpandableListAdapter {

    /**
     * Parallel to childList: childList.get(i) holds the children of groupList.get(i). A null entry
     * in either list means a separator or loading row rather than data.
     */
    private List<UserGroupItem> groupList;// 组列表
    private List<ArrayList<UserChildItem>> childList;// 子列表

    private Context context;

    private Drawable checkDrawOff;
    private Drawable checkDrawOn1;
    private Drawable checkDrawOn2;

    public PhoneNumAdapter(Context context) {
        this.context = context;
        groupList = new ArrayList<>();
        childList = new ArrayList<>();
        // Loaded once per adapter rather than on every bind.
        checkDrawOff = context.getResources().getDrawable(R.drawable.user_check_off);
        checkDrawOn1 = context.getResources().getDrawable(R.drawable.user_check_on1);
        checkDrawOn2 = context.getResources().getDrawable(R.drawable.user_check_on2);
    }

    /**
     * 设置列表数据
     *
     * @param groupList 组列表
     * @param childList 子列表
     */
    public void setList(List<UserGroupItem> groupList, List<ArrayList<UserChildItem>> childList) {
        // Keeps the caller's lists by reference and does not refresh, so notifyDataSetChanged must
        // follow. childList needs an entry for every group, because getChildrenCount indexes it by
        // group position.
        this.groupList = groupList;
        this.childList = childList;
    }

    @Override
    public int getGroupCount() {
        return groupList.size();
    }

    @Override
    public int getChildrenCount(int groupPosition) {
        return childList.get(groupPosition).size();
    }

    @Override
    public UserGroupItem getGroup(int groupPosition) {
        return groupList.get(groupPosition);
    }

    @Override
    public UserChildItem getChild(int groupPosition, int childPosition) {
        return childList.get(groupPosition).get(childPosition);
    }

    @Override
    public long getGroupId(int groupPosition) {
        // Group ids are multiples of 1000 and child ids add childPosition + 1, so group 2 is 2000
        // and its first child is 2001. Ids stay distinct only while a group has fewer than 1000
        // children; child 999 of group 2 would give 3000, the id of group 3.
        return groupPosition * 1000;
    }

    @Override
    public long getChildId(int groupPosition, int childPosition) {
        return groupPosition * 1000 + childPosition + 1;
    }

    @Override
    public boolean hasStableIds() {
        // Ids are derived from positions, so they are reported as not stable.
        return false;
    }

    @Override
    public View getGroupView(final int groupPosition, final boolean isExpanded, View convertView, ViewGroup parent) {
        GroupItemViewHolder holder;
        GroupSeperatorViewHolder sHolder;
        int type = getGroupType(groupPosition);

        // A recycled view is kept only if its tag holds the holder class for this type. Otherwise
        // it is set to null so the second switch inflates the right layout.
        switch (type) {
            case TYPE_GROUP_ITEM:
                if (convertView == null
                        || !(convertView.getTag() instanceof GroupItemViewHolder)) {
                    convertView = null;
                }
                break;

            case TYPE_GROUP_SEPARATOR:
                if (convertView == null
                        || !(convertView.getTag() instanceof GroupSeperatorViewHolder)) {
                    convertView = null;
                }
                break;

            default:
                break;
        }

        switch (type) {
            case TYPE_GROUP_ITEM:
                if (convertView == null) {
                    holder = new GroupItemViewHolder();

                    convertView = View.inflate(context, R.layout.activity_phonenum_adapter_group, null);
                    // 设置触摸事件监听,防止点击穿透
                    convertView.setOnTouchListener(new View.OnTouchListener() {
                        @Override
                        public boolean onTouch(View v, MotionEvent event) {
                            return true;
                        }
                    });

                    convertView.setTag(holder);

                    holder.expandImg = convertView.findViewById(R.id.expandImg);
                    holder.itemArea = convertView.findViewById(R.id.itemArea);
                    holder.text = convertView.findViewById(R.id.text);

                } else {
                    holder = (GroupItemViewHolder) convertView.getTag();
                }

                final UserGroupItem item = getGroup(groupPosition);
                holder.text.setText(item.name);
                // The arrow's selected state mirrors the expanded flag passed in by the list for
                // this redraw.
                if (isExpanded) {
                    holder.expandImg.setSelected(true);
                } else {
                    holder.expandImg.setSelected(false);
                }

                // Set on every bind. isExpanded and item are captured at bind time, so the
                // listener gets the state from the last redraw of this row, while the listener
                // field itself is read at tap time.
                holder.itemArea.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        if (onGroupItemClickListener != null) {
                            onGroupItemClickListener.onClick(groupPosition, isExpanded, item);
                        }
                    }
                });

                break;

            case TYPE_GROUP_SEPARATOR:// 分隔符
                // Separator rows carry no data, so only inflation and tag setup happen here.
                if (convertView == null) {
                    sHolder = new GroupSeperatorViewHolder();

                    convertView = View.inflate(context,
                            R.layout.old_activity_register1_adapter_group_separator, null);
                    // 设置触摸事件监听,防止点击穿透
                    convertView.setOnTouchListener(new View.OnTouchListener() {
                        @Override
                        public boolean onTouch(View v, MotionEvent event) {
                            return true;
                        }
                    });

                    convertView.setTag(sHolder);
                } else {
                    sHolder = (GroupSeperatorViewHolder) convertView.getTag();
                }

                break;

            default:
                break;

        }

        return convertView;
    }

    @Override
    public View getChildView(int groupPosition, int childPosition, boolean isLastChild, View convertView,
                             ViewGroup parent) {
        ChildItemViewHolder holder;
        ChildLoadingViewHolder lHolder;
        // Same holder-type check as in getGroupView, using the child holder classes, so loading
        // rows and contact rows never reuse each other's views.
        int type = getChildType(groupPosition, childPosition);

        switch (type) {
            case TYPE_CHILD_ITEM:// 子项
                if (convertView == null
                        || !(convertView.getTag() instanceof ChildItemViewHolder)) {
                    convertView = null;
                }
                break;

            case TYPE_CHILD_LOADING:// 正在加载
                if (convertView == null
                        || !(convertView.getTag() instanceof ChildLoadingViewHolder)) {
                    convertView = null;
                }
                break;

            default:
                break;
        }

        switch (type) {
            case TYPE_CHILD_ITEM:// 子项
                if (convertView == null) {
                    holder = new ChildItemViewHolder();

                    convertView = View.inflate(context, R.layout.activity_phonenum_adapter_child, null);
                    // 设置触摸事件监听,防止点击穿透
                    convertView.setOnTouchListener(new View.OnTouchListener() {
                        @Override
                        public boolean onTouch(View v, MotionEvent event) {
                            return true;
                        }
                    });

                    convertView.setTag(holder);

                    holder.itemArea = convertView.findViewById(R.id.itemArea);
                    holder.text = convertView.findViewById(R.id.nameText);
                    holder.phoneNum = convertView.findViewById(R.id.phoneText);
                    holder.checkImg = convertView.findViewById(R.id.checkImg);
                    holder.messageImg = convertView.findViewById(R.id.messageImg);

                } else {
                    holder = (ChildItemViewHolder) convertView.getTag();
                }

                UserGroupItem groupItem = getGroup(groupPosition);
                final UserChildItem childItem = getChild(groupPosition, childPosition);
                holder.text.setText(childItem.name);
                // 设置电话号
                if (childItem.name.equals("该班级下无学生信息") || childItem.phoneNum == null || childItem.phoneNum.equals("")) {
                    holder.checkImg.setVisibility(View.GONE);
                    holder.messageImg.setVisibility(View.GONE);
                    holder.phoneNum.setVisibility(View.GONE);
                } else {
                    holder.checkImg.setVisibility(View.VISIBLE);
                    holder.messageImg.setVisibility(View.VISIBLE);
                    holder.phoneNum.setVisibility(View.VISIBLE);
                    // An eleven-character number keeps its first three and last four characters:
                    // abcdefghijk becomes abc****hijk. A number of any other length is shown in
                    // full.
                    if (childItem.phoneNum.length() == 11) {
                        holder.phoneNum.setText(childItem.phoneNum.substring(0, 3) + "****" + childItem.phoneNum.substring(7, childItem.phoneNum.length()));
                    } else {
                        holder.phoneNum.setText(childItem.phoneNum);
                    }
                }

                // Set on every bind, even when the button is hidden, so each tap acts on the child
                // now at this position. The dialog text and the intent use the full, unmasked
                // number.
                holder.checkImg.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {
                        // 监测权限
                        boolean persion = checkPermission(Manifest.permission.CALL_PHONE, "打电话");
                        if (persion) {
                            Dialog dialog = new AlertDialog.Builder(context)
                                    .setTitle("提示")
                                    .setMessage("您确定要拨打" + childItem.phoneNum + "电话")
                                    .setCancelable(true)
                                    .setPositiveButton("确定", new DialogInterface.OnClickListener() {
                                        @Override
                                        public void onClick(DialogInterface dialogInterface, int i) {
                                            // ACTION_CALL places the call straight away rather
                                            // than opening the dialer, which needs CALL_PHONE and
                                            // is why it is checked before the dialog.
                                            Intent intent = new Intent(Intent.ACTION_CALL, Uri.parse("tel:" + childItem.phoneNum));
                                            context.startActivity(intent);
                                        }
                                    })
                                    .setNegativeButton("取消", null)
                                    .create();
                            dialog.show();
                        }
                    }
                });

                holder.messageImg.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {
                        // 监测权限
                        boolean persion = checkPermission(Manifest.permission.SEND_SMS, "发短信");
                        if (persion) {
                            Dialog dialog = new AlertDialog.Builder(context)
                                    .setTitle("提示")
                                    .setMessage("您确定要给" + childItem.phoneNum + "发送信息")
                                    .setCancelable(true)
                                    .setPositiveButton("确定", new DialogInterface.OnClickListener() {
                                        @Override
                                        public void onClick(DialogInterface dialogInterface, int i) {
                                            // ACTION_SENDTO with an smsto URI asks an app to
                                            // compose a message to the number; the message itself
                                            // is not sent here.
                                            Intent intent = new Intent(Intent.ACTION_SENDTO, Uri.parse("smsto:" + childItem.phoneNum));
                                            context.startActivity(intent);
                                        }
                                    })
                                    .setNegativeButton("取消", null)
                                    .create();
                            dialog.show();
                        }

                    }
                });


                break;
            case TYPE_CHILD_LOADING:// 正在加载
                if (convertView == null) {
                    lHolder = new ChildLoadingViewHolder();

                    convertView = View.inflate(context,
                            R.layout.old_activity_register1_adapter_child_loading, null);
                    // 设置触摸事件监听,防止点击穿透
                    convertView.setOnTouchListener(new View.OnTouchListener() {
                        @Override
                        public boolean onTouch(View v, MotionEvent event) {
                            return true;
                        }
                    });

                    convertView.setTag(lHolder);
                } else {
                    lHolder = (ChildLoadingViewHolder) convertView.getTag();
                }

                break;
            default:
                break;
        }

        return convertView;
    }

    /**
     * Only reports the current grant and does not request the permission. If it is not granted, or
     * if the check throws, a toast built from functiontext is shown and false is returned.
     */
    private boolean checkPermission(String permission, String functiontext) {
        boolean result;
        try {
            if (ContextCompat.checkSelfPermission(context, permission) == PackageManager.PERMISSION_GRANTED) {
                result = true;
            } else {
                ToastUtil.showToast(context, functiontext + "权限未开启，请在设置里面开启此权限");
                result = false;
            }
            return result;
        } catch (Exception e) {
            ToastUtil.showToast(context, functiontext + "权限未开启，请在设置里面开启此权限");
            return false;
        }
    }

    @Override
    public boolean isChildSelectable(int groupPosition, int childPosition) {
        // Children are not selectable, so taps on a child row are handled only by its button
        // listeners.
        return false;
    }

    /**
     * Group type 0 is a real group and 1 is a separator. getGroupTypeCount returns 2 so the list
     * keeps recycled views apart by type.
     */
    private static final int TYPE_GROUP_ITEM = 0;
    private static final int TYPE_GROUP_SEPARATOR = 1;
    private int TYPE_GROUP_MAX_COUNT = TYPE_GROUP_SEPARATOR + 1;

    @Override
    public int getGroupType(int groupPosition) {
        // A null entry in groupList marks a separator position.
        UserGroupItem gItem = getGroup(groupPosition);
        if (gItem == null) {
            return TYPE_GROUP_SEPARATOR;
        } else {
            return TYPE_GROUP_ITEM;
        }
    }

    @Override
    public int getGroupTypeCount() {
        return TYPE_GROUP_MAX_COUNT;
    }

    /**
     * Child type 0 is a contact row and 1 is a loading row, giving a type count of 2.
     */
    private static final int TYPE_CHILD_ITEM = 0;
    private static final int TYPE_CHILD_LOADING = 1;
    private int TYPE_CHILD_MAX_COUNT = TYPE_CHILD_LOADING + 1;

    @Override
    public int getChildType(int groupPosition, int childPosition) {
        // A null child entry marks a loading row.
        UserChildItem item = getChild(groupPosition, childPosition);
        if (item == null) {
            return TYPE_CHILD_LOADING;
        } else {
            return TYPE_CHILD_ITEM;
        }
    }

    @Override
    public int getChildTypeCount() {
        return TYPE_CHILD_MAX_COUNT;
    }

    /**
     * Filled once when a group row is inflated and reused on every later bind of that view.
     */
    class GroupItemViewHolder {
        ImageView expandImg;
        View itemArea;
        TextView text;//组标题，即班级名称
    }

    class GroupSeperatorViewHolder {
    }

    /**
     * Filled once per inflated child row; the button listeners are replaced on each bind.
     */
    class ChildItemViewHolder {
        ImageView checkImg, messageImg;
        View itemArea;
        TextView phoneNum;
        TextView text;//名字
    }

    class ChildLoadingViewHolder {
    }

    /**
     * Gets the group's position, the expanded flag captured when the row was last bound, and the
     * group item. Nothing in this adapter expands or collapses groups itself; a tap is only
     * reported here.
     */
    public interface OnGroupItemClickListener {
        void onClick(int groupPosition, boolean isExpanded, UserGroupItem item);
    }

    private OnGroupItemClickListener onGroupItemClickListener;

    public OnGroupItemClickListener getOnGroupItemClickListener() {
        return onGroupItemClickListener;
    }

    public void setOnGroupItemClickListener(OnGroupItemClickListener onGroupItemClickListener) {
        this.onGroupItemClickListener = onGroupItemClickListener;
    }

    public interface OnChildItemClickListener {

        void onClick(int groupPosition, int childPosition, UserGroupItem groupItem, UserChildItem childItem);

    }

    private OnChildItemClickListener onChildItemClickListener;

    public OnChildItemClickListener getOnChildItemClickListener() {
        return onChildItemClickListener;
    }

    public void setOnChildItemClickListener(OnChildItemClickListener onChildItemClickListener) {
        this.onChildItemClickListener = onChildItemClickListener;
    }

    public interface OnGroupCheckImgClickListener {

        void onClick(UserGroupItem groupItem, int groupPosition, boolean on, boolean allClick);

    }

    private OnGroupCheckImgClickListener onGroupCheckImgClickListener;

    public OnGroupCheckImgClickListener getOnGroupCheckImgClickListener() {
        return onGroupCheckImgClickListener;
    }

    public void setOnGroupCheckImgClickListener(OnGroupCheckImgClickListener onGroupCheckImgClickListener) {
        this.onGroupCheckImgClickListener = onGroupCheckImgClickListener;
    }

}
