/*
 * Builds the descriptors for the drawing tools and holds the one currently chosen. Each factory
 * method creates a new GlEffectInfo on every call, so select gives current a fresh object and
 * leaves earlier references unchanged. current stays null until select is called.
 */
package app.assets;

import com.app.newziyou.R;
import com.app.newziyou.aebn.GlEffectInfo;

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

    public GlEffectInfo current;

    public PenManager() {
    }

    public GlEffectInfo crayonPen() {
        return new GlEffectInfo("crayon", 0, "pen/nabi.png", 2.0f, 2, 0, R.raw.labi);
    }

    public GlEffectInfo getCurrent() {
        return current;
    }

    public GlEffectInfo eraser() {
        return new GlEffectInfo("ear", 0, "pen/eraser.png", 4.0f, 4, 0,  R.raw.ear);
    }

    public GlEffectInfo marker() {
        return new GlEffectInfo("maker", 0, "pen/maker.png", 3, 2, 0,  R.raw.shuazi);
    }

    public GlEffectInfo pencil() {
        return new GlEffectInfo("penci", 0, "pen/qianbi.png", 2.0f, 2, 0,   R.raw.qianbi);
    }

    public GlEffectInfo rainbow() {
        // Uses the same image and sound as pencil, but with a different name and a float argument
        // of 6.0 instead of 2.0.
        return new GlEffectInfo("Rainbow", 0, "pen/qianbi.png", 6.0f, 2 , 0,   R.raw.qianbi);
    }

    public GlEffectInfo watermaker() {
        return new GlEffectInfo("watermaker", 0, "pen/watermaker.png", 4, 2 , 0, R.raw.shuazi);
    }

    public GlEffectInfo yinzhang() {
        return new GlEffectInfo("yinzhang", 0, "seals/seal_star.png", 6, 4 , 0,   R.raw.ear);
    }

    /**
     * Tags 1 to 7 map, in order, to pencil, crayon, watermaker, marker, yinzhang, eraser and
     * rainbow. Any other tag, such as 0, clears the selection to null.
     */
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
            current = rainbow();
        }
        else {
            current = null;
        }
    }
}
