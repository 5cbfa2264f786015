/*
 * Serializable detail record for one buyer show post. It carries the post text, media addresses,
 * counters, the author's profile fields and per-viewer flags. The counters and flags are Strings.
 * The linked goods sit in a nested LinkGoodsBean. A decoded video Bitmap can be attached but is
 * kept out of serialization. toString prints every field except that Bitmap.
 */
package com.belrolin.bean;

import android.graphics.Bitmap;

import java.io.Serializable;

public class BuyerShowDetailsBean implements Serializable {

    private String Id;
    private String UserId;
    private String Title;
    /**
     * Holds the video as text; the decoded frame lives separately in ShowMvBitmap.
     */
    private String ShowMv;
    private String ShowImg;
    private String Detail;
    /**
     * These counts are held as text and need parsing before any increment or comparison.
     */
    private String FavNum;
    private String ReadNum;
    private String CommentNum;
    private String GiveNum;
    private String IsRec;
    /**
     * Not transient, so Java serialization of this bean also writes LinkGoods and fails unless
     * LinkGoodsBean is itself Serializable.
     */
    private LinkGoodsBean LinkGoods;
    private String Status;
    private String AddTime;
    private String NickName;
    private String HeadPicUrl;
    private String PersonSign;
    /**
     * Focus, Collected, IsLike and IsComment are stored as raw strings with no conversion to
     * booleans.
     */
    private String Focus;
    private String Collected;
    private String IsLike;
    private String IsComment;
    private String Type;
    /**
     * Transient because Bitmap is not Serializable; after deserialization it is null until
     * setShowMvBitmap is called again.
     */
    private transient Bitmap ShowMvBitmap;
    public String getId() {
        return Id;
    }

    public void setId(String Id) {
        this.Id = Id;
    }

    public String getUserId() {
        return UserId;
    }

    public void setUserId(String UserId) {
        this.UserId = UserId;
    }

    public String getTitle() {
        return Title;
    }

    public void setTitle(String Title) {
        this.Title = Title;
    }

    public String getShowMv() {
        return ShowMv;
    }

    public void setShowMv(String ShowMv) {
        this.ShowMv = ShowMv;
    }

    /**
     * Returns null unless a bitmap was set on this instance since it was created or deserialized.
     */
    public Bitmap getShowMvBitmap() {
        return ShowMvBitmap;
    }

    public void setShowMvBitmap(Bitmap showMvBitmap) {
        ShowMvBitmap = showMvBitmap;
    }

    public String getShowImg() {
        return ShowImg;
    }

    public void setShowImg(String ShowImg) {
        this.ShowImg = ShowImg;
    }

    public String getDetail() {
        return Detail;
    }

    public void setDetail(String Detail) {
        this.Detail = Detail;
    }

    public String getFavNum() {
        return FavNum;
    }

    public void setFavNum(String FavNum) {
        this.FavNum = FavNum;
    }

    public String getReadNum() {
        return ReadNum;
    }

    public void setReadNum(String ReadNum) {
        this.ReadNum = ReadNum;
    }

    public String getCommentNum() {
        return CommentNum;
    }

    public void setCommentNum(String CommentNum) {
        this.CommentNum = CommentNum;
    }

    public String getGiveNum() {
        return GiveNum;
    }

    public void setGiveNum(String GiveNum) {
        this.GiveNum = GiveNum;
    }

    public String getIsRec() {
        return IsRec;
    }

    public void setIsRec(String IsRec) {
        this.IsRec = IsRec;
    }

    public LinkGoodsBean getLinkGoods() {
        return LinkGoods;
    }

    public void setLinkGoods(LinkGoodsBean LinkGoods) {
        this.LinkGoods = LinkGoods;
    }

    public String getStatus() {
        return Status;
    }

    public void setStatus(String Status) {
        this.Status = Status;
    }

    public String getAddTime() {
        return AddTime;
    }

    public void setAddTime(String AddTime) {
        this.AddTime = AddTime;
    }

    public String getNickName() {
        return NickName;
    }

    public void setNickName(String NickName) {
        this.NickName = NickName;
    }

    public String getHeadPicUrl() {
        return HeadPicUrl;
    }

    public void setHeadPicUrl(String HeadPicUrl) {
        this.HeadPicUrl = HeadPicUrl;
    }

    public String getPersonSign() {
        return PersonSign;
    }

    public void setPersonSign(String PersonSign) {
        this.PersonSign = PersonSign;
    }

    public String getFocus() {
        return Focus;
    }

    public void setFocus(String Focus) {
        this.Focus = Focus;
    }

    public String getCollected() {
        return Collected;
    }

    public void setCollected(String Collected) {
        this.Collected = Collected;
    }

    public String getIsLike() {
        return IsLike;
    }

    public void setIsLike(String IsLike) {
        this.IsLike = IsLike;
    }

    public String getIsComment() {
        return IsComment;
    }

    public void setIsComment(String IsComment) {
        this.IsComment = IsComment;
    }

    public String getType() {
        return Type;
    }

    public void setType(String Type) {
        this.Type = Type;
    }

    /**
     * ShowMvBitmap is left out, so the text never includes image data; LinkGoods is printed
     * through its own toString.
     */
    @Override
    public String toString() {
        return "BuyerShowDetailsBean{" +
                "Id='" + Id + '\'' +
                ", UserId='" + UserId + '\'' +
                ", Title='" + Title + '\'' +
                ", ShowMv='" + ShowMv + '\'' +
                ", ShowImg='" + ShowImg + '\'' +
                ", Detail='" + Detail + '\'' +
                ", FavNum='" + FavNum + '\'' +
                ", ReadNum='" + ReadNum + '\'' +
                ", CommentNum='" + CommentNum + '\'' +
                ", GiveNum='" + GiveNum + '\'' +
                ", IsRec='" + IsRec + '\'' +
                ", LinkGoods=" + LinkGoods +
                ", Status='" + Status + '\'' +
                ", AddTime='" + AddTime + '\'' +
                ", NickName='" + NickName + '\'' +
                ", HeadPicUrl='" + HeadPicUrl + '\'' +
                ", PersonSign='" + PersonSign + '\'' +
                ", Focus='" + Focus + '\'' +
                ", Collected='" + Collected + '\'' +
                ", IsLike='" + IsLike + '\'' +
                ", IsComment='" + IsComment + '\'' +
                ", Type='" + Type + '\'' +
                '}';
    }
}
