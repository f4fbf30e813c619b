// Stands in for the obfuscated Play Billing internal exception zzhb.
package com.google.android.gms.internal.play_billing;

public class zzhb extends Exception {

	public zzhb(String message) {
		super(message);
	}
}
