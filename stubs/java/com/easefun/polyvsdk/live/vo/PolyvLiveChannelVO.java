// Stand-in for the Polyv live SDK (not served): the channel data a live view plays with (its user,
// channel and advert settings).
package com.easefun.polyvsdk.live.vo;

public class PolyvLiveChannelVO {

    public enum AdvertType {
        NONE, IMAGE, FLV
    }

    private String userId;
    private int channelId;
    private AdvertType advertType = AdvertType.NONE;
    private String advertImage;
    private String advertFlvUrl;
    private String advertHref;
    private int advertWidth;
    private int advertHeight;
    private int advertDuration;
    private String headAdvertShowUrl;
    private String headAdvertClickUrl;
    private String stopAdvertShowUrl;
    private String stopAdvertClickUrl;

    public PolyvLiveChannelVO(String userId, int channelId) {
        this.userId = userId;
        this.channelId = channelId;
    }

    public void setAdvert(AdvertType advertType, String advertImage, String advertFlvUrl, String advertHref, int advertWidth, int advertHeight, int advertDuration) {
        this.advertType = advertType;
        this.advertImage = advertImage;
        this.advertFlvUrl = advertFlvUrl;
        this.advertHref = advertHref;
        this.advertWidth = advertWidth;
        this.advertHeight = advertHeight;
        this.advertDuration = advertDuration;
    }

    public void setAdvertReportUrls(String headShowUrl, String headClickUrl, String stopShowUrl, String stopClickUrl) {
        this.headAdvertShowUrl = headShowUrl;
        this.headAdvertClickUrl = headClickUrl;
        this.stopAdvertShowUrl = stopShowUrl;
        this.stopAdvertClickUrl = stopClickUrl;
    }

    public String getUserId() {
        return userId;
    }

    public int getChannelId() {
        return channelId;
    }

    public AdvertType getAdvertType() {
        return advertType;
    }

    public String getAdvertImage() {
        return advertImage;
    }

    public String getAdvertFlvUrl() {
        return advertFlvUrl;
    }

    public String getAdvertHref() {
        return advertHref;
    }

    public int getAdvertWidth() {
        return advertWidth;
    }

    public int getAdvertHeight() {
        return advertHeight;
    }

    public int getAdvertDuration() {
        return advertDuration;
    }

    public String getHeadAdvertShowUrl() {
        return headAdvertShowUrl;
    }

    public String getHeadAdvertClickUrl() {
        return headAdvertClickUrl;
    }

    public String getStopAdvertShowUrl() {
        return stopAdvertShowUrl;
    }

    public String getStopAdvertClickUrl() {
        return stopAdvertClickUrl;
    }

    /**
     * One advert as shown to the user.
     */
    public static class ADMatter {
        private final String addrUrl;
        private final int height;
        private final String adId;
        private final int location;
        private final int width;
        private final int skip;
        private final String status;
        private final String matterUrl;
        private final int timeSize;
        private String headAdvertShowUrl;
        private String headAdvertClickUrl;
        private String stopAdvertShowUrl;
        private String stopAdvertClickUrl;

        public ADMatter(String addrUrl, int height, String adId, int location, int width, int skip, String status, String matterUrl, int timeSize) {
            this.addrUrl = addrUrl;
            this.height = height;
            this.adId = adId;
            this.location = location;
            this.width = width;
            this.skip = skip;
            this.status = status;
            this.matterUrl = matterUrl;
            this.timeSize = timeSize;
        }

        public String getAddrUrl() {
            return addrUrl;
        }

        public int getHeight() {
            return height;
        }

        public String getAdId() {
            return adId;
        }

        public int getLocation() {
            return location;
        }

        public int getWidth() {
            return width;
        }

        public int getSkip() {
            return skip;
        }

        public String getStatus() {
            return status;
        }

        public String getMatterUrl() {
            return matterUrl;
        }

        public int getTimeSize() {
            return timeSize;
        }

        public String getHeadAdvertShowUrl() {
            return headAdvertShowUrl;
        }

        public void setHeadAdvertShowUrl(String headAdvertShowUrl) {
            this.headAdvertShowUrl = headAdvertShowUrl;
        }

        public String getHeadAdvertClickUrl() {
            return headAdvertClickUrl;
        }

        public void setHeadAdvertClickUrl(String headAdvertClickUrl) {
            this.headAdvertClickUrl = headAdvertClickUrl;
        }

        public String getStopAdvertShowUrl() {
            return stopAdvertShowUrl;
        }

        public void setStopAdvertShowUrl(String stopAdvertShowUrl) {
            this.stopAdvertShowUrl = stopAdvertShowUrl;
        }

        public String getStopAdvertClickUrl() {
            return stopAdvertClickUrl;
        }

        public void setStopAdvertClickUrl(String stopAdvertClickUrl) {
            this.stopAdvertClickUrl = stopAdvertClickUrl;
        }
    }
}
