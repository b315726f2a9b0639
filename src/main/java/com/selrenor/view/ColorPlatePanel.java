/*
 * Shows a horizontal, scrollable row of colour plates and reports taps, centring and finished
 * plates to one ColorPlateListener. The plates list is shared by the adapter callbacks, the posted
 * removals and the selection methods, and selectedGroup and multiSelect, set by refreshPlates,
 * decide what gets reselected after a plate is removed. Most list changes and refreshes are posted
 * to the RecyclerView so they run after the current layout pass. Only the (Context, AttributeSet)
 * constructor inflates the layout and creates recyclerView, plates and adapter; the other two
 * constructors leave them null.
 */
package com.selrenor.view;

import androidx.recyclerview.widget.LinearLayoutManager;

import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.recyclerview.widget.DefaultItemAnimator;
import androidx.recyclerview.widget.RecyclerView;

import com.app.newziyou.R;
import com.model.base.BaseApp;
import com.quarevio.aebn.ColorPlateItem;
import com.quarevio.etpadar.NumberColorPlateAdapter;

import app.game.ColorPlatePrefs;

import java.util.ArrayList;

import org.jetbrains.annotations.NotNull;

public class ColorPlatePanel extends ConstraintLayout {
    public RecyclerView recyclerView;
    public NumberColorPlateAdapter adapter;

    public DefaultItemAnimator itemAnimator;

    public ArrayList<ColorPlateItem> plates;

    public boolean changeable = false;
    public ColorPlatePanel.ColorPlateListener colorClickListener;
    public int selectedGroup = -1;
    public boolean multiSelect = false;
    public int selectedPosition = 0;

    public ColorPlatePanel(@NonNull @NotNull Context context) {
        super(context);
    }

    public ColorPlatePanel(@NonNull @NotNull Context context, @Nullable @org.jetbrains.annotations.Nullable AttributeSet attrs) {
        super(context, attrs);

        // Inflates into this panel, so the RecyclerView is found as a child of this view.
        LayoutInflater.from(context).inflate(R.layout.zx1344509054, this, true);
        recyclerView = findViewById(R.id.color_in_bottom);

        plates = new ArrayList<ColorPlateItem>();
        adapter = new NumberColorPlateAdapter(BaseApp.getActivity(), plates);

        itemAnimator = new DefaultItemAnimator();
        recyclerView.setItemAnimator(itemAnimator);

        // Orientation 0 is LinearLayoutManager.HORIZONTAL, so plates are laid out in one scrolling
        // row.
        recyclerView.setLayoutManager(new LinearLayoutManager(BaseApp.getActivity(), 0, false));
        recyclerView.setAdapter(adapter);

        adapter.setOnPlateItemClickListener(new NumberColorPlateAdapter.OnPlateClickListener() {
            @Override
            public void onPlateClick(View v, int position) {
                // The listener hears only taps on an in-range position while changeable is true,
                // but the tapped view is centred in every case.
                if (null != colorClickListener) {
                    if (changeable) {
                        if (position < plates.size()) {
                            ColorPlateItem plate = plates.get(position);
                            colorClickListener.onColorSelected(plate.getGroup(), plate.getOriginColor());
                        }
                    }
                }
                scrollToCenter(v);
            }
        });

        adapter.setFinishListener(new NumberColorPlateAdapter.OnPlateRemoveListener() {
            @Override
            public void onPlateFinished(ColorPlateItem plate, int removePosition) {
                if (recyclerView == null) {
                    return;
                }
                if (!multiSelect) {
                    // Removal is posted, and contains() makes a second finish report for the same
                    // plate do nothing.
                    recyclerView.post(new Runnable() {
                        @Override
                        public void run() {
                            if ((null != plates) && plates.contains(plate)) {
                                plates.remove(plate);
                                adapter.notifyDataSetChanged();
                            }
                        }
                    });
                } else {
                    recyclerView.post(new Runnable() {
                        @Override
                        public void run() {
                            if ((null != plates) && plates.contains(plate)) {
                                plates.remove(plate);
                                // Reselect the plate of the current group, or the first one
                                int setColor = 0;
                                for (int i = 0; i < plates.size(); i++) {
                                    if (plates.get(i).getGroup() == selectedGroup) {
                                        setColor = i;
                                        break;
                                    }
                                }
                                // The size check stops an empty list after the last removal from
                                // being indexed.
                                if (null != plates && plates.size() > setColor) {
                                    plates.get(setColor).setSelected(true);
                                    adapter.setSelectedPosition(setColor);
                                    adapter.notifyDataSetChanged();
                                    recyclerView.smoothScrollToPosition(setColor);
                                }
                            }
                        }
                    });
                }
            }
        });
    }

