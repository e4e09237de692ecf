/* Stand-in for the publisher's SDK (sign-in and billing, not rebuilt): the role data report. */
package app.vsg3.com.vsgsdk.model;

import java.util.LinkedHashMap;
import java.util.Map;

public class VsgAchievementModel {

    private final Map<String, Object> fields = new LinkedHashMap<>();

    public void setDataType(int dataType) { fields.put("dataType", dataType); }
    public void setOpenUID(String openUID) { fields.put("openUID", openUID); }
    public void setRoleId(String roleId) { fields.put("roleId", roleId); }
    public void setRoleName(String roleName) { fields.put("roleName", roleName); }
    public void setServerID(String serverID) { fields.put("serverID", serverID); }
    public void setServerName(String serverName) { fields.put("serverName", serverName); }
    public void setLevel(int level) { fields.put("level", level); }
    public void setRoleCTime(String roleCTime) { fields.put("roleCTime", roleCTime); }
    public void setGame_area(String game_area) { fields.put("game_area", game_area); }
    public void setVipLev(String vipLev) { fields.put("vipLev", vipLev); }
    public void setPower(String power) { fields.put("power", power); }
    public void setGold(String gold) { fields.put("gold", gold); }
    public void setRoleLevelMTime(String roleLevelMTime) { fields.put("roleLevelMTime", roleLevelMTime); }

    @Override
    public String toString() {
        return "VsgAchievementModel" + fields;
    }
}
