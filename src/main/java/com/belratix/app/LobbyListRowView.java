/*
 * Shows one Pack as a list row: its name, a description line, an optional star tally, and an icon
 * on a scheme-colored background. linkOutlets binds child views of the layout named by getLayout
 * to protected fields. init restyles the labels once, and setUpWithPack fills them from GameUtils
 * queries about the pack. Setters for the outlets and the pack release the old object and retain
 * the new one when they differ. Flags on init and initWithFrame let the constructor chain run each
 * step at most once per instance.
 */
package com.belratix.app;

import android.view.ViewGroup;

import com.belratix.base.pal.NSObject;
import com.belratix.base.pal.S8InitType;
import com.belratix.base.pal.graphics.Rect;
import com.belratix.base.pal.util.NSString_StringUtilPal;
import com.belratix.base.pal.view.UIButton;
import com.belratix.base.pal.view.UIFont;
import com.belratix.base.pal.view.UIImage;
import com.belratix.base.pal.view.UIImageView;
import com.belratix.base.pal.view.UILabel;
import com.belratix.base.view.base.XibView;

public class LobbyListRowView extends XibView {

	/**
	 * Names the layout resource for this row; LobbyPackRowView returns its own name instead.
	 */
	public String getLayout() {
		return "lobby_list_row_view";
	}
	
	@Override
	protected void linkOutlets(ViewGroup v) {
		// Only five outlets are bound here, so oneStarImage and starCountLabel stay null for this
		// class and every star step in setUpWithPack and init is skipped.
		actionButton = (UIButton)v.findViewById(com.belratix.app.R.id.action_button);
		actionIcon = (UIImageView)v.findViewById(com.belratix.app.R.id.action_icon);
		itemDescLabel = (UILabel)v.findViewById(com.belratix.app.R.id.item_desc_label);
		itemNameLabel = (UILabel)v.findViewById(com.belratix.app.R.id.item_name_label);
		packIconImage = (UIImageView)v.findViewById(com.belratix.app.R.id.pack_icon_image);
	}

	/**
	 * Static, so LobbyPackRowView hides it with its own identifier rather than overriding it.
	 */
	public static String cellIdentifier() {
		return "LobbyListRowView";
	}

	public LobbyListRowView(S8InitType init) {
		super(init);
	}

	public LobbyListRowView(Rect frame) {
		super(S8InitType.Never);
		initWithFrame(frame);
	}

	@Override
	public LobbyListRowView initWithFrame(Rect frame) {
		// A second call, such as one arriving through a subclass's initWithFrame, returns at once
		// without running the superclass step again.
		if (_LobbyListRowView_initWithFrame)
			return this;
		_LobbyListRowView_initWithFrame = true;
		// Hands the superclass a new Rect built from frame rather than frame itself.
		super.initWithFrame(new Rect(frame));
		return this;
	}

	private boolean _LobbyListRowView_initWithFrame = false;

	public LobbyListRowView() {
		super(S8InitType.Never);
		init();
	}

	@Override
	public LobbyListRowView init() {
		// Same one-shot guard as initWithFrame, with its own flag.
		if (_LobbyListRowView_init)
			return this;
		_LobbyListRowView_init = true;
		super.init();
		if (this == null)
			return null;
		// Switch each label to Titillium Web, keeping its current point size
		if (itemNameLabel() != null)
			itemNameLabel().setFont(
					UIFont.fontWithNameSize("Titillium Web",
							(itemNameLabel().font() != null) ? itemNameLabel()
									.font().pointSize() * 1.0f : 0));
		// When a label has no font, the size passed is 0.
		if (itemDescLabel() != null)
			itemDescLabel().setFont(
					UIFont.fontWithNameSize("Titillium Web",
							(itemDescLabel().font() != null) ? itemDescLabel()
									.font().pointSize() * 1.0f : 0));
		// starCountLabel is only non-null here if a subclass's linkOutlets bound it.
		if (starCountLabel() != null)
			starCountLabel().setFont(
					UIFont.fontWithNameSize("Titillium Web",
							(starCountLabel().font() != null) ? starCountLabel()
									.font().pointSize() * 1.0f : 0));

		return this;
	}

	private boolean _LobbyListRowView_init = false;


