package com.elnero.foodsecurity.listview;

import android.os.Bundle;

import com.elnero.foodsecurity.activity.NmRealPlayTimeActivity;
import com.elnero.foodsecurity.bean.NvrInfoDto;

/**
 * The replay windows of the camera that the live view hands over (UUID, NvrInfoDto): the replay
 * window list for that camera's serial and channel; a window plays back in
 * NmLeChengPlayBackActivity.
 */
public class RecordListActivity extends NmRealPlayTimeActivity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        NvrInfoDto nvrInfoDto = getIntent().getParcelableExtra("NvrInfoDto");
        getIntent().putExtra("deviceSerial", getIntent().getStringExtra("UUID"));
        getIntent().putExtra("channelNo", nvrInfoDto == null ? 0 : nvrInfoDto.getChannelId());
        super.onCreate(savedInstanceState);
    }
}
