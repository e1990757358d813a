/*
 * Runs the control screen for a Bluetooth LE turntable and camera trigger: it reads the device
 * name and address from the launching intent, connects on resume, and turns buttons, check boxes
 * and mode choices into text commands of the form "CT+NAME(args);". Every command goes through
 * DoSendStrList, which sends only when both isTurnTable and isLink are true and the serial
 * characteristic is found, splits the text into a packet queue and lets SendRunnable drain it on
 * mSendHandler at miBleSendInterval spacing.
 * Service discovery selects the characteristic used for writing. Incoming values are copied into
 * bytes_Rec and shown by ShowRecRunnable, which also recognises a firmware-version reply. onPause
 * and onStop disconnect and save the mode and fields; onResume reconnects and restores the
 * controls 3 s later.
 */
package minenix.TurnTableB;

import android.app.ActionBar;
import android.app.Activity;
import android.bluetooth.BluetoothGatt;
import android.bluetooth.BluetoothGattCharacteristic;
import android.bluetooth.BluetoothGattDescriptor;
import android.bluetooth.BluetoothGattService;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.util.Log;
import android.view.Menu;
import android.view.MenuItem;
import android.view.MotionEvent;
import android.view.View;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.CompoundButton;
import android.widget.EditText;
import android.widget.ImageButton;
import android.widget.RadioButton;
import android.widget.RadioGroup;
import android.widget.TextView;
import android.widget.Toast;

import java.math.BigDecimal;
import java.util.ArrayList;
import java.util.List;
import java.util.Timer;
import java.util.TimerTask;

