/*
 * Serves the drawing records from FreeColorStore on every call and holds only a Parcelable list
 * state for the caller.
 */
package app.data;

import android.os.Parcelable;

import app.assets.FreeColorStore;

import com.app.newziyou.aebn.DrawRecord;

import java.util.ArrayList;

/**
 * 我的作品列表数据。
 */
public class MyWorkDataSource {
    public Parcelable listState;

    public ArrayList<DrawRecord> getItems() {
        return FreeColorStore.getInstance().getDrawRecords();
    }
}
