/*
 * Supplies rows for a list of HistoryData records, one row per device. Each row shows the device
 * sequence, the device name and the device's event count. Each getView call inflates
 * item_for_listview_historydata and alternates the background by position parity. It then reads
 * the item at that position from the list ArrayAdapter holds. getCount and getItem simply
 * delegate.
 */
package org.elrerix.dcpphoneapp.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.TextView;

import java.util.List;

import org.elrerix.dcpphoneapp.HistoryDataActivity;
import org.elrerix.dcpphoneapp.R;
import org.elrerix.dcpphoneapp.bean.HistoryData;

/** 
 * @ClassName: HistoryDataAdapter 
 * @Description: 历史数据查询Adapter
 * 
 */
public class HistoryDataAdapter extends ArrayAdapter<HistoryData> {
	/**
	 * Acitivity的对象
	 */
	private HistoryDataActivity historyDataActivity;

	/**
	 * 颜色
	 */
	private int[] colors = new int[] { R.color.color_single, R.color.color_double };

	/**
	 * 构造函数
	 * @param historyDataActivity
	 * @param textViewResourceId
	 * @param objects
	 */
	public HistoryDataAdapter(HistoryDataActivity historyDataActivity,
			int textViewResourceId, List<HistoryData> objects) {
		// The textViewResourceId argument is not used; the row layout is fixed to
		// item_for_listview_historydata. The activity reference supplies the LayoutInflater in
		// getView.
		super(historyDataActivity, R.layout.item_for_listview_historydata, objects);
		this.historyDataActivity = historyDataActivity;
	}

	/**
	 * Delegates to ArrayAdapter's backing list.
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
		LayoutInflater factory = (LayoutInflater) this.historyDataActivity
				.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
		// 2. 得到View的对象:

		View view = factory.inflate(
				R.layout.item_for_listview_historydata, parent, false);
		// 设置背景色:
		view.setBackgroundResource(colors[position % 2]);

		// 3. 维持holder:
		ViewHolder holder = new ViewHolder();
		// Row colors alternate as in the other adapters: position 4 gives 4 % 2 = 0, so
		// color_single. The three lookups use the ids of item_for_listview_historydata.
		holder.textViewDeviceId = (TextView) view
				.findViewById(R.id.textView_item_history_data_device_id);
		holder.textViewDeviceName = (TextView) view
				.findViewById(R.id.textView_item_history_data_device_name);
		holder.textViewHistoryNumber = (TextView) view
				.findViewById(R.id.textView_item_history_data_number);

		HistoryData bean = getItem(position);

		holder.textViewDeviceId.setText(bean.getDtSequence());
		holder.textViewDeviceName.setText(bean.getDtName());
		// The event count is turned into a String first. setText with an int argument is
		// TextView's resource-id overload and would look up a string resource instead of showing
		// the number.
		holder.textViewHistoryNumber.setText(String.valueOf(bean.getEventNum()));
		return view;
	}
	/**
	 * Groups the three row views for one getView call. The holder is not stored on the row, so a
	 * new one is built each time.
	 */
	public class ViewHolder {
		/**
		 * 设备编号
		 */
		private TextView textViewDeviceId;
		/**
		 * 设备名称
		 */
		private TextView textViewDeviceName;
		/**
		 * 历史数量
		 */
		private TextView textViewHistoryNumber;

		public TextView getTextViewDeviceId() {
			return textViewDeviceId;
		}

		public void setTextViewDeviceId(TextView textViewDeviceId) {
			this.textViewDeviceId = textViewDeviceId;
		}

		public TextView getTextViewDeviceName() {
			return textViewDeviceName;
		}

		public void setTextViewDeviceName(TextView textViewDeviceName) {
			this.textViewDeviceName = textViewDeviceName;
		}

		public TextView getTextViewHistoryNumber() {
			return textViewHistoryNumber;
		}

		public void setTextViewHistoryNumber(TextView textViewHistoryNumber) {
			this.textViewHistoryNumber = textViewHistoryNumber;
		}

	}
}
