/*
 * Adapter that renders an ArrayList of Item into a list view, inflating the layout id passed to
 * the constructor and reusing recycled views. It holds the list by reference. A caller that
 * refills that same list and calls notifyDataSetChanged, as widget_ListActivity does, sees the new
 * rows without building a new adapter.
 */
package jp.or.sybelia.assassinationcalender.activity.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import java.util.ArrayList;

import jp.or.sybelia.assassinationcalender.R;
import jp.or.sybelia.assassinationcalender.info.Item;

public class ListAdapter extends BaseAdapter {

	private ArrayList<Item> list;
	private Item item;
	private LayoutInflater mInflater;
	private int layout;

	public ListAdapter(Context context,ArrayList<Item> list,int layout) {

		this.layout = layout;
		this.list = list;
		this.mInflater = (LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
	}

	public int getCount() {
		return list.size();
	}

	public Object getItem(int position) {
		return position;
	}

	public long getItemId(int position) {
		return 0;
	}

	//表示
	public View getView(int position, View convertView, ViewGroup parent) {

		//カレントのリストデータ取得
		item =	list.get(position);

		//再利用できるViewがなければ生成
		if(convertView == null) {
			convertView = mInflater.inflate(layout,parent,false);
		}

		// The inflated layout must contain these three ids; the count is turned into a String with
		// "" + so that setText treats it as text rather than as a resource id.
		TextView textnum = (TextView)convertView.findViewById(R.id.textnum);
		TextView textcontent = (TextView)convertView.findViewById(R.id.textcontent);
		TextView texttime = (TextView)convertView.findViewById(R.id.texttime);

		//テキスト設定
		textnum.setText(""+item.getCount());
		textcontent.setText(item.getNote());
		// The day label built by GetList already ends in a space, which separates it from the time
		// text.
		texttime.setText(item.getNumber()+item.getTime());

		return convertView;
	}
}
