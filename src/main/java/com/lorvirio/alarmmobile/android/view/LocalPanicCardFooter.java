/*
 * Builds and drives the panic-button footer of a card. The constructor inflates a tab header and a
 * content area and loads four view animations. updateUi fills the content with one button per
 * panic item, or hides both views when there are none. Pressing a button tints the progress bar
 * with the item's panic color and starts a two-second fill, and releasing cancels it. Only when
 * the bar reaches its maximum does the registered listener receive the last pressed item, while
 * header activation switches the tab icon and title between the brand color and gray.
 */
package com.lorvirio.alarmmobile.android.view;

import android.animation.Animator;
import android.animation.AnimatorListenerAdapter;
import android.animation.ValueAnimator;
import android.content.Context;
import android.graphics.PorterDuff;
import android.support.v4.content.ContextCompat;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.view.animation.DecelerateInterpolator;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.lorvirio.alarmmobile.android.AlarmMobile;
import com.lorvirio.alarmmobile.android.businessobject.PermissionEnum;
import com.lorvirio.alarmmobile.android.frontpoint.R;
import com.lorvirio.alarmmobile.android.util.BrandingUtils;
import com.lorvirio.alarmmobile.android.util.LocalPanicHelper;
import com.lorvirio.alarmmobile.android.webservice.response.PanicItem;
import com.lorvirio.alarmmobile.android.webservice.response.PanicItemListResponse;

import java.util.ArrayList;

public class LocalPanicCardFooter implements CardFooter
{
	private Context mContext;

	/**
	 * Optional; when null, a completed fill notifies nobody.
	 */
	private PanicProgressBarAnimEndListener mPanicProgressBarAnimEndListener;

	private LinearLayout mPanicButtonTabbedFooterContent;
	private RelativeLayout mPanicButtonTabbedFooterTab;
	private TextView mPanicFooterTabTitleText;
	private ImageView mPanicIcon;
	private ProgressBar mPanicButtonProgressBar;
	private CustomArrangeTableLayout mPanicIconsCustomTable;
	private TextView mPressToInitiateText;
	/**
	 * Replaced by each updateUi call that has items; the touch listener reads this field at press
	 * time, so updateUi with items must run before any button is pressed.
	 */
	private ValueAnimator panicButtonProgressBarAnim;
	/**
	 * Set on each press and read when the fill completes, so the listener gets the item whose
	 * press started the fill.
	 */
	private PanicItem mLastTouchedPanicItem;
	private Animation mProgressBarFadeInAnimation;
	private Animation mProgressBarFadeOutAnimation;
	private Animation mMoveUpTextAnimation;
	private Animation mMoveDownTextAnimation;

	private LocalPanicHelper mLocalPanicHelper;
	/**
	 * Starts empty and is replaced by the response's list on every non-null updateUi.
	 */
	private ArrayList<PanicItem> mPanicItems;

	public LocalPanicCardFooter(Context context, ViewGroup footerHeaderLayout)
	{
		mContext = context;

		//Inflate footer tab and content.
		LayoutInflater inflater = LayoutInflater.from(mContext);

		// The tab gets layout params from the header layout without being attached to it; the
		// content is inflated with no parent at all.
		mPanicButtonTabbedFooterTab = (RelativeLayout)inflater.inflate(R.layout.card_security_footer_panic_button_tab_layout, footerHeaderLayout, false);
		mPanicButtonTabbedFooterContent = (LinearLayout)inflater.inflate(R.layout.card_security_footer_panic_button_content_layout, null);

		mPanicButtonProgressBar = (ProgressBar)mPanicButtonTabbedFooterContent.findViewById(R.id.card_security_panic_button_progress_bar);
		mPanicIconsCustomTable = (CustomArrangeTableLayout)mPanicButtonTabbedFooterContent.findViewById(R.id.custom_arrange_table_layout);
		mPressToInitiateText = (TextView)mPanicButtonTabbedFooterContent.findViewById(R.id.card_security_press_hold_text);

		mPanicIcon = (ImageView) mPanicButtonTabbedFooterTab.findViewById(R.id.panic_icon);
		mPanicFooterTabTitleText = (TextView) mPanicButtonTabbedFooterTab.findViewById(R.id.panic_button_footer_tab_title_text);

		//load animations
		mProgressBarFadeInAnimation = AnimationUtils.loadAnimation(mContext, R.anim.fade_in);
		mProgressBarFadeOutAnimation = AnimationUtils.loadAnimation(mContext, R.anim.fade_out);
		mMoveUpTextAnimation = AnimationUtils.loadAnimation(mContext, R.anim.move_up);
		mMoveDownTextAnimation = AnimationUtils.loadAnimation(mContext, R.anim.move_down);

		mLocalPanicHelper = new LocalPanicHelper();
		mPanicItems = new ArrayList<>();
	}

