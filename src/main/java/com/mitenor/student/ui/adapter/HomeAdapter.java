/*
 * Feeds a home-screen list whose first row is a header and whose other rows are recommended
 * courses. The header holds a banner built from three string lists, a subject board whose clicks
 * open search or web screens, and two overlays: one for an empty list and one for a network
 * failure. The setters only store lists and flags, and getView reads them the next time it renders
 * the matching row. Each course row fills a recycled holder and works out its displayed price from
 * the course's minimum price and its coupons.
 */
package com.mitenor.student.ui.adapter;

import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.TextView;

import com.nostra13.universalimageloader.core.ImageLoader;
import com.umeng.analytics.MobclickAgent;
import com.mitenor.student.R;
import com.mitenor.student.base.BaseActivity;
import com.mitenor.student.bean.home.HomeNewJson;
import com.mitenor.student.config.StudentConfig;
import com.mitenor.student.ui.activity.WapActivity;
import com.mitenor.student.ui.activity.search.SearchNewActivity;
import com.mitenor.student.ui.widget.BannerScroller;
import com.mitenor.student.ui.widget.OriginalPriceTextView;
import com.mitenor.student.ui.widget.home.ProjectsBoard;
import com.mitenor.student.utils.ImageUtils;
import com.mitenor.student.utils.StringUtils;
import com.mitenor.student.utils.UiUtils;

import java.math.BigDecimal;
import java.util.List;

/**
 * 主页lv adapter
 */
public class HomeAdapter extends BaseAdapter {

	/**
	 * Course data. Rows map to it with an offset of one because position 0 is the header. getCount
	 * dereferences it, so it must be non-null whenever the list asks for a count.
	 */
	private List<HomeNewJson.DataEntity> items;
	private Context context;
	/**
	 * Banner lists stored by setHeaderData and handed to the banner when the header is built or
	 * rebound.
	 */
	private List<String> classifyList;
	private List<String> tagList;
	private List<String> gradeList;

	/**
	 * Built on the first header render and returned for position 0 on every later render.
	 */
	private View headerView;

	private final int headerViewType = 0;// header的view类型
	private final int itemViewType = 1;// item的view类型
	// Header
	private BannerScroller contentView = null;
	/**
	 * These header widgets stay null until position 0 is first rendered. Code that touches them
	 * earlier must check for null, as refreshHeader does for the banner.
	 */
	private ProjectsBoard projectsBoard = null;
	private FrameLayout headerLayout = null;
	private View blankView;
	private boolean forceHideBlank = false;//强制隐藏blankView

	/**
	 * Shown in the header while noNetwork is set, and it then also hides the blank view.
	 */
	private View netErrorView;
	private boolean noNetwork = false;//是否有网络

	public HomeAdapter(Context context, List<HomeNewJson.DataEntity> items) {
		this.items = items;
		this.context = context;
	}

	public void setData(List<HomeNewJson.DataEntity> items) {
		this.items = items;
	}

	public BannerScroller getBannerView() {
		return contentView;
	}

	@Override
	public int getItemViewType(int position) {
		if (position == 0) {
			return headerViewType;
		}
		return itemViewType;
	}

	@Override
	public int getViewTypeCount() {
		return 2;
	}

	@Override
	public int getCount() {
		// Caps the list at the header plus ten courses: 25 items give 11 rows and 3 give 4. An
		// empty list still gives 1, so the header and its blank or error view can show.
		return items.size() > 10 ? 11 : items.size() + 1;
	}

