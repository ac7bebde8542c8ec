/*
 * Turns a landscape screen of thirteen piano keys and three song buttons into text commands that
 * are broadcast for Bluetooth sending. One ButtonListener serves every button. Key presses arrive
 * through onTouch: ACTION_DOWN sends the key's own code and shows its pressed drawable, and
 * ACTION_UP sends code 0 and restores the normal drawable. The song buttons arrive through
 * onClick. Each command's prefix comes from the static flag MainctrlActivity.g_NetID, which
 * NetActivity sets, so the same key sends either "ZW|FF|03|…|#" or "SG|00|03|…|#", and every
 * command leaves through SendBLEData as a broadcast intent.
 */
package com.sybevan.hellobot;

import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.content.res.Configuration;
import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;
import android.view.HapticFeedbackConstants;
import android.view.LayoutInflater;
import android.view.MenuItem;
import android.view.MotionEvent;
import android.view.SoundEffectConstants;
import android.view.View;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.ImageButton;
import android.widget.TextView;

/**
 * Piano screen activity. It reads MainctrlActivity.g_NetID again on every event instead of keeping
 * a copy, so a change made in NetActivity takes effect on the next key press here.
 */
public class MusicActivity extends AppCompatActivity {
    private final static String TAG = MusicActivity.class.getSimpleName();

    /**
     * Value placed in the "cmd" extra of every broadcast from SendBLEData; NetActivity declares
     * the same value, so broadcasts from both screens carry the same cmd.
     */
    static final int CMD_SEND_DATA = 0x02;

    /**
     * White keys, in the order of their layout ids One to Eight; on press they send codes 1 to 8
     * in that same order, and each has its own pianoN_h and pianoN_n drawable pair.
     */
    private Button mButton1 = null;
    private Button mButton2 = null;
    private Button mButton3= null;
    private Button mButton4= null;
    private Button mButton5= null;
    private Button mButton6 = null;
    private Button mButton7 = null;
    private Button mButton8 = null;

    /**
     * Black keys; on press they send codes 9, A, B, C and D in order, and unlike the white keys
     * they all share the drawables black1 (pressed) and black0 (normal).
     */
    private Button mButtonB1 = null;
    private Button mButtonB2= null;
    private Button mButtonB3= null;
    private Button mButtonB4= null;
    private Button mButtonB5= null;

    /**
     * Song buttons, handled by onClick rather than onTouch, so each tap sends one command (E, F or
     * G) and nothing is sent on release.
     */
    private Button mButtonChristmas= null;
    private Button mButtonBirthday= null;
    private Button mButtonWedding= null;

    /**
     * Both are looked up in onCreate; the info button opens AboutActivity when the finger is
     * lifted.
     */
    private TextView mTitle;
    private ImageButton mButtonInfo;

