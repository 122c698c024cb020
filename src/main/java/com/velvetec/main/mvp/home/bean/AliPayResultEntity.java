/*
 * Holds a result as two levels of plain mutable objects. The outer object carries one nested
 * response object and two strings. The nested AlipayTradeAppPayResponseBean carries ten fields,
 * all of them strings. Nothing is checked or converted on set, and each getter hands back exactly
 * what was last stored, which is null until then. Both levels are Serializable, so the outer
 * object and its nested response can be serialized as one graph, and the outer toString calls the
 * nested one to give a single line of text.
 */
package com.velvetec.main.mvp.home.bean;

import java.io.Serializable;

public class AliPayResultEntity implements Serializable {

    /**
     * Nested response object; it stays null until set, and the outer toString then prints
     * alipay_trade_app_pay_response=null.
     */
    private AlipayTradeAppPayResponseBean alipay_trade_app_pay_response;
    /**
     * Kept as the raw string it was given; this class never checks or uses it against the nested
     * response.
     */
    private String sign;
    private String sign_type;

    public AlipayTradeAppPayResponseBean getAlipay_trade_app_pay_response() {
        return alipay_trade_app_pay_response;
    }

    public String getSign() {
        return sign;
    }

    public String getSign_type() {
        return sign_type;
    }

    public void setAlipay_trade_app_pay_response(AlipayTradeAppPayResponseBean alipay_trade_app_pay_response) {
        this.alipay_trade_app_pay_response = alipay_trade_app_pay_response;
    }

    public void setSign(String sign) {
        this.sign = sign;
    }

    public void setSign_type(String sign_type) {
        this.sign_type = sign_type;
    }

    @Override
    public String toString() {
        // String fields are wrapped in single quotes but the nested object is not, so a null sign
        // prints as sign='null' rather than being left out.
        return "AliPayResultEntity{" +
                "alipay_trade_app_pay_response=" + alipay_trade_app_pay_response +
                ", sign='" + sign + '\'' +
                ", sign_type='" + sign_type + '\'' +
                '}';
    }

    /**
     * Static nested class, so it can be built and filled without an outer instance and then
     * attached with setAlipay_trade_app_pay_response.
     */
    public static class AlipayTradeAppPayResponseBean implements Serializable {

        /**
         * code and msg are stored as given and never interpreted here; any success test on them is
         * up to the caller.
         */
        private String code;
        private String msg;
        private String app_id;
        private String auth_app_id;
        private String charset;
        private String timestamp;
        /**
         * The amount is text exactly as received, so a caller must parse it before any arithmetic;
         * a non-numeric value or null is stored without complaint.
         */
        private String total_amount;
        private String trade_no;
        private String seller_id;
        private String out_trade_no;

        public String getCode() {
            return code;
        }

        public String getMsg() {
            return msg;
        }

        public String getApp_id() {
            return app_id;
        }

        public String getAuth_app_id() {
            return auth_app_id;
        }

        public String getCharset() {
            return charset;
        }

        public String getTimestamp() {
            return timestamp;
        }

        public String getTotal_amount() {
            return total_amount;
        }

        public String getTrade_no() {
            return trade_no;
        }

        public String getSeller_id() {
            return seller_id;
        }

        public String getOut_trade_no() {
            return out_trade_no;
        }

        public void setCode(String code) {
            this.code = code;
        }

        public void setMsg(String msg) {
            this.msg = msg;
        }

        public void setApp_id(String app_id) {
            this.app_id = app_id;
        }

        public void setAuth_app_id(String auth_app_id) {
            this.auth_app_id = auth_app_id;
        }

        public void setCharset(String charset) {
            this.charset = charset;
        }

        public void setTimestamp(String timestamp) {
            this.timestamp = timestamp;
        }

        public void setTotal_amount(String total_amount) {
            this.total_amount = total_amount;
        }

        public void setTrade_no(String trade_no) {
            this.trade_no = trade_no;
        }

        public void setSeller_id(String seller_id) {
            this.seller_id = seller_id;
        }

        public void setOut_trade_no(String out_trade_no) {
            this.out_trade_no = out_trade_no;
        }

        @Override
        public String toString() {
            // Lists all ten fields in declaration order, each in quotes, so a null field shows as
            // 'null'.
            return "AlipayTradeAppPayResponseBean{" +
                    "code='" + code + '\'' +
                    ", msg='" + msg + '\'' +
                    ", app_id='" + app_id + '\'' +
                    ", auth_app_id='" + auth_app_id + '\'' +
                    ", charset='" + charset + '\'' +
                    ", timestamp='" + timestamp + '\'' +
                    ", total_amount='" + total_amount + '\'' +
                    ", trade_no='" + trade_no + '\'' +
                    ", seller_id='" + seller_id + '\'' +
                    ", out_trade_no='" + out_trade_no + '\'' +
                    '}';
        }
    }
}
