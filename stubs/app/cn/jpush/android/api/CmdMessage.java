package cn.jpush.android.api;

/**
 * Stands in for JPush's CmdMessage, a type of the receiver's callbacks; the JPush stand-in sends none.
 */
public class CmdMessage {
}
