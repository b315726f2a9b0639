/*
 * Parcelable holder of one palette entry: id, original colour, progress, group, selected and gift
 * flags, total and unpainted sizes, and a list of area colours. writeToParcel writes the fields in
 * a fixed order. The Parcel constructor and readFromParcel both read them back in that same order,
 * and CREATOR uses the constructor to rebuild instances.
 */
package com.quarevio.aebn;

import android.os.Parcel;
import android.os.Parcelable;

import androidx.annotation.Keep;

import java.util.List;

@Keep
public class ColorPlateItem implements Parcelable {
    private int identify;
    private int originColor;
    private float progress;
    private List<Integer> areaColorList;
    private int group;
    private boolean isSelected;
    private boolean isGift;
    private int totalSize;
    private int unPaintSize;
    /**
     * Android looks up this static field to unparcel instances; createFromParcel delegates to the
     * Parcel constructor.
     */
    public static final Creator<ColorPlateItem> CREATOR = new Creator<ColorPlateItem>() {
        @Override
        public ColorPlateItem createFromParcel(Parcel source) {
            return new ColorPlateItem(source);
        }

        @Override
        public ColorPlateItem[] newArray(int size) {
            return new ColorPlateItem[size];
        }
    };

    public void setIdentify(int identify) {
        this.identify = identify;
    }


    public ColorPlateItem() {
    }

    public static Creator<ColorPlateItem> getCREATOR() {
        return CREATOR;
    }


    /**
     * 0 marks that the parcel holds no file descriptors.
     */
    @Override
    public int describeContents() {
        return 0;
    }

    public List<Integer> getAreaColorList() {
        return this.areaColorList;
    }

    public int getGroup() {
        return this.group;
    }

    public int getIdentify() {
        return this.identify;
    }

    public int getOriginColor() {
        return this.originColor;
    }

    public float getProgress() {
        return this.progress;
    }

    public int getTotalSize() {
        return totalSize;
    }

    public int getUnPaintSize() {
        return unPaintSize;
    }

    public boolean isGift() {
        return this.isGift;
    }

    public boolean isSelected() {
        return this.isSelected;
    }

    /**
     * Fills an existing instance from a parcel, using the same read order as the Parcel
     * constructor; both must match writeToParcel exactly.
     */
    public void readFromParcel(Parcel source) {
        this.identify = source.readInt();
        this.originColor = source.readInt();
        this.progress = source.readFloat();
        this.group = source.readInt();
        this.isSelected = source.readByte() != 0;
        this.isGift = source.readByte() != 0;
        this.totalSize = source.readInt();
        this.unPaintSize = source.readInt();
        this.areaColorList = source.readArrayList(Integer.class.getClassLoader());
    }

    public void setAreaColorList(List<Integer> areaColorList) {
        this.areaColorList = areaColorList;
    }

    public void setGift(boolean isGift) {
        this.isGift = isGift;
    }

    public void setGroup(int group) {
        this.group = group;
    }

    public void setOriginColor(int originColor) {
        this.originColor = originColor;
    }

    public void setProgress(float progress) {
        this.progress = progress;
    }

    public void setSelected(boolean isSelected) {
        this.isSelected = isSelected;
    }

    public void setTotalSize(int totalSize) {
        this.totalSize = totalSize;
    }

    public void setUnPaintSize(int unPaintSize) {
        this.unPaintSize = unPaintSize;
    }

    /**
     * Any field added or reordered here must be changed the same way in both readers, or every
     * later field reads the wrong bytes. Booleans take one byte each, 1 for true, and the readers
     * treat any nonzero byte as true. The list goes last through writeList, which also handles a
     * null list.
     */
    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeInt(this.identify);
        dest.writeInt(this.originColor);
        dest.writeFloat(this.progress);
        dest.writeInt(this.group);
        dest.writeByte(this.isSelected ? (byte) 1 : (byte) 0);
        dest.writeByte(this.isGift ? (byte) 1 : (byte) 0);
        dest.writeInt(this.totalSize);
        dest.writeInt(this.unPaintSize);
        dest.writeList(this.areaColorList);
    }

    public ColorPlateItem(Parcel in) {
        this.identify = in.readInt();
        this.originColor = in.readInt();
        this.progress = in.readFloat();
        this.group = in.readInt();
        this.isSelected = in.readByte() != 0;
        this.isGift = in.readByte() != 0;
        this.totalSize = in.readInt();
        this.unPaintSize = in.readInt();
        // Integer's class loader is used because the list holds boxed ints.
        this.areaColorList = in.readArrayList(Integer.class.getClassLoader());
    }
}
