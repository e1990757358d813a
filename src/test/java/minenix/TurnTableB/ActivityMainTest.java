/*
 * Drives Activity_Main through Robolectric as a user would, with a Turntable set up at the device
 * address before each launch so that the app's GATT connection finds the serial service. Each test
 * taps or types through the helpers, which run Start.idle afterwards so that delayed work and the
 * Turntable's replies settle. It then checks the commands the Turntable kept, the texts and
 * enabled states of views, and the toasts. The helpers share the controller and activity that open
 * sets, so a test that calls open again works on the new screen from then on.
 */
package minenix.TurnTableB;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.bluetooth.BluetoothGatt;
import android.bluetooth.BluetoothGattCharacteristic;
import android.bluetooth.BluetoothManager;
import android.content.Context;
import android.widget.CheckBox;
import android.widget.RadioButton;
import android.widget.TextView;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowToast;

import java.nio.charset.StandardCharsets;
import java.time.Duration;
import java.util.Arrays;
import java.util.Collections;
import java.util.List;

/** Each job of shared/JOBS.md through Activity_Main, started as the app starts, against the turntable stand-in. */
@RunWith(RobolectricTestRunner.class)
public class ActivityMainTest {
    private static final String NAME = "MTBL-Turntable";
    private static final String ADDRESS = "00:11:22:33:AA:BB";

    private Turntable turntable;
    private ActivityController<Activity_Main> controller;
    private Activity_Main activity;

    @Before
    public void openScreen() {
        // The Turntable must exist before open, because it hooks the device's GATT connection; a
        // launch at an address without one finds no service.
        turntable = new Turntable(NAME, ADDRESS);
        open(NAME, ADDRESS);
    }

    private void open(String name, String address) {
        controller = Start.open(name, address);
        activity = controller.get();
        // Lets the connection be reported and the services be discovered before any test step
        // runs.
        Start.idle();
    }

    private void tap(int id) {
        Start.tap(activity.findViewById(id));
        Start.idle();
    }

    private void type(int id, String text) {
        ((TextView) activity.findViewById(id)).setText(text);
        Start.idle();
    }

    private String text(int id) {
        return ((TextView) activity.findViewById(id)).getText().toString();
    }

    private boolean enabled(int id) {
        return activity.findViewById(id).isEnabled();
    }

    private BluetoothGatt gatt(String address) {
        BluetoothManager manager = (BluetoothManager) activity.getSystemService(Context.BLUETOOTH_SERVICE);
        List<BluetoothGatt> gatts = shadowOf(manager.getAdapter().getRemoteDevice(address)).getBluetoothGatts();
        // A launch or a restart can open another connection to the same device, so the newest one
        // in the list is the one the current screen uses.
        return gatts.get(gatts.size() - 1);
    }

    /** The controller at the address notifies the text on its serial characteristic. */
    private void notifyFrom(String address, String text) {
        BluetoothGatt gatt = gatt(address);
        BluetoothGattCharacteristic serial = gatt.getService(Turntable.SERVICE).getCharacteristic(Turntable.SERIAL);
        byte[] value = text.getBytes(StandardCharsets.UTF_8);
        serial.setValue(value);
        // Calls the app's callback directly, as a notification from the device would arrive, with
        // no write before it.
        shadowOf(gatt).getGattCallback().onCharacteristicChanged(gatt, serial, value);
        Start.idle();
    }

    private static boolean toastShown(String text) throws InterruptedException {
        // The mode hints are shown from a java.util.Timer thread.
        for (int i = 0; i < 40 && !ShadowToast.showedToast(text); i++) {
            // At most 40 waits of 50 ms, so about 2 s in all before giving up on the toast.
            Thread.sleep(50);
        }
        return ShadowToast.showedToast(text);
    }

