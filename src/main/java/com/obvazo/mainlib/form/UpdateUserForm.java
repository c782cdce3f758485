/*
 * Carries the fields of a profile update; with no constructor all three start null, and a caller
 * fills them through the setters.
 */
package com.obvazo.mainlib.form;

/**
 * Body of /api/user/info/update.
 */
public class UpdateUserForm {
    private String nickname;
    private String photoUrl;
    private Integer isOpen;

    public String getNickname() {
        return nickname;
    }

    public void setNickname(String nickname) {
        this.nickname = nickname;
    }

    public String getPhotoUrl() {
        return photoUrl;
    }

    public void setPhotoUrl(String photoUrl) {
        this.photoUrl = photoUrl;
    }

    public Integer getIsOpen() {
        return isOpen;
    }

    public void setIsOpen(Integer isOpen) {
        this.isOpen = isOpen;
    }
}
