/*
 * Records microphone audio as 16 kHz 16-bit PCM on a background thread and builds an in-memory WAV
 * file from it. startRecord moves the shared state from IDLE to RECORDING and starts an
 * AudioRecordThread, whose read loop runs while that state stays RECORDING. stopRecord stores an
 * optional adapter and sets STOP_RECORD, which ends the loop. If an adapter was given, the thread
 * patches the WAV size fields, stores the result in soundBytes and calls the adapter's
 * stopMicCallBack. The thread then releases the recorder and returns the state to IDLE. Each state
 * change is posted to the main thread for an OnState listener, if one is set.
 */
package com.lz;

import android.content.Context;
import android.content.pm.PackageManager;
import android.media.AudioFormat;
import android.media.AudioRecord;
import android.media.MediaRecorder;
import android.os.Handler;
import android.os.Looper;
import android.util.Log;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.nio.ByteBuffer;

public class SoundRecord {

    private static final String TAG = "SoundRecord";
    /**
     * Created eagerly when the class loads, so getInstance returns this object and never needs its
     * null branch.
     */
    private static SoundRecord instance = new SoundRecord();

    private OnState onStateListener;

    /**
     * Volatile because the caller's thread writes it in startRecord and stopRecord while the
     * recording thread polls it in its loop condition.
     */
    private volatile RecordState state = RecordState.IDLE;

    /**
     * Written only by the recording thread, and only when an upload adapter was set; holds the
     * 44-byte header followed by the PCM data.
     */
    private volatile byte[] soundBytes;

    private volatile String  streamString;

    /**
     * Each stopRecord call overwrites this, possibly with null, before state becomes STOP_RECORD,
     * so the thread reads the value for the current session after its loop ends.
     */
    private volatile SDKAdapter uploadAdapter;


    /**
     * The normal cycle is IDLE to RECORDING in startRecord, RECORDING to STOP_RECORD in
     * stopRecord, and STOP_RECORD back to IDLE at the end of the thread.
     */
    public enum RecordState {
        ERROR,
        IDLE,
        RECORDING,
        STOP_RECORD,
    }


    /**
     * Bound to the main looper, so listener callbacks run on the UI thread whichever thread calls
     * notifyState.
     */
    private Handler mainHandler = new Handler(Looper.getMainLooper());


    private SoundRecord() {
    }

    public static SoundRecord getInstance() {
        if (instance == null) {
            instance = new SoundRecord();
        }
        return instance;
    }

    /**
     * Returns the most recent WAV built by a stop that had an adapter; it is null before the first
     * such session ends.
     */
    public byte[] getSoundBuffer() {
        return  soundBytes;
    }

    /**
     * Returns false without a mic permission (asking Global.main to set it up), or when not IDLE;
     * state becomes RECORDING before the new thread starts.
     */
    public synchronized boolean startRecord() {
        Context context = Global.main;
        PackageManager pm = context.getPackageManager();
        if(pm.checkPermission(android.Manifest.permission.RECORD_AUDIO, context.getPackageName()) != PackageManager.PERMISSION_GRANTED) {
            Log.d(TAG,"AUDIO_RECORD No Permission");
            Global.main.micInit();
            return false;
        }

        // STOP_RECORD is rejected as well, so a new start fails while the previous thread is still
        // finishing or uploading.
        if (!state.equals(RecordState.IDLE)) {
            Log.w(TAG, "Can't Start Record, Current State:" + state);
            return false;
        }

        // State becomes IDLE only after the old thread has released its recorder, so this just
        // drops that thread's reference.
        if(aRecordThread != null){
            aRecordThread.interrupt();
            aRecordThread = null;
        }

        aRecordThread = new AudioRecordThread();
        // Set before start() so that the new thread's loop condition is already true; in the
        // opposite order, run() could see IDLE and skip recording.
        state = RecordState.RECORDING;
        aRecordThread.start();


        return true;
    }


    /**
     * Only ends a RECORDING session; the thread sees STOP_RECORD, leaves its loop and then uses
     * adapter if it is non-null.
     */
    public synchronized boolean stopRecord( SDKAdapter adapter ) {
        Context context = Global.main;
        PackageManager pm = context.getPackageManager();
        if(pm.checkPermission(android.Manifest.permission.RECORD_AUDIO, context.getPackageName()) != PackageManager.PERMISSION_GRANTED) {
            Log.d(TAG,"AUDIO_RECORD No Permission");
            return false;
        }

        // A second stop, or a stop with nothing recording, returns false and leaves uploadAdapter
        // unchanged.
        if (!state.equals(RecordState.RECORDING)) {
            return false;
        }

        // 录音线程结束时若 uploadAdapter 不为空，则回调上传
        uploadAdapter = adapter;

        state = RecordState.STOP_RECORD;
        // The thread posts STOP_RECORD again when it finishes, so a listener can receive it twice.
        notifyState(state);


        return true;
    }

