package com.lorvirio.alarmmobile.android.fragment;

import com.lorvirio.alarmmobile.android.permission.PermissionsChecker;
import com.lorvirio.alarmmobile.android.webservice.response.BaseResponse;

/**
 * A dashboard card the dashboard card settings can order and hide, matched by its card type.
 */
public interface ReorderableCard
{
    int getCardTypeEnum();

    Class getCardDataClass();

    <T extends BaseResponse> boolean cardHasData(T response);

    PermissionsChecker getPermissionsChecker();

    int getContainerId();

    int getContainerParentId();

    int getCardTitleResource();
}
