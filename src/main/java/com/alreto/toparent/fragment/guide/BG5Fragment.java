/*
 * Shows one full-screen guide image and a button that leaves the guide for the login screen. One
 * of two factories stores the image under "res", either as a resource ID or as a path string. The
 * "pic_type" argument then tells onCreateView which of the two to read before handing it to Glide.
 * Page start and end are reported to analytics in onResume and onPause.
 */
package com.alreto.toparent.fragment.guide;

import android.content.Intent;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.ImageView;

import androidx.fragment.app.Fragment;

import com.bumptech.glide.Glide;
import com.umeng.analytics.MobclickAgent;
import com.jallalia.app.android.R;
import com.alreto.toparent.activity.LoginActivity;

public class BG5Fragment extends Fragment {

    private Button ok;

    private ImageView bg;

    /**
     * Use with pic_type 0 so onCreateView reads "res" as an int resource ID.
     */
    public static BG5Fragment newInstance(int res_id, int pic_type) {
        final BG5Fragment fragment = new BG5Fragment();
        final Bundle args = new Bundle();
        args.putInt("res", res_id);
        args.putInt("pic_type", pic_type);
        fragment.setArguments(args);
        return fragment;
    }

    /**
     * Use with any pic_type other than 0, since only 0 selects the int branch; the path string is
     * passed to Glide as given.
     */
    public static BG5Fragment newInstance(String path ,int pic_type) {
        final BG5Fragment fragment = new BG5Fragment();
        final Bundle args = new Bundle();
        args.putString("res", path);
        args.putInt("pic_type", pic_type);
        fragment.setArguments(args);
        return fragment;
    }

    protected View rootView;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        rootView = inflater.inflate(getLayoutID(), container, false);
        ok = rootView.findViewById(R.id.ok);
        bg = rootView.findViewById(R.id.bg);

        if (getArguments().getInt("pic_type") == 0) {
            Glide.with(this).load(getArguments().getInt("res")).into(bg);
        }else {
            Glide.with(this).load(getArguments().getString("res")).into(bg);
        }

        ok.setOnClickListener(v -> {
            Intent intent = new Intent(getActivity(), LoginActivity.class);
            getActivity().startActivity(intent);
            // Finishing the host activity after starting login keeps the guide off the back stack,
            // so Back from login does not return to it.
            getActivity().finish();
        });
        return rootView;
    }

    protected int getLayoutID() {
        return R.layout.fragment_bg5;
    }

    @Override
    public void onResume() {
        super.onResume();
        MobclickAgent.onPageStart("BG5Fragment"); //统计页面
    }

    @Override
    public void onPause() {
        super.onPause();
        MobclickAgent.onPageEnd("BG5Fragment");
    }
}
