/*
 * Contract for an indicator that follows a ZImageSwitcher: it receives the switcher, view-switch
 * events and scroll offsets.
 */
package com.solsaro.ui.views;

/**
 * ZImageSwitcher的指示器接口
 */
public interface FlowIndicator extends ZImageSwitcher.ViewSwitchListener {

	void setImageSwitcher(ZImageSwitcher view);

	void onScrolled(int horizontalScrollOffset, int verticalScrollOffset,
			int oldHorizontalScrollOffset, int oldVerticalScrollOffset);

}
