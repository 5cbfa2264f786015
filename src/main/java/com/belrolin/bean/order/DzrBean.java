/*
 * Records one set of body measurements together with who they belong to: a numeric id, user and
 * measure ids, a contact name and phone, height, weight, birthday, a long list of body dimensions
 * and an add time. Every value except Id is a String, so numbers arrive and leave as text, and
 * nothing here parses, validates or converts units. Each setter stores its argument unchanged and
 * each getter returns the stored value, which is null until set. The class implements
 * Serializable, and every field is a String or an int, so the whole object can be written with
 * Java serialization.
 */
package com.belrolin.bean.order;

import java.io.Serializable;

public class DzrBean implements Serializable{

    /**
     * The only primitive field. An instance whose id was never set reports 0, not null, so 0
     * cannot be told apart from a missing id.
     */
    private int Id;
    private String UserId;
    /**
     * MeasureId and UserId are strings while Id is an int, so the three identifiers cannot be
     * compared without conversion.
     */
    private String MeasureId;
    private String SelfPerson;
    private String SelfTel;
    /**
     * Height and Weight are held as text; a caller that needs arithmetic must parse them and
     * handle null or non-numeric input itself.
     */
    private String Height;
    private String Weight;
    /**
     * Stored as given, in whatever format the source provided; no date parsing happens here.
     */
    private String Birthday;
    /**
     * Each measurement from Shoulder through BackWave is an independent string property and none
     * is derived from another. For example, changing AllWaists leaves AllWaistx untouched.
     */
    private String Shoulder;
    private String Cuff;
    private String OutsideSleeve;
    private String SleeveWidth;
    private String FrontWidth;
    private String BackWidth;
    private String FrontClose;
    private String BackClose;
    private String NeckLine;
    private String AllChest;
    private String AllWaists;
    private String AllBelly;
    private String AllWaistx;
    private String AllHips;
    private String AllRail;
    private String AllCalf;
    private String AllFeet;
    private String LegLength;
    private String FontWave;
    private String BackWave;
    /**
     * Kept as raw text, so ordering by it as a String is lexical, not chronological.
     */
    private String AddTime;

    /**
     * Returns the primitive id directly, so it never throws on an unset object.
     */
    public int getId() {
        return Id;
    }

    public void setId(int value) {
        this.Id = value;
    }

    public String getUserId() {
        return UserId;
    }

    public void setUserId(String value) {
        this.UserId = value;
    }

    public String getMeasureId() {
        return MeasureId;
    }

    public void setMeasureId(String value) {
        this.MeasureId = value;
    }

    public String getSelfPerson() {
        return SelfPerson;
    }

    public void setSelfPerson(String value) {
        this.SelfPerson = value;
    }

    public String getSelfTel() {
        return SelfTel;
    }

    /**
     * Stores the phone number as given; no format check is made.
     */
    public void setSelfTel(String value) {
        this.SelfTel = value;
    }

    public String getHeight() {
        return Height;
    }

    public void setHeight(String value) {
        this.Height = value;
    }

    public String getWeight() {
        return Weight;
    }

    public void setWeight(String value) {
        this.Weight = value;
    }

    public String getBirthday() {
        return Birthday;
    }

    public void setBirthday(String value) {
        this.Birthday = value;
    }

    public String getShoulder() {
        return Shoulder;
    }

    public void setShoulder(String value) {
        this.Shoulder = value;
    }

    public String getCuff() {
        return Cuff;
    }

    public void setCuff(String value) {
        this.Cuff = value;
    }

    public String getOutsideSleeve() {
        return OutsideSleeve;
    }

    public void setOutsideSleeve(String value) {
        this.OutsideSleeve = value;
    }

    public String getSleeveWidth() {
        return SleeveWidth;
    }

    public void setSleeveWidth(String value) {
        this.SleeveWidth = value;
    }

    public String getFrontWidth() {
        return FrontWidth;
    }

    public void setFrontWidth(String value) {
        this.FrontWidth = value;
    }

    public String getBackWidth() {
        return BackWidth;
    }

    public void setBackWidth(String value) {
        this.BackWidth = value;
    }

    public String getFrontClose() {
        return FrontClose;
    }

    public void setFrontClose(String value) {
        this.FrontClose = value;
    }

    public String getBackClose() {
        return BackClose;
    }

    public void setBackClose(String value) {
        this.BackClose = value;
    }

    public String getNeckLine() {
        return NeckLine;
    }

    public void setNeckLine(String value) {
        this.NeckLine = value;
    }

    public String getAllChest() {
        return AllChest;
    }

    public void setAllChest(String value) {
        this.AllChest = value;
    }

    public String getAllWaists() {
        return AllWaists;
    }

    public void setAllWaists(String value) {
        this.AllWaists = value;
    }

    public String getAllBelly() {
        return AllBelly;
    }

    public void setAllBelly(String value) {
        this.AllBelly = value;
    }

    public String getAllWaistx() {
        return AllWaistx;
    }

    public void setAllWaistx(String value) {
        this.AllWaistx = value;
    }

    public String getAllHips() {
        return AllHips;
    }

    public void setAllHips(String value) {
        this.AllHips = value;
    }

    public String getAllRail() {
        return AllRail;
    }

    public void setAllRail(String value) {
        this.AllRail = value;
    }

    public String getAllCalf() {
        return AllCalf;
    }

    public void setAllCalf(String value) {
        this.AllCalf = value;
    }

    public String getAllFeet() {
        return AllFeet;
    }

    public void setAllFeet(String value) {
        this.AllFeet = value;
    }

    public String getLegLength() {
        return LegLength;
    }

    public void setLegLength(String value) {
        this.LegLength = value;
    }

    public String getFontWave() {
        return FontWave;
    }

    public void setFontWave(String value) {
        this.FontWave = value;
    }

    public String getBackWave() {
        return BackWave;
    }

    public void setBackWave(String value) {
        this.BackWave = value;
    }

    public String getAddTime() {
        return AddTime;
    }

    public void setAddTime(String value) {
        this.AddTime = value;
    }

}
