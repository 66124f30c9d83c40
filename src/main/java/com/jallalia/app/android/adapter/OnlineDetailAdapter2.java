/*
 * Binds course-detail entries into rows showing the poster's name, title, time, avatar, an
 * optional content image and a nested list of attached resources. Callers pass two parallel lists
 * through setList, and the resource list at each position belongs to the entry at that position.
 * Content images are first looked up in a static weak-keyed bitmap cache shared by every instance;
 * on a miss, Glide loads them. httpDownload fills that cache and recycle empties it. Taps on the
 * content image or on a nested resource go to the single Callback set on the adapter.
 */
package com.jallalia.app.android.adapter;

import android.annotation.SuppressLint;
import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.os.Handler;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;

import com.bumptech.glide.Glide;
import com.jallalia.app.android.R;
import com.jallalia.app.android.impl.InfoRequestImpl;
import com.jallalia.app.android.obj.OnlineDetailItem;
import com.jallalia.app.android.obj.ResItem;
import com.jallalia.app.android.util.DeviceInfo;
import com.jallalia.app.android.util.ImageLoader;
import com.jallalia.app.android.util.UtilTools;

import java.io.InputStream;
import java.util.ArrayList;
import java.util.List;
import java.util.Set;
import java.util.WeakHashMap;

import org.apache.http.HttpEntity;
import org.apache.http.HttpResponse;
import org.apache.http.client.HttpClient;
import org.apache.http.client.methods.HttpGet;
import org.apache.http.entity.BufferedHttpEntity;
import org.apache.http.impl.client.DefaultHttpClient;

/**
 * 课程详情列表
 */
@SuppressLint("NewApi")
public class OnlineDetailAdapter2 extends BaseAdapter {

    /**
     * Read when a tap happens, not when a row is built, so a callback set or replaced after rows
     * exist still takes effect; while it is null, taps are ignored.
     */
    private Callback callback;

    private Context context;
    private List<OnlineDetailItem> list;// 列表
    private List<ArrayList<ResItem>> resList;// 资源列表

    /**
     * Static, so one map is shared by all adapter instances and outlives any of them; keys are
     * image paths or URLs, and an entry can be dropped once its key string is no longer strongly
     * referenced elsewhere.
     */
    private static WeakHashMap<String, Bitmap> picsHashMap;// 图片缓存

    /**
     * 构造方法
     *
     * @param context 上下文
     */
    public OnlineDetailAdapter2(Context context) {
        this.context = context;
        list = new ArrayList<>();
        resList = new ArrayList<>();
        // Created only on the first construction, so later adapters reuse the same cache instead
        // of replacing it.
        if (picsHashMap == null) {
            picsHashMap = new WeakHashMap<>();
        }
    }

    /**
     * 设置列表数据
     *
     * @param list    列表
     * @param resList 资源列表
     */
    public void setList(List<OnlineDetailItem> list, List<ArrayList<ResItem>> resList) {
        // Keeps the caller's lists by reference and does not refresh the view, so
        // notifyDataSetChanged must follow. resList needs at least as many entries as list,
        // because getView indexes both with the same position.
        this.list = list;
        this.resList = resList;
    }

    @Override
    public int getCount() {
        return list.size();
    }

    @Override
    public OnlineDetailItem getItem(int position) {
        return list.get(position);
    }

    @Override
    public long getItemId(int position) {
        // The position is the id, so ids shift when entries move.
        return position;
    }

    @SuppressLint("ClickableViewAccessibility")
    @SuppressWarnings("deprecation")
    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        ViewHolder holder;
        // Only a fresh row view gets its holder, nested adapter and resource click forwarding; a
        // recycled row reuses all of them and only its data is rebound below.
        if (convertView == null) {
            convertView = View.inflate(context, R.layout.activity_online_detail_adapter2, null);
            // 设置触摸事件监听,防止点击穿透
            convertView.setOnTouchListener(new View.OnTouchListener() {
                @Override
                public boolean onTouch(View v, MotionEvent event) {
                    return true;
                }
            });

            holder = new ViewHolder();

            holder.contentText = convertView.findViewById(R.id.contentText);
            holder.zhiweiText = convertView.findViewById(R.id.zhiweiText);
            holder.nameText = convertView.findViewById(R.id.nameText);
            holder.hospitalText = convertView.findViewById(R.id.hospitalText);
            holder.timeText = convertView.findViewById(R.id.timeText);
            holder.contentImgArea = convertView.findViewById(R.id.contentImgArea);
            holder.contentImg = convertView.findViewById(R.id.contentImg);
            holder.headImg = convertView.findViewById(R.id.headImg);

            // 资源列表
            holder.resArea = convertView.findViewById(R.id.resArea);
            holder.resListView = convertView.findViewById(R.id.resListView);
            // Each row view owns one nested ResAdapter for its whole life; rebinding only swaps
            // that adapter's list.
            holder.resAdapter = new ResAdapter(context);
            holder.resListView.setAdapter(holder.resAdapter);
            // 资源点击回调
            holder.resAdapter.setCallback(new ResAdapter.Callback() {
                @Override
                public void onResClick(ResItem item) {
                    // Forwards through the outer adapter's current callback, so every row's
                    // resource taps reach the same host.
                    if (callback != null) {
                        callback.onResClick(item);
                    }
                }
            });

            convertView.setTag(holder);
        } else {
            holder = (ViewHolder) convertView.getTag();
        }

