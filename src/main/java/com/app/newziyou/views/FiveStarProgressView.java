/*
 * A row of five star images that fills in as progress is added, using half and full star images.
 * The rating accumulates across calls, and each call redraws the stars that the new total reaches.
 * It can also report the position of the star that the rating is currently filling, offset by this
 * view's own x and y.
 */
package com.app.newziyou.views;

import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;

import com.app.newziyou.R;

public class FiveStarProgressView extends ConstraintLayout {

    public ImageView starOne;
    public ImageView starTwo;
    public ImageView starThree;
    public ImageView starFour;
    public ImageView starFive;

    // 所能到达的值
    public float rating;

    // 所有的数组
    public ImageView[] stars;

    public FiveStarProgressView(@NonNull Context context) {
        this(context, null);
    }

    public FiveStarProgressView(@NonNull Context context, @Nullable AttributeSet attrs) {
        this(context, attrs, -1);
    }

    public FiveStarProgressView(@NonNull Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);

        initViews(context);

    }

    /**
     * Adds count to the running rating and sets star images from the new total. Images are only
     * ever set and never cleared, so a star keeps its image if the rating later drops. A total of
     * zero or less changes nothing. Starting from 0, addProgress(2.5) makes stars one and two full
     * and star three half. At an exact whole number such as 1, star two matches neither of its
     * branches and keeps its image.
     */
    public void addProgress(float count) {

        float thisCount = rating;
        thisCount = thisCount + count;

        this.rating = thisCount;

        if (thisCount <= 0) {
            return;
        }

        // 半颗星的情况
        if (thisCount < 1) {
            starOne.setImageResource(R.mipmap.zx237269756);
        }
        // 一颗星
        else {
            starOne.setImageResource(R.mipmap.zx0358049755);
        }


        // 半颗星的情况
        if (thisCount > 1 && (thisCount) < 2) {
            starTwo.setImageResource(R.mipmap.zx237269756);
        }
        // 一颗星
        else if (thisCount >= 2) {
            starTwo.setImageResource(R.mipmap.zx0358049755);
        }


        // 半颗星的情况
        if (thisCount > 2 && (thisCount) < 3) {
            starThree.setImageResource(R.mipmap.zx01233765557);
        }
        // 一颗星
        else if (thisCount >= 3) {
            starThree.setImageResource(R.mipmap.zx1786166082);
        }


        // 半颗星的情况
        if (thisCount > 3 && (thisCount) < 4) {
            starFour.setImageResource(R.mipmap.zx237269756);
        }
        // 一颗星
        else if (thisCount >= 4) {
            starFour.setImageResource(R.mipmap.zx0358049755);
        }


        // 半颗星的情况
        if (thisCount > 4 && (thisCount) < 5) {
            starFive.setImageResource(R.mipmap.zx237269756);
        }
        // 一颗星
        else if (thisCount >= 5) {
            starFive.setImageResource(R.mipmap.zx0358049755);
        }

    }

    public final void initViews(@NonNull Context context) {

        View view = LayoutInflater.from(context).inflate(R.layout.zx0400903554,this,true);

        starOne = view.findViewById(R.id.iv_star_one);
        starTwo = view.findViewById(R.id.iv_star_two);
        starThree = view.findViewById(R.id.iv_star_three);
        starFour = view.findViewById(R.id.iv_star_four);
        starFive = view.findViewById(R.id.iv_star_five);

        // Array order matches star position and is indexed by getDestinationStarLocation.
        stars = new ImageView[]{starOne,starTwo,starThree,starFour,starFive};
    }


    // 得到目标星星的位置
    public int[] getDestinationStarLocation() {
        // Returns {0, 0} before the stars are bound. Otherwise it returns this view's getX/getY
        // plus the getX/getY offsets of the star the rating is filling. A rating of 2.5 selects
        // index 2, the third star.
        int[] location = new int[2];
        if (starOne == null || stars == null) {
            return location;
        }
        location[0] = (int)getX();
        location[1] = (int)getY();

        int index = 0;

        if (rating < 1) {
            index = 0;
        }
        else if (rating < 2) {
            index = 1;
        }
        else if (rating < 3) {
            index = 2;
        }
        else if (rating < 4) {
            index = 3;
        }
        else if (rating < 5) {
            index = 4;
        }

        // Guards the array lookup so an index beyond the five stars returns only this view's own
        // position.
        if (stars.length <= index) {
            return location;
        }

        ImageView starView = stars[index];
        location[0] += (int)starView.getX();
        location[1] += (int)starView.getY();

        return location;
    }
}
