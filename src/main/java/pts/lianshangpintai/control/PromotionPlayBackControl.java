/*
 * Cycles a ViewPager through a fixed set of pages every four seconds and highlights the matching
 * indicator button. A worker thread posts the current index to viewHandler, which changes the
 * page. onPageSelected then writes the shown page back into which and repaints the indicators.
 * Touch pauses the cycle. The number of pages cycled equals image_pointers.length, so the array
 * has to match the adapter's page count.
 */
package pts.lianshangpintai.control;

import android.content.Context;
import android.graphics.Color;
import android.os.Handler;
import android.os.Looper;
import android.os.Message;
import android.support.v4.view.ViewPager;
import android.view.MotionEvent;
import android.view.View;
import android.widget.Button;

import java.lang.ref.WeakReference;
import java.util.concurrent.atomic.AtomicInteger;

/**
 * 【ViewPager切换，循环滚动】
 */


public class PromotionPlayBackControl {
	
	private WeakReference<Context> contextRef;
	private ViewPager viewPager;
	private Button[] image_pointers;
	private volatile boolean isContinue = true;
	private AtomicInteger which = new AtomicInteger(0);
	private volatile boolean isRun = true;
	
	public PromotionPlayBackControl(Context mContext, ViewPager viewPager, Button[] image_pointers) {
		this.contextRef = new WeakReference<Context>(mContext);
		this.viewPager = viewPager;
		this.image_pointers = image_pointers;
		// Set before the page listener is attached, so this call repaints no indicator.
		this.viewPager.setCurrentItem(0);
		this.viewPager.setOnPageChangeListener(new ViewPagerPageChangeListener());
        this.viewPager.setOnTouchListener(new View.OnTouchListener() {
			@Override
			public boolean onTouch(View v, MotionEvent event) {
				switch (event.getAction()) {
					case MotionEvent.ACTION_DOWN: {
						isContinue = false;
						break;
					}
					case MotionEvent.ACTION_MOVE: {
						isContinue = false;
						break;
					}
					case MotionEvent.ACTION_UP: {
						isContinue = true;
						break;
					}
					default: {
						isContinue = true;
						break;
					}
				}
				return false;
			}
		});
	    new Thread(new ViewPagerScrollRunnable()).start();
	}

	private Handler viewHandler = new Handler() {
		public void handleMessage(android.os.Message msg) {
			// Wrapping back to 0 jumps without animation instead of scrolling back across every
			// page.
			if (msg.what != 0) {
				viewPager.setCurrentItem(msg.what);
			} else {
				viewPager.setCurrentItem(msg.what, false);
			}
		};
	};
	
	private class ViewPagerPageChangeListener implements ViewPager.OnPageChangeListener {

		@Override
		public void onPageScrollStateChanged(int arg0) {
		}
		@Override
		public void onPageScrolled(int arg0, float arg1, int arg2) {
		}
		@Override
		public void onPageSelected(int arg0) {
			// Storing the selected page lets a manual swipe set where the cycle resumes.
			which.getAndSet(arg0);
			for (int i = 0; i < image_pointers.length; i++) {
				if (i == arg0) {
					// The selected index gets a fully transparent background, and every other
					// indicator a translucent black one.
					image_pointers[i].setBackgroundColor(Color.parseColor("#00000000"));
				} else {
					image_pointers[i].setBackgroundColor(Color.parseColor("#a0000000"));
				}
			}
			
		}
	}
	
	/**
	 * Increments, then wraps into 0..length-1. With three pointers, 2 becomes 3, which exceeds 2,
	 * so 3 is subtracted to give 0. The sleep then sets the four-second interval.
	 */
	private void whatOption() {
        which.incrementAndGet();
		if (which.get() > image_pointers.length - 1) {
			which.getAndAdd(-image_pointers.length);
		}
		try {
			Thread.sleep(4000);
		} catch (InterruptedException e) {
		}
	}
	
	/**
	 * 循环
	 */
	private class ViewPagerScrollRunnable implements Runnable {
		@Override
		public void run() {
			Looper.prepare();
			while (isRun) {
				if (isContinue) {
                    viewHandler.sendEmptyMessage(which.get());
					whatOption();
				}
			}
			Looper.myLooper().quit();
			Looper.loop();
		}
	}
	
	/**
	 * Ends the loop after the current pass.
	 */
	public void setThreadStop(){
		if(isRun){
			isRun = false;
		}
	}
}
