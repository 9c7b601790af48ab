/*
 * Pack row that reuses LobbyListRowView's display logic but inflates its own layout and also binds
 * the star image and star count label. With those bound, setUpWithPack can show the tally for
 * unlocked packs, and the parent's init gives the count label the same font as the other labels.
 * Its init and initWithFrame run their own one-shot guard and then defer to the parent's guarded
 * versions.
 */
package com.belratix.app;

import android.view.ViewGroup;

import com.belratix.base.pal.S8InitType;
import com.belratix.base.pal.graphics.Rect;
import com.belratix.base.pal.view.UIButton;
import com.belratix.base.pal.view.UIImageView;
import com.belratix.base.pal.view.UILabel;

public class LobbyPackRowView extends LobbyListRowView {

	@Override
	public String getLayout() {
		return "lobby_pack_row_view";
	}
	
	@Override
	protected void linkOutlets(ViewGroup v) {
		// Binds six outlets; unlike the parent, actionIcon is not bound and stays null.
		actionButton = (UIButton)v.findViewById(com.belratix.app.R.id.action_button);
		itemDescLabel = (UILabel)v.findViewById(com.belratix.app.R.id.item_desc_label);
		itemNameLabel = (UILabel)v.findViewById(com.belratix.app.R.id.item_name_label);
		oneStarImage = (UIImageView)v.findViewById(com.belratix.app.R.id.one_star_image);
		packIconImage = (UIImageView)v.findViewById(com.belratix.app.R.id.pack_icon_image);
		starCountLabel = (UILabel)v.findViewById(com.belratix.app.R.id.star_count_label);
	}

	/**
	 * Hides LobbyListRowView.cellIdentifier, so each class reports its own name.
	 */
	public static String cellIdentifier() {
		return "LobbyPackRowView";
	}

	/**
	 * Kept apart from the parent's flag so each level's guard tracks only its own step.
	 */
	private boolean _LobbyPackRowView_init = false;

	public LobbyPackRowView(S8InitType init) {
		super(init);
	}

	public LobbyPackRowView() {
		super(S8InitType.Never);
		init();
	}

	public LobbyPackRowView(Rect frame) {
		super(S8InitType.Never);
		initWithFrame(frame);
	}

	@Override
	public LobbyPackRowView init() {
		if (_LobbyPackRowView_init)
			return this;
		_LobbyPackRowView_init = true;
		// Runs the parent's font setup, which now reaches starCountLabel as well when it has been
		// bound.
		super.init();
		if (this == null)
			return null;
		return this;
	}

	@Override
	public LobbyPackRowView initWithFrame(Rect frame) {
		if (_LobbyPackRowView_initWithFrame)
			return this;
		_LobbyPackRowView_initWithFrame = true;
		super.initWithFrame(new Rect(frame));
		return this;
	}

	private boolean _LobbyPackRowView_initWithFrame = false;
}
