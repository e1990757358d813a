package minenix.TurnTableB;

import static org.junit.Assert.assertEquals;

import org.junit.Test;

import java.util.Arrays;

/** The cutting of a command into BLE packets of at most 20 characters, that every send rests on. */
public class UtilsTest {

    @Test
    public void cutsIntoPacketsInOrderWithNothingLost() {
        assertEquals(Arrays.asList("CT+START(1,0,1,10,,3", "6);"),
                Utils.getStrListByLen("CT+START(1,0,1,10,,36);", 20));
        assertEquals(Arrays.asList("CT+START(1,1,1,90,2,", "4);CT+CAMERACTRL(1,0"),
                Utils.getStrListByLen("CT+START(1,1,1,90,2,4);CT+CAMERACTRL(1,0", 20));
    }
}