	@Override
	public Object getItem(int position) {
		// The header has no data item, so it returns null. Every other position shifts down by
		// one.
		return position == 0 ? null : items.get(position - 1);
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		// The two view types stop the list from handing a header view to a course row or the
		// reverse, which keeps the holder cast below valid.
		if (getItemViewType(position) == itemViewType) {
			RecommendViewHolder holder = null;
			// Index into items, so row 1 shows items[0].
			int p = position - 1;
			if (convertView == null) {
				holder = new RecommendViewHolder();
				convertView = View.inflate(context, R.layout.item_home_recommend, null);
				holder.titleView = (TextView) convertView.findViewById(R.id.tv_item_title);
				holder.teacherView = (TextView) convertView.findViewById(R.id.tv_item_teacher_name);
				holder.studentCountView = (TextView) convertView.findViewById(R.id.tv_item_student);
				holder.timeView = (TextView) convertView.findViewById(R.id.tv_item_time);
				holder.addressView = (TextView) convertView.findViewById(R.id.tv_item_address);
				holder.priceView = (TextView) convertView.findViewById(R.id.tv_money);
				holder.discountIcon = (ImageView) convertView.findViewById(R.id.iv_hui);
				holder.courseIcon = (ImageView) convertView.findViewById(R.id.iv_item_ic);
				holder.originalPriceView = (OriginalPriceTextView) convertView.findViewById(R.id.optv_originalPrice);
				convertView.setTag(holder);
			} else {
				holder = (RecommendViewHolder) convertView.getTag();
			}
			//课程图片
			ImageLoader.getInstance().displayImage(ImageUtils.getRealPic(items.get(p).getCourselUrl()), holder.courseIcon, ((BaseActivity) context).getSimpleOptions(R.mipmap.ic_item_default_small, Bitmap.Config.RGB_565));
			//课程名称
			if (StringUtils.isEmpty(items.get(p).getCoursename())) {
				// Empty values still set text, so a recycled row never keeps the previous course's
				// title.
				holder.titleView.setText("");
			} else {
				holder.titleView.setText(items.get(p).getCoursename());
			}
			//老师名称
			if (StringUtils.isEmpty(items.get(p).getUsername())) {
				holder.teacherView.setText("授课教师：");
			} else {
				holder.teacherView.setText("授课教师：" + items.get(p).getUsername());
			}
			//年级
			if (StringUtils.isEmpty(items.get(p).getGradename())) {
				holder.studentCountView.setText("适学人群：");
			} else {
				holder.studentCountView.setText("适学人群：" + items.get(p).getGradename());
			}
			//课时
			if (StringUtils.isEmpty(items.get(p).getStandard_num())) {
				holder.timeView.setText("课  时  数：");
			} else {
				// Keeps only the part before the first dot, so "12.0" shows as "12课时".
				holder.timeView.setText("课  时  数：" + org.apache.commons.lang3.StringUtils.substringBefore(items.get(p).getStandard_num(), ".") + "课时");
			}
			//地址
			if (StringUtils.isEmpty(items.get(p).getSchoolname())) {
				holder.addressView.setText("");
			} else {
				holder.addressView.setText(items.get(p).getSchoolname());
			}
			//折扣
			holder.originalPriceView.setVisibility(View.GONE);
			// Hidden and emptied first because a recycled row may still show an old original
			// price. Only the coupon branches below make it visible again.
			holder.originalPriceView.setText("");
			List<HomeNewJson.CouponListEntity> couponList = items.get(p).getCouponList();
			if (couponList != null && couponList.size() != 0) {
				holder.discountIcon.setVisibility(View.VISIBLE);
				// Only a single coupon changes the price. With several coupons, the integer part
				// of the minimum price shows and no original price appears.
				if (couponList.size() == 1) {
					// Integer part of min_price, so "199.50" gives 199. An empty value counts as 0;
					// a non-numeric value throws NumberFormatException.
					int price = StringUtils.isEmpty(items.get(p).getMin_price()) ? 0 : Integer.parseInt((items.get(p).getMin_price().split("[.]"))[0]);
					holder.priceView.setText("" + price);
					// Policy "1" subtracts the integer part of the coupon reduction: min_price
					// "199.50" and reduction "20.00" give 199 - 20 = 179, with 199 shown as the
					// original price. Any other policy value keeps the plain integer price, and
					// the policy must be non-null for equals.
					if (couponList.get(0).getPreferentialPolicy().equals("1")) {
						int youhuijia = Integer.parseInt((items.get(p).getCouponList().get(0).getCouponReduction().split("[.]"))[0]);
						holder.priceView.setText("" + (price - youhuijia));
						holder.originalPriceView.setVisibility(View.VISIBLE);
						holder.originalPriceView.setText("" + price);
					} else if (couponList.get(0).getPreferentialPolicy().equals("2")) {
						if (!StringUtils.isEmpty(items.get(p).getCouponList().get(0).getCouponDiscount())) {
							float number = Float.valueOf(items.get(p).getCouponList().get(0).getCouponDiscount());
							float zhekouprice = (price * number) / 10;
							BigDecimal bigDecimal = new BigDecimal(zhekouprice);
							float f3 = bigDecimal.setScale(2, BigDecimal.ROUND_HALF_UP).floatValue();
							holder.priceView.setText("" + StringUtils.chooseNum(f3));
							holder.originalPriceView.setVisibility(View.VISIBLE);
						}
						// Set in both cases, but the original price only becomes visible when a
						// discount was actually applied above.
						holder.originalPriceView.setText("" + price);
					}
				} else {
					if (StringUtils.isEmpty(items.get(p).getMin_price())) {
						holder.priceView.setText("0");
					} else {
						// Integer part of min_price, so "199.50" shows as "199".
						holder.priceView.setText(org.apache.commons.lang3.StringUtils.substringBefore(items.get(p).getMin_price(), "."));
					}
				}
			} else {
				holder.discountIcon.setVisibility(View.GONE);
				// With no coupons, the integer part of min_price is split directly here, so
				// min_price must be non-null.
				String price = items.get(p).getMin_price().split("[.]")[0];
				holder.priceView.setText(price);
			}
		} else {
			// The first header render builds the header and its banner. Later renders only rebind
			// the banner with the current lists.
			if (convertView == null) {
				headerView = View.inflate(context, R.layout.header_home_content, null);
				// The banner receives its lists in classify, tag, grade order.
				contentView = new BannerScroller(context, classifyList, tagList, gradeList);
				headerLayout = (FrameLayout) headerView.findViewById(R.id.fl_main);
				projectsBoard = (ProjectsBoard) headerView.findViewById(R.id.pb_main);
				projectsBoard.setOnClickLisenters(new ProjectsBoardListener());
				headerLayout.addView(contentView.getView());
				netErrorView = headerView.findViewById(R.id.rl_no_net);
				blankView = headerView.findViewById(R.id.rl_blank);
			} else {
				contentView.setData(classifyList, tagList, gradeList);
			}
			// forceHideBlank wins over the empty-list check. Otherwise the blank view shows only
			// for a null or empty list.
			if(forceHideBlank){
				blankView.setVisibility(View.GONE);
			}else if(items == null || items.size() == 0){
				blankView.setVisibility(View.VISIBLE);
			}else {
				blankView.setVisibility(View.GONE);
			}
			// Decided last, so a network error hides the blank view whatever was chosen above.
			if(noNetwork){
				netErrorView.setVisibility(View.VISIBLE);
				blankView.setVisibility(View.GONE);
			}else{
				netErrorView.setVisibility(View.GONE);
			}
			// The same header instance is returned whether or not a convertView was passed in.
			convertView = headerView;
		}
		return convertView;
	}

