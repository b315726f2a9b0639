package data;

/**
 * Empty class with only an explicit no-argument constructor; no data.
 */
public class RefreshEvent2 {

    public RefreshEvent2() {
    }

}
