/*
 * Fills item_channel rows with a channel's name, quality and poster; Picasso loads the poster from
 * AppCon.PATH_IMAGE followed by the item's image name. Tapping a row starts ActivityAlone with the
 * channel id in the string extra "Id", which tells the channel page what to load. RelatedFragment
 * uses this adapter for its horizontal row.
 */
package com.zenvilia.adapter;

import android.content.Context;
import android.content.Intent;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.lorvavo.zenvilia.ActivityAlone;
import com.lorvavo.zenvilia.R;
import com.squareup.picasso.Picasso;
import com.zenvilia.Cotil.AppCon;
import com.zenvilia.piece.ChannelItem;

import java.util.ArrayList;

public class ChannelAdapter extends RecyclerView.Adapter<ChannelAdapter.ItemRowHolder> {

    private final Context mContext;
    private final ArrayList<ChannelItem> dataList;

    public ChannelAdapter(Context context, ArrayList<ChannelItem> dataList) {
        this.mContext = context;
        this.dataList = dataList;
    }

    @Override
    public ItemRowHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View v = LayoutInflater.from(parent.getContext()).inflate(R.layout.item_channel, parent, false);
        return new ItemRowHolder(v);
    }

    @Override
    public void onBindViewHolder(ItemRowHolder holder, int position) {
        final ChannelItem singleItem = dataList.get(position);
        holder.text.setText(singleItem.getChannelName());
        holder.quality.setText(singleItem.getChannelQuality());
        // Picasso cancels an earlier load aimed at the same ImageView, so a recycled row does not
        // end up showing the previous channel's poster.
        Picasso.with(mContext).load(AppCon.PATH_IMAGE + singleItem.getImage()).into(holder.image);
        // A new listener is set on each bind because holders are reused for other positions;
        // singleItem is final so the listener keeps this bind's item.
        holder.itemView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent intent = new Intent(mContext, ActivityAlone.class);
                // The int id travels as a string, so id 2 becomes "2", and the receiver has to
                // read it with getStringExtra.
                intent.putExtra("Id", String.valueOf(singleItem.getId()));
                mContext.startActivity(intent);
            }
        });
    }

    @Override
    public int getItemCount() {
        // A null list gives zero rows instead of an exception.
        return (null != dataList ? dataList.size() : 0);
    }

    public class ItemRowHolder extends RecyclerView.ViewHolder {
        public ImageView image;
        public TextView text;
        public TextView quality;

        public ItemRowHolder(View itemView) {
            super(itemView);
            image = itemView.findViewById(R.id.image);
            text = itemView.findViewById(R.id.text_title);
            quality = itemView.findViewById(R.id.text_quality);
        }
    }
}
