/*
 * Plain data holder for a reply comment: ids, author, content, reply time, status and like count.
 */
package com.vellarex.healthy.china.information.entity;

public class Comment {
    public int id;
    public int parentId;
    public long tmReply;
    public int sendMemberId;
    public String author;
    public int receiveMemberId;
    public String content;
    public long aid;
    public int status;
    public int likesCount;
}
