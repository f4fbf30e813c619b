// Stands in for the obfuscated Google Mobile Ads internal exception zzfmq.
package com.google.android.gms.internal.ads;

public class zzfmq extends Exception {

	public zzfmq(Throwable cause) {
		super(cause);
	}
}
