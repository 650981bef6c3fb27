/*
 * Contract for writing a value of type T into a file under an Options set, returning a boolean.
 */
package app.option;

import java.io.File;

public interface FileEncoder<T> {
    boolean encode(T data, File file, Options options);
}
