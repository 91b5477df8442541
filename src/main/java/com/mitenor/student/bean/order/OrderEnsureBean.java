/*
 * Holds one order's data inside a BaseJson response: the outer bean wraps a single DataEntity
 * carrying the order number, course count, three amounts, a flag and an order course id, all
 * stored as Strings with no parsing or checks.
 */
package com.mitenor.student.bean.order;

import com.mitenor.student.bean.BaseJson;

public class OrderEnsureBean extends BaseJson{
    /**
     * Stays null until setData is called, so callers must check it before chaining calls such as
     * getData().getOrderNo().
     */
    private DataEntity data;

    public void setData(DataEntity data) {
        this.data = data;
    }

    public DataEntity getData() {
        return data;
    }

    /**
     * Static nested, so it can be created without an outer OrderEnsureBean; every field is null
     * until its setter runs.
     */
    public static class DataEntity {
        private String courseNum;

        public void setCourseNum(String courseNum) {
            this.courseNum = courseNum;
        }

        public String getCourseNum() {
            return courseNum;
        }

        /**
         * The amounts are kept as text and never converted here, so callers parse them before any
         * arithmetic. Nothing ties them together; no code here checks that realPayAmount equals
         * realTotalAmount minus privilegeAmount.
         */
        private String orderNo;
        private String realTotalAmount;
        private String realPayAmount;
        private String privilegeAmount;
        private String flag;
        private String orderCourseId;

        public void setOrderNo(String orderNo) {
            this.orderNo = orderNo;
        }

        public void setRealTotalAmount(String realTotalAmount) {
            this.realTotalAmount = realTotalAmount;
        }

        public void setRealPayAmount(String realPayAmount) {
            this.realPayAmount = realPayAmount;
        }

        public void setPrivilegeAmount(String privilegeAmount) {
            this.privilegeAmount = privilegeAmount;
        }

        public String getOrderNo() {
            return orderNo;
        }

        public String getRealTotalAmount() {
            return realTotalAmount;
        }

        public String getRealPayAmount() {
            return realPayAmount;
        }

        public String getPrivilegeAmount() {
            return privilegeAmount;
        }

        public void setFlag(String flag) {
            this.flag = flag;
        }

        public String getFlag() {
            return flag;
        }

        public void setOrderCourseId(String orderCourseId) {
            this.orderCourseId = orderCourseId;
        }

        public String getOrderCourseId() {
            return orderCourseId;
        }
    }
}