    public ColorPlatePanel(@NonNull @NotNull Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    public ArrayList<ColorPlateItem> getWorksDataEntities() {
        return plates;
    }

    public View getViewAtPosition(int position) {
        if (null != recyclerView && position < plates.size()) {
            RecyclerView.ViewHolder viewHolder = recyclerView.findViewHolderForAdapterPosition(position);
            // A null holder means the item is not laid out, for example scrolled off-screen.
            if (viewHolder == null) {
                return null;
            }

            return viewHolder.itemView;
        }
        return null;
    }

    /**
     * The child's left comes from the RecyclerView, but the centre uses this panel's width; with
     * left 300, width 100 and panel width 400, dx = 350 - 200 = 150, so the list scrolls 150 px
     * and the child moves left.
     */
    public final void scrollToCenter(View child) {
        int childWidth = child.getWidth();
        int parentWidth = getWidth();
        int childLeft = child.getLeft();
        int childCenter = childLeft + childWidth / 2;
        int parentCenter = parentWidth / 2;
        int dx = childCenter - parentCenter;
        recyclerView.smoothScrollBy(dx, 0);
    }

    public void scrollToSelected() {
        // Posted so that an earlier scrollToPosition has been laid out before the view is looked
        // up.
        recyclerView.post(new Runnable() {
            @Override
            public void run() {
                View childAt = getViewAtPosition(selectedPosition);
                if (null != childAt) {
                    scrollToCenter(childAt);
                }
            }
        });
    }

    public final void selectGroup(int group) {
        // Every plate's selected flag is rewritten, and the loop does not break, so with groups
        // [2,4,4] selecting group 4 leaves selectedPosition at 2, the last match.
        selectedPosition = -1;
        if (null == plates || plates.isEmpty()) {
            return;
        }
        for (int index = 0; index < plates.size(); index++) {
            ColorPlateItem colorPlate = plates.get(index);
            if (colorPlate.getGroup() == group) {
                colorPlate.setSelected(true);
                selectedPosition = index;
            } else {
                colorPlate.setSelected(false);
            }
        }

        // When no plate matches, the adapter is neither told nor refreshed, and selectedPosition
        // stays -1.
        if (selectedPosition == -1) {
            return;
        }

        adapter.setSelectedPosition(selectedPosition);
        adapter.notifyDataSetChanged();
        // The instant jump makes the item laid out, and scrollToSelected then centres it on a
        // later frame.
        recyclerView.scrollToPosition(selectedPosition);
        scrollToSelected();
    }

    public final void reportCenter(int position) {
        View childViewUnder = getViewAtPosition(position);
        if (childViewUnder == null) {
            return;
        }
        int top = childViewUnder.getTop();
        int bottom = childViewUnder.getBottom();
        int left = childViewUnder.getLeft();
        int right = childViewUnder.getRight();

        // The y value is the RecyclerView's top within this panel plus half the item's height;
        // with left 100, right 180, top 20 and height 60, the listener gets (140, 50).
        int windowOffsetY = recyclerView.getTop();
        int windowOffsetX = left + (right - left) / 2;
        int windowOffsetNewY = windowOffsetY + (bottom - top) / 2;
        if (null != colorClickListener) {
            colorClickListener.onPositionCentered(windowOffsetX, windowOffsetNewY);
        }
    }

    /**
     * The group and mode are stored first, because the finish listener reads them later for
     * reselection.
     */
    public void refreshPlates(boolean onRecoveryStart, int group, boolean multiSelect) {
        selectedGroup = group;
        this.multiSelect = multiSelect;
        ArrayList<Integer> positions = new ArrayList<Integer>();
        if (onRecoveryStart) {
            boolean isGift = false;
            int index = -1;
            for (int pos = 0; pos < plates.size(); pos++) {
                ColorPlateItem colorPlate = plates.get(pos);
                // An unpaint size of 0 marks a finished plate; when several finished plates are
                // gifts, index ends at the last one.
                if (colorPlate.getUnPaintSize() == 0) {
                    positions.add(pos);
                    if (colorPlate.isGift()) {
                        isGift = true;
                        index = pos;
                    }
                    // onSpecialPlate can fire once for each finished group-8 plate found in this
                    // pass.
                    if (colorPlate.getGroup() == 8) {
                        if (ColorPlatePrefs.getColorPlateGroupSize() >= 10) {
                            if (null != colorClickListener) {
                                colorClickListener.onSpecialPlate();
                            }
                        }
                    }
                }
            }
            if (isGift) {
                reportCenter(index);
            }
            recyclerView.post(new Runnable() {
                @Override
                public void run() {
                    adapter.notifyDataSetChanged();
                }
            });

        } else {
            recyclerView.post(new Runnable() {
                @Override
                public void run() {
                    // Without a recovery start, only the adapter's selected item is redrawn.
                    adapter.notifyItemChanged(adapter.getSelectedPosition());
                }
            });
        }
    }

    public void setChangeable(boolean changeable) {
        this.changeable = changeable;
    }

    public void setIColorInViewClickListener(ColorPlatePanel.ColorPlateListener colorClickListener) {
        this.colorClickListener = colorClickListener;
    }

    public void setPlateData(final ArrayList<ColorPlateItem> plate) {
        // The contents are copied into the existing list, so plates stays the same object that the
        // constructor gave the adapter and that the posted removals use.
        plates.clear();
        plates.addAll(plate);
        adapter.notifyDataSetChanged();
    }

    public void setSmoothScrollToPosition(final int position) {
        recyclerView.post(new Runnable() {
            @Override
            public void run() {
                // The argument is passed to selectGroup as a group number, not as a list index.
                selectGroup(position);
            }
        });
    }

    public interface ColorPlateListener {
        /**
         * Receives the tapped plate's group and its origin colour.
         */
        void onColorSelected(int group, int color);

        void onSpecialPlate();

        /**
         * The coordinates come from reportCenter, in this panel's frame.
         */
        void onPositionCentered(int x, int y);
    }

}
