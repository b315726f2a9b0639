/*
 * Builds a level card by inflating a layout into this ConstraintLayout, caching its child views,
 * and then showing one level's state on it. The constructors read two boolean attributes in
 * initAttrs, which also swaps the bg2 images when showSmallLockBg is set. Binding first resets the
 * lock, gift and bg2 views, then sets the shown number and picks the border drawable from the
 * entity's colorStatus, with showLocked handling the locked case. showOrigin is applied last and
 * overrides the border and lock. Before hiding a view, hideBg2 and hideInfo look it up again
 * whenever its cached field is null.
 */
package com.dorratro.view;

import com.selrenor.view.CoverView;

import app.material.MaterialManager;

import android.content.Context;
import android.content.res.TypedArray;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;

import com.app.newziyou.R;
import com.sabe.tada.bean.MaterialEntity;

public class CoverCardView extends ConstraintLayout {
    public CoverView coverBase;
    public View lockView;
    public ImageView bg2;
    public TextView indexText;
    public ImageView indexBg;
    public View borderView;
    public ImageView finishedIcon;
    public ImageView levelGift;
    public boolean showOrigin = false;
    public boolean showSmallLockBg = false;

    public CoverCardView(@NonNull Context context) {
        this(context, null);
    }

    /**
     * Hides bg2 only; if no view matches the id, nothing happens and no error is raised.
     */
    public void hideBg2() {
        if (bg2 == null)
            bg2 = findViewById(R.id.iv_bg_2);
        if (bg2 != null) {
            bg2.setVisibility(GONE);
        }
    }

    /**
     * Hides the index badge, the number, the finished icon and the gift icon, and also bg2 when
     * isShowSmallBorder is true; the lock view is looked up, but its visibility is not changed
     * here.
     */
    public void hideInfo(boolean isShowSmallBorder) {
        if (lockView == null)
            lockView = findViewById(R.id.iv_lock);
        if (indexBg == null)
            indexBg = findViewById(R.id.iv_index_bg);
        if (indexText == null)
            indexText = findViewById(R.id.tv_index);
        if (finishedIcon == null)
            finishedIcon = findViewById(R.id.iv_finshed);
        if (levelGift == null)
            levelGift = findViewById(R.id.iv_level_gift);

        if (indexBg != null)
            indexBg.setVisibility(GONE);
        if (indexText != null) {
            indexText.setVisibility(GONE);
        }

        if (finishedIcon != null) {
            finishedIcon.setVisibility(GONE);
        }
        if (levelGift != null)
            levelGift.setVisibility(GONE);

        if (isShowSmallBorder) {
            hideBg2();
        }
    }

    /**
     * Reads showOrigin and showSmallLockBg, both defaulting to false, and recycles the TypedArray
     * before inflating. It inflates with attachToRoot true so the layout's views become children
     * of this card and findViewById can reach them. It must run before any bind method, since
     * those use the cached fields without null checks.
     */
    public void initAttrs(Context context, AttributeSet attrs) {
        TypedArray typedArray = context.obtainStyledAttributes(attrs, R.styleable.Eivdracrevocrebmunw);
        showOrigin = typedArray.getBoolean(R.styleable.Eivdracrevocrebmunw_showOrigin, false);
        showSmallLockBg = typedArray.getBoolean(R.styleable.Eivdracrevocrebmunw_showSmallLockBg, false);
        typedArray.recycle();

        LayoutInflater.from(context).inflate(R.layout.zx1028715630, this, true);
        coverBase = findViewById(R.id.cover_base);
        lockView = findViewById(R.id.iv_lock);
        indexBg = findViewById(R.id.iv_index_bg);
        indexText = findViewById(R.id.tv_index);
        borderView = findViewById(R.id.border);
        levelGift = findViewById(R.id.iv_level_gift);
        finishedIcon = findViewById(R.id.iv_finshed);
        bg2 = findViewById(R.id.iv_bg_2);

        // With showSmallLockBg set, bg2 gets a different background and image; bg2 must exist in
        // the layout or this throws NullPointerException.
        if (showSmallLockBg) {
            bg2.setBackgroundResource(R.mipmap.zx1845382472);
            bg2.setImageResource(R.mipmap.zx1752219145);
        }
    }

