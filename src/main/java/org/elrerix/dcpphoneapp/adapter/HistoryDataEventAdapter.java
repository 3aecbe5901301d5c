/*
 * Supplies rows for the events of one device, as a list of HistoryData records. Each row shows the
 * event's order, type and time. Each getView call inflates a new item_for_listview_historydata_dt
 * row and alternates its background by position parity. It colors all three texts red when the
 * trimmed event type equals "火警". getCount and getItem delegate to ArrayAdapter's backing list.
 */
package org.elrerix.dcpphoneapp.adapter;

import android.content.Context;
import android.graphics.Color;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.TextView;

import java.util.List;

import org.elrerix.dcpphoneapp.HistoryDataEventActivity;
import org.elrerix.dcpphoneapp.R;
import org.elrerix.dcpphoneapp.bean.HistoryData;

/**
 * @ClassName: HistoryDataEventAdapter
 * @Description: 历史数据事件Adapter
 * 
 */
public class HistoryDataEventAdapter extends ArrayAdapter<HistoryData> {
	/**
	 * Acitivity的对象
	 */
	private HistoryDataEventActivity historyDataEventActivity;

	/**
	 * 颜色
	 */
	private int[] colors = new int[] { R.color.color_single,
			R.color.color_double };

	/**
	 * 构造函数
	 * 
	 * @param historyDataEventActivity
	 * @param textViewResourceId
	 * @param objects
	 */
	public HistoryDataEventAdapter(
			HistoryDataEventActivity historyDataEventActivity,
			int textViewResourceId, List<HistoryData> objects) {
		// The textViewResourceId argument is not used. The row layout is always
		// item_for_listview_historydata_dt, and it must match the one inflated in getView.
		super(historyDataEventActivity, R.layout.item_for_listview_historydata_dt, objects);
		this.historyDataEventActivity = historyDataEventActivity;
	}

	/**
	 * Delegates to ArrayAdapter.
	 */
	@Override
	public int getCount() {
		return super.getCount();
	}

	@Override
	public HistoryData getItem(int position) {
		return super.getItem(position);
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {

		// 1. 得到服务的对象:
		LayoutInflater factory = (LayoutInflater) this.historyDataEventActivity
				.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
		// 2. 得到View的对象:

		View view = factory.inflate(R.layout.item_for_listview_historydata_dt,
				parent, false);
		// 设置背景色:
		view.setBackgroundResource(colors[position % 2]);

		// 3. 维持holder:
		ViewHolder holder = new ViewHolder();
		// The number view uses the same id name as in HistoryDataAdapter's layout, but here it is
		// looked up in the _dt row layout.
		holder.textViewNumber = (TextView) view.findViewById(R.id.textView_item_history_data_number);
		holder.textViewEventType = (TextView) view.findViewById(R.id.textView_item_history_data_dt_type);
		holder.textViewEventTime = (TextView) view.findViewById(R.id.textView_item_history_data_dt_time);

		HistoryData bean = getItem(position);
		
		// Surrounding whitespace is trimmed before the exact comparison, so " 火警 " also matches.
		// Because each row is freshly inflated, other event types keep the layout's default text
		// color; no reset is needed.
		if(bean.getEventType().trim().equals("火警")){
			holder.textViewNumber.setTextColor(Color.RED);
			holder.textViewEventType.setTextColor(Color.RED);
			holder.textViewEventTime.setTextColor(Color.RED);
		}

		// The order, type and time strings are shown exactly as stored on the bean.
		holder.textViewNumber.setText(bean.getOrder());
		holder.textViewEventType.setText(bean.getEventType());
		holder.textViewEventTime.setText(bean.getEventTime());
		return view;

	}

	/**
	 * 映射对象
	 * 
	 * @ClassName: ViewHolder
	 * 
	 */
	public class ViewHolder {
		/**
		 * 序号
		 */
		private TextView textViewNumber;
		/**
		 * 事件类型
		 */
		private TextView textViewEventType;
		/**
		 * 事件时间
		 */
		private TextView textViewEventTime;

		/**
		 * getView assigns the fields directly, so these accessors are not used by this adapter.
		 */
		public TextView getTextViewNumber() {
			return textViewNumber;
		}

		public void setTextViewNumber(TextView textViewNumber) {
			this.textViewNumber = textViewNumber;
		}

		public TextView getTextViewEventType() {
			return textViewEventType;
		}

		public void setTextViewEventType(TextView textViewEventType) {
			this.textViewEventType = textViewEventType;
		}

		public TextView getTextViewEventTime() {
			return textViewEventTime;
		}

		public void setTextViewEventTime(TextView textViewEventTime) {
			this.textViewEventTime = textViewEventTime;
		}
		
	}
}
