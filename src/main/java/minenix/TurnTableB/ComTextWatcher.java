/*
 * Watches an EditText for Activity_Main: keeps its text to at most iMaxLen characters and hands
 * each new text to the handler as a message whose what is UI_MSG_TEXT_CHG_ANGLE and whose obj is
 * the text.
 */
package minenix.TurnTableB;

import android.os.Handler;
import android.text.Editable;
import android.text.TextWatcher;
import android.widget.EditText;

public class ComTextWatcher implements TextWatcher {
    private Handler mHandler;
    private int miMaxLen;
    private EditText mEditText;

    public ComTextWatcher(Handler handler, int iMaxLen, EditText editText) {
        mHandler = handler;
        miMaxLen = iMaxLen;
        mEditText = editText;
    }

    @Override
    public void beforeTextChanged(CharSequence s, int start, int count, int after) {
    }

    @Override
    public void onTextChanged(CharSequence s, int start, int before, int count) {
    }

    @Override
    public void afterTextChanged(Editable s) {
        String strText = s.toString();
        if (strText.length() > miMaxLen) {
            // setText calls this watcher again, and that call hands on the shortened text.
            mEditText.setText(strText.substring(0, miMaxLen));
            mEditText.setSelection(miMaxLen);
            return;
        }
        mHandler.sendMessage(mHandler.obtainMessage(MineNixCMD_CT.UI_MSG_TEXT_CHG_ANGLE, strText));
    }
}
