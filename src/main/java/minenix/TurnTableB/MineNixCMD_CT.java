/*
 * Holds the string tokens and integer codes of the text protocol between the app and the turntable
 * controller. Command tokens use a "CT+" header, a command word, "(" before parameters and ");" as
 * terminator, with parameter values taken from the one-character constants. Reply tokens use a
 * "CR+" header, OK/ERROR/EVENT flags, "=" before parameters, "," between them and ";" at the end.
 * All the int codes are distinct, so any of them can key a switch without collisions.
 */
package minenix.TurnTableB;

public class MineNixCMD_CT {

    /**
     * For example, concatenating this header, CT_CMD_START, CT_CMD_PARA_FLAG, CT_CMD_TURN_Right
     * and CT_CMD_PARA_TAIL_FLAG gives CT+START(1);.
     */
    public static final String CT_CMD_FLAG_HEADER_CT = "CT+";//包含了重要信息，将作为前置只能的标志
    public static final String CT_CMD_PARA_FLAG = "(";//这个也是有用的分割参数
    public static final String CT_CMD_PARA_TAIL_FLAG = ");";

    //传递数据信息的
    public static final String CT_CMD_ON = "1";
    /**
     * These values are the same "1" and "0" strings as the press/release and other flags below.
     */
    public static final String CT_CMD_OFF = "0";



    public static final int PARA_TURNTABLE_STARTSTOP = 0x12000000;
    public static final int PARA_TURNTABLE_LEFT = 0x000F0000;
    public static final int PARA_TURNTABLE_RIGHT = 0x00F00000;
    public static final int PARA_TURNTABLE_SPD_ADD = 0x00F60000;
    public static final int PARA_TURNTABLE_SPD_DEC = 0x00F90000;
//    前四种是按钮，剩下是数据
    public static final int UI_MSG_TEXT_CHG_ANGLE = 0x0010;
    public static final int PARA_TURNTABLE_SPEED = 0x55000000;
    /**
     * Kept as a float so angle arithmetic against it stays in floating point.
     */
    public static final float PARA_ONE_CIRCLE=360.0f;

    /**
     * The two mode codes sit in hex digits that LEFT and RIGHT do not use, so their bits never
     * overlap with those codes.
     */
    public static final int PARA_TURNTABLE_CONT_MODE = 0x00000F00;
    public static final int PARA_TURNTABLE_NON_CONT_MODE = 0x0000F000;

    /**
     * The save, set-zero and go-to-zero codes share the 0x66 high byte and differ only in the low
     * value: 0, 1 and 2.
     */
    public static final int PARA_TURNTABLE_CFG_SAVE = 0x66000000;
    public static final int PARA_TURNTABLE_SET_ZERO = 0x66000001;
    public static final int PARA_TURNTABLE_GOTO_ZERO = 0x66000002;


//----------命令词的处理---------------
    public static final String CT_CMD_TRUNSINGLE = "TRUNSINGLE";//转动一定角度指令[角度,速度]

    /**
     * Allows angle text up to eight characters; "123.4567" is exactly at the limit.
     */
    public static final int MAX_INPUT_ANGLE_CHARS =8;
    public static final String CT_CMD_SETSPEED   = "SETSPEED";//设置电机的运行速度[电机左225，中，右45]
    public static final String CT_CMD_START      = "START";//开始转动[方向]
    public static final String CT_CMD_SETSTOP    = "SETSTOP";//设置电机停止位置[位置]
    public static final String CT_CMD_TOZERO     = "TOZERO";//转动电机到初始位置
    public static final String CT_CMD_SETZERO    = "SETZERO";//设置当前位置为初始位置]
    public static final String CT_CMD_CHANGESPEED="CHANGESPEED";//手动调整电机速度[按键状态;电机速度]
    public static final String CT_CMD_CAMERACTRL = "CAMERACTRL";//相机控制信号
    public static final String CT_CMD_EVENT      = "EVENT";    //[STOPPED;1][CHANGED;2][PROGRESS;3]*
    public static final String CT_CMD_SPKMUTE = "SPKMUTE";//静音命令
    public static final String CT_CMD_HEARTBEAT = "HEARTBEAT";//心跳包
    public static final String CT_CMD_FEADBACK = "ACK";//是否需要即使反馈
    public static final String CT_CMD_COLORLED = "COLORLED";
    public static final String CT_CMD_POWERLED = "POWERLED";
    public static final String CT_CMD_GETVERSION="GETFWV";
    public static final String CT_CMD_DISABLEIR = "IRDISABLE";
    public static final String CT_CMD_SAVECONF  = "SAVECONF";


//    常量
//不需要传递数据
    public static final String CT_CMD_BTN_Focus_Press = "1";
    public static final String CT_CMD_BTN_Focus_Release = "0";
    public static final String CT_CMD_BTN_Shutter_Press = "1";
    public static final String CT_CMD_BTN_Shutter_Release = "0";
    public static final String CT_CMD_BTN_Auto_Press = "1";
    public static final String CT_CMD_BTN_Auto_Release = "0";
    public static final String CT_CMD_TURN_Left = "0";
    public static final String CT_CMD_TURN_Right = "1";
    public static final String CT_CMD_TURN_MODE_CMD = "9";
    public static final String CT_CMD_TURN_MODE_Continuous = "0";
    public static final String CT_CMD_TURN_MODE_Interval = "1";
    public static final String CT_CMD_TURN_MODE_Swing = "2";
    public static final String CT_CMD_Speed_Add = "1";
    public static final String CT_CMD_Speed_Dec = "0";
    public static final String CT_CMD_With_Shutter = "1";
    public static final String CT_CMD_With_NoShutter = "0";


//----------------单片机回调消息--------------------
    public static final String CR_ACT_FLAG_ERROR="ERROR";
    public static final String CR_ACT_FLAG_EVENT="EVENT";

    public static final String CR_ACT_HEADER_CR = "CR+";

    public static final String CR_ACT_FLAG_OK="OK";//保持命令

    /**
     * Reply delimiters differ from the command ones: "=" instead of "(", and ";" instead of ");".
     */
    public static final String CR_ACT_PARA_FLAG = "=";
    public static final String CR_ACT_PARA_SUB_FLAG = ",";
    public static final String CR_ACT_PARA_TAIL_FLAG = ";";
    public static final String CR_ACT_PARA_CMD_FINISH = "2";
    public static final String CR_ACT_PARA_TB_PAUSE = "TB_PAUSE";//进入暂停状态
    /**
     * Equals CR_ACT_HEADER_CR + CR_ACT_FLAG_OK, so a whole acknowledgement can be matched with one
     * string comparison.
     */
    public static final String CR_ACT_OK = "CR+OK";

//      简单定义
//      ACK+CHANGED(PROGRESS, G[progress])
//      ACK+EVENT(STOPPED,PROGRESS,CHANGED,ERROR)
//      ACK+SPKMUTE();

}
