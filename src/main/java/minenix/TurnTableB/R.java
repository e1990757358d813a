package minenix.TurnTableB;

public final class R {
    private R() {}

    public static final class dimen {
        private dimen() {}

        public static int activity_horizontal_margin=0x7f030000;
        public static int activity_vertical_margin=0x7f030001;
    }
    public static final class drawable {
        private drawable() {}

        public static int arrowdown=0x7f040000;
        public static int arrowleft=0x7f040001;
        public static int arrowright=0x7f040002;
        public static int arrowup=0x7f040003;
        public static int bg_edittext_selector=0x7f040004;
        public static int boder=0x7f040005;
        public static int checkbox_normal_hui=0x7f040006;
        public static int checkbox_pressed_green=0x7f040007;
        public static int checkbox_style_green=0x7f040008;
        public static int edittext_focused=0x7f040009;
        public static int edittext_normal=0x7f04000a;
        public static int floppysave=0x7f04000b;
        public static int focus=0x7f04000c;

        public static int focus_shutter=0x7f04000d;

        public static int gotozero=0x7f04000e;
        public static int line=0x7f04000f;
        public static int redstop=0x7f04001c;
        public static int right56=0x7f04001d;
        public static int setzero=0x7f04001e;
        public static int show=0x7f04001f;
        public static int show1=0x7f040020;
        public static int show2=0x7f040021;
        public static int show3=0x7f040022;
        public static int shutter=0x7f040023;
        public static int stop=0x7f040024;
        public static int stopred=0x7f040025;
        public static int table_shape=0x7f040026;
        public static int table_shape2=0x7f040027;
        public static int table_shape3=0x7f040028;
        public static int table_shape4=0x7f040029;
    }
    public static final class id {
        private id() {}

        public static int BT_Send=0x7f050000;
        public static int BmnSave=0x7f050001;
        public static int BmtAuto=0x7f050002;
        public static int BmtFocus=0x7f050003;
        public static int BmtGotoZero=0x7f050004;
        public static int BmtSetZero=0x7f050005;
        public static int BmtShutter=0x7f050006;
        public static int BmtSpeedDown=0x7f050007;
        public static int BmtSpeedUp=0x7f050008;
        public static int BmtStop=0x7f050009;
        public static int BmtTurnLeft=0x7f05000a;
        public static int BmtTurnRight=0x7f05000b;
        public static int CbxAutoShutter=0x7f05000c;
        public static int CbxDisableIR=0x7f05000d;
        public static int CbxEvent=0x7f05000e;
        public static int CbxFeadback=0x7f05000f;
        public static int CbxHeartbeat=0x7f050010;
        public static int CbxMute=0x7f050011;
        public static int Control=0x7f050012;
        public static int Controliew=0x7f050013;
        public static int CtrlLeft=0x7f050014;
        public static int CtrlRight=0x7f050015;
        public static int Debug=0x7f050016;
        public static int ET_Send=0x7f050017;
        public static int EtAngle=0x7f050018;
        public static int EtCircles=0x7f050019;
        public static int EtPauseTime=0x7f05001a;
        public static int EtRepeatTimes=0x7f05001b;
        public static int ModeSelect=0x7f05001c;
        public static int RdGroupMode=0x7f05001d;
        public static int RtnCmd=0x7f05001e;
        public static int RtnContinue=0x7f05001f;
        public static int RtnPause=0x7f050020;
        public static int RtnSwing=0x7f050021;
        public static int TV_Clean=0x7f050022;
        public static int TV_Rec=0x7f050023;
        public static int TV_Version=0x7f050024;
        public static int TvAngle=0x7f050025;
        public static int TvCircles=0x7f050026;
        public static int TvPausetime=0x7f050027;
        public static int TvRepeattimes=0x7f050028;
        public static int TvShow=0x7f050029;
        public static int connection_state=0x7f050053;
        public static int data_value=0x7f050054;
        public static int device_address=0x7f050055;
        public static int device_name=0x7f050056;
        public static int gatt_services_list=0x7f050059;
        public static int menu_connect=0x7f050060;
        public static int menu_disconnect=0x7f050061;
        public static int menu_refresh=0x7f050062;
        public static int menu_scan=0x7f050063;
        public static int menu_stop=0x7f050064;
        public static int scrollView=0x7f05006b;
    }
    public static final class layout {
        private layout() {}