	public void updateUi(PanicItemListResponse panicItemsResponse, int maxPanicButtonsPerRow)
	{
		// A null response, a null list or an empty list all end in hiding both tab and content.
		if (panicItemsResponse == null)
		{
			hidePanicButtonFooter();
		}
		else
		{
			mPanicItems = panicItemsResponse.getPanicItemList();
			if (mPanicItems == null || mPanicItems.isEmpty())
			{
				hidePanicButtonFooter();
			}
			else
			{
				//show if there are panic buttons to show
				mPanicButtonTabbedFooterTab.setVisibility(View.VISIBLE);
				mPanicButtonTabbedFooterContent.setVisibility(View.VISIBLE);

				// Runs from 0 to the bar's current maximum; the update listener copies each
				// animated value into the progress bar.
				panicButtonProgressBarAnim = ValueAnimator.ofInt(0, mPanicButtonProgressBar.getMax());

				panicButtonProgressBarAnim.addUpdateListener(new ValueAnimator.AnimatorUpdateListener()
				{
					@Override
					public void onAnimationUpdate(ValueAnimator valueAnimator)
					{
						int val = (Integer) valueAnimator.getAnimatedValue();
						mPanicButtonProgressBar.setProgress(val);
					}
				});

				// 2000 ms with deceleration, so the bar fills quickly at first and slows near the
				// end.
				panicButtonProgressBarAnim.setDuration(2000);
				panicButtonProgressBarAnim.setInterpolator(new DecelerateInterpolator());

				panicButtonProgressBarAnim.addListener(new AnimatorListenerAdapter()
				{
					// onAnimationEnd also fires after cancel(), so a press released early still
					// lands here; the progress-equals-max check keeps that case from notifying the
					// listener.
					@Override
					public void onAnimationEnd(Animator animation)
					{
						//if full progress has been reached, notify the listener
						if (mPanicButtonProgressBar.getProgress() == mPanicButtonProgressBar.getMax())
						{
							if (mPanicProgressBarAnimEndListener != null)
							{
								mPanicProgressBarAnimEndListener.onPanicProgressBarAnimFinished(mLastTouchedPanicItem);
							}
						}
					}
				});

				// Old buttons are removed first so repeated updates do not stack duplicate
				// buttons.
				mPanicIconsCustomTable.removeAllViews();
				mPanicIconsCustomTable.addViews(buildPanicButtonViews(), (maxPanicButtonsPerRow));
			}
		}
	}

	private ArrayList<View> buildPanicButtonViews()
	{
		// One listener serves all buttons: onActionDown receives the touched item, onActionUp
		// receives nothing and simply undoes the press.
		LocalPanicHelper.PanicTouchActionListener panicTouchActionListener = new LocalPanicHelper.PanicTouchActionListener()
		{
			@Override
			public void onActionDown(PanicItem panicItem)
			{
				mLastTouchedPanicItem = panicItem;

				int panicColor = ContextCompat.getColor(mContext, panicItem.getPanicTypeEnum().getColorResourceId());
				// ADD mode blends the panic type's color into the progress drawable.
				mPanicButtonProgressBar.getProgressDrawable().setColorFilter(panicColor, PorterDuff.Mode.ADD);
				mPanicButtonProgressBar.startAnimation(mProgressBarFadeInAnimation);
				panicButtonProgressBarAnim.start();
				mPressToInitiateText.startAnimation(mMoveUpTextAnimation);
			}

			@Override
			public void onActionUp()
			{
				mPanicButtonProgressBar.startAnimation(mProgressBarFadeOutAnimation);
				mPressToInitiateText.startAnimation(mMoveDownTextAnimation);

				panicButtonProgressBarAnim.cancel();
			}
		};

		// Whether the customer has write permission for PANIC_BUTTON is passed to the helper
		// together with the items and the shared touch listener.
		return mLocalPanicHelper.buildPanicButtonViews(mContext, mPanicItems, panicTouchActionListener, hasWritePermissions(PermissionEnum.PANIC_BUTTON));
	}

	private void hidePanicButtonFooter()
	{
		mPanicButtonTabbedFooterTab.setVisibility(View.GONE);
		mPanicButtonTabbedFooterContent.setVisibility(View.GONE);
	}

	private boolean hasWritePermissions(PermissionEnum permissionId)
	{
		// The answer comes from the selected permissions manager held by the application instance.
		return AlarmMobile.getApplicationInstance().getCustomerPermissionsPreferencesAdapter()
			.getSelectedPermissionsManager().hasWritePermissions(permissionId);
	}

	@Override
	public View getHeader()
	{
		return mPanicButtonTabbedFooterTab;
	}

	@Override
	public View getContent()
	{
		return mPanicButtonTabbedFooterContent;
	}

	@Override
	public void activateHeader()
	{
		// Active tab: icon tint and title text both use the brand color from the application's
		// branding manager; deactivateHeader sets both to gray.
		BrandingUtils.setImageViewTint(mPanicIcon, AlarmMobile.getApplicationInstance().getBrandingManager().getBrandingColor());
		mPanicFooterTabTitleText.setTextColor(AlarmMobile.getApplicationInstance().getBrandingManager().getBrandingColor());
	}

	@Override
	public void deactivateHeader()
	{
		BrandingUtils.setImageViewTint(mPanicIcon, ContextCompat.getColor(mContext, R.color.gray));
		mPanicFooterTabTitleText.setTextColor(ContextCompat.getColor(mContext, R.color.gray));
	}

	/**
	 * The footer can always be opened, and opening does nothing extra.
	 */
	@Override
	public boolean canOpen()
	{
		return true;
	}

	@Override
	public void onOpen()
	{
	}

	public void setPanicProgressBarAnimEndListener(PanicProgressBarAnimEndListener listener)
	{
		mPanicProgressBarAnimEndListener = listener;
	}

	/**
	 * Receives the item whose press-and-hold filled the progress bar to its maximum.
	 */
	public interface PanicProgressBarAnimEndListener
	{
		void onPanicProgressBarAnimFinished(PanicItem panicItem);
	}
}
