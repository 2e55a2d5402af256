/*
 * Immutable row for the memo list built by GetList. auto_key is the mytable _id, count is the
 * 1-based list position, and number carries the formatted day and AM/PM label rather than a
 * number.
 */
package jp.or.sybelia.assassinationcalender.info;

public class Item {
	private String number,time,note;
	private int ampm,auto_key,count;

	public Item (int auto_key,int ampm,int count,String number,String time,String note) {
		this.auto_key = auto_key;
		this.ampm =ampm;
		this.count = count;
		this.number = number;
		this.time = time;
		this.note = note;
	}
	
	public int getCount() {
		return this.count;
	}
	
	public int getAuto_key() {
		return this.auto_key;
	}
	
	public String getNumber() {
		return this.number;
	}
	
	public String getTime() {
		return this.time;
	}
	
	public String getNote() {
		return this.note;
	}
	
	public int getAmpm() {
		return this.ampm;
	}
}
