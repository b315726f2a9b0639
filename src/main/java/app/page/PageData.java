/*
 * Pairs a MaterialEntity picture with a DrawRecord in two public mutable fields, both set once by
 * the constructor.
 */
package app.page;

import com.app.newziyou.aebn.DrawRecord;
import com.sabe.tada.bean.MaterialEntity;

/**
 * 装饰页数据
 */
public class PageData {

    public MaterialEntity picture;
    public DrawRecord colorItem;

    public PageData(MaterialEntity picture, DrawRecord colorItem) {
        this.picture = picture;
        this.colorItem = colorItem;
    }
}
