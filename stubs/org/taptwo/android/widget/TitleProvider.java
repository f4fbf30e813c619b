// Stands in for org.taptwo.android.widget.TitleProvider (ViewFlow library): the title of each position.
package org.taptwo.android.widget;

public interface TitleProvider {

	public String getTitle(int position);
}
