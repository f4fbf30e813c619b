// Stands in for org.taptwo.android.widget.TitleFlowIndicator (ViewFlow library): a title strip showing the title of the shown position.
package org.taptwo.android.widget;

import android.content.Context;
import android.util.AttributeSet;
import android.view.Gravity;
import android.widget.TextView;

public class TitleFlowIndicator extends TextView implements FlowIndicator {

	private TitleProvider titleProvider;

	public TitleFlowIndicator(Context context, AttributeSet attrs) {
		super(context, attrs);
		setGravity(Gravity.CENTER);
	}

	public void setTitleProvider(TitleProvider titleProvider) {
		this.titleProvider = titleProvider;
	}

	@Override
	public void onSwitched(android.view.View view, int position) {
		setText(titleProvider == null ? null : titleProvider.getTitle(position));
	}
}