    // Job 1
    @Test
    public void opensWithDefaultsAndGivesControlsBack3sAfterResume() {
        assertTrue(((RadioButton) activity.findViewById(R.id.RtnContinue)).isChecked());
        // The default angle of 10 degrees gives 10 / 360 = 0.02777… circles and 360 / 10 = 36
        // repeats, the values that the default START commands carry.
        assertTrue(text(R.id.EtCircles).startsWith("0.0277"));
        assertEquals("36", text(R.id.EtRepeatTimes));
        for (int id : new int[]{R.id.CbxHeartbeat, R.id.CbxFeadback, R.id.CbxEvent, R.id.CbxAutoShutter}) {
            assertTrue(((CheckBox) activity.findViewById(id)).isChecked());
        }
        assertFalse(((CheckBox) activity.findViewById(R.id.CbxMute)).isChecked());
        // Opening the screen alone sends nothing to the device.
        assertEquals(Collections.emptyList(), turntable.commands);

        controller.pause().resume();
        // Right after resume the controls are held off; Start.idle runs 4 s of looper time, past
        // the 3 s after which they come back.
        assertFalse(enabled(R.id.BmtStop));
        Start.idle();
        assertTrue(enabled(R.id.BmtStop));
        // The angle field stays off in the default continuous mode.
        assertFalse(enabled(R.id.EtAngle));
    }

    // Job 2
    @Test
    public void connectsAndPicksTheSerialCharacteristic() {
        assertTrue(shadowOf(gatt(ADDRESS)).isConnected());
        assertEquals(Turntable.SERVICE, gatt(ADDRESS).getServices().get(0).getUuid());
        tap(R.id.TV_Version);
        assertEquals(Arrays.asList("CT+GETFWV();"), turntable.commands);
    }

    // Job 3
    @Test
    public void turnsLeftAndRightWithTheModeAndFields() {
        tap(R.id.BmtTurnLeft);
        tap(R.id.RtnPause);
        type(R.id.EtAngle, "90");
        type(R.id.EtPauseTime, "2");
        tap(R.id.BmtTurnRight);
        // The first START has the defaults (angle 10, empty pause time, 36 repeats); the second
        // has pause mode, angle 90, pause time 2 and 360 / 90 = 4 repeats.
        assertEquals(Arrays.asList("CT+START(0,0,1,10,,36);", "CT+START(1,1,1,90,2,4);"), turntable.commands);
    }

    // Job 4
    @Test
    public void stops() {
        tap(R.id.BmtStop);
        assertEquals(Arrays.asList("CT+SETSTOP();"), turntable.commands);
    }

    // Job 5
    @Test
    public void changesSpeed() {
        tap(R.id.BmtSpeedUp);
        tap(R.id.BmtSpeedDown);
        assertEquals(Arrays.asList("CT+CHANGESPEED(1);", "CT+CHANGESPEED(0);"), turntable.commands);
    }

    // Job 6
    @Test
    public void setsZeroGoesToZeroAndSaves() {
        tap(R.id.BmtSetZero);
        tap(R.id.BmtGotoZero);
        tap(R.id.BmnSave);
        assertEquals(Arrays.asList("CT+SETZERO();", "CT+TOZERO();", "CT+SAVECONF();"), turntable.commands);
    }

    // Job 7
    @Test
    public void pressesAndReleasesTheCamera() {
        tap(R.id.BmtFocus);
        tap(R.id.BmtShutter);
        tap(R.id.BmtAuto);
        // Each button sends a press and then a release with both flags at 0; the three presses
        // differ only in which flags are 1.
        assertEquals(Arrays.asList("CT+CAMERACTRL(1,0);", "CT+CAMERACTRL(0,0);",
                "CT+CAMERACTRL(0,1);", "CT+CAMERACTRL(0,0);",
                "CT+CAMERACTRL(1,1);", "CT+CAMERACTRL(0,0);"), turntable.commands);
    }

    @Test
    public void releasesAutoLaterThanFocus() {
        Start.tap(activity.findViewById(R.id.BmtFocus));
        // 400 ms of looper time lets the Focus release go out; the Auto release only arrives
        // later, within the rest of Start.idle's 4 s.
        shadowOf(activity.getMainLooper()).idleFor(Duration.ofMillis(400));
        assertEquals(Arrays.asList("CT+CAMERACTRL(1,0);", "CT+CAMERACTRL(0,0);"), turntable.commands);
        Start.tap(activity.findViewById(R.id.BmtAuto));
        shadowOf(activity.getMainLooper()).idleFor(Duration.ofMillis(400));
        // Auto's press is in, but its release is not yet.
        assertEquals(3, turntable.commands.size());
        Start.idle();
        assertEquals("CT+CAMERACTRL(0,0);", turntable.commands.get(3));
    }

