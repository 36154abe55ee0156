// Stand-in for CountDownTimerSupport (in.xiandan.countdowntimer.OnCountDownTimerListener).
package in.xiandan.countdowntimer;

public interface OnCountDownTimerListener {
    void onTick(long millisUntilFinished);

    void onFinish();

    void onCancel();
}
