/*
 * Single-finger drawing surface for a signature: it shows the owner's bitmap and turns touch
 * samples into point and pressure lists passed to owner.addStroke with a flag of 4, 2 or 10,
 * chosen by where the gesture is. lastPoint, outOfBounds and multiTouch carry state between the
 * events of one gesture. Touches are ignored unless the owner is enabled and its signatureCanvas
 * allows drawing.
 */
package com.ralderia.module.signature;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.PointF;
import android.util.FloatMath;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;

import com.ralderia.config.BillingConfig;

import java.util.ArrayList;
import java.util.List;

class SignatureView2 extends View {
    /**
     * The last point handed to addStroke, or after a move the last historical sample read, which
     * ACTION_UP reuses when it does not use the lift position.
     */
    private PointF lastPoint;
    private Paint paint;
    /**
     * True once the finger has gone outside canvasRect, until it comes back inside or a new down
     * lands inside.
     */
    private boolean outOfBounds;
    /**
     * Set when a second pointer appears, and it blocks move handling until the next lift.
     */
    private boolean multiTouch;

    final SignatureController owner;
    
    public SignatureView2(SignatureController owner, Context context) {
        super(context);
        this.owner = owner;
        setLayoutParams(new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));
        
        // software layer on API 11 and above
        if (BillingConfig.sdkVersion >= 11) {
        	// setLayerType exists only from API 11, hence the version check.
        	setLayerType(View.LAYER_TYPE_SOFTWARE, null);
        }
        
        paint = new Paint();
        paint.setAntiAlias(true);
        paint.setFilterBitmap(true);

