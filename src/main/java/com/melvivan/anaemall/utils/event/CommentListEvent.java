/*
 * An event wrapping a list of video detail comment beans; the list reference is kept as passed and
 * returned by the getter.
 */
package com.melvivan.anaemall.utils.event;

import com.melvivan.anaemall.bean.VideoDetailCommentListBean;

import java.util.List;

public class CommentListEvent {
    private List<VideoDetailCommentListBean> comments;

    public CommentListEvent(List<VideoDetailCommentListBean> comments) {
        this.comments = comments;
    }

    public List<VideoDetailCommentListBean> getComments() {
        return comments;
    }
}
