/*
 * Opens the phone dialer with the support number filled in. ACTION_DIAL only shows the number and
 * does not place the call.
 */
package com.jallalia.app.android.config;

import android.content.Context;
import android.content.Intent;
import android.net.Uri;

public class SupportConnector {
	
	public static final String supportPhone = "0000-00000000";
	public static void connect(Context context){
		Uri uri = Uri.parse("tel:"+supportPhone);
		Intent intent = new Intent(Intent.ACTION_DIAL, uri);
		context.startActivity(intent);
	}

}
