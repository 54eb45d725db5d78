/*
 * Stand-in for the auto-scroll view pager library, which no registry serves: a support-v4 ViewPager
 * that, after startAutoScroll, moves to the next page every setInterval milliseconds, back to the
 * first after the last, until stopAutoScroll. Only the members that the app calls.
 */
package cn.trinea.android.view.autoscrollviewpager;

import android.content.Context;
import android.os.Handler;
import android.support.v4.view.PagerAdapter;
import android.support.v4.view.ViewPager;
import android.util.AttributeSet;

public class AutoScrollViewPager extends ViewPager {
	/**
	 * Starts at 0, so scrolling without setInterval repeats with no delay; the library defaults to
	 * 1500 ms.
	 */
	private long interval;
	private final Handler handler = new Handler();
	private final Runnable scrollOnce = new Runnable() {
		@Override
		public void run() {
			PagerAdapter adapter = getAdapter();
			if (adapter != null && adapter.getCount() > 0) {
				setCurrentItem((getCurrentItem() + 1) % adapter.getCount());
			}
			handler.postDelayed(this, interval);
		}
	};

	public AutoScrollViewPager(Context context, AttributeSet attrs) {
		super(context, attrs);
	}

	public void setInterval(long interval) {
		this.interval = interval;
	}

	public void startAutoScroll() {
		handler.removeCallbacks(scrollOnce);
		handler.postDelayed(scrollOnce, interval);
	}

	public void stopAutoScroll() {
		handler.removeCallbacks(scrollOnce);
	}
}