    /**
     * One listener instance for all buttons; its id switches tell the views apart, so a new button
     * needs both a registration in onCreate and a case in the matching handler.
     */
    ButtonListener buttonListener = null;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        // The theme is set before setContentView inflates the layout, because inflated views take
        // their styling from the theme in force at that moment.
        setTheme(R.style.AppTheme);
        setContentView(R.layout.activity_music);
        setCustomActionBar();
        // Full screen plus a fixed landscape request; onConfigurationChanged repeats the landscape
        // request.
        this.getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN, WindowManager.LayoutParams.FLAG_FULLSCREEN);
        setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_LANDSCAPE);

        // Fields start null on each new instance, so this lookup runs once per onCreate. It has to
        // come after setContentView, since findViewById finds only views already inflated into the
        // window; before it every lookup would return null.
        if (mButton1 == null) {
            mButton1 = (Button) findViewById(R.id.mPanoClickWhiteOne);
            mButton2 = (Button) findViewById(R.id.mPanoClickWhiteTwo);
            mButton3 = (Button) findViewById(R.id.mPanoClickWhiteThree);
            mButton4= (Button) findViewById(R.id.mPanoClickWhiteFour);
            mButton5 = (Button) findViewById(R.id.mPanoClickWhiteFive);
            mButton6 = (Button) findViewById(R.id.mPanoClickWhiteSix);
            mButton7 = (Button) findViewById(R.id.mPanoClickWhiteSeven);
            mButton8 = (Button) findViewById(R.id.mPanoClickWhiteEight);

            mButtonB1 = (Button) findViewById(R.id.mPanoClickBlackOne);
            mButtonB2 = (Button) findViewById(R.id.mPanoClickBlackTwo);
            mButtonB3 = (Button) findViewById(R.id.mPanoClickBlackThree);
            mButtonB4 = (Button) findViewById(R.id.mPanoClickBlackFour);
            mButtonB5 = (Button) findViewById(R.id.mPanoClickBlackFive);

            mButtonChristmas = (Button) findViewById(R.id.button_christmas);
            mButtonBirthday = (Button) findViewById(R.id.button_birthday);
            mButtonWedding = (Button) findViewById(R.id.button_wedding);

            mTitle = (TextView) findViewById(R.id.title);
            mButtonInfo= (ImageButton) findViewById(R.id.right_imbt);
        }

        // Created and attached once per instance. The keys get touch listeners because they need
        // both press and release, while the song buttons below get click listeners and act once
        // per completed tap.
        if (buttonListener == null) {
            buttonListener = new ButtonListener();

            mButton1.setOnTouchListener(buttonListener);
            mButton2.setOnTouchListener(buttonListener);
            mButton3.setOnTouchListener(buttonListener);
            mButton4.setOnTouchListener(buttonListener);
            mButton5.setOnTouchListener(buttonListener);
            mButton6.setOnTouchListener(buttonListener);
            mButton7.setOnTouchListener(buttonListener);
            mButton8.setOnTouchListener(buttonListener);
            mButtonB1.setOnTouchListener(buttonListener);
            mButtonB2.setOnTouchListener(buttonListener);
            mButtonB3.setOnTouchListener(buttonListener);
            mButtonB4.setOnTouchListener(buttonListener);
            mButtonB5.setOnTouchListener(buttonListener);

            // The info button is also on the touch path; it acts on release. See the right_imbt
            // case in onTouch.
            mButtonInfo.setOnTouchListener(buttonListener);

            mButtonChristmas.setOnClickListener(buttonListener);
            mButtonBirthday.setOnClickListener(buttonListener);
            mButtonWedding.setOnClickListener(buttonListener);
        }

        // Must follow the lookup above, since mTitle is null until then.
        mTitle.setText(R.string.music);
    }

    /**
     * Whichever orientation is reported, landscape is requested again, so the screen stays
     * landscape after any configuration change delivered here.
     */
    @Override
    public void onConfigurationChanged(Configuration newConfig) {
        super.onConfigurationChanged(newConfig);
        if(this.getResources().getConfiguration().orientation == Configuration.ORIENTATION_LANDSCAPE){
            setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_LANDSCAPE);
        }else if(this.getResources().getConfiguration().orientation == Configuration.ORIENTATION_PORTRAIT){
            setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_LANDSCAPE);
        }
    }
    /**
     * Non-static inner class, so its handlers reach the activity's button fields, SendBLEData and
     * startActivity directly.
     */
    class ButtonListener implements View.OnClickListener, View.OnTouchListener {
        public void onClick(View v) {
            String temp = null;
            // The three cases differ only in the command letter: E for Christmas, F for birthday,
            // G for wedding.
            switch (v.getId()){
                case R.id.button_christmas:
                    v.performHapticFeedback(HapticFeedbackConstants.LONG_PRESS, HapticFeedbackConstants.FLAG_IGNORE_GLOBAL_SETTING);
                    v.playSoundEffect(SoundEffectConstants.CLICK);
                    // Worked example: with g_NetID true, a Christmas tap sends "ZW|FF|03|E|#";
                    // with it false, "SG|00|03|E|#". The flag is read at tap time, so the last
                    // choice made in NetActivity decides.
                    if (MainctrlActivity.g_NetID)
                        temp = "ZW|FF|03|E|#";
                    else
                        temp = "SG|00|03|E|#";
                    SendBLEData(temp);
                    break;
                case R.id.button_birthday:
                    v.performHapticFeedback(HapticFeedbackConstants.LONG_PRESS, HapticFeedbackConstants.FLAG_IGNORE_GLOBAL_SETTING);
                    v.playSoundEffect(SoundEffectConstants.CLICK);
                    if (MainctrlActivity.g_NetID)
                        temp = "ZW|FF|03|F|#";
                    else
                        temp = "SG|00|03|F|#";
                    SendBLEData(temp);
                    break;
                case R.id.button_wedding:
                    v.performHapticFeedback(HapticFeedbackConstants.LONG_PRESS, HapticFeedbackConstants.FLAG_IGNORE_GLOBAL_SETTING);
                    v.playSoundEffect(SoundEffectConstants.CLICK);
                    if (MainctrlActivity.g_NetID)
                        temp = "ZW|FF|03|G|#";
                    else
                        temp = "SG|00|03|G|#";
                    SendBLEData(temp);
                    break;

                // Keys and the info button don't arrive here, because onCreate registers them only
                // as touch listeners.
                default:
                    break;
            }

        }

        /**
         * Each key case tests the action twice, once for ACTION_UP and once for ACTION_DOWN. Any
         * other action, such as ACTION_MOVE, matches neither test and sends nothing, so holding a
         * key yields one press command and one release command.
         */
        public boolean onTouch(View v, MotionEvent event) {
            String temp = null;
            switch (v.getId()) {
                case R.id.right_imbt:
                    // Feedback and the About screen come only on release, so a single tap gives
                    // them once.
                    if (event.getAction() == MotionEvent.ACTION_UP) {
                        v.performHapticFeedback(HapticFeedbackConstants.LONG_PRESS, HapticFeedbackConstants.FLAG_IGNORE_GLOBAL_SETTING);
                        v.playSoundEffect(SoundEffectConstants.CLICK);
                        Intent i = new Intent(MusicActivity.this, AboutActivity.class);
                        startActivity(i);
                    }
                    break;

                // Worked example, first white key with g_NetID false: touching sends
                // "SG|00|03|1|#" and shows piano1_h; lifting sends "SG|00|03|0|#" and restores
                // piano1_n. Every key sends the same 0 code on release, so the release message
                // does not identify the key.
                case R.id.mPanoClickWhiteOne:
                    if (event.getAction() == MotionEvent.ACTION_UP) {
                        if (MainctrlActivity.g_NetID)
                            temp = "ZW|FF|03|0|#";
                        else
                            temp = "SG|00|03|0|#";

                        SendBLEData(temp);
                        mButton1.setBackgroundResource(R.drawable.piano1_n);
                    }

                    // On press the command goes out first, then haptic and sound feedback, then
                    // the pressed drawable.
                    if (event.getAction() == MotionEvent.ACTION_DOWN) {
                        if (MainctrlActivity.g_NetID)
                            temp = "ZW|FF|03|1|#";
                        else
                            temp = "SG|00|03|1|#";

                        SendBLEData(temp);
                        // FLAG_IGNORE_GLOBAL_SETTING makes the vibration happen even when haptic
                        // feedback is switched off in system settings.
                        v.performHapticFeedback(HapticFeedbackConstants.LONG_PRESS, HapticFeedbackConstants.FLAG_IGNORE_GLOBAL_SETTING);
                        v.playSoundEffect(SoundEffectConstants.CLICK);
                        mButton1.setBackgroundResource(R.drawable.piano1_h);
                    }
                    break;

                // Same pattern as the first key, with code 2 and drawables piano2_h and piano2_n;
                // the white keys after it follow the same pattern with their own digit and
                // drawable pair.
                case R.id.mPanoClickWhiteTwo:
                    if (event.getAction() == MotionEvent.ACTION_UP) {
                        if (MainctrlActivity.g_NetID)
                            temp = "ZW|FF|03|0|#";
                        else
                            temp = "SG|00|03|0|#";

                        SendBLEData(temp);
                        mButton2.setBackgroundResource(R.drawable.piano2_n);
                    }

                    if (event.getAction() == MotionEvent.ACTION_DOWN) {
                        if (MainctrlActivity.g_NetID)
                            temp = "ZW|FF|03|2|#";
                        else
                            temp = "SG|00|03|2|#";

                        SendBLEData(temp);
                        v.performHapticFeedback(HapticFeedbackConstants.LONG_PRESS, HapticFeedbackConstants.FLAG_IGNORE_GLOBAL_SETTING);
                        v.playSoundEffect(SoundEffectConstants.CLICK);
                        mButton2.setBackgroundResource(R.drawable.piano2_h);
                    }
                    break;

                case R.id.mPanoClickWhiteThree:
                    if (event.getAction() == MotionEvent.ACTION_UP) {
                        if (MainctrlActivity.g_NetID)
                            temp = "ZW|FF|03|0|#";
                        else
                            temp = "SG|00|03|0|#";

                        SendBLEData(temp);
                        mButton3.setBackgroundResource(R.drawable.piano3_n);
                    }

                    if (event.getAction() == MotionEvent.ACTION_DOWN) {
                        if (MainctrlActivity.g_NetID)
                            temp = "ZW|FF|03|3|#";
                        else
                            temp = "SG|00|03|3|#";

                        SendBLEData(temp);
                        v.performHapticFeedback(HapticFeedbackConstants.LONG_PRESS, HapticFeedbackConstants.FLAG_IGNORE_GLOBAL_SETTING);
                        v.playSoundEffect(SoundEffectConstants.CLICK);
                        mButton3.setBackgroundResource(R.drawable.piano3_h);
                    }
                    break;

                case R.id.mPanoClickWhiteFour:
                    if (event.getAction() == MotionEvent.ACTION_UP) {
                        if (MainctrlActivity.g_NetID)
                            temp = "ZW|FF|03|0|#";
                        else
                            temp = "SG|00|03|0|#";

                        SendBLEData(temp);
                        mButton4.setBackgroundResource(R.drawable.piano4_n);
                    }

                    if (event.getAction() == MotionEvent.ACTION_DOWN) {
                        if (MainctrlActivity.g_NetID)
                            temp = "ZW|FF|03|4|#";
                        else
                            temp = "SG|00|03|4|#";

                        SendBLEData(temp);
                        v.performHapticFeedback(HapticFeedbackConstants.LONG_PRESS, HapticFeedbackConstants.FLAG_IGNORE_GLOBAL_SETTING);
                        v.playSoundEffect(SoundEffectConstants.CLICK);
                        mButton4.setBackgroundResource(R.drawable.piano4_h);
                    }
                    break;

                case R.id.mPanoClickWhiteFive:
                    if (event.getAction() == MotionEvent.ACTION_UP) {
                        if (MainctrlActivity.g_NetID)
                            temp = "ZW|FF|03|0|#";
                        else
                            temp = "SG|00|03|0|#";

                        SendBLEData(temp);
                        mButton5.setBackgroundResource(R.drawable.piano5_n);
                    }

                    if (event.getAction() == MotionEvent.ACTION_DOWN) {
                        if (MainctrlActivity.g_NetID)
                            temp = "ZW|FF|03|5|#";
                        else
                            temp = "SG|00|03|5|#";

                        SendBLEData(temp);
                        v.performHapticFeedback(HapticFeedbackConstants.LONG_PRESS, HapticFeedbackConstants.FLAG_IGNORE_GLOBAL_SETTING);
                        v.playSoundEffect(SoundEffectConstants.CLICK);
                        mButton5.setBackgroundResource(R.drawable.piano5_h);
                    }
                    break;

                case R.id.mPanoClickWhiteSix:
                    if (event.getAction() == MotionEvent.ACTION_UP) {
                        if (MainctrlActivity.g_NetID)
                            temp = "ZW|FF|03|0|#";
                        else
                            temp = "SG|00|03|0|#";

                        SendBLEData(temp);
                        mButton6.setBackgroundResource(R.drawable.piano6_n);
                    }

                    if (event.getAction() == MotionEvent.ACTION_DOWN) {
                        if (MainctrlActivity.g_NetID)
                            temp = "ZW|FF|03|6|#";
                        else
                            temp = "SG|00|03|6|#";

                        SendBLEData(temp);
                        v.performHapticFeedback(HapticFeedbackConstants.LONG_PRESS, HapticFeedbackConstants.FLAG_IGNORE_GLOBAL_SETTING);
                        v.playSoundEffect(SoundEffectConstants.CLICK);
                        mButton6.setBackgroundResource(R.drawable.piano6_h);
                    }
                    break;
                case R.id.mPanoClickWhiteSeven:
                    if (event.getAction() == MotionEvent.ACTION_UP) {
                        if (MainctrlActivity.g_NetID)
                            temp = "ZW|FF|03|0|#";
                        else
                            temp = "SG|00|03|0|#";
                        SendBLEData(temp);
                        mButton7.setBackgroundResource(R.drawable.piano7_n);
                    }

                    if (event.getAction() == MotionEvent.ACTION_DOWN) {
                        if (MainctrlActivity.g_NetID)
                            temp = "ZW|FF|03|7|#";
                        else
                            temp = "SG|00|03|7|#";

                        SendBLEData(temp);
                        v.performHapticFeedback(HapticFeedbackConstants.LONG_PRESS, HapticFeedbackConstants.FLAG_IGNORE_GLOBAL_SETTING);
                        v.playSoundEffect(SoundEffectConstants.CLICK);
                        mButton7.setBackgroundResource(R.drawable.piano7_h);
                    }
                    break;

                // Last white key; code 8 on press is the highest digit, and the black keys
                // continue from 9.
                case R.id.mPanoClickWhiteEight:
                    if (event.getAction() == MotionEvent.ACTION_UP) {
                        if (MainctrlActivity.g_NetID)
                            temp = "ZW|FF|03|0|#";
                        else
                            temp = "SG|00|03|0|#";
                        SendBLEData(temp);
                        mButton8.setBackgroundResource(R.drawable.piano8_n);
                    }

                    if (event.getAction() == MotionEvent.ACTION_DOWN) {
                        if (MainctrlActivity.g_NetID)
                            temp = "ZW|FF|03|8|#";
                        else
                            temp = "SG|00|03|8|#";

                        SendBLEData(temp);
                        v.performHapticFeedback(HapticFeedbackConstants.LONG_PRESS, HapticFeedbackConstants.FLAG_IGNORE_GLOBAL_SETTING);
                        v.playSoundEffect(SoundEffectConstants.CLICK);
                        mButton8.setBackgroundResource(R.drawable.piano8_h);
                    }
                    break;

                // First black key: code 9 on press; release sends 0 like every white key and
                // resets the background to the shared black0.
                case R.id.mPanoClickBlackOne:
                    if (event.getAction() == MotionEvent.ACTION_UP) {
                        if (MainctrlActivity.g_NetID)
                            temp = "ZW|FF|03|0|#";
                        else
                            temp = "SG|00|03|0|#";

                        SendBLEData(temp);
                        mButtonB1.setBackgroundResource(R.drawable.black0);
                    }

                    if (event.getAction() == MotionEvent.ACTION_DOWN) {
                        if (MainctrlActivity.g_NetID)
                            temp = "ZW|FF|03|9|#";
                        else
                            temp = "SG|00|03|9|#";

                        SendBLEData(temp);
                        v.performHapticFeedback(HapticFeedbackConstants.LONG_PRESS, HapticFeedbackConstants.FLAG_IGNORE_GLOBAL_SETTING);
                        v.playSoundEffect(SoundEffectConstants.CLICK);
                        mButtonB1.setBackgroundResource(R.drawable.black1);
                    }
                    break;

                case R.id.mPanoClickBlackTwo:
                    if (event.getAction() == MotionEvent.ACTION_UP) {
                        if (MainctrlActivity.g_NetID)
                            temp = "ZW|FF|03|0|#";
                        else
                            temp = "SG|00|03|0|#";

                        SendBLEData(temp);
                        mButtonB2.setBackgroundResource(R.drawable.black0);
                    }

                    if (event.getAction() == MotionEvent.ACTION_DOWN) {
                        // After 9 the codes continue as letters, A to D for black keys two to
                        // five, which leaves E, F and G for the song buttons in onClick.
                        if (MainctrlActivity.g_NetID)
                            temp = "ZW|FF|03|A|#";
                        else
                            temp = "SG|00|03|A|#";

                        SendBLEData(temp);
                        v.performHapticFeedback(HapticFeedbackConstants.LONG_PRESS, HapticFeedbackConstants.FLAG_IGNORE_GLOBAL_SETTING);
                        v.playSoundEffect(SoundEffectConstants.CLICK);
                        mButtonB2.setBackgroundResource(R.drawable.black1);
                    }
                    break;

                case R.id.mPanoClickBlackThree:
                    if (event.getAction() == MotionEvent.ACTION_UP) {
                        if (MainctrlActivity.g_NetID)
                            temp = "ZW|FF|03|0|#";
                        else
                            temp = "SG|00|03|0|#";

                        SendBLEData(temp);
                        mButtonB3.setBackgroundResource(R.drawable.black0);
                    }

                    if (event.getAction() == MotionEvent.ACTION_DOWN) {
                        if (MainctrlActivity.g_NetID)
                            temp = "ZW|FF|03|B|#";
                        else
                            temp = "SG|00|03|B|#";

                        SendBLEData(temp);
                        v.performHapticFeedback(HapticFeedbackConstants.LONG_PRESS, HapticFeedbackConstants.FLAG_IGNORE_GLOBAL_SETTING);
                        v.playSoundEffect(SoundEffectConstants.CLICK);
                        mButtonB3.setBackgroundResource(R.drawable.black1);
                    }
                    break;

                case R.id.mPanoClickBlackFour:
                    if (event.getAction() == MotionEvent.ACTION_UP) {
                        if (MainctrlActivity.g_NetID)
                            temp = "ZW|FF|03|0|#";
                        else
                            temp = "SG|00|03|0|#";

                        SendBLEData(temp);
                        mButtonB4.setBackgroundResource(R.drawable.black0);
                    }

                    if (event.getAction() == MotionEvent.ACTION_DOWN) {
                        if (MainctrlActivity.g_NetID)
                            temp = "ZW|FF|03|C|#";
                        else
                            temp = "SG|00|03|C|#";

                        SendBLEData(temp);
                        v.performHapticFeedback(HapticFeedbackConstants.LONG_PRESS, HapticFeedbackConstants.FLAG_IGNORE_GLOBAL_SETTING);
                        v.playSoundEffect(SoundEffectConstants.CLICK);
                        mButtonB4.setBackgroundResource(R.drawable.black1);
                    }
                    break;

                case R.id.mPanoClickBlackFive:
                    if (event.getAction() == MotionEvent.ACTION_UP) {
                        if (MainctrlActivity.g_NetID)
                            temp = "ZW|FF|03|0|#";
                        else
                            temp = "SG|00|03|0|#";
                        SendBLEData(temp);
                        mButtonB5.setBackgroundResource(R.drawable.black0);
                    }

                    if (event.getAction() == MotionEvent.ACTION_DOWN) {
                        // Last black key, code D; adding another key means picking a code the song
                        // buttons don't already use.
                        if (MainctrlActivity.g_NetID)
                            temp = "ZW|FF|03|D|#";
                        else
                            temp = "SG|00|03|D|#";
                        SendBLEData(temp);
                        v.performHapticFeedback(HapticFeedbackConstants.LONG_PRESS, HapticFeedbackConstants.FLAG_IGNORE_GLOBAL_SETTING);
                        v.playSoundEffect(SoundEffectConstants.CLICK);
                        mButtonB5.setBackgroundResource(R.drawable.black1);
                    }
                    break;
                default:
                    break;
            }
            // Returning false does not consume the event, so the button's own touch handling still
            // runs after this listener.
            return false;
        }
    }

    /**
     * The home (up) item, which setCustomActionBar enables, finishes this activity and returns
     * true to mark the item handled; any other item goes to the superclass, and its result is
     * returned.
     */
    public boolean onOptionsItemSelected(MenuItem item) {
        boolean ret = true;
        switch (item.getItemId()) {
            case android.R.id.home:
                finish();
                break;

            default:
                ret = super.onOptionsItemSelected(item);
                break;
        }
        return ret;
    }


    /**
     * Shows the up arrow, hides the default title and installs mainctrl_actionbar_layout as the
     * bar's custom view. getSupportActionBar must return non-null here, so the activity's theme
     * has to provide an action bar.
     */
    private void setCustomActionBar() {
        //自定义标题栏
        getSupportActionBar().setDisplayHomeAsUpEnabled(true);
        getSupportActionBar().setHomeButtonEnabled(true);
        getSupportActionBar().setDisplayShowHomeEnabled(true);
        getSupportActionBar().setDisplayShowTitleEnabled(false);
        getSupportActionBar().setDisplayShowCustomEnabled(true);
        // Inflated with no parent; setCustomView then attaches it to the bar.
        View actionbarLayout = LayoutInflater.from(this).inflate(R.layout.mainctrl_actionbar_layout, null);
        getSupportActionBar().setCustomView(actionbarLayout);

    }


    /**
     * Packs the command into a broadcast intent and returns at once: the text goes in the "value"
     * extra, with CMD_SEND_DATA as "cmd" and a zero byte as "command". Whatever receiver handles
     * the "android.intent.action.bluetooth" action does the actual sending, so nothing here
     * reports whether a command arrived.
     */
    public void SendBLEData(String strvalue) {
        Intent intent = new Intent();
        intent.setAction("android.intent.action.bluetooth");
        intent.putExtra("cmd", CMD_SEND_DATA);
        // The cast makes this extra a byte rather than an int, so a receiver has to read it with
        // getByteExtra.
        intent.putExtra("command", (byte) 0);
        intent.putExtra("value", strvalue);
        sendBroadcast(intent);
    }
}