public class Activity_Main extends Activity implements
        android.view.View.OnClickListener, View.OnTouchListener, CompoundButton.OnCheckedChangeListener {
    private final static String TAG = Activity_Main.class.getSimpleName();

    /**
     * Characteristic selected in displayGattServices. It stays null until discovery finds the
     * matching UUID, and SendRunnable writes every queued packet through it.
     */
    private BluetoothGattCharacteristic MyAttCharacteristic;
    private BluetoothLeClass mBLE;
    /**
     * Outgoing packet queue. DoSendStrList fills it and SendRunnable takes from the head; both run
     * on the main thread through handlers created there.
     */
    private List<String>StrListBleSend = new ArrayList<>();
    private int miBlePkgLength =20;// max bytes per BLE packet
    private int miBleSendInterval =25;// delay between packets (ms)

    private RadioButton RtnContinue, RtnPause, RtnSwing, RtnCmd;
    private Button	BT_Send;
    private EditText ET_Send;	// EditTest Box
    /**
     * mHandler defers display of received data; mSendHandler paces outgoing packets. Both are
     * created in onCreate, so their runnables run on the main thread.
     */
    private Handler mHandler,mSendHandler;	// BLE Handler
    private TextView TV_Clean, TV_Rec, TV_Version;	// Button Clean , TextView_Received Buffer
    private String mDeviceName;
    private String mDeviceAddress;
    private List<String> list = new ArrayList<String>();
    private RadioGroup TurnModegroup;
    private EditText EtAngle, EtCircles, EtPauseTime, EtRepeatTimes;
    private TextView TvShow;
    private CheckBox CbxAutoShutter;
    private CheckBox CbxHeartbeat;
    private CheckBox CbxFeadback;
    private CheckBox CbxEvent;
    private CheckBox CbxMute;
    private CheckBox CbxDisableIR;

    private ImageButton BmtSetZero;
    private ImageButton BmtGotoZero;
    private ImageButton BmnSave;
    private ImageButton BmtFocus;
    private ImageButton BmtShutter;
    private ImageButton BmtAuto;
    private ImageButton BmtTurnLeft ;
    private ImageButton BmtTurnRight;
    private ImageButton BmtSpeedUp ;
    private ImageButton BmtSpeedDown;
    private ImageButton BmtStop ;

    private String str_Last_Cmd="";
    /**
     * Last value received from the device. Set on the main thread 10 ms after
     * onCharacteristicChanged received it, just before ShowRecRunnable reads it; the two counters
     * are reset by BLE_ReConnect.
     */
    byte[] bytes_Rec;
    int Count_Rec=0,Count_Send=0;

    /**
     * Fixed at "0" and read only in the left-turn branch of onClick.
     */
    private  String msActMode="0";
    private String msCircles;
    private String msRepeatTimes;
    /**
     * Mode flags that RadioBtnClick keeps mutually exclusive; DoTurnTableCtrl also refreshes them
     * from the radio buttons before building a start command.
     */
    private Boolean isContinuous=false,isInterval=false,isSwing=false,isCmd=false;
    private Boolean isShutter=false;
    private Boolean isStart=false;
    private Boolean isShowSendCmd=false;
    /**
     * Both start false, copied from isShowSendCmd, and together gate DoSendStrList. isTurnTable
     * comes from the device-name check or a firmware reply; isLink comes from the connect result.
     */
    private Boolean isTurnTable=isShowSendCmd,isLink=isShowSendCmd;
    /**
     * Mode codes stored in miMode by onBackUIPara; a miMode of 0 means no mode was captured, and
     * onResumeUIBymode then leaves the radio buttons alone.
     */
    public  static final int iContmode =1;
    public  static final int iIntermode =2;
    public  static final int iSwingmode =3;
    public  static final int iCmdmode =4;

    private int miMode=0;
    /**
     * Static, so it keeps the last direction sent ("0" or "1") across calls and across instances
     * of this activity.
     */
    public static String msCmdDirection;
    public boolean isDebug = true;
    public void debugout(String strPosition, Object ObjectOut)
    {
        // Logs only while isDebug is true; every debugout call site goes quiet when it is cleared.
        if (isDebug) {
            Log.v("DebugOut", this.getClass() + " - error_out_Line: " + strPosition + " = " + ObjectOut);
        }
    }

    /**
     * Binds views and wires listeners, creates both handlers on the main thread, initialises mBLE
     * with its discovery and data listeners, reads the extras, then applies the defaults in
     * InitVariable. No connection is opened here; onResume does that.
     */
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_main);

        TV_Rec = findViewById(R.id.TV_Rec);//顯示接收區
        ET_Send = findViewById(R.id.ET_Send);//輸入區
        BT_Send = findViewById(R.id.BT_Send);
        BT_Send.setOnClickListener(OnSend_Click);
        RtnContinue = findViewById(R.id.RtnContinue);
        RtnPause = findViewById(R.id.RtnPause);
        RtnSwing = findViewById(R.id.RtnSwing);
        RtnCmd = findViewById(R.id.RtnCmd);
        TurnModegroup = findViewById(R.id.RdGroupMode);

        TurnModegroup.setOnCheckedChangeListener(new RadioGroup.OnCheckedChangeListener() {
            public void onCheckedChanged(RadioGroup group, int checkedId) {
                debugout("Activity_Main/ onCreate", "TurnModegroup.setOnCheckedChangeListener");
                int radioButtonId = group.getCheckedRadioButtonId();
                // Uses the group's current checked id, so RadioBtnClick always sees the button
                // that is checked now.
                RadioBtnClick(radioButtonId);
            }
        });

        EtAngle = findViewById(R.id.EtAngle);
        EtCircles = findViewById(R.id.EtCircles);
        EtPauseTime = findViewById(R.id.EtPauseTime);
        EtRepeatTimes = findViewById(R.id.EtRepeatTimes);
        // RadioBtnClick keeps this field disabled in every mode; it shows the circle count that
        // onEXChangeAngle computes from the angle.
        EtCircles.setEnabled(false);
        // Edits to the angle go through ComTextWatcher, which is constructed with msgHandler;
        // msgHandler reacts only to messages whose what is UI_MSG_TEXT_CHG_ANGLE.
        EtAngle.addTextChangedListener(new ComTextWatcher( msgHandler,MineNixCMD_CT.MAX_INPUT_ANGLE_CHARS,EtAngle ));

        TvShow = findViewById(R.id.TvShow);
         CbxHeartbeat=findViewById(R.id.CbxHeartbeat);
         CbxFeadback=findViewById(R.id.CbxFeadback);
         CbxEvent=findViewById(R.id.CbxEvent);
         CbxAutoShutter=findViewById(R.id.CbxAutoShutter);
         CbxMute=findViewById(R.id.CbxMute);
         CbxDisableIR=findViewById(R.id.CbxDisableIR);
         CbxHeartbeat.setOnCheckedChangeListener(this);
         CbxFeadback.setOnCheckedChangeListener(this);
         CbxEvent.setOnCheckedChangeListener(this);
         CbxMute.setOnCheckedChangeListener(this);
         CbxDisableIR.setOnCheckedChangeListener(this);
         CbxAutoShutter.setOnCheckedChangeListener(this);
         // The listener is already attached, so this fires onCheckedChanged. The auto-shutter
         // branch there only logs, so no command is produced.
         CbxAutoShutter.setChecked(true);
         CbxAutoShutter.setEnabled(true);

        BmtSetZero   = findViewById(R.id.BmtSetZero);
        BmtGotoZero  = findViewById(R.id.BmtGotoZero);
        BmnSave      = findViewById(R.id.BmnSave);
        BmtFocus     = findViewById(R.id.BmtFocus);
        BmtShutter   = findViewById(R.id.BmtShutter);
        BmtAuto      = findViewById(R.id.BmtAuto);
        BmtTurnLeft  = findViewById(R.id.BmtTurnLeft);
        BmtTurnRight = findViewById(R.id.BmtTurnRight);
        BmtSpeedUp   = findViewById(R.id.BmtSpeedUp);
        BmtSpeedDown = findViewById(R.id.BmtSpeedDown);
        BmtStop      = findViewById(R.id.BmtStop);

        // These buttons act on click; the three camera buttons below use touch listeners so that
        // pressing and releasing can each send a command.
        BmtSetZero.setOnClickListener(this);
        BmtGotoZero.setOnClickListener(this);
        BmnSave.setOnClickListener(this);
        BmtTurnLeft.setOnClickListener(this);
        BmtTurnRight.setOnClickListener(this);
        BmtSpeedUp.setOnClickListener(this);
        BmtSpeedDown.setOnClickListener(this);
        BmtStop.setOnClickListener(this);
        BmtFocus.setOnTouchListener(this);
        BmtShutter.setOnTouchListener(this);
        BmtAuto.setOnTouchListener(this);


        TV_Clean = findViewById(R.id.TV_Clean);
        TV_Clean.setOnClickListener(new TextView.OnClickListener(){
            public void onClick(View v) {
                TV_Rec.setText("");
            }
        });

        TV_Version = findViewById(R.id.TV_Version);
        TV_Version.setOnClickListener(new TextView.OnClickListener(){
            public void onClick(View v) {
                   vGetVersion();
            }
        });

        mHandler = new Handler();
        mSendHandler=new Handler();

        StrListBleSend.clear();

        // Initializes Bluetooth adapter.
        mBLE = new BluetoothLeClass(this);
        // finish() does not return from onCreate, so the rest of the setup still runs after an
        // initialisation failure.
        if (!mBLE.initialize()) {
            Log.e(TAG, "BLE Initialize");
            finish();
        }

        mBLE.setOnServiceDiscoverListener(mOnServiceDiscover);
        mBLE.setOnDataAvailableListener(mOnDataAvailable);

        Intent intent = this.getIntent();
        // DEVICE_NAME must be present: mbCheckDevice calls contains on it and would throw on null.
        mDeviceName = intent.getStringExtra("DEVICE_NAME");
        mDeviceAddress = intent.getStringExtra("DEVICE_ADDRESS");

        ActionBar menuAB = getActionBar();
        // The up arrow arrives in onOptionsItemSelected as android.R.id.home and is handled there
        // as a back press.
        menuAB.setDisplayHomeAsUpEnabled(true);

        InitVariable();
    }


    /**
     * Applies the startup defaults. isLink is still false at this point because onResume has not
     * connected yet, and isTurnTable is assigned only on the last line, so the heartbeat, ACK and
     * event commands triggered by the setChecked calls are stopped at DoSendStrList's gate and
     * only logged.
     */
    public void InitVariable() {

        RtnContinue.setChecked(true);
        // Called directly because setChecked fires the group listener only when the checked state
        // actually changes; this ensures the continuous-mode field layout is applied either way.
        RadioBtnClick(RtnContinue.getId());
        EtAngle.setText("10");
         CbxAutoShutter.setChecked(true);

         CbxHeartbeat.setChecked(true);
         CbxFeadback.setChecked(true);
         CbxEvent.setChecked(true);

         isTurnTable=mbCheckDevice();

    }

    /**
     * Returns true when the name contains one of "MT", "NT", "UT", "DT" or "ST" together with both
     * "B" and "L", or contains "Asta" or "REVO". Matching is case-sensitive, and the substrings
     * may appear anywhere and in any order: a name holding "ST", "B" and "L" passes, but one
     * holding "st" does not. On a match it also sets isTurnTable itself; it never clears it.
     */
    private boolean mbCheckDevice(){
        boolean mReturn=false;
        debugout("mbCheckDevice()",mDeviceName);

        if((true==mDeviceName.contains("MT"))&&(true==mDeviceName.contains("B"))&&(true==mDeviceName.contains("L"))){
            isTurnTable=true;
            mReturn=true;
        }else if((true==mDeviceName.contains("NT"))&&(true==mDeviceName.contains("B"))&&(true==mDeviceName.contains("L"))){
            isTurnTable=true;
            mReturn=true;
        }else if((true==mDeviceName.contains("UT"))&&(true==mDeviceName.contains("B"))&&(true==mDeviceName.contains("L"))){
            isTurnTable=true;
            mReturn=true;
        }else if((true==mDeviceName.contains("DT"))&&(true==mDeviceName.contains("B"))&&(true==mDeviceName.contains("L"))){
            isTurnTable=true;
            mReturn=true;
        }else if((true==mDeviceName.contains("ST"))&&(true==mDeviceName.contains("B"))&&(true==mDeviceName.contains("L"))){
            isTurnTable=true;
            mReturn=true;
        }else if(true==mDeviceName.contains("Asta")){
            isTurnTable=true;
            mReturn=true;
        }else if(true==mDeviceName.contains("REVO")){
            isTurnTable=true;
            mReturn=true;
        }
        else{
            mReturn=false;
        }
        return mReturn;
    }

    /**
     * Maps each click button to one command. The turn buttons go through DoTurnTableCtrl, which
     * re-reads the auto-shutter box itself, so the isShutter value set here is overwritten there.
     */
    @Override
    public void onClick(View v) {

        if (v.getId() == R.id.BmtSetZero) {
            vSetZero();
        } else if (v.getId() == R.id.BmtGotoZero) {
            vGotoZero();
        } else if (v.getId() == R.id.BmnSave) {
            vSaveConf();
        } else if (v.getId() == R.id.BmtTurnLeft) {
            isShutter=CbxAutoShutter.isChecked();
            DoCheckUiPara(msActMode);
            // DoTurnTableCtrl compares this code exactly; any other value sends nothing.
            DoTurnTableCtrl(MineNixCMD_CT.PARA_TURNTABLE_LEFT);
        } else if (v.getId() == R.id.BmtTurnRight)
        {
            isShutter=CbxAutoShutter.isChecked();
            DoTurnTableCtrl(MineNixCMD_CT.PARA_TURNTABLE_RIGHT);
        } else if (v.getId() == R.id.BmtStop)
        {
            isShutter=CbxAutoShutter.isChecked();
            vSetStop();
        } else if (v.getId() == R.id.BmtSpeedUp)
        {
            vChangeSpeed("1");
        } else if (v.getId() == R.id.BmtSpeedDown)
        {
            vChangeSpeed("0");
        }

    }

    /**
     * A press sends the "on" state at once; a release schedules "CT+CAMERACTRL(0,0);" after a
     * short delay. DOWN, UP and MOVE return false so the ImageButton's own handling (pressed
     * state) still runs. Any other action is consumed and sends nothing.
     */
    @Override
    public boolean onTouch(View v, MotionEvent event) {

        if (v.getId() == R.id.BmtFocus) {
            if (event.getAction() == MotionEvent.ACTION_DOWN) {
                vCameraCtrl("1","0");
            } else if(event.getAction() == MotionEvent.ACTION_UP) {

                // The release command is delayed 300 ms after the finger lifts. The Handler is
                // created on the UI thread that delivers the touch.
                new Handler().postDelayed(new Runnable(){
                public void run() {
                    vCameraCtrl("0","0");
                }
                }, 300);
            } else if(event.getAction() != MotionEvent.ACTION_MOVE) {
                return true;
            }
        }
        else if (v.getId() == R.id.BmtShutter) {
            if (event.getAction() == MotionEvent.ACTION_DOWN) {
                vCameraCtrl("0","1");
            } else if(event.getAction() == MotionEvent.ACTION_UP) {

            new Handler().postDelayed(new Runnable(){
            public void run() {
                    vCameraCtrl("0","0");
                    }
                 }, 300);
            } else if(event.getAction() != MotionEvent.ACTION_MOVE) {
                return true;
            }
        }
        else if (v.getId() == R.id.BmtAuto) {
            if (event.getAction() == MotionEvent.ACTION_DOWN) {
                // Focus and shutter are both pressed together; this button's release waits 550 ms
                // instead of 300 ms.
                vCameraCtrl("1","1");
            } else if(event.getAction() == MotionEvent.ACTION_UP) {

                new Handler().postDelayed(new Runnable(){
                public void run() {
                        vCameraCtrl("0","0");
                    }
                }, 550);
            } else if(event.getAction() != MotionEvent.ACTION_MOVE) {
                return true;
            }
        }
        return false;
    }

    /**
     * Each option box sends its on or off command with the new state. The auto-shutter box sends
     * nothing here, because its state is read only when a turn starts.
     */
    @Override
    public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {

        if(buttonView.getId() == R.id.CbxAutoShutter) {
                debugout("onCheckedChanged","CbxAutoShutter");
        }else if(buttonView.getId() == R.id.CbxDisableIR) {
             vDisableIR(isChecked);
            debugout("onCheckedChanged","CbxDisableIR");
        }else if(buttonView.getId() == R.id.CbxMute) {
            vMute(isChecked);
            debugout("onCheckedChanged","CbxMute");
        }else if(buttonView.getId() == R.id.CbxHeartbeat) {
            vHeartbeat(isChecked);
            debugout("onCheckedChanged","CbxLinkTest");
        }else if(buttonView.getId() == R.id.CbxFeadback) {
             vFeadback(isChecked);
            debugout("onCheckedChanged","CbxFeadback");
        }else if(buttonView.getId() == R.id.CbxEvent) {
            vEvent(isChecked);
            debugout("onCheckedChanged","CbxEvent");
        } else{
            debugout("onCheckedChanged","default");
        }
    }
    private void displayToast(String strPrint) {
        Toast.makeText(this, strPrint, Toast.LENGTH_SHORT).show();

    }
    /**
     * Uses LENGTH_LONG as the base duration and leaves the actual lifetime to showMyToast.
     */
    private void displayToastByTime(String strPrint,int iTimeToCancel) {
        showMyToast(Toast.makeText(this, strPrint, Toast.LENGTH_LONG), iTimeToCancel);
    }
    // Re-shows the toast every 3.5 s until cnt ms have passed
    public void showMyToast(final Toast toast,final int cnt) {
        final Timer timer = new Timer();
        timer.schedule(new TimerTask() {
            @Override
            public void run() {
                toast.show();
            }
        }, 0, 3500);
        // One-shot task on the same timer that ends the display and the timer's thread. For
        // example, RadioBtnClick passes 4000, so the toast is shown at 0 ms and 3500 ms and
        // cancelled at 4000 ms.
        timer.schedule(new TimerTask() {
            @Override
            public void run() {
                toast.cancel();
                timer.cancel();
            }
        }, cnt);

    }

    /**
     * Created on the main thread as a field initialiser. It handles only UI_MSG_TEXT_CHG_ANGLE and
     * passes msg.obj's string to onEXChangeAngle; all other messages are ignored.
     */
    private final Handler msgHandler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
                switch (msg.what) {
                    case MineNixCMD_CT.UI_MSG_TEXT_CHG_ANGLE:
                    {
                        String val=msg.obj.toString();
                        onEXChangeAngle(val);
                        break;
                    }
                }
            }
    };

    /**
     * Derives the circle count and repeat count from an angle in degrees. Empty text returns at
     * once. A value above 360 only shows a warning; the calculation still runs.
     */
    private void  onEXChangeAngle(String strVal){
        if(strVal.isEmpty()){
            return;
        }
        float angle=0;
        if(Float.parseFloat(strVal)>MineNixCMD_CT.PARA_ONE_CIRCLE) {
            displayToast(getString(R.string.AngleValErrorSuper));

        }

        angle=Float.parseFloat(strVal);
        // Fraction of one full turn, for example 90 gives 0.25 and 10 gives about 0.0278.
        EtCircles.setText(String.valueOf(angle/MineNixCMD_CT.PARA_ONE_CIRCLE));
        // Rounds 360/angle half up to a whole number: 10 gives 36, 7 gives 51.43 and so 51, 100
        // gives 3.6 and so 4, and 240 gives 1.5 and so 2.
        EtRepeatTimes.setText(String.valueOf(new BigDecimal(MineNixCMD_CT.PARA_ONE_CIRCLE/angle).setScale(0, BigDecimal.ROUND_HALF_UP)));
    }

    /**
     * Sets exactly one mode flag and enables the fields that mode uses. Only command mode enables
     * the manual send box and button. Each mode shows its hint for 4 s; an unknown id only logs.
     */
    private void RadioBtnClick(int Radiochoiced) {
        if (Radiochoiced ==R.id.RtnContinue) {
                 isInterval = false;
                 isContinuous = true;
                 isSwing = false;
                 isCmd=false;
                 EtAngle.setEnabled(false);
                 EtCircles.setEnabled(false);
                 EtPauseTime.setEnabled(false);
                 EtRepeatTimes.setEnabled(false);
                 CbxAutoShutter.setEnabled(false);
                 BT_Send.setEnabled(false);
                 ET_Send.setEnabled(false);
                 displayToastByTime(getString(R.string.ContinueUserShow),GlobalVal.I4SEC);
        }else if (Radiochoiced ==R.id.RtnPause) {
                 isInterval = true;
                 isContinuous = false;
                 isSwing = false;
                 isCmd = false;

                 EtAngle.setEnabled(true);
                 EtCircles.setEnabled(false);
                 EtPauseTime.setEnabled(true);
                 EtRepeatTimes.setEnabled(true);
                 CbxAutoShutter.setEnabled(true);
                 BT_Send.setEnabled(false);
                 ET_Send.setEnabled(false);
                 displayToastByTime(getString(R.string.PauseUserShow),GlobalVal.I4SEC);
        }else

        if (Radiochoiced ==R.id.RtnSwing) {
            isInterval = false;
            isContinuous = false;
            isSwing = true;
            isCmd = false;

            EtAngle.setEnabled(true);
            EtCircles.setEnabled(false);
            EtPauseTime.setEnabled(true);
            EtRepeatTimes.setEnabled(true);
            CbxAutoShutter.setEnabled(true);
            BT_Send.setEnabled(false);
            ET_Send.setEnabled(false);
             displayToastByTime(getString(R.string.SwingUserShow),GlobalVal.I4SEC);
        }else
        if (Radiochoiced ==R.id.RtnCmd) {
            isInterval=false;
            isContinuous=false;
            isSwing=false;
            isCmd=true;

             EtAngle.setEnabled(true);
             EtCircles.setEnabled(false);
             EtPauseTime.setEnabled(true);
             EtRepeatTimes.setEnabled(true);
            CbxAutoShutter.setEnabled(true);
            BT_Send.setEnabled(true);
            ET_Send.setEnabled(true);
             displayToastByTime(getString(R.string.CmdUserShow),GlobalVal.I4SEC);
         }else{
                debugout("Radio is :", "other");
            }
    }

    // / <summary>
    // / 检查运行模式是否有效（"0"、"1"、"2"）
    // / <summary>

    public boolean DoCheckUiPara(String uiActMode) {

        // Accepts exactly "0", "1" or "2"; the empty branches only mark these as valid. Any other
        // string returns false.
        if (true==uiActMode.equals("0")) {

        } else if ( true==uiActMode.equals("1")) {

        } else if(true==uiActMode.equals("2")){

        }
        else
        {
            return false;
        }
        return true;
    }

    // / <summary>
    // / 控制转台运行
    // / <summary>
    public void DoTurnTableCtrl(int PARA_TURNTABLE)  {

         // Chooses the direction argument: "0" for the left code and "1" for the right. Other
         // codes leave msCmdDirection unchanged.
         if(PARA_TURNTABLE==MineNixCMD_CT.PARA_TURNTABLE_LEFT) {
             msCmdDirection="0";
         }else if(PARA_TURNTABLE==MineNixCMD_CT.PARA_TURNTABLE_RIGHT) {
             msCmdDirection="1";
         }

        // Re-reads the radio buttons so the mode sent always matches what is on screen, whatever
        // the flags held before.
        isContinuous=RtnContinue.isChecked();
        isInterval=RtnPause.isChecked();
        isSwing=RtnSwing.isChecked();
        isCmd=RtnCmd.isChecked();

        String strMode=null;
        if(true==isContinuous) {
            strMode="0";
        } else if(true==isInterval) {
            strMode="1";
        }else if(true==isSwing) {
            strMode="2";
        }else if(true==isCmd) {
            strMode="1";
        }
        String strAutoSt="0";
        isShutter=CbxAutoShutter.isChecked();
        if(true==isShutter) {
            strAutoSt="1";
        }

        // Field text is sent as typed, only trimmed, with no numeric check here. Empty fields give
        // empty arguments, for example "CT+START(0,0,1,,,);".
        String strAngle=EtAngle.getText().toString().trim();
        String strRepeatTimes=EtRepeatTimes.getText().toString().trim();
        String strPauseTime=EtPauseTime.getText().toString().trim();

        // Example: right turn, interval mode, auto-shutter on, angle 10, pause 2, repeat 36
        // produces "CT+START(1,1,1,10,2,36);". Both cases also set isStart.
        switch (PARA_TURNTABLE) {
            case MineNixCMD_CT.PARA_TURNTABLE_LEFT: {
                        vStart( msCmdDirection, strMode, strAutoSt, strAngle, strPauseTime, strRepeatTimes);
                        isStart=true;
                debugout(" case MineNixCMD_CT.PARA_TURNTABLE_LEFT: // stop music","PARA_TURNTABLE_LEFT");
                break;
            }
            case MineNixCMD_CT.PARA_TURNTABLE_RIGHT: {
                    vStart( msCmdDirection, strMode, strAutoSt, strAngle, strPauseTime, strRepeatTimes);
                    isStart=true;
                    debugout(" case MineNixCMD_CT.PARA_TURNTABLE_RIGHT: // stop music","PARA_TURNTABLE_RIGHT");
                    break;
            }
            default:
                debugout("DoTurnTableCtrl case:", "default");
        }
    }

        // / <summary>
        // / 控制相机拍照
        // / <summary>
        // / <param name="strfocus">对焦（0：关;1：开）</param>
        // / <param name="strShut">快门（0：关;1：开）</param>
        public void vCameraCtrl(String strfocus,String strShut) {

            // Example: a press on the focus button sends "CT+CAMERACTRL(1,0);".
            DoSendStrList( "CT+CAMERACTRL(" + strfocus + "," + strShut + ");");

        }

        // / <summary>
        // / 追加发送区内容
        // / <summary>
        // / <param name="strCmd">指令</param>
        public void DoAddCmdString( String strCmd)
        {
            // Called by DoSendStrList only after a command has been queued. It puts the command
            // into ET_Send, so in command mode the last command is visible and can be sent again.
            str_Last_Cmd = strCmd + "\n";

            if(true==isShowSendCmd) {
                TV_Rec.append(strCmd + "\n");
            }
            ET_Send.setText( strCmd );
        }

        // / <summary>
        // / 开始运转
        // / <summary>
        // / <param name="strDirection">方向（0：左;1：右）</param>
        // / <param name="strMode">模式（0:连续;1:间歇;2:摇摆）</param>
        // / <param name="strAutoSt">自动快门（0:不开启;1:开启）</param>
        // / <param name="strAngle">旋转角度</param>
        // / <param name="strPauseTime">暂停时间</param>
        // / <param name="strRepeatTime">重复次数</param>
        void vStart( String strDirection, String strMode, String strAutoSt,
                     String strAngle, String strPauseTime, String strRepeatTime) {

        DoSendStrList( "CT+START(" + strDirection + "," + strMode + "," + strAutoSt + "," + strAngle + ","
                    + strPauseTime + "," + strRepeatTime + ");");
            }

        // / <summary>
        // / 停止运转
        // / <summary>
        void vSetStop() {
        DoSendStrList("CT+SETSTOP();");
            }

        // / <summary>
        // / 微调命令
        // / <summary>
        // / <param name="strDirection">方向</param>
        // / <param name="strTimes">旋转次数</param>
        void vTurnSingle( String strDirection, String strTimes) {

        DoSendStrList("CT+TRUNSINGLE(" + strDirection + "," + strTimes + ");");

            }

        // / <summary>
        // / 改变速度
        // / <summary>
        // / <param name="strValue">速度（1：加速;0：减速）</param>
        void vChangeSpeed(String strValue) {
        DoSendStrList("CT+CHANGESPEED(" + strValue + ");");

            }

        // / <summary>
        // / 保存配置
        // / <summary>
        void vSaveConf() {

            DoSendStrList("CT+SAVECONF();");

            }

        // / <summary>
        // / 设置转台运行起点
        // / <summary>
        void vSetZero() {

            DoSendStrList("CT+SETZERO();");

            }

        // / <summary>
        // / 归位
        // / <summary>
        void vGotoZero() {
            DoSendStrList("CT+TOZERO();");
            }

        // / <summary>
        // / 获得版本信息
        // / <summary>
        void vGetVersion(){
            DoSendStrList("CT+GETFWV();");
            }

        // / <summary>
        // / 遥控器开关设置
        // / <summary>
        // / <param name="bState">0：不开启1：开启</param>
        void vDisableIR(boolean bState) {
                // true maps to argument "1" and false to "0"; the other on/off commands below
                // follow the same pattern.
                String strSend="";
                if(bState) {
                     strSend = "CT+IRDISABLE(" + "1" + ");";
                }else{
                     strSend = "CT+IRDISABLE(" + "0" + ");";
                }
                DoSendStrList(strSend);
        }

        // / <summary>
        // / 扬声器静音
        // / <summary>
        // / <param name="bState">0：不开启1：开启</param>
        void vMute(boolean bState) {
                String strSend="";
                if(bState) {
                    strSend = "CT+SPKMUTE(" + "1" + ");";
                }else{
                    strSend = "CT+SPKMUTE(" + "0" + ");";
                }
                DoSendStrList(strSend);
        }

        // / <summary>
        // / 链接检测
        // / <summary>
        // / <param name="bState">0：不开启1：开启</param>
        void vHeartbeat(boolean bState) {
            String strSend="";
            if(bState) {
                strSend = "CT+HEARTBEAT(" + "1" + ");";
            }else{
                strSend = "CT+HEARTBEAT(" + "0" + ");";
            }
            DoSendStrList(strSend);
    }

        /// <param name="bState">0：不开启1：开启</param>
        void vFeadback(boolean bState) {
            String strSend="";
            if(bState) {
                strSend = "CT+ACK(" + "1" + ");";
            }else{
                strSend = "CT+ACK(" + "0" + ");";
            }
            DoSendStrList(strSend);
    }

        // / <summary>
        // / 事件上报开关
        // / <summary>
        // / <param name="bState">0：不开启1：开启</param>
           void vEvent(boolean bState) {
                String strSend="";
                if(bState) {
                    strSend = "CT+EVENT(" + "1" + ");";
                }else{
                    strSend = "CT+EVENT(" + "0" + ");";
                }
                DoSendStrList(strSend);
        }

    /**
     * Returns the connect result and resets both byte counters. If connect throws, the activity is
     * finished and the current isLink is returned unchanged.
     */
    private boolean BLE_ReConnect() {

        try {
            isLink= mBLE.connect(mDeviceAddress);
            Count_Rec =0; Count_Send =0;
        } catch (Exception e) {
            finish();
        }
        return isLink;
    }

    /**
     * Does not touch ET_Send or the mode radio buttons, so mode selection stays usable while
     * everything else is disabled.
     */
    private void doEnableUIAll(boolean bEnable) {
        EtAngle.setEnabled(bEnable);
        EtCircles.setEnabled(bEnable);
        EtPauseTime.setEnabled(bEnable);
        EtRepeatTimes.setEnabled(bEnable);
        CbxAutoShutter.setEnabled(bEnable);

        CbxDisableIR.setEnabled(bEnable);
        CbxMute.setEnabled(bEnable);
        TV_Version.setEnabled(bEnable);
        CbxHeartbeat.setEnabled(bEnable);
        CbxFeadback.setEnabled(bEnable);
        CbxEvent.setEnabled(bEnable);
        BT_Send.setEnabled(bEnable);

        BmtSetZero.setEnabled(bEnable);
        BmtGotoZero.setEnabled(bEnable);
        BmnSave.setEnabled(bEnable);

        BmtFocus.setEnabled(bEnable);
        BmtShutter.setEnabled(bEnable);
        BmtAuto.setEnabled(bEnable);
        BmtSpeedUp.setEnabled(bEnable);
        BmtTurnLeft.setEnabled(bEnable);

        BmtStop.setEnabled(bEnable);
        BmtTurnRight.setEnabled(bEnable);

        BmtSpeedDown.setEnabled(bEnable);

    }
    /**
     * Snapshot written by onBackUIPara and restored into the fields by onResumeUIBymode.
     */
    private String msAngle,msPauseTime;
    /**
     * Records the angle, the pause time and which mode radio is checked, so the screen can be
     * rebuilt after pause and stop.
     */
    private void onBackUIPara() {
        msAngle=EtAngle.getText().toString().trim();
        msPauseTime=EtPauseTime.getText().toString().trim();

        miMode=0;
        if(RtnContinue.isChecked()) {
            miMode=iContmode;
        }else if(RtnPause.isChecked()) {
            miMode=iIntermode;
        }else if(RtnSwing.isChecked()) {
            miMode=iSwingmode;
        }
        else if(RtnCmd.isChecked()) {
            miMode=iCmdmode;
        }

    }

    /**
     * Re-enables the controls that do not depend on mode, then restores the saved mode and fields.
     * Unlike RadioBtnClick, it enables EtCircles in the three non-continuous modes.
     */
    private void onResumeUIBymode(int Mode_Back) {
        CbxDisableIR.setEnabled(true);
        CbxMute.setEnabled(true);
        TV_Version.setEnabled(true);
        CbxHeartbeat.setEnabled(true);
        CbxFeadback.setEnabled(true);
        CbxEvent.setEnabled(true);
        BmtSetZero.setEnabled(true);
        BmtGotoZero.setEnabled(true);
        BmnSave.setEnabled(true);
        BmtFocus.setEnabled(true);
        BmtShutter.setEnabled(true);
        BmtAuto.setEnabled(true);
        BmtSpeedUp.setEnabled(true);
        BmtSpeedDown.setEnabled(true);
        BmtTurnLeft.setEnabled(true);
        BmtTurnRight.setEnabled(true);
        BmtStop.setEnabled(true);
        switch (Mode_Back) {
            case iContmode: {
                // setChecked runs RadioBtnClick through the group listener only when the checked
                // button changes. If continuous was already checked, its fields stay disabled as
                // doEnableUIAll left them, which matches the continuous layout.
                RtnContinue.setChecked(true);
                break;
            }
            case iIntermode: {
                RtnPause.setChecked(true);
                // setText on EtAngle passes through the ComTextWatcher attached in onCreate.
                EtAngle.setText(msAngle);
                EtPauseTime.setText(msPauseTime);
                CbxAutoShutter.setEnabled(true);
                EtAngle.setEnabled(true);
                EtCircles.setEnabled(true);
                EtPauseTime.setEnabled(true);
                EtRepeatTimes.setEnabled(true);
                break;
            }
            case iSwingmode: {
                RtnSwing.setChecked(true);
                EtAngle.setText(msAngle);
                EtPauseTime.setText(msPauseTime);
                CbxAutoShutter.setEnabled(true);
                EtAngle.setEnabled(true);
                EtCircles.setEnabled(true);
                EtPauseTime.setEnabled(true);
                EtRepeatTimes.setEnabled(true);
                break;
            }
            case iCmdmode: {
                RtnCmd.setChecked(true);
                EtAngle.setText(msAngle);
                EtPauseTime.setText(msPauseTime);
                CbxAutoShutter.setEnabled(true);
                EtAngle.setEnabled(true);
                EtCircles.setEnabled(true);
                EtPauseTime.setEnabled(true);
                EtRepeatTimes.setEnabled(true);
                BT_Send.setEnabled(true);
                break;
            }
            default:
                break;
        }
    }

    /**
     * Sends the typed text through DoSendStrList, so it is gated and split like any other command.
     * If no serial characteristic was found, it warns and closes the activity.
     */
    private View.OnClickListener OnSend_Click = new View.OnClickListener() {
        @Override
        public void onClick(View v) {
            if (MyAttCharacteristic != null) {
                String strSend=ET_Send.getText().toString();
                DoSendStrList(strSend);
            } else {
                Toast.makeText(Activity_Main.this, R.string.bleUart_not_supported, Toast.LENGTH_LONG).show();
                finish();
            }
        }
    };


    private void DoSend() {
        String S = ET_Send.getText().toString();
        MyAttCharacteristic.setValue(S);
        mBLE.writeCharacteristic(MyAttCharacteristic);
        Count_Send += S.length();
    }

    private BluetoothLeClass.OnServiceDiscoverListener mOnServiceDiscover = new BluetoothLeClass.OnServiceDiscoverListener() {
        @Override
        public void onServiceDiscover(BluetoothGatt gatt) {
            // Runs after discovery and hands every service to displayGattServices, which selects
            // the characteristic used for writing.
            displayGattServices(mBLE.getSupportedGattServices());
        }
    };

    private BluetoothLeClass.OnDataAvailableListener mOnDataAvailable = new BluetoothLeClass.OnDataAvailableListener() {
        @Override
        public void onCharacteristicRead(BluetoothGatt gatt, BluetoothGattCharacteristic characteristic, int status) {
            // Only logs the value as hex on success; nothing on screen changes.
            if (status == BluetoothGatt.GATT_SUCCESS) {
                String strVal = Utils.bytesToHexString(characteristic.getValue());
                Log.e(TAG, "onCharacteristicRead " + gatt.getDevice().getName()
                        + " read "
                        + characteristic.getUuid().toString() + " -> "
                        + strVal);
            }
        }

        @Override
        public void onCharacteristicChanged(BluetoothGatt gatt, BluetoothGattCharacteristic characteristic) {
            // Data from the device arrives through this callback, as its log text says. The value
            // is counted here, and each value is handed to mHandler's thread with its own post, so
            // a second notification within 10 ms does not replace the first before it is shown.
            final byte[] bytesNew = characteristic.getValue();
            Count_Rec += bytesNew.length;
             debugout( "1434","终端机---->APP 接受数据");
            mHandler.postDelayed(new Runnable() {
                public void run() {
                    bytes_Rec = bytesNew;
                    ShowRecRunnable.run();
                }
            }, 10);
        }
    };

    Runnable ShowRecRunnable = new Runnable() {
        public void run() {
        // Appends the received text to the log view on the main thread.
        String str_Rec = new String(bytes_Rec);
        TV_Rec.append(str_Rec);
            if(true==str_Rec.contains("FWV=FW")) {
                // Shows the marker and the 4 characters of the version after it, or less where the
                // text ends sooner.
                int iFwv = str_Rec.indexOf("FWV=FW");
                String strShow =str_Rec.substring(iFwv, Math.min(iFwv + 10, str_Rec.length()));
                TvShow.setText(strShow);
                // A firmware reply marks the device as a turntable even if the name check failed,
                // which opens DoSendStrList's gate.
                isTurnTable=true;
            }

        }
    };

    // Sends the queued packets one by one, miBleSendInterval ms apart
    Runnable SendRunnable =new Runnable(){
        public void run() {
        debugout("Line xxkxx",  "APP 蓝牙向外发送数据现成线程");
        // An empty queue makes this run a no-op.
        if(StrListBleSend.size()>0) {
            String strTempCmd=StrListBleSend.remove(0);
            MyAttCharacteristic.setValue(strTempCmd);
            debugout(" mBLE.writeCharacteristic(MyAttCharacteristic);","---->之前  APP send data");
            mBLE.writeCharacteristic(MyAttCharacteristic);
            debugout(" mBLE.writeCharacteristic(MyAttCharacteristic);","---->之后  APP send data");
            Count_Send += strTempCmd.length();
            // Reposts itself only while packets remain, so three packets are written at about 0,
            // 25 and 50 ms.
            if(StrListBleSend.size()>0) {
                mSendHandler.postDelayed(this, miBleSendInterval);
            }
        }
        }
    };

    /**
     * Sends only when isTurnTable and isLink are both true and the serial characteristic has been
     * found; otherwise it only logs. The trimmed text is passed with miBlePkgLength to
     * Utils.getStrListByLen, and each resulting string becomes one write.
     */
    private void DoSendStrList(String strSend ) {
        if(isTurnTable&&isLink&&MyAttCharacteristic!=null) {
        // Clearing discards any packets still waiting from an earlier command before the new one
        // is queued. Packets still waiting mean SendRunnable is already posted, and it goes on
        // with the new ones at the same pace.
        boolean isSending = StrListBleSend.size()>0;
        StrListBleSend.clear();//只清除內容 保留空間
            StrListBleSend.addAll(Utils.getStrListByLen(strSend.trim(), miBlePkgLength));
            if(!isSending) {
                mSendHandler.post( SendRunnable);
            }
            DoAddCmdString( strSend );
        }else{
            debugout("DoSendStrList","DoSendStrList---->  false == isTurnTable");
        }
    }

    /**
     * Logs every service, characteristic and descriptor. A null list returns without selecting
     * anything.
     */
    private void displayGattServices(List<BluetoothGattService> gattServices) {
        if (gattServices == null)
            return;

        String uuid;
        List<BluetoothGattCharacteristic> gattCharacteristics;
        List<BluetoothGattDescriptor> gattDescriptors;
        for (BluetoothGattService gattService : gattServices) {
            uuid = gattService.getUuid().toString();
            int type=gattService.getType();
            Log.e(TAG, "-->service type:" + Utils.getServiceType(type));
            Log.e(TAG, "-->includedServices size:" + gattService.getIncludedServices().size() );
            Log.e(TAG, "-->service uuid:" +uuid );

            gattCharacteristics = gattService.getCharacteristics();
            for (BluetoothGattCharacteristic gattCharacteristic : gattCharacteristics) {

                uuid = gattCharacteristic.getUuid().toString();
                Log.e(TAG, "---->char uuid:" + uuid );

                int permission = gattCharacteristic.getPermissions();
                Log.e(TAG, "---->char permission:" + Utils.getCharPermission(permission));

                int property = gattCharacteristic.getProperties();
                Log.e(TAG, "---->char property:" + Utils.getCharPropertie(property));

                byte[] data = gattCharacteristic.getValue();
                if (data != null && data.length > 0) {
                    Log.e(TAG, "---->char value:"+ new String(data));
                }
                Log.e(TAG, "DEV_Line1620-------->判断UUID");
                // Every characteristic with this UUID is selected in turn, so the last match wins.
                // Notifications are then enabled on it through mBLE.
                if(gattCharacteristic.getUuid().toString().equals("0000ffe1-0000-1000-8000-00805f9b34fb")){
                    Log.e(TAG, "DEV_Line1623-------->找到串口服务");
                    MyAttCharacteristic=gattCharacteristic;
                    mBLE.setCharacteristicNotification( MyAttCharacteristic, true);
                }
                gattDescriptors = gattCharacteristic.getDescriptors();
                for (BluetoothGattDescriptor gattDescriptor : gattDescriptors) {
                    uuid = gattDescriptor.getUuid().toString();
                    Log.e(TAG, "-------->desc uuid:" + uuid);
                    int descPermission = gattDescriptor.getPermissions();
                    Log.e(TAG, "-------->desc permission:" +Utils.getDescPermission(descPermission));
                    data = gattDescriptor.getValue();
                    if (data != null && data.length > 0) {
                        Log.e(TAG, "-------->desc value:" + new String(data));
                    }
                }

            }
        }

    }

    /**
     * Disables all controls, reconnects, and restores the saved mode layout after a fixed delay.
     */
    @Override
    protected void onResume() {
        super.onResume();
        doEnableUIAll(false);
        isLink = BLE_ReConnect();
        // Controls stay disabled for 3 s after the connect request; miMode is 0 on the first
        // resume, so only the mode-independent controls come back then.
        new Handler().postDelayed(new Runnable(){
            public void run() {
                onResumeUIBymode(miMode);
            }
        }, GlobalVal.I3SEC);

        debugout("onResume","---->  执行");
    }

    @Override
    protected void onPause() {
        // Disconnects and disables the controls, then saves the fields so onResume can restore
        // them.
        super.onPause();
        mBLE.disconnect();
        doEnableUIAll(false);
        onBackUIPara();
        debugout("onPause","---->  执行");
    }

    @Override
    protected void onStop() {
        // close() follows the disconnect done in onPause. The snapshot is taken again so the
        // latest field values are kept.
        super.onStop();
        mBLE.close();
        debugout("onStop","---->  执行");
        onBackUIPara();
    }

    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        getMenuInflater().inflate(R.menu.menu_activity__main, menu);
        debugout("onCreateOptionsMenu","---->  执行");
        return true;
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {

        debugout("onOptionsItemSelected","---->  执行");
        // Disconnect closes the link and leaves the screen; the home arrow behaves like the back
        // key.
        if (item.getItemId() == R.id.menu_disconnect) {
            mBLE.disconnect();
            finish();
            return true;
        }
        else  if (item.getItemId() == android.R.id.home) {
            onBackPressed();
            return true;
        }

        return super.onOptionsItemSelected(item);
    }

}
