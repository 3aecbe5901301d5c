/*
 * Builds one list row per real-time event, showing the device sequence, device name, event type
 * and event state, from the List of RealTimeData given to the constructor. ArrayAdapter holds that
 * list and answers getCount and getItem; getView inflates a fresh row, shades it by position, and
 * turns all four texts red when the event type is "火警". ViewHolder only carries the four TextViews
 * found in the row while getView fills them.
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

import org.elrerix.dcpphoneapp.R;
import org.elrerix.dcpphoneapp.RealTimeDataActivity;
import org.elrerix.dcpphoneapp.bean.RealTimeData;

/**
 * 实时数据事件列表
 */  
public class RealTimeDataAdapter extends ArrayAdapter<RealTimeData> {
    
    private RealTimeDataActivity realTimeDataActivity;
    /**
     * Row backgrounds picked by position parity: index 0 for even rows, index 1 for odd rows.
     */
    private int[] colors = new int[] { R.color.color_single, R.color.color_double };

    public RealTimeDataAdapter(RealTimeDataActivity realTimeDataActivity, int textViewResourceId, List<RealTimeData> objects) {
        // The superclass always gets the fixed row layout and the caller's list, so getItem reads
        // that list.
        super(realTimeDataActivity, R.layout.item_for_listview_realtimedata, objects);
        this.realTimeDataActivity = realTimeDataActivity;
    }

    /**
     * Delegates to ArrayAdapter, so the count is the size of the list given to the constructor.
     */
    @Override
    public int getCount() {
    	return super.getCount();
    }

    @Override
    public RealTimeData getItem(int position) {
        return super.getItem(position);
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        // A new row is inflated on every call and convertView is never reused, so nothing set for
        // one row carries over to another.
        LayoutInflater factory = (LayoutInflater) realTimeDataActivity.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        convertView = factory.inflate(R.layout.item_for_listview_realtimedata, parent, false);
        // Example: position 3 gives 3 % 2 = 1, so the row uses color_double; position 4 gives 0
        // and color_single.
        convertView.setBackgroundResource(colors[position % 2]);
        ViewHolder holder = new ViewHolder();
        holder.setTextViewDeviceId((TextView) convertView.findViewById(R.id.textView_item_real_data_device_id));
        holder.setTextViewDeviceName((TextView) convertView.findViewById(R.id.textView_item_real_data_device_name));
        holder.setTextViewType((TextView) convertView.findViewById(R.id.textView_item_real_data_type));
        holder.setTextViewStatus((TextView) convertView.findViewById(R.id.textView_item_real_data_status));
        RealTimeData bean = this.getItem(position);
        // Padding is trimmed before the comparison; a null event type throws a
        // NullPointerException here. Because every row is freshly inflated, no else branch is
        // needed to reset the colour.
        if (bean.getEventType().trim().equals("火警")) {
			holder.getTextViewDeviceId().setTextColor(Color.RED);
			holder.getTextViewDeviceName().setTextColor(Color.RED);
			holder.getTextViewType().setTextColor(Color.RED);
			holder.getTextViewStatus().setTextColor(Color.RED);
		}
        holder.getTextViewDeviceId().setText(bean.getDtSequence());
        holder.getTextViewDeviceName().setText(bean.getDtName());
        holder.getTextViewType().setText(bean.getEventType());
        holder.getTextViewStatus().setText(bean.getEventState());
        return convertView;
    }

    /**
     * Plain holder for the four TextViews; it is not attached to the row as a tag, so it lasts
     * only for one getView call.
     */
    public class ViewHolder {
        private TextView textViewDeviceId;
        private TextView textViewDeviceName;
        private TextView textViewType;
        private TextView textViewStatus;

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

        public TextView getTextViewType() {
            return textViewType;
        }

        public void setTextViewType(TextView textViewType) {
            this.textViewType = textViewType;
        }

        public TextView getTextViewStatus() {
            return textViewStatus;
        }

        public void setTextViewStatus(TextView textViewStatus) {
            this.textViewStatus = textViewStatus;
        }

    }
}
