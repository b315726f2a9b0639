package data;

/**
 * Pairs a float scale with a boolean flag, both public.
 */
public class SeekValue {
    public float scale;
    public boolean flag;
    public SeekValue(float scale,boolean flag){
        this.scale = scale;
        this.flag = flag;
    }
}
