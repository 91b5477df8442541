/*
 * Binds a list of coupon entries to rows of a BaseAdapter, using the list index as item id.
 * getView creates an inner ViewHolder for a new row and takes the row view from getRootView, or
 * reads the holder back from a recycled row's tag. It then calls refreshView with the entry at
 * that position. refreshView picks a fixed-reduction or discount display from the policy code,
 * shows how many more coupons the user may take and writes the validity dates. It calls
 * adjustMaxWidth so the name leaves room for the amount shown beside it.
 */
package com.mitenor.student.ui.adapter;

import android.content.Context;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.mitenor.student.R;
import com.mitenor.student.bean.home.HomeNewJson;
import com.mitenor.student.ui.widget.BaseHolder;
import com.mitenor.student.utils.LogUtils;
import com.mitenor.student.utils.DateUtils;
import com.mitenor.student.utils.StringUtils;
import com.mitenor.student.utils.UiUtils;

import java.util.List;

/**
 * 新版优惠券的查询出来的适配器
 */
public class CouponListAdapter extends BaseAdapter {
    Context context;
    /**
     * The list is kept by reference and read on every getCount and getItem call, so it must be
     * non-null and reflect the current data.
     */
    List<HomeNewJson.CouponListEntity> coupons;

    public CouponListAdapter(Context context, List<HomeNewJson.CouponListEntity> coupons) {
        this.context = context;
        this.coupons = coupons;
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
        com.mitenor.student.ui.adapter.CouponListAdapter.ViewHolder holder = null;
        if (convertView == null) {
            holder = new com.mitenor.student.ui.adapter.CouponListAdapter.ViewHolder();
            convertView = holder.getRootView();
        } else {
            // This cast relies on each recycled row having come from this adapter's ViewHolder.
            holder = (com.mitenor.student.ui.adapter.CouponListAdapter.ViewHolder) convertView.getTag();
        }

        HomeNewJson.CouponListEntity data = (HomeNewJson.CouponListEntity) this.getItem(position);
        holder.refreshView(data);
        return convertView;
    }

    /**
     * 包含了布局的选项
     */
    public class ViewHolder extends BaseHolder<HomeNewJson.CouponListEntity> {
        private View saleLayout;
        private TextView ableNumText;
        private TextView moneyText;
        private TextView saleNumText;

        /**
         * 选中的标识
         */
        public boolean isSelected;

        private TextView couponNameText;
        private TextView addInfoText;
        private TextView validityText;
        private View backgroundView;

        public ViewHolder() {
            isSelected = false;
        }

        @Override
        public View initView() {
            // The view is inflated with a null parent, so layout params on the item's root element
            // are not applied.
            View convertView = LayoutInflater.from(context).inflate(
                    R.layout.activity_coupon_item_new, null);
            moneyText = (TextView) convertView.findViewById(R.id.tv_money);
            couponNameText = (TextView) convertView.findViewById(R.id.tv_schoolInfo);
            addInfoText = (TextView) convertView.findViewById(R.id.tv_addInfo);
            validityText = (TextView) convertView.findViewById(R.id.tv_avalibleDate);
            ableNumText = (TextView) convertView.findViewById(R.id.tv_able_num);
            saleLayout = convertView.findViewById(R.id.rl_sale);
            saleNumText = (TextView) convertView.findViewById(R.id.tv_sale_num);
            backgroundView = convertView.findViewById(R.id.rl_bg);
            return convertView;
        }

