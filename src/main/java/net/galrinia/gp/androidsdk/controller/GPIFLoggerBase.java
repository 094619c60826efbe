/*
 * Builds entry and exit debug lines for interface wrappers from the current thread's stack trace
 * and writes them with LogUtil.d under the subclass's tag. Each line names the wrapper method,
 * taken from frame traceStackLevel-1, and its caller's file, method and line, taken from frame
 * traceStackLevel. The depth counts the frames of getInHeader or getOutHeader and of inLog or
 * outLog, so subclasses must call inLog or outLog directly from the logged method. When the trace
 * is too short, the header is null and nothing is logged.
 */
package net.galrinia.gp.androidsdk.controller;

import net.galrinia.gp.androidsdk.util.LogUtil;

/**
 * IF追跡用ロガーベース
 */
public abstract class GPIFLoggerBase {
    /**
     * Set by either constructor and used as the tag for every line written.
     */
    protected String logTag;
    /**
     * Default depth of 5. With it, frame 4 is reported as the interface method and frame 5 as its
     * caller.
     */
    protected int traceStackLevel = 5;

    /**
     * コンストラクタ
     * @param logTag	ログタグ
     */
    public GPIFLoggerBase(String logTag){
        this.logTag = logTag;
    }

    /**
     * コンストラクタ
     * @param logTag			ログタグ
     * @param traceStackLevel	StackTraceスタックレベル
     */
    public GPIFLoggerBase(String logTag, int traceStackLevel){
        this.logTag = logTag;
        this.traceStackLevel = traceStackLevel;
    }

    /**
     * IF開始ログのヘッダ取得
     * @param inMsg IF開始ログ文言
     */
    protected String getInHeader(String inMsg){

        // The trace is taken here, so the frames of this method and of inLog count toward
        // traceStackLevel.
        StackTraceElement[] traceElements = Thread.currentThread().getStackTrace();
        // Requires at least traceStackLevel+2 frames. With the default of 5, a trace of 6 entries
        // fails because 6 > 6 is false, and the method returns null.
        if (traceElements!=null && traceElements.length>traceStackLevel+1) {
            StringBuffer sbuf = new StringBuffer();
            sbuf.append("IN,  ");
            // Frame traceStackLevel-1 supplies only a method name, which is printed followed by
            // "()".
            sbuf.append(traceElements[traceStackLevel-1].getMethodName());
            sbuf.append("(), ");
            // The caller frame supplies the file, method and line number, for example
            // "Foo.java/run/L:42".
            sbuf.append(traceElements[traceStackLevel].getFileName());
            sbuf.append("/");
            sbuf.append(traceElements[traceStackLevel].getMethodName());
            sbuf.append("/L:");
            sbuf.append(traceElements[traceStackLevel].getLineNumber());
            sbuf.append(", ");
            // A null message leaves the line ending in ", " with nothing after it.
            if (inMsg!=null) sbuf.append(inMsg);
            return sbuf.toString();
        }
        return null;
    }

    /**
     * IF開始ログ
     * @param inMsg	IF開始ログ文言
     */
    protected void inLog(String inMsg){
        String logStr = getInHeader(inMsg);
        // A null header means the trace was too short, and the call is skipped without logging.
        if (logStr!=null) {
            LogUtil.d(logTag, logStr);
        }
    }

    /**
     * IF終了ログのヘッダ取得
     * @param retStr	戻り値
     * @param outMsg	アウト追加文言
     * @return ログヘッダ
     */
    protected String getOutHeader(String retStr, String outMsg){

        // Same depth check and frame choice as getInHeader, so outLog must be called at the same
        // depth as inLog for the two lines to name the same frames.
        StackTraceElement[] traceElements = Thread.currentThread().getStackTrace();
        if (traceElements!=null && traceElements.length>traceStackLevel+1) {
            StringBuffer sbuf = new StringBuffer();
            sbuf.append("OUT, ");
            sbuf.append(traceElements[traceStackLevel-1].getMethodName());
            sbuf.append("(), ");
            sbuf.append(traceElements[traceStackLevel].getFileName());
            sbuf.append("/");
            sbuf.append(traceElements[traceStackLevel].getMethodName());
            sbuf.append("/L:");
            sbuf.append(traceElements[traceStackLevel].getLineNumber());
            sbuf.append(", ");
            // The "return=" part appears only when a result string is given, which is how void
            // wrappers omit it by passing null.
            if (retStr!=null) {
                sbuf.append("return=");
                sbuf.append(retStr);
                sbuf.append(", ");
            }
            if (outMsg!=null) sbuf.append(outMsg);
            return sbuf.toString();
        }
        return null;
    }

    /**
     * IF終了ログ
     * @param retStr	戻り値
     * @param outMsg	アウト追加文言
     */
    protected void outLog(String retStr, String outMsg){
        // Mirrors inLog: if the header is null, nothing is written.
        String logStr = getOutHeader(retStr, outMsg);
        if (logStr!=null) {
            LogUtil.d(logTag, logStr);
        }
    }

}
