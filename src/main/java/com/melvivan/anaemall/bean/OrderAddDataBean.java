/*
 * Carries order amounts and ids that are filled once through the nested Builder and then only
 * read. Builder setters store values and return the builder for chaining; builder() passes the
 * builder to the constructor, which copies every field across. The class exposes getters and no
 * setters, so a built instance is not changed through its own methods.
 */
package com.melvivan.anaemall.bean;

public class OrderAddDataBean {

    /**
     * Most amounts come in pairs: an int field and a double field prefixed with r, such as
     * qo_freight and rqo_freight. Each pair is set independently; nothing converts or checks that
     * the two agree.
     */
    private int qmi_id;
    private int qma_id;
    private int use_integral;
    private int use_integral_di;
    private double ruse_integral_di;
    private String use_coupon;
    private int coupon_price;
    private double rcoupon_price;
    private int qo_tariff;
    private double rqo_tariff;
    private int qo_freight;
    private double rqo_freight;
    private int qo_all_moneys;
    private double rqo_all_moneys;
    private int qo_rmb;
    private double rqo_rmb;

    /**
     * Public, so it can also be called with a Builder directly; it copies sixteen values, so later
     * changes to that builder do not reach this object. A null builder throws NullPointerException
     * on the first assignment.
     */
    public OrderAddDataBean(Builder builder) {
        coupon_price = builder.coupon_price;
        qma_id = builder.qma_id;
        qmi_id = builder.qmi_id;
        qo_all_moneys = builder.qo_all_moneys;
        qo_freight = builder.qo_freight;
        qo_rmb = builder.qo_rmb;
        qo_tariff = builder.qo_tariff;
        rcoupon_price = builder.rcoupon_price;
        rqo_all_moneys = builder.rqo_all_moneys;
        rqo_freight = builder.rqo_freight;
        rqo_rmb = builder.rqo_rmb;
        rqo_tariff = builder.rqo_tariff;
        ruse_integral_di = builder.ruse_integral_di;
        use_coupon = builder.use_coupon;
        use_integral = builder.use_integral;
        use_integral_di = builder.use_integral_di;
    }

    public int getCoupon_price() {
        return coupon_price;
    }

    public int getQma_id() {
        return qma_id;
    }

    public int getQmi_id() {
        return qmi_id;
    }

    public int getQo_all_moneys() {
        return qo_all_moneys;
    }

    public int getQo_freight() {
        return qo_freight;
    }

    public int getQo_rmb() {
        return qo_rmb;
    }

    public int getQo_tariff() {
        return qo_tariff;
    }

    public double getRcoupon_price() {
        return rcoupon_price;
    }

    public double getRqo_all_moneys() {
        return rqo_all_moneys;
    }

    public double getRqo_freight() {
        return rqo_freight;
    }

    public double getRqo_rmb() {
        return rqo_rmb;
    }

    public double getRqo_tariff() {
        return rqo_tariff;
    }

    public double getRuse_integral_di() {
        return ruse_integral_di;
    }

    /**
     * Returns the same String reference the builder held; Strings are immutable, so it cannot be
     * altered through this getter.
     */
    public String getUse_coupon() {
        return use_coupon;
    }

    public int getUse_integral() {
        return use_integral;
    }

    public int getUse_integral_di() {
        return use_integral_di;
    }

    /**
     * Fields not set before builder() keep Java defaults: 0 for ints, 0.0 for doubles and null for
     * use_coupon. For example new Builder().qmi_id(5).qo_rmb(100).builder() yields qmi_id 5,
     * qo_rmb 100, rqo_rmb 0.0 and use_coupon null.
     */
    public static class Builder {
        private int qmi_id;
        private int qma_id;
        private int use_integral;
        private int use_integral_di;
        private double ruse_integral_di;
        private String use_coupon;
        private int coupon_price;
        private double rcoupon_price;
        private int qo_tariff;
        private double rqo_tariff;
        private int qo_freight;
        private double rqo_freight;
        private int qo_all_moneys;
        private double rqo_all_moneys;
        private int qo_rmb;
        private double rqo_rmb;


        /**
         * Each setter overwrites the previous value and returns this, so calling the same setter
         * twice keeps only the last value.
         */
        public Builder qmi_id(int qmi_id) {
            this.qmi_id = qmi_id;
            return this;
        }

        public Builder qma_id(int qma_id) {
            this.qma_id = qma_id;
            return this;
        }

        public Builder use_integral(int use_integral) {
            this.use_integral = use_integral;
            return this;
        }

        public Builder use_integral_di(int use_integral_di) {
            this.use_integral_di = use_integral_di;
            return this;
        }

        public Builder ruse_integral_di(double ruse_integral_di) {
            this.ruse_integral_di = ruse_integral_di;
            return this;
        }

        /**
         * Stored as given; null is accepted and passed to the built object unchanged.
         */
        public Builder use_coupon(String use_coupon) {
            this.use_coupon = use_coupon;
            return this;
        }

        public Builder coupon_price(int coupon_price) {
            this.coupon_price = coupon_price;
            return this;
        }

        public Builder rcoupon_price(double rcoupon_price) {
            this.rcoupon_price = rcoupon_price;
            return this;
        }

        public Builder qo_tariff(int qo_tariff) {
            this.qo_tariff = qo_tariff;
            return this;
        }

        public Builder rqo_tariff(double rqo_tariff) {
            this.rqo_tariff = rqo_tariff;
            return this;
        }

        public Builder qo_freight(int qo_freight) {
            this.qo_freight = qo_freight;
            return this;
        }

        public Builder rqo_freight(double rqo_freight) {
            this.rqo_freight = rqo_freight;
            return this;
        }

        public Builder qo_all_moneys(int qo_all_moneys) {
            this.qo_all_moneys = qo_all_moneys;
            return this;
        }

        public Builder rqo_all_moneys(double rqo_all_moneys) {
            this.rqo_all_moneys = rqo_all_moneys;
            return this;
        }

        public Builder qo_rmb(int qo_rmb) {
            this.qo_rmb = qo_rmb;
            return this;
        }

        public Builder rqo_rmb(double rqo_rmb) {
            this.rqo_rmb = rqo_rmb;
            return this;
        }

        /**
         * Creates a new instance on every call; one builder can produce several objects, each a
         * snapshot of the builder's values at that moment.
         */
        public OrderAddDataBean builder() {
            return new OrderAddDataBean(this);
        }
    }
}
