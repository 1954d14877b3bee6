/*
 * Models a list of groups as one tree of serializable beans. GroupInfos holds a count and a list
 * of GroupsEntity, and each group links down through room, kindergarten, Syj, prefecture and city
 * to province, one object per level. Every level carries its own TotalCount and ExternParameters
 * beside its data fields. All nested types are static, so each can be built and serialized without
 * an enclosing instance. Every accessor stores or returns the reference it is given with no
 * copying or validation, and any link left unset is null.
 */
package com.elnero.foodsecurity.bean;

import java.io.Serializable;
import java.util.List;

/**
 * Serializable, with the nested entity classes too, so a non-empty Groups list serializes.
 */
public class GroupInfos implements Serializable {

    /**
     * This count is stored independently of Groups. Setting the list does not update it, so a
     * value of 5 with a two-element list is accepted as is.
     */
    private int TotalCount;
    /**
     * The element type is unknown here, so readers get a wildcard List and must cast each element.
     * Java serialization of this object succeeds only if the list object and its elements are
     * serializable at runtime.
     */
    private List<?> ExternParameters;
    /**
     * This is null until setGroups is called. It holds the caller's own list instance, so later
     * changes to that list show through getGroups.
     */
    private List<GroupsEntity> Groups;

    public int getTotalCount() {
        return TotalCount;
    }

    public void setTotalCount(int TotalCount) {
        this.TotalCount = TotalCount;
    }

    public List<?> getExternParameters() {
        return ExternParameters;
    }

    public void setExternParameters(List<?> ExternParameters) {
        this.ExternParameters = ExternParameters;
    }

    public List<GroupsEntity> getGroups() {
        return Groups;
    }

    /**
     * Serializing this object writes every entity reachable from the list, down to the province
     * level. If the runtime list class is not serializable, writeObject throws
     * NotSerializableException.
     */
    public void setGroups(List<GroupsEntity> Groups) {
        this.Groups = Groups;
    }

    /**
     * One group in the list. Its shape mirrors GroupInfo, but it has an int Id, an Object MTime
     * and a nested room entity where GroupInfo has the KindergartenRoom bean.
     */
    public static class GroupsEntity implements Serializable {

        /**
         * This per-group count is separate from the outer GroupInfos TotalCount, and nothing links
         * the two values.
         */
        private int TotalCount;
        private String CTime;
        private String Desc;
        private String Gid;
        /**
         * Declared int, so values are limited to the int range, unlike the long Id in GroupInfo.
         */
        private int Id;
        /**
         * Null until set. The room is the first link in the chain that leads to kindergarten, Syj,
         * prefecture, city and province data.
         */
        private KindergartenRoomEntity KindergartenRoom;
        private int Level;
        /**
         * Typed Object rather than String, so it holds whatever the setter is given, such as null
         * or a String. Callers must check or cast it before using it as text.
         */
        private Object MTime;
        private String Name;
        private String OwnerUsername;
        /**
         * The same kind of wildcard list as at the outer level. Each nested entity has its own
         * independent ExternParameters.
         */
        private List<?> ExternParameters;

        public int getTotalCount() {
            return TotalCount;
        }

        public void setTotalCount(int TotalCount) {
            this.TotalCount = TotalCount;
        }

        public String getCTime() {
            return CTime;
        }

        public void setCTime(String CTime) {
            this.CTime = CTime;
        }

        public String getDesc() {
            return Desc;
        }

        public void setDesc(String Desc) {
            this.Desc = Desc;
        }

        public String getGid() {
            return Gid;
        }

        public void setGid(String Gid) {
            this.Gid = Gid;
        }

        public int getId() {
            return Id;
        }

        public void setId(int Id) {
            this.Id = Id;
        }

        public KindergartenRoomEntity getKindergartenRoom() {
            return KindergartenRoom;
        }

        public void setKindergartenRoom(KindergartenRoomEntity KindergartenRoom) {
            this.KindergartenRoom = KindergartenRoom;
        }

        public int getLevel() {
            return Level;
        }

        public void setLevel(int Level) {
            this.Level = Level;
        }

        /**
         * Returns the raw Object, so a String stored through setMTime comes back typed as Object
         * and needs a cast.
         */
        public Object getMTime() {
            return MTime;
        }

        public void setMTime(Object MTime) {
            this.MTime = MTime;
        }

        public String getName() {
            return Name;
        }

        public void setName(String Name) {
            this.Name = Name;
        }

        public String getOwnerUsername() {
            return OwnerUsername;
        }

        public void setOwnerUsername(String OwnerUsername) {
            this.OwnerUsername = OwnerUsername;
        }

        public List<?> getExternParameters() {
            return ExternParameters;
        }

