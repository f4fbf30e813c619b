// Stands in for org.taptwo.android.widget.FlowIndicator (ViewFlow library): a view told which position a ViewFlow shows.
package org.taptwo.android.widget;

public interface FlowIndicator extends ViewFlow.ViewSwitchListener {
}
