package com.elnero.foodsecurity.bean;

/**
 * A parent's use of the one trial watch; Id 0 when there is none.
 */
public class TryWatchRecordDto extends DtoBase {
    private long ParentUserId;
    private String WatchDate;

    public long getParentUserId() {
        return ParentUserId;
    }

    public void setParentUserId(long parentUserId) {
        ParentUserId = parentUserId;
    }

    /**
     * WatchDate can be set but not read back here.
     */
    public void setWatchDate(String watchDate) {
        WatchDate = watchDate;
    }
}
