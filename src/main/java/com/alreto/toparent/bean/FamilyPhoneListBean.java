/*
 * Serializable record tying a card id and a student's id and name to up to five contacts, each a
 * mobile number and a name in fields numbered 1 to 5. Every field is a String, so default Java
 * serialization covers the whole object, for example when it is put in a Bundle.
 */
package com.alreto.toparent.bean;

import java.io.Serializable;

public class FamilyPhoneListBean implements Serializable{
  private String cardId;
  /**
   * Each mobileN pairs with nameN by number only. Nothing here checks that both halves of a pair
   * are set, and unused slots stay null.
   */
  private String mobile1;private String mobile2;private String mobile3;private String mobile4;private String mobile5;
  private String name1;private String  name2;private String  name3;private String  name4;private String  name5;

    public String getCardId() {
        return cardId;
    }

    public void setCardId(String  cardId) {
        this.cardId = cardId;
    }

    public String  getName5() {
        return name5;
    }

    public void setName5(String  name5) {
        this.name5 = name5;
    }

    public String  getName3() {
        return name3;
    }

    public void setName3(String  name3) {
        this.name3 = name3;
    }

    public String  getName4() {
        return name4;
    }

    public void setName4(String  name4) {
        this.name4 = name4;
    }

    public String getMobile3() {
        return mobile3;
    }

    public void setMobile3(String mobile3) {
        this.mobile3 = mobile3;
    }

    /**
     * Java allows these accessors to appear before the studentId and studentName fields declared
     * further down.
     */
    public String getStudentId() {
        return studentId;
    }

    public void setStudentId(String studentId) {
        this.studentId = studentId;
    }

    public String getMobile2() {
        return mobile2;
    }

    public void setMobile2(String mobile2) {
        this.mobile2 = mobile2;
    }

    public String getMobile5() {
        return mobile5;
    }

    public void setMobile5(String mobile5) {
        this.mobile5 = mobile5;
    }

    public String getMobile4() {
        return mobile4;
    }

    public void setMobile4(String mobile4) {
        this.mobile4 = mobile4;
    }

    public String getStudentName() {
        return studentName;
    }

    public void setStudentName(String studentName) {
        this.studentName = studentName;
    }

    public String getMobile1() {
        return mobile1;
    }

    public void setMobile1(String mobile1) {
        this.mobile1 = mobile1;
    }

    public String  getName1() {
        return name1;
    }

    public void setName1(String  name1) {
        this.name1 = name1;
    }

    /**
     * Despite their position, these fields are part of the serialized form like all the others.
     */
    private String studentId;
    private String studentName;

    public String  getName2() {
        return name2;
    }

    public void setName2(String  name2) {
        this.name2 = name2;
    }
}
