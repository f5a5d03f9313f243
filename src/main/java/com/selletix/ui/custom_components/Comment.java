package com.selletix.ui.custom_components;

/**
 * One row of a photo's comment list. status is 0 while the comment is being sent, 1 once the
 * server has it (commentId is then its key) and 2 when sending failed.
 */
public class Comment {

    public final String email;
    public final String name;
    public final String createdAt;
    public final String photoUrl;
    public final String message;
    public String commentId;
    public int status;

    public Comment(String email, String name, String createdAt, String photoUrl, String message,
                   String commentId, int status) {
        this.email = email;
        this.name = name;
        this.createdAt = createdAt;
        this.photoUrl = photoUrl;
        this.message = message;
        this.commentId = commentId;
        this.status = status;
    }
}
