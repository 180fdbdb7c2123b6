/*
 * Binds a list of ReportItem records to list rows, one row per item, filling five text views from
 * the report_adapter layout with network, test time, protocol, download rate and delay. The
 * adapter keeps the list reference it is given, so rows show what that list holds when the view
 * asks for them.
 */
package com.chinamobile.ots.speedtest.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.chinamobile.ots.speedtest.bean.ReportItem;
import com.chinamobile.otshomebb.R;

import java.util.List;

public class ReportAdapter extends BaseAdapter {
	private Context context;
	private List<ReportItem> items;

	public ReportAdapter(Context context, List<ReportItem> items) {
		this.context = context;
		this.items = items;
	}

	@Override
	public int getCount() {
		return items.size();
	}

	@Override
	public Object getItem(int position) {
		return items.get(position);
	}

	@Override
	public long getItemId(int position) {
		// The id is just the row index, so it names whichever item sits at that index at the time.
		return position;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		ViewHolder viewHolder;
		// Without a recycled row, a new layout is inflated and its five TextViews are found once
		// and stored in a holder.
		if (convertView == null) {
			viewHolder = new ViewHolder();
			convertView = LayoutInflater.from(context).inflate(R.layout.report_adapter, null);

			viewHolder.networkView = (TextView) convertView.findViewById(R.id.network_tv);
			viewHolder.testTimeView = (TextView) convertView.findViewById(R.id.testtime_tv);
			viewHolder.protocolView = (TextView) convertView.findViewById(R.id.protocol_tv);
			viewHolder.downRateView = (TextView) convertView.findViewById(R.id.down_tv);
			viewHolder.delayView = (TextView) convertView.findViewById(R.id.delay_tv);

			// 给convertView附加一个对象
			convertView.setTag(viewHolder);
		} else {
			// A recycled row was built by the branch above, so its tag holds a ViewHolder and
			// findViewById is not needed again.
			viewHolder = (ViewHolder) convertView.getTag();
		}

		// 给布局内容赋值
		ReportItem item = items.get(position);
		viewHolder.networkView.setText(item.getNetwork());
		viewHolder.testTimeView.setText(item.getTestTime());
		viewHolder.protocolView.setText(item.getProtocol());
		viewHolder.downRateView.setText(item.getDownRate());
		viewHolder.delayView.setText(item.getDelay());

		return convertView;
	}

	/**
	 * Caches the TextViews of one inflated row so rebinding a reused row only sets text.
	 */
	class ViewHolder {
		TextView networkView;
		TextView testTimeView;
		TextView protocolView;
		TextView downRateView;
		TextView delayView;
	}
}
