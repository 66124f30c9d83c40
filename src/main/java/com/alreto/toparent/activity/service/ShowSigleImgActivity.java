/*
 * Shows a swipeable, zoomable gallery of the image URLs passed in the intent's "picture" list,
 * opening at the "currentPos" index, with a page counter, a back button and a share button.
 * initView reads the extras and wraps each URL in a map via getData. It hands the list to
 * ViewPagerAdapter, which builds one PhotoView page per position and loads its URL with Glide. The
 * page listener keeps the counter text and the location field in step with the pager, and the
 * share button sends the URL at location through ShareUtil. Every activity result is also passed
 * to UMShareAPI.
 */
package com.alreto.toparent.activity.service;

import android.content.Intent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import androidx.viewpager.widget.PagerAdapter;
import androidx.viewpager.widget.ViewPager;

import com.bumptech.glide.Glide;
import com.bumptech.glide.request.RequestOptions;
import com.github.chrisbanes.photoview.PhotoView;
import com.umeng.socialize.UMShareAPI;
import com.umeng.socialize.UMShareListener;
import com.umeng.socialize.bean.SHARE_MEDIA;
import com.jallalia.app.android.R;
import com.alreto.toparent.base.BaseActivity;
import com.alreto.toparent.utils.LogUtil;
import com.alreto.toparent.utils.ShareUtil;
import com.alreto.toparent.weiget.ImageOriginPager;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class ShowSigleImgActivity extends BaseActivity {
    private ImageOriginPager viewpager;
    private TextView showSigle_back,share;
    private ViewPagerAdapter adapter;
    /**
     * Index of the page the pager is on, kept by onPageScrolled and read by the share button; it
     * starts at 0.
     */
    private int location;
    private TextView numTv;
    private Button downloadBtn;


    private RequestOptions options;

    @Override
    protected void initView() {
        super.initView();
        options = new RequestOptions()
                .fitCenter()
                .placeholder(R.drawable.empty)
                .error(R.drawable.empty);
        viewpager = findViewById(R.id.viewPager);
        showSigle_back = findViewById(R.id.back);
        share = findViewById(R.id.share);
        numTv = findViewById(R.id.numTv);

        showSigle_back.setOnClickListener(v ->
                finish());

        // The "picture" extra is required: if it is absent, getData fails on imgPath.size().
        final ArrayList<String> imgPath = getIntent().getStringArrayListExtra("picture");
        int currentPos = getIntent().getIntExtra("currentPos", 0);
        adapter = new ViewPagerAdapter(getData(imgPath));
        viewpager.setAdapter(adapter);
        viewpager.setCurrentItem(currentPos);
        adapter.notifyDataSetChanged();

        viewpager.addOnPageChangeListener(new ViewPager.OnPageChangeListener() {
            @Override
            public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {
                // onPageScrolled fires many times during a drag, and position is the left-most
                // visible page. For example, with 5 images, swiping from index 1 to index 2 keeps
                // the counter at "2/5" until the new page settles, then shows "3/5".
                numTv.setText((position + 1) + "/" + imgPath.size());
                location = position;
            }

            @Override
            public void onPageSelected(int position) {
            }

            @Override
            public void onPageScrollStateChanged(int state) {
            }
        });

        share.setOnClickListener(v -> {
            // Shares the URL of the page last reported by onPageScrolled, not necessarily
            // currentPos.
            ShareUtil.shareImg(this, imgPath.get(location), new UMShareListener() {
                @Override
                public void onStart(SHARE_MEDIA share_media) {

                }

                @Override
                public void onResult(SHARE_MEDIA share_media) {
                    Toast.makeText(getApplicationContext(), "分享成功", Toast.LENGTH_SHORT).show();

                }

                @Override
                public void onError(SHARE_MEDIA share_media, Throwable throwable) {
                    Toast.makeText(getApplicationContext(), "分享失败" + throwable.getMessage(), Toast.LENGTH_SHORT).show();
                }

                @Override
                public void onCancel(SHARE_MEDIA share_media) {
                    Toast.makeText(getApplicationContext(), "分享取消", Toast.LENGTH_SHORT).show();

                }
            });
        });
    }

    /**
     * Builds one map per URL, in the same order as the intent list, so adapter positions match
     * imgPath indexes; an empty list gives an adapter with no pages.
     */
    public List<Map<String, Object>> getData(ArrayList<String> imgPath) {
        List<Map<String, Object>> imgs = new ArrayList<Map<String, Object>>();
        for (int i = 0; i < imgPath.size(); i++) {
            Map<String, Object> map = new HashMap<>();
            map.put("url", imgPath.get(i));
            map.put("view", new ImageView(this));
            imgs.add(map);
        }
        return imgs;
    }

    /**
     * Pages are inflated fresh in instantiateItem and removed in destroyItem, so only the pages
     * the ViewPager keeps alive exist at once.
     */
    public class ViewPagerAdapter extends PagerAdapter {

        List<Map<String, Object>> imgs;

        public ViewPagerAdapter(List<Map<String, Object>> imgs) {

            this.imgs = imgs;
        }

        @Override
        public int getCount() {

            return imgs.size();
        }

        @Override
        public boolean isViewFromObject(View arg0, Object arg1) {

            // instantiateItem returns the inflated page itself as its key, so identity comparison
            // is enough.
            return arg0 == arg1;
        }

        @Override
        public void destroyItem(ViewGroup container, int position, Object object) {

            ViewPager viewPager = ((ViewPager) container);
            viewPager.removeView((View) object);

        }

        @Override
        public Object instantiateItem(ViewGroup container, int position) {
            // Inflated with no parent; the layout root must be a LinearLayout or this cast throws
            // outside the try block.
            LinearLayout view = (LinearLayout) LayoutInflater.from(ShowSigleImgActivity.this).inflate(R.layout.img_browse, null);

            // If anything here throws, the error is printed and the view is still returned, but it
            // has not been added to the container.
            try {
                String url = imgs.get(position).get("url").toString();
                LogUtil.e("加载的图片---》" + url);
                PhotoView imageView = view.findViewById(R.id.img_plan);
                // Glide is bound to the application context, so the request is not tied to this
                // activity's lifecycle.
                Glide.with(getApplicationContext()).load(url).into(imageView);
                ViewPager viewPager = ((ViewPager) container);
                viewPager.addView(view);
            } catch (Exception e) {

                e.printStackTrace();
            }

            return view;
        }

    }

    @Override
    protected int getLayoutId() {
        return R.layout.activity_showsigleimg;
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);

        // Lets the share SDK see results from the apps it opened during a share.
        UMShareAPI.get(this).onActivityResult(requestCode, resultCode, data);
    }


}
