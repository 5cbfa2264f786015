/*
 * A plain mutable holder for one int Id and a set of String values, each read and written through
 * its own getter/setter pair. Nothing here validates, parses or converts: every value is stored
 * and returned exactly as given, and a value that was never set reads back as null (or 0 for Id).
 * No accessor reads or changes any field but its own, so calls can come in any order.
 */
package com.belrolin.bean;

/**
 * The field names are capitalised exactly as declared; any mapping that works from field names
 * sees these spellings, so renaming a field changes the key it is matched by.
 */
public class FigureDataBean {
	/**
	 * Every measurement-style value, such as AllBelly or Height, is a String rather than a number,
	 * so a caller that compares or sums them has to parse them first and handle null or
	 * non-numeric text itself.
	 */
	private String AllBelly;
	private String AllCalf;
	private String AllChest;
	private String AllFeet;
	private String AllHips;
	private String AllRail;
	private String AllWaists;
	private String AllWaistx;
	private String BackClose;
	private String BackWave;
	private String BackWidth;
	private String Birthday;
	private String Cuff;
	private String FontWave;
	private String FrontClose;
	private String FrontWidth;
	private String Height;
	/**
	 * Id is the only primitive field, so an instance that was never given an id reports 0, not
	 * null, and 0 cannot be told apart from a real id of 0.
	 */
	private int    Id;
	private String LegLength;
	private String MeasureId;
	private String NeckLine;
	private String OutsideSleeve;
	private String RealName;
	private String SelfPerson;
	private String SelfTel;
	private String Shoulder;
	private String SleeveWidth;
	private String UserId;
	private String Weight;

	public String getSelfPerson() {
		return SelfPerson;
	}

	/**
	 * The parameter name differs in case from the field, so the bare assignment below writes the
	 * field.
	 */
	public void setSelfPerson(String selfPerson) {
		SelfPerson = selfPerson;
	}

	public String getSelfTel() {
		return SelfTel;
	}

	public void setSelfTel(String selfTel) {
		SelfTel = selfTel;
	}

	public String getMeasureId() {
		return MeasureId;
	}

	public void setMeasureId(String measureId) {
		MeasureId = measureId;
	}

	public int getId() {
		return Id;
	}

	public void setId(int id) {
		Id = id;
	}

	/**
	 * From here on the parameter has exactly the field's name, so the this. qualifier is required;
	 * written as RealName = RealName the parameter would be assigned to itself and the field would
	 * stay null.
	 */
	public void setRealName(String RealName){
		this.RealName = RealName;
	}
	public String getRealName(){
		return this.RealName;
	}
	public void setUserId(String UserId){
		this.UserId = UserId;
	}
	public String getUserId(){
		return this.UserId;
	}
	public void setHeight(String Height){
		this.Height = Height;
	}
	public String getHeight(){
		return this.Height;
	}
	public void setWeight(String Weight){
		this.Weight = Weight;
	}
	public String getWeight(){
		return this.Weight;
	}
	public void setBirthday(String Birthday){
		this.Birthday = Birthday;
	}
	public String getBirthday(){
		return this.Birthday;
	}
	public void setShoulder(String Shoulder){
		this.Shoulder = Shoulder;
	}
	public String getShoulder(){
		return this.Shoulder;
	}
	public void setOutsideSleeve(String OutsideSleeve){
		this.OutsideSleeve = OutsideSleeve;
	}
	public String getOutsideSleeve(){
		return this.OutsideSleeve;
	}
	public void setSleeveWidth(String SleeveWidth){
		this.SleeveWidth = SleeveWidth;
	}
	public String getSleeveWidth(){
		return this.SleeveWidth;
	}
	public void setCuff(String Cuff){
		this.Cuff = Cuff;
	}
	public String getCuff(){
		return this.Cuff;
	}
	public void setFrontWidth(String FrontWidth){
		this.FrontWidth = FrontWidth;
	}
	public String getFrontWidth(){
		return this.FrontWidth;
	}
	public void setBackWidth(String BackWidth){
		this.BackWidth = BackWidth;
	}
	public String getBackWidth(){
		return this.BackWidth;
	}
	public void setFrontClose(String FrontClose){
		this.FrontClose = FrontClose;
	}
	public String getFrontClose(){
		return this.FrontClose;
	}
	public void setBackClose(String BackClose){
		this.BackClose = BackClose;
	}
	public String getBackClose(){
		return this.BackClose;
	}
	public void setNeckLine(String NeckLine){
		this.NeckLine = NeckLine;
	}
	public String getNeckLine(){
		return this.NeckLine;
	}
	public void setAllChest(String AllChest){
		this.AllChest = AllChest;
	}
	public String getAllChest(){
		return this.AllChest;
	}
	public void setAllWaists(String AllWaists){
		this.AllWaists = AllWaists;
	}
	public String getAllWaists(){
		return this.AllWaists;
	}
	public void setAllBelly(String AllBelly){
		this.AllBelly = AllBelly;
	}
	public String getAllBelly(){
		return this.AllBelly;
	}
	public void setAllWaistx(String AllWaistx){
		this.AllWaistx = AllWaistx;
	}
	public String getAllWaistx(){
		return this.AllWaistx;
	}
	public void setAllHips(String AllHips){
		this.AllHips = AllHips;
	}
	public String getAllHips(){
		return this.AllHips;
	}
	public void setAllRail(String AllRail){
		this.AllRail = AllRail;
	}
	public String getAllRail(){
		return this.AllRail;
	}
	public void setAllCalf(String AllCalf){
		this.AllCalf = AllCalf;
	}
	public String getAllCalf(){
		return this.AllCalf;
	}
	public void setAllFeet(String AllFeet){
		this.AllFeet = AllFeet;
	}
	public String getAllFeet(){
		return this.AllFeet;
	}
	public void setLegLength(String LegLength){
		this.LegLength = LegLength;
	}
	public String getLegLength(){
		return this.LegLength;
	}
	public void setFontWave(String FontWave){
		this.FontWave = FontWave;
	}
	public String getFontWave(){
		return this.FontWave;
	}
	public void setBackWave(String BackWave){
		this.BackWave = BackWave;
	}
	public String getBackWave(){
		return this.BackWave;
	}
}
