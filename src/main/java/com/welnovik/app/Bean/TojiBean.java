/*
 * Holds a response made of a code, a message and a list of totals entries, each giving an amount
 * and a count per payment channel plus overall totals. Every class here is Serializable, so the
 * whole object can travel in an Intent or Bundle. Values are stored as given; nothing here sums,
 * checks or converts them.
 */
package com.welnovik.app.Bean;

import java.io.Serializable;
import java.util.List;

public class TojiBean implements Serializable {


    /**
     * code : 0
     * message : 请求成功
     * data : [{"paymentallWx":900,"numbersallWX":9,"paymentallXJ":600,"numbersallXJ":6,"paymentallAll":1500,"numbersallAll":15}]
     */

    private int code;
    private String message;
    /**
     * data is null when the response has no list, and it may also be empty; the sample holds a
     * single entry, but callers get the whole list.
     */
    private List<DataBean> data;

    public int getCode() {
        return code;
    }

    public void setCode(int code) {
        this.code = code;
    }

    public String getMessage() {
        return message;
    }

    public void setMessage(String message) {
        this.message = message;
    }

    public List<DataBean> getData() {
        return data;
    }

    public void setData(List<DataBean> data) {
        this.data = data;
    }

    /**
     * In the sample the All values equal the Wx plus XJ values (900 + 600 = 1500, 9 + 6 = 15), but
     * this class never computes or checks that sum.
     */
    public static class DataBean implements Serializable {
        /**
         * paymentallWx : 900
         * numbersallWX : 9
         * paymentallXJ : 600
         * numbersallXJ : 6
         * paymentallAll : 1500
         * numbersallAll : 15
         */

        private int paymentallWx;
        private int numbersallWX;
        private int paymentallXJ;
        private int numbersallXJ;
        private int paymentallAll;
        private int numbersallAll;
        /**
         * The Zfb pair is absent from the sample above; when a response leaves it out, both fields
         * read 0.
         */
        private int paymentallZfb;
        private int numbersallZfb;

        public int getNumbersallZfb() {
            return numbersallZfb;
        }

        public void setNumbersallZfb(int numbersallZfb) {
            this.numbersallZfb = numbersallZfb;
        }

        public int getPaymentallZfb() {
            return paymentallZfb;
        }

        public void setPaymentallZfb(int paymentallZfb) {
            this.paymentallZfb = paymentallZfb;
        }

        public int getPaymentallXJ() {
            return paymentallXJ;
        }

        public void setPaymentallXJ(int paymentallXJ) {
            this.paymentallXJ = paymentallXJ;
        }

        public int getNumbersallXJ() {
            return numbersallXJ;
        }

        public void setNumbersallXJ(int numbersallXJ) {
            this.numbersallXJ = numbersallXJ;
        }

        public int getPaymentallAll() {
            return paymentallAll;
        }

        public void setPaymentallAll(int paymentallAll) {
            this.paymentallAll = paymentallAll;
        }

        public int getNumbersallAll() {
            return numbersallAll;
        }

        public void setNumbersallAll(int numbersallAll) {
            this.numbersallAll = numbersallAll;
        }

        /**
         * Getter names copy each field's letter case, so the count uses getNumbersallWX while the
         * amount uses getPaymentallWx.
         */
        public int getNumbersallWX() {
            return numbersallWX;
        }

        public void setNumbersallWX(int numbersallWX) {
            this.numbersallWX = numbersallWX;
        }

        public int getPaymentallWx() {
            return paymentallWx;
        }

        public void setPaymentallWx(int paymentallWx) {
            this.paymentallWx = paymentallWx;
        }
    }
}
