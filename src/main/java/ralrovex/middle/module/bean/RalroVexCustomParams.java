/*
 * Supplies account details to the xmcommon library through IXMCustomParams. Only getAccid returns
 * a value, the channel openid held in RalroVexSDKAPP. Every other getter returns null and
 * isVisitor returns false, so the library sees a non-visitor account with no token, profile or
 * extra map.
 */
package ralrovex.middle.module.bean;

import com.xm.xmcommon.interfaces.IXMCustomParams;

import java.util.Map;

import ralrovex.base.module.RalroVexSDKAPP;

public class RalroVexCustomParams implements IXMCustomParams{

    /**
     * 返回用户账号唯一标识
     */
    @Override
    public String getAccid() {
        // Read at each call, so the result is channel_openid as it stands when the library asks,
        // not when this object was built.
        return RalroVexSDKAPP.channel_openid;
    }

    @Override
    public String getMuid() {
        return null;
    }

    /**
     * 返回用户登录的Token值
     */
    @Override
    public String getLoginToken() {
        return null;
    }

    /**
     * 返回平台唯一id
     */
    @Override
    public String getPlatformId() {
        return null;
    }

    /**
     * 返回用户类型
     */
    @Override
    public String getUserType() {
        return null;
    }

    /**
     * 返回账号注册时间
     */
    @Override
    public String getRegisterTime() {
        return null;
    }

    /**
     * 当前账号是否为游客账号
     */
    @Override
    public boolean isVisitor() {
        return false;
    }

    /**
     * 获取生日
     */
    @Override
    public String getBirthday() {
        return null;
    }

    /**
     * 获取性别
     */
    @Override
    public String getSex() {
        return null;
    }

    /**
     * 获取联系号码
     */
    @Override
    public String getMobile() {
        return null;
    }

    /**
     * 获取扩展信息Map
     */
    @Override
    public Map<String, String> getExtraUserInfoMap() {
        return null;
    }

}
