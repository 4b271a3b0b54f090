/*
 * Holds role, server, level and currency-change values as plain fields with getter and setter
 * pairs. No method checks or derives anything, so each getter returns the last value set or the
 * field's default. String fields default to "0" or an empty string, and numeric fields to 0 except
 * yuanbaoType, which starts at 1.
 */
package ralrovex.middle.module.model;

/**
 * Instances are mutable and nothing is synchronized, so an object filled on one thread and read on
 * another needs its ordering supplied by the caller.
 */
public class RalroVexSDKACHV {

    /* 角色ID */
    private String roleId = "0";
    /* 角色名字 */
    private String roleName = "";
    /* 服务器ID */
    private String serverID = "0";
    /* 服务器名字 */
    private String serverName = "0";
    /* 角色等级 */
    private int level = 0;
    /* 用户唯一标识 */
    private String openUID = "";
    /* 创角时间 */
    private String roleCTime = "0";
    /* 角色等级修改时间 */
    private String roleLevelMTime = "0";

    /* 0: 角色创建 */
    /* 1: 角色升级 */
    /* 2: 服务器选择 */
    private int dataType = 0;

    /**
     * Times are strings with no format check, and their defaults differ: "0" here and for
     * roleCTime, but an empty string for logoutTime and yuanbaoTime.
     */
    private String loginTime = "0";

    private String onlineTime = "0";

    /**
     * Defaults to "0" rather than empty, so an unset token can't be told apart from one set to
     * "0".
     */
    private String token = "0";

    /* 充值数据 */
    private int vip = 0;
    private int yuanbao = 0;
    /**
     * levelOld and levelNew are kept apart from level, and no setter keeps the three in step.
     */
    private int levelOld = 0;
    private int levelNew = 0;
    private int yuanbaoOld = 0;
    /**
     * Nothing checks that yuanbaoOld plus yuanbaoChange matches yuanbao, and any int, negative
     * included, is stored as given.
     */
    private int yuanbaoChange = 0;

    /* 增加元宝的方式 */
    private int yuanbaoType = 1; /* 0减少1增加 */
    /**
     * Free text with an empty default; the field comments tie increase or decrease to yuanbaoType,
     * not to the sign of yuanbaoChange.
     */
    private String yuanbaoChangeMsg = ""; /*变化说明*/
    private String yuanbaoTime = ""; /*变化时间*/

    /**
     * An int, set and read independently of the string openUID.
     */
    private int user_id = 0;

    public String getOnlineTime() {
        return onlineTime;
    }

    /**
     * Like every setter here, this stores its argument unchecked, so null replaces the default and
     * the getter then returns null.
     */
    public void setOnlineTime(String onlineTime) {
        this.onlineTime = onlineTime;
    }

    public String getToken() {
        return token;
    }

    public void setToken(String token) {
        this.token = token;
    }

    public String getYuanbaoTime() {
        return yuanbaoTime;
    }

    public void setYuanbaoTime(String yuanbaoTime) {
        this.yuanbaoTime = yuanbaoTime;
    }

    public int getYuanbaoType() {
        return yuanbaoType;
    }

    public void setYuanbaoType(int yuanbaoType) {
        this.yuanbaoType = yuanbaoType;
    }

    public String getYuanbaoChangeMsg() {
        return yuanbaoChangeMsg;
    }

    public void setYuanbaoChangeMsg(String yuanbaoChangeMsg) {
        this.yuanbaoChangeMsg = yuanbaoChangeMsg;
    }

    public int getYuanbaoChange() {
        return yuanbaoChange;
    }

    public void setYuanbaoChange(int yuanbaoChange) {
        this.yuanbaoChange = yuanbaoChange;
    }

    public String getLoginTime() {
        return loginTime;
    }

    public void setLoginTime(String loginTime) {
        this.loginTime = loginTime;
    }

    public int getVip() {
        return vip;
    }

    public void setVip(int vip) {
        this.vip = vip;
    }

    public int getYuanbao() {
        return yuanbao;
    }

    public void setYuanbao(int yuanbao) {
        this.yuanbao = yuanbao;
    }

    public int getLevelOld() {
        return levelOld;
    }

    public void setLevelOld(int levelOld) {
        this.levelOld = levelOld;
    }

    public int getLevelNew() {
        return levelNew;
    }

    public void setLevelNew(int levelNew) {
        this.levelNew = levelNew;
    }

    public int getYuanbaoOld() {
        return yuanbaoOld;
    }

    public void setYuanbaoOld(int yuanbaoOld) {
        this.yuanbaoOld = yuanbaoOld;
    }

    private String logoutTime = "";

    public String getLogoutTime() {
        return logoutTime;
    }

    public void setLogoutTime(String logoutTime) {
        this.logoutTime = logoutTime;
    }

    public int getUser_id() {
        return user_id;
    }

    public void setUser_id(int user_id) {
        this.user_id = user_id;
    }

    public int getDataType() {
        return dataType;
    }

    /**
     * Any int is accepted; the field comment describes only 0, 1 and 2.
     */
    public void setDataType(int dataType) {
        this.dataType = dataType;
    }

    public String getRoleLevelMTime() {
        return roleLevelMTime;
    }

    public void setRoleLevelMTime(String roleLevelMTime) {
        this.roleLevelMTime = roleLevelMTime;
    }

    public String getRoleCTime() {
        return roleCTime;
    }

    public void setRoleCTime(String roleCTime) {
        this.roleCTime = roleCTime;
    }

    public String getRoleName() {
        return roleName;
    }

    public String getRoleId() {
        return roleId;
    }

    public void setRoleId(String roleId) {
        this.roleId = roleId;
    }

    public void setRoleName(String roleName) {
        this.roleName = roleName;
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

    public int getLevel() {
        return level;
    }

    public void setLevel(int level) {
        this.level = level;
    }

    public String getOpenUID() {
        return openUID;
    }

    public void setOpenUID(String openUID) {
        this.openUID = openUID;
    }
}
