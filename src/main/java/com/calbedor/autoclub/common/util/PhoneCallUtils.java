package com.calbedor.autoclub.common.util;

import android.app.Activity;
import android.content.Intent;
import android.net.Uri;

/**
 * Hands a "tel:" link to the dialer; the user places the call.
 */
public class PhoneCallUtils {

	public static void dial(Activity activity, String telUrl) {
		activity.startActivity(new Intent(Intent.ACTION_DIAL, Uri.parse(telUrl)));
	}
}
