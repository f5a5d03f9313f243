// Stand-in for MaterialShowcaseView (uk.co.deanwild.materialshowcaseview): a tutorial overlay that dims the screen around a target view and shows a text with a dismiss label; with singleUse(id) it shows once per id (remembered in SharedPreferences).
package uk.co.deanwild.materialshowcaseview;

import android.app.Activity;
import android.content.Context;
import android.content.SharedPreferences;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.Path;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.TextView;

/**
 * Draws a dimming mask with a circular hole around the target, puts the text box in the screen
 * half away from the target, and marks a single-use id as fired in preferences before attaching
 * itself to the window's decor view.
 */
public class MaterialShowcaseView extends FrameLayout {
    private static final String PREFS_NAME = "material_showcaseview_prefs";
    private static final String STATUS_PREFIX = "status_";
    private static final int STATUS_FIRED = -1;

    private final Paint maskPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final Path maskPath = new Path();
    private final int[] location = new int[2];
    private final int[] ownLocation = new int[2];
    private final LinearLayout contentBox;
    private final TextView contentTextView;
    private final TextView dismissButton;
    private View target;
    private String singleUseId;

    public MaterialShowcaseView(Context context) {
        super(context);
        setWillNotDraw(false);
        setClickable(true);
        maskPaint.setColor(Color.argb(0xDD, 0x33, 0x50, 0x75));
        int padding = dp(16);
        contentBox = new LinearLayout(context);
        contentBox.setOrientation(LinearLayout.VERTICAL);
        contentBox.setPadding(padding, padding, padding, padding);
        contentTextView = new TextView(context);
        contentTextView.setTextColor(Color.WHITE);
        contentTextView.setTextSize(TypedValue.COMPLEX_UNIT_SP, 16);
        dismissButton = new TextView(context);
        dismissButton.setTextColor(Color.WHITE);
        dismissButton.setTextSize(TypedValue.COMPLEX_UNIT_SP, 18);
        dismissButton.setPadding(0, padding, 0, 0);
        dismissButton.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                hide();
            }
        });
        contentBox.addView(contentTextView);
        contentBox.addView(dismissButton);
        addView(contentBox, new LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT));
    }

    public void setTarget(View target) {
        this.target = target;
    }

    public void setContentText(CharSequence text) {
        contentTextView.setText(text);
    }

    public void setDismissText(CharSequence text) {
        dismissButton.setText(text);
    }

    public void singleUse(String id) {
        singleUseId = id;
    }

    public boolean hasFired() {
        return singleUseId != null && prefs().getInt(STATUS_PREFIX + singleUseId, 0) == STATUS_FIRED;
    }

    /** Lays the overlay over the activity's window, unless this id has been shown before (it is remembered as shown now). */
    public boolean show(Activity activity) {
        if (hasFired()) {
            return false;
        }
        if (singleUseId != null) {
            prefs().edit().putInt(STATUS_PREFIX + singleUseId, STATUS_FIRED).apply();
        }
        ((ViewGroup) activity.getWindow().getDecorView()).addView(this,
                new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));
        return true;
    }

    /** Removes the overlay. */
    public void hide() {
        // Removes the overlay at once; the library's hide fades it out first when animation is
        // enabled and notifies registered listeners, neither of which this stub does.
        if (getParent() instanceof ViewGroup) {
            ((ViewGroup) getParent()).removeView(this);
        }
    }

    @Override
    protected void onLayout(boolean changed, int left, int top, int right, int bottom) {
        // The text goes into the half of the screen the target is not in.
        LayoutParams params = (LayoutParams) contentBox.getLayoutParams();
        int gravity = targetCenterY() < (bottom - top) / 2 ? Gravity.BOTTOM : Gravity.TOP;
        if (params.gravity != gravity) {
            params.gravity = gravity;
            contentBox.setLayoutParams(params);
        }
        super.onLayout(changed, left, top, right, bottom);
    }

    @Override
    protected void onDraw(Canvas canvas) {
        maskPath.reset();
        maskPath.setFillType(Path.FillType.EVEN_ODD);
        maskPath.addRect(0, 0, getWidth(), getHeight(), Path.Direction.CW);
        if (target != null) {
            float radius = Math.max(target.getWidth(), target.getHeight()) / 2f + dp(10);
            maskPath.addCircle(targetCenterX(), targetCenterY(), radius, Path.Direction.CW);
        }
        canvas.drawPath(maskPath, maskPaint);
    }

    private int targetCenterX() {
        if (target == null) {
            return getWidth() / 2;
        }
        target.getLocationInWindow(location);
        getLocationInWindow(ownLocation);
        return location[0] - ownLocation[0] + target.getWidth() / 2;
    }

    private int targetCenterY() {
        if (target == null) {
            return getHeight() / 2;
        }
        target.getLocationInWindow(location);
        getLocationInWindow(ownLocation);
        return location[1] - ownLocation[1] + target.getHeight() / 2;
    }

    private SharedPreferences prefs() {
        return getContext().getSharedPreferences(PREFS_NAME, Context.MODE_PRIVATE);
    }

    private int dp(int value) {
        return (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, value, getResources().getDisplayMetrics());
    }

    public static class Builder {
        private final Activity activity;
        private final MaterialShowcaseView showcaseView;

        public Builder(Activity activity) {
            this.activity = activity;
            this.showcaseView = new MaterialShowcaseView(activity);
        }

        public Builder setTarget(View target) {
            showcaseView.setTarget(target);
            return this;
        }

        public Builder setDismissText(CharSequence dismissText) {
            showcaseView.setDismissText(dismissText);
            return this;
        }

        public Builder setContentText(CharSequence text) {
            showcaseView.setContentText(text);
            return this;
        }

        public Builder singleUse(String showcaseID) {
            showcaseView.singleUse(showcaseID);
            return this;
        }

        public MaterialShowcaseView show() {
            showcaseView.show(activity);
            return showcaseView;
        }
    }
}
