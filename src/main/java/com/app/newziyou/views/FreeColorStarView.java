/*
 * Shows a five-star rating for a drawing record. It reads the record's total star count and sets
 * each star to a full, half or empty image, in half-star steps.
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
import com.app.newziyou.aebn.DrawRecord;

public class FreeColorStarView extends ConstraintLayout {

    public ImageView starOne;
    public ImageView starTwo;
    public ImageView starThree;
    public ImageView starFour;
    public ImageView starFive;

    public FreeColorStarView(@NonNull Context context) {
        super(context);
        initViews(context);
    }

    public FreeColorStarView(@NonNull Context context, @Nullable AttributeSet attrs) {
        super(context, attrs);
        initViews(context);
    }

    public FreeColorStarView(@NonNull Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        initViews(context);
    }

    public final void initViews(@NonNull Context context) {

        View view = LayoutInflater.from(context).inflate(R.layout.zx01954978629,this,true);

        starOne = view.findViewById(R.id.iv_star_one);
        starTwo = view.findViewById(R.id.iv_star_two);
        starThree = view.findViewById(R.id.iv_star_three);
        starFour = view.findViewById(R.id.iv_star_four);
        starFive = view.findViewById(R.id.iv_star_five);
    }

    // 设置星星的数量
    public void setStarCount(DrawRecord colorData) {
        // A null record, unbound views or a total of zero or less return early and leave the star
        // images as they were.
        if (colorData == null) {
            return;
        }
        if (starOne == null) {return;}

        float starCount = colorData.getAllStarCount();
        if (starCount <= 0) {return;}

        ImageView[] stars = new ImageView[]{starOne,starTwo,starThree,starFour,starFive};


        // Star i is full once the count reaches i + 1, half once it reaches i + 0.5, and empty
        // otherwise. A count of 3.5 gives three full stars, one half star and one empty star.
        for (int i = 0;i < 5;i++) {

            if (starCount >= i+1) { // 显示五角星
                stars[i].setImageResource(R.mipmap.zx01338109094);
            }
            else if(starCount >= i + 0.5) { // 显示一半的五角星
                stars[i].setImageResource(R.mipmap.zx616634161);
            }
            else { // 显示空心的五角星
                stars[i].setImageResource(R.mipmap.zx495385366);
            }

        }

    }

}