    /**
     * Turns a negative AudioRecord.read result into a readable name for the exception message; any
     * other code becomes "Unknown (code)".
     */
    private String getBufferReadFailureReason(int errorCode) {
        switch (errorCode) {
            case AudioRecord.ERROR_INVALID_OPERATION:
                return "ERROR_INVALID_OPERATION";
            case AudioRecord.ERROR_BAD_VALUE:
                return "ERROR_BAD_VALUE";
            case AudioRecord.ERROR_DEAD_OBJECT:
                return "ERROR_DEAD_OBJECT";
            case AudioRecord.ERROR:
                return "ERROR";
            default:
                return "Unknown (" + errorCode + ")";
        }
    }


    /**
     * One instance per session; it owns the AudioRecord from its constructor until the release at
     * the end of run.
     */
    private class AudioRecordThread extends Thread {

        AudioRecord aRecord;
        /**
         * Replaced in the constructor by the recorder's internal buffer size; it is also written
         * into the provisional WAV header.
         */
        int bufferSize = 10240;
        /**
         * Fixed number of bytes requested from the recorder on each read.
         */
        int BUFFER_SIZE = 10240;

        AudioRecordThread() {

            int channelConfig = AudioFormat.CHANNEL_IN_DEFAULT;
            int audioFormat = AudioFormat.ENCODING_PCM_16BIT;
            int sampleRate =16000;
            int  buffTimes = RECORD_AUDIO_BUFFER_TIMES;

            // RECORD_AUDIO_BUFFER_TIMES is 1, so this asks for exactly the minimum buffer size.
            bufferSize =AudioRecord.getMinBufferSize(sampleRate, channelConfig, audioFormat) * buffTimes;
            /**
             * 根据​采样率，
             * 采样精度，
             * 单双声道来得到frame的大小。
             * 而 计算缓冲区字节大小 bufferSizeInBytes = 帧大小 * 缓冲区帧大小(buffSizeInFrames)
             */
            aRecord = new AudioRecord(MediaRecorder.AudioSource.MIC, sampleRate, channelConfig, audioFormat, bufferSize);

        }

        @Override
        public void run() {

            // Posts RECORDING, which startRecord set before starting the thread.
            notifyState(state);
            //开始录制音频
            aRecord.startRecording();
            ByteBuffer buffer = ByteBuffer.allocateDirect(BUFFER_SIZE);

            ByteArrayOutputStream output = new ByteArrayOutputStream();


            try {
                int wavHeaderSize = 44;
                // The final data length is unknown at this point, so the header carries bufferSize
                // and is patched after the loop.
                byte[] wavHeader = generateWavHeader(bufferSize, 16000, aRecord.getChannelCount());
                output.write(wavHeader, 0, wavHeaderSize);


                // Ends when stopRecord changes the state or the thread is interrupted.
                while (state.equals(RecordState.RECORDING) && !AudioRecordThread.this.isInterrupted()) {

                    /**
                     * 通过read方法将数据读取到缓冲区
                     */

                    int readSize = aRecord.read(buffer, BUFFER_SIZE);

                    /**
                     *判断读取结果
                     */
                    if (readSize < 0) {
                        String message = "Reading of audio buffer failed: " + getBufferReadFailureReason(readSize);
                        // Throwing here skips the WAV build and the callback; the stop, release
                        // and IDLE steps after the catch still run.
                        throw new RuntimeException(message);

                    }

                    output.write(buffer.array(), 0, readSize);
                    output.flush();

                    // Resets the buffer position so the next read fills it from the start.
                    buffer.clear();

                }

                // Without an adapter, the recorded bytes are dropped and soundBytes keeps its
                // previous value.
                if(uploadAdapter != null) {
                    //录制结束后修正wav头部的大小字段，存入byte[]

                    //将字节流导入字节数组中
                    byte[] bytes = output.toByteArray();
                    // Data length excludes the 44-byte header; e.g. 3 full reads give 44 + 30720
                    // bytes, so wavSize = 30720.
                    int wavSize = bytes.length - wavHeaderSize;  //总字节数转换为wav格式中的size字段值

                    generateWavHeader(wavSize, 16000, aRecord.getChannelCount());
                    // The array length equals bytes.length, so the loop copies every byte.
                    soundBytes = new byte[wavSize + wavHeaderSize];
                    int num = 0;
                    for (byte b : bytes) {
                        soundBytes[num++] = b;
                    }
                    // RIFF size is the data length plus the remaining 36 header bytes; for
                    // example, 30720 becomes 30756, which is written low byte first into bytes 4
                    // to 7.
                    int size = wavSize+36;
                    soundBytes[4] = (byte) (size & 0xff);
                    soundBytes[5] = (byte) (size >> 8 & 0xff);
                    soundBytes[6] = (byte) (size >> 16 & 0xff);
                    soundBytes[7] = (byte) (size >> 24 & 0xff);
                    soundBytes[40] = (byte) (wavSize & 0xff);
                    soundBytes[41] = (byte) (wavSize >> 8 & 0xff);
                    soundBytes[42] = (byte) (wavSize >> 16 & 0xff);
                    soundBytes[43] = (byte) (wavSize >> 24 & 0xff);

                    // Runs on this recording thread before the recorder is released and before the
                    // state returns to IDLE, so the state stays STOP_RECORD for the whole
                    // callback.
                    uploadAdapter.stopMicCallBack();//调用回调

                }


                }catch(IOException | RuntimeException e) {
                    e.printStackTrace();
                }


            // Reached after a normal finish and after a caught exception.
            aRecord.stop();
            aRecord.release();

            // Posts the state that ended the loop, normally STOP_RECORD, then IDLE.
            notifyState(state);
            state = RecordState.IDLE;
            notifyState(state);
        }
    }

