// Stand-in for Huawei HMS In-App Purchases' ProductInfo, which no registry here serves: a plain holder.
package com.huawei.hms.iap.entity;

public class ProductInfo {
    private String productId;
    private int priceType;
    private String price;
    private long microsPrice;
    private String originalLocalPrice;
    private long originalMicroPrice;
    private String currency;
    private String productName;
    private String productDesc;
    private String subPeriod;
    private String subSpecialPrice;
    private long subSpecialPriceMicros;
    private String subSpecialPeriod;
    private int subSpecialPeriodCycles;
    private String subFreeTrialPeriod;
    private String subGroupId;
    private String subGroupTitle;
    private int subProductLevel;

    public String getProductId() {
        return productId;
    }

    public void setProductId(String productId) {
        this.productId = productId;
    }

    public int getPriceType() {
        return priceType;
    }

    public void setPriceType(int priceType) {
        this.priceType = priceType;
    }

    public String getPrice() {
        return price;
    }

    public void setPrice(String price) {
        this.price = price;
    }

    public long getMicrosPrice() {
        return microsPrice;
    }

    public void setMicrosPrice(long microsPrice) {
        this.microsPrice = microsPrice;
    }

    public String getOriginalLocalPrice() {
        return originalLocalPrice;
    }

    public void setOriginalLocalPrice(String originalLocalPrice) {
        this.originalLocalPrice = originalLocalPrice;
    }

    public long getOriginalMicroPrice() {
        return originalMicroPrice;
    }

    public void setOriginalMicroPrice(long originalMicroPrice) {
        this.originalMicroPrice = originalMicroPrice;
    }

    public String getCurrency() {
        return currency;
    }

    public void setCurrency(String currency) {
        this.currency = currency;
    }

    public String getProductName() {
        return productName;
    }

    public void setProductName(String productName) {
        this.productName = productName;
    }

    public String getProductDesc() {
        return productDesc;
    }

    public void setProductDesc(String productDesc) {
        this.productDesc = productDesc;
    }

    public String getSubPeriod() {
        return subPeriod;
    }

    public void setSubPeriod(String subPeriod) {
        this.subPeriod = subPeriod;
    }

    public String getSubSpecialPrice() {
        return subSpecialPrice;
    }

    public void setSubSpecialPrice(String subSpecialPrice) {
        this.subSpecialPrice = subSpecialPrice;
    }

    public long getSubSpecialPriceMicros() {
        return subSpecialPriceMicros;
    }

    public void setSubSpecialPriceMicros(long subSpecialPriceMicros) {
        this.subSpecialPriceMicros = subSpecialPriceMicros;
    }

    public String getSubSpecialPeriod() {
        return subSpecialPeriod;
    }

    public void setSubSpecialPeriod(String subSpecialPeriod) {
        this.subSpecialPeriod = subSpecialPeriod;
    }

    public int getSubSpecialPeriodCycles() {
        return subSpecialPeriodCycles;
    }

    public void setSubSpecialPeriodCycles(int subSpecialPeriodCycles) {
        this.subSpecialPeriodCycles = subSpecialPeriodCycles;
    }

    public String getSubFreeTrialPeriod() {
        return subFreeTrialPeriod;
    }

    public void setSubFreeTrialPeriod(String subFreeTrialPeriod) {
        this.subFreeTrialPeriod = subFreeTrialPeriod;
    }

    public String getSubGroupId() {
        return subGroupId;
    }

    public void setSubGroupId(String subGroupId) {
        this.subGroupId = subGroupId;
    }

    public String getSubGroupTitle() {
        return subGroupTitle;
    }

    public void setSubGroupTitle(String subGroupTitle) {
        this.subGroupTitle = subGroupTitle;
    }

    public int getSubProductLevel() {
        return subProductLevel;
    }

    public void setSubProductLevel(int subProductLevel) {
        this.subProductLevel = subProductLevel;
    }
}
