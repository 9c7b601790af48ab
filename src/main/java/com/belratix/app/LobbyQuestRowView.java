/*
 * Fills a lobby list row for three cases: no quests unlocked, a finished or in-play puzzle shown
 * with a star rating, and a quest puzzle shown with a progress bar. Each setUp method sets the
 * name and description labels, picks an icon image from a fraction, and sets the row and icon
 * background colors. It then shows either the stars view or the progress view.
 * setMasteryPercentage and setProgressPercentage turn a fraction into an image frame sized from
 * the current frame of the matching container, so they depend on linkOutlets having filled the
 * outlet fields first.
 */
package com.belratix.app;

import android.view.ViewGroup;

import com.belratix.base.pal.NSObject;
import com.belratix.base.pal.S8InitType;
import com.belratix.base.pal.graphics.Rect;
import com.belratix.base.pal.view.PalViewGroup;
import com.belratix.base.pal.view.UIColor;
import com.belratix.base.pal.view.UIImage;
import com.belratix.base.pal.view.UIImageView;
import com.belratix.base.pal.view.UILabel;
import com.belratix.base.pal.view.UIView;

public class LobbyQuestRowView extends LobbyListRowView
{
	// Outlets
	protected UIImageView progressFillImage;
	/**
	 * Container view and images for the quest progress bar; setProgressPercentage moves the
	 * overlay image to cover the part not yet earned.
	 */
	protected UIImageView progressOverlayImage;
	protected UIView progressView;
	/**
	 * Star rating images inside starsView; setMasteryPercentage resizes starFillImage to show the
	 * earned share.
	 */
	protected UIImageView starFillImage;
	protected UIImageView starOverlayImage;
	protected UIView starsView;

	// Given a ViewGroup, link the state variables to include the outlets
	protected void linkOutlets(ViewGroup viewGroup)
	{
		// Looks up every outlet by id in the inflated layout, including label and icon fields that
		// this class does not declare itself; the two container views are cast to PalViewGroup and
		// stored in UIView fields.
		itemDescLabel = (UILabel)viewGroup.findViewById(R.id.item_desc_label);
		itemNameLabel = (UILabel)viewGroup.findViewById(R.id.item_name_label);
		packIconImage = (UIImageView)viewGroup.findViewById(R.id.pack_icon_image);
		progressFillImage = (UIImageView)viewGroup.findViewById(R.id.progress_fill_image);
		progressOverlayImage = (UIImageView)viewGroup.findViewById(R.id.progress_overlay_image);
		progressView = (PalViewGroup)viewGroup.findViewById(R.id.progress_view);
		starFillImage = (UIImageView)viewGroup.findViewById(R.id.star_fill_image);
		starOverlayImage = (UIImageView)viewGroup.findViewById(R.id.star_overlay_image);
		starsView = (PalViewGroup)viewGroup.findViewById(R.id.stars_view);
	}
	
	/**
	 * Name of the layout this row inflates; cellIdentifier returns the class name as a fixed
	 * string.
	 */
	public String getLayout()
	{
		return "lobby_quest_row_view";
	}
	public static String cellIdentifier()
	{
		return "LobbyQuestRowView";
	}
	/**
	 * Guards so that init and initWithFrame each run their body at most once per instance.
	 */
	private boolean _LobbyQuestRowView_initWithFrame;
	private boolean _LobbyQuestRowView_init = false;
	
	
	/**
	 * Only forwards the init type to the superclass and runs neither init method.
	 */
	public LobbyQuestRowView(S8InitType initType)
	{
		super(initType);
	}
	
	/**
	 * Both convenience constructors pass S8InitType.Never to the superclass and then run this
	 * class's own init or initWithFrame.
	 */
	public LobbyQuestRowView() { super(S8InitType.Never);  init(); }
	public LobbyQuestRowView(Rect aFrame) { super(S8InitType.Never); initWithFrame(aFrame); }
	

	
	public LobbyQuestRowView init()
	{
		
		// A second call finds the flag set and skips super.init, returning this unchanged.
		if (!_LobbyQuestRowView_init) {
			_LobbyQuestRowView_init = true;
	
		super.init();
	}
	return this;
	}
		
		
	
	
	
	
	
	
	
	
	public LobbyQuestRowView initWithFrame(Rect aFrame)
	{
		
		// Same once-only guard as init, but with its own flag, so calling init and then
		// initWithFrame still runs both bodies.
		if (!_LobbyQuestRowView_initWithFrame) {
			_LobbyQuestRowView_initWithFrame = true;
	     
		super.initWithFrame(new Rect(aFrame));
	     
	}
	return this;
	}
		
		