        final OnlineDetailItem item = getItem(position);

        holder.nameText.setText(item.username);
        holder.contentText.setText(item.title);
        holder.timeText.setText(item.createTime);

        // userType 0 passes true to getHeadImageUrl and any other value passes false; a new loader
        // is started on every bind, including for recycled rows.
        if (item.userType == 0) {
            new ImageLoader(holder.headImg, InfoRequestImpl.getHeadImageUrl(context, true, item.userId));
        } else {
            new ImageLoader(holder.headImg, InfoRequestImpl.getHeadImageUrl(context, false, item.userId));
        }

        // Reset to the placeholder first so a recycled row does not keep showing the previous
        // entry's image while the new one loads.
        holder.contentImg.setImageDrawable(context.getResources().getDrawable(R.drawable.launcher));
        // The tag records which path this view currently expects; setImage reads it back after its
        // download finishes.
        holder.contentImg.setTag(item.imgUrl);
        // Set again on every bind so a tap reports the entry now at this position, not the one the
        // recycled view was first built for.
        holder.contentImg.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View arg0) {
                if (callback != null) {
                    callback.onImageClick(item);
                }
            }
        });

        // 资源列表
        final List<ResItem> tmpReslist = resList.get(position);
        holder.resAdapter.setList(tmpReslist);
        holder.resAdapter.notifyDataSetChanged();
        // Runs after the nested data is swapped, so the nested list's height is computed from its
        // current rows.
        UtilTools.setListViewHeightBasedOnChildren(holder.resListView);
        if (tmpReslist.size() > 0) {
            holder.resArea.setVisibility(View.VISIBLE);
            holder.resListView.setVisibility(View.VISIBLE);
        } else {
            holder.resArea.setVisibility(View.GONE);
            holder.resListView.setVisibility(View.GONE);
        }

        // A null URL and an empty URL both hide the whole image area.
        if (item.imgUrl != null && !"".equals(item.imgUrl)) {
            holder.contentImgArea.setVisibility(View.VISIBLE);
            if (picsHashMap == null) {
                picsHashMap = new WeakHashMap<String, Bitmap>();
            }
            // A cached bitmap is shown directly; on a miss Glide loads the URL into the view, and
            // that result is not written into picsHashMap.
            final Bitmap bm = picsHashMap.get(item.imgUrl);
            if (bm == null) {// 如果内存中没有缓存
                Glide.with(context)
                        .load(item.imgUrl)
                        .into(holder.contentImg);
            } else {
                holder.contentImg.setImageBitmap(bm);
            }
        } else {
            holder.contentImgArea.setVisibility(View.GONE);
        }

        return convertView;
    }

    class ViewHolder {
        TextView contentText;
        TextView zhiweiText;
        TextView nameText;
        TextView hospitalText;
        TextView timeText;
        View contentImgArea;
        ImageView contentImg;
        ImageView headImg;
        ImageView focusImg;

        // 资源列表
        View resArea;
        ListView resListView;
        ResAdapter resAdapter;
    }

    /**
     * 任务加载图片
     *
     * @param imageView 图片控件
     * @param path      图片路径
     * @param isLocal   是否为本地图片
     */
    private void setImage(final ImageView imageView, final String path, final boolean isLocal) {
        // Downloads on a new thread, sized for a 120 dp square, then posts to handler to update
        // the view. The bitmap is looked up by the view's current tag, not by path, so a view
        // rebound to another image in the meantime shows whatever is cached for its new tag, or
        // keeps its placeholder.
        new Thread(new Runnable() {
            @Override
            public void run() {
                // 创建图片
                httpDownload(path, DeviceInfo.getPixelWithDpi(context, 120),
                        DeviceInfo.getPixelWithDpi(context, 120), isLocal);
                handler.post(new Runnable() {
                    @Override
                    public void run() {
                        String tmpPath = (String) imageView.getTag();
                        {
                            final Bitmap bm;
                            bm = picsHashMap.get(tmpPath);
                            if (bm != null) {
                                imageView.setImageBitmap(bm);
                            }
                        }
                    }
                });
            }
        }).start();
    }

    /**
     * Created during construction with no looper given, so it posts to the looper of the thread
     * that built the adapter.
     */
    private Handler handler = new Handler();

    /**
     * 下载图片
     *
     * @param path      图片路径
     * @param reqWidth  所需图片宽度
     * @param reqHeight 所需图片高度
     * @param isLocal   是否为本地图片
     * @return 图片Bitmap
     */
    private Bitmap httpDownload(String path, int reqWidth, int reqHeight, boolean isLocal) {
        // Decodes in two passes: the first, with inJustDecodeBounds, reads only the dimensions,
        // and the second decodes at a reduced sample size. The result is put into picsHashMap
        // under path and returned. If any step throws, the trace is printed, null is returned and
        // nothing is cached.
        try {
            final Bitmap bitmap;
            if (isLocal) {
                BitmapFactory.Options opts = new BitmapFactory.Options();
                opts.inJustDecodeBounds = true;
                BitmapFactory.decodeFile(path, opts);
                // 获得图片的宽高
                final int imgWidth = opts.outWidth;
                final int imgHeight = opts.outHeight;
                int inSampleSize = 1;
                // The sample size is the shorter side divided by its requested size, rounded. For
                // a 1000×600 image with 240×240 requested, the width is larger, so inSampleSize =
                // round(600/240) = round(2.5) = 3. An image already within both limits keeps 1.
                if (imgHeight > reqHeight || imgWidth > reqWidth) {
                    if (imgWidth > imgHeight) {
                        inSampleSize = Math.round((float) imgHeight / (float) reqHeight);
                    } else {
                        inSampleSize = Math.round((float) imgWidth / (float) reqWidth);
                    }
                }
                opts.inJustDecodeBounds = false;
                opts.inSampleSize = inSampleSize;
                bitmap = BitmapFactory.decodeFile(path, opts);
            } else {
                // 从网络上获取图片
                HttpGet httpRequest = new HttpGet(path);
                HttpClient httpclient = new DefaultHttpClient();
                HttpResponse response = httpclient.execute(httpRequest);

                HttpEntity entity = response.getEntity();
                // Buffered so the body can be read as a stream for the bounds pass.
                BufferedHttpEntity bufferedHttpEntity = new BufferedHttpEntity(entity);
                InputStream is = bufferedHttpEntity.getContent();

                // 获得图片的宽高，并不把它加载到内存当中
                BitmapFactory.Options opts = new BitmapFactory.Options();
                opts.inJustDecodeBounds = true;
                BitmapFactory.decodeStream(is, null, opts);

                // 获得图片的宽高
                final int imgWidth = opts.outWidth;
                final int imgHeight = opts.outHeight;
                int inSampleSize = 1;
                if (imgHeight > reqHeight || imgWidth > reqWidth) {
                    if (imgWidth > imgHeight) {
                        inSampleSize = Math.round((float) imgHeight / (float) reqHeight);
                    } else {
                        inSampleSize = Math.round((float) imgWidth / (float) reqWidth);
                    }
                }
                opts.inJustDecodeBounds = false;
                opts.inSampleSize = inSampleSize;
                // The bounds pass has already read the first response, so the same request is sent
                // again to get a fresh body for the full decode.
                entity = httpclient.execute(httpRequest).getEntity();
                bufferedHttpEntity = new BufferedHttpEntity(entity);
                bitmap = BitmapFactory.decodeStream(bufferedHttpEntity.getContent(), null, opts);
            }

            picsHashMap.put(path, bitmap);
            return bitmap;
        } catch (Exception e) {
            e.printStackTrace();
        }
        return null;
    }

    /**
     * 清除图片资源 释放内存
     */
    public static void recycle() {
        // Recycles every cached bitmap and then clears the map, which empties the cache for all
        // instances at once. A recycled bitmap can no longer be drawn, so this belongs at a point
        // where no row still displays one.
        if (picsHashMap != null) {
            Set<String> keySet = picsHashMap.keySet();
            for (String key : keySet) {
                Bitmap bm = picsHashMap.get(key);
                if (bm != null) {
                    bm.recycle();
                }
            }
            picsHashMap.clear();
        }
    }

    /**
     * 获取回调
     *
     * @return OnlineDetailAdapter2.Callback
     */
    public Callback getCallback() {
        return callback;
    }

    /**
     * 设置回调
     *
     * @param callback OnlineDetailAdapter2.Callback
     */
    public void setCallback(Callback callback) {
        this.callback = callback;
    }

    /**
     * Implemented by the host; both methods are called from view click listeners with the entry or
     * resource that was tapped.
     */
    public interface Callback {

        /**
         * 点击图片
         *
         * @param item OnlineDetailItem
         */
        void onImageClick(OnlineDetailItem item);

        /**
         * 点击资源
         *
         * @param resItem ResItem
         */
        void onResClick(ResItem resItem);
    }
}
