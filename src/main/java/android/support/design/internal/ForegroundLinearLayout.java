/*
 * Draws one Drawable on top of a LinearLayoutCompat's children and keeps it tied to the view.
 * setForeground attaches the drawable as a callback client and copies the view's state.
 * drawableStateChanged, jumpDrawablesToCurrentState and drawableHotspotChanged go on forwarding
 * state, transitions and touch hotspots to it. onLayout and onSizeChanged only raise
 * boundsChanged. draw, after the children are painted, consumes that flag and recomputes the
 * drawable's bounds from the gravity and padding setting, so bounds are set only during a draw
 * pass.
 */
package android.support.design.internal;

import android.annotation.TargetApi;
import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.Canvas;
import android.graphics.Rect;
import android.graphics.drawable.Drawable;
import android.os.Build;
import android.support.annotation.RequiresApi;
import android.support.annotation.RestrictTo;
import android.support.v7.widget.LinearLayoutCompat;
import android.util.AttributeSet;
import android.view.Gravity;

import android.support.design.R;

@RestrictTo({RestrictTo.Scope.LIBRARY_GROUP})
public class ForegroundLinearLayout extends LinearLayoutCompat {
    private Drawable foreground;
    // Scratch rect that receives the drawable's bounds from Gravity.apply; it is reused on every
    // recompute instead of being allocated each draw.
    private final Rect overlayBounds;
    // When true the foreground covers the whole view; when false it is inset by the view's padding
    // (see draw).
    protected boolean foregroundInsidePadding;
    private int foregroundGravity;
    // Raised by layout or size changes and cleared by draw once the bounds have been recomputed.
    boolean boundsChanged;
    // Scratch rect holding the container area that the gravity is applied within.
    private final Rect selfBounds;

    public ForegroundLinearLayout(Context context) {
        this(context, null);
    }

