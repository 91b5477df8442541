/*
 * Binds a list of coupon entities to rows of the favour_item layout for a list view, marking at
 * most one row with a selector icon. getView reuses recycled rows through a holder stored as the
 * view tag. It then fills in the name and the validity range, and, depending on the policy code,
 * either a whole-number reduction amount or a discount figure, each with a minimum-spend label.
 * The selected row is fixed at construction. setCoupons swaps the backing list, and redrawing
 * after that is left to the caller.
 */
package com.mitenor.student.ui.adapter;

import android.content.Context;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.mitenor.student.R;
import com.mitenor.student.bean.home.HomeNewJson;
import com.mitenor.student.utils.DateUtils;
import com.mitenor.student.utils.StringUtils;

import java.util.List;

public class CheckableCouponAdapter extends BaseAdapter {

    private LayoutInflater inflater;
    private List<HomeNewJson.CouponListEntity> coupons;
    private Context       context;

    /**
     * Index of the row that shows the selector icon. The default of -1, kept by the two-argument
     * constructor, means no row shows it.
     */
    private int selectedPosition = -1;

    /**
     * Holds the row currently being bound by getView; it is reassigned on every call, so it only
     * describes that row during that call.
     */
    CheckableCouponViewHolder holder;

    public CheckableCouponAdapter(List<HomeNewJson.CouponListEntity> coupons, Context context) {
        this.coupons = coupons;
        this.context = context;
        inflater = (LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
    }

    /**
     * Same as the first constructor but with a preselected row. A negative position, or one past
     * the end of the list, leaves every icon hidden.
     */
    public CheckableCouponAdapter(List<HomeNewJson.CouponListEntity> coupons, Context context, int position) {
        this.coupons = coupons;
        this.selectedPosition = position;
        this.context = context;
        inflater = (LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
    }

    /**
     * Returns the backing list itself, so edits made through it change what the adapter shows
     * after the next refresh.
     */
    public List getCoupons() {
        return coupons;
    }

    /**
     * Replaces the backing list with a raw List. The list view only redraws once
     * notifyDataSetChanged is called.
     */
    public void setCoupons(List coupons) {
        this.coupons = coupons;
    }

    @Override
    public int getCount() {
        // The list must be non-null; a null list passed to the constructor or to setCoupons throws
        // here.
        return coupons.size();
    }

    @Override
    public Object getItem(int position) {
        return coupons.get(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {

        // A null convertView means no row is available for reuse, so the layout is inflated and
        // its child views are looked up once and cached in a holder set as the tag; recycled rows
        // skip that lookup.
        if (convertView == null) {
            holder = new CheckableCouponViewHolder();

            convertView = inflater.inflate(R.layout.favour_item, null);

            holder.schoolName = (TextView) convertView.findViewById(R.id.tv_school);
            holder.endTime = (TextView) convertView.findViewById(R.id.endTime);
            holder.money = (TextView) convertView.findViewById(R.id.tv_money);
            holder.content = (TextView) convertView.findViewById(R.id.tv_content);
            holder.saleLayout = convertView.findViewById(R.id.rl_sale);
            holder.saleNum = (TextView) convertView.findViewById(R.id.tv_sale_num);
            holder.background = (RelativeLayout) convertView.findViewById(R.id.rl_background);
            holder.statusBackground = convertView.findViewById(R.id.rl_background1);
            holder.selectorIcon = (ImageView) convertView.findViewById(R.id.iv_selector);

            convertView.setTag(holder);
        } else {
            holder = (CheckableCouponViewHolder) convertView.getTag();
        }

        HomeNewJson.CouponListEntity coupon = coupons.get(position);
        holder.schoolName.setText(coupon.getCouponName().toString());

        // Every branch sets the icon's visibility explicitly, because a recycled row may still
        // show the icon from the row it displayed before.
        if(selectedPosition >= 0) {
            if(position == selectedPosition) {
                holder.selectorIcon.setVisibility(View.VISIBLE);
            } else{
                holder.selectorIcon.setVisibility(View.GONE);
            }
        }else{
            holder.selectorIcon.setVisibility(View.GONE);
        }

        // Both ends of the validity range are formatted by DateUtils and joined with a hyphen
        // after the label prefix.
        holder.endTime.setText("有效期:" + DateUtils.formatChineseDate(coupon.getValidityStartTime()) + "-" + DateUtils.formatChineseDate(coupon.getValidityEndTime()));

        // Policy "1" shows the reduction value in the money view and policy "2" shows the discount
        // in the sale layout. Any other code hides both and clears the condition text. A null
        // policy throws here because equals is called on it.
        if (coupon.getPreferentialPolicy().equals("1")) {
            holder.saleLayout.setVisibility(View.GONE);
            holder.money.setVisibility(View.VISIBLE);

            //优惠券面值
            String couponReductions = coupon.getCouponReduction();
            String couponReduction = couponReductions;
            if(!TextUtils.isEmpty(couponReductions)) {
                // split takes a regex, so the dot is wrapped in a character class to match a
                // literal period, and index 0 keeps the integer part: "20.00" becomes "20". A null
                // or empty value skips this and is shown as is.
                String[] couponReductionArray = couponReductions.split("[.]");
                if(couponReductionArray != null) {
                    couponReduction = couponReductionArray[0];
                }
            }

            holder.money.setText(couponReduction);

            //优惠券使用条件
            String couponLimits = coupon.getCouponReductionActivation();

            String couponLimit = null;
            if(!TextUtils.isEmpty(couponLimits)) {
                String[] couponLimitArray = couponLimits.split("[.]");
                if (couponLimitArray != null) {
                    couponLimit = couponLimitArray[0];
                }
            }

            // An empty or missing limit, including one like ".5" whose integer part is empty,
            // falls back to a threshold of 1. Otherwise "100.00" yields the label 满100元使用.
            if(TextUtils.isEmpty(couponLimit)) {
                holder.content.setText("满1元使用");
            } else {
                holder.content.setText("满" + couponLimit+ "元使用");
            }
        }else if (coupon.getPreferentialPolicy().equals("2")){
            holder.saleLayout.setVisibility(View.VISIBLE);
            holder.money.setVisibility(View.GONE);
            // With no discount value, the sale layout shown just above is hidden again, so the row
            // shows neither amount.
            if(!StringUtils.isEmpty(coupon.getCouponDiscount())) {
                holder.saleNum.setText(StringUtils.chooseNum(coupon.getCouponDiscount()));
            } else {
                holder.saleLayout.setVisibility(View.GONE);
            }

            //优惠券使用条件
            String couponLimits = coupon.getCouponDiscountActivation();

            String couponLimit = null;
            if(!TextUtils.isEmpty(couponLimits)) {
                String[] couponLimitArray = couponLimits.split("[.]");
                if (couponLimitArray != null) {
                    couponLimit = couponLimitArray[0];
                }
            }

            if(TextUtils.isEmpty(couponLimit)) {
                holder.content.setText("满1元使用");
            } else {
                holder.content.setText("满" + couponLimit+ "元使用");
            }
        } else {
            holder.saleLayout.setVisibility(View.GONE);
            holder.money.setVisibility(View.GONE);
            holder.content.setText("");
        }

        // Both backgrounds are set on every bind regardless of the coupon's status, so recycled
        // rows always carry the same two images.
        holder.statusBackground.setBackgroundResource(R.mipmap.ic_favour_right);
        holder.background.setBackgroundResource(R.mipmap.ic_favour_left);

        return convertView;
    }

    /**
     * Caches one row's child views, filled once at inflation and reused whenever that row is
     * recycled.
     */
    static class CheckableCouponViewHolder {
        TextView schoolName;
        TextView money;
        TextView content;
        View saleLayout;
        TextView saleNum;
        TextView endTime;
        RelativeLayout background;
        View statusBackground;
        ImageView selectorIcon;
    }
}
