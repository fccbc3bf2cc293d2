/*
 * Gson model for the in/out record detail response: beyond BaseResponse it holds a flag and a
 * result grouping one in/out record with lists of operation records and order details. Gson fills
 * fields by reflection using the @SerializedName keys. Keys missing from the JSON leave Java
 * defaults (0, 0.0, false or null). Object-typed fields receive whatever Gson's generic mapping
 * produces, such as a String, Double, List or Map. Nested classes are static, so they can be
 * created without an enclosing instance.
 */
package com.dratelor.network.response;

import com.google.gson.annotations.SerializedName;

import java.util.List;

/**
 * Inherits the common fields of BaseResponse; Retrofit builds this type for getInoutRecordDetail.
 */
public class InoutDetailResponse extends BaseResponse {
    /**
     * A missing or null "flag" key leaves false, since Gson does not assign null to a primitive
     * field.
     */
    @SerializedName("flag")
    private boolean flag;

    /**
     * Returns null when the response carried no "result" object, so callers must check before
     * reading its members.
     */
    public ResultDTO getResult() {
        return result;
    }

    public void setResult(ResultDTO result) {
        this.result = result;
    }

    /**
     * Filled from the "result" JSON object; a JSON null also leaves this field null.
     */
    @SerializedName("result")
    private ResultDTO result;

    public boolean isFlag() {
        return flag;
    }

    public void setFlag(boolean flag) {
        this.flag = flag;
    }

    /**
     * Callers read these public fields directly. The two lists are null when their keys are absent
     * and empty when the server sends an empty array.
     */
    public static class ResultDTO {
        @SerializedName("inOutRecord")
        public InOutRecordDTO inOutRecord;
        @SerializedName("operationRecords")
        public List<OperationRecordsDTO> operationRecords;
        @SerializedName("orderDetails")
        public List<OrderDetailsDTO> orderDetails;

        /**
         * The annotation value, not the Java name, decides which key binds, so any spelling change
         * inside an annotation stops that field from filling.
         */
        public static class InOutRecordDTO {
            /**
             * Integers are parsed strictly: a JSON value like 1.5 here makes Gson throw and fails
             * the whole response, while JSON null leaves 0.
             */
            @SerializedName("id")
            public int id;
            @SerializedName("merchantCode")
            public String merchantCode;
            @SerializedName("merchantName")
            public String merchantName;
            /**
             * Typed Object, so a JSON array arrives as a List with its numbers as Double; for
             * example, [3, 4] becomes a list of 3.0 and 4.0.
             */
            @SerializedName("idList")
            public Object idList;
            @SerializedName("memberId")
            public int memberId;
            @SerializedName("memberTag")
            public String memberTag;
            @SerializedName("reason")
            public String reason;
            /**
             * Times are kept as the raw text the server sends; nothing here parses them.
             */
            @SerializedName("inTime")
            public String inTime;
            @SerializedName("outTime")
            public String outTime;
            @SerializedName("whetherAi")
            public Object whetherAi;
            @SerializedName("recordStatus")
            public int recordStatus;
            @SerializedName("status")
            public int status;
            @SerializedName("processingStatus")
            public int processingStatus;
            @SerializedName("operatorId")
            public int operatorId;
            @SerializedName("rmk2")
            public Object rmk2;
            @SerializedName("rmk3")
            public Object rmk3;
            @SerializedName("rmk4")
            public Object rmk4;
            @SerializedName("createTime")
            public String createTime;
            @SerializedName("updateTime")
            public Object updateTime;
            @SerializedName("frontUniqueCode")
            public Object frontUniqueCode;
            @SerializedName("memberName")
            public Object memberName;
            @SerializedName("ip")
            public String ip;
            @SerializedName("location")
            public String location;
            @SerializedName("commodityNumber")
            public int commodityNumber;
            @SerializedName("tradeNumber")
            public int tradeNumber;
            @SerializedName("maluation")
            public Object maluation;
            @SerializedName("remarks")
            public String remarks;
            @SerializedName("isCheck")
            public int isCheck;
            /**
             * Amounts are doubles, so a value like 0.1 is held as the nearest binary double; round
             * when formatting for display.
             */
            @SerializedName("tradeTotalAmt")
            public double tradeTotalAmt;
            @SerializedName("isSell")
            public int isSell;
            @SerializedName("nickName")
            public String nickName;
            @SerializedName("headImgUrl")
            public String headImgUrl;
            @SerializedName("sn")
            public Object sn;
            @SerializedName("customerName")
            public String customerName;
            @SerializedName("mobile")
            public String mobile;
        }

        /**
         * One entry per element of the "operationRecords" array, kept in the order the server
         * lists them.
         */
        public static class OperationRecordsDTO {
            @SerializedName("id")
            public int id;
            @SerializedName("inOutRecordId")
            public int inOutRecordId;
            @SerializedName("operatorId")
            public int operatorId;
            @SerializedName("operationName")
            public String operationName;
            @SerializedName("createTime")
            public String createTime;
            @SerializedName("updateTime")
            public Object updateTime;
            @SerializedName("operationContent")
            public String operationContent;
            @SerializedName("remarks")
            public Object remarks;
        }

