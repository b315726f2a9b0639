/*
 * Callback that receives the chosen position together with its item of type T.
 */
package listener;

public interface ItemSelectListener<T> {
    void onSelect(int position, T item);
}