        public void setExternParameters(List<?> ExternParameters) {
            this.ExternParameters = ExternParameters;
        }

        /**
         * Room level of the tree. It identifies a room by int Id, Name and NickName, carries int
         * Status and Type values that this class does not interpret, and links to its
         * kindergarten.
         */
        public static class KindergartenRoomEntity implements Serializable {

            /**
             * Each level repeats TotalCount. On a single room it is just an int field with no
             * relation to any list size above it.
             */
            private int TotalCount;
            private int Id;
            /**
             * Null until set. This link is what lets one GroupsEntity reach address and region
             * data several levels further down.
             */
            private KindergartenEntity Kindergarten;
            private String Name;
            private String NickName;
            /**
             * These are plain ints that default to 0 when never set, so a 0 cannot be told apart
             * from an unset value.
             */
            private int Status;
            private int Type;
            private List<?> ExternParameters;

            public int getTotalCount() {
                return TotalCount;
            }

            public void setTotalCount(int TotalCount) {
                this.TotalCount = TotalCount;
            }

            public int getId() {
                return Id;
            }

            public void setId(int Id) {
                this.Id = Id;
            }

            /**
             * Returns the stored kindergarten or null. For example,
             * group.getKindergartenRoom().getKindergarten() throws NullPointerException if the
             * room itself was never set.
             */
            public KindergartenEntity getKindergarten() {
                return Kindergarten;
            }

            public void setKindergarten(KindergartenEntity Kindergarten) {
                this.Kindergarten = Kindergarten;
            }

            public String getName() {
                return Name;
            }

            public void setName(String Name) {
                this.Name = Name;
            }

            public String getNickName() {
                return NickName;
            }

            public void setNickName(String NickName) {
                this.NickName = NickName;
            }

            public int getStatus() {
                return Status;
            }

            public void setStatus(int Status) {
                this.Status = Status;
            }

            public int getType() {
                return Type;
            }

            public void setType(int Type) {
                this.Type = Type;
            }

            public List<?> getExternParameters() {
                return ExternParameters;
            }

            public void setExternParameters(List<?> ExternParameters) {
                this.ExternParameters = ExternParameters;
            }

            /**
             * Kindergarten level: name, address, phone and principal strings, int Sign and Status
             * values that are not interpreted here, and a link to the Syj entity above it.
             */
            public static class KindergartenEntity implements Serializable {

                private int TotalCount;
                private String Address;
                private int Id;
                private String Name;
                private String Phone;
                private String Principal;
                /**
                 * Like Status, this defaults to 0 when unset, and the setter checks no range.
                 */
                private int Sign;
                private int Status;
                /**
                 * Null until set. It is the next step up the chain toward prefecture, city and
                 * province.
                 */
                private SyjEntity Syj;
                private List<?> ExternParameters;

                public int getTotalCount() {
                    return TotalCount;
                }

                public void setTotalCount(int TotalCount) {
                    this.TotalCount = TotalCount;
                }

                public String getAddress() {
                    return Address;
                }

                public void setAddress(String Address) {
                    this.Address = Address;
                }

                public int getId() {
                    return Id;
                }

                public void setId(int Id) {
                    this.Id = Id;
                }

                public String getName() {
                    return Name;
                }

                public void setName(String Name) {
                    this.Name = Name;
                }

                public String getPhone() {
                    return Phone;
                }

                public void setPhone(String Phone) {
                    this.Phone = Phone;
                }

                public String getPrincipal() {
                    return Principal;
                }

