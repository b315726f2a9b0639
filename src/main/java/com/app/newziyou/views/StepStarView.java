/*
 * Shows a drawing's progress in one of three modes chosen by the stepType attribute. Mode 0 shows
 * a progress bar, a percentage and three stars. Mode 1 shows a decal thumbnail with a count, and
 * mode 2 shows the selected flame; both show only the middle star. setData converts the relevant
 * star count to tenths into scaledStarCount, updates the mode's widgets, and 900 ms later draws
 * the stars from that value. getStarLocation returns where a given star sits relative to this
 * view's parent.
 */
package com.app.newziyou.views;

import android.animation.ValueAnimator;
import android.content.Context;
import android.content.res.TypedArray;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;

import com.app.newziyou.R;
import com.app.newziyou.aebn.ColorSaveInfo;
import com.app.newziyou.aebn.DecalInfo;
import com.app.newziyou.aebn.DrawRecord;

import app.util.DensityUtil;
import app.util.ImageLoader;
import app.util.ViewAnimations;

import java.util.List;

import app.assets.FreeColorStore;

/**
 * 显示星星的控件
 */
public class StepStarView extends ConstraintLayout {

    // 是否显示颜色进度
    public boolean showProgress;
    // 显示星星的个数
    public int showStarCount;
    // 0:表示显示进度控件，1：表示显示decal控件，2：表示显示火焰的控件
    public int stepType;


    public ProgressBar progressBar;
    public View progressLayout;
    public TextView progressValue;
    public ImageView typeImage;

    public ImageView starOne;
    public ImageView starTwo;
    public ImageView starThree;

    public View decalLayout;
    public ImageView decalImage;
    public TextView decalCountText;

    /**
     * The star count times ten, truncated to an int, as set by setData. setStarView, the progress
     * animation and getStartCount all read it.
     */
    public int scaledStarCount;

    public StepStarView(@NonNull Context context) {
        this(context, null);
    }

    public StepStarView(@NonNull Context context, @Nullable AttributeSet attrs) {
        this(context, attrs, -1);
    }

    public StepStarView(@NonNull Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);

