/*
 * Holds shared static tables: the drawable ids that the two suit adapters page through, and the
 * store link that the detail screen puts into its mail and share text.
 */
package com.misalin.suite.photos.editor.constant;

import com.misalin.suite.photos.editor.R;

public class Constant {
	
	/**
	 * Holds 33 ids, and MenAdaptor takes its count from this length. Array order is grid order, so
	 * position 5 shows sute_09.
	 */
	public static int[] menAddress={R.drawable.sute_01,
		R.drawable.sute_02,
		R.drawable.sute_04,
		R.drawable.sute_05,
		R.drawable.sute_06,
		R.drawable.sute_09,
		R.drawable.sute_10,
		R.drawable.sute_11,
		R.drawable.sute_12,
		R.drawable.sute_13,
		R.drawable.sute_14,
		R.drawable.sute_15,
		R.drawable.sute_16,
		R.drawable.sute_18,
		R.drawable.sute_19,
		R.drawable.sute_20,
		R.drawable.sute_21,
		R.drawable.sute_23,
		R.drawable.sute_24,
		R.drawable.sute_25,
		R.drawable.sute_26,
		R.drawable.sute_27,
		R.drawable.sute_28,
		R.drawable.sute_30,
		R.drawable.sute_31,
		R.drawable.sute_32,
		R.drawable.sute_33,
		R.drawable.sute_34,
		R.drawable.sute_35,
		R.drawable.sute_36,
		R.drawable.sute_38,
		R.drawable.sute_40,
		R.drawable.sute_41};
	/**
	 * Holds 27 ids, which WomenAdapter reads the same way: index 0 is lady_01 and index 5 is
	 * lady_08.
	 */
	public static int[] womenAddress={R.drawable.lady_01,
		R.drawable.lady_02,
		R.drawable.lady_04,
		R.drawable.lady_05,
		R.drawable.lady_06,
		R.drawable.lady_08,
		R.drawable.lady_10,
		R.drawable.lady_11,
		R.drawable.lady_13,
		R.drawable.lady_15,
		R.drawable.lady_16,
		R.drawable.lady_19,
		R.drawable.lady_20,
		R.drawable.lady_22,
		R.drawable.lady_23,
		R.drawable.lady_25,
		R.drawable.lady_26,
		R.drawable.lady_28,
		R.drawable.lady_29,
		R.drawable.lady_30,
		R.drawable.lady_31,
		R.drawable.lady_33,
		R.drawable.lady_35,
		R.drawable.lady_36,
		R.drawable.lady_37,
		R.drawable.lady_38,
		R.drawable.lady_39};
	
	
/**
 * Store listing address, appended to both the mail body and the share text in ImageDetail.
 */
public static String AppUrl="https://play.google.com/store/apps/details?id=com.misalin.suite.photos.editor";

public static String FBID="YOUR_FACEBOOK_APP_ID";

}
