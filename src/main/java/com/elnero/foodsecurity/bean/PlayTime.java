/*
 * Holds a kindergarten's timing settings as received data: start and end times for a forbidden
 * window and for breakfast, lunch and dinner, a next time, a play duration, state and enable
 * flags, an id, a total count, and nested objects for the kindergarten and its Syj entity. All
 * times are plain strings, so no parsing, ordering or overlap check happens here. Unlike the other
 * types nearby, PlayTime and its nested classes implement neither Serializable nor Parcelable and
 * do not extend DtoBase, so an instance can't go into an Intent extra as it stands.
 */
package com.elnero.foodsecurity.bean;

import java.util.List;

/**
 * TotalCount is declared on the class line but is an ordinary private instance field defaulting to
 * 0.
 */
public class PlayTime { private int TotalCount;

    private String MessForbidStartTime;
    /**
     * Spelled MessForbit, unlike MessForbidStartTime, and its getter and setter follow that
     * spelling, so a search for one name misses the other.
     */
    private String MessForbitEndTime;
    /**
     * Each meal keeps a start and end pair; nothing here requires the start to come before the
     * end.
     */
    private String BreakfastStartTime;
    private String BreakfastEndTime;
    private String LunchStartTime;
    private String LunchEndTime;
    private String DinnerStartTime;
    private String DinnerEndTime;
    private String NextTime;
    private KindergartenEntity Kindergarten;
    /**
     * MessPlayState, State and Enable are independent values defaulting to false, 0 and false; no
     * code here keeps them consistent.
     */
    private boolean MessPlayState;
    private int State;
    private boolean Enable;
    /**
     * No unit is stated and no bound is enforced, so zero or negative durations are stored
     * unchanged.
     */
    private int PlayDuration;
    private int Id;
    /**
     * A wildcard list: elements read back as Object, and nothing but null can be added through
     * this type.
     */
    private List<?> ExternParameters;

    public int getTotalCount() {
        return TotalCount;
    }

    public void setTotalCount(int TotalCount) {
        this.TotalCount = TotalCount;
    }

    public String getBreakfastEndTime() {
        return BreakfastEndTime;
    }

    public void setBreakfastEndTime(String BreakfastEndTime) {
        this.BreakfastEndTime = BreakfastEndTime;
    }

    public String getBreakfastStartTime() {
        return BreakfastStartTime;
    }

    public void setBreakfastStartTime(String BreakfastStartTime) {
        this.BreakfastStartTime = BreakfastStartTime;
    }

    public String getDinnerEndTime() {
        return DinnerEndTime;
    }

    public void setDinnerEndTime(String DinnerEndTime) {
        this.DinnerEndTime = DinnerEndTime;
    }

    public String getDinnerStartTime() {
        return DinnerStartTime;
    }

    public void setDinnerStartTime(String DinnerStartTime) {
        this.DinnerStartTime = DinnerStartTime;
    }

    public boolean isEnable() {
        return Enable;
    }

    public void setEnable(boolean Enable) {
        this.Enable = Enable;
    }

    public int getId() {
        return Id;
    }

    public void setId(int Id) {
        this.Id = Id;
    }

    public KindergartenEntity getKindergarten() {
        return Kindergarten;
    }

    public void setKindergarten(KindergartenEntity Kindergarten) {
        this.Kindergarten = Kindergarten;
    }

    public String getLunchEndTime() {
        return LunchEndTime;
    }

    public void setLunchEndTime(String LunchEndTime) {
        this.LunchEndTime = LunchEndTime;
    }

    public String getLunchStartTime() {
        return LunchStartTime;
    }

    public void setLunchStartTime(String LunchStartTime) {
        this.LunchStartTime = LunchStartTime;
    }

    public String getMessForbidStartTime() {
        return MessForbidStartTime;
    }

    public void setMessForbidStartTime(String MessForbidStartTime) {
        this.MessForbidStartTime = MessForbidStartTime;
    }

    public String getMessForbitEndTime() {
        return MessForbitEndTime;
    }

    public void setMessForbitEndTime(String MessForbitEndTime) {
        this.MessForbitEndTime = MessForbitEndTime;
    }

    public boolean isMessPlayState() {
        return MessPlayState;
    }

    public void setMessPlayState(boolean MessPlayState) {
        this.MessPlayState = MessPlayState;
    }

    public String getNextTime() {
        return NextTime;
    }

