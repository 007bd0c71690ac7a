/*
 * Holds the single shared log sink, which is an Android log writer.
 */
package ir.selraren.cms.module.logging;

public final class Logger {

    private static LogSink sink = new AndroidLogger();

    public static LogSink getSink(){
        return sink;
    }

}
