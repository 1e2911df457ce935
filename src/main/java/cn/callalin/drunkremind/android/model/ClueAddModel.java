package cn.callalin.drunkremind.android.model;

import java.io.Serializable;

/**
 * An enquiry (clue) about a car, as it is sent to the server: who asks, about which car, from where.
 */
public class ClueAddModel implements Serializable {
    public String orderId;
    public String userName;
    public String userPhone;
    public String userSelectedCity;
    public String carCityCode;
    public long seriesId;
    public long modelId;
    public String productId;
    public String productNumber;
    public int productSource;
    public Integer productPrice;
    public Integer expectedPrice;
    public String appointmentDate;
    public String queryId;
    public int clueType;
    public int submitPoint;
    public String entrancePageId;
    public String entrancePageName;
    public long clientCreateTime;

    public String getOrderId() {
        return orderId;
    }

    public void setOrderId(String orderId) {
        this.orderId = orderId;
    }

    public String getUserName() {
        return userName;
    }

    public void setUserName(String userName) {
        this.userName = userName;
    }

    public String getUserPhone() {
        return userPhone;
    }

    public void setUserPhone(String userPhone) {
        this.userPhone = userPhone;
    }

    public String getUserSelectedCity() {
        return userSelectedCity;
    }

    public void setUserSelectedCity(String userSelectedCity) {
        this.userSelectedCity = userSelectedCity;
    }

    public String getCarCityCode() {
        return carCityCode;
    }

    public void setCarCityCode(String carCityCode) {
        this.carCityCode = carCityCode;
    }

    public long getSeriesId() {
        return seriesId;
    }

    public void setSeriesId(long seriesId) {
        this.seriesId = seriesId;
    }

    public long getModelId() {
        return modelId;
    }

    public void setModelId(long modelId) {
        this.modelId = modelId;
    }

    public String getProductId() {
        return productId;
    }

    public void setProductId(String productId) {
        this.productId = productId;
    }

    public String getProductNumber() {
        return productNumber;
    }

    public void setProductNumber(String productNumber) {
        this.productNumber = productNumber;
    }

    public int getProductSource() {
        return productSource;
    }

    public void setProductSource(int productSource) {
        this.productSource = productSource;
    }

    public Integer getProductPrice() {
        return productPrice;
    }

    public void setProductPrice(Integer productPrice) {
        this.productPrice = productPrice;
    }

    public Integer getExpectedPrice() {
        return expectedPrice;
    }

    public void setExpectedPrice(Integer expectedPrice) {
        this.expectedPrice = expectedPrice;
    }

    public String getAppointmentDate() {
        return appointmentDate;
    }

    public void setAppointmentDate(String appointmentDate) {
        this.appointmentDate = appointmentDate;
    }

    public String getQueryId() {
        return queryId;
    }

    public void setQueryId(String queryId) {
        this.queryId = queryId;
    }

    public int getClueType() {
        return clueType;
    }

    public void setClueType(int clueType) {
        this.clueType = clueType;
    }

    public int getSubmitPoint() {
        return submitPoint;
    }

    public void setSubmitPoint(int submitPoint) {
        this.submitPoint = submitPoint;
    }

    public String getEntrancePageId() {
        return entrancePageId;
    }

    public void setEntrancePageId(String entrancePageId) {
        this.entrancePageId = entrancePageId;
    }

    public String getEntrancePageName() {
        return entrancePageName;
    }

    public void setEntrancePageName(String entrancePageName) {
        this.entrancePageName = entrancePageName;
    }

    public long getClientCreateTime() {
        return clientCreateTime;
    }

    public void setClientCreateTime(long clientCreateTime) {
        this.clientCreateTime = clientCreateTime;
    }
}
