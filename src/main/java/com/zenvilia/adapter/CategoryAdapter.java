/*
 * Binds a list of categories to item_category rows and shows only each category's name; no click
 * handling is set here. The list is kept by reference, so changes to it appear only after the
 * owner notifies the adapter.
 */
package com.zenvilia.adapter;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.lorvavo.zenvilia.R;
import com.zenvilia.piece.CategoryItem;

import java.util.ArrayList;

public class CategoryAdapter extends RecyclerView.Adapter<CategoryAdapter.ItemRowHolder> {

    private final ArrayList<CategoryItem> dataList;

    public CategoryAdapter(Context context, ArrayList<CategoryItem> dataList) {
        this.dataList = dataList;
    }

    @Override
    public ItemRowHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        // Inflated with the parent but not attached, which lets the RecyclerView apply the row's
        // layout params and add it itself.
        View v = LayoutInflater.from(parent.getContext()).inflate(R.layout.item_category, parent, false);
        return new ItemRowHolder(v);
    }

    @Override
    public void onBindViewHolder(ItemRowHolder holder, int position) {
        holder.text.setText(dataList.get(position).getCategoryName());
    }

    @Override
    public int getItemCount() {
        // A null list gives zero rows instead of an exception.
        return (null != dataList ? dataList.size() : 0);
    }

    public class ItemRowHolder extends RecyclerView.ViewHolder {
        public TextView text;

        public ItemRowHolder(View itemView) {
            super(itemView);
            text = itemView.findViewById(R.id.text_title);
        }
    }
}
