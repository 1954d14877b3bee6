/*
 * Describes a parent, with registration time, code, name, address and relation strings plus the
 * linked Student and KindergartenRoom objects. Both linked objects are created together with the
 * instance, so their getters return non-null until a caller sets null. toString builds a one-line
 * dump of every field for logs.
 */
package com.elnero.foodsecurity.bean;

public class ParentInfo extends DtoBase {

    private String RegisterTime;
    private String Code;
    private String Name;
    private String Address;
    private String Relation;
    /**
     * A setter call with null replaces this default, after which getStudent returns null.
     */
    private Student Student=new Student();
    private KindergartenRoom KindergartenRoom=new KindergartenRoom();
    public String getRegisterTime() {
        return RegisterTime;
    }

    public void setRegisterTime(String RegisterTime) {
        this.RegisterTime = RegisterTime;
    }

    public String getCode() {
        return Code;
    }

    public void setCode(String Code) {
        this.Code = Code;
    }

    public String getName() {
        return Name;
    }

    public void setName(String Name) {
        this.Name = Name;
    }

    public String getAddress() {
        return Address;
    }

    public void setAddress(String Address) {
        this.Address = Address;
    }

    public String getRelation() {
        return Relation;
    }

    public void setRelation(String Relation) {
        this.Relation = Relation;
    }

    public Student getStudent() {
        return Student;
    }

    public void setStudent(Student student) {
        Student = student;
    }

    public KindergartenRoom getKindergartenRoom() {
        return KindergartenRoom;
    }

    public void setKindergartenRoom(KindergartenRoom kindergartenRoom) {
        KindergartenRoom = kindergartenRoom;
    }

    @Override
    public String toString() {
        // Null string fields appear quoted as 'null'; for example, a missing Name prints
        // Name='null'. The nested objects print through their own toString.
        return "ParentInfo{" +
                "Code='" + Code + '\'' +
                ", Name='" + Name + '\'' +
                ", Address='" + Address + '\'' +
                ", Relation='" + Relation + '\'' +
                ", RegisterTime='" + RegisterTime + '\'' +
                ", Student=" + Student +
                ", KindergartenRoom=" + KindergartenRoom +
                '}';
    }
}