	/**
	 * Placeholder row for when no quest is unlocked: a fixed message, an empty description, a
	 * fixed RGBA icon background, and both the stars and progress views hidden.
	 */
	public void setUpNoQuestsUnlocked()
	{
		UILabel localNameLabel = (UILabel)itemNameLabel();
		if(localNameLabel!=null) { localNameLabel.setText("Complete quests to unlock puzzles!"); }
		UILabel localDescLabel = (UILabel)itemDescLabel();
		if(localDescLabel!=null) { localDescLabel.setText(""); }
		UIImageView localIconImage = (UIImageView)packIconImage();
		if(localIconImage!=null) { 
			localIconImage.setBackgroundColor(UIColor.colorWithRedGreenBlueAlpha(1.0f, 0.85490197f, 0.3647059f, 1.0f)); }
		UIView localStarsView = (UIView)starsView();
		if(localStarsView!=null) { localStarsView.setHidden(true); }
		UIView localProgressView = (UIView)progressView();
		if(localProgressView!=null) { localProgressView.setHidden(true); }
		if(localIconImage!=null) { localIconImage.setImage(UIImage.imageNamed("icon_wordy_happy.png")); }
	}
	/**
	 * Row for a regular puzzle: the puzzle name as title and its completion time as description,
	 * stars shown and the progress bar hidden. A null puzzle sets both labels to null.
	 */
	public void setUpWithPuzzle(Puzzle aPuzzle)
	{
		UILabel localNameLabel = (UILabel)itemNameLabel();
		if(localNameLabel!=null) { localNameLabel.setText(aPuzzle!=null ? aPuzzle.puzzleName() : null); }
		UILabel localDescLabel = (UILabel)itemDescLabel();
		if(localDescLabel!=null) { localDescLabel.setText(aPuzzle!=null ? aPuzzle.timeCompletedString() : null); }
		
		// The star count from GameUtils is used as a fraction. For example, 0.5 fills half the
		// stars and picks the smile icon, 0 picks the quest icon, and 1 or more picks the happy
		// icon. A negative value matches no branch, so the icon is left as it was.
		float localMasteryPer = (float)GameUtils.starsForPuzzle(aPuzzle);
		setMasteryPercentage(localMasteryPer);
		if (localMasteryPer > 0.0f && localMasteryPer < 1.0f) {
			UIImageView localIconImage = (UIImageView)packIconImage();
			if(localIconImage!=null) { localIconImage.setImage(UIImage.imageNamed("icon_wordy_smile.png")); }
		} else if (localMasteryPer == 0.0f) {
			UIImageView localIconImage = (UIImageView)packIconImage();
			if(localIconImage!=null) { localIconImage.setImage(UIImage.imageNamed("icon_wordy_quest.png")); }
		}  else if (localMasteryPer >= 1.0f) {
			UIImageView localIconImage = (UIImageView)packIconImage();
			if(localIconImage!=null) { localIconImage.setImage(UIImage.imageNamed("icon_wordy_happy.png")); }
		}
		// The row background is reset to white on every call, because a quest row that uses this
		// same view may have left a different color on it.
		setBackgroundColor(UIColor.whiteColor());
		
		// Icon background comes from the puzzle's color scheme
		ColorScheme localColorScheme = (ColorScheme)GameUtils.colorSchemeForPuzzle(aPuzzle);
		UIImageView localIconImage = (UIImageView)packIconImage();
		if(localIconImage!=null) { localIconImage.setBackgroundColor(localColorScheme!=null ? localColorScheme.iconBackgroundColor() : null); }
		
		// Hides the progress bar and shows the stars, so a reused view that last showed a quest
		// row switches back to the star layout.
		UIView localProgressView = progressView();
		if(localProgressView!=null) { localProgressView.setHidden(true); }
		UIView localStarsView = starsView();
		if(localStarsView!=null) { localStarsView.setHidden(false); }
	}

