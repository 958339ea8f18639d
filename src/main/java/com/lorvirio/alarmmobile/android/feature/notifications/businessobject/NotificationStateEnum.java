package com.lorvirio.alarmmobile.android.feature.notifications.businessobject;

/**
 * The Enum NotificationStateEnum.
 */
public enum NotificationStateEnum {
    /**
     * These ints are exchanged through toInt and fromInt, so each value must stay unique and
     * unchanged.
     */
    UNSET(0),
    INCOMPLETE(1),
    SUGGESTED(2),
    INACTIVE(3), 
    ACTIVE(4);
	
	private final int value;

    /**
     * Instantiates a new NotificationStateEnum.
     *
     * @param value the value
     */
    private NotificationStateEnum(int value){
        this.value = value;
    }
    
    /**
     * To int.
     *
     * @return the value as a primitive int
     */
    public int toInt(){
        return value;
    }

    /**
     * From int.
     *
     * @param pnValue the value
     * @return the appropriate NotificationStateEnum if pnValue is in the enum, UNSET otherwise.
     */
    public static NotificationStateEnum fromInt(int pnValue){
        // Linear scan over the five constants; any value not listed, such as 7 or -1, yields UNSET
        // rather than an exception.
        for (NotificationStateEnum loValue : NotificationStateEnum.values()){
            if (loValue.toInt() == pnValue){
                return loValue;
            }
        }
        return UNSET;
    }
}
