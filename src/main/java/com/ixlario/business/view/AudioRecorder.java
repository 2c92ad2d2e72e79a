package com.ixlario.business.view;

import android.media.MediaRecorder;

import com.ixlario.business.util.LogUtil;

import java.io.IOException;

public class AudioRecorder {

    private MediaRecorder recorder;

    public void startRecord(String mPath) {
        LogUtil.e("LogUtil", "mPath = " + mPath);
        // A new recorder is created on every call, so a second start without stopRecord leaves the
        // previous one unreleased.
        recorder = new MediaRecorder();
        recorder.setAudioSource(MediaRecorder.AudioSource.MIC);
        recorder.setOutputFormat(MediaRecorder.OutputFormat.MPEG_4);
        recorder.setOutputFile(mPath);
        // The encoder is set after the output file, following the setup order MediaRecorder
        // expects: source, format, file, encoder, then prepare.
        recorder.setAudioEncoder(MediaRecorder.AudioEncoder.AMR_NB);

        try
        {
            recorder.prepare();
        }
        catch (IOException e)
        {
            LogUtil.e("LogUtil", "prepare() failed");
        }
        // start() still runs if prepare() failed, so a prepare failure shows up here as an
        // exception from start.
        recorder.start();
    }

    /**
     * Any failure from stop, such as stopping before start or calling twice, is only printed;
     * the recorder is released and nulled even when stop fails.
     */
    public void stopRecord() {
        try {
            recorder.stop();
        } catch (Exception e) {
            e.printStackTrace();
        } finally {
            if (recorder != null) {
                recorder.release();
                recorder = null;
            }
        }
    }

}
