/*
 * Pairs a paging object with a list of comment entries; the entry class is non-static, so each
 * entry needs an enclosing instance.
 */
package com.melvivan.anaemall.bean;

import java.util.List;

/**
 * 我的说说-发布的说说-评论bean
 */

public class MineTalkingCommentBean {

    public CommonPagerBean pager;

    public List<MineTalkCommentBean> list;


    public class MineTalkCommentBean {
        public String qss_id;

        public String qss_title;

        public String qss_path;

        public String qsc_time;

        public String qsc_cont;

    }
}
