/*
 * Single-method callback that hands over a loaded value of type T.
 */
package ir.selraren.cms.data;

public interface LoadCallback<T> {
    void onLoaded(T t);
}