    // Job 8
    @Test
    public void sendsEachOptionBox() {
        tap(R.id.CbxDisableIR);
        tap(R.id.CbxMute);
        tap(R.id.CbxHeartbeat);
        tap(R.id.CbxFeadback);
        tap(R.id.CbxEvent);
        // Each tap flips one box and sends its new state, so the boxes that start checked send 0.
        assertEquals(Arrays.asList("CT+IRDISABLE(1);", "CT+SPKMUTE(1);", "CT+HEARTBEAT(0);",
                "CT+ACK(0);", "CT+EVENT(0);"), turntable.commands);
    }

    // Job 9
    @Test
    public void modeChoiceSetsFieldsHintAndStartMode() throws InterruptedException {
        tap(R.id.RtnSwing);
        assertTrue(enabled(R.id.EtAngle) && enabled(R.id.EtPauseTime) && enabled(R.id.CbxAutoShutter));
        assertFalse(enabled(R.id.BT_Send) || enabled(R.id.EtCircles));
        assertTrue(toastShown(activity.getString(R.string.SwingUserShow)));
        tap(R.id.BmtTurnLeft);

        tap(R.id.RtnContinue);
        assertFalse(enabled(R.id.EtAngle) || enabled(R.id.EtPauseTime) || enabled(R.id.CbxAutoShutter));
        tap(R.id.RtnCmd);
        assertTrue(enabled(R.id.BT_Send) && enabled(R.id.ET_Send));
        tap(R.id.BmtTurnLeft);
        // The second field of START follows the mode: 2 for the turn in swing mode, 1 for the turn
        // after command mode was picked.
        assertEquals(Arrays.asList("CT+START(0,2,1,10,,36);", "CT+START(0,1,1,10,,36);"), turntable.commands);
    }

    // Job 10, and the rules of the angle: the cut at 8 characters, rounding half up, the warning
    // above 360, the empty field left alone.
    @Test
    public void angleEntryComputesCirclesAndRepeats() {
        tap(R.id.RtnPause);
        type(R.id.EtAngle, "90");
        // 90 / 360 = 0.25 circles and 360 / 90 = 4 repeats.
        assertEquals("0.25", text(R.id.EtCircles));
        assertEquals("4", text(R.id.EtRepeatTimes));
        type(R.id.EtAngle, "7");
        // 360 / 7 = 51.43, which rounds to 51.
        assertEquals("51", text(R.id.EtRepeatTimes));
        type(R.id.EtAngle, "240");
        // 360 / 240 = 1.5, which rounds half up to 2, and 240 stays under the 360 warning.
        assertEquals("2", text(R.id.EtRepeatTimes));
        assertFalse(ShadowToast.showedToast(activity.getString(R.string.AngleValErrorSuper)));

        type(R.id.EtAngle, "720.000000");
        // The ten characters are cut to eight, and 720 / 360 = 2.0 circles, with the warning
        // shown.
        assertEquals("720.0000", text(R.id.EtAngle));
        assertEquals("2.0", text(R.id.EtCircles));
        assertTrue(ShadowToast.showedToast(activity.getString(R.string.AngleValErrorSuper)));

        type(R.id.EtAngle, "");
        assertEquals("2.0", text(R.id.EtCircles));
    }

    // Job 11
    @Test
    public void sendsAManualCommandInCommandMode() {
        tap(R.id.RtnCmd);
        type(R.id.ET_Send, "CT+SETSTOP();");
        tap(R.id.BT_Send);
        assertEquals(Arrays.asList("CT+SETSTOP();"), turntable.commands);
    }

    @Test
    public void manualSendWithoutSerialCharacteristicCloses() {
        // No turntable answers at this address, so no characteristic is ever found, and the
        // buttons send nothing.
        open(NAME, "00:11:22:33:AA:CC");
        tap(R.id.BmtStop);
        tap(R.id.RtnCmd);
        type(R.id.ET_Send, "CT+SETSTOP();");
        tap(R.id.BT_Send);
        // The not-supported toast and the closing show that the send found no characteristic.
        assertTrue(ShadowToast.showedToast(activity.getString(R.string.bleUart_not_supported)));
        assertTrue(activity.isFinishing());
    }