        initAttrs(context,attrs);

    }

    // 得到第几个星星所在的位置
    public int[] getStarLocation(int index) {
        // Returns {0, 0} until the stars are bound. Otherwise it adds the chosen star's offsets to
        // this view's left and top in its parent. In mode 0, index 0 is the first star, 1 the
        // second and any other value the third; other modes always use the middle star.
        int[] location = new int[2];
        if (starOne == null || starTwo == null) {
            return location;
        }
        // 首先得到整个控件的位置
        location[0] = getLeft();
        location[1] = getTop();

        if (stepType == 0) { // 需要知道star到底在哪里
            if (index == 0) {
                location[0] += (int)starOne.getX();
                location[1] += (int)starOne.getY();
            }
            else if(index == 1) {
                location[0] += (int)starTwo.getX();
                location[1] += (int)starOne.getY();
            }
            else {
                location[0] += (int)starThree.getX();
                location[1] += (int)starThree.getY();
            }
        }
        else {
            location[0] += (int)starTwo.getX();
            location[1] += (int)starTwo.getY();
        }

        return location;
    }

    public final void initAttrs(@NonNull Context context, @Nullable AttributeSet attrs) {

        // Reads the three attributes and recycles the TypedArray before inflation. Missing
        // attributes default to no progress, zero stars and step type 0.
        TypedArray typedArray = context.obtainStyledAttributes(attrs, R.styleable.Eivratspetshsnifroloceerfw);

        showProgress = typedArray.getBoolean(R.styleable.Eivratspetshsnifroloceerfw_showProgress,false);
        showStarCount = typedArray.getInteger(R.styleable.Eivratspetshsnifroloceerfw_showStarCount,0);
        stepType = typedArray.getInt(R.styleable.Eivratspetshsnifroloceerfw_stepType,0);

        typedArray.recycle();

        View view = LayoutInflater.from(context).inflate(R.layout.zx739675932,this,true);

        progressBar = view.findViewById(R.id.progress);
        progressLayout = view.findViewById(R.id.view_progress);
        progressValue = view.findViewById(R.id.tv_progress_value);

        starOne = view.findViewById(R.id.iv_star_one);
        starTwo = view.findViewById(R.id.iv_star_two);
        starThree = view.findViewById(R.id.iv_star_three);

        decalLayout = view.findViewById(R.id.cons_decal);
        decalImage = view.findViewById(R.id.iv_decal);
        decalCountText = view.findViewById(R.id.tv_decal_count);

        typeImage = view.findViewById(R.id.iv_type);

        // Step type 0 shows the progress widgets and all three stars. Any other type hides those
        // and the outer stars, leaving the decal area and the middle star.
        progressLayout.setVisibility(stepType == 0 ? VISIBLE : GONE);
        progressBar.setVisibility(stepType == 0 ? VISIBLE : GONE);
        progressValue.setVisibility(stepType == 0 ? VISIBLE : GONE);
        decalLayout.setVisibility(stepType == 0 ? GONE : VISIBLE);
        starOne.setVisibility(stepType == 0 ? VISIBLE : GONE);
        starThree.setVisibility(stepType == 0 ? VISIBLE : GONE);

        // 设置图片
        if (stepType == 0) {
            // Types other than 0, 1 and 2 leave typeImage as the layout set it.
            typeImage.setImageResource(R.mipmap.zx01592262427);
        }
        else if(stepType == 1) {
            typeImage.setImageResource(R.mipmap.zx0722780836);

        }
        else if(stepType == 2) {
            typeImage.setImageResource(R.mipmap.zx01989606205);
        }

    }

    public enum SHOWTYPE{
        NORMAL,
        HARLF,
        ALL
    }

    // 设置星星的个数

    /**
     * 当颜色部分达到一定数目之后就显示对应的星星数目
     * 0星：0
     * 0.5星：5
     * 1星：10
     * 1.5星：15
     * 2星：20
     * 2.5星：25
     * 3星：30
     */
    private void setStarView(int scaledStarCount) {
        // 对应数组的索引
        SHOWTYPE[] showType = new SHOWTYPE[]{SHOWTYPE.NORMAL,SHOWTYPE.NORMAL,SHOWTYPE.NORMAL}; // star的类型显示，0：正常，1：半个星星，2：一个星星

        if (starTwo == null) {
            return;
        }

        // Only the seven listed values light any star. Any other value, such as 12 for 1.2 stars,
        // leaves all three states NORMAL.
        switch (scaledStarCount) {
            case 0: // 0星的什么都不用干
                break;
            case 5: // 0.5星
                showType[0] = SHOWTYPE.HARLF;
                break;
            case 10: // 1星
                showType[0] = SHOWTYPE.ALL;
                break;
            case 15: // 1.5星
                showType[0] = SHOWTYPE.ALL;
                showType[1] = SHOWTYPE.HARLF;
                break;
            case 20: // 2星
                showType[0] = SHOWTYPE.ALL;
                showType[1] = SHOWTYPE.ALL;
                break;
            case 25: // 2.5星
                showType[0] = SHOWTYPE.ALL;
                showType[1] = SHOWTYPE.ALL;
                showType[2] = SHOWTYPE.HARLF;
                break;
            case 30: // 3星
                showType[0] = SHOWTYPE.ALL;
                showType[1] = SHOWTYPE.ALL;
                showType[2] = SHOWTYPE.ALL;
                break;
            default:
                break;
        }
        // 进度模式显示三颗星，其他模式只显示中间一颗
        if (stepType <= 0) {

            // NORMAL sets no image, so that star keeps its current image. imgs holds the full
            // image at index 0 and the half image at index 1.
            ImageView[] starViews = new ImageView[] {starOne,starTwo,starThree};
            int[] imgs = new int[] {R.mipmap.zx02080182044,R.mipmap.zx307482427};

            for (int i = 0;i < starViews.length;i++) {

                if (showType[i] == SHOWTYPE.HARLF) {
                    starViews[i].setImageResource(imgs[1]);
                }
                else if (showType[i] == SHOWTYPE.ALL) {
                    starViews[i].setImageResource(imgs[0]);
                }

            }

        }
        else {
            // Outside progress mode only the first slot's state is drawn, on the middle star. A
            // value of 5 gives a half star, and 10 or more a full one.
            if (showType[0] == SHOWTYPE.HARLF) {
                starTwo.setImageResource(R.mipmap.zx307482427);
            }
            else if (showType[0] == SHOWTYPE.ALL) {
                starTwo.setImageResource(R.mipmap.zx02080182044);
            }

        }


    }


    /**
     * 显示得到的Decal个数
     */
    public final void showDecal(DrawRecord color) {
        // Looks up the saved decals for this drawing's ColorDrawId. With a non-empty list it shows
        // one decal's small image at 60 dp and "x" plus the decal count; otherwise it falls back
        // to a fixed image.
        ColorSaveInfo decal = FreeColorStore.getInstance().getDecal(color.ColorDrawId);
        if (decal != null && decal.getDecals() != null && !decal.getDecals().isEmpty()) {
            // 显示Decal
            DecalInfo decalE = findUnlockedDecal(decal.getDecals());
            // decalE is non-null here because the list was checked to be non-empty.
            ImageLoader.displayAssetSized(decalImage,decalE.getMinPath(), DensityUtil.dp2px(60),DensityUtil.dp2px(60));
            decalCountText.setText("x" + decal.getDecals().size());

        }
        else {
            decalImage.setImageResource(R.mipmap.zx1461087525);
        }

        ViewAnimations.fadeInWithDuration(decalImage,600);
        ViewAnimations.fadeInWithDuration(decalCountText,650);
    }

    /**
     * 显示火焰效果
     */
    public final void showFlame(DrawRecord color) {
        DecalInfo flameData = FreeColorStore.getInstance().getSelectedFlame(color.ColorDrawId);
        // A flame named "none" is treated like no flame and gets the fallback image.
        if (flameData != null && (!flameData.getName().equals("none"))) {
            // 显示火焰
            ImageLoader.displayAssetSized(decalImage,flameData.getBigPath(),DensityUtil.dp2px(60),DensityUtil.dp2px(60));
        }
        else {
            decalImage.setImageResource(R.mipmap.zx1461087525);
        }
        ViewAnimations.fadeInWithDuration(decalImage,600);
    }


    public DecalInfo findUnlockedDecal(List<DecalInfo> decals) {
        // Returns the first decal whose unlock type is not 0, or the last decal if every one is 0,
        // or null for an empty list.
        DecalInfo t = null;
        for (DecalInfo decal : decals) {
            t = decal;
            if (decal.getUnlockType() != 0) {
                break;
            }
        }

        return t;
    }



    public float getStartCount() {
        // Converts tenths back to stars; for example, 15 gives 1.5.
        return scaledStarCount / 10.0f;
    }



    /**
     * 以动画的方式更新进度
     */
    public final void animateProgress(int start, int end) {
        // Animates an int from start to end over 600 ms and writes each frame's value into the
        // progress bar.
        ValueAnimator animator = ValueAnimator.ofInt(start,end);
        animator.setDuration(600);
        animator.addUpdateListener(new ValueAnimator.AnimatorUpdateListener() {

            @Override
            public void onAnimationUpdate(@NonNull ValueAnimator valueAnimator) {
                int value = (int)valueAnimator.getAnimatedValue();
                if (progressBar != null) {
                    progressBar.setProgress(value);
                }
            }
        });

        animator.start();
    }

    /**
     * 设置颜色的数据
     */
    public void setData(final DrawRecord color) {
        if (color == null) {
            return;
        }

        if (stepType == 0) { // 显示进度条
            // In progress mode, a colorStarCount of 1.5 gives scaledStarCount 15 and text "50%"
            // (1.5 / 3 * 100). The bar then animates from 0 to 15.
            scaledStarCount = (int)(color.colorStarCount * 10);
            String valueStr = Math.round(color.colorStarCount / 3 * 100) + "%";
            progressValue.setText(valueStr);

            // 显示进度
            animateProgress(0,scaledStarCount);

        }
        else if(stepType == 1) { // 显示decal，星星

            scaledStarCount = (int)(10 * color.decalStarCount);
            showDecal(color);

        }
        else if(stepType == 2) { // 显示火焰，星星

            scaledStarCount = (int)(10 * color.flameStarCount);
            // 显示火焰
            showFlame(color);
        }


        // The 900 ms delay is longer than the 600 ms bar animation and the 600 and 650 ms fades,
        // so stars change after those finish. The Runnable reads the scaledStarCount field when it
        // runs, so a later setData within the delay changes the value it draws.
        starTwo.postDelayed(new Runnable() {
            @Override
            public void run() {
                if (starTwo == null) {
                    return;
                }
                setStarView(scaledStarCount);
            }
        },900);

    }
}
