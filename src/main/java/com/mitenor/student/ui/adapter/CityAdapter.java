/*
 * Lists cities in an alphabetical picker and shows a letter header above the first city of each
 * group. Sections are the character codes of each city's sort letters. A row gets a header only
 * when it is the first position whose sort letter matches its own.
 */
package com.mitenor.student.ui.adapter;

import android.annotation.SuppressLint;
import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.SectionIndexer;
import android.widget.TextView;

import com.mitenor.student.R;
import com.mitenor.student.bean.home.City;

import java.util.List;

/**
 * 城市的搜索适配器
 */
public class CityAdapter extends BaseAdapter implements SectionIndexer {

	private Context context;
	private List<City> cities = null;

	public void setCities(List<City> cities) {
		this.cities = cities;
		notifyDataSetChanged();
	}

	public CityAdapter(Context context, List<City> result) {
		super();
		this.context = context;
		cities = result;
	}

	@Override
	public int getCount() {

		return cities.size();
	}

	@Override
	public Object getItem(int position) {

		return cities.get(position);
	}

	@Override
	public long getItemId(int position) {

		return position;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		ViewHolder holder;
		final City city = (City) cities.get(position);
		if (convertView == null) {
			holder = new ViewHolder();
			convertView = LayoutInflater.from(context).inflate(
					R.layout.item_city, null);
			holder.titleText = (TextView) convertView.findViewById(R.id.title);
			holder.catalogText = (TextView) convertView.findViewById(R.id.catalog);
			convertView.setTag(holder);
		} else {
			holder = (ViewHolder) convertView.getTag();
		}

		// For sort letters "A","A","B", position 1 has section 65 but getPositionForSection(65)
		// returns 0, so its header is hidden. Position 2 is the first "B", so it shows "B".
		int section = getSectionForPosition(position);

		if (position == getPositionForSection(section)) {
			holder.catalogText.setVisibility(View.VISIBLE);
			holder.catalogText.setText(city.getSortLetters());
		} else {
			holder.catalogText.setVisibility(View.GONE);
		}

		holder.titleText.setText(cities.get(position).getCityName());
		return convertView;
	}

	@Override
	public int getSectionForPosition(int position) {
		// An empty sort-letters string makes charAt(0) throw StringIndexOutOfBoundsException.
		return cities.get(position).getSortLetters().charAt(0);
	}

	@Override
	public int getPositionForSection(int section) {
		for (int i = 0; i < getCount(); i++) {
			String sortStr = cities.get(i).getSortLetters();
			char firstChar = sortStr.toUpperCase().charAt(0);
			// Scans linearly and compares the uppercased first character; if nothing matches, -1
			// is returned and no row shows that header.
			if (firstChar == section) {
				return i;
			}
		}

		return -1;
	}

	@SuppressLint("DefaultLocale")
	private String toSortLetter(String theCity) {
		// " beijing" gives "B"; a name starting with a non-Latin character gives "#". An empty
		// name after trim throws from substring.
		String sortString = theCity.trim().substring(0, 1).toUpperCase();
		if (sortString.matches("[A-Z]")) {
			return sortString;
		} else {
			return "#";
		}
	}

	static final class ViewHolder {
		TextView catalogText;
		TextView titleText;
	}

	@Override
	public Object[] getSections() {
		// No section objects are provided, so a fast-scroll overlay has no labels to show.
		return null;
	}

}
