/*
 * Holds seven public string fields describing a share, assigned directly rather than through
 * setters.
 */
package com.melvivan.anaemall.bean;

public  class ShareCommonBean{
    public String shareTitle;
    public String shareDesc;
    public String shareUrl;
    public String thumb_img;
    public String shareEventName;
    public String eventDetailA;
    public String eventDetailB;

    /**
     * Prints every field wrapped in single quotes, and a null field shows as 'null', so shareTitle
     * "Hi" with nothing else set gives shareTitle='Hi', shareDesc='null' and so on.
     */
    @Override
    public String toString() {
        return "ShareCommonBean{" +
                "shareTitle='" + shareTitle + '\'' +
                ", shareDesc='" + shareDesc + '\'' +
                ", shareUrl='" + shareUrl + '\'' +
                ", thumb_img='" + thumb_img + '\'' +
                ", shareEventName='" + shareEventName + '\'' +
                ", eventDetailA='" + eventDetailA + '\'' +
                ", eventDetailB='" + eventDetailB + '\'' +
                '}';
    }
}