        public static int actionbar_indeterminate_progress=0x7f070000;
        public static int activity_main=0x7f070001;
        public static int gatt_services_characteristics=0x7f070003;
        public static int listitem_device=0x7f070004;
        public static int test=0x7f07000b;
    }
    public static final class menu {
        private menu() {}
        public static int gatt_services=0x7f080000;
        public static int main=0x7f080001;

        public static int menu_activity__main = 0x7f080002;

    }
    public static final class mipmap {
        private mipmap() {}

        public static int connect=0x7f090000;
        public static int disconnect=0x7f090001;
        public static int focus=0x7f090002;
        public static int focus_shutter=0x7f090003;
        public static int gotozero=0x7f090004;
        public static int ic_launcher=0x7f090005;
        public static int ic_launcher2=0x7f090006;
        public static int mute=0x7f090007;
        public static int save=0x7f090008;
        public static int setzero=0x7f090009;
        public static int shutter=0x7f09000a;
        public static int tb192x192=0x7f09000b;
    }
    public static final class string {
        private string() {}

        public static int AngleValErrorSuper=0x7f0a0000;
        public static int CbxEvent=0x7f0a0001;
        public static int CbxFeadback=0x7f0a0002;
        public static int CmdUserShow=0x7f0a0003;
        public static int ContinueUserShow=0x7f0a0004;
        public static int PauseUserShow=0x7f0a0005;
        public static int RadioLabMode=0x7f0a0006;
        public static int SwingUserShow=0x7f0a0007;
        public static int app_name=0x7f0a0008;
        public static int bleUart_not_supported=0x7f0a0009;
        //用于提示该蓝牙不支持
        public static int ble_not_supported=0x7f0a000a;
        public static int connected=0x7f0a000b;
        public static int disconnected=0x7f0a000c;
        public static int error_bluetooth_not_supported=0x7f0a000d;
        public static int isNotTurntable=0x7f0a000e;
        public static int label_control=0x7f0a000f;
        public static int label_control_para=0x7f0a0010;
        public static int label_data=0x7f0a0011;
        public static int label_device_address=0x7f0a0012;
        public static int label_state=0x7f0a0013;
        public static int menu_connect=0x7f0a0014;
        public static int menu_disconnect=0x7f0a0015;
        public static int menu_scan=0x7f0a0016;
        public static int menu_stop=0x7f0a0017;
        public static int no_data=0x7f0a0018;
        public static int str_Version=0x7f0a001a;
        public static int str_clean=0x7f0a001b;
        public static int str_count_rec=0x7f0a001c;
        public static int str_count_send=0x7f0a001d;
        public static int str_send=0x7f0a001e;
        public static int title_devices=0x7f0a001f;
        public static int txCbxAutoShutter=0x7f0a0020;
        public static int txCbxDisableIR=0x7f0a0021;
        public static int txCbxHeartbeat=0x7f0a0022;
        public static int txCbxMute=0x7f0a0023;
        public static int txRtnCmd=0x7f0a0024;
        public static int txRtnContinue=0x7f0a0025;
        public static int txRtnPause=0x7f0a0026;
        public static int txRtnSwing=0x7f0a0027;
        public static int txTvAngle=0x7f0a0028;
        public static int txTvCircles=0x7f0a0029;
        public static int txTvPausetime=0x7f0a002a;
        public static int txTvRepeattimes=0x7f0a002b;
        public static int unknown_characteristic=0x7f0a002c;
        public static int unknown_device=0x7f0a002d;
        public static int unknown_service=0x7f0a002e;
    }
    public static final class style {
        private style() {}

        public static int AppTheme=0x7f0b0000;
        public static int CustomCheckboxTheme=0x7f0b0001;
    }
}
