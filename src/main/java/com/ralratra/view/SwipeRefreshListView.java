package com.ralratra.view;

import android.content.Context;
import android.os.AsyncTask;
import android.util.AttributeSet;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.RotateAnimation;
import android.widget.AbsListView;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.ProgressBar;
import android.widget.TextView;

import com.ralratra.bcc.R;

import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Locale;
import java.util.Timer;
import java.util.TimerTask;

/**
 * This is a customized ListView view that supports pull to refresh and auto
 * loading when reaching the end of the list.
 */
public class SwipeRefreshListView extends ListView implements AbsListView.OnScrollListener {

	// none status
	private static final int STATUS_NONE = 0;

	// pull to request status
	private static final int STATUS_PULL_TO_REQUEST = 1;

	// release to refresh status
	private static final int STATUS_RELEASE_TO_REFRESH = 2;

	// loading status
	private static final int STATUS_REFRESHING = 3;

	// speed
	private static final int SCROLL_SPEED = 30;

	private Context context;

	// header view
	private View header;

	// footer view
	private View footer;

	// header view's size
	private int headerHeight;

	// current view status
	private int currentStatus;

	private int startY;

	// describe listview status
	private TextView description;

	// arrow
	private ImageView arrow;

	// progress bar
	private ProgressBar progressBar;

	private TextView last_update;

	// whether a pull gesture started at the top of the list
	private boolean isRemark;

	// footer
	private ProgressBar footer_progress;
	private TextView footer_desc;

	// whether the data loading
	private boolean isLoadingMore = false;

	// whether there is no data to load any more
	private boolean nothingToAdd = false;

	// guarantee the next loading will be invoked after first loading completely
	private boolean loadOnce = false;

	// listener
	private OnRefreshListener listener;

	private Timer mTimer;

	public SwipeRefreshListView(Context context) {
		super(context);
		initView(context);
	}

	public SwipeRefreshListView(Context context, AttributeSet attrs) {
		super(context, attrs);
		initView(context);
	}

	public SwipeRefreshListView(Context context, AttributeSet attrs, int defStyle) {
		super(context, attrs, defStyle);
		initView(context);
	}

	private void initView(Context context) {
		currentStatus = STATUS_NONE;
		this.context = context;
		LayoutInflater inflater = LayoutInflater.from(context);
		// configuration header view
		header = inflater.inflate(R.layout.swipe_refresh_list_header, this, false);
		arrow = (ImageView) header.findViewById(R.id.swipelist_refresh_arrow);
		progressBar = (ProgressBar) header.findViewById(R.id.swipelist_refresh_progress);
		description = (TextView) header.findViewById(R.id.swipelist_refresh_desc);
		last_update = (TextView) header.findViewById(R.id.last_update);

		// configuration footer view
		footer = inflater.inflate(R.layout.swipe_refresh_list_footer, this, false);
		footer_desc = (TextView) footer.findViewById(R.id.swipelist_footer_text);
		footer_progress = (ProgressBar) footer.findViewById(R.id.swipelist_footer_loading);

		// measure the size of header view
		measureView(header);
		headerHeight = header.getMeasuredHeight();
		// The header is hidden by a negative top padding equal to its measured height. Pulling
		// moves the padding toward 0, where the header is fully shown.
		topPadding(-headerHeight);

		setHeaderDividersEnabled(false);// no divider between header and
										// list items
		setFooterDividersEnabled(true);
		addHeaderView(header, null, false);
		addFooterView(footer, null, false);
		setOnScrollListener(this);
	}

