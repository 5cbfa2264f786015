/*
 * Stand-in for q.rorbin badgeview, which no registry serves. Written from the app's calls:
 * bindTarget puts the target view into a FrameLayout (in the target's place, with its layout
 * params) and this view over it; it draws the count as a red badge in the top right corner, its
 * text also being its content description, and is hidden at 0. Binding a new badge to a target
 * that has one replaces the old one.
 */
package q.rorbin.badgeview;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.RectF;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewParent;
import android.widget.FrameLayout;

public class QBadgeView extends View implements Badge {

	private final Paint backgroundPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
	private final Paint textPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
	private final RectF rect = new RectF();
	private final float density;
	private int badgeNumber;
	private boolean exactMode;
	private boolean showShadow = true;
	private String text = "";

	public QBadgeView(Context context) {
		super(context);
		density = context.getResources().getDisplayMetrics().density;
		backgroundPaint.setColor(Color.RED);
		textPaint.setColor(Color.WHITE);
		textPaint.setTextSize(10 * density);
		textPaint.setTextAlign(Paint.Align.CENTER);
		setVisibility(GONE);
	}

	/** The FrameLayout that holds a target and its badge. */
	private static class BadgeContainer extends FrameLayout {
		BadgeContainer(Context context) {
			super(context);
		}
	}

	public Badge bindTarget(View target) {
		ViewParent parent = target.getParent();
		BadgeContainer container;
		if (parent instanceof BadgeContainer) {
			container = (BadgeContainer) parent;
			for (int i = container.getChildCount() - 1; i >= 0; i--) {
				if (container.getChildAt(i) instanceof QBadgeView) {
					container.removeViewAt(i);
				}
			}
		} else if (parent instanceof ViewGroup) {
			ViewGroup group = (ViewGroup) parent;
			int index = group.indexOfChild(target);
			ViewGroup.LayoutParams params = target.getLayoutParams();
			group.removeViewAt(index);
			container = new BadgeContainer(getContext());
			container.addView(target, new FrameLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));
			group.addView(container, index, params);
		} else {
			throw new IllegalStateException("the badge target must be in a ViewGroup");
		}
		container.addView(this, new FrameLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));
		return this;
	}

	@Override
	public Badge setBadgeNumber(int badgeNumber) {
		this.badgeNumber = badgeNumber;
		update();
		return this;
	}

	@Override
	public Badge setExactMode(boolean isExact) {
		exactMode = isExact;
		update();
		return this;
	}

	@Override
	public Badge setShowShadow(boolean showShadow) {
		this.showShadow = showShadow;
		update();
		return this;
	}

	private void update() {
		text = badgeNumber <= 0 ? "" : badgeNumber > 99 && !exactMode ? "99+" : String.valueOf(badgeNumber);
		setContentDescription(text);
		setVisibility(badgeNumber <= 0 ? GONE : VISIBLE);
		if (showShadow) {
			backgroundPaint.setShadowLayer(2 * density, 0, density, 0x66000000);
		} else {
			backgroundPaint.clearShadowLayer();
		}
		invalidate();
	}

	@Override
	protected void onDraw(Canvas canvas) {
		if (text.isEmpty()) {
			return;
		}
		Paint.FontMetrics metrics = textPaint.getFontMetrics();
		float height = metrics.descent - metrics.ascent + 4 * density;
		float width = Math.max(height, textPaint.measureText(text) + 8 * density);
		float margin = 2 * density;
		rect.set(getWidth() - width - margin, margin, getWidth() - margin, margin + height);
		canvas.drawRoundRect(rect, height / 2, height / 2, backgroundPaint);
		canvas.drawText(text, rect.centerX(), rect.centerY() - (metrics.ascent + metrics.descent) / 2, textPaint);
	}
}
