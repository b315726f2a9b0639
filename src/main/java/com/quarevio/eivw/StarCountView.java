/*
 * Shows a star icon with a running count, and lets other code read the count and a point at the
 * icon's middle, computed from this view's position in its parent.
 */
package com.quarevio.eivw;

import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;

import com.app.newziyou.R;

public class StarCountView extends ConstraintLayout {
    public int count = 0;
    public ImageView starIcon;
    public TextView countText;

    public StarCountView(@NonNull Context context) {
        this(context, null);
    }

    public StarCountView(@NonNull Context context, @Nullable AttributeSet attrs) {
        this(context, attrs, -1);
    }

    public StarCountView(@NonNull Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        initView(context);
    }

    /**
     * Negative deltas lower the count with no floor, so it can drop below zero; the text is
     * updated only once the layout has been inflated.
     */
    public void addCount(int delta) {
        count += delta;
        if (countText != null) {
            countText.setText(String.valueOf(count));
        }
    }

    public final void initView(Context context) {
        View root = LayoutInflater.from(context).inflate(R.layout.view_star_count, this, true);
        starIcon = root.findViewById(R.id.iv_star);
        countText = root.findViewById(R.id.tv_star);
    }

    /**
     * Adds half the icon's width and height to this view's x and y in its parent, so the point is
     * the icon's center when the icon sits at the view's top-left. Before layout the sizes are
     * zero, so the view's corner is returned. Without an icon the result is 0, 0.
     */
    public float[] getStarLocation() {
        float[] location = new float[2];
        if (starIcon == null) return location;
        location[0] = getX() + starIcon.getWidth() / 2f;
        location[1] = getY() + starIcon.getHeight() / 2f;
        return location;
    }

    public int getStartCount() {
        return count;
    }
}
