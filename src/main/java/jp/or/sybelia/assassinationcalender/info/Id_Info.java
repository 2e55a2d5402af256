/*
 * Two static fields shared across the process; instances hold no state of their own.
 */
package jp.or.sybelia.assassinationcalender.info;

public class Id_Info {
	public static String str;
	public static int appwidget_id;
}
