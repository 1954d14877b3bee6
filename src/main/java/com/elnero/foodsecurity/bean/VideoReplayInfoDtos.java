package com.elnero.foodsecurity.bean;

import java.util.List;

/**
 * The replay windows of a class.
 */
public class VideoReplayInfoDtos extends DtoBase {
    /**
     * Named VideoPlayInfos, as the getter is. It is null when the reply has no list.
     */
    private List<VideoReplayInfoDto> VideoPlayInfos;

    public List<VideoReplayInfoDto> getVideoPlayInfos() {
        return VideoPlayInfos;
    }
}
