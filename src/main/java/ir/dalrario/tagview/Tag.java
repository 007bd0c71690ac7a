package ir.dalrario.tagview;

/**
 * One tag of a TagGroup: the title it shows and the data it stands for.
 */
public class Tag<T> {

    private final T data;
    private final String title;

    public Tag(T data, String title) {
        this.data = data;
        this.title = title;
    }

    public T getData() {
        return data;
    }

    public String getTitle() {
        return title;
    }
}
