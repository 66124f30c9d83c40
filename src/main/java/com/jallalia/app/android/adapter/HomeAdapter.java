/*
 * Shows one row per category, with the category name, a "more" control and at most two resource
 * rows built into sonContainer. Every tap opens WebViewActivity with the "StartUrl" and "Title"
 * extras. ViewClass caches the row's fixed views, while the resource rows are thrown away and
 * rebuilt on every bind.
 */
package com.jallalia.app.android.adapter;

import android.content.Context;
import android.content.Intent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.nostra13.universalimageloader.core.ImageLoader;
import com.jallalia.app.android.R;
import com.jallalia.app.android.WebViewActivity;
import com.jallalia.app.android.base.BaseApplication;
import com.jallalia.app.android.obj.Home_ResourceList;
import com.jallalia.app.android.obj.Home_SortResourceList;
import com.jallalia.app.android.util.UtilTools;

import java.util.List;

public class HomeAdapter extends BaseAdapter {
    Context context;
    /**
     * Public and read directly on each call, so changes made to it by the caller show up on the
     * next refresh.
     */
    public List<Home_SortResourceList> sortResourceLists;

    public HomeAdapter(Context context, List<Home_SortResourceList> sortResourceLists) {
        this.context = context;
        this.sortResourceLists = sortResourceLists;
    }

    @Override
    public int getCount() {
        return sortResourceLists.size();
    }

    @Override
    public Object getItem(int i) {
        return sortResourceLists.get(i);
    }

    @Override
    public long getItemId(int i) {
        return i;
    }

    @Override
    public View getView(final int position, View convertView, ViewGroup parent) {
        // Holder cached in the view's tag so that findViewById runs only when a row is first
        // inflated.
        ViewClass viewClass;
        if (convertView == null) {
            convertView = View.inflate(context, R.layout.activity_main_fragment_home_item, null);
            viewClass = new ViewClass();

            viewClass.sortName = convertView.findViewById(R.id.sortName);
            viewClass.sonContainer = convertView.findViewById(R.id.sonContainer);
            viewClass.toNextSort = convertView.findViewById(R.id.toNextSort);

            convertView.setTag(viewClass);
        } else {
            viewClass = (ViewClass) convertView.getTag();
        }

        viewClass.sortName.setText(sortResourceLists.get(position).sortName);
        // The listener is replaced on every bind and reads the final position, so a recycled row
        // opens its current category.
        viewClass.toNextSort.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // The category link does nothing when its toNext URL is empty.
                if (!UtilTools.isEmpty(sortResourceLists.get(position).toNext)) {
                    Intent intent = new Intent(context, WebViewActivity.class);
                    intent.putExtra("StartUrl", sortResourceLists.get(position).toNext);
                    intent.putExtra("Title", sortResourceLists.get(position).sortName);
                    context.startActivity(intent);
                }
            }
        });


        final List<Home_ResourceList> resourceLists;
        // count caps the number of resource rows: 5 resources give 2, 1 gives 1, and a null list
        // gives 0, which leaves the container empty.
        int count = 0;
        // Show at most 2 resources per sort
        resourceLists = sortResourceLists.get(position).resourceLists;
        if (resourceLists != null) {
            count = resourceLists.size();
            if (count > 2) {
                count = 2;
            }
        }
        // A recycled row still holds the previous category's resource views, so they are removed
        // before new ones are added.
        viewClass.sonContainer.removeAllViews();

        for (int i = 0; i < count; i++) {
            View view = LayoutInflater.from(context).inflate(R.layout.activity_main_fragment_home_itemson, null);

            final TextView title = view.findViewById(R.id.title);
            title.setText(resourceLists.get(i).title);

            TextView summary = view.findViewById(R.id.summary);
            summary.setText(resourceLists.get(i).summary);
            ImageView imgSon = view.findViewById(R.id.imgSon);
            // Loads the image asynchronously with the application-wide display options.
            ImageLoader.getInstance().displayImage(resourceLists.get(i).imageUrl, imgSon, BaseApplication.options);

            // A final copy of the loop index, so each click listener captures its own resource.
            final int index = i;

            LinearLayout toNextRes = view.findViewById(R.id.toNextRes);
            toNextRes.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {

                    // Unlike the category link, this one is not checked for an empty URL. The page
                    // title is the category name, not the resource title.
                    Intent intent = new Intent(context, WebViewActivity.class);
                    intent.putExtra("StartUrl", resourceLists.get(index).toNext);
                    intent.putExtra("Title", sortResourceLists.get(position).sortName);
                    context.startActivity(intent);

                }
            });

            viewClass.sonContainer.addView(view);
        }
        return convertView;
    }

    class ViewClass {
        TextView sortName;
        LinearLayout sonContainer;
        LinearLayout toNextSort;
    }
}
