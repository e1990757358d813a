/*
 * Shared constants: delays in milliseconds from 3000 to 10000, and colour values.
 */
package minenix.TurnTableB;

public class GlobalVal {

    //手机与灯的延迟时间
    public static final int IDelaySec = 4000;//4秒

    //闪光灯状态返回的数值
    public static final int CheckBoxIsGood = 65280;
    /**
     * These decimal values equal GREEN (0x0000FF00 = 65280) and RED (0x00FF0000 = 16711680) below.
     */
    public static final int CheckBoxIswarning = 16711680;
    //延时传送命令
    public static final int I3SEC = 3000;//3秒
    public static final int I4SEC = 4000;//4秒
    public static final int I5SEC = 5000;//5秒
    public static final int I6SEC = 6000;//6秒
    public static final int I7SEC = 7000;//7秒
    public static final int I8SEC = 8000;//8秒
    public static final int I9SEC = 9000;//9秒
    public static final int I10SEC = 10000;//10秒

    public static final int GREEN = 0x0000FF00;
    public static final int RED = 0x00FF0000;

}
