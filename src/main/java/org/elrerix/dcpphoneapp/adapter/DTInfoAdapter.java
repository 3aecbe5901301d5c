/*
 * Supplies rows for a list of DTData device records. Each getView call inflates a new
 * item_for_listview_dtinfo row. It colors the row by the parity of its position and fills four
 * text views from the item at that position: device sequence, device name, fire host sequence and
 * host type. The backing list is held by ArrayAdapter, and getCount and getItem just delegate to
 * it.
 */
package org.elrerix.dcpphoneapp.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.TextView;

import java.util.List;

import org.elrerix.dcpphoneapp.DTInfoActivity;
import org.elrerix.dcpphoneapp.R;
import org.elrerix.dcpphoneapp.bean.DTData;

/** 
 * @ClassName: DTInfoAdapter 
 * @Description: 设备Adapter
 * 
 */
public class DTInfoAdapter extends ArrayAdapter<DTData>{
	/**
	 * Acitivity的对象
	 */
	private DTInfoActivity dtInfoActivity;
	
	/**
	 * 颜色
	 */
	private int[] colors = new int[] { R.color.color_single, R.color.color_double };
	
	/**
	 * 构造函数
	 * @param dtInfoActivity
	 * @param textViewResourceId
	 * @param objects
	 */
	public DTInfoAdapter(DTInfoActivity dtInfoActivity, int textViewResourceId, List<DTData> objects) {
		// The textViewResourceId argument is not passed on; the row layout is always
		// item_for_listview_dtinfo. The activity is kept separately because getView uses it to get
		// the LayoutInflater.
		super(dtInfoActivity, R.layout.item_for_listview_dtinfo, objects);
		this.dtInfoActivity = dtInfoActivity;
	}

	/**
	 * Delegates to ArrayAdapter, so the count is the size of the list passed to the constructor
	 * plus any later changes made through ArrayAdapter.
	 */
	@Override
	public int getCount() {
		return super.getCount();
	}


	@Override
	public DTData getItem(int position) {
		return super.getItem(position);
	}
	
	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		
		// 1. 得到服务的对象:
		LayoutInflater factory = (LayoutInflater) this.dtInfoActivity.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
		// 2. 得到View的对象:
		
		View view = factory.inflate( R.layout.item_for_listview_dtinfo, parent, false);
		// 设置背景色:
		view.setBackgroundResource(colors[position % 2]);
		
		// 3. 维持holder:
		ViewHolder holder = new ViewHolder();			
		// The background above is picked by position % 2. For example, rows 0 and 2 get
		// color_single and row 1 gets color_double. The holder is filled here and not attached to
		// the view, so it lives only for this call.
		holder.textViewDeviceId = (TextView) view.findViewById(R.id.textView_item_device_info_device_id);
		holder.textViewDeviceName = (TextView) view.findViewById(R.id.textView_item_device_info_device_name);
		holder.textViewHostSequence = (TextView) view.findViewById(R.id.textView_item_device_info_host_sequence);
		holder.textViewHostType = (TextView) view.findViewById(R.id.textView_item_device_info_host_type);
		
		// Looked up by position in the backing list. The four getters' values are shown as-is,
		// with no formatting.
		DTData bean = getItem(position);
		holder.textViewDeviceId.setText( bean.getDtSequence() );
		holder.textViewDeviceName.setText(bean.getDtName());
		holder.textViewHostSequence.setText(bean.getFireHostSequence());
		holder.textViewHostType.setText(bean.getFireHostType());
		return view;
	}

	/** 
	 * @ClassName: ViewHolder 
	 * @Description: 移动对象
	 * 
	 */
	public class ViewHolder{
		/**
		 * 设备编号
		 */
		private TextView textViewDeviceId;
		/**
		 * 设备名称
		 */
		private TextView textViewDeviceName;
		/**
		 * 所属消防主机
		 */
		private TextView textViewHostSequence;
		/**
		 * 主机类型
		 */
		private TextView textViewHostType;
		
		
		/**
		 * getView writes the private fields directly, which Java allows from the enclosing class.
		 * These accessors are therefore not used there.
		 */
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
		public TextView getTextViewHostSequence() {
			return textViewHostSequence;
		}
		public void setTextViewHostSequence(TextView textViewHostSequence) {
			this.textViewHostSequence = textViewHostSequence;
		}
		public TextView getTextViewHostType() {
			return textViewHostType;
		}
		public void setTextViewHostType(TextView textViewHostType) {
			this.textViewHostType = textViewHostType;
		}
		
		
	}
}
