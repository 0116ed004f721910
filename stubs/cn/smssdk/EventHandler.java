// Stand-in for SMSSDK's EventHandler (cn.smssdk.EventHandler): receives SMSSDK results.
package cn.smssdk;

public abstract class EventHandler {

    /** event: SMSSDK.EVENT_*; result: SMSSDK.RESULT_COMPLETE or RESULT_ERROR (data is then a Throwable). */
    public abstract void afterEvent(int event, int result, Object data);
}
