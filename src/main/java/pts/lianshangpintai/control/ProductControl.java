/*
 * Advances a ViewPager every two seconds from a background thread. The thread posts page indices
 * to a Handler, which changes pages on the thread that built this object. Touch pauses the
 * advance, page selection writes the shown page back into the shared counter, and setThreadStop
 * ends the loop. which, isContinue and isRun are shared between the UI thread and the worker
 * thread.
 */
package pts.lianshangpintai.control;

import android.content.Context;
import android.os.Handler;
import android.os.Message;
import android.support.v4.view.ViewPager;
import android.view.MotionEvent;
import android.view.View;

import java.lang.ref.WeakReference;
import java.util.concurrent.atomic.AtomicInteger;

/**
 * 【ViewPager切换，自动滚动】
 */


public class ProductControl {
	
	private WeakReference<Context> contextRef;
	private ViewPager viewPager;
	private volatile boolean isContinue = true;
	private AtomicInteger which = new AtomicInteger(0);
	private volatile boolean isRun = true;
	
	public ProductControl(Context mContext, ViewPager viewPager) {
		this.contextRef = new WeakReference<Context>(mContext);
		this.viewPager = viewPager;
		this.viewPager.setOnPageChangeListener(new ViewPagerPageChangeListener());
        this.viewPager.setOnTouchListener(new View.OnTouchListener() {
			
			@Override
			public boolean onTouch(View v, MotionEvent event) {
				// Down and move pause the auto-scroll; up and any other action, such as cancel,
				// resume it. Returning false lets the ViewPager still handle the swipe.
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
	    // viewHandler already exists here, because field initializers run before the constructor
	    // body.
	    new Thread(new ViewPagerScrollRunnable()).start();
	}

    /**
     * 取出当前页码
     */
    public int getCurrentItem(){
        return which.get();
    }

	private Handler viewHandler = new Handler() {
		public void handleMessage(android.os.Message msg) {
			// Index 0 is set without animation; every other index scrolls smoothly.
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
			// Keeps the counter in step with manual swipes, so the next tick continues from the
			// page the user left.
			which.getAndSet(arg0);		
		}
	}
	
	/**
	 * Advances the counter with no upper wrap, then sleeps 2000 ms; an interrupt only cuts the
	 * pause short.
	 */
	private void whatOption() {
        which.incrementAndGet();
		try {
			Thread.sleep(2000);
		} catch (InterruptedException e) {
		}
	}
	
	/**
	 * 循环
	 */
	private class ViewPagerScrollRunnable implements Runnable {
		@Override
		public void run() {
			while (isRun) {
				if (isContinue) {
                    viewHandler.sendEmptyMessage(which.get());
					whatOption();
				}
			}
		}
	}
	
	/**
	 * The loop checks the flag only between passes, so one more page may be posted after this
	 * call.
	 */
	public void setThreadStop(){
		if(isRun){
			isRun = false;
		}
	}
}
