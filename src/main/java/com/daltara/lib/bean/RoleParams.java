/*
 * Mutable bean describing a player's game character and its server, with three int constants for
 * report kinds. Fields start at placeholder values: most strings are "0" or empty, numbers are 0
 * and ReportId is 1. Each setter stores its argument as given, and toString prints every field. An
 * object is built either empty and then filled by setters, or all at once by the twelve-argument
 * constructor.
 */
package com.daltara.lib.bean;

public class RoleParams {
    public static final int CREATE_ROLE = 1;
    public static final int ENTER_GAME = 2;
    public static final int LEVEL_UP = 3;

    private int rgander;
    /**
     * Starts at 1, the value of CREATE_ROLE, while every other number field starts at 0.
     */
    private int ReportId=1;
    private String roleId="0";
    private String roleName="0";
    private String roleLevel="0";
    private long roleCreateTime=0;
    private String  roleVipLevel="0";
    private String roleUnionName="";
    private float roleBalance=0;
    private String serverId="";
    private String serverName="";
    private String extraInfo="";
    /**
     * Leaves every field at its declared default.
     */
    public RoleParams(){

    }

    public String getExtraInfo() {
        return extraInfo;
    }

    public int getReportId() {
        return ReportId;
    }

    public int getRgander() {
        return rgander;
    }

    public float getRoleBalance() {
        return roleBalance;
    }

    public long getRoleCreateTime() {
        return roleCreateTime;
    }

    public String getRoleId() {
        return roleId;
    }

    public String getRoleLevel() {
        return roleLevel;
    }

    public String  getRoleName() {
        return roleName;
    }

    public String getRoleUnionName() {
        return roleUnionName;
    }

    public String getRoleVipLevel() {
        return roleVipLevel;
    }

    public String getServerId() {
        return serverId;
    }

    public String getServerName() {
        return serverName;
    }

    public void setExtraInfo(String extraInfo) {
        this.extraInfo = extraInfo;
    }

    /**
     * The parameter is lowercase reportId, so it does not shadow the capitalised field and no this
     * prefix is needed.
     */
    public void setReportId(int reportId) {
        ReportId = reportId;
    }

    public void setRgander(int rgander) {
        this.rgander = rgander;
    }

    public void setRoleBalance(float roleBalance) {
        this.roleBalance = roleBalance;
    }

    public void setRoleCreateTime(long roleCreateTime) {
        this.roleCreateTime = roleCreateTime;
    }

    public void setRoleId(String roleId) {
        this.roleId = roleId;
    }

    public void setRoleLevel(String roleLevel) {
        this.roleLevel = roleLevel;
    }

    public void setRoleName(String roleName) {
        this.roleName = roleName;
    }

    public void setRoleUnionName(String roleUnionName) {
        this.roleUnionName = roleUnionName;
    }

    public void setRoleVipLevel(String roleVipLevel) {
        this.roleVipLevel = roleVipLevel;
    }

    public void setServerId(String serverId) {
        this.serverId = serverId;
    }

    public void setServerName(String serverName) {
        this.serverName = serverName;
    }

    /**
     * Strings are printed quoted and numbers bare, and a null string prints as null.
     */
    @Override
    public String toString() {
        return "{" +
                "rgander=" + rgander +
                ", ReportId=" + ReportId +
                ", roleId='" + roleId + '\'' +
                ", roleName='" + roleName + '\'' +
                ", roleLevel='" + roleLevel + '\'' +
                ", roleCreateTime=" + roleCreateTime +
                ", roleVipLevel='" + roleVipLevel + '\'' +
                ", roleUnionName='" + roleUnionName + '\'' +
                ", roleBalance=" + roleBalance +
                ", serverId='" + serverId + '\'' +
                ", serverName='" + serverName + '\'' +
                ", extraInfo='" + extraInfo + '\'' +
                '}';
    }

    /**
     * Arguments come in a different order from the field declarations: server id and name first,
     * then the role fields, with ReportId, extraInfo and rgander last. Several adjacent parameters
     * are Strings, so swapping two of them still compiles but stores the values in the wrong
     * fields. Every field is assigned, so a null passed in replaces the default.
     */
    public RoleParams(String serverId, String serverName, String roleId, String roleName, String roleLevel, float roleBalance, String roleVipLevel, String roleUnionName, long roleCreateTime, int ReportId, String extraInfo, int rgander){
        this.serverId=serverId;
        this.serverName=serverName;
        this.roleId=roleId;
        this.roleName=roleName;
        this.roleLevel=roleLevel;
        this.roleBalance=roleBalance;
        this.roleVipLevel=roleVipLevel;
        this.roleUnionName=roleUnionName;
        this.roleCreateTime=roleCreateTime;
        this.ReportId=ReportId;
        this.extraInfo=extraInfo;
        this.rgander=rgander;
    }
}
