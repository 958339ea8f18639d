package com.lorvirio.alarmmobile.android.util;

import com.lorvirio.alarmmobile.android.businessobject.PresentableFactory;
import com.lorvirio.alarmmobile.android.businessobject.PresentableParams;
import com.lorvirio.alarmmobile.android.feature.dashboard.ui.presentable.DevicePresentable;

import java.util.ArrayList;

/**
 * A utility class to take a List<S> itemList and a PresentableFactory<S, D> mPresentableFactory and
 * create a List<D> presentableList by calling mPresentableFactory.newPresentable(S item) for each item.
 *
 * @param <S>  The type of the object its making presentables for
 * @param <D>  The type of the presentable created
 * @param <C>  The type of the presentable creator for S and D
 */
public final class PresentableListCreator<S, D extends DevicePresentable, C extends PresentableFactory<S, D>> {

    private C mPresentableFactory;

    public PresentableListCreator(C presentableFactory){
        mPresentableFactory = presentableFactory;
    }

    public ArrayList<D> createPresentableList(ArrayList<S> itemList, PresentableParams presentableParams){
        ArrayList<D> presentableList = new ArrayList<>();

        // Null or empty input gives an empty list, never null. The output keeps the input order.
        if (!ListUtils.isNullOrEmpty(itemList)){
            for (S item : itemList) {
                // Without params, the single-argument factory method is used for every item.
                if (presentableParams == null){
                    presentableList.add(mPresentableFactory.newPresentable(item));
                }
                else{
                    presentableList.add(mPresentableFactory.newPresentable(item, presentableParams));
                }
            }
        }
        return presentableList;
    }

    public ArrayList<D> createPresentableList(ArrayList<S> itemList){
        return createPresentableList(itemList, null);
    }

    /**
     * The private no-argument constructor forces callers to supply a factory.
     */
    private PresentableListCreator(){}
}
