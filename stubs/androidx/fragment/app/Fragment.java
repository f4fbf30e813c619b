// Stands in for androidx.fragment.app.Fragment: a fragment declared by a <fragment> tag, with the view it made.
package androidx.fragment.app;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

public class Fragment {

	int id;

	View view;

	public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
		return null;
	}

	public static class InstantiationException extends RuntimeException {

		public InstantiationException(String msg, Exception cause) {
			super(msg, cause);
		}
	}
}