                public void setPrincipal(String Principal) {
                    this.Principal = Principal;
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

                /**
                 * The full walk from a group to this object is
                 * group.getKindergartenRoom().getKindergarten().getSyj(), and the first two steps
                 * each need a null check.
                 */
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
                 * Syj level: an int Id and ParentId, a Code, a Name and an Address, plus a link to
                 * a PrefectureEntity.
                 */
                public static class SyjEntity implements Serializable {

                    private int TotalCount;
                    private String Address;
                    private String Code;
                    private int Id;
                    private String Name;
                    /**
                     * Stored as given. Nothing here checks that it matches the Id of any other
                     * object in the tree, and an unset ParentId reads the same as an explicit 0.
                     */
                    private int ParentId;
                    /**
                     * Null until set. It links this level to the prefecture, which in turn leads
                     * to city and province.
                     */
                    private PrefectureEntity Prefecture;
                    private List<?> ExternParameters;

                    public int getTotalCount() {
                        return TotalCount;
                    }

                    public void setTotalCount(int TotalCount) {
                        this.TotalCount = TotalCount;
                    }

                    public String getAddress() {
                        return Address;
                    }

                    public void setAddress(String Address) {
                        this.Address = Address;
                    }

                    public String getCode() {
                        return Code;
                    }

                    public void setCode(String Code) {
                        this.Code = Code;
                    }

                    public int getId() {
                        return Id;
                    }

                    public void setId(int Id) {
                        this.Id = Id;
                    }

                    public String getName() {
                        return Name;
                    }

                    public void setName(String Name) {
                        this.Name = Name;
                    }

                    public int getParentId() {
                        return ParentId;
                    }

                    public void setParentId(int ParentId) {
                        this.ParentId = ParentId;
                    }

                    public PrefectureEntity getPrefecture() {
                        return Prefecture;
                    }

                    public void setPrefecture(PrefectureEntity Prefecture) {
                        this.Prefecture = Prefecture;
                    }

                    public List<?> getExternParameters() {
                        return ExternParameters;
                    }

                    public void setExternParameters(List<?> ExternParameters) {
                        this.ExternParameters = ExternParameters;
                    }

                    /**
                     * Prefecture level: an int Id, a Code and a Name, plus a link to its
                     * CityEntity.
                     */
                    public static class PrefectureEntity implements Serializable {

                        private int TotalCount;
                        /**
                         * Null until set. Holding the city here keeps the region chain in the
                         * order prefecture, city, province.
                         */
                        private CityEntity City;
                        private String Code;
                        private int Id;
                        private String Name;
                        private List<?> ExternParameters;

                        public int getTotalCount() {
                            return TotalCount;
                        }

                        public void setTotalCount(int TotalCount) {
                            this.TotalCount = TotalCount;
                        }

                        public CityEntity getCity() {
                            return City;
                        }

                        public void setCity(CityEntity City) {
                            this.City = City;
                        }

                        public String getCode() {
                            return Code;
                        }

                        public void setCode(String Code) {
                            this.Code = Code;
                        }

                        public int getId() {
                            return Id;
                        }

                        public void setId(int Id) {
                            this.Id = Id;
                        }

                        public String getName() {
                            return Name;
                        }

                        public void setName(String Name) {
                            this.Name = Name;
                        }

                        public List<?> getExternParameters() {
                            return ExternParameters;
                        }

                        public void setExternParameters(List<?> ExternParameters) {
                            this.ExternParameters = ExternParameters;
                        }

                        /**
                         * City level: an int Id, a Code and a Name, plus a link to its
                         * ProvinceEntity.
                         */
                        public static class CityEntity implements Serializable {

                            private int TotalCount;
                            private String Code;
                            private int Id;
                            private String Name;
                            /**
                             * Null until set. The province it points to is the last level and
                             * links to nothing further.
                             */
                            private ProvinceEntity Province;
                            private List<?> ExternParameters;

                            public int getTotalCount() {
                                return TotalCount;
                            }

                            public void setTotalCount(int TotalCount) {
                                this.TotalCount = TotalCount;
                            }

                            public String getCode() {
                                return Code;
                            }

                            public void setCode(String Code) {
                                this.Code = Code;
                            }

                            public int getId() {
                                return Id;
                            }

                            public void setId(int Id) {
                                this.Id = Id;
                            }

                            public String getName() {
                                return Name;
                            }

                            public void setName(String Name) {
                                this.Name = Name;
                            }

                            /**
                             * Reaching a province from GroupInfos takes getGroups, get(i),
                             * getKindergartenRoom, getKindergarten, getSyj, getPrefecture, getCity
                             * and then this call. A null at any earlier link throws
                             * NullPointerException.
                             */
                            public ProvinceEntity getProvince() {
                                return Province;
                            }

                            public void setProvince(ProvinceEntity Province) {
                                this.Province = Province;
                            }

                            public List<?> getExternParameters() {
                                return ExternParameters;
                            }

                            public void setExternParameters(List<?> ExternParameters) {
                                this.ExternParameters = ExternParameters;
                            }

                            /**
                             * Province level and the end of the chain: an int Id, a Code and a
                             * Name with no further nested reference, so serialization of a group's
                             * region data stops here.
                             */
                            public static class ProvinceEntity implements Serializable {

                                private int TotalCount;
                                private String Code;
                                private int Id;
                                private String Name;
                                private List<?> ExternParameters;

                                public int getTotalCount() {
                                    return TotalCount;
                                }

                                public void setTotalCount(int TotalCount) {
                                    this.TotalCount = TotalCount;
                                }

                                public String getCode() {
                                    return Code;
                                }

                                public void setCode(String Code) {
                                    this.Code = Code;
                                }

                                public int getId() {
                                    return Id;
                                }

                                public void setId(int Id) {
                                    this.Id = Id;
                                }

                                public String getName() {
                                    return Name;
                                }

                                public void setName(String Name) {
                                    this.Name = Name;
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
                }
            }
        }
    }
}
