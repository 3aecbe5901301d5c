/*
 * Builds one list row per event showing its type, state and time. Unlike the device adapter, the
 * constructor passes no list, so ArrayAdapter starts empty and rows appear only after items are
 * added through the adapter's own add methods. getView inflates a fresh row each time, shades it
 * by position parity, and turns the three texts red when the trimmed event type is "火警".
 */
package org.elrerix.dcpphoneapp.adapter;

import android.content.Context;
import android.graphics.Color;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.TextView;

import org.elrerix.dcpphoneapp.R;
import org.elrerix.dcpphoneapp.RealTimeDataEventActivity;
import org.elrerix.dcpphoneapp.bean.RealTimeData;

/**
 * 实时数据事件列表
 */
public class RealTimeDataEventAdapter extends ArrayAdapter<RealTimeData> {

    private RealTimeDataEventActivity realTimeDataEventActivity;
    /**
     * Background per row parity: even positions use color_single, odd positions color_double.
     */
    private int[] colors = new int[] { R.color.color_single, R.color.color_double };

    public RealTimeDataEventAdapter(RealTimeDataEventActivity realTimeDataEventActivity, int textViewResourceId) {
        // ArrayAdapter's two-argument constructor starts with an empty list; getView inflates its
        // own layout rather than this resource id.
        super(realTimeDataEventActivity, textViewResourceId);
        this.realTimeDataEventActivity = realTimeDataEventActivity;
    }

    @Override
    public int getCount() {
    	return super.getCount();
    }

    /**
     * Reads from the list filled through the adapter's add methods; a position outside it throws.
     */
    @Override
    public RealTimeData getItem(int position) {
        return super.getItem(position);
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        LayoutInflater factory = (LayoutInflater) realTimeDataEventActivity.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        // Inflated anew on every call, so the red colouring set below never leaks into a later row
        // and needs no reset branch.
        convertView = factory.inflate(R.layout.item_for_listview_realtimedata_event, parent, false);
        // Example: position 2 gives 2 % 2 = 0, so color_single; position 5 gives 1, so
        // color_double.
        convertView.setBackgroundResource(colors[position % 2]);
        ViewHolder holder = new ViewHolder();
        holder.setTextViewEventType((TextView) convertView.findViewById(R.id.textView_item_realtimedata_event_type));
        holder.setTextViewEventStatus((TextView) convertView.findViewById(R.id.textView_item_realtimedata_event_status));
        holder.setTextViewEventTime((TextView) convertView.findViewById(R.id.textView_item_realtimedata_event_time));
        RealTimeData bean = getItem(position);
        // A null event type throws a NullPointerException on trim.
        if (bean.getEventType().trim().equals("火警")) {
			holder.getTextViewEventType().setTextColor(Color.RED);
			holder.getTextViewEventStatus().setTextColor(Color.RED);
			holder.getTextViewEventTime().setTextColor(Color.RED);
		}
        holder.getTextViewEventType().setText(bean.getEventType());
        holder.getTextViewEventStatus().setText(bean.getEventState());
        // The event time is shown exactly as stored in the bean, with no parsing or formatting.
        holder.getTextViewEventTime().setText(bean.getEventTime());
        return convertView;
    }

    /**
     * Holds the three TextViews of one row only for the length of a getView call.
     */
    public class ViewHolder {
        private TextView textViewEventType;
        private TextView textViewEventStatus;
        private TextView textViewEventTime;

        public TextView getTextViewEventType() {
            return textViewEventType;
        }

        public void setTextViewEventType(TextView textViewEventType) {
            this.textViewEventType = textViewEventType;
        }

        public TextView getTextViewEventStatus() {
            return textViewEventStatus;
        }

        public void setTextViewEventStatus(TextView textViewEventStatus) {
            this.textViewEventStatus = textViewEventStatus;
        }

        public TextView getTextViewEventTime() {
            return textViewEventTime;
        }

        public void setTextViewEventTime(TextView textViewEventTime) {
            this.textViewEventTime = textViewEventTime;
        }

    }
}