	/**
	 * Row for a quest puzzle: requirement text as title, progress text as description, stars
	 * hidden, and the progress bar shown or hidden from the progress fraction.
	 */
	public void setUpWithQuestPuzzle(Puzzle aPuzzle)
	{
		UILabel localNameLabel = (UILabel)itemNameLabel();
		if(localNameLabel!=null) { localNameLabel.setText(aPuzzle!=null ? aPuzzle.requirementText() : null); }
		UILabel localDescLabel = (UILabel)itemDescLabel();
		if(localDescLabel!=null) { localDescLabel.setText(aPuzzle!=null ? aPuzzle.questProgressString() : null); }
		
		// Progress is divided by the quota in double precision. For example, 3 of 10 gives 0.3,
		// which shows the bar and the smile icon. When the puzzle is null the divisor is 0, so the
		// result is NaN for a progress of 0 or an infinity otherwise. Positive infinity takes the
		// last branch, while NaN and negative infinity match none.
		float localProgressPer = (float)((double)GameUtils.progressForQuestPuzzle(aPuzzle) / (aPuzzle!=null ? aPuzzle.quotaToUnlock() : 0));
		if (localProgressPer > 0.0f && localProgressPer < 1.0f) {
			UIView localProgressView = progressView();
			if(localProgressView!=null) { localProgressView.setHidden(false); }
			setProgressPercentage(localProgressPer);
			UIImageView localIconImage = (UIImageView)packIconImage();
			if(localIconImage!=null) { localIconImage.setImage(UIImage.imageNamed("icon_wordy_smile.png")); }
		} else if (localProgressPer == 0.0f) {
			UIView localProgressView = progressView();
			if(localProgressView!=null) { localProgressView.setHidden(true); }
			UIImageView localIconImage = (UIImageView)packIconImage();
			if(localIconImage!=null) { localIconImage.setImage(UIImage.imageNamed("icon_wordy_quest.png")); }
		}  else if (localProgressPer >= 1.0f) {
			UIView localProgressView = progressView();
			if(localProgressView!=null) { localProgressView.setHidden(false); }
			setProgressPercentage(localProgressPer);
			UIImageView localIconImage = (UIImageView)packIconImage();
			if(localIconImage!=null) { localIconImage.setImage(UIImage.imageNamed("icon_wordy_happy_white.png")); }
		}
		
		// Runs after the fraction branches, so an unlocked quest always ends with the fixed
		// background color and the white happy icon, whatever icon the branches above chose.
		if (GameUtils.hasUnlockedQuestPuzzle(aPuzzle)) {
			setBackgroundColor(UIColor.colorWithRedGreenBlueAlpha(1.0f, 0.85490197f, 0.3647059f, 1.0f));
			UIImageView localIconImage = (UIImageView)packIconImage();
			if(localIconImage!=null) { 
				localIconImage.setBackgroundColor(UIColor.colorWithRedGreenBlueAlpha(1.0f, 0.85490197f, 0.3647059f, 1.0f)); }
			UIImageView localIconImage0 = (UIImageView)packIconImage();
			if(localIconImage0!=null) { localIconImage0.setImage(UIImage.imageNamed("icon_wordy_happy_white.png")); }
		} else {
			setBackgroundColor(UIColor.whiteColor());
			UIImageView localIconImage = (UIImageView)packIconImage();
			if(localIconImage!=null) { 
				localIconImage.setBackgroundColor(UIColor.colorWithRedGreenBlueAlpha(1.0f, 0.85490197f, 0.3647059f, 1.0f)); }
		}
		
		// Quest rows never show stars.
		UIView localStarsView = starsView();
		if(localStarsView!=null) { localStarsView.setHidden(true); }
		
		// Checked again after the progress branches so that an unlocked quest hides the bar even
		// when its fraction turned it on above.
		if (GameUtils.hasUnlockedQuestPuzzle(aPuzzle)) {
			UIView localProgressView = progressView();
			if(localProgressView!=null) { localProgressView.setHidden(true); }
		}
	}

