// Stands in for Google Sign-In's GoogleSignIn: an account comes only from a sign-in result carrying one (here only a test can give it).
package com.google.android.gms.auth.api.signin;

import android.content.Context;
import android.content.Intent;

import com.google.android.gms.tasks.Task;
import com.google.android.gms.tasks.Tasks;

public final class GoogleSignIn {

	public static GoogleSignInClient getClient(Context context, GoogleSignInOptions options) {
		return new GoogleSignInClient();
	}

	public static Task<GoogleSignInAccount> getSignedInAccountFromIntent(Intent data) {
		if (data == null || data.getStringExtra("email") == null) {
			return Tasks.forException(new Exception("No Google account was signed in"));
		}
		return Tasks.forResult(new GoogleSignInAccount(data.getStringExtra("email"),
				data.getStringExtra("given_name"), data.getStringExtra("family_name")));
	}
}
