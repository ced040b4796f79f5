/*
 * Public mutable fields for nickname, gender, name, head image and openid.
 */
package com.zendevo.zendevo.entity;

/**
 * 第三方登陆返回数据
 */
public class ThirdLoginInfo {
    public String nickname;
    public String gender;
    public String name;
    public String head_img;
    public String openid;
}