	/**
	 * Clamps the fraction to 0..1 and builds a mask that starts at the filled width and runs to
	 * the right edge of the progress view.
	 */
	public void setProgressPercentage(float per)
	{
		if (per > 1.0f) { per = 1.0f; }
		if (per < 0.0f) { per = 0.0f; }
		
		UIView localProgressView = progressView();
		Rect localFrame = (Rect)(localProgressView!=null ? localProgressView.frame() : null);
		float progressWidth = localFrame.size.width;
		float progressHeight = localFrame.size.height;
		// With a width of 200 and a fraction of 0.25, the mask starts at x = 50 and is 150 wide; a
		// fraction of 1 gives a zero-wide mask.
		float maskingWidth = progressWidth - progressWidth*per;
		
		Rect maskRect = new Rect(progressWidth*per, 0.0f, maskingWidth, progressHeight);
		
		if (maskRect.size.width == 0.0f) {
			UIImageView localStarFillImage = (UIImageView)starFillImage();
			if(localStarFillImage!=null) { localStarFillImage.setHidden(true); }
		} else {
			UIImageView localStarFillImage = (UIImageView)starFillImage();
			if(localStarFillImage!=null) { localStarFillImage.setHidden(false); }
			
			// Mask progress
			UIImageView localProgressOverlay1 = progressOverlayImage();
			if(localProgressOverlay1!=null) { localProgressOverlay1.setFrame(new Rect(maskRect)); }
			
		}
	}

	/**
	 * Clamps the fraction to 0..1 and sizes the star fill image from the left edge of the stars
	 * view.
	 */
	public void setMasteryPercentage(float per)
	{
		if (per > 1.0f) { per = 1.0f; }
		if (per < 0.0f) { per = 0.0f; }
		
		UIView localStarsView = starsView();
		Rect localFrame = (Rect)(localStarsView!=null ? localStarsView.frame() : null);
		float starsViewWidth = localFrame.size.width;
		float starsViewHeight = localFrame.size.height;
		// With a width of 100 and a fraction of 0.6, the fill frame is (0, 0, 60, full height).
		float fillAmountW = starsViewWidth*per;
		Rect localMaskRect = new Rect(0.0f, 0.0f, fillAmountW, starsViewHeight);
		
		
		// A zero fraction gives a zero-wide frame, so the fill image is hidden rather than
		// resized.
		if (localMaskRect.size.width == 0.0f) {
			UIImageView localStarFillImage = (UIImageView)starFillImage();
			if(localStarFillImage!=null) { localStarFillImage.setHidden(true); }
		} else {
			UIImageView localStarFillImage = (UIImageView)starFillImage();
			if(localStarFillImage!=null) { localStarFillImage.setHidden(false); }
			
			UIImageView localStarFillImage0 = (UIImageView)starFillImage();
			if(localStarFillImage0!=null) { localStarFillImage0.setFrame(new Rect(localMaskRect)); }
		}

		
	
	}
	
	
	public UIView progressView()
	{
		return progressView;
	}
	public void setProgressView(UIView aProgressView)
	{
		progressView = aProgressView;
	}
	
	
	public UIImageView progressFillImage()
	{
		return progressFillImage;
	}
	/**
	 * Releases the old image and retains the new one only when they differ, so setting the same
	 * object again does not release it. The other image setters below follow the same pattern.
	 */
	public void setProgressFillImage(UIImageView aProgressFillImage)
	{
		if (progressFillImage != aProgressFillImage)
		{
			NSObject.release(progressFillImage);
			NSObject.retain(aProgressFillImage);
		}
		progressFillImage = aProgressFillImage;
	}
	
	
	public UIImageView progressOverlayImage()
	{
		return progressOverlayImage;
	}
	public void setProgressOverlayImage(UIImageView aProgressOverlayImage)
	{
		if (progressOverlayImage != aProgressOverlayImage)
		{
			NSObject.release(progressOverlayImage);
			NSObject.retain(aProgressOverlayImage);
		}
		progressOverlayImage = aProgressOverlayImage;
	}
	
	
	public UIView starsView()
	{
		return starsView;
	}
	public void setStarsView(UIView aStarsView)
	{
		starsView = aStarsView;
	}
	
	
	public UIImageView starFillImage()
	{
		return starFillImage;
	}
	public void setStarFillImage(UIImageView aStarFillImage)
	{
		if (starFillImage != aStarFillImage)
		{
			NSObject.release(starFillImage);
			NSObject.retain(aStarFillImage);
		}
		starFillImage = aStarFillImage;
	}
	
	
	public UIImageView starOverlayImage()
	{
		return starOverlayImage;
	}
	public void setStarOverlayImage(UIImageView aStarOverlayImage)
	{
		if (starOverlayImage != aStarOverlayImage)
		{
			NSObject.release(starOverlayImage);
			NSObject.retain(aStarOverlayImage);
		}
		starOverlayImage = aStarOverlayImage;
	}

}
