/*
 * Drives the two auto-scrolling pager controls against a small ViewPager in a real Activity. Each
 * control runs its loop on a thread that the test finds by a stack frame of its Runnable. The test
 * then reads that thread's state: TIMED_WAITING while the period runs, and RUNNABLE once it is
 * over while a touch holds the page. A held touch must stop the advance and a release must let it
 * resume. setThreadStop followed by an interrupt must end the thread within three seconds.
 */
package pts.lianshangpintai.control;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;

import android.app.Activity;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.support.v4.view.PagerAdapter;
import android.support.v4.view.ViewPager;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;

import java.util.Map;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowLooper;

import pts.lianshangpintai.JobTest;

@RunWith(RobolectricTestRunner.class)
public class PagerControlsTest {

    private final Activity activity = Robolectric.buildActivity(Activity.class).setup().get();

    /**
     * Builds a pager whose adapter makes blank Views for the given page count. It attaches the
     * pager as the content view and idles the main looper, so layout and the first pages are done
     * before a control is attached.
     */
    private ViewPager pager(final int pages) {
        ViewPager pager = new ViewPager(activity);
        pager.setAdapter(new PagerAdapter() {
            @Override
            public int getCount() {
                return pages;
            }

            @Override
            public boolean isViewFromObject(View view, Object object) {
                return view == object;
            }

            @Override
            public Object instantiateItem(ViewGroup container, int position) {
                View page = new View(activity);
                container.addView(page);
                return page;
            }

            @Override
            public void destroyItem(ViewGroup container, int position, Object object) {
                container.removeView((View) object);
            }
        });
        activity.setContentView(pager);
        ShadowLooper.idleMainLooper();
        return pager;
    }

    /**
     * Returns the first thread with a stack frame whose class name ends with the given text. It
     * returns null when no such thread has started yet, which the waitFor loops rely on.
     */
    private static Thread loopThread(String runnable) {
        for (Map.Entry<Thread, StackTraceElement[]> e : Thread.getAllStackTraces().entrySet()) {
            for (StackTraceElement frame : e.getValue()) {
                if (frame.getClassName().endsWith(runnable)) {
                    return e.getKey();
                }
            }
        }
        return null;
    }

    private static void touch(View view, int action) {
        // A touch at (5, 5) with zero down and event times, dispatched through the view so the
        // controls' touch handling sees it.
        view.dispatchTouchEvent(MotionEvent.obtain(0, 0, action, 5, 5, 0));
    }

    @Test
    public void productControlAdvancesEveryTwoSecondsPausesOnTouchUntilStopped() throws Exception {
        ViewPager pager = pager(3);
        ProductControl control = new ProductControl(activity, pager);
        JobTest.waitFor(() -> pager.getCurrentItem() == 1);
        Thread loop = loopThread("ProductControl$ViewPagerScrollRunnable");
        JobTest.waitFor(() -> loop.getState() == Thread.State.TIMED_WAITING); // page 1 posted, 2 s period begun
        touch(pager, MotionEvent.ACTION_DOWN); // held: no advance past the 2 s period
        // Leaving TIMED_WAITING means the 2 s period has passed with the touch still down; idling
        // the looper then runs anything posted, and the page must still be 1.
        JobTest.waitFor(() -> loop.getState() == Thread.State.RUNNABLE);
        ShadowLooper.idleMainLooper();
        assertEquals(1, pager.getCurrentItem());
        touch(pager, MotionEvent.ACTION_UP);
        JobTest.waitFor(() -> pager.getCurrentItem() == 2);
        // The stop flag is set before the interrupt, so the loop finds it as soon as it wakes
        // instead of going back to sleep.
        control.setThreadStop();
        loop.interrupt(); // wakes it from its sleep, so the loop sees the stop now
        loop.join(3000);
        assertFalse(loop.isAlive());
    }

    @Test
    public void promotionControlWrapsColoursPointerAndPausesOnTouch() throws Exception {
        ViewPager pager = pager(2);
        Button[] pointers = {new Button(activity), new Button(activity)};
        PromotionPlayBackControl control = new PromotionPlayBackControl(activity, pager, pointers);
        String runnable = "PromotionPlayBackControl$ViewPagerScrollRunnable";
        // loopThread is called twice because the thread may not exist at first; it is looked up
        // once more after both checks pass.
        JobTest.waitFor(() -> loopThread(runnable) != null // page 0 posted, 4 s period begun
                && loopThread(runnable).getState() == Thread.State.TIMED_WAITING);
        Thread loop = loopThread(runnable);
        ShadowLooper.idleMainLooper(); // page 0 may have been posted after waitFor's last idle
        pager.setCurrentItem(1, false); // the user swipes to the last page

        touch(pager, MotionEvent.ACTION_DOWN); // held: no advance past the 4 s period
        JobTest.waitFor(() -> loop.getState() == Thread.State.RUNNABLE); // the period is over, the loop waits
        ShadowLooper.idleMainLooper();
        assertEquals(1, pager.getCurrentItem());
        touch(pager, MotionEvent.ACTION_UP);
        JobTest.waitFor(() -> pager.getCurrentItem() == 0); // wrapped round to the first page
        // After the wrap the current page's pointer is transparent and the other takes #a0000000,
        // so the colours follow the page index.
        assertEquals(Color.TRANSPARENT, ((ColorDrawable) pointers[0].getBackground()).getColor());
        assertEquals(Color.parseColor("#a0000000"), ((ColorDrawable) pointers[1].getBackground()).getColor());

        control.setThreadStop();
        loop.interrupt();
        loop.join(3000); // the loop is over and the Looper it prepared quit: the thread ends
        assertFalse(loop.isAlive());
    }
}
