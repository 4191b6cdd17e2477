/*
 * Shows an hours:minutes:seconds countdown in three TextViews and counts it down once a second.
 * Each field is held as a pair of digits in a TimeDigits, set through setTime or setTimeParts.
 * startTimer schedules a Timer that posts to the handler every second, and each message runs tick,
 * which decrements the digits with borrowing from seconds up through hours and then redraws. When
 * the borrow runs through every digit, the timer stops and all fields reset to zero; detaching
 * from the window also stops the timer.
 */
package com.callera.school.shop.view;

import android.annotation.SuppressLint;
import android.content.Context;
import android.os.Handler;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.callera.school.shop.R;

import java.util.Timer;
import java.util.TimerTask;

@SuppressLint("HandlerLeak")
public class RushBuyCountDownTimerView extends LinearLayout {
    
    private TextView hourView;
    private TextView minuteView;
    private TextView secondView;
    
    private TimeDigits secondDigits;
    private TimeDigits minuteDigits;
    private TimeDigits hourDigits;
    
    private Timer timer;
    
	Context context;

    public RushBuyCountDownTimerView(Context context, AttributeSet attrs) {
        super(context, attrs);
        this.context = context;
        
        LayoutInflater inflater = (LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        View view  = inflater.inflate(R.layout.view_countdowntimer, this);
        
        hourView = (TextView) view.findViewById(R.id.tv_hour);
        minuteView = (TextView) view.findViewById(R.id.tv_min);
        secondView = (TextView) view.findViewById(R.id.tv_sec);

        hourDigits = new TimeDigits(this);
        minuteDigits = new TimeDigits(this);
        secondDigits = new TimeDigits(this);
    }
    
    /**
     * Does nothing while a timer exists, so repeated calls don't stack timers. The first message
     * is sent with no delay, so the shown time drops by a second right after starting.
     */
    public void startTimer() {
        if (timer == null) {
            timer = new Timer();
            timer.schedule(new TimerTask() {
                
                @Override
                public void run() {
                    handler.sendEmptyMessage(0);
                }
            }, 0, 1000);
        }
    }
    
    public void stopTimer() {
        if (timer != null) {
            timer.cancel();
            // Cleared so a later startTimer builds a new Timer, since a cancelled Timer can't
            // schedule again.
            timer = null;
        }
    }
    
    /**
     * 
     * @param hour ,eg:12
     * @param min ,eg:59
     * @param sec ,eg:59
     */
    public void setTimeParts(int hour, int min, int sec) {
        // Hours are capped below 60 like minutes and seconds, matching tick, where the hour tens
        // digit wraps to 5.
        if (hour >= 60 || min >= 60 || sec >= 60 || hour < 0 || min < 0 || sec < 0) {
            throw new RuntimeException("Time format is error,please check out your code");
        }
        
        setDigits(hourDigits,hour);
        setDigits(minuteDigits,min);
        setDigits(secondDigits,sec);
        
        updateViews();
    }
    
    /**
     * 
     * @param timeInSeconds
     */
    public void setTime(long timeInSeconds) {
    	// Seconds default to 59, which is kept only when the total passes 59 hours, clamping the
    	// display to 59:59:59.
    	int hourcurrent = 0;
        int minCurrent = 0;
        int secCurrent = 59;

        // For example 3661 gives 61 minutes, so 1 hour, 1 minute and 3661 - 3600 - 60 = 1 second;
        // 125 gives 2 minutes and 5 seconds.
        if (timeInSeconds > 0) {
        	minCurrent = (int) (timeInSeconds / 60); //总分
        	if(minCurrent >= 60){
        		hourcurrent = minCurrent /60; //时数
        		
        		if(hourcurrent > 59){
        			hourcurrent = 59;  // 超过了的话 那hour 总数只是 0 到 59 的计数
        			minCurrent = 59;
        		}else{
        			minCurrent = minCurrent%60;  // 因为此时 分数 超过1小时了  那么只剩下多余的分钟 不足1小时
        			secCurrent = (int) (timeInSeconds - hourcurrent * 3600 - minCurrent*60);
        		}
        	}else{
        		hourcurrent=0;  // 不足一个小时
        		secCurrent = (int) (timeInSeconds % 60);
        	}
        }
        else {
        	// Zero or a negative total shows 00:00:00.
        	hourcurrent = 0;
            minCurrent = 0;
            secCurrent = 0;
        }
        setTimeParts(hourcurrent, minCurrent, secCurrent);
    }
    
	/**
	 * Tens wrap from 0 to 5, and true means a borrow from the next field is needed.
	 */
	private boolean decrementTens(TextView view) {
        TimeDigits digits = digitsFor(view);
        
        digits.decade--;
        
        if (digits.decade < 0) {
            digits.decade = 5;
            return true;
        }
        return false;
    }
    
    /**
     * Units wrap from 0 to 9, and true means the tens digit must also be decremented.
     */
    private boolean decrementUnits(TextView view) {
        TimeDigits digits = digitsFor(view);
        
        digits.unit--;

        if (digits.unit < 0) {
            digits.unit = 9;
            return true;
        }
        return false;
    }
    
    /**
     * The && chain stops at the first digit that doesn't wrap. From 00:01:00 a tick gives
     * 00:00:59: seconds units wrap to 9, seconds tens wrap to 5, then minute units go from 1 to 0
     * and the chain ends. Only a tick at 00:00:00 wraps all six digits, which stops the timer and
     * resets to zero.
     */
    final void tick() {
        if (decrementUnits(secondView) && decrementTens(secondView) && decrementUnits(minuteView) && decrementTens(minuteView) && decrementUnits(hourView) && decrementTens(hourView)) {
            stopTimer();
            
            hourDigits.reset();
            minuteDigits.reset();
            secondDigits.reset();
        }
        updateViews();
    }
    
    /**
     * Any view other than the seconds and minutes views maps to the hour digits.
     */
    private TimeDigits digitsFor(TextView view) {
        return (view == secondView) ? secondDigits 
                : ((view == minuteView) ? minuteDigits : hourDigits);
    }
    
    private void setDigits(TimeDigits digits, int num) {
        digits.decade = num / 10;
        // Example: 47 gives decade 4 and unit 7 after subtracting 40.
        digits.unit = num - digits.decade * 10;
    }
    
    private void updateViews() {
        // Each field is built from two single digits, so it shows two characters, for example 0
        // and 7 give 07.
        hourView.setText(hourDigits.decade+""+hourDigits.unit+"");
        minuteView.setText(minuteDigits.decade+""+minuteDigits.unit+"");
        secondView.setText(secondDigits.decade+""+secondDigits.unit+"");
    }

    @Override
    protected void onDetachedFromWindow() {
        super.onDetachedFromWindow();
        // Stops the Timer thread from posting to a view that is no longer shown.
        stopTimer();
    }
    
    /**
     * Bound to the looper of the thread that builds the view, so tick and the TextView updates run
     * there while the Timer thread only sends messages.
     */
    Handler handler = new Handler(){
        @Override
        public void handleMessage(android.os.Message msg) {
            if(context != null){
                tick();
            }
        };
    };
}
