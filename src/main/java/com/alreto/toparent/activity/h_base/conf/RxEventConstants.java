/*
 * Distinct integer what-codes, 100 to 102, for GPS refresh and finish-all-activities events.
 */
package com.alreto.toparent.activity.h_base.conf;

public class RxEventConstants {
	public static final int WHAT_REFRESH_GPS = 100;
	public static final int WHAT_REFRESH_GPS_BY_FRAME = 101;

	public static final int WHAT_FINISH_ALL_ACTIVITY = 102;

}
