/*
 * Vertical container that watches the AdapterView child found in onFinishInflate.
 * onInterceptTouchEvent takes over a drag only when it pulls down at the top or up at the bottom.
 * onTouchEvent then moves the content at half the finger speed. On a release past the threshold,
 * it locks into refreshing and calls the matching listener. Callers must end the refresh with a
 * complete method, or every later touch is swallowed.
 */
package pts.lianshangpintai.widget;

import android.content.Context;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewConfiguration;
import android.widget.AdapterView;
import android.widget.LinearLayout;

/*
 * 下拉刷新、上拉加载的容器：列表在顶部时下拉通知 OnHeaderRefreshListener，
 * 列表到底部时上拉通知 OnFooterRefreshListener
 */
public class PullToRefreshView extends LinearLayout {

    // 触发刷新的最小拖动距离(dp)
    private static final int REFRESH_DISTANCE = 60;

    /**
     * Holds the Y of the last ACTION_DOWN and is not updated during moves, so each delta is the
     * total travel since the finger went down.
     */
    private int mLastMotionY;
    /**
     * True from a triggered refresh until a complete method runs. While it is true, drags are not
     * intercepted and onTouchEvent consumes everything.
     */
    private boolean mRefreshing = false;
    private AdapterView<?> mAdapterView;
    private OnHeaderRefreshListener mOnHeaderRefreshListener;
    private OnFooterRefreshListener mOnFooterRefreshListener;

    public PullToRefreshView(Context context, AttributeSet attrs) {
        super(context, attrs);
        setOrientation(VERTICAL);
    }

    @Override
    protected void onFinishInflate() {
        super.onFinishInflate();
        // If several AdapterView children exist, the last one wins. With none, isTop and isBottom
        // both report true.
        for (int i = 0; i < getChildCount(); i++) {
            if (getChildAt(i) instanceof AdapterView<?>) {
                mAdapterView = (AdapterView<?>) getChildAt(i);
            }
        }
    }

    @Override
    public boolean onInterceptTouchEvent(MotionEvent e) {
        int y = (int) e.getY();
        switch (e.getAction()) {
        case MotionEvent.ACTION_DOWN:
            mLastMotionY = y;
            break;
        case MotionEvent.ACTION_MOVE:
            int deltaY = y - mLastMotionY;
            // With a slop of 16 pixels, a 20-pixel downward move at the top is taken over, while a
            // 10-pixel move is left to the list.
            if (!mRefreshing
                    && Math.abs(deltaY) > ViewConfiguration.get(getContext()).getScaledTouchSlop()
                    && ((deltaY > 0 && isTop()) || (deltaY < 0 && isBottom()))) {
                return true;
            }
            break;
        }
        return false;
    }

    @Override
    public boolean onTouchEvent(MotionEvent e) {
        int y = (int) e.getY();
        if (e.getAction() == MotionEvent.ACTION_DOWN) {
            mLastMotionY = y;
        }
        if (mRefreshing) {
            return true;
        }
        int deltaY = y - mLastMotionY;
        switch (e.getAction()) {
        case MotionEvent.ACTION_MOVE:
            // A 100-pixel pull down scrolls to -50, shifting the content 50 pixels down.
            scrollTo(0, -deltaY / 2);
            break;
        case MotionEvent.ACTION_UP:
        case MotionEvent.ACTION_CANCEL:
            // At density 2 this is 120 pixels, compared against the raw finger travel, not the
            // halved scroll.
            int distance = (int) (REFRESH_DISTANCE * getResources().getDisplayMetrics().density);
            if (deltaY >= distance && isTop() && mOnHeaderRefreshListener != null) {
                mRefreshing = true;
                mOnHeaderRefreshListener.onHeaderRefresh(this);
            } else if (deltaY <= -distance && isBottom() && mOnFooterRefreshListener != null) {
                mRefreshing = true;
                mOnFooterRefreshListener.onFooterRefresh(this);
            } else {
                // Short releases, or releases away from the matching edge, snap back with no
                // callback.
                scrollTo(0, 0);
            }
            break;
        }
        return true;
    }

    // 列表是否已在顶部
    private boolean isTop() {
        if (mAdapterView == null || mAdapterView.getChildCount() == 0) {
            return true;
        }
        // At the top means the first item is visible and its top has not scrolled above the list's
        // top padding.
        return mAdapterView.getFirstVisiblePosition() == 0
                && mAdapterView.getChildAt(0).getTop() >= mAdapterView.getPaddingTop();
    }

    // 列表是否已到底部
    private boolean isBottom() {
        if (mAdapterView == null || mAdapterView.getChildCount() == 0) {
            return true;
        }
        View lastChild = mAdapterView.getChildAt(mAdapterView.getChildCount() - 1);
        // The bottom test mirrors isTop: the last adapter item is visible and its bottom lies
        // within the list's height minus the bottom padding.
        return mAdapterView.getLastVisiblePosition() == mAdapterView.getCount() - 1
                && lastChild.getBottom() <= mAdapterView.getHeight() - mAdapterView.getPaddingBottom();
    }

    public void onHeaderRefreshComplete() {
        mRefreshing = false;
        scrollTo(0, 0);
    }

    public void onFooterRefreshComplete() {
        mRefreshing = false;
        scrollTo(0, 0);
    }

    public void setOnHeaderRefreshListener(OnHeaderRefreshListener listener) {
        mOnHeaderRefreshListener = listener;
    }

    public void setOnFooterRefreshListener(OnFooterRefreshListener listener) {
        mOnFooterRefreshListener = listener;
    }

    public interface OnHeaderRefreshListener {
        public void onHeaderRefresh(PullToRefreshView view);
    }

    public interface OnFooterRefreshListener {
        public void onFooterRefresh(PullToRefreshView view);
    }
}