    /**
     * currState is captured when the call is made, so the listener sees that value even if the
     * state changes before the runnable runs. If no listener is set, nothing is posted.
     */
    private synchronized void notifyState(final RecordState currState) {
        if(onStateListener != null){
            mainHandler.post(new Runnable() {
                @Override
                public void run() {
                    onStateListener.onStateChanged(currState);
                }
            });
        }
    }

    public interface OnState{
        void onStateChanged(RecordState state);
    }

    /**
     * Holds the current or last session's thread; only startRecord replaces it.
     */
    private AudioRecordThread aRecordThread;

    /**
     *
     * @param size data 段的字节数
     * @param sampleRate 采样率
     * @param channels 声道数
     * @return 44 字节的 wav 头部
     */
    private byte[] generateWavHeader(long size, long sampleRate, int channels) {

        long totalSize = size + 36;  //减去riffheader剩余项

        // Two bytes per 16-bit sample per channel; for example, 16000 Hz mono gives 32000.
        long byteRate = sampleRate * 2 * channels;  //每秒的字节数
        byte[] header = new byte[44]; //wav 头部

        header[0] = 'R'; // RIFF
        header[1] = 'I';
        header[2] = 'F';
        header[3] = 'F';
        // All multi-byte fields are little-endian, low byte first.
        header[4] = (byte) (totalSize & 0xff);
        header[5] = (byte) (totalSize >> 8 & 0xff);
        header[6] = (byte) (totalSize >> 16 & 0xff);
        header[7] = (byte) (totalSize >> 24 & 0xff);
        header[8] = 'W'; // WAVE
        header[9] = 'A';
        header[10] = 'V';
        header[11] = 'E';
        header[12] = 'f'; // 'fmt ' chunk
        header[13] = 'm';
        header[14] = 't';
        header[15] = ' ';
        header[16] = 16; // 4 bytes: size of 'fmt ' chunk
        header[17] = 0;
        header[18] = 0;
        header[19] = 0;
        // Format 1 is uncompressed PCM.
        header[20] = 1; // format = 1
        header[21] = 0;
        header[22] = (byte) channels;   //单双声道
        header[23] = 0;
        header[24] = (byte) (sampleRate & 0xff);
        header[25] = (byte) (sampleRate >> 8 & 0xff);
        header[26] = (byte) (sampleRate >> 16 & 0xff);
        header[27] = (byte) (sampleRate >> 24 & 0xff);
        header[28] = (byte) (byteRate & 0xff);
        header[29] = (byte) (byteRate  >> 8 & 0xff);
        header[30] = (byte) (byteRate  >> 16 & 0xff);
        header[31] = (byte) (byteRate  >> 24 & 0xff);
        // Bytes per sample frame: 2 for mono, 4 for stereo.
        header[32] = (byte) (2 * channels);  // block align
        header[33] = 0;
        header[34] = 16; // bits per sample
        header[35] = 0;
        header[36] = 'd'; //data
        header[37] = 'a';
        header[38] = 't';
        header[39] = 'a';
        header[40] = (byte) (size & 0xff);
        header[41] = (byte) (size >> 8 & 0xff);
        header[42] = (byte) (size >> 16 & 0xff);
        header[43] = (byte) (size >> 24 & 0xff);


        return header;
    }


    private static final int AUDIO_FREQUENCY = 44100;
    /**
     * 录音设置
     */
    private static final int RECORD_AUDIO_BUFFER_TIMES = 1;
    private static final int AUDIO_ENCODING = AudioFormat.ENCODING_PCM_8BIT;
    private static final int RECORD_CHANNEL_CONFIG = AudioFormat.CHANNEL_IN_STEREO;

    /**
     * 播放设置
     */
    private static final int PLAY_AUDIO_BUFFER_TIMES = 1;
    private static final int PLAY_CHANNEL_CONFIG = AudioFormat.CHANNEL_OUT_STEREO;

}