	/**
	 * Only stores the flag. It takes effect when the header row is next rendered.
	 */
	public void setLoadFailed(boolean noNetwork) {
		this.noNetwork = noNetwork;
	}

	public void setForceHideBlank(boolean b){
		this.forceHideBlank = b;
	}

	/**
	 * Does nothing until the header has been rendered and all three lists have been set.
	 */
	public void refreshHeader() {
		if (contentView != null && classifyList != null && tagList != null && gradeList != null) {
			contentView.setData(classifyList, tagList, gradeList);
		}
	}

	/**
	 * Parameters come in tag, classify, grade order, unlike the classify, tag, grade order used
	 * when building the banner.
	 */
	public void setHeaderData(List<String> tagList, List<String> classifyList, List<String> gradeList) {
		this.tagList = tagList;
		this.classifyList = classifyList;
		this.gradeList = gradeList;
	}

	/**
	 * Each subject click logs an analytics event and opens SearchNewActivity with that subject's
	 * code in the "class" extra. The last case opens a web page instead.
	 */
	private class ProjectsBoardListener implements ProjectsBoard.ProjectClickListener {

		@Override
		public void onEnglishClick() {
			MobclickAgent.onEvent(context, "2040101");
			UiUtils.startActivity2(new Intent(context, SearchNewActivity.class).putExtra("class", 2));
		}

		@Override
		public void onChineseClick() {
			MobclickAgent.onEvent(context, "2040102");
			UiUtils.startActivity2(new Intent(context, SearchNewActivity.class).putExtra("class", 3));
		}

		@Override
		public void onMathClick() {
			MobclickAgent.onEvent(context, "2040103");
			UiUtils.startActivity2(new Intent(context, SearchNewActivity.class).putExtra("class", 1));
		}

		@Override
		public void onPhysicsClick() {
			MobclickAgent.onEvent(context, "2040104");
			UiUtils.startActivity2(new Intent(context, SearchNewActivity.class).putExtra("class", 4));
		}

		@Override
		public void onPoliticsClick() {
			MobclickAgent.onEvent(context, "2040109");
			UiUtils.startActivity2(new Intent(context, SearchNewActivity.class).putExtra("class", 7));
		}

		@Override
		public void onChemistryClick() {
			MobclickAgent.onEvent(context, "2040105");
			UiUtils.startActivity2(new Intent(context, SearchNewActivity.class).putExtra("class", 5));
		}

		@Override
		public void onGeographyClick() {
			MobclickAgent.onEvent(context, "2040106");
			UiUtils.startActivity2(new Intent(context, SearchNewActivity.class).putExtra("class", 9));
		}

		@Override
		public void onHistoryClick() {
			MobclickAgent.onEvent(context, "2040107");
			UiUtils.startActivity2(new Intent(context, SearchNewActivity.class).putExtra("class", 8));
		}

		@Override
		public void onBiologyClick() {
			MobclickAgent.onEvent(context, "2040108");
			UiUtils.startActivity2(new Intent(context, SearchNewActivity.class).putExtra("class", 6));
		}

		@Override
		public void onOtherClick() {
			MobclickAgent.onEvent(context, "2040110");
			// Opens WapActivity at StudentConfig.TMS with sharing turned off.
			UiUtils.startActivity2(new Intent(context, WapActivity.class).putExtra("url", StudentConfig.TMS)
					.putExtra("title", "TMAS测评系统").putExtra("isshare", "false"));
		}
	}

	/**
	 * Keeps a course row's child views in the row's tag, so recycled rows skip findViewById.
	 */
	static class RecommendViewHolder {
		public TextView titleView;
		public TextView teacherView;
		public TextView studentCountView;
		public TextView timeView;
		public TextView addressView;
		public TextView priceView;
		public ImageView discountIcon;
		public ImageView courseIcon;
		public OriginalPriceTextView originalPriceView;
	}
}
