/*
 * Supplies rows for a list of people, where each item is a String array. Index 0 holds the name
 * and index 1 the telephone number. The constructor takes no list, so items reach the adapter
 * through ArrayAdapter's own add methods. Each getView call inflates a new
 * item_for_dt_detail_person row and fills its two text views.
 */
package org.elrerix.dcpphoneapp.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.TextView;

import org.elrerix.dcpphoneapp.R;

/** 
 * @ClassName: PersonAdapter 
 * @Description: 值班人Adapter
 * 
 */
public class PersonAdapter extends ArrayAdapter<String[]> {
	/**
	 * Acitivity的对象
	 */
	private Context mContext;
	
	/**
	 * 构造函数
	 * @param context
	 * @param resource
	 */
	public PersonAdapter(Context context,int resource) {
		// resource is passed to ArrayAdapter but not used by the getView override, which always
		// inflates item_for_dt_detail_person. The context is kept for getting the LayoutInflater.
		super(context, resource);
		this.mContext = context;
	}
	/**
	 * Delegates to ArrayAdapter, so the count is the number of arrays added so far.
	 */
	@Override
	public int getCount() {
		return super.getCount();
	}
	@Override
	public String[] getItem(int position) {
		return super.getItem(position);
	}
	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		// 1. 得到服务的对象:
		LayoutInflater factory = (LayoutInflater) mContext.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
		// 2. 得到View的对象:
		convertView = factory.inflate( R.layout.item_for_dt_detail_person, parent, false);
			
		// 3. 维持holder:
		ViewHolder holder = new ViewHolder();	
		
		// The row view is written back into convertView, replacing any recycled view that was
		// passed in.
		holder.textViewName = (TextView) convertView.findViewById(R.id.name);
		holder.textViewTel = (TextView) convertView.findViewById(R.id.telephone);
		// Each item must have at least two elements; an array with fewer throws
		// ArrayIndexOutOfBoundsException when index 1 is read. Elements past index 1 are ignored.
		String[] bean = getItem(position);
		holder.textViewName.setText(bean[0]);
		holder.textViewTel.setText(bean[1]);
		return convertView;
		
	}
	public class  ViewHolder{
		/**
		 * 值班人
		 */
		private TextView textViewName;
		/**
		 * 电话
		 */
		private TextView textViewTel;

		/**
		 * getView assigns the two fields directly, so these accessors are not used by this
		 * adapter.
		 */
		public TextView getTextViewName() {
			return textViewName;
		}

		public void setTextViewName(TextView textViewName) {
			this.textViewName = textViewName;
		}

		public TextView getTextViewTel() {
			return textViewTel;
		}

		public void setTextViewTel(TextView textViewTel) {
			this.textViewTel = textViewTel;
		}
		
		
	}

}