	/**
	 * The header has not been laid out yet, so it is measured by hand. A positive fixed height is
	 * used exactly, otherwise it is measured unspecified to get its natural height.
	 */
	private void measureView(View view) {
		ViewGroup.LayoutParams p = view.getLayoutParams();
		if (p == null) {
			p = new ViewGroup.LayoutParams(ViewGroup.LayoutParams.FILL_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
		}
		int width = ViewGroup.getChildMeasureSpec(0, 0, p.width);
		int height;
		int tempHeight = p.height;
		if (tempHeight > 0) {
			height = MeasureSpec.makeMeasureSpec(tempHeight, MeasureSpec.EXACTLY);
		} else {
			height = MeasureSpec.makeMeasureSpec(0, MeasureSpec.UNSPECIFIED);
		}
		view.measure(width, height);
	}

	// change the size for header
	private void topPadding(int topPadding) {
		header.setPadding(header.getPaddingLeft(), topPadding, header.getPaddingRight(), header.getPaddingBottom());
		header.invalidate();
	}

	// when scrolling, determine whether we should invoke auto-load action
	@Override
	public void onScroll(AbsListView view, int firstVisibleItem, int visibleItemCount, int totalItemCount) {
		// Auto-load runs only when the footer is visible, more data is expected, no load is in
		// flight, and at least one refresh has finished.
		if (footer != null && footer.getVisibility() == View.VISIBLE && !nothingToAdd && !isLoadingMore && loadOnce) {

			// totalItemCount includes the header and footer, so reaching the last position means
			// the footer is on screen.
			if (totalItemCount > 0 && view.getLastVisiblePosition() >= totalItemCount - 1) {// last
																							// position

				if (listener != null) {
					// Set before the delayed call so further scroll events do not queue more
					// loads. Only finishLoadMore clears it.
					isLoadingMore = true;

					footer_desc.setVisibility(View.GONE);
					footer_progress.setVisibility(View.VISIBLE);

					// autoLoadMore runs on the Timer's own thread after 100 ms, not on the UI
					// thread, so the listener has to post any view work itself.
					mTimer.schedule(new TimerTask() {

						@Override
						public void run() {
							listener.autoLoadMore();
						}
					}, 100);

				}
			}

		}
	}

	// on scroll state changed
	@Override
	public void onScrollStateChanged(AbsListView view, int scrollState) {
	}

	// determine whether first item has reached the top of the view
	private boolean isAbleToPull() {
		View firstChild = getChildAt(0);
		boolean isAble;
		if (firstChild != null) {
			int firstVisiblePos = getFirstVisiblePosition();
			// Pulling is allowed only when position 0 sits flush with the top padding. An empty
			// list also allows it.
			if (firstVisiblePos == 0 && firstChild.getTop() == getPaddingTop()) {
				isAble = true;
			} else {
				isAble = false;
			}
		} else {
			isAble = true;
		}
		return isAble;
	}

	@Override
	public boolean onTouchEvent(MotionEvent ev) {
		switch (ev.getAction()) {
		case MotionEvent.ACTION_DOWN:// finger pressed
			if (isAbleToPull()) {
				isRemark = true;
				startY = (int) ev.getRawY();
			}
			break;
		case MotionEvent.ACTION_MOVE:// finger dragging
			if (isRemark) {
				int tempY = (int) ev.getRawY();
				int space = tempY - startY;
				// For example, with headerHeight 120 a 50 px drag gives padding -70, so the header
				// is partly revealed. At 120 px or more the status switches to release-to-refresh
				// with padding 0.
				int topPadding = space - headerHeight;
				// Dragging above the start point ends this pull and hides the header again. It does
				// not resume until a new ACTION_DOWN.
				if (space < 0) {
					isRemark = false;
					if (currentStatus != STATUS_REFRESHING) {
						changeViewByStatus(STATUS_NONE);
						topPadding(-headerHeight);
					}
					break;
				}
				switch (currentStatus) {
				case STATUS_NONE:
					changeViewByStatus(STATUS_PULL_TO_REQUEST);
					topPadding(topPadding);
					break;
				case STATUS_PULL_TO_REQUEST:
					if (space >= headerHeight) {
						Log.i("TAG", "START");
						changeViewByStatus(STATUS_RELEASE_TO_REFRESH);
						// In release state the padding stays at 0, however far the finger drags.
						topPadding(0);
						Log.i("TAG", "END");
					} else {
						topPadding(topPadding);
					}
					break;
				case STATUS_RELEASE_TO_REFRESH:
					if (space < headerHeight) {
						changeViewByStatus(STATUS_PULL_TO_REQUEST);
						topPadding(topPadding);
					}
					break;
				default:
					break;
				}
			}

			break;
		case MotionEvent.ACTION_UP:
			if (isRemark) {
				isRemark = false;
				// Releasing past the threshold starts a refresh, and the header stays shown until
				// finishRefreshing. Releasing short of it slides the header back.
				if (currentStatus == STATUS_RELEASE_TO_REFRESH) {
					changeViewByStatus(STATUS_REFRESHING);
					listener.pullToRefresh();
				} else if (currentStatus == STATUS_PULL_TO_REQUEST) {
					changeViewByStatus(STATUS_NONE);
					new HideHeaderTask().execute();
				}
			}
			break;
		default:
			break;
		}
		// The event always reaches ListView as well, so normal scrolling keeps working.
		return super.onTouchEvent(ev);
	}

	private void changeViewByStatus(int status) {
		// A repeated status is ignored, so the arrow animates only on a real change.
		if (currentStatus != status) {
			currentStatus = status;

			if (status == STATUS_PULL_TO_REQUEST) {
				description.setText(context.getResources().getString(R.string.swipelist_pull));
				arrow.setVisibility(View.VISIBLE);
				progressBar.setVisibility(View.GONE);
				rotateArrow();
			} else if (status == STATUS_RELEASE_TO_REFRESH) {
				description.setText(context.getResources().getString(R.string.swipelist_refresh));
				arrow.setVisibility(View.VISIBLE);
				progressBar.setVisibility(View.GONE);
				rotateArrow();
			} else if (status == STATUS_REFRESHING) {
				description.setText(context.getResources().getString(R.string.swipelist_refreshing));
				arrow.clearAnimation();
				arrow.setVisibility(View.GONE);
				progressBar.setVisibility(View.VISIBLE);
			}

		}
	}

	// arrow rotation
	private void rotateArrow() {
		float pivotX = arrow.getWidth() / 2f;
		float pivotY = arrow.getHeight() / 2f;
		float fromDegrees = 0f;
		float toDegrees = 0f;
		// The arrow turns 0→180 on entering release state and 180→360 on returning to pull.
		// fillAfter keeps the final angle.
		if (currentStatus == STATUS_PULL_TO_REQUEST) {
			fromDegrees = 180f;
			toDegrees = 360f;
		} else if (currentStatus == STATUS_RELEASE_TO_REFRESH) {
			fromDegrees = 0f;
			toDegrees = 180f;
		}
		RotateAnimation animation = new RotateAnimation(fromDegrees, toDegrees, pivotX, pivotY);
		animation.setDuration(100);
		animation.setFillAfter(true);
		arrow.startAnimation(animation);
	}

	@Override
	protected void onAttachedToWindow() {
		super.onAttachedToWindow();
		// A Timer cancelled at a detach takes no more tasks, so each attach starts a new one.
		// Auto-load needs a laid-out list, so nothing schedules on it before the first attach.
		mTimer = new Timer();
	}

	@Override
	protected void onDetachedFromWindow() {
		super.onDetachedFromWindow();
		// No queued autoLoadMore runs after the view leaves the window.
		mTimer.cancel();
	}

	// sub class asyntask, scroll up the header
	class HideHeaderTask extends AsyncTask<Void, Integer, Integer> {

		@Override
		protected Integer doInBackground(Void... params) {
			// The padding is read once and stepped by SCROLL_SPEED every 10 ms. For example, 0
			// with headerHeight 120 publishes -30, -60, -90, and onPostExecute then sets -120.
			int topPadding = header.getPaddingTop();
			while (true) {
				topPadding = topPadding - SCROLL_SPEED;
				if (topPadding <= -headerHeight) {
					topPadding = -headerHeight;
					break;
				}
				publishProgress(topPadding);
				sleep(10);
			}
			return topPadding;
		}

		@Override
		protected void onProgressUpdate(Integer... topPadding) {
			topPadding(topPadding[0]);
		}

		@Override
		protected void onPostExecute(Integer topPadding) {
			topPadding(topPadding);
			// The status returns to none only once the header is fully hidden.
			currentStatus = STATUS_NONE;
		}

	}

	// sleep for the given milliseconds
	private void sleep(int time) {
		try {
			Thread.sleep(time);
		} catch (InterruptedException e) {
			e.printStackTrace();
		}
	}

	public interface OnRefreshListener {
		void pullToRefresh();

		void autoLoadMore();
	}

	public void finishRefreshing() {
		// The no-argument form assumes no more data, which hides the footer.
		this.finishRefreshing(true);
	}

	// invoked when refreshing has finished
	public void finishRefreshing(boolean nothingToAdd) {
		currentStatus = STATUS_NONE;
		this.nothingToAdd = nothingToAdd;

		if (nothingToAdd) {
			footer_desc.setText(context.getResources().getText(R.string.swipelist_nomore));
			footer.setVisibility(View.GONE);
		} else {
			footer_desc.setText(context.getResources().getText(R.string.swipelist_more));
			footer.setVisibility(View.VISIBLE);
		}

		description.setText(context.getResources().getText(R.string.swipelist_pull));
		arrow.setVisibility(View.VISIBLE);
		progressBar.setVisibility(View.GONE);
		last_update.setVisibility(View.VISIBLE);

		new HideHeaderTask().execute();

		// The first finished refresh enables auto-load in onScroll.
		if (!loadOnce) {
			loadOnce = true;
		}

	}

	public void setUpdateTime() {
		// HH is the 24-hour clock.
		SimpleDateFormat sdf = new SimpleDateFormat("yyyy-MM-dd HH:mm", Locale.CHINA);
		last_update.setText(context.getString(R.string.last_update) + sdf.format(new Date()));
	}

	// invoked to clear loading data state from footer
	public void finishLoadMore() {
		finishLoadMore(true);
	}

	// invoked to clear loading data state from footer
	public void finishLoadMore(boolean nothingToAdd) {
		isLoadingMore = false;
		this.nothingToAdd = nothingToAdd;
		footer_desc.setVisibility(View.VISIBLE);
		footer_progress.setVisibility(View.GONE);

		if (nothingToAdd) {
			footer_desc.setText(context.getResources().getText(R.string.swipelist_nomore));
			footer.setVisibility(View.GONE);
		} else {
			footer_desc.setText(context.getResources().getText(R.string.swipelist_more));
			footer.setVisibility(View.VISIBLE);
		}
	}

	public void loadData() {
		// Shows the whole header and starts a refresh without a gesture. The listener is called
		// unconditionally, so it must be set first.
		topPadding(0);
		changeViewByStatus(STATUS_REFRESHING);
		listener.pullToRefresh();
	}

	public void setOnRefreshListener(OnRefreshListener l) {
		listener = l;
	}

}
