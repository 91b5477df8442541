/*
 * Binds coupon entities to favour_item rows in a list view without any selection marker, and picks
 * the right-hand background image from each coupon's status. getView reuses recycled rows via a
 * holder kept in the view tag. It then writes the name, the validity range, and either the
 * whole-number reduction amount or the discount figure with a minimum-spend label chosen by the
 * policy code. The backing list can be swapped with setCoupons; redrawing after that is left to
 * the caller.
 */
package com.mitenor.student.ui.adapter;

import android.content.Context;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.mitenor.student.R;
import com.mitenor.student.bean.home.HomeNewJson;
import com.mitenor.student.utils.DateUtils;
import com.mitenor.student.utils.StringUtils;

import java.util.List;

public class CouponAdapter2 extends BaseAdapter {

    private LayoutInflater inflater;
    private List<HomeNewJson.CouponListEntity> coupons;
    private Context       context;
    /**
     * Overwritten on each getView call; it refers to the row currently being bound.
     */
    CouponViewHolder holder;

    /**
     * Returns the backing list itself; changes made to it show up once the list view refreshes.
     */
    public List getCoupons() {
        return coupons;
    }

    public void setCoupons(List coupons) {
        this.coupons = coupons;
    }

    public CouponAdapter2(List<HomeNewJson.CouponListEntity> coupons, Context context) {
        this.coupons = coupons;
        this.context = context;
        inflater = (LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
    }

    @Override
    public int getCount() {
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
        
        // Inflation and child-view lookup happen only for new rows; recycled rows get their cached
        // holder back from the tag.
        if (convertView == null) {
            holder = new CouponViewHolder();

            convertView = inflater.inflate(R.layout.favour_item, null);

            holder.schoolName = (TextView) convertView.findViewById(R.id.tv_school);
            holder.endTime = (TextView) convertView.findViewById(R.id.endTime);
            holder.money = (TextView) convertView.findViewById(R.id.tv_money);
            holder.content = (TextView) convertView.findViewById(R.id.tv_content);
            holder.saleLayout = convertView.findViewById(R.id.rl_sale);
            holder.saleNum = (TextView) convertView.findViewById(R.id.tv_sale_num);
            holder.background = (RelativeLayout) convertView.findViewById(R.id.rl_background);
            holder.statusBackground = convertView.findViewById(R.id.rl_background1);

            convertView.setTag(holder);
        } else {
            holder = (CouponViewHolder) convertView.getTag();
        }

        HomeNewJson.CouponListEntity coupon = coupons.get(position);
        holder.schoolName.setText(coupon.getCouponName().toString());
        // The validity text is the label prefix, followed by the formatted start and end dates
        // joined by a hyphen.
        holder.endTime.setText("有效期:" + DateUtils.formatChineseDate(coupon.getValidityStartTime()) + "-" + DateUtils.formatChineseDate(coupon.getValidityEndTime()));

        // Branches on the policy code: "1" shows the reduction amount and "2" shows the discount.
        // Anything else hides both and clears the condition. getPreferentialPolicy must not return
        // null here.
        if (coupon.getPreferentialPolicy().equals("1")) {
            holder.saleLayout.setVisibility(View.GONE);
            holder.money.setVisibility(View.VISIBLE);

            //优惠券面值
            String couponReductions = coupon.getCouponReduction();
            String couponReduction = couponReductions;
            if(!TextUtils.isEmpty(couponReductions)) {
                // The regex character class matches a literal dot, so index 0 is the integer part:
                // "15.50" yields "15".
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

            // The reduction branch's label includes the currency character, so an activation value
            // of "100.00" gives 满100元使用. A null or empty value falls back to 1.
            if(TextUtils.isEmpty(couponLimit)) {
                holder.content.setText("满1元使用");
            } else {
                holder.content.setText("满" + couponLimit+ "元使用");
            }
        }else if (coupon.getPreferentialPolicy().equals("2")){
            holder.saleLayout.setVisibility(View.VISIBLE);
            holder.money.setVisibility(View.GONE);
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

            // In the discount branch the label has no currency character, so "80.00" gives 满80使用,
            // and an empty value gives 满1使用.
            if(TextUtils.isEmpty(couponLimit)) {
                holder.content.setText("满1使用");
            } else {
                holder.content.setText("满" + couponLimit+ "使用");
            }
        } else {
            holder.saleLayout.setVisibility(View.GONE);
            holder.money.setVisibility(View.GONE);
            holder.content.setText("");
        }
        // Status "1" gets the normal right-hand image, and any other status, including null, gets
        // the alternate one. Calling equals on the literal avoids a null dereference.
        if ("1".equals(coupon.getStatus())) {
            holder.statusBackground.setBackgroundResource(R.mipmap.ic_favour_right);
        } else {
            holder.statusBackground.setBackgroundResource(R.mipmap.ic_favour_fail_right);
        }

        return convertView;
    }

    /**
     * Holds one row's child views; it has no selector icon field.
     */
    static class CouponViewHolder {
        TextView schoolName;
        TextView money;
        TextView content;
        View saleLayout;
        TextView saleNum;
        TextView endTime;
        RelativeLayout background;
        View statusBackground;
    }
}
