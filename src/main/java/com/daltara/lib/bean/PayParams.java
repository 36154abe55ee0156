/*
 * Holds one purchase as plain mutable fields. A caller fills them through setters and a reader
 * takes them back through getters, with no checks, conversions or defaults beyond Java's own.
 */
package com.daltara.lib.bean;

/**
 * Order of one purchase, filled by the game's charge call. productDesc, country and currency have
 * no setter and stay null, so the order request leaves them out.
 */
public class PayParams {
    private String productID;
    private String productName;
    private String productDesc;
    private String roleID;
    private String roleName;
    private String roleLevel;
    private String vip;
    private String serverID;
    private String serverName;
    /**
     * An int, so an amount never set reads as 0 and no fraction can be stored; setMoney accepts
     * any value, negative included.
     */
    private int money;
    private String extension;
    private String country;
    private String currency;

    /**
     * Leaves every String field null and money at 0 until the matching setters run.
     */
    public PayParams() {
    }

    public String getProductID() {
        return productID;
    }

    /**
     * Like every setter here, stores the value as given, so null or "" pass through and a later
     * call overwrites an earlier one.
     */
    public void setProductID(String productID) {
        this.productID = productID;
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

    public String getRoleID() {
        return roleID;
    }

    public void setRoleID(String roleID) {
        this.roleID = roleID;
    }

    public String getRoleName() {
        return roleName;
    }

    public void setRoleName(String roleName) {
        this.roleName = roleName;
    }

    public String getRoleLevel() {
        return roleLevel;
    }

    public void setRoleLevel(String roleLevel) {
        this.roleLevel = roleLevel;
    }

    /**
     * Kept as text like roleLevel, so any numeric comparison is left to whoever reads it.
     */
    public String getVip() {
        return vip;
    }

    public void setVip(String vip) {
        this.vip = vip;
    }

    public String getServerID() {
        return serverID;
    }

    public void setServerID(String serverID) {
        this.serverID = serverID;
    }

    public String getServerName() {
        return serverName;
    }

    public void setServerName(String serverName) {
        this.serverName = serverName;
    }

    public int getMoney() {
        return money;
    }

    public void setMoney(int money) {
        this.money = money;
    }

    public String getExtension() {
        return extension;
    }

    public void setExtension(String extension) {
        this.extension = extension;
    }

    public String getCountry() {
        return country;
    }

    public String getCurrency() {
        return currency;
    }
}
