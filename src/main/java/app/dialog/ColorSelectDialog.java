/*
 * Lists the user's saved drawings for one material in a vertical list and lets the user open one,
 * start a new one or delete one. The static show looks up the user's DrawState for the item in
 * FreeColorStore and builds the dialog. onCreate then builds the list in setupRecyclerView before
 * loadColors fills it. The adapter reports taps back through the OnCoverActionListener methods
 * here, and a choice reaches the caller as the material plus a ColorDrawId string. Deleting asks
 * for confirmation through ConfirmDialog, then removes the record from the list and the store and
 * posts a CoverChangeEvent.
 */
package app.dialog;

import app.dialog2.BaseDialog;

import android.content.Context;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.app.newziyou.R;
import com.app.newziyou.aebn.DrawRecord;
import com.app.newziyou.aebn.DrawState;
import com.app.newziyou.databinding.Zx653128145Binding;
import com.app.newziyou.adapter.CoverAdapter;
import com.model.base.BaseApp;
import com.sabe.tada.bean.MaterialEntity;

import java.util.ArrayList;
import java.util.Collections;

import app.ads.ResultCallback;
import app.assets.FreeColorStore;
import app.util.UiHelper;

import app.analytics.Analytics;

import data.CoverChangeEvent;

import org.greenrobot.eventbus.EventBus;

public class ColorSelectDialog extends BaseDialog implements CoverAdapter.OnCoverActionListener {
    public Context context;

    public MaterialEntity template;
    public DrawState colorInfo;
    /**
     * Receives the material and the chosen ColorDrawId; when null, a choice only closes the
     * dialog.
     */
    public OnColorSelectedListener listener;

    public Zx653128145Binding binding;
    public CoverAdapter adapter;
    /**
     * Backing list handed to the adapter; it is created in setupRecyclerView and filled by
     * loadColors.
     */
    public ArrayList<DrawRecord> items;

    public ColorSelectDialog(@NonNull Context context, MaterialEntity template, DrawState colorInfo) {
        super(context);
        this.context = context;
        this.template = template;
        this.colorInfo = colorInfo;
    }

    /**
     * Must run before loadColors, which clears items and notifies adapter, both of which are only
     * created here.
     */
    public final void setupRecyclerView() {
        binding.ivClose.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {

                if (isShowing()) {
                    dismiss();
                }
                UiHelper.playClickSound();
            }
        });
        binding.rvCenter.setLayoutManager(new LinearLayoutManager(context, RecyclerView.VERTICAL, false));
        items = new ArrayList();
        adapter = new CoverAdapter(items, template, colorInfo);
        binding.rvCenter.setAdapter(adapter);
        adapter.setListener(this);
    }

    /**
     * Returns early for a null record or list. With an empty list it skips the list update, but
     * still deletes the record from the store and posts the change event. The confirm result is
     * not read, since ConfirmDialog calls back only from its confirm view.
     */
    private void removeItem(DrawRecord item, Object result) {
        if (null == item) {
            return;
        }
        if (null == items) {
            return;
        }
        if (null != items && !items.isEmpty()) {
            items.remove(item);
            adapter.notifyDataSetChanged();
        }

        FreeColorStore.getInstance().removeDrawRecord(item);
        // Tells subscribers that the covers of this template have changed.
        EventBus.getDefault().post(new CoverChangeEvent(template));
    }

    @Override
    public void onCreate(Bundle bundle) {
        super.onCreate(bundle);

        binding = Zx653128145Binding.inflate(LayoutInflater.from(context));
        setContentView(binding.getRoot());
        setCanceledOnTouchOutside(true);

        Window dialogWindow = getWindow();
        dialogWindow.setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
        dialogWindow.setLayout(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT);
        dialogWindow.setGravity(Gravity.CENTER);
        dialogWindow.setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN, WindowManager.LayoutParams.FLAG_FULLSCREEN);

        Analytics.logPage("create_or_continue_dialog");

        // Order matters: loadColors writes into the list and adapter that setupRecyclerView
        // creates.
        setupRecyclerView();
        loadColors();
    }

    public void setListener(OnColorSelectedListener onCoverSelectedListener) {
        this.listener = onCoverSelectedListener;
    }

    /**
     * When the first count has reached or passed the second, for example 5 and 5, it hands off to
     * onUnlockRequired instead of creating a record; below that, for example 4 and 5,
     * selectDefault starts a new drawing.
     */
    @Override
    public void onAdd(int i, int i2) {
        if (i >= i2) {
            onUnlockRequired(template);
            return;
        }
        selectDefault();
    }

    /**
     * Closes first, then passes the tapped record's ColorDrawId together with template; the item
     * argument is not used.
     */
    @Override
    public void onCoverClick(MaterialEntity item, DrawRecord itemColor) {
        dismiss();

        if (null != listener) {
            listener.onColorSelected(template, itemColor.ColorDrawId);
        }
    }

    @Override
    public void onDeleteClick(MaterialEntity item, DrawRecord itemColor) {

        confirmDelete(itemColor);
    }

    public void onUnlockRequired(MaterialEntity item) {
    }

    /**
     * A new record is created in FreeColorStore only when a listener is set, so without a listener
     * the dialog just closes.
     */
    public void selectDefault() {
        dismiss();

        if (null != listener) {
            DrawRecord itemColor = FreeColorStore.getInstance().createDrawRecord(template);
            listener.onColorSelected(template, itemColor.ColorDrawId);
        }
    }

    /**
     * Reverses the store's order so the last entry shows first; store order A, B, C displays as C,
     * B, A. When the store returns null, the list is left cleared and the adapter is not notified.
     */
    public final void loadColors() {
        ArrayList<DrawRecord> itemColors = FreeColorStore.getInstance().getDrawRecordsFor(template);
        items.clear();
        if (null != itemColors) {
            items.addAll(itemColors);
            Collections.reverse(items);
            adapter.notifyDataSetChanged();
        }
    }

    public interface OnColorSelectedListener {
        void onColorSelected(MaterialEntity item, String str);
    }

    /**
     * The confirmation is hosted on BaseApp's current activity rather than this dialog's context,
     * and the record is removed only from the confirm view's callback.
     */
    public void confirmDelete(DrawRecord itemColor) {

        ConfirmDialog.show(BaseApp.getActivity(), R.string.free_color_46, new ResultCallback() {
            @Override
            public void onResult(Object result) {
                removeItem(itemColor, result);
            }
        });

    }

    /**
     * Returns without showing when there is no activity or it is finishing.
     */
    public static void show(MaterialEntity item, OnColorSelectedListener onCoverSelectedListener) {
        if (BaseApp.getActivity() == null || BaseApp.getActivity().isFinishing()) {
            return;
        }
        DrawState user = FreeColorStore.getInstance().getUserCreation(item);
        ColorSelectDialog coverSelectDialog = new ColorSelectDialog(BaseApp.getActivity(), item, user);
        coverSelectDialog.setListener(onCoverSelectedListener);
        coverSelectDialog.show();
    }
}
