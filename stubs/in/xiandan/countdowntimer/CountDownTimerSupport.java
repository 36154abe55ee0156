// Stand-in for CountDownTimerSupport (in.xiandan.countdowntimer.CountDownTimerSupport): a working countdown over android.os.CountDownTimer.
// The listener is called on the looper of the thread that created it.
package in.xiandan.countdowntimer;

import android.os.CountDownTimer;

public class CountDownTimerSupport {
    private final CountDownTimer timer;
    private OnCountDownTimerListener listener;

    public CountDownTimerSupport(long millisInFuture, long countDownInterval) {
        timer = new CountDownTimer(millisInFuture, countDownInterval) {
            @Override
            public void onTick(long millisUntilFinished) {
                if (listener != null) {
                    listener.onTick(millisUntilFinished);
                }
            }

            @Override
            public void onFinish() {
                if (listener != null) {
                    listener.onFinish();
                }
            }
        };
    }

    public void setOnCountDownTimerListener(OnCountDownTimerListener listener) {
        this.listener = listener;
    }

    public void start() {
        timer.start();
    }
}
