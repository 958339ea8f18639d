/*
 * Pins down the static ArmingUtils rules under Robolectric. It covers option sets turned into
 * comma text or int arrays and read back, and the state a command becomes once options apply. It
 * also covers which state changes a single partition accepts depending on an int flag of 0 or 1,
 * and isValidOption refusing an option that would complete a listed invalid combination. Each test
 * builds its own values and calls only static methods, so the tests share no state and can run in
 * any order.
 */
package com.lorvirio.alarmmobile.android;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import com.lorvirio.alarmmobile.android.feature.security.businessobject.ArmingOptionEnum;
import com.lorvirio.alarmmobile.android.feature.security.businessobject.ArmingStateEnum;
import com.lorvirio.alarmmobile.android.feature.security.businessobject.InvalidArmingOption;
import com.lorvirio.alarmmobile.android.feature.security.util.ArmingUtils;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.util.Collections;
import java.util.EnumSet;
import java.util.HashSet;
import java.util.Set;

/**
 * The arming rules the security screens rest on: how options travel, which state a command ends
 * in, which commands a partition accepts and which option combinations are refused.
 */
@RunWith(RobolectricTestRunner.class)
public class ArmingRulesTest
{
    @Test
    public void optionsTravelInAscendingOrderAndComeBackAsAModifiableSet()
    {
        Set<ArmingOptionEnum> options = EnumSet.of(ArmingOptionEnum.SILENT_ARMING, ArmingOptionEnum.BYPASS);

        // The two options serialize to the numbers 0 and 2, joined by a comma with no spaces. A
        // null set gives an empty string rather than failing.
        assertEquals("0,2", ArmingUtils.serializeArmingOptionsToString(options));
        assertEquals("", ArmingUtils.serializeArmingOptionsToString(null));
        assertArrayEquals(new int[]{0, 2}, ArmingUtils.serializeArmingOptionsToIntArray(options));
        // Reading back ignores input order: {2, 0} yields the same set as the one serialized
        // above.
        assertEquals(options, ArmingUtils.deserializeArmingOptionsFromIntArray(new int[]{2, 0}));

        // A null array gives an empty set that still accepts add(), which an immutable empty set
        // would reject with an exception. The test also asserts that it is a HashSet.
        Set<ArmingOptionEnum> none = ArmingUtils.deserializeArmingOptionsFromIntArray(null);
        none.add(ArmingOptionEnum.NIGHT_ARMING);
        assertTrue(none instanceof HashSet);
    }

    @Test
    public void nightArmingTurnsArmStayIntoArmNightOnly()
    {
        Set<ArmingOptionEnum> night = EnumSet.of(ArmingOptionEnum.NIGHT_ARMING);

        // Night arming rewrites only ARM_STAY, ARM_AWAY keeps its state, and a null option set
        // leaves ARM_STAY unchanged.
        assertEquals(ArmingStateEnum.ARM_NIGHT, ArmingUtils.getDesiredStateForStateAndOptions(ArmingStateEnum.ARM_STAY, night));
        assertEquals(ArmingStateEnum.ARM_AWAY, ArmingUtils.getDesiredStateForStateAndOptions(ArmingStateEnum.ARM_AWAY, night));
        assertEquals(ArmingStateEnum.ARM_STAY, ArmingUtils.getDesiredStateForStateAndOptions(ArmingStateEnum.ARM_STAY, null));
    }

    @Test
    public void anArmedPartitionChangesModeOnlyOnPanelsThatAllowIt()
    {
        // The first argument decides whether an armed partition may switch mode. With 0, disarmed
        // to away and away to disarmed pass, but away to stay fails.
        assertTrue(ArmingUtils.desiredArmingStateIsValidForSinglePartition(0, ArmingStateEnum.DISARM, ArmingStateEnum.ARM_AWAY));
        assertTrue(ArmingUtils.desiredArmingStateIsValidForSinglePartition(0, ArmingStateEnum.ARM_AWAY, ArmingStateEnum.DISARM));
        assertFalse(ArmingUtils.desiredArmingStateIsValidForSinglePartition(0, ArmingStateEnum.ARM_AWAY, ArmingStateEnum.ARM_STAY));
        // With 1, the away to stay switch passes.
        assertTrue(ArmingUtils.desiredArmingStateIsValidForSinglePartition(1, ArmingStateEnum.ARM_AWAY, ArmingStateEnum.ARM_STAY));
        // A command for the state the partition already holds fails even when switching is
        // allowed, and UNKNOWN as a target fails too.
        assertFalse(ArmingUtils.desiredArmingStateIsValidForSinglePartition(1, ArmingStateEnum.ARM_STAY, ArmingStateEnum.ARM_STAY));
        assertFalse(ArmingUtils.desiredArmingStateIsValidForSinglePartition(1, ArmingStateEnum.ARM_STAY, ArmingStateEnum.UNKNOWN));
    }

    @Test
    public void anOptionThatCompletesAnInvalidCombinationCannotBeChecked()
    {
        // A single invalid combination: BYPASS together with SELECTIVELY_BYPASS_SENSORS.
        Set<InvalidArmingOption> invalid = Collections.singleton(new InvalidArmingOption(EnumSet.of(ArmingOptionEnum.BYPASS, ArmingOptionEnum.SELECTIVELY_BYPASS_SENSORS)));

        // With BYPASS checked, SELECTIVELY_BYPASS_SENSORS would complete the combination and is
        // refused, while an option outside it stays allowed.
        assertFalse(ArmingUtils.isValidOption(invalid, EnumSet.of(ArmingOptionEnum.BYPASS), ArmingOptionEnum.SELECTIVELY_BYPASS_SENSORS));
        assertTrue(ArmingUtils.isValidOption(invalid, EnumSet.of(ArmingOptionEnum.BYPASS), ArmingOptionEnum.SILENT_ARMING));
        // A checked option can always be unchecked.
        assertTrue(ArmingUtils.isValidOption(invalid, EnumSet.of(ArmingOptionEnum.BYPASS, ArmingOptionEnum.SELECTIVELY_BYPASS_SENSORS), ArmingOptionEnum.BYPASS));
    }
}