    /**
     * Every constructor path ends here or in the three-argument constructor, so initAttrs runs
     * once per instance.
     */
    public CoverCardView(@NonNull Context context, @Nullable AttributeSet attrs) {
        super(context, attrs);
        initAttrs(context, attrs);
    }

    public CoverCardView(@NonNull Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        initAttrs(context, attrs);
    }

    /**
     * Shorthand that binds with hideNumber set to false.
     */
    public void bindLevel(int index, MaterialEntity levelModel, Integer parentWidth, Integer parentHeight) {
        bindLevelWithOptions(index, levelModel, parentWidth, parentHeight, false);
    }

    /**
     * index is zero-based and shown as index + 1, so index 4 shows "5"; levelModel must be
     * non-null. Lock, gift and bg2 are hidden first so nothing from an earlier bind stays visible;
     * showLocked may turn them back on.
     */
    public void bindLevelWithOptions(
            int index,
            MaterialEntity levelModel,
            Integer parentWidth,
            Integer parentHeight,
            boolean hideNumber) {
        // 设置图片等信息
        coverBase.setData(levelModel, parentWidth, parentHeight, hideNumber);
        coverBase.setTag(levelModel.id);
        lockView.setVisibility(GONE);
        levelGift.setVisibility(GONE);
        indexText.setText(String.valueOf(index + 1));
        // The finished icon follows colorStatus 2 directly, independent of the switch below.
        finishedIcon.setVisibility(levelModel.colorStatus == 2 ? VISIBLE : GONE);
        bg2.setVisibility(GONE);

        // Any colorStatus other than 0, 1 or 2 leaves the border background as it was set before.
        switch (levelModel.colorStatus) {
            case 0:
                // 未开始显示锁
                showLocked(levelModel);
                break;
            case 1:
                // 已解锁
                borderView.setBackgroundResource(R.drawable.zx996544342);
                break;
            case 2:
                // 已完成
                borderView.setBackgroundResource(R.drawable.zx994697300);
                break;
        }
        // Runs after the switch so it overrides a lock shown by showLocked; the gift icon and bg2
        // keep whatever state showLocked gave them.
        if (showOrigin) {
            borderView.setVisibility(INVISIBLE);
            lockView.setVisibility(GONE);
        }
    }

    // 按第一个（序号为1）绑定
    public void bindFirstLevel(MaterialEntity levelModel, Integer parentWidth, Integer parentHeight) {
        bindLevel(0, levelModel, parentWidth, parentHeight);
    }

    /**
     * The gift icon shows whenever rewardList is non-null, even if the list is empty. bg2 is only
     * ever made visible here, never hidden, so it depends on the bind method having hidden it
     * first.
     */
    public void showLocked(MaterialEntity levelModel) {
        if (levelModel.rewardList != null) {
            levelGift.setVisibility(VISIBLE);
        } else {
            levelGift.setVisibility(GONE);
        }
        lockView.setVisibility(VISIBLE);
        borderView.setBackgroundResource(R.drawable.zx995620821);
        if (MaterialManager.getInstance().hasGroupFour()) {
            bg2.setVisibility(VISIBLE);
        }
    }

    /**
     * Both overrides only call the parent, so layout and sizing are left entirely to
     * ConstraintLayout.
     */
    @Override
    public void onLayout(boolean changed, int left, int top, int right, int bottom) {
        super.onLayout(changed, left, top, right, bottom);
    }

    @Override
    public void onSizeChanged(int w, int h, int oldw, int oldh) {
        super.onSizeChanged(w, h, oldw, oldh);
    }
}
