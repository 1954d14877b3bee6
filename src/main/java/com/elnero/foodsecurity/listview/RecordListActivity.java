package com.elnero.foodsecurity.listview;

import android.content.Intent;
import android.os.Bundle;

import com.elnero.foodsecurity.activity.NmRealPlayTimeActivity;
import com.elnero.foodsecurity.bean.NvrInfoDto;
import com.elnero.foodsecurity.bean.VideoReplayInfoDto;
import com.elnero.foodsecurity.bean.VideoReplayInfoDtos;
import com.elnero.foodsecurity.mediaplay.MediaPlayActivity;
import com.elnero.foodsecurity.utils.TimeUtils;

/**
 * The replay windows of the camera that the live view hands over (UUID, NvrInfoDto): the class's
 * windows, which play back in NmLeChengPlayBackActivity, and the window handed over
 * (VideoReplayInfoDto), the NVR's recording that MediaPlayActivity plays as TYPE. The recording's
 * ID is "channel_begin_end", its times in milliseconds.
 */
public class RecordListActivity extends NmRealPlayTimeActivity {

    private VideoReplayInfoDto handed;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        NvrInfoDto nvrInfoDto = getIntent().getParcelableExtra("NvrInfoDto");
        handed = getIntent().getParcelableExtra("VideoReplayInfoDto");
        // These are written into the intent before super.onCreate, so they are present when it
        // runs. A missing NvrInfoDto gives channel 0.
        getIntent().putExtra("deviceSerial", getIntent().getStringExtra("UUID"));
        getIntent().putExtra("channelNo", nvrInfoDto == null ? 0 : nvrInfoDto.getChannelId());
        super.onCreate(savedInstanceState);
    }

    @Override
    protected void addWindows(VideoReplayInfoDtos windows) {
        if (windows != null && handed != null) {
            // The handed window is appended, so it comes after the class's windows.
            windows.getVideoPlayInfos().add(handed);
        }
    }

    @Override
    protected boolean openWindow(VideoReplayInfoDto window, NvrInfoDto nvrInfoDto) {
        // This compares identity, not equals. Only the instance added in addWindows opens
        // MediaPlayActivity, and false leaves every other window to the parent.
        if (window != handed) {
            return false;
        }
        Intent intent = new Intent(this, MediaPlayActivity.class);
        intent.putExtra("TYPE", getIntent().getIntExtra("TYPE", 0));
        // For example, channel 2 gives "2_<start ms>_<end ms>". A time that cannot be read becomes
        // -1 in the ID.
        intent.putExtra("ID", nvrInfoDto.getChannelId() + "_" + TimeUtils.string2Millis(window.getVideoStartTime())
                + "_" + TimeUtils.string2Millis(window.getVideoEndTime()));
        intent.putExtra("nvrServiel", nvrInfoDto.getSerialNumber());
        startActivity(intent);
        return true;
    }
}
