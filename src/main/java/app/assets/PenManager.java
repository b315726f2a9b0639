package app.assets;

import com.app.newziyou.R;
import com.app.newziyou.bean.PenInfo;

public class PenManager {

    public static PenManager instance;
    public static PenManager getInstance() {
        if (instance == null) {
            synchronized (PenManager.class) {
                if (instance == null) {
                    instance = new PenManager();
                }
            }
        }

        return instance;
    }

    public PenInfo current;

    public PenManager() {
    }

    public PenInfo crayonPen() {
        return new PenInfo("crayon", 0, "pen/nabi.png", 2.0f, 2, 0, R.raw.labi);
    }

    public PenInfo getCurrent() {
        return current;
    }

    public PenInfo eraser() {
        return new PenInfo("ear", 0, "pen/eraser.png", 4.0f, 4, 0,  R.raw.ear);
    }

    public PenInfo marker() {
        return new PenInfo("maker", 0, "pen/maker.png", 3, 2, 0,  R.raw.shuazi);
    }

    public PenInfo pencil() {
        return new PenInfo("penci", 0, "pen/qianbi.png", 2.0f, 2, 0,   R.raw.qianbi);
    }

    public PenInfo rainbow() {
        return new PenInfo("Rainbow", 0, "pen/qianbi.png", 6.0f, 2 , 0,   R.raw.qianbi);
    }

    public PenInfo watermaker() {
        return new PenInfo("watermaker", 0, "pen/watermaker.png", 4, 2 , 0, R.raw.shuazi);
    }

    public PenInfo yinzhang() {
        return new PenInfo("yinzhang", 0, "seals/seal_star.png", 6, 4 , 0,   R.raw.ear);
    }

    public void select(int tag) {

        if (tag == 1) {
            current = pencil();
        }
        else
        if (tag == 2) {
            current = crayonPen();
        }
        else
        if (tag == 3) {
            current = watermaker();
        }
        else
        if (tag == 4) {
            current = marker();
        }
        else
        if (tag == 5) {
            current = yinzhang();
        }
        else
        if (tag == 6) {
            current = eraser();
        }
        else
        if (tag == 7) {
            current = eraser();
        }
        else {
            current = null;
        }
    }
}