    public ForegroundLinearLayout(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public ForegroundLinearLayout(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        this.selfBounds = new Rect();
        this.overlayBounds = new Rect();
        this.foregroundGravity = Gravity.FILL;
        this.foregroundInsidePadding = true;
        this.boundsChanged = false;
        // Styled attributes are resolved against the caller's default style attribute; the array
        // must be recycled, which happens once all three values are read.
        TypedArray attributes = context.obtainStyledAttributes(attrs, R.styleable.ForegroundLinearLayout, defStyleAttr, 0);
        this.foregroundGravity = attributes.getInt(R.styleable.ForegroundLinearLayout_android_foregroundGravity, this.foregroundGravity);
        Drawable drawable = attributes.getDrawable(R.styleable.ForegroundLinearLayout_android_foreground);
        if (drawable != null) {
            // Goes through the full setter so the callback, state and willNotDraw flag are set up
            // the same way as for a later call.
            this.setForeground(drawable);
        }

        this.foregroundInsidePadding = attributes.getBoolean(R.styleable.ForegroundLinearLayout_foregroundInsidePadding, true);
        attributes.recycle();
    }

    @Override
    public int getForegroundGravity() {
        return this.foregroundGravity;
    }

    @Override
    public void setForegroundGravity(int gravity) {
        // Compared before the defaults are added, so passing 0 while START|TOP is stored still
        // rewrites it and requests layout.
        if (this.foregroundGravity != gravity) {
            // Fall back to START horizontally and TOP vertically when no gravity is given on that axis
            if ((gravity & Gravity.RELATIVE_HORIZONTAL_GRAVITY_MASK) == 0) {
                gravity |= Gravity.START;
            }

            if ((gravity & Gravity.VERTICAL_GRAVITY_MASK) == 0) {
                gravity |= Gravity.TOP;
            }

            this.foregroundGravity = gravity;
            if (this.foregroundGravity == Gravity.FILL && this.foreground != null) {
                Rect padding = new Rect();
                this.foreground.getPadding(padding);
            }

            this.requestLayout();
        }

    }

    @Override
    protected boolean verifyDrawable(Drawable drawable) {
        // Lets invalidate and schedule requests coming through the foreground's callback be
        // honoured; without this an animated foreground would not redraw.
        return super.verifyDrawable(drawable) || drawable == this.foreground;
    }

    @Override
    @TargetApi(Build.VERSION_CODES.HONEYCOMB)
    @RequiresApi(
        api = Build.VERSION_CODES.HONEYCOMB
    )
    public void jumpDrawablesToCurrentState() {
        super.jumpDrawablesToCurrentState();
        if (this.foreground != null) {
            // Skips the foreground's state-transition animation, as is done for the children.
            this.foreground.jumpToCurrentState();
        }

    }

    @Override
    protected void drawableStateChanged() {
        super.drawableStateChanged();
        if (this.foreground != null && this.foreground.isStateful()) {
            // Copies pressed, focused and similar states so the foreground reflects them.
            this.foreground.setState(this.getDrawableState());
        }

    }

    @Override
    public void setForeground(Drawable drawable) {
        if (this.foreground != drawable) {
            if (this.foreground != null) {
                // Detach the old drawable first so its invalidations and pending animation frames
                // no longer reach this view.
                this.foreground.setCallback(null);
                this.unscheduleDrawable(this.foreground);
            }

            this.foreground = drawable;
            if (drawable != null) {
                // A ViewGroup skips its own drawing by default; clearing that flag makes draw run
                // so the foreground gets painted.
                this.setWillNotDraw(false);
                drawable.setCallback(this);
                if (drawable.isStateful()) {
                    drawable.setState(this.getDrawableState());
                }

                if (this.foregroundGravity == Gravity.FILL) {
                    Rect padding = new Rect();
                    drawable.getPadding(padding);
                }
            } else {
                // With no foreground there is nothing of this view's own to paint.
                this.setWillNotDraw(true);
            }

            this.requestLayout();
            this.invalidate();
        }

    }

    @Override
    public Drawable getForeground() {
        return this.foreground;
    }

    @Override
    protected void onLayout(boolean changed, int left, int top, int right, int bottom) {
        super.onLayout(changed, left, top, right, bottom);
        // ORed so a pending change survives a later layout that reports none, until draw consumes
        // it.
        this.boundsChanged |= changed;
    }

    @Override
    protected void onSizeChanged(int width, int height, int oldWidth, int oldHeight) {
        super.onSizeChanged(width, height, oldWidth, oldHeight);
        this.boundsChanged = true;
    }

    @Override
    public void draw(Canvas canvas) {
        // Children are drawn first so the foreground lands on top of them.
        super.draw(canvas);
        if (this.foreground != null) {
            Drawable drawable = this.foreground;
            if (this.boundsChanged) {
                this.boundsChanged = false;
                Rect container = this.selfBounds;
                Rect bounds = this.overlayBounds;
                // Size in the view's own coordinates, so the container starts at 0,0.
                int width = this.getRight() - this.getLeft();
                int height = this.getBottom() - this.getTop();
                if (this.foregroundInsidePadding) {
                    container.set(0, 0, width, height);
                } else {
                    container.set(this.getPaddingLeft(), this.getPaddingTop(), width - this.getPaddingRight(), height - this.getPaddingBottom());
                }

                // Example: a 100x40 view, a 24x24 drawable and CENTER give bounds 38,8 to 62,32,
                // while FILL stretches it to the whole container, 0,0 to 100,40.
                Gravity.apply(this.foregroundGravity, drawable.getIntrinsicWidth(), drawable.getIntrinsicHeight(), container, bounds);
                drawable.setBounds(bounds);
            }

            // Drawn on every pass, using the bounds from the last recompute when nothing has
            // changed.
            drawable.draw(canvas);
        }

    }

    @Override
    @TargetApi(Build.VERSION_CODES.LOLLIPOP)
    @RequiresApi(
        api = Build.VERSION_CODES.LOLLIPOP
    )
    public void drawableHotspotChanged(float x, float y) {
        super.drawableHotspotChanged(x, y);
        if (this.foreground != null) {
            // Passes the touch point on so effects such as ripples start where the user touched.
            this.foreground.setHotspot(x, y);
        }

    }
}
