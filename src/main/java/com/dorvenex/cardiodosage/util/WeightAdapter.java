package com.dorvenex.cardiodosage.util;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.dorvenex.cardiodosage.R;

/**
 * Gallery items for the body weight: one per whole kilogram from 1 to 75, so position p is
 * p + 1 kg, the weights that calculate() has bands for.
 */
public class WeightAdapter extends BaseAdapter {
	private static final int MAX_WEIGHT = 75;
	private final LayoutInflater inflater;

	public WeightAdapter(LayoutInflater inflater) {
		this.inflater = inflater;
	}

	@Override
	public int getCount() {
		return MAX_WEIGHT;
	}

	@Override
	public Object getItem(int position) {
		// The item is the weight in kg, not the position: position 0 is 1 kg, 74 is 75 kg.
		return position + 1;
	}

	@Override
	public long getItemId(int position) {
		// Ids are positions, one less than the weight.
		return position;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		// Recycled views are reused as they are, so item_weight's root must be a TextView or the
		// cast fails.
		TextView view = (TextView) (convertView != null ? convertView
				: inflater.inflate(R.layout.item_weight, parent, false));
		view.setText((position + 1) + " " + inflater.getContext().getString(R.string.kg));
		return view;
	}
}
