/*
 * Drives a remote vehicle along a path by moving a button over the points of the static path and
 * turning each step of that motion into a movement command. Start runs an ObjectAnimator whose
 * frames call setFab to move the button and computeDegree to find the new heading. computeDegree
 * compares that heading with the previous one and picks straight, left or right. A command is sent
 * only when the chosen state changes; it passes through MyHandler on the main thread and leaves as
 * a broadcast intent, and the end of a run sends stop. Heading, previous point, first-frame flag
 * and last state are fields shared across frames.
 */
package com.sybevan.hellobot;

import android.animation.Animator;
import android.animation.ObjectAnimator;
import android.animation.ValueAnimator;
import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.content.res.Configuration;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.support.v7.app.AppCompatActivity;
import android.util.Log;
import android.view.HapticFeedbackConstants;
import android.view.LayoutInflater;
import android.view.MenuItem;
import android.view.SoundEffectConstants;
import android.view.View;
import android.view.WindowManager;
import android.view.animation.LinearInterpolator;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageButton;
import android.widget.TextView;
import android.widget.Toast;

import com.sybevan.hellobot.AnimatorPath.AnimatorPath;
import com.sybevan.hellobot.AnimatorPath.PathEvaluator;
import com.sybevan.hellobot.AnimatorPath.PathPoint;
import com.sybevan.hellobot.CustomView.MySurfaceView;

/**
 * 画线
 */

public class DrawLineActivity extends AppCompatActivity implements View.OnClickListener {
    /**
     * Value put in the cmd extra of each broadcast from SendBLEData.
     */
    static final int CMD_SEND_DATA = 2;
    private static  final String TAG = DrawLineActivity.class.getSimpleName();

    private TextView mTitle = null;                //布局对象---控件
    private MySurfaceView svRocker = null;
    private Button mButtonStart = null;     //布局对象---控件
    private Button mButtonReset = null;     //布局对象---控件
    private ImageButton mButtonInfo = null;
    private EditText mTextDistance = null;        //距离输入框
    private EditText mTextDelay = null;        //转弯度数1度延迟

    /**
     * Last animated point seen; computeDegree measures each heading from here and then overwrites
     * it with the new point.
     */
    private PathPoint g_prePoint = new PathPoint(0,0,0);
    /**
     * False until the first frame of a run has been recorded. onAnimationEnd clears it, so each
     * run starts by storing its first point instead of measuring a heading from where the last run
     * ended.
     */
    private boolean g_display = false;
    /**
     * Heading in degrees, counter-clockwise from the positive x axis, so 90 means moving up the
     * screen toward smaller y.
     */
    private float g_preAngle = 90; //进入画线页面车子矢量角度
    /**
     * Last command state sent: 1 straight, 5 left, 6 right, 7 after stop, 0 before any run. A
     * command goes out only when this value changes.
     */
    public int g_LineCarState = 0;

    //窗口发送和接受数据消息
    private final static int msgReceiveData = 1;

    /**
     * Milliseconds of animation per unit of distance; with distance 500 a run lasts 6 * 500 = 3000
     * ms.
     */
    private double g_distance = 6;
    /**
     * Milliseconds the animation is paused per degree of turn, so a 60-degree turn pauses it for
     * 360 ms.
     */
    private double g_delay = 6;
    /**
     * Read only when Start is pressed, to size the run's duration.
     */
    public static double distance; //直线移动距离



    /**
     * Static, so code outside this instance can fill it; onCreate replaces it with an empty
     * AnimatorPath each time the activity is created.
     */
    public static AnimatorPath path;
    /**
     * Created in onCreate, so SendHandleData must not be called before then.
     */
    private MyHandler myHandler = null;


    /**
     * The current run's animator, kept so a new run can cancel it and computeDegree can pause and
     * resume it during turns.
     */
    private ValueAnimator anim = null;

    private Button fab;


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        setTheme(R.style.AppTheme);
        this.setContentView(R.layout.activity_draw_line);
        setCustomActionBar(); //自定义显示标题栏和图标

        //--------------------------------------------------------------------------------------
        mTitle = (TextView) findViewById(R.id.title); //标题栏显示
        mTitle.setText(R.string.drawline);

        fab = (Button) findViewById(R.id.fab);

