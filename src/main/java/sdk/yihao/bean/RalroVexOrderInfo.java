/*
 * Mutable holder for one pay order: user, goods, amount, game trade number, server and role. Every
 * field is a string that stays null until it is set, and nothing here checks or converts values.
 */
package sdk.yihao.bean;

/**
 * 订单信息（RalroVexHttpParms.createPay 读取后下单）
 */
public class RalroVexOrderInfo {
    private String userId;
    private String goodsId;
    private String goodsName;
    /**
     * Kept as text, so its unit and format are whatever the caller sets.
     */
    private String amount;
    private String gameTradeNo;
    private String serverId;
    private String serverName;
    private String roleId;
    private String roleName;
    /**
     * Text like every field here, even when it holds a number.
     */
    private String roleLevel;

    public String getUserId() {
        return userId;
    }

    public void setUserId(String userId) {
        this.userId = userId;
    }

    public String getGoodsId() {
        return goodsId;
    }

    public void setGoodsId(String goodsId) {
        this.goodsId = goodsId;
    }

    public String getGoodsName() {
        return goodsName;
    }

    public void setGoodsName(String goodsName) {
        this.goodsName = goodsName;
    }

    public String getAmount() {
        return amount;
    }

    public void setAmount(String amount) {
        this.amount = amount;
    }

    public String getGameTradeNo() {
        return gameTradeNo;
    }

    public void setGameTradeNo(String gameTradeNo) {
        this.gameTradeNo = gameTradeNo;
    }

    public String getServerId() {
        return serverId;
    }

    public void setServerId(String serverId) {
        this.serverId = serverId;
    }

    public String getServerName() {
        return serverName;
    }

    public void setServerName(String serverName) {
        this.serverName = serverName;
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

    public String getRoleLevel() {
        return roleLevel;
    }

    public void setRoleLevel(String roleLevel) {
        this.roleLevel = roleLevel;
    }
}
