package com.zk.chameleon.channel;

/**
 * The arguments of buy, bundled. Strings left unset go out as empty values, and ints left unset as
 * 0.
 */
public class ZKChannelPayInfo {
    private String outTradeNo;
    /**
     * Sent as total_charge, a decimal string: 600 becomes "600".
     */
    private int totalCharge;
    /**
     * Sent as notify_url.
     */
    private String asyncCallbackUrl;
    private String productId;
    private String productName;
    /**
     * Sent as product_amount, a decimal string: 60 becomes "60".
     */
    private int productAmount;
    private String productDesc;
    private String roleId;
    private String roleName;
    private String serverId;
    /**
     * Sent as the field "extend", unchanged.
     */
    private String extend;

    /**
     * The getters and setters hold the values only; nothing here checks them.
     */
    public String getOutTradeNo() {
        return outTradeNo;
    }

    public void setOutTradeNo(String outTradeNo) {
        this.outTradeNo = outTradeNo;
    }

    public int getTotalCharge() {
        return totalCharge;
    }

    public void setTotalCharge(int totalCharge) {
        this.totalCharge = totalCharge;
    }

    public String getAsyncCallbackUrl() {
        return asyncCallbackUrl;
    }

    public void setAsyncCallbackUrl(String asyncCallbackUrl) {
        this.asyncCallbackUrl = asyncCallbackUrl;
    }

    public String getProductId() {
        return productId;
    }

    public void setProductId(String productId) {
        this.productId = productId;
    }

    public String getProductName() {
        return productName;
    }

    public void setProductName(String productName) {
        this.productName = productName;
    }

    public int getProductAmount() {
        return productAmount;
    }

    public void setProductAmount(int productAmount) {
        this.productAmount = productAmount;
    }

    public String getProductDesc() {
        return productDesc;
    }

    public void setProductDesc(String productDesc) {
        this.productDesc = productDesc;
    }

    public String getRoleId() {
        return roleId;
    }

    public void setRoleId(String roleId) {
        this.roleId = roleId;
    }

    public String getRoleName() {
        return roleName;
    }

    public void setRoleName(String roleName) {
        this.roleName = roleName;
    }

    public String getServerId() {
        return serverId;
    }

    public void setServerId(String serverId) {
        this.serverId = serverId;
    }

    public String getExtend() {
        return extend;
    }

    public void setExtend(String extend) {
        this.extend = extend;
    }
}