        svRocker = (MySurfaceView)findViewById( R.id.pathView );
        mButtonStart = (Button) findViewById(R.id.button_start);
        mButtonInfo = (ImageButton) findViewById(R.id.right_imbt);
        mButtonReset = (Button)findViewById(R.id.reset);

        fab.setOnClickListener( this );
        mButtonStart.setOnClickListener( this );
        mButtonReset.setOnClickListener( this );

        // Hidden until Start is pressed, so the marker appears only once a run begins.
        fab.setVisibility(View.INVISIBLE);
        path = new AnimatorPath();

        mButtonInfo.setOnClickListener( this );

        //窗口发送和接受数据消息
        if(myHandler == null)
            myHandler = new MyHandler();

        //全屏
        getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN,
                WindowManager.LayoutParams.FLAG_FULLSCREEN);
        //强制为横屏
        setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_LANDSCAPE);
    }

    @Override
    public void onConfigurationChanged(Configuration newConfig) {

        // Both orientation branches below request landscape, so any configuration change leaves
        // the screen landscape.
        super.onConfigurationChanged(newConfig);
        //重新设置屏幕
        //通过resource的configuration来获取到横屏还是竖屏
        Configuration configuration = getResources().getConfiguration();

        //横屏
        if(configuration.orientation == Configuration.ORIENTATION_LANDSCAPE) {
            //保持横屏
            setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_LANDSCAPE);
        }
        else if(configuration.orientation == Configuration.ORIENTATION_PORTRAIT) {
            //改为横屏
            setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_LANDSCAPE);
        }
    }

    @Override
    protected void onResume() {
        // Resetting the heading to 90 on every resume makes the next run assume the vehicle faces
        // up the screen.
        super.onResume();

        //初始化默认角度90
        g_preAngle = 90;

        Log.e(TAG, "onResume");
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item){
        boolean ret = true;
        // Only the home (up) button is handled here, by closing the activity; other items go to
        // the superclass.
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

    /*************************
     * 自定义设置ActionBar
     *
     * 设置自定义标题栏布局
     *
     ************************/
    private void setCustomActionBar(){      //设置自定义标题栏
        // getSupportActionBar must be non-null here, which depends on the theme set in onCreate
        // providing an action bar.
        getSupportActionBar().setDisplayHomeAsUpEnabled(true);
        getSupportActionBar().setHomeButtonEnabled(true);

        getSupportActionBar().setDisplayShowHomeEnabled(true);          //设置系统显示图标
        getSupportActionBar().setDisplayShowTitleEnabled(false);        //设置系统标题不显示
        getSupportActionBar().setDisplayShowCustomEnabled(true);        //设置自定义布局

        View actionbarLayout = LayoutInflater.from(this).inflate(R.layout.mainctrl_actionbar_layout, null);  //设置自定义布局
        getSupportActionBar().setCustomView(actionbarLayout);           //设置自定义布局
    }

    public void SendBLEData(String strvalue)
    {
        // The extras are cmd = CMD_SEND_DATA, command = byte 0 and value = the command text, sent
        // to any receiver registered for this action.
        Intent intent = new Intent();
        intent.setAction("android.intent.action.bluetooth");
        intent.putExtra("cmd", CMD_SEND_DATA);
        intent.putExtra("command", (byte) 0);
        intent.putExtra("value", strvalue);
        sendBroadcast(intent);
    }

    /**
     * Finds the heading from preCPoint to nowCPoint, rotates the button to match, and picks a
     * straight, left or right command by comparing that heading with preAngle. It then stores the
     * heading and point for the next frame. Screen y grows downward, so the y differences are
     * flipped to give counter-clockwise degrees in 0..360.
     */
    public void computeDegree(PathPoint preCPoint,PathPoint nowCPoint,float preAngle){
        // Stays 0 if the two points are equal, because none of the branches below match.
        float Angle = 0;
        String temp = null;

        //判断当前点和前一个点，在所在象限，计算矢量方向
        if(preCPoint.mX == nowCPoint.mX && preCPoint.mY > nowCPoint.mY)//上
        {
            Angle = 90;
        }
        else if(preCPoint.mX == nowCPoint.mX && preCPoint.mY < nowCPoint.mY)//下
        {
            Angle = 270;
        }
        else if(preCPoint.mX < nowCPoint.mX && preCPoint.mY >= nowCPoint.mY)//右上
        {
            // Right-up example: from (0,0) to (10,-10) gives atan2(10,10) = 45. A purely rightward
            // move also lands here and gives 0.
            Angle = (float)(180*Math.atan2(preCPoint.mY - nowCPoint.mY,nowCPoint.mX-preCPoint.mX) / Math.PI);
        }
        else if(preCPoint.mX > nowCPoint.mX && preCPoint.mY >= nowCPoint.mY)//左上
        {
            Angle = (float)(180*Math.atan2(preCPoint.mY - nowCPoint.mY,preCPoint.mX-nowCPoint.mX) / Math.PI);
            // Left-up example: from (10,0) to (0,-10) is 45 from the negative x axis, so 180 - 45
            // = 135. A purely leftward move gives 180.
            Angle = 180 - Angle;
        }
        else if(preCPoint.mX > nowCPoint.mX && preCPoint.mY < nowCPoint.mY)//左下
        {
            Angle = (float)(180*Math.atan2(preCPoint.mX - nowCPoint.mX,nowCPoint.mY-preCPoint.mY) / Math.PI);
            // Left-down: atan2 takes the x difference first here, measuring from the downward
            // axis. From (10,0) to (0,10) that is 45, so 270 - 45 = 225.
            Angle = 270 - Angle;
        }
        else if(preCPoint.mX < nowCPoint.mX && preCPoint.mY < nowCPoint.mY)//右下
        {
            Angle = (float)(180*Math.atan2(nowCPoint.mY - preCPoint.mY,nowCPoint.mX-preCPoint.mX) / Math.PI);
            // Right-down example: from (0,0) to (10,10) gives 45, so 360 - 45 = 315.
            Angle = 360 - Angle;
        }

        Log.e(TAG, "Angle:" + Angle);

        // View rotation is clockwise with 0 at heading 90, so the rotation is (90 - Angle) mod
        // 360. Heading 45 gives 45, heading 135 gives 360 - 135 + 90 = 315, and heading 270 gives
        // 180.
        if(Angle <= 90)
        {
            fab.setRotation(90 - Angle);
        }
        else if(Angle > 90)
        {
            fab.setRotation(360 - Angle + 90);
        }

        //判断是否在当前进退范围内  前进或者后退当前角度正负1度范围内
        if(Math.abs(preAngle-Angle)<1)
        {
            Log.e("Line:","前进直行");
            if (g_LineCarState != 1) {
                g_LineCarState = 1;
                // g_NetID from MainctrlActivity picks one of two command string formats; the digit
                // before the last field means the same in both.
                if (MainctrlActivity.g_NetID)
                    temp = "ZW|FF|01|1|#";
                else
                    temp = "SG|00|01|1|#";
                SendHandleData(temp);
            }
        }
        else if(preAngle < 180)
        {
            // With preAngle below 180, a smaller heading is a clockwise (right) turn, one between
            // preAngle and preAngle + 180 is a left turn, and one beyond preAngle + 180 is a right
            // turn through 0. A preAngle of exactly 180 matches neither this branch nor the one
            // for values above 180, so no command goes out.
            float f1 = preAngle+180;
            if(Angle < preAngle)
            {
                // Example: preAngle 90 and Angle 30 give a right turn of 60.
                float turnAngle = preAngle-Angle ;
                if(turnAngle < 1)//前进  1度
                {
                    Log.e("Line:","前进直行1");
                    if (g_LineCarState != 1) {
                        g_LineCarState = 1;
                        if (MainctrlActivity.g_NetID)
                            temp = "ZW|FF|01|1|#";
                        else
                            temp = "SG|00|01|1|#";
                        SendHandleData(temp);
                    }
                }
                else
                {
                    Log.e(TAG,"向右转1："+turnAngle);
                    // Right turns use state 6 and command digit 4; left turns use state 5 and
                    // digit 3.
                    if (g_LineCarState != 6) {
                        g_LineCarState = 6;
                        if (MainctrlActivity.g_NetID)
                            temp = "ZW|FF|01|4|#";
                        else
                            temp = "SG|00|01|4|#";
                        SendHandleData(temp);
                    }
                    //在这里加延迟
                    if(turnAngle > 3)
                    {
                        // Turns over 3 degrees pause the animation for turnAngle * g_delay ms, so
                        // 60 degrees gives 360 ms. The resume is posted on a Handler bound to the
                        // Looper of the thread running this callback.
                        anim.pause();
                        Handler handler = new Handler();
                        handler.postDelayed(new Runnable() {
                            public void run() {
                                anim.resume();
                            }}, (int)(turnAngle*g_delay));
                    }
                }
            }
            else if(Angle > preAngle && Angle < (f1))
            {
                // Example: preAngle 90 and Angle 150, which is below f1 = 270, give a left turn of
                // 60.
                float turnAngle = Angle - preAngle ;
                if(turnAngle < 1)//前进  1度
                {
                    Log.e("Line:","前进直行2");
                    if (g_LineCarState != 1) {
                        g_LineCarState = 1;
                        if (MainctrlActivity.g_NetID)
                            temp = "ZW|FF|01|1|#";
                        else
                            temp = "SG|00|01|1|#";
                        SendHandleData(temp);
                    }
                }
                else
                {
                    Log.e(TAG,"向左转2："+turnAngle);
                    if (g_LineCarState != 5) {
                        g_LineCarState = 5;
                        if (MainctrlActivity.g_NetID)
                            temp = "ZW|FF|01|3|#";
                        else
                            temp = "SG|00|01|3|#";
                        SendHandleData(temp);
                    }
                    //在这里加延迟
                    if(turnAngle > 3)
                    {
                        anim.pause();
                        Handler handler = new Handler();
                        handler.postDelayed(new Runnable() {
                            public void run() {
                                anim.resume();
                            }}, (int)(turnAngle*g_delay));
                    }
                }
            }
            else if(Angle > preAngle && Angle > (f1))
            {
                // Wrapped right turn: preAngle 90 and Angle 300 exceed f1 = 270, giving 360 - 210
                // = 150 degrees right.
                float turnAngle = 360- (Angle - preAngle) ;
                if(turnAngle < 1)//前进  1度
                {
                    Log.e("Line:","前进直行3");
                    if (g_LineCarState != 1) {
                        g_LineCarState = 1;
                        if (MainctrlActivity.g_NetID)
                            temp = "ZW|FF|01|1|#";
                        else
                            temp = "SG|00|01|1|#";
                        SendHandleData(temp);
                    }
                }
                else
                {
                    Log.e(TAG,"向右转3："+turnAngle);
                    if (g_LineCarState != 6) {
                        g_LineCarState = 6;
                        if (MainctrlActivity.g_NetID)
                            temp = "ZW|FF|01|4|#";
                        else
                            temp = "SG|00|01|4|#";
                        SendHandleData(temp);
                    }
                    //在这里加延迟
                    if(turnAngle > 3)
                    {
                        anim.pause();
                        Handler handler = new Handler();
                        handler.postDelayed(new Runnable() {
                            public void run() {
                                anim.resume();
                            }}, (int)(turnAngle*g_delay));
                    }

                }
            }
        }
        else if(preAngle > 180)
        {
            // With preAngle above 180 the split is mirrored. Between preAngle - 180 and preAngle
            // is a right turn, above preAngle is a left turn, and below preAngle - 180 is a left
            // turn through 0.
            float f1 = preAngle-180;
            if(Angle < preAngle && Angle > f1)
            {
                // Example: preAngle 270 and Angle 200 give a right turn of 70.
                float turnAngle = preAngle-Angle ;
                if(turnAngle < 1)//前进  1度
                {
                    Log.e("Line:","前进直行4");
                    if (g_LineCarState != 1) {
                        g_LineCarState = 1;
                        if (MainctrlActivity.g_NetID)
                            temp = "ZW|FF|01|1|#";
                        else
                            temp = "SG|00|01|1|#";
                        SendHandleData(temp);
                    }
                }
                else
                {
                    Log.e(TAG,"向右转4："+turnAngle);
                    if (g_LineCarState != 6) {
                         g_LineCarState = 6;
                        if (MainctrlActivity.g_NetID)
                            temp = "ZW|FF|01|4|#";
                        else
                            temp = "SG|00|01|4|#";
                        SendHandleData(temp);
                     }
                    //在这里加延迟
                    if(turnAngle > 3)
                    {
                        anim.pause();
                        Handler handler = new Handler();
                        handler.postDelayed(new Runnable() {
                            public void run() {
                                anim.resume();
                            }}, (int)(turnAngle*g_delay));
                    }
                }
            }
            else if(Angle > preAngle)
            {
                // Example: preAngle 270 and Angle 300 give a left turn of 30.
                float turnAngle =Angle-preAngle ;
                if(turnAngle < 1)//前进  1度
                {
                    Log.e("Line:","前进直行5");
                    if (g_LineCarState != 1) {
                        g_LineCarState = 1;
                        if (MainctrlActivity.g_NetID)
                            temp = "ZW|FF|01|1|#";
                        else
                            temp = "SG|00|01|1|#";
                        SendHandleData(temp);
                    }
                }
                else
                {
                    Log.e(TAG,"向左转5："+turnAngle);
                    if (g_LineCarState != 5) {
                        g_LineCarState = 5;
                        if (MainctrlActivity.g_NetID)
                            temp = "ZW|FF|01|3|#";
                        else
                            temp = "SG|00|01|3|#";
                        SendHandleData(temp);
                    }
                    //在这里加延迟
                    if(turnAngle > 3)
                    {
                        anim.pause();
                        Handler handler = new Handler();
                        handler.postDelayed(new Runnable() {
                            public void run() {
                                anim.resume();
                            }}, (int)(turnAngle*g_delay));
                    }
                }
            }
            else if(Angle < preAngle && Angle < f1)
            {
                // Example: preAngle 270 and Angle 45 fall below f1 = 90, giving 360 - 225 = 135
                // degrees left.
                float turnAngle = 360- (preAngle - Angle);
                if(turnAngle < 1)//前进  1度
                {
                    Log.e("Line:","前进直行5");
                    if (g_LineCarState != 1) {
                        g_LineCarState = 1;
                        if (MainctrlActivity.g_NetID)
                            temp = "ZW|FF|01|1|#";
                        else
                            temp = "SG|00|01|1|#";
                        SendHandleData(temp);
                    }
                }
                else
                {
                    Log.e(TAG,"向左转6："+turnAngle);
                    if (g_LineCarState != 5) {
                        g_LineCarState = 5;
                        if (MainctrlActivity.g_NetID)
                            temp = "ZW|FF|01|3|#";
                        else
                            temp = "SG|00|01|3|#";
                        SendHandleData(temp);
                    }
                    //在这里加延迟
                    if(turnAngle > 3)
                    {
                        anim.pause();
                        Handler handler = new Handler();
                        handler.postDelayed(new Runnable() {
                            public void run() {
                                anim.resume();
                            }}, (int)(turnAngle*g_delay));
                    }
                }
            }
        }
        //保存前一个点的位置信息
        g_preAngle = Angle;
        // The animation callback passes g_prePoint itself as preCPoint, so it is updated only
        // after every comparison is done.
        g_prePoint.mX = nowCPoint.mX;
        g_prePoint.mY = nowCPoint.mY;
    }

    /**
     * Animates this activity's fab property through the path's points using PathEvaluator, linear
     * timing and a duration of speed ms. The frame listener feeds computeDegree, and the end
     * listener sends stop.
     */
    private void startAnimatorPath(View view, String propertyName, AnimatorPath path, long speed) {

        // The property name "fab" makes the animator call setFab(PathPoint) on this activity every
        // frame, so renaming setFab or this string stops the movement. A run still going is
        // cancelled first; its end listener sends the stop frames.
        if (anim != null) anim.cancel();
        // ObjectAnimator.ofObject needs at least one value; onClick checks for an empty path
        // before calling here.
        anim = ObjectAnimator.ofObject(this, propertyName, new PathEvaluator(), path.getPoints().toArray());                     //创建一个ObjectAnimator用来控制View按照设定好的路径移动
        anim.addUpdateListener(new ValueAnimator.AnimatorUpdateListener() {
            @Override
            public void onAnimationUpdate(ValueAnimator animation) {
                //获取动画运行点
                PathPoint curValue = (PathPoint)animation.getAnimatedValue();

                Log.d("qijian", "curValue:" + curValue.mX + "," + curValue.mY);
                // The first frame only records the starting point, because a heading needs two
                // points.
                if(!g_display)
                {
                    g_display = true;
                    //保存前一个点的位置信息
                    g_prePoint.mX = curValue.mX;
                    g_prePoint.mY = curValue.mY;
                }
                else
                {
                    //判断left和top值不一样，说明位置已经移动
                    if(g_prePoint.mX != curValue.mX || g_prePoint.mY != curValue.mY) {
                        // Frames where the point has not moved are skipped, so two equal points
                        // never reach computeDegree from here.
                        computeDegree(g_prePoint,curValue,g_preAngle);
                   }
                }
            }
        });
        anim.addListener(new Animator.AnimatorListener() {
            @Override
            public void onAnimationStart(Animator animator) {
            }

            @Override
            public void onAnimationEnd(Animator animator) {
                g_display = false;
                String temp;
                //停止
                if (MainctrlActivity.g_NetID)
                    temp = "ZW|FF|01|0|#";
                else
                    temp = "SG|00|01|0|#";

                // The stop command is sent twice in a row. State 7 differs from every direction
                // state, so the next run's first direction command is always sent.
                SendHandleData(temp);
                SendHandleData(temp);
                g_LineCarState = 7;
                Log.e(TAG, "onAnimationEnd");
            }

            @Override
            public void onAnimationCancel(Animator animator) {

            }

            @Override
            public void onAnimationRepeat(Animator animator) {

            }
        });
        anim.setInterpolator(new LinearInterpolator());                                                      //控制View移动的插值器TimeInterpolator使用这个了
        // setFrameDelay is static, so this 500 ms frame request covers every ValueAnimator in the
        // process, not just this one.
        ValueAnimator.setFrameDelay(500);
        anim.setDuration(speed);                                                                       //控制View移动的时间
        anim.start();                                                                                   //开始动画
    }

    /*****************************************
     * 处理发送数据的线程
     *****************************************
     */
    void SendHandleData(String data) {        //处理发送信息的工作线程
        // Posts the text to MyHandler instead of broadcasting directly, so broadcasts go out on
        // the handler's thread in the order they were posted.
        Message toMain = myHandler.obtainMessage();
        toMain.obj = data;
        toMain.what = msgReceiveData;
        myHandler.sendMessage(toMain);
    }

    /*****************************************
     * 处理数据的回调线程
     *****************************************
     */
    private class MyHandler extends Handler {
        /**
         * The no-argument Handler constructor binds to the Looper of the constructing thread,
         * which is the thread running onCreate.
         */
        public MyHandler() {
        }

        @Override
        public void handleMessage(Message msg) {
            switch (msg.what) {
                case msgReceiveData:        //窗口发送和接受数据消息
                    // msg.obj holds the command text that SendHandleData attached.
                    String temp = msg.obj.toString();
                    Log.e("handleMessage:",temp);
                    SendBLEData(temp);
                    break;
            }
        }
    }

    /**
     * Called by the animator on each frame with the evaluated point. Translation offsets the
     * button from its laid-out spot, so path coordinates are relative to that spot.
     */
    public void setFab(PathPoint newLoc) {
        fab.setTranslationX(newLoc.mX);
        fab.setTranslationY(newLoc.mY);
    }

    @Override
    public void onClick( View v )
    {
        switch (v.getId()) {
            case R.id.button_start:
                // Nothing drawn yet: there is no path to drive.
                if (path.getPoints().isEmpty()) break;
                v.performHapticFeedback(HapticFeedbackConstants.LONG_PRESS, HapticFeedbackConstants.FLAG_IGNORE_GLOBAL_SETTING);    //震动反馈
                v.playSoundEffect(SoundEffectConstants.CLICK);                                     //点击音效
                fab.setVisibility(View.VISIBLE);
                // Cancels any run still going and starts a new one. The heading carries over from
                // the previous run unless Reset or onResume has set it back to 90.
                startAnimatorPath(fab, "fab", path, (long) (g_distance * distance));
                break;
            // Reset only puts the heading back to 90; the previous point and command state stay as
            // they are.
            case R.id.reset://重置
                v.performHapticFeedback(HapticFeedbackConstants.LONG_PRESS, HapticFeedbackConstants.FLAG_IGNORE_GLOBAL_SETTING);    //震动反馈
                v.playSoundEffect(SoundEffectConstants.CLICK);                                     //点击音效
                //重复角度归正
                g_preAngle = 90;
                Toast.makeText(DrawLineActivity.this, R.string.resetsuccess, Toast.LENGTH_SHORT).show();
                break;
            case R.id.right_imbt:
                v.performHapticFeedback(HapticFeedbackConstants.LONG_PRESS, HapticFeedbackConstants.FLAG_IGNORE_GLOBAL_SETTING);    //震动反馈
                v.playSoundEffect(SoundEffectConstants.CLICK);                                     //点击音效
                Intent i = new Intent(this, AboutActivity.class);
                startActivity(i);
                break;
        }
    }

}