    // Job 12
    @Test
    public void appendsEachReply() {
        tap(R.id.BmtStop);
        // The Turntable's reply is added to TV_Rec as it arrives.
        assertEquals("CR+OK;", text(R.id.TV_Rec));
        tap(R.id.RtnCmd);
        type(R.id.ET_Send, "hello;");
        tap(R.id.BT_Send);
        // Text that does not start with CT+ gets CR+ERROR;, added after the earlier reply.
        assertEquals("CR+OK;CR+ERROR;", text(R.id.TV_Rec));
        // Two commands in one packet: both replies arrive at once and each is shown.
        type(R.id.ET_Send, "CT+SETSTOP();hello;");
        tap(R.id.BT_Send);
        assertEquals("CR+OK;CR+ERROR;CR+OK;CR+ERROR;", text(R.id.TV_Rec));
    }

    // Job 13
    @Test
    public void asksForTheFirmwareVersion() {
        tap(R.id.TV_Version);
        assertEquals(Arrays.asList("CT+GETFWV();"), turntable.commands);
        // TV_Rec keeps the whole reply, while TvShow shows FWV=FW1.03 from CR+GETFWV=FW1.03;.
        assertEquals(Turntable.FIRMWARE_REPLY, text(R.id.TV_Rec));
        assertEquals("FWV=FW1.03", text(R.id.TvShow));
        notifyFrom(ADDRESS, "FWV=FW1.04;");
        // A notification the app did not ask for still updates TvShow, which drops the closing
        // semicolon.
        assertEquals("FWV=FW1.04", text(R.id.TvShow));
    }

    // Job 14
    @Test
    public void clearsTheLog() {
        tap(R.id.BmtStop);
        tap(R.id.TV_Clean);
        assertEquals("", text(R.id.TV_Rec));
    }

    // Job 15
    @Test
    public void menuDisconnectsAndCloses() {
        tap(R.id.menu_disconnect);
        // The menu item closes the connection as well as the screen.
        assertFalse(shadowOf(gatt(ADDRESS)).isConnected());
        assertTrue(activity.isFinishing());
    }

    @Test
    public void homeArrowActsAsBack() {
        shadowOf(activity).clickMenuItem(android.R.id.home);
        assertTrue(activity.isFinishing());
    }

    // Job 16
    @Test
    public void leavesAndComesBackWithModeAndFields() {
        tap(R.id.RtnPause);
        type(R.id.EtAngle, "90");
        type(R.id.EtPauseTime, "2");
        BluetoothGatt first = gatt(ADDRESS);
        controller.pause().stop();
        // Stopping the screen closes its GATT connection.
        assertTrue(shadowOf(first).isClosed());
        // Changes made while the screen is stopped are not kept: on restart the saved pause mode,
        // angle 90 and pause time 2 come back.
        type(R.id.EtAngle, "45");
        tap(R.id.RtnContinue);

        controller.restart().resume();
        Start.idle();
        assertTrue(((RadioButton) activity.findViewById(R.id.RtnPause)).isChecked());
        assertEquals("90", text(R.id.EtAngle));
        assertTrue(enabled(R.id.EtPauseTime));
        tap(R.id.BmtTurnRight);
        // The restored fields give the same START as in the left and right turn test, and the
        // edits made while stopped sent nothing.
        assertEquals(Arrays.asList("CT+START(1,1,1,90,2,4);"), turntable.commands);
    }

    // The name check: patterns accepted and refused, and a firmware reply that opens the gate.
    @Test
    public void nameCheckGatesSending() {
        new Turntable("REVO-2", "00:11:22:33:AA:01");
        open("REVO-2", "00:11:22:33:AA:01");
        tap(R.id.BmtStop);
        // A name like REVO-2 is accepted, so the stop goes out and its reply shows.
        assertEquals("CR+OK;", text(R.id.TV_Rec));

        Turntable other = new Turntable("MT-camera", "00:11:22:33:AA:02");
        open("MT-camera", "00:11:22:33:AA:02");
        tap(R.id.BmtStop);
        // A name like MT-camera is refused, so the stop never reaches the device.
        assertEquals(Collections.emptyList(), other.commands);

        // The controller tells its firmware without being asked.
        notifyFrom("00:11:22:33:AA:02", Turntable.FIRMWARE_REPLY);
        tap(R.id.BmtStop);
        // Once the firmware reply has arrived, the same tap is sent.
        assertEquals(Arrays.asList("CT+SETSTOP();"), other.commands);
    }
}
