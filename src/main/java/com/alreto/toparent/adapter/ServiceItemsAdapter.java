/*
 * Shows service entries as cards, or a single full-screen empty view when the list is empty.
 * getItemCount and getItemViewType work together: an empty list yields one row of type VIEW_EMPTY,
 * and otherwise there is one VIEW_ITEM row per entry. onCreateViewHolder and onBindViewHolder pick
 * the layout and the holder by that type. Cards of type 0 show only the banner name, image and
 * icon, while other cards also show a title and content. Image loads skip the memory cache and are
 * cached on disk.
 */
package com.alreto.toparent.adapter;

import android.app.Activity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.bumptech.glide.Glide;
import com.bumptech.glide.load.engine.DiskCacheStrategy;
import com.bumptech.glide.request.RequestOptions;
import com.jallalia.app.android.R;
import com.alreto.toparent.bean.ServiceItemsBean;

import java.util.List;

public class ServiceItemsAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {
    /**
     * Any non-zero view type inflates the item layout; only VIEW_EMPTY selects the empty view.
     */
    private static final int VIEW_ITEM = 1;
    private static final int VIEW_EMPTY = 0;
    /**
     * Shared with the caller, so RecyclerView shows changes to it only after the caller notifies
     * the adapter.
     */
    private List<ServiceItemsBean> list;

    private Activity activity;

    public ServiceItemsAdapter(Activity activity, List<ServiceItemsBean> list) {
        this.activity = activity;
        this.list = list;
    }

    @NonNull
    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        RecyclerView.ViewHolder viewHolder;
        LayoutInflater inflater = LayoutInflater.from(parent.getContext());
        if (viewType == VIEW_EMPTY) {
            View view = inflater.inflate(R.layout.layout_empty_fullscreen_view, parent, false);
            viewHolder = new EmptyViewHolder(view);
        } else {
            View view = inflater.inflate(R.layout.layout_item_service_items, parent, false);
            viewHolder = new ServiceItemsViewHolder(view);
        }
        return viewHolder;
    }

    /**
     * Holds the most recently bound item holder. init receives the holder as an argument, so
     * binding does not depend on this field.
     */
    private ServiceItemsViewHolder serviceItemsViewHolder;

    @Override
    public void onBindViewHolder(@NonNull RecyclerView.ViewHolder h, int position) {
        // The empty holder needs no binding. The item branch runs only when the list is non-empty,
        // so list.get(position) gets a valid index.
        if (h instanceof EmptyViewHolder) {
            // empty view...
            EmptyViewHolder holder = (EmptyViewHolder) h;
        } else {
            // item view...
            serviceItemsViewHolder = (ServiceItemsViewHolder) h;
            init(list.get(position), serviceItemsViewHolder);
        }
    }

    private void init(ServiceItemsBean bean, ServiceItemsViewHolder h) {
        RequestOptions options = new RequestOptions().skipMemoryCache(true).diskCacheStrategy(DiskCacheStrategy.ALL);
        // Type 0 hides title and content without setting their text, and every other type shows
        // and fills both. Each branch sets visibility explicitly because a recycled holder may
        // carry the other branch's state.
        if (bean.getType() == 0) {
            h.bannerName.setText(bean.getBannerName());

            h.content.setVisibility(View.GONE);
            h.title.setVisibility(View.GONE);

            // The image is loaded only if its URL is non-null, non-empty, not the literal "null",
            // and none of four fixed host URLs ending in "/" or "/null". The same test is repeated
            // for the icon and again in the other branch.
            if (bean.getImg() != null && !bean.getImg().equals("") && !bean.getImg().equals("null") &&
                    !bean.getImg().equals("http://assets.example/null") &&
                    !bean.getImg().equals("http://assets-cdn.example/null") &&
                    !bean.getImg().equals("http://assets.example/") &&
                    !bean.getImg().equals("http://assets-cdn.example/")) {
                Glide.with(activity).load(bean.getImg()).apply(options).into(h.img);
            } else {
                // Clearing the Glide request and the drawable keeps an earlier load for this
                // recycled view from showing an old image in this card.
                Glide.with(activity).clear(h.img);
                h.img.setImageDrawable(null);
            }

            if (bean.getIcon() != null && !bean.getIcon().equals("") && !bean.getIcon().equals("null") &&
                    !bean.getIcon().equals("http://assets.example/null") &&
                    !bean.getIcon().equals("http://assets-cdn.example/null") &&
                    !bean.getIcon().equals("http://assets.example/") &&
                    !bean.getIcon().equals("http://assets-cdn.example/")
            ) {
                Glide.with(activity).load(bean.getIcon()).apply(options).into(h.icon);
            } else {
                Glide.with(activity).clear(h.icon);
                h.icon.setImageDrawable(null);
            }

        } else {

            h.content.setVisibility(View.VISIBLE);
            h.title.setVisibility(View.VISIBLE);

            h.bannerName.setText(bean.getBannerName());
            h.content.setText(bean.getContent());
            h.title.setText(bean.getTitle());

            if (bean.getImg() != null && !bean.getImg().equals("") && !bean.getImg().equals("null") &&
                    !bean.getImg().equals("http://assets.example/null") &&
                    !bean.getImg().equals("http://assets-cdn.example/null") &&
                    !bean.getImg().equals("http://assets.example/") &&
                    !bean.getImg().equals("http://assets-cdn.example/")) {
                Glide.with(activity).load(bean.getImg()).apply(options).into(h.img);
            } else {
                Glide.with(activity).clear(h.img);
                h.img.setImageDrawable(null);
            }

            if (bean.getIcon() != null && !bean.getIcon().equals("") && !bean.getIcon().equals("null") &&
                    !bean.getIcon().equals("http://assets.example/null") &&
                    !bean.getIcon().equals("http://assets-cdn.example/null") &&
                    !bean.getIcon().equals("http://assets.example/") &&
                    !bean.getIcon().equals("http://assets-cdn.example/")) {
                Glide.with(activity).load(bean.getIcon()).apply(options).into(h.icon);
            } else {
                Glide.with(activity).clear(h.icon);
                h.icon.setImageDrawable(null);
            }
        }

        h.more.setOnClickListener(l -> {
        });

    }

    @Override
    public int getItemViewType(int position) {
        // The type depends only on the list size, not on the position.
        if (list.size() == 0) {
            return VIEW_EMPTY;
        } else {
            return VIEW_ITEM;
        }
    }

    @Override
    public int getItemCount() {
        // Reports one row for an empty list so that the empty view has a slot to appear in.
        return list.size() > 0 ? list.size() : 1;
    }

    /**
     * Looks up each child view once when the holder is created, so binding only has to set
     * content. img, title and content use the class_ ids of the item layout.
     */
    public class ServiceItemsViewHolder extends RecyclerView.ViewHolder {

        ImageView icon, img;
        TextView bannerName, more, title, content;

        public ServiceItemsViewHolder(View view) {
            super(view);
            icon = view.findViewById(R.id.icon);
            bannerName = view.findViewById(R.id.bannerName);
            more = view.findViewById(R.id.more);

            img = view.findViewById(R.id.class_img);
            title = view.findViewById(R.id.class_title);
            content = view.findViewById(R.id.class_content);
        }
    }

    /**
     * Holds no child views, and nothing is bound to it.
     */
    public class EmptyViewHolder extends RecyclerView.ViewHolder {
        public EmptyViewHolder(View itemView) {
            super(itemView);
        }

    }
}
