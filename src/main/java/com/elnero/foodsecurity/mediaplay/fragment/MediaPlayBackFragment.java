/*
 * Plays one device recording in a play window. onCreateView builds the views, wires the play/pause
 * button and the player's event listener, and then starts playback from the nvrServiel and RESID
 * arguments. Player callbacks update the status and time texts through show. onDestroyView stops
 * playback and releases the window.
 */
package com.elnero.foodsecurity.mediaplay.fragment;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.TextView;

import com.elnero.foodsecurity.R;
import com.elnero.foodsecurity.business.Business;
import com.lorreno.opensdk.listener.LCOpenSDK_EventListener;
import com.lorreno.opensdk.media.LCOpenSDK_PlayWindow;

import java.text.SimpleDateFormat;

/**
 * A device recording that MediaPlayActivity hands over: the record (RESID, "channel_begin_end"
 * with the times in milliseconds) of the device (nvrSerial), played through the second cloud's
 * play window, paused and resumed, its end told.
 */
public class MediaPlayBackFragment extends MediaPlayFragment {

    /**
     * One play window per fragment. It is set up in onCreateView and released in onDestroyView.
     */
    private final LCOpenSDK_PlayWindow mPlayWin = new LCOpenSDK_PlayWindow();
    private TextView tvTime;
    private TextView tvStatus;
    /**
     * Starts false, because playback starts unpaused. Only the button toggles it.
     */
    private boolean paused;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_media_play_back, container, false);
        tvTime = (TextView) view.findViewById(R.id.tv_play_time);
        tvStatus = (TextView) view.findViewById(R.id.tv_play_status);
        final Button btnPlay = (Button) view.findViewById(R.id.btn_play);
        btnPlay.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The player call comes before the flip, so a resume is sent only while paused and
                // a pause only while playing.
                if (paused) {
                    mPlayWin.resume();
                } else {
                    mPlayWin.pause();
                }
                paused = !paused;
                // While paused the button offers "play", and while playing it offers "pause".
                btnPlay.setText(paused ? R.string.play : R.string.pause);
            }
        });
        // The window is placed in record_window before the listener is set and before playback
        // starts.
        mPlayWin.initPlayWindow(getActivity(), (ViewGroup) view.findViewById(R.id.record_window), 0, false);
        mPlayWin.setWindowListener(new LCOpenSDK_EventListener() {
            @Override
            public void onPlayBegan(int windowId) {
                show(tvStatus, getString(R.string.realplay_playing));
            }

            @Override
            public void onPlayerTime(int windowId, long time) {
                // The player reports seconds; multiplying by 1000 gives the milliseconds that
                // SimpleDateFormat.format takes.
                show(tvTime, new SimpleDateFormat("yyyy-MM-dd HH:mm:ss").format(time * 1000));
            }

            @Override
            public void onPlayFinished(int windowId) {
                show(tvStatus, getString(R.string.play_finished));
            }
        });
        String nvrSerial = getArguments().getString("nvrServiel");
        // For example, "2_1000_5000" gives channel 2, begin 1000 and end 5000. With fewer than
        // three parts, or parts that are not numbers, the indexing or parsing below throws.
        String[] record = getArguments().getString("RESID").split("_");
        // Shows the loading text until onPlayBegan replaces it.
        tvStatus.setText(R.string.common_loading);
        mPlayWin.playRtspPlaybackByUtcTime(Business.getInstance().getToken(), nvrSerial, nvrSerial,
                Integer.parseInt(record[0]), Long.parseLong(record[1]), Long.parseLong(record[2]));
        return view;
    }

    /** The player may tell from its own thread: the text is set on the view's. */
    private static void show(final TextView view, final String text) {
        view.post(new Runnable() {
            @Override
            public void run() {
                view.setText(text);
            }
        });
    }

    @Override
    public void onDestroyView() {
        // Playback is stopped before the window is uninitialised.
        mPlayWin.stopRtspPlayback(true);
        mPlayWin.uninitPlayWindow();
        super.onDestroyView();
    }
}
