/*
 * Lists cards as selectable rows showing the student name and the unit name joined directly to the
 * class name; tapping a row hands its bean to the listener given in the constructor.
 */
package com.alreto.toparent.adapter;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.jallalia.app.android.R;
import com.alreto.toparent.bean.ChildList;

import java.util.List;

public class FwdxAdapter extends BaseQuickAdapter<ChildList.CardListBean, BaseViewHolder> {
    OnClickListener listener;
    public FwdxAdapter( List<ChildList.CardListBean> cardList,OnClickListener listener) {
        super(R.layout.layout_fwdx_select, cardList);
        this.listener = listener;
    }

    @Override
    protected void convert(final BaseViewHolder helper, final ChildList.CardListBean item) {
        helper.setText(R.id.fwdx_name,item.getStudentName());
        helper.setText(R.id.fwdx_class,item.getUnitName() + item.getClassName());

        // The click goes on the root view and calls the listener without a null check, so the host
        // has to supply one.
        helper.getView(R.id.root).setOnClickListener(l -> listener.Ckick(item));
    }


    public interface OnClickListener{
        void Ckick(ChildList.CardListBean bean);
    }
}
