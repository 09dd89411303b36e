/*
 * A horizontal sliding door: a ViewGroup whose handle child moves across the full width, with the
 * content child drawn just left of the handle, so the content is revealed as the handle moves
 * right. Touches pass through onInterceptTouchEvent, onTouchEvent and the GestureDetector
 * callbacks. Dragging calls startSlide and then moveHandleTo; on release, startFling picks a
 * velocity and an acceleration. The Handler then runs doAnimation every 16 ms, and
 * incrementAnimation advances position until it passes either edge, which sets opened and notifies
 * the listeners. The tracking, animating, opened, position, velocity and velocityTracker fields
 * are shared by all of these paths, and setReaderView must be called before the first touch
 * because the touch code reads readerView and readerInfo.
 */
package com.Zaltero.slidingdoor;

import android.content.Context;
import android.content.res.Configuration;
import android.content.res.TypedArray;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Rect;
import android.os.Handler;
import android.os.Message;
import android.os.SystemClock;
import android.util.AttributeSet;
import android.view.GestureDetector;
import android.view.MotionEvent;
import android.view.VelocityTracker;
import android.view.View;
import android.view.ViewGroup;
import android.view.accessibility.AccessibilityEvent;

import com.Zaltero.Mobile.PDF.R;
import com.Zaltero.pdfviewer.ReaderInfo;
import com.Zaltero.readerview.ReaderView;
import com.Zaltero.readerview.ReaderViewCallback;
import com.Zaltero.util.AppHelper;

