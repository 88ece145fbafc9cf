/*
 * Adapter that shows the first count entries of three parallel arrays as list rows, one stop per
 * row with its scheduled and current time. Row views are recycled, and a ViewHolder kept in each
 * view's tag avoids repeated view lookups.
 */
package com.fenrenix.demo_railway;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

class custom_list_two extends BaseAdapter {
    private LayoutInflater layoutInflater;
    String station_name[]=new String[1000];
	/**
	 * These initial arrays are replaced by the ones passed to the constructor.
	 */
	String mention_time[]=new String[100];
	String current_time[]=new String[100];
	int count;
    /**
     * The arrays are stored by reference, and all three must have at least count elements.
     */
    public custom_list_two(Context context,String station_name[],String mention_time[],String current_time[],int count) {
    	layoutInflater = LayoutInflater.from(context);
    	this.station_name=station_name;
    	this.mention_time=mention_time;
    	this.current_time=current_time;
    	this.count=count;
    }

    @Override
    public int getCount() {
        // Returning count rather than an array length keeps unused trailing slots off the list.
        return count;
    }

    @Override
    public Object getItem(int position) {
        // An item is the station name, and its id is simply its position.
        return station_name[position];
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {

        ViewHolder holder;
        // A row is inflated only when no recycled view is given; its three text views are then
        // looked up once and kept in the tag.
        if (convertView == null) {
            convertView = layoutInflater.inflate(R.layout.custom_layout, null);
            holder = new ViewHolder();
            
            holder.station_name = (TextView) convertView.findViewById(R.id.station_name);
            holder.mention_time = (TextView) convertView.findViewById(R.id.mention_time);
            holder.current_time = (TextView) convertView.findViewById(R.id.current_time);
            convertView.setTag(holder);
        } else {
            holder = (ViewHolder) convertView.getTag();

        }
        //Giving the values
        holder.station_name.setText(this.station_name[position]);
        // Every array is read at the same position, so the arrays must stay aligned stop by stop.
        holder.mention_time.setText(this.mention_time[position]);
        holder.current_time.setText(this.current_time[position]);
        
        return convertView;
    }

    static class ViewHolder {
        TextView station_name;
        TextView mention_time;
        TextView current_time;
    }
}
