/*
 * Guide page fragment that shows a single image, chosen by the arguments a newInstance factory
 * sets. initView finds the image and button views. initData then reads "pic_type" and "res" and
 * hands Glide either a resource id or a string path.
 */
package com.alreto.toparent.base;

import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;

import com.bumptech.glide.Glide;
import com.gyf.barlibrary.ImmersionBar;
import com.jallalia.app.android.R;

public class BaseGuideFragment extends BaseFragment {

    private ImageView guideIMG;

    private Button btn_enter;


    @Override
    protected void initData() {
        // getArguments is read without a null check, so the fragment must be built through
        // newInstance. A pic_type of 0 reads "res" as an int resource, and any other value reads
        // it as a String, so pic_type must match the overload used.
        if (getArguments().getInt("pic_type")==0){
            Glide.with(this).load(getArguments().getInt("res")).into(guideIMG);
        }else{
            Glide.with(this).load(getArguments().getString("res")).into(guideIMG);
        }


    }

    @Override
    public void initImmersionBar() {
        ImmersionBar.with(this)
                .titleBar(R.id.title)
                .fitsSystemWindows(true)
                .statusBarDarkFont(true, 0.2f)
                .navigationBarColor(R.color.white)
                .init();
    }

    public static BaseGuideFragment newInstance(int imageRes,int pic_type) {

        BaseGuideFragment fragment = new BaseGuideFragment();
        Bundle bundle = new Bundle();
        bundle.putInt("res", imageRes);
        bundle.putInt("pic_type", pic_type);

        fragment.setArguments(bundle);
        return fragment;
    }

    public static BaseGuideFragment newInstance(String imageRes,int pic_type) {

        BaseGuideFragment fragment = new BaseGuideFragment();
        Bundle bundle = new Bundle();
        bundle.putString("res", imageRes);
        bundle.putInt("pic_type", pic_type);

        fragment.setArguments(bundle);
        return fragment;
    }

    @Override
    protected void init(Bundle savedInstanceState) {



    }

    @Override
    protected void initView(View v) {

        guideIMG = v.findViewById(R.id.guideIMG);
        btn_enter=v.findViewById(R.id.btn_enter);

    }

    @Override
    protected int getLayoutID() {
        return R.layout.fragment_guide;
    }
}
