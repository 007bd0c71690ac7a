/*
 * A destination for tagged info and debug messages, each returning an int.
 */
package ir.selraren.cms.module.logging;

public interface LogSink {

    int info(String tag, String message);
    int debug(String tag, String message);

}
