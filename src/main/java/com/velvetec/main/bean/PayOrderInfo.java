/*
 * Response returned after an order is placed, carrying the bill id and the parameters for each
 * payment channel. DataBean holds one nested bean per channel. Alipay and LianLian each carry a
 * single orderInfo string, while WeChat Pay carries its separate request fields. A caller takes
 * the bean for the channel the user chose and reads only that one.
 */
package com.velvetec.main.bean;

/**
 * 下单后的支付参数：支付宝、微信、连连
 */
public class PayOrderInfo {

    private String resultCode;
    private String resultMessage;
    private DataBean data;

    public String getResultCode() {
        return resultCode;
    }

    public void setResultCode(String resultCode) {
        this.resultCode = resultCode;
    }

    public String getResultMessage() {
        return resultMessage;
    }

    public void setResultMessage(String resultMessage) {
        this.resultMessage = resultMessage;
    }

    public DataBean getData() {
        return data;
    }

    public void setData(DataBean data) {
        this.data = data;
    }

    public static class DataBean {

        /**
         * The bill this payment belongs to; it sits beside the channel beans rather than inside
         * any one of them.
         */
        private String billId;
        /**
         * Each channel bean stays null until set, so check the chosen one for null before reading
         * it.
         */
        private AlipayBean alipay;
        private WechatBean wechat;
        private LianLianPayBean llpay;

        public String getBillId() {
            return billId;
        }

        public void setBillId(String billId) {
            this.billId = billId;
        }

        public AlipayBean getAlipay() {
            return alipay;
        }

        public void setAlipay(AlipayBean alipay) {
            this.alipay = alipay;
        }

        public WechatBean getWechat() {
            return wechat;
        }

        public void setWechat(WechatBean wechat) {
            this.wechat = wechat;
        }

        public LianLianPayBean getLlpay() {
            return llpay;
        }

        public void setLlpay(LianLianPayBean llpay) {
            this.llpay = llpay;
        }

        /**
         * The whole order for this channel is one string, passed on unchanged.
         */
        public static class AlipayBean {

            private String orderInfo;

            public String getOrderInfo() {
                return orderInfo;
            }

            public void setOrderInfo(String orderInfo) {
                this.orderInfo = orderInfo;
            }
        }

        /**
         * Each field is one parameter of a WeChat Pay app request, and all of them are text,
         * including timestamp.
         */
        public static class WechatBean {

            private String appid;
            private String partnerid;
            private String prepayid;
            /**
             * Named packages because package is a reserved word in Java and cannot be used as a
             * field name.
             */
            private String packages;
            private String noncestr;
            private String timestamp;
            /**
             * Signature over the other request fields, so changing any of them after receipt means
             * it no longer matches.
             */
            private String sign;

            public String getAppid() {
                return appid;
            }

            public void setAppid(String appid) {
                this.appid = appid;
            }

            public String getPartnerid() {
                return partnerid;
            }

            public void setPartnerid(String partnerid) {
                this.partnerid = partnerid;
            }

            public String getPrepayid() {
                return prepayid;
            }

            public void setPrepayid(String prepayid) {
                this.prepayid = prepayid;
            }

            public String getPackages() {
                return packages;
            }

            public void setPackages(String packages) {
                this.packages = packages;
            }

            public String getNoncestr() {
                return noncestr;
            }

            public void setNoncestr(String noncestr) {
                this.noncestr = noncestr;
            }

            public String getTimestamp() {
                return timestamp;
            }

            public void setTimestamp(String timestamp) {
                this.timestamp = timestamp;
            }

            public String getSign() {
                return sign;
            }

            public void setSign(String sign) {
                this.sign = sign;
            }
        }

        /**
         * Same shape as AlipayBean: one orderInfo string.
         */
        public static class LianLianPayBean {

            private String orderInfo;

            public String getOrderInfo() {
                return orderInfo;
            }

            public void setOrderInfo(String orderInfo) {
                this.orderInfo = orderInfo;
            }
        }
    }
}
