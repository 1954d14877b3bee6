package com.elnero.foodsecurity.mediaplay.fragment;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.elnero.foodsecurity.R;

/**
 * A device recording: the record (RESID) of the device (nvrServiel) that MediaPlayActivity hands
 * over.
 */
public class MediaPlayBackFragment extends MediaPlayFragment {

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_media_play_back, container, false);
        Bundle args = getArguments();
        ((TextView) view.findViewById(R.id.tv_record_id)).setText(args.getString("RESID"));
        ((TextView) view.findViewById(R.id.tv_record_device)).setText(args.getString("nvrServiel"));
        return view;
    }
}
