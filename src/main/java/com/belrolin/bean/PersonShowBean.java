/*
 * Holds the data for one person's show page: a follows value, a nested User with profile fields,
 * and a list of ShowlistBean entries. It only stores and returns values. Setters assign without
 * checks, and getters hand back the same references, so a caller that changes the returned list
 * changes this bean's list.
 */
package com.belrolin.bean;

import java.util.List;

public class PersonShowBean {
   private String follows;
   private User user;
   private List<ShowlistBean> showlist;

    public String getFollows() {
        return follows;
    }

    public void setFollows(String follows) {
        this.follows = follows;
    }

    public List<ShowlistBean> getShowlist() {
        return showlist;
    }

    public void setShowlist(List<ShowlistBean> showlist) {
        this.showlist = showlist;
    }

    public User getUser() {
        return user;
    }

    public void setUser(User user) {
        this.user = user;
    }


    /**
     * User is an inner class, not a static one, so each instance needs an enclosing
     * PersonShowBean, for example outer.new User().
     */
    public class User{
       private String HeadPicUrl;
       private String NickName;
       private String PersonSign;
       /**
        * This field is separate from the outer class's follows field, and setting one does not
        * change the other.
        */
       private String follows;
       private String IsFollow;

        public String getHeadPicUrl() {
            return HeadPicUrl;
        }

        public void setHeadPicUrl(String headPicUrl) {
            HeadPicUrl = headPicUrl;
        }

        public String getNickName() {
            return NickName;
        }

        public void setNickName(String nickName) {
            NickName = nickName;
        }

        public String getPersonSign() {
            return PersonSign;
        }

        public void setPersonSign(String personSign) {
            PersonSign = personSign;
        }

        public String getFollows() {
            return follows;
        }

        public void setFollows(String follows) {
            this.follows = follows;
        }

        public String getIsFollow() {
            return IsFollow;
        }

        public void setIsFollow(String isFollow) {
            IsFollow = isFollow;
        }
    }


}