        lastPoint = new PointF();
    }
    
    /**
     * Euclidean distance in pixels, e.g. (0,0) to (3,4) gives 5, which passes the 2-pixel
     * threshold used in moves.
     */
    private float distance(PointF p1, PointF p2) {
        return FloatMath.sqrt((p1.x - p2.x) * (p1.x - p2.x) + (p1.y - p2.y) * (p1.y - p2.y));
    }

    /**
     * Returns null when there is no bitmap, which the save button uses as its check, and otherwise
     * the result of Bitmap.createBitmap on the owner's bitmap.
     */
    public Bitmap getBitmap() {
        return (owner.bitmap != null) ? Bitmap.createBitmap(owner.bitmap) : null;
    }

	@Override
	protected void onAttachedToWindow() {
		super.onAttachedToWindow();
	}

	@Override
	protected void onDetachedFromWindow() {
		super.onDetachedFromWindow();
	}

    /**
     * Draws the signature bitmap.
     */
    @Override
    protected void onDraw(Canvas canvas) {
        if (owner.bitmap != null) {
            canvas.drawBitmap(owner.bitmap, 0, 0, paint);
        }
    }

    /**
     * To handle touch event actions
     */
    public boolean onTouchEvent(MotionEvent event) {
        boolean returnVal = false;

        // Returning false here on ACTION_DOWN makes Android stop sending the rest of that gesture
        // to this view.
        if (!owner.enabled || owner.signatureCanvas == null || !owner.signatureCanvas.canDraw()) {
            return returnVal;
        }

        int pointerCount = event.getPointerCount();
        PointF point = new PointF(event.getX(), event.getY());

        // With two or more pointers nothing is recorded and returnVal stays false, and only the
        // first such event stores its point in lastPoint.
        if (pointerCount > 1) {
            // multi-touch
            if (!multiTouch) {
                lastPoint.set(point);
                multiTouch = true;
            }
        } else {
            int action = event.getAction();
            float pressure = event.getPressure();
            // Pressure below 0.1 is raised to 0.1, e.g. 0.03 becomes 0.1, while historical
            // pressures in moves are passed unchanged.
            pressure = pressure < 0.1 ? 0.1F : pressure;

            switch (action) {
            case MotionEvent.ACTION_DOWN: {
                int x = (int) event.getX();
                int y = (int) event.getY();
                // A down outside canvasRect records nothing and only marks outOfBounds, so the
                // next move inside the rectangle starts the stroke.
                if (owner.canvasRect.contains(x, y)) {
                    // start a new stroke
                    outOfBounds = false;

                    List<PointF> points = new ArrayList<PointF>();
                    List<Float> pressures = new ArrayList<Float>();
                    points.add(point);
                    pressures.add(pressure);

                    owner.addStroke(points, pressures, 4);
                    lastPoint.set(point);
                } else {
                    outOfBounds = true;
                }

                break;
            }
            case MotionEvent.ACTION_MOVE: {
                if (!multiTouch) {
                    int x = (int) event.getX();
                    int y = (int) event.getY();
                    if (owner.canvasRect.contains(x, y)) {
                        if (!outOfBounds) {
                            float dist = distance(point, lastPoint);
                            // Moves under 2 pixels from lastPoint are dropped whole, so lastPoint
                            // stays put and small jitter adds up until it crosses the threshold.
                            if (dist < 2) {
                                break;
                            } else {
                                // collect the historical points far enough from the current one
                                List<PointF> newPoints = new ArrayList<PointF>();
                                List<Float> newPressures = new ArrayList<Float>();
                                // Every historical sample is copied into lastPoint, but only those
                                // at least 2 pixels from the current point are kept, and with no
                                // history only the current point is sent.
                                for (int i = 0; i < event.getHistorySize(); i++) {
                                    lastPoint.set(event.getHistoricalX(i), event.getHistoricalY(i));
                                    dist = distance(point, lastPoint);
                                    if (dist < 2) {
                                        continue;
                                    } else {
                                        newPoints.add(new PointF(event.getHistoricalX(i), event.getHistoricalY(i)));
                                        newPressures.add(event.getHistoricalPressure(i));
                                    }
                                }

                                // always record the current point
                                newPoints.add(point);
                                newPressures.add(pressure);

                                // lastPoint is not reset to the current point here, so it ends as
                                // the last historical sample, or keeps its previous value when
                                // there is no history.
                                owner.addStroke(newPoints, newPressures, 2);
                            }
                        } else {
                            // back inside the canvas: start a new stroke
                            outOfBounds = false;

                            List<PointF> points = new ArrayList<PointF>();
                            List<Float> pressures = new ArrayList<Float>();
                            points.add(point);
                            pressures.add(pressure);

                            owner.addStroke(points, pressures, 4);
                            lastPoint.set(point);
                        }
                    } else {
                        // Leaving canvasRect only sets the flag, and no stroke data is sent until
                        // the finger comes back or lifts.
                        outOfBounds = true;
                    }
                }

                break;
            }
            case MotionEvent.ACTION_UP: {
                List<PointF> points = new ArrayList<PointF>();
                List<Float> pressures = new ArrayList<Float>();
                // Every branch of the lift sends one point and one pressure with flag 10.
                pressures.add(pressure);

                int x = (int) event.getX();
                int y = (int) event.getY();

                // A lift outside, after leaving, or after multi-touch reports lastPoint, not the
                // lift position. multiTouch is cleared on every lift.
                if (!owner.canvasRect.contains(x, y)) {
                    multiTouch = false;

                    // record the last point
                    points.add(lastPoint);
                    owner.addStroke(points, pressures, 10);
                } else if (outOfBounds) {
                    multiTouch = false;

                    // record the last point
                    points.add(lastPoint);
                    owner.addStroke(points, pressures, 10);
                } else if (multiTouch) {
                    multiTouch = false;

                    // record the last point
                    points.add(lastPoint);
                    owner.addStroke(points, pressures, 10);
                } else {
                    points.add(point);
                    owner.addStroke(points, pressures, 10);
                }

                break;
            }
            default:
                break;
            }

            // Any single-pointer event that reaches here is consumed, including ACTION_CANCEL and
            // other actions that record nothing.
            returnVal = true;
        }

        return returnVal;
    }
}