        /**
         * One entry per element of "orderDetails". JSON null for a double field leaves 0.0, which
         * cannot be told apart from a real zero amount.
         */
        public static class OrderDetailsDTO {
            @SerializedName("id")
            public int id;
            @SerializedName("memberId")
            public int memberId;
            @SerializedName("merchantCode")
            public String merchantCode;
            @SerializedName("superMerchantCode")
            public String superMerchantCode;
            @SerializedName("totalAmount")
            public double totalAmount;
            @SerializedName("amountPayable")
            public Object amountPayable;
            @SerializedName("totalCredits")
            public double totalCredits;
            @SerializedName("totalCreditCard")
            public double totalCreditCard;
            @SerializedName("discountAmountOrder")
            public double discountAmountOrder;
            @SerializedName("receiptAmount")
            public double receiptAmount;
            @SerializedName("adjustDiscountAmt")
            public double adjustDiscountAmt;
            @SerializedName("discountAmount")
            public double discountAmount;
            @SerializedName("unDiscountAmount")
            public double unDiscountAmount;
            @SerializedName("payType")
            public Object payType;
            @SerializedName("channel")
            public String channel;
            @SerializedName("channelCharge")
            public double channelCharge;
            @SerializedName("tradeType")
            public String tradeType;
            @SerializedName("subAppId")
            public String subAppId;
            @SerializedName("openId")
            public String openId;
            @SerializedName("unionId")
            public String unionId;
            @SerializedName("outTradeNo")
            public String outTradeNo;
            @SerializedName("tradeOrderNo")
            public Object tradeOrderNo;
            @SerializedName("customPayId")
            public Object customPayId;
            @SerializedName("merchantOrderNumber")
            public Object merchantOrderNumber;
            @SerializedName("appType")
            public int appType;
            @SerializedName("payTime")
            public String payTime;
            @SerializedName("createTime")
            public String createTime;
            /**
             * updateTime is a String here but Object in the other two records, so the same key
             * binds strictly as text only in order details.
             */
            @SerializedName("updateTime")
            public String updateTime;
            @SerializedName("refundType")
            public Object refundType;
            @SerializedName("platformFee")
            public double platformFee;
            @SerializedName("agentCommission")
            public double agentCommission;
            @SerializedName("headquartersCommission")
            public double headquartersCommission;
            @SerializedName("handlingFee")
            public double handlingFee;
            @SerializedName("remark")
            public String remark;
            @SerializedName("goodsDetail")
            public String goodsDetail;
            @SerializedName("type")
            public int type;
            @SerializedName("status")
            public int status;
            @SerializedName("orderSource")
            public int orderSource;
            @SerializedName("refundAmount")
            public double refundAmount;
            @SerializedName("cancelTime")
            public Object cancelTime;
            @SerializedName("checkout")
            public Object checkout;
            @SerializedName("cashierShoppingId")
            public Object cashierShoppingId;
            @SerializedName("nightFee")
            public double nightFee;
            @SerializedName("totalDiscountAmount")
            public double totalDiscountAmount;
            @SerializedName("totalBalanceDeduction")
            public double totalBalanceDeduction;
            @SerializedName("deviceUuid")
            public Object deviceUuid;
            @SerializedName("clientVersion")
            public Object clientVersion;
            /**
             * Object-typed details take the raw JSON shape; a nested object arrives as a Map keyed
             * by its JSON names.
             */
            @SerializedName("deductionDatail")
            public Object deductionDatail;
            @SerializedName("discountDatail")
            public Object discountDatail;
            @SerializedName("operatingEnvironment")
            public Object operatingEnvironment;
            @SerializedName("profitSharing")
            public Object profitSharing;
            @SerializedName("settleAmount")
            public double settleAmount;
            @SerializedName("ymReceiptAmount")
            public double ymReceiptAmount;
            @SerializedName("paymentCode")
            public Object paymentCode;
            @SerializedName("merchantName")
            public Object merchantName;
            @SerializedName("inOutRecordId")
            public int inOutRecordId;
            @SerializedName("cashierId")
            public Object cashierId;
            @SerializedName("cashierName")
            public Object cashierName;
            @SerializedName("memberVo")
            public Object memberVo;
            @SerializedName("orderActivitys")
            public Object orderActivitys;
            @SerializedName("orderCoupons")
            public Object orderCoupons;
            @SerializedName("shopOrderGoods")
            public Object shopOrderGoods;
            @SerializedName("merchandiseNum")
            public int merchandiseNum;
            @SerializedName("snStr")
            public Object snStr;
        }

        public static class OrderGoodsDTO {
            public String barcode;
            public String discountAmount;
            public String goodsId;
            public String goodsName;
            public double price;
            public int quantity;
            public String total;
        }
    }
}
