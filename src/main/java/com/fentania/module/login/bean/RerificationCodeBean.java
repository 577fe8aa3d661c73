/*
 * Data holder for a verification-code response: a message, a string code and a success flag, plus
 * a nested DataEntity record, each exposed through a getter and setter. Field names match the JSON
 * keys, so a reflection mapper such as Gson can fill them.
 */
package com.fentania.module.login.bean;

public class RerificationCodeBean {

    private String msg;
    /**
     * A string, kept apart from the boolean success flag below, so the two are read separately.
     */
    private String code;
    /**
     * Null unless set or filled from JSON.
     */
    private DataEntity data;
    private boolean success;

    public void setMsg(String msg) {
        this.msg = msg;
    }

    public void setCode(String code) {
        this.code = code;
    }

    public void setData(DataEntity data) {
        this.data = data;
    }

    public void setSuccess(boolean success) {
        this.success = success;
    }

    public String getMsg() {
        return msg;
    }

    public String getCode() {
        return code;
    }

    public DataEntity getData() {
        return data;
    }

    public boolean isSuccess() {
        return success;
    }

    /**
     * An inner class, not static, so creating one in code needs an enclosing RerificationCodeBean
     * instance.
     */
    public class DataEntity {

        private String mobile;
        private String usedFor;
        /**
         * The record's numeric id, as an int.
         */
        private int id;
        /**
         * Kept as an unparsed string, like sendTime, so any date handling is up to the caller.
         */
        private String overdueTime;
        /**
         * True once the code has been marked as used.
         */
        private boolean used;
        private int platform;
        private String sendTime;
        /**
         * The code value itself, returned as-is by getVerificationCode.
         */
        private String verificationCode;

        public void setMobile(String mobile) {
            this.mobile = mobile;
        }

        public void setUsedFor(String usedFor) {
            this.usedFor = usedFor;
        }

        public void setId(int id) {
            this.id = id;
        }

        public void setOverdueTime(String overdueTime) {
            this.overdueTime = overdueTime;
        }

        public void setUsed(boolean used) {
            this.used = used;
        }

        public void setPlatform(int platform) {
            this.platform = platform;
        }

        public void setSendTime(String sendTime) {
            this.sendTime = sendTime;
        }

        public void setVerificationCode(String verificationCode) {
            this.verificationCode = verificationCode;
        }

        public String getMobile() {
            return mobile;
        }

        public String getUsedFor() {
            return usedFor;
        }

        public int getId() {
            return id;
        }

        public String getOverdueTime() {
            return overdueTime;
        }

        public boolean isUsed() {
            return used;
        }

        public int getPlatform() {
            return platform;
        }

        public String getSendTime() {
            return sendTime;
        }

        /**
         * Returns the stored code unchanged, or null if it was never set.
         */
        public String getVerificationCode() {
            return verificationCode;
        }
    }
}
