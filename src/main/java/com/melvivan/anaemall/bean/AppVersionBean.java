/*
 * Version payload wrapper: the outer object holds a single nested record, and that record carries
 * ten string fields, each exposed through a plain getter and setter. No field is parsed or
 * checked, so every value, including code, date and url, stays text exactly as set.
 */
package com.melvivan.anaemall.bean;

public class AppVersionBean {

    /**
     * Null until setVerApp is called; callers must check it before reading the nested fields.
     */
    private VerAppBean verApp;

    public VerAppBean getVerApp() {
        return verApp;
    }

    public void setVerApp(VerAppBean verApp) {
        this.verApp = verApp;
    }

    /**
     * Static nested class, so instances can be created and filled without an enclosing
     * AppVersionBean.
     */
    public static class VerAppBean {

        private String ver_name;
        private String ver_title;
        private String ver_id;
        private String ver_detail;
        /**
         * Held as text, not a number, so any numeric comparison of versions requires parsing the
         * string first.
         */
        private String ver_code;
        /**
         * Stored as an unparsed string; no date format is applied or checked here.
         */
        private String ver_date;
        private String ver_tantou;
        private String dev_type;
        private String ver_url;
        private String ver_type;

        public String getVer_name() {
            return ver_name;
        }

        public void setVer_name(String ver_name) {
            this.ver_name = ver_name;
        }

        public String getVer_title() {
            return ver_title;
        }

        public void setVer_title(String ver_title) {
            this.ver_title = ver_title;
        }

        public String getVer_id() {
            return ver_id;
        }

        public void setVer_id(String ver_id) {
            this.ver_id = ver_id;
        }

        public String getVer_detail() {
            return ver_detail;
        }

        public void setVer_detail(String ver_detail) {
            this.ver_detail = ver_detail;
        }

        public String getVer_code() {
            return ver_code;
        }

        public void setVer_code(String ver_code) {
            this.ver_code = ver_code;
        }

        public String getVer_date() {
            return ver_date;
        }

        public void setVer_date(String ver_date) {
            this.ver_date = ver_date;
        }

        public String getVer_tantou() {
            return ver_tantou;
        }

        public void setVer_tantou(String ver_tantou) {
            this.ver_tantou = ver_tantou;
        }

        public String getDev_type() {
            return dev_type;
        }

        public void setDev_type(String dev_type) {
            this.dev_type = dev_type;
        }

        public String getVer_url() {
            return ver_url;
        }

        public void setVer_url(String ver_url) {
            this.ver_url = ver_url;
        }

        public String getVer_type() {
            return ver_type;
        }

        public void setVer_type(String ver_type) {
            this.ver_type = ver_type;
        }
    }
}