	/**
	 * Example: a quest pack with 0 playable puzzles shows "Complete quests to unlock puzzles!"
	 * with stars hidden. An unlocked pack with 12 puzzles and 30 masteries shows "12 puzzles" and
	 * "30/60". A locked pack with 12 puzzles shows only "12 puzzles".
	 */
	public void setUpWithPack(Pack pack) {
		setPack(pack);

        Pack pack_ = pack();

        if (itemNameLabel() != null)
            itemNameLabel().setText(((pack_ != null) ? pack_.packName() : null));
        // Hidden first so that a later call for a locked or quest pack doesn't leave them showing
        // from an earlier call; only the unlocked branch shows them again.
        if (oneStarImage() != null)
            oneStarImage().setHidden(true);
        if (starCountLabel() != null)
            starCountLabel().setHidden(true);

        int
        
        numPuzzles = GameUtils.numberOfPlayablePuzzlesInPack(pack());
        pack_ = pack();
        
        // A quest pack with puzzles, or any non-quest pack even with 0 puzzles, falls through to
        // the puzzle-count branch.
        if( numPuzzles == 0 && pack_ != null && pack_.isQuestPack() ) {
            if (itemDescLabel() != null)
                itemDescLabel().setText("Complete quests to unlock puzzles!");
        }else {
	        int numStars = GameUtils.numberOfMasteriesCompletedForPack(pack());
	
	        if( GameUtils.isPackUnlocked(pack) ) {
	            if (oneStarImage() != null)
	                oneStarImage().setHidden(false);
	            if (starCountLabel() != null)
	                starCountLabel().setHidden(false);
	            if (itemDescLabel() != null)
	                itemDescLabel().setText( NSString_StringUtilPal.format("%d puzzles", Integer.valueOf(numPuzzles)) );
	            // Each puzzle counts for five stars, so 12 puzzles give a denominator of 60.
	            if (starCountLabel() != null)
	                starCountLabel().setText( NSString_StringUtilPal.format("%d/%d", Integer.valueOf(numStars), Integer.valueOf(numPuzzles*5)) );
	        }else {
	            if (itemDescLabel() != null)
	                itemDescLabel().setText( NSString_StringUtilPal.format("%d puzzles", Integer.valueOf(numPuzzles)) );
	        }
        }
        
        // With no scheme the icon background is set to null.
        ColorScheme scheme = GameUtils.colorSchemeForPack( pack() );
        
        if (packIconImage() != null)
            packIconImage().setBackgroundColor( scheme != null ? scheme.iconBackgroundColor() : null );
        if (packIconImage() != null)
            packIconImage().setImage( UIImage.imageNamed( pack != null ? pack.iconLobbyString() : null ));
	}

	
	protected UIButton actionButton;

	public UIButton actionButton() {
		return actionButton;
	}

	/**
	 * Retain and release happen only when the object changes, so setting the same object again
	 * leaves its count alone; every setter below follows this pattern.
	 */
	public void setActionButton(UIButton v_) {
		if (actionButton != v_) {
			NSObject.release(actionButton);
			NSObject.retain(v_);
		}
		actionButton = v_;
	}
	
	/**
	 * Bound only by this class's linkOutlets and has no accessor.
	 */
	protected UIImageView actionIcon;

	protected UILabel itemNameLabel;

	public UILabel itemNameLabel() {
		return itemNameLabel;
	}

	public void setItemNameLabel(UILabel v_) {
		if (itemNameLabel != v_) {
			NSObject.release(itemNameLabel);
			NSObject.retain(v_);
		}
		itemNameLabel = v_;
	}

	protected UILabel itemDescLabel;

	public UILabel itemDescLabel() {
		return itemDescLabel;
	}

	public void setItemDescLabel(UILabel v_) {
		if (itemDescLabel != v_) {
			NSObject.release(itemDescLabel);
			NSObject.retain(v_);
		}
		itemDescLabel = v_;
	}

	protected UIImageView packIconImage;

	public UIImageView packIconImage() {
		return packIconImage;
	}

	public void setPackIconImage(UIImageView v_) {
		if (packIconImage != v_) {
			NSObject.release(packIconImage);
			NSObject.retain(v_);
		}
		packIconImage = v_;
	}

	/**
	 * Set through setPack at the start of setUpWithPack, which then reads it back through pack().
	 */
	protected Pack pack;

	public Pack pack() {
		return pack;
	}

	public void setPack(Pack v_) {
		if (pack != v_) {
			NSObject.release(pack);
			NSObject.retain(v_);
		}
		pack = v_;
	}

	/**
	 * Bound only in LobbyPackRowView's linkOutlets.
	 */
	protected UIImageView oneStarImage;

	public UIImageView oneStarImage() {
		return oneStarImage;
	}

	public void setOneStarImage(UIImageView v_) {
		if (oneStarImage != v_) {
			NSObject.release(oneStarImage);
			NSObject.retain(v_);
		}
		oneStarImage = v_;
	}

	protected UILabel starCountLabel;

	public UILabel starCountLabel() {
		return starCountLabel;
	}

	public void setStarCountLabel(UILabel v_) {
		if (starCountLabel != v_) {
			NSObject.release(starCountLabel);
			NSObject.retain(v_);
		}
		starCountLabel = v_;
	}
}