public class SD_ViewShow extends ViewGroup implements 
	    GestureDetector.OnGestureListener, ReaderViewCallback {
	/**
	 * Handler message that drives one animation frame; it is removed before each new fling so only
	 * one frame chain runs.
	 */
	private static final int MSG_MOVE = 1000;

	private static final int MOVE_INTERVAL = 16;

	public static void noOp() {
	}

	OnDoorOpenListener openListener;

	OnDoorCloseListener closeListener;

	private final int handleId;
	private final int contentId;

	private View handle;
	View content;

	private final Rect handleRect = new Rect();
	private final Rect dirtyRect = new Rect();

	private boolean tracking;
	boolean opened;

	/**
	 * Animated handle left edge in pixels; below 0 counts as closed and width - 1 or more counts
	 * as opened.
	 */
	float position;

	private int flingVelocity;
	/**
	 * Velocity and acceleration are in pixels per time unit, where incrementAnimation takes one
	 * unit as 1500 ms; a positive acceleration drives the door open.
	 */
	float velocity;
	float acceleration;
	private final int flingThreshold;

	private final int touchSlop;

	boolean animating;
	long nextFrameTime;
	long lastFrameTime;

	private VelocityTracker velocityTracker;

	private final int velocityUnits;
	private int maxVelocity;
	private int minVelocity;

	private float downX;
	private float downY;

	private int touchOffset;
	private GestureDetector mGestureDetector;

	/**
	 * Bound to the looper of the thread that builds the view, so doAnimation runs there one frame
	 * per message.
	 */
	final Handler handler = new Handler() {
		@Override
		public void handleMessage(Message msg) {
			switch (msg.what) {
			case MSG_MOVE:
				doAnimation();
				break;
			}
		}
	};
	private ReaderView readerView;
	private ReaderInfo readerInfo;
	private AppHelper util;

	public SD_ViewShow(Context context, AttributeSet attrs) {
		this(context, attrs, 0);
	}

	public SD_ViewShow(Context context, AttributeSet attrs, int defStyle) {
		super(context, attrs, defStyle);
		util = AppHelper.getInstance(context);
		mGestureDetector = new GestureDetector(this);
        
		// Attribute indexes 1 and 2 of the styleable hold the handle and content child ids; both
		// are required and must differ.
		TypedArray array = context.obtainStyledAttributes(attrs,
				R.styleable.SD_ViewShow, defStyle, 0);
		final int handleId = array.getResourceId(1, 0);
		if (handleId == 0) {
			throw new IllegalArgumentException("The handle"
					+ " attribute is required and must refer "
					+ "to a valid child.");
		}
		final int contentId = array.getResourceId(2, 0);
		if (contentId == 0) {
			throw new IllegalArgumentException("The content"
					+ " attribute is required and must refer to"
					+ " a valid child.");
		}
		if (handleId == contentId) {
			throw new IllegalArgumentException("The content and "
					+ "handle attributes must refer to" + " different children.");
		}
		this.handleId = handleId;
		this.contentId = contentId;
		// Each dp constant is scaled to pixels with rounding; at density 2, MAX_FLING_VELOCITY
		// 2000 becomes 4000 and TOUCH_SLOP 6 becomes 12.
		final float density = getResources().getDisplayMetrics().density;
		touchSlop = (int) (TOUCH_SLOP * density + 0.5f);
		flingThreshold = (int) (FLING_THRESHOLD * density + 0.5f);
		flingVelocity = (int) (FLING_VELOCITY * density + 0.5f);
		minVelocity = (int) (MIN_FLING_VELOCITY * density + 0.5f);
		maxVelocity = (int) (MAX_FLING_VELOCITY * density + 0.5f);
		velocityUnits = (int) (VELOCITY_UNITS * density + 0.5f);
		// The three velocity limits are stored negated, so maxVelocity is the closing acceleration
		// and -maxVelocity the opening one; the comparisons in startFling depend on this sign.
		maxVelocity = -maxVelocity;
		minVelocity = -minVelocity;
		flingVelocity = -flingVelocity;
		mGestureDetector.setIsLongpressEnabled(true);
		array.recycle();

		setAlwaysDrawnWithCacheEnabled(false);
	}

	private static final int TOUCH_SLOP = 6;

	private static final int FLING_THRESHOLD = 100;

	private static final int FLING_VELOCITY = 150;

	private static final int MIN_FLING_VELOCITY = 200;

	private static final int MAX_FLING_VELOCITY = 2000;

	private static final int VELOCITY_UNITS = 1000;

	/**
	 * Starts a drag with a fresh VelocityTracker. When closed, it resets the handle to 0 and
	 * preloads a closing velocity and acceleration without scheduling a frame. When opened, it
	 * stops any running animation and puts the handle at t.
	 */
	private void startSlide(int t) {
		final int end = t;
		tracking = true;
		if (velocityTracker != null) {
			velocityTracker.recycle();
		}
		velocityTracker = VelocityTracker.obtain();
		if ((!opened)) {
			acceleration = maxVelocity;
			velocity = minVelocity;
			position = 0;
			moveHandleTo((int) position);
			animating = true;
			handler.removeMessages(MSG_MOVE);
			lastFrameTime = SystemClock.uptimeMillis();
			nextFrameTime = lastFrameTime + MOVE_INTERVAL;
			animating = true;
		} else {
			if (animating) {
				animating = false;
				handler.removeMessages(MSG_MOVE);
			}
			moveHandleTo((end));
		}
	}

	/**
	 * Chooses the direction of the fling from the release velocity and the current state, then
	 * starts the frame chain and ends the drag. Velocity pointing against the chosen direction is
	 * zeroed so the door never first moves the wrong way. With sendClicks true, only opened
	 * decides: an open door is driven closed and a closed one open.
	 */
	private void startFling(int t, float velocity, boolean sendClicks) {
		final float position = t;
		final float accel = maxVelocity;
		final float velo = velocity;
		int end;
		this.position = position;
		this.velocity = velo;
		if (opened) {
			end = getRight();
			// Open door: unless velo is below minVelocity, it keeps accelerating open when t has
			// reached the right edge or velo is at least -minVelocity; otherwise it closes.
			final boolean isHorseling = velo < minVelocity ;
			final boolean isHorseling1 = ( end - t) > 0;
			final boolean isHorseling2 = velo < -minVelocity ;
			if (!sendClicks && !isHorseling && (!isHorseling1 || !isHorseling2)) {
				acceleration = -accel;
				if (velo < 0) {
					this.velocity = 0;
				}
			} else {
				acceleration = accel;
				if (velo > 0) {
					this.velocity = 0;
				}
			}

		} else {
			
			// Closed door at density 1 (minVelocity -200): velo -250 closes; velo 100 at position
			// 300 of 800 also closes because it is left of half and under 200; velo 300 opens.
			final boolean isMistakeSwipe = velo < minVelocity ;
			final boolean isIntentionCancel = position < getWidth() / 2;
			final boolean isVectorError = velo < -minVelocity;

			if (!sendClicks && (isMistakeSwipe || (isIntentionCancel && isVectorError))) {
				acceleration = accel;
				if (velo > 0) {
					this.velocity = 0;
				}
			} else {
				acceleration = -accel;
				if (velo < 0) {
					this.velocity = 0;
				}
			}

		}
		lastFrameTime = SystemClock.uptimeMillis();
		nextFrameTime = lastFrameTime + MOVE_INTERVAL;
		animating = true;
		handler.removeMessages(MSG_MOVE);
		Message msg = handler.obtainMessage(MSG_MOVE);
		handler.sendMessageAtTime(msg, nextFrameTime);
		endDrag();

	}

	// -10001 moves the handle to the right edge, -10002 back to the left edge
	final void moveHandleTo(int position) {
		if (position == -10001) {
			handle.offsetLeftAndRight(getRight() - getLeft() - handle.getRight());
			invalidate();
		} else if (position == -10002) {
			int offset = -handle.getLeft();
			handle.offsetLeftAndRight(offset);
			invalidate();
		} else {
			final View handle = this.handle;
			int top = handle.getLeft();
			int offset = position - top;
			if (position < 0) {
				offset = -top;
			} else if (offset > getRight() - getLeft() - top) {
				offset = getRight() - getLeft() - top;
			}
			handle.offsetLeftAndRight(offset);

			
			// Invalidates only the union of the new handle frame, the old frame and a content-wide
			// strip right of the old frame, so that the moved handle and the content behind it are
			// redrawn.
			final Rect frame = this.handleRect;
			final Rect region = this.dirtyRect;

			handle.getHitRect(frame);
			region.set(frame);

			region.union(frame.left - offset, frame.top, frame.right - offset,
					frame.bottom);
			region.union(frame.right - offset, 0, frame.right - offset
					+ content.getWidth(), getHeight());

			invalidate(region);
		}
	}

	/**
	 * Measures the content to the width left of the handle if it needs layout, then fires pre-draw
	 * and builds its drawing cache so dispatchDraw can blit a bitmap while the door moves. It is
	 * skipped mid-animation so a running slide keeps its current cache.
	 */
	private void prepareContent() {
		if (animating)
			return;
		final View content = this.content;
		if (content.isLayoutRequested()) {
			final int handleWidth = handle.getWidth();
			int height = getBottom() - getTop();
			content.measure(MeasureSpec.makeMeasureSpec(getRight()
					- getLeft() - handleWidth, MeasureSpec.EXACTLY),
					MeasureSpec.makeMeasureSpec(height, MeasureSpec.EXACTLY));
			content.layout(0, 0, content.getMeasuredWidth(), content
					.getMeasuredHeight());
		}
		content.getViewTreeObserver().dispatchOnPreDraw();
		content.buildDrawingCache();
	}

	/**
	 * Each frame integrates motion, then settles at an edge or schedules the next frame. Adding
	 * MOVE_INTERVAL to nextFrameTime keeps frames on a fixed 16 ms grid even when a frame runs
	 * late.
	 */
	private void doAnimation() {
		if (animating) {
			incrementAnimation();
			if (position < 0) {
				animating = false;
				moveHandleTo(-10002);
				// Closing hides the content and frees its cache; the open branch keeps it visible
				// for the idle draw in dispatchDraw.
				content.setVisibility(View.GONE);
				content.destroyDrawingCache();
				opened = false;
				if (closeListener != null) {
					closeListener.onDoorClosed();
				}
			} else if (position >= getWidth() - 1) {
				animating = false;
				moveHandleTo(-10001);
				content.setVisibility(View.VISIBLE);
				opened = true;
				if (openListener != null) {
					openListener.onDoorOpened();
				}
			} else {
				moveHandleTo((int) position);
				nextFrameTime += MOVE_INTERVAL;
				handler.sendMessageAtTime(handler.obtainMessage(MSG_MOVE),
						nextFrameTime);
			}
		}
	}

	private void endDrag() {
		tracking = false;
		if (velocityTracker != null) {
			velocityTracker.recycle();
			velocityTracker = null;
		}
	}

	/**
	 * open and close start a slide from the handle's current left and then a fling with sendClicks
	 * true, so the resulting direction follows opened, as in startFling.
	 */
	public final void open() {
		prepareContent();
		final int position = handle.getLeft();
		startSlide(position);
		startFling(position, maxVelocity, true);
	}

	public final void close() {
		prepareContent();
		final int position = handle.getLeft();
		startSlide(position);
		startFling(position, -maxVelocity, true);
		sendAccessibilityEvent(AccessibilityEvent.TYPE_WINDOW_STATE_CHANGED);
	}

	/**
	 * Uses constant acceleration with trapezoid integration. Example: v 0, acceleration 2000, 16
	 * ms gives t of about 0.0107, new velocity about 21.3 and a position gain of about 0.11 px.
	 */
	private void incrementAnimation() {
		long now = SystemClock.uptimeMillis();
		float t = (now - lastFrameTime) / 1500.0f;
		float position = this.position;
		final float v = velocity;
		final float velocity = v + (acceleration * t);
		position += (v + velocity) / 2 * t;
		this.velocity = velocity;
		this.position = position;
		lastFrameTime = now;
	}

	@Override
	public boolean onInterceptTouchEvent(MotionEvent event) {
		final int action = event.getAction();
		final float x = event.getX();
		final float y = event.getY();
		// The hit area reaches one display width left of the handle; outside view modes 101 to 198
		// it also extends 24 dp to the right and, when that left edge would be positive, covers
		// the whole display plus 24 dp.
		final Rect frame = handleRect;
		final int width;
		handle.getHitRect(frame);
		width = util.getDisplayInfo().getWidth();
		frame.left = handle.getLeft() - width;
		if(readerView.getViewMode()>100 && readerView.getViewMode()<199)
		{
			
			frame.right = handle.getRight();
		}
		else
		{
			frame.right = handle.getRight() + util.getDisplayInfo().dpToPx(24.0f);
			if(frame.left>0)
			{
				frame.left=0;
				frame.right = util.getDisplayInfo().getWidth() + util.getDisplayInfo().dpToPx(24.0f);
			}
		}
		
		if (!frame.contains((int) x, (int) y))
			return false;
		// When the gesture detector reports the event consumed (for example after onFling or
		// onScroll ends the drag), the event is not intercepted.
		if (mGestureDetector.onTouchEvent(event))
			return false;
		switch (action) {
		case MotionEvent.ACTION_DOWN:
			tracking = true;
			handle.setPressed(true);
			prepareContent();
			downY = y;
			downX = x;
			startSlide(getRight());
			touchOffset = (int) x - handle.getLeft();
			velocityTracker.addMovement(event);
			break;
        case MotionEvent.ACTION_UP:
        case MotionEvent.ACTION_CANCEL:
			if (tracking) {
				final int left;
				final int right;
				if (velocityTracker != null) {
					final VelocityTracker velocityTracker = this.velocityTracker;
					velocityTracker.computeCurrentVelocity(velocityUnits);

					// Release speed combines both axes: the magnitude is the hypotenuse of vx and
					// the absolute vy, with vx's sign kept. For example vx -300 and vy 400 give
					// -500.
					float vy = velocityTracker.getYVelocity();
					float vx = velocityTracker.getXVelocity();
					final boolean negative = vx < 0;
					if (vy < 0) {
						vy = -vy;
					}
					if (vy < flingVelocity) {
						vy = flingVelocity;
					}
					vx = (float) Math.hypot(vx, vy);
					if (negative) {
						vx = -vx;
					}

					left = handle.getLeft();
					right = handle.getRight();

					final int offset;
					offset = 0;
					// Below the fling threshold, an open door whose handle is within touchSlop of
					// the right edge just ends the drag; offset is 0, so a closed door always
					// flings.
					if (Math.abs(vx) < flingThreshold) {
						final boolean atEdge = opened ? (getRight() - right)
								< touchSlop : offset > touchSlop;
						if (atEdge) {
							endDrag();
						} else {
							startFling(left, vx, false);
						}
					} else {
						startFling(left, vx, false);
					}
				}
			} else {
				if (opened) {
					startSlide(handle.getLeft());
				}
			}
			break;
		// While opened, a move more horizontal than vertical with over 5 px of vertical travel
		// makes the handle follow the finger and intercepts the stream; any other move ends the
		// drag.
		case MotionEvent.ACTION_MOVE:
			if (tracking) {
				final float yDiff = Math.abs(y - downY);
				final float xDiff = Math.abs(x - downX);
				final boolean vertical = yDiff < xDiff;
				if (opened && vertical && yDiff > 5.0f) {
					velocityTracker.addMovement(event);
					moveHandleTo((int) event.getX() - touchOffset);
					return true;
				} else {
					endDrag();
					break;
				}
			}
			break;
		}
		return false;
	}

	@Override
	public boolean onTouchEvent(MotionEvent event) {
		// Once intercepted, moves drag the handle and a release flings it. A slow release on a
		// closed door within the leftmost ninth of the display also turns back a page when one
		// exists.
		if (tracking) {
			velocityTracker.addMovement(event);
			final int action = event.getAction();
			switch (action) {
			case MotionEvent.ACTION_MOVE:
				moveHandleTo((int) event.getX() - touchOffset);
				break;
			case MotionEvent.ACTION_UP:
			case MotionEvent.ACTION_CANCEL:
				if (tracking && velocityTracker != null) {
					final VelocityTracker velocityTracker = this.velocityTracker;
					velocityTracker.computeCurrentVelocity(velocityUnits);

					float vy = velocityTracker.getYVelocity();
					float vx = velocityTracker.getXVelocity();
					boolean negative = vx < 0;
					if (vy < 0) {
						vy = -vy;
					}
					if (vy < flingVelocity) {
						vy = flingVelocity;
					}
					vx = (float) Math.hypot(vx, vy);
					if (negative) {
						vx = -vx;
					}

					int left = handle.getLeft();
					if (Math.abs(vx) < flingThreshold) {						
						startFling(left, vx, false);
						if (!opened && readerInfo.getPageIndex()>0 
								&& event.getX() < util.getDisplayInfo().getWidth() / 9)
						{							
							readerInfo.previousPage();
							endDrag();
						}
					} else {						
						startFling(left, vx, false);
					}

				}
				break;
			}
		}

		// Consumes the event while dragging or animating so the stream stays with this view.
		return tracking || animating
				|| super.onTouchEvent(event);
	}

	/**
	 * Layout is skipped during a drag or animation so a layout pass cannot snap the moving handle
	 * back. At rest the handle is centred vertically at the left edge, or the right edge when
	 * opened.
	 */
	protected void onLayout(boolean changed, int l, int t, int r, int b) {
		if (tracking || animating) {
			return;
		}
		int width = r - l;
		int height = b - t;
		final View handle = this.handle;
		int handleWidth = handle.getMeasuredWidth();
		int handleHeight = handle.getMeasuredHeight();
		int handleTop;
		int handleLeft;
		handleTop = (height - handleHeight) / 2;
		handleLeft = opened ? (width - handleWidth) : 0;
		int w = content.getMeasuredWidth();
		int h=content.getMeasuredHeight();
		content.layout(0, 0, w, h);
		handle.layout(handleLeft, handleTop, handleLeft + handleWidth,
				handleTop + handleHeight);
		
	}

	/**
	 * Content starts hidden; the handle is given a background and a height of the display height
	 * minus 240 dp.
	 */
	protected void onFinishInflate() {
		handle = findViewById(handleId);
		if (handle == null) {
			throw new IllegalArgumentException("The handle attribute is"
					+ " must refer to an" + " existing child.");
		}
		content = findViewById(contentId);
		if (content == null) {
			throw new IllegalArgumentException("The content attribute"
					+ " is must refer to an" + " existing child.");
		}
        content.setVisibility(View.GONE);        
        handle.setBackgroundResource(R.drawable.sidecover);    
        handle.setLayoutParams(new ViewGroup.LayoutParams(0, util.getDisplayInfo().getHeight()-util.getDisplayInfo().dpToPx(240.0f)));
	}
	
	/*
	 * if the layout changes, set the background and size of the handle again
	 * */
	public void onConfigurationChanged(Configuration newConfig)
	{
        handle.setBackgroundResource(R.drawable.sidecover);    
        handle.setLayoutParams(new ViewGroup.LayoutParams(0, util.getDisplayInfo().getHeight()-util.getDisplayInfo().dpToPx(240.0f)));
	}

	protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
		int widthSpecMode = MeasureSpec.getMode(widthMeasureSpec);
		int widthSpecSize = MeasureSpec.getSize(widthMeasureSpec);
		int heightSpecMode = MeasureSpec.getMode(heightMeasureSpec);
		int heightSpecSize = MeasureSpec.getSize(heightMeasureSpec);

		// Both dimensions must be bounded; the content gets exactly the width left over after the
		// handle and the full height.
		if (widthSpecMode == MeasureSpec.UNSPECIFIED
				|| heightSpecMode == MeasureSpec.UNSPECIFIED) {
			throw new RuntimeException(
					"SlidingDrawer cannot have UNSPECIFIED dimensions");
		}

		final View handle = this.handle;
		measureChild(handle, widthMeasureSpec, heightMeasureSpec);
		int contentWidthSpec;
		int contentHeightSpec;
		contentWidthSpec = MeasureSpec.makeMeasureSpec(widthSpecSize
					- handle.getMeasuredWidth(), MeasureSpec.EXACTLY);
		contentHeightSpec = MeasureSpec.makeMeasureSpec(heightSpecSize,
					MeasureSpec.EXACTLY);

		content.measure(contentWidthSpec, contentHeightSpec);

		setMeasuredDimension(widthSpecSize, heightSpecSize);
	}

	/**
	 * The handle is drawn first. While moving, the content is drawn so its right edge meets the
	 * handle's left, from the cache when one exists, and invalidate keeps frames coming. At rest,
	 * content is drawn only when opened.
	 */
	protected void dispatchDraw(Canvas canvas) {
		final long drawingTime = getDrawingTime();
		final View handle = this.handle;
		drawChild(canvas, handle, drawingTime);

		if (tracking || animating) {
			final Bitmap cache = content.getDrawingCache();
			if (cache != null) {
				canvas.drawBitmap(cache, handle.getLeft() - cache.getWidth(), 0,
						null);
			} else {
				canvas.save();
				canvas.translate(handle.getLeft()
						- content.getMeasuredWidth(), 0);
				drawChild(canvas, content, drawingTime);
				canvas.restore();
			}
			invalidate();
		} else if (opened) {
			drawChild(canvas, content, drawingTime);
		}
	}

	/**
	 * On a closed door, a down to the right of the first ninth of the display ends the drag;
	 * otherwise a slide begins. Returning false lets the ACTION_DOWN case in onInterceptTouchEvent
	 * run.
	 */
	public boolean onDown(MotionEvent event) {

		if(event.getX()>util.getDisplayInfo().getWidth() / 9	&& !opened )
		{
		    endDrag();
		} else
			startSlide(getRight());
		return false;
	}

	/**
	 * A fling whose x velocity is below its y velocity ends the drag, and the true result makes
	 * onInterceptTouchEvent let the event through.
	 */
	@Override
	public boolean onFling(MotionEvent e1, MotionEvent e2, float velocityX,
			float velocityY) {
		boolean handled = velocityX<velocityY;
		if (handled) {			
			endDrag();
			return handled;
		}
		return false;

	}

	@Override
	public void onLongPress(MotionEvent event) {
	}

	/**
	 * Each scroll restarts the slide; a scroll travelling further vertically than horizontally
	 * then ends the drag and is reported consumed.
	 */
	@Override
	public boolean onScroll(MotionEvent e1, MotionEvent e2, float distanceX,
			float distanceY) {
        startSlide(getRight());
		float dy = e2.getY() - e1.getY();
		float dx = e2.getX() - e1.getX();
		float dis = Math.abs(dy) - Math.abs(dx);
		if (dis > 0) {
			endDrag();
			return true;
		}
		return false;
	}

	@Override
	public void onShowPress(MotionEvent event) {

	}

	/**
	 * A tap ends any drag and is reported consumed, so onInterceptTouchEvent does not intercept
	 * it.
	 */
	@Override
	public boolean onSingleTapUp(MotionEvent event) {
		endDrag();
		return true;
	}

	@Override
	public final void onSelectText(String strSelection) {

	}

	/**
	 * Stores the reader and its info, which the touch code uses for view-mode and page checks.
	 */
	public final void setReaderView(ReaderView readerView) {
		readerInfo = readerView.getReaderInfo();
		this.readerView = readerView;		
	}

	/**
	 * The reader callbacks here only report type 0 and never busy; the remaining ones do nothing.
	 */
	@Override
	public final int getViewType() {
		return 0;
	}

	@Override
	public final void reset() {

	}

	@Override
	public final void refresh() {

	}

	@Override
	public final boolean isBusy() {
		return false;
	}

	@Override
	public final void onShow() {

	}

	@Override
	public final void onHide() {

	}

	@Override
	public final void drawView(int iView, Canvas canvas) {

	}

	/**
	 * At most one open and one close listener are held; each setter replaces the previous one.
	 */
	public final void setOpenListener(OnDoorOpenListener id) {
        this.openListener = id;
    }

    public final void setCloseListener(OnDoorCloseListener listener) {
        this.closeListener = listener;
    }
    

    public final boolean isOpened() {
        return this.opened;
    }
}