        /**
         * Policy "1" is a fixed reduction and "2" a discount; any other value hides both amount
         * views and clears the threshold text. getPreferentialPolicy() must be non-null because
         * equals is called on it.
         */
        @Override
        public void refreshView(HomeNewJson.CouponListEntity data) {
            //优惠券的名字
            couponNameText.setText(data.getCouponName());
            //区分是 立减 还是 打折
            if (data.getPreferentialPolicy().equals("1")) {
                saleLayout.setVisibility(View.GONE);
                moneyText.setVisibility(View.VISIBLE);
                //金额中是有小数点的
                String couponMonry = data.getCouponReduction();
                String[] couponMints = null;
                if (!TextUtils.isEmpty(couponMonry)) {
                    // split takes a regex, so "[.]" matches a literal dot: "50.00" gives ["50",
                    // "00"], and only "50" is shown.
                    couponMints = couponMonry.split("[.]");
                }
                if (couponMints != null) {
                    moneyText.setText(couponMints[0]);
                } else {
                    moneyText.setText(couponMonry);
                }
                //计算出当前数字的宽度,限制优惠券名字的显示宽度
                moneyText.measure(View.MeasureSpec.UNSPECIFIED, View.MeasureSpec.UNSPECIFIED);
                int moneySize = moneyText.getMeasuredWidth() + UiUtils.getDimensionPixelSize2(R.dimen.px_28);
                adjustMaxWidth(moneySize, couponNameText);

                //金额限制,文字
                String activationMonry = null;
                String[] activationMints = null;
                if (!TextUtils.isEmpty(data.getCouponReductionActivation())) {
                    activationMonry = data.getCouponReductionActivation();
                    activationMints = activationMonry.split("[.]");
                }
                if (activationMints != null) {
                    activationMonry = activationMints[0];
                }
                // An empty or missing threshold shows "满1元使用"; "100.00" shows "满100元使用".
                if (TextUtils.isEmpty(activationMonry)) {
                    addInfoText.setText("满1元使用");
                } else {
                    addInfoText.setText("满" + activationMonry + "元使用");
                }

            } else if (data.getPreferentialPolicy().equals("2")) {
                saleLayout.setVisibility(View.VISIBLE);
                moneyText.setVisibility(View.GONE);
                if (!StringUtils.isEmpty(data.getCouponDiscount())) {
                    String saleNum = StringUtils.chooseNum(data.getCouponDiscount());
                    saleNumText.setText(saleNum);
                } else {
                    saleLayout.setVisibility(View.GONE);
                }
                // The discount block adds px_66 to its measured width, where the reduction branch
                // adds px_28, before the name width is capped.
                saleLayout.measure(View.MeasureSpec.UNSPECIFIED, View.MeasureSpec.UNSPECIFIED);
                int saleSize =
                        saleLayout.getMeasuredWidth() + UiUtils.getDimensionPixelSize2(R.dimen.px_66);
                adjustMaxWidth(saleSize, couponNameText);

                //金额限制,文字
                String activationDiscount = null;
                String[] activationDiscounts = null;
                if (!TextUtils.isEmpty(data.getCouponDiscountActivation())) {
                    activationDiscount = data.getCouponDiscountActivation();
                    activationDiscounts = activationDiscount.split("[.]");
                }
                if (activationDiscounts != null) {
                    activationDiscount = activationDiscounts[0];
                }
                if (TextUtils.isEmpty(activationDiscount)) {
                    addInfoText.setText("满1元使用");
                } else {
                    addInfoText.setText("满" + activationDiscount + "元使用");
                }
            } else {
                saleLayout.setVisibility(View.GONE);
                moneyText.setVisibility(View.GONE);
                addInfoText.setText("");
            }

            // An empty limit flag hides the count and uses the blue background, and "0" does the
            // same. "1" shows how many coupons remain for this user.
            if (!StringUtils.isEmpty(data.getIsAmountLimit())) {
                ableNumText.setVisibility(View.VISIBLE);
                if (data.getIsAmountLimit().equals("0")) {
                    ableNumText.setVisibility(View.GONE);
                    backgroundView.setBackgroundResource(R.mipmap.ic_coupon_blue);
                } else if (data.getIsAmountLimit().equals("1")) {
                    // Both counts must parse as integers, or Integer.valueOf throws
                    // NumberFormatException. Example: allowance 3 and acquired 1 give 2, shown as
                    // "还可领2张". Acquired 3 gives 0, which hides the count and switches to the
                    // orange background.
                    int people =
                            Integer.valueOf(data.getAmountPerPerson()) - Integer.valueOf(data.getUserAcquiredAmount());
                    if (people <= 0) {
                        backgroundView.setBackgroundResource(R.mipmap.ic_coupon_orgin);
                        ableNumText.setVisibility(View.GONE);
                    } else {
                        backgroundView.setBackgroundResource(R.mipmap.ic_coupon_blue);
                        ableNumText.setText("还可领" + people + "张");
                    }

                }
            } else {
                ableNumText.setVisibility(View.GONE);
                backgroundView.setBackgroundResource(R.mipmap.ic_coupon_blue);
            }

            //标明日期
            final String dateStart = data.getValidityStartTime();
            final String dateEnd = data.getValidityEndTime();
            validityText.setText("有效期:" + DateUtils.formatChineseDate(dateStart) + "-" + DateUtils.formatChineseDate(dateEnd));
        }
    }

    /**
     * 控制优惠券名字的最大显示宽度
     *
     * @param nameLengh      名字之外已占用的宽度
     * @param couponNameText 优惠券名字
     */
    private void adjustMaxWidth(int nameLengh, TextView couponNameText) {
        int px501 = UiUtils.getDimensionPixelSize2(R.dimen.px_497);//最大长度
        couponNameText.setMaxWidth(px501 - nameLengh);
        LogUtils.d("LG", "最大长度:" + couponNameText.getMaxWidth());
    }
}
