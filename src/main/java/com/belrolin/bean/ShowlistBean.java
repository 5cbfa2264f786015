/*
 * Holds one show post: author id and profile fields, title, video and image references, body,
 * counters, time, status and type. It also holds a list of picked media and an in-memory Bitmap.
 * All scalar values are Strings, so counts such as FavNum or ReadNum need parsing before any
 * arithmetic.
 */
package com.belrolin.bean;

import android.graphics.Bitmap;

import com.luck.picture.lib.entity.LocalMedia;

import java.util.List;

public class ShowlistBean {
    private String Id;
    private String UserId;
    private String Title;
    private String ShowMv;
    /**
     * ShowImg is a single String, while ShowImgList holds LocalMedia items from the picture
     * library. The two are independent, and nothing here keeps them in sync.
     */
    private String ShowImg;
    private String Detail;
    private String FavNum;
    private String ReadNum;
    /**
     * The counters are text, so after a change the caller must write back a String, for example
     * replacing "3" with "4".
     */
    private String CommentNum;
    private String GiveNum;
    private String AddTime;
    private String Status;
    private String HeadPicUrl;
    private String NickName;
    private String PersonSign;
    private List<LocalMedia> ShowImgList;
    /**
     * This field is transient, so Java serialization and any mapper that honors the modifier skip
     * the Bitmap. After such a round trip it comes back null and must be set again.
     */
    private transient Bitmap bitmap;
    private String Type;// 	类型	1图文 2视频

    public String getType() {
        return Type;
    }

    public void setType(String type) {
        Type = type;
    }

    public Bitmap getBitmap() {
        return bitmap;
    }

    public void setBitmap(Bitmap bitmap) {
        this.bitmap = bitmap;
    }

    public List<LocalMedia> getShowImgList() {
        return ShowImgList;
    }

    public void setShowImgList(List<LocalMedia> showImgList) {
        ShowImgList = showImgList;
    }

    /**
     * These setters' parameters share the field names, so this. is required. Without it the
     * parameter would be assigned to itself, and the field would stay null.
     */
    public void setId(String Id){
        this.Id = Id;
    }
    public String getId(){
        return Id;
    }
    public void setUserId(String UserId){
        this.UserId = UserId;
    }
    public String getUserId(){
        return UserId;
    }
    public void setTitle(String Title){
        this.Title = Title;
    }
    public String getTitle(){
        return Title;
    }
    public void setShowMv(String ShowMv){
        this.ShowMv = ShowMv;
    }
    public String getShowMv(){
        return ShowMv;
    }
    public void setShowImg(String ShowImg){
        this.ShowImg = ShowImg;
    }
    public String getShowImg(){
        return ShowImg;
    }
    public void setDetail(String Detail){
        this.Detail = Detail;
    }
    public String getDetail(){
        return Detail;
    }
    public void setFavNum(String FavNum){
        this.FavNum = FavNum;
    }
    public String getFavNum(){
        return FavNum;
    }
    public void setReadNum(String ReadNum){
        this.ReadNum = ReadNum;
    }
    public String getReadNum(){
        return ReadNum;
    }
    public void setCommentNum(String CommentNum){
        this.CommentNum = CommentNum;
    }
    public String getCommentNum(){
        return CommentNum;
    }
    public void setGiveNum(String GiveNum){
        this.GiveNum = GiveNum;
    }
    public String getGiveNum(){
        return GiveNum;
    }
    public void setAddTime(String AddTime){
        this.AddTime = AddTime;
    }
    public String getAddTime(){
        return AddTime;
    }
    public void setStatus(String Status){
        this.Status = Status;
    }
    public String getStatus(){
        return Status;
    }
    public void setHeadPicUrl(String HeadPicUrl){
        this.HeadPicUrl = HeadPicUrl;
    }
    public String getHeadPicUrl(){
        return HeadPicUrl;
    }
    public void setNickName(String NickName){
        this.NickName = NickName;
    }
    public String getNickName(){
        return NickName;
    }
    public void setPersonSign(String PersonSign){
        this.PersonSign = PersonSign;
    }
    public String getPersonSign(){
        return PersonSign;
    }

}
