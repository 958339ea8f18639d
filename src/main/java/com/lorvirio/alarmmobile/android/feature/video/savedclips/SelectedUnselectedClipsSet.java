/*
 * Tracks which saved clips the user has selected. It splits them across three observable sets of
 * event ids: protected clips, unprotected clips, and a donation set. The add and remove methods
 * keep the donation set in step with whichever of the other two they touch, so each added id lands
 * in two sets at once. Empty and non-empty reports from every set arrive through the two
 * callbacks, which all forward to one menu-invalidation listener.
 */
package com.lorvirio.alarmmobile.android.feature.video.savedclips;

import com.lorvirio.alarmmobile.android.util.NotifierSet;

import java.util.HashSet;

public class SelectedUnselectedClipsSet implements NotifierSet.OnSetStateChangedListener {

    public interface OnSetStateChangedListener {
        void invalidateMenuOptions();
    }

    private OnSetStateChangedListener mOnSetStateChangedListener;

    /**
     * Each set registers this object as its listener with its own tag (0, 1 and 2), but the
     * callbacks below ignore the tag, so the tags only label the sets.
     */
    private NotifierSet<Long> mSelectedProtectedItemSet = new NotifierSet<>(this, 0);
    private NotifierSet<Long> mSelectedUnprotectedItemSet = new NotifierSet<>(this, 1);
    private NotifierSet<Long> mSelectedItemsForDonation = new NotifierSet<>(this, 2);

    public SelectedUnselectedClipsSet(OnSetStateChangedListener onSetStateChangedListener) {
        this.mOnSetStateChangedListener = onSetStateChangedListener;
    }

    @Override
    public void onSetChangedToEmpty(int tag) {
        mOnSetStateChangedListener.invalidateMenuOptions();
    }

    @Override
    public void onSetChangedToNonEmpty(int tag) {
        mOnSetStateChangedListener.invalidateMenuOptions();
    }

    public NotifierSet<Long> getSelectedItemsForDonation() {
        return mSelectedItemsForDonation;
    }

    public NotifierSet<Long> getSelectedProtectedItemSet() {
        return mSelectedProtectedItemSet;
    }

    public NotifierSet<Long> getSelectedUnprotectedItemSet() {
        return mSelectedUnprotectedItemSet;
    }

    /**
     * Builds a fresh union of the three sets, which drops the duplicates that add creates. For
     * example, after add(5, true) the protected and donation sets each hold 5, but this returns
     * {5}.
     */
    public HashSet<Long> getSelectedClips() {
        final HashSet<Long> selectedItemsIds = new HashSet<>();

        selectedItemsIds.addAll(mSelectedItemsForDonation.getWrappedSet());
        selectedItemsIds.addAll(mSelectedProtectedItemSet.getWrappedSet());
        selectedItemsIds.addAll(mSelectedUnprotectedItemSet.getWrappedSet());

        return selectedItemsIds;
    }

    /**
     * Rebuilds the union on every call, so this counts distinct ids, not the sum of the three set
     * sizes.
     */
    public int getNumSelectedClips() {
        return getSelectedClips().size();
    }

    public boolean containsClip(long event) {
        return mSelectedUnprotectedItemSet.contains(event) || mSelectedProtectedItemSet.contains(event) || mSelectedItemsForDonation.contains(event);
    }

    public void clear() {
        mSelectedUnprotectedItemSet.clear();
        mSelectedProtectedItemSet.clear();
        mSelectedItemsForDonation.clear();
    }

    public boolean isEmpty() {
        return mSelectedProtectedItemSet.isEmpty() && mSelectedUnprotectedItemSet.isEmpty() && mSelectedItemsForDonation.isEmpty();
    }
    
    public boolean isEmptyProtectedSet() {
        return mSelectedProtectedItemSet.isEmpty();
    }

    public boolean isEmptyUnprotectedSet() {
        return mSelectedUnprotectedItemSet.isEmpty();
    }
    
    public boolean isEmptyDonatedSet() {
        return mSelectedItemsForDonation.isEmpty();
    }

    public void add(Long eventId, boolean isProtected) {
        NotifierSet<Long> setToUseProtectedUnprotected = isProtected ? getSelectedProtectedItemSet() : getSelectedUnprotectedItemSet();
        NotifierSet<Long> setToUseDonation = getSelectedItemsForDonation();

        // The contains checks mean add is only called on a set that lacks the id, so repeating add
        // with the same id changes nothing.
        if (!setToUseProtectedUnprotected.contains(eventId))
            setToUseProtectedUnprotected.add(eventId);
        if (!setToUseDonation.contains(eventId))
            setToUseDonation.add(eventId);
    }

    /**
     * Only the set picked by isProtected and the donation set are touched, so an id added as
     * protected and removed with isProtected false stays in the protected set.
     */
    public void remove(Long eventId, boolean isProtected) {
        NotifierSet<Long> setToUseProtectedUnprotected = isProtected ? getSelectedProtectedItemSet() : getSelectedUnprotectedItemSet();
        NotifierSet<Long> setToUseDonation = getSelectedItemsForDonation();

        if (setToUseProtectedUnprotected.contains(eventId))
            setToUseProtectedUnprotected.remove(eventId);
        if (setToUseDonation.contains(eventId))
            setToUseDonation.remove(eventId);
    }
}
