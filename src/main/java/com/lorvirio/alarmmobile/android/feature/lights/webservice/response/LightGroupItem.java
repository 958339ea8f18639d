package com.lorvirio.alarmmobile.android.feature.lights.webservice.response;

import com.lorvirio.alarmmobile.android.util.MultiStateItem;

import java.util.ArrayList;

/**
 * A group of lights: the lights it holds and the groups nested in it, by id. Its status is
 * LightItem.LIGHT_STATE_ON when the service reports the group on. GetLightsListResponse names the
 * special groups by id.
 */
public class LightGroupItem implements MultiStateItem {

    private int mGroupId;

    private String mGroupName = "";

    private int mGroupState = LightItem.LIGHT_STATE_OFF;

    private ArrayList<Integer> mLightIds = new ArrayList<>();

    private ArrayList<Integer> mLightGroupIds = new ArrayList<>();

    public int getGroupId() {
        return mGroupId;
    }

    public void setGroupId(int groupId) {
        mGroupId = groupId;
    }

    public String getGroupName() {
        return mGroupName;
    }

    public void setGroupName(String groupName) {
        mGroupName = groupName;
    }

    public int getGroupState() {
        return mGroupState;
    }

    public void setGroupState(int groupState) {
        mGroupState = groupState;
    }

    /**
     * @return the ids of the lights in this group, never null
     */
    public ArrayList<Integer> getLightIds() {
        return mLightIds;
    }

    public void setLightIds(ArrayList<Integer> lightIds) {
        mLightIds = lightIds != null ? lightIds : new ArrayList<Integer>();
    }

    /**
     * @return the ids of the groups nested in this group, never null
     */
    public ArrayList<Integer> getLightGroupIds() {
        return mLightGroupIds;
    }

    public void setLightGroupIds(ArrayList<Integer> lightGroupIds) {
        mLightGroupIds = lightGroupIds != null ? lightGroupIds : new ArrayList<Integer>();
    }

    @Override
    public String getItemName() {
        return mGroupName;
    }

    @Override
    public int getItemId() {
        return mGroupId;
    }

    @Override
    public int getItemStatus() {
        return mGroupState;
    }

    @Override
    public boolean equals(Object o) {
        if (this == o) {
            return true;
        }
        if (o == null || getClass() != o.getClass()) {
            return false;
        }
        LightGroupItem other = (LightGroupItem) o;
        return mGroupId == other.mGroupId
                && mGroupState == other.mGroupState
                && (mGroupName != null ? mGroupName.equals(other.mGroupName) : other.mGroupName == null)
                && mLightIds.equals(other.mLightIds)
                && mLightGroupIds.equals(other.mLightGroupIds);
    }

    @Override
    public int hashCode() {
        int result = mGroupId;
        result = 31 * result + (mGroupName != null ? mGroupName.hashCode() : 0);
        result = 31 * result + mGroupState;
        result = 31 * result + mLightIds.hashCode();
        result = 31 * result + mLightGroupIds.hashCode();
        return result;
    }
}
