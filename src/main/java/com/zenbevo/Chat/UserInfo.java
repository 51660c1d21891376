/*
 * Plain data holder for a user's id, nickname and avatar.
 */
package com.zenbevo.Chat;

public class UserInfo
{
    public String userId;
    public String nickname;
    public String avatar;
}