    public void setNextTime(String NextTime) {
        this.NextTime = NextTime;
    }

    public int getPlayDuration() {
        return PlayDuration;
    }

    public void setPlayDuration(int PlayDuration) {
        this.PlayDuration = PlayDuration;
    }

    public int getState() {
        return State;
    }

    public void setState(int State) {
        this.State = State;
    }

    public List<?> getExternParameters() {
        return ExternParameters;
    }

    public void setExternParameters(List<?> ExternParameters) {
        this.ExternParameters = ExternParameters;
    }

    /**
     * Static nested class, so it is created without any PlayTime instance. Address, Name, Phone
     * and Principal are typed Object and keep whatever runtime type was assigned. A caller
     * expecting text must check instanceof String first, since a wrong cast throws
     * ClassCastException.
     */
    public static class KindergartenEntity {
        private int TotalCount;

        private Object Address;
        private int Id;
        private Object Name;
        private Object Phone;
        /**
         * Sign and Status are plain ints defaulting to 0 with no range check.
         */
        private int Sign;
        private int Status;
        private Object Principal;
        /**
         * Stays null until set, unlike the linked objects in ParentInfo, which are created
         * eagerly, so check it before dereferencing.
         */
        private SyjEntity Syj;
        private List<?> ExternParameters;

        public int getTotalCount() {
            return TotalCount;
        }

        public void setTotalCount(int TotalCount) {
            this.TotalCount = TotalCount;
        }

        public Object getAddress() {
            return Address;
        }

        public void setAddress(Object Address) {
            this.Address = Address;
        }

        public int getId() {
            return Id;
        }

        public void setId(int Id) {
            this.Id = Id;
        }

        public Object getName() {
            return Name;
        }

        public void setName(Object Name) {
            this.Name = Name;
        }

        public Object getPhone() {
            return Phone;
        }

        public void setPhone(Object Phone) {
            this.Phone = Phone;
        }

        public int getSign() {
            return Sign;
        }

        public void setSign(int Sign) {
            this.Sign = Sign;
        }

        public int getStatus() {
            return Status;
        }

        public void setStatus(int Status) {
            this.Status = Status;
        }

        public Object getPrincipal() {
            return Principal;
        }

        public void setPrincipal(Object Principal) {
            this.Principal = Principal;
        }

        public SyjEntity getSyj() {
            return Syj;
        }

        public void setSyj(SyjEntity Syj) {
            this.Syj = Syj;
        }

        public List<?> getExternParameters() {
            return ExternParameters;
        }

        public void setExternParameters(List<?> ExternParameters) {
            this.ExternParameters = ExternParameters;
        }

        /**
         * Follows the same pattern as KindergartenEntity: Object-typed Address, Code, Name and
         * Prefecture, int Id and ParentId, a wildcard ExternParameters list, and a TotalCount.
         */
        public static class SyjEntity {
            private Object Address;
            private Object Code;
            private int Id;
            private Object Name;
            /**
             * ParentId defaults to 0 when never set, and that default can't be told apart from a
             * real 0.
             */
            private int ParentId;
            private Object Prefecture;
            private List<?> ExternParameters;

            public int getTotalCount() {
                return TotalCount;
            }

            public void setTotalCount(int TotalCount) {
                this.TotalCount = TotalCount;
            }

            /**
             * Declared below its accessors; where a field sits in the source does not change
             * behaviour, since Java resolves the name anywhere in the class.
             */
            private int TotalCount;

            public Object getAddress() {
                return Address;
            }

            public void setAddress(Object Address) {
                this.Address = Address;
            }

            public Object getCode() {
                return Code;
            }

            public void setCode(Object Code) {
                this.Code = Code;
            }

            public int getId() {
                return Id;
            }

            public void setId(int Id) {
                this.Id = Id;
            }

            public Object getName() {
                return Name;
            }

            public void setName(Object Name) {
                this.Name = Name;
            }

            public int getParentId() {
                return ParentId;
            }

            public void setParentId(int ParentId) {
                this.ParentId = ParentId;
            }

            public Object getPrefecture() {
                return Prefecture;
            }

            public void setPrefecture(Object Prefecture) {
                this.Prefecture = Prefecture;
            }

            public List<?> getExternParameters() {
                return ExternParameters;
            }

            public void setExternParameters(List<?> ExternParameters) {
                this.ExternParameters = ExternParameters;
            }
        }
    }
}
