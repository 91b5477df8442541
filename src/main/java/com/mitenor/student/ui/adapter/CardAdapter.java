/*
 * Supplies list rows in up to four card styles, where the row position alone picks the card image
 * and how many of the second to fourth sections are shown. getView inflates item_new_card only
 * when no recycled view is given, caches its views in a CardViewHolder set as the row's tag, and
 * later calls reuse that holder. The backing list only sets the row count, because getView never
 * reads its strings.
 */
package com.mitenor.student.ui.adapter;

import android.content.Context;
import android.os.Handler;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.mitenor.student.R;

import java.util.List;

public class CardAdapter extends BaseAdapter {
    private List<String> items;
    private Context context;

    private Handler handler;

    public CardAdapter(Context context, List<String> items) {
        this.items = items;
        this.context = context;
    }

    public CardAdapter(Context context, List<String> items, Handler handler) {
        this.items = items;
        this.context = context;
        this.handler = handler;
    }


    @Override
    public int getCount() {
        // The row count follows the list size, so the list must not be null.
        return items.size();
    }

    @Override
    public Object getItem(int i) {
        return items.get(i);
    }

    @Override
    public long getItemId(int i) {
        // The position itself is the id, so ids shift if the list is reordered.
        return i;
    }

    @Override
    public View getView(final int i, View view, ViewGroup viewGroup) {
        CardViewHolder holder;

        // A null view means the list has no recycled row to reuse, so a fresh layout is inflated
        // and its lookups are cached. Otherwise the holder stored in the tag saves repeating
        // findViewById.
        if (view == null) {
            holder = new CardViewHolder();

            view = View.inflate(context, R.layout.item_new_card, null);

            holder.text1 = (TextView) view.findViewById(R.id.tv_item_1);
            holder.text2 = (TextView) view.findViewById(R.id.tv_item_2);
            holder.text3 = (TextView) view.findViewById(R.id.tv_item_3);
            holder.text4 = (TextView) view.findViewById(R.id.tv_item_4);
            holder.showImage = (ImageView) view.findViewById(R.id.iv_item_show);

            holder.layout1 = (RelativeLayout) view.findViewById(R.id.rl_item_1);
            holder.layout2 = (RelativeLayout) view.findViewById(R.id.rl_item_2);
            holder.layout3 = (RelativeLayout) view.findViewById(R.id.rl_item_3);
            holder.layout4 = (RelativeLayout) view.findViewById(R.id.rl_item_4);


            view.setTag(holder);
        } else {
            holder = (CardViewHolder) view.getTag();
        }

        // Each position shows one section fewer than the position before it. Position 0 shows
        // sections 2 to 4, position 1 shows 2 and 3, position 2 shows only 2, and position 3 shows
        // none. Visibility is set in every case because a recycled row keeps the state of the
        // position it last showed.
        switch (i) {
            case 0:
                holder.showImage.setImageResource(R.mipmap.ic_card_1);
                holder.layout2.setVisibility(View.VISIBLE);
                holder.layout3.setVisibility(View.VISIBLE);
                holder.layout4.setVisibility(View.VISIBLE);
                break;
            case 1:
                holder.showImage.setImageResource(R.mipmap.ic_card_2);
                holder.layout2.setVisibility(View.VISIBLE);
                holder.layout3.setVisibility(View.VISIBLE);
                holder.layout4.setVisibility(View.GONE);
                break;
            case 2:
                holder.showImage.setImageResource(R.mipmap.ic_card_3);
                holder.layout2.setVisibility(View.VISIBLE);
                holder.layout3.setVisibility(View.GONE);
                holder.layout4.setVisibility(View.GONE);
                break;
            case 3:
                holder.layout2.setVisibility(View.GONE);
                holder.layout3.setVisibility(View.GONE);
                holder.layout4.setVisibility(View.GONE);
                holder.showImage.setImageResource(R.mipmap.ic_card_4);
                break;
            // Positions from 4 on change nothing, so such a row keeps the image and visibility of
            // the row it was recycled from.
            default:
                break;


        }


        return view;
    }


    static class CardViewHolder {

        public TextView text1;
        public TextView text2;
        public TextView text3;
        public TextView text4;
        public ImageView showImage;

        public RelativeLayout layout1;
        public RelativeLayout layout2;
        public RelativeLayout layout3;
        public RelativeLayout layout4;

    }
}
