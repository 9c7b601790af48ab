/*
 * Draws a tappable, collapsible section header made of a title label, a lock icon, an arrow image,
 * a full-width button tagged with the section number, and a border image. The button's action
 * calls headerTapped by selector, which passes this header to the delegate. The opened flag guards
 * the open and close methods, so the arrow rotates only on a real change of state, and the view
 * starts opened with the arrow unrotated.
 */
package com.belratix.app;

import com.belratix.base.pal.S8InitType;
import com.belratix.base.pal.animation.Animator;
import com.belratix.base.pal.animation.EasingFunction;
import com.belratix.base.pal.graphics.Rect;
import com.belratix.base.pal.view.PalViewGroup;
import com.belratix.base.pal.view.UIButton;
import com.belratix.base.pal.view.UIColor;
import com.belratix.base.pal.view.UIFont;
import com.belratix.base.pal.view.UIImage;
import com.belratix.base.pal.view.UIImageView;
import com.belratix.base.pal.view.UILabel;

public class WordSearchHeaderView extends PalViewGroup
{
	private UIImageView lock;
	private UIImageView listArrow;
	private UILabel headerTitle;
	private UIButton expandSectionButton;
	private int section;
	protected WordSearchHeaderDelegate delegate;
	private boolean opened;
	private UIImageView borderView;
	/**
	 * Rotates the arrow to -π/2 over 0.25 with sine easing, or with zero duration so it snaps when
	 * animated is false; it does nothing if the header is already closed.
	 */
	public void setHeaderClosed(boolean animated)
	{
		if (this.opened())
		{
			this.setOpened(false);
			if (animated)
			{
				Animator.animator().rotateZ(-(float)Math.PI / 2)
						.durate(0.25f).ease(EasingFunction.inOutSine())
						.animateOn(this.listArrow());
			}
			else
				Animator.animator().rotateZ(-(float)Math.PI / 2).durate(0.0f)
						.animateOn(this.listArrow());
		}
	}
	/**
	 * Rotates the arrow back to 0, the angle the list_down image has in the initial opened state.
	 */
	public void setHeaderOpened(boolean animated)
	{
		if (!this.opened())
		{
			this.setOpened(true);
			if (animated)
			{
				Animator.animator().rotateZ(0.0f).durate(0.25f)
						.ease(EasingFunction.inOutSine())
						.animateOn(this.listArrow());
			}
			else
				Animator.animator().rotateZ(0.0f).durate(0.0f)
						.animateOn(this.listArrow());
		}
	}
	/**
	 * Registered as the button action "headerTapped:" in initWithFrameWithSection, so renaming it
	 * breaks that link; nothing happens when no delegate is set.
	 */
	public void headerTapped(Object sender)
	{
		if (this.delegate() != null)
		{
			this.delegate().headerTapped(this);
		}
	}
	public UIImageView lock()
	{
		return lock;
	}
	public void setLock(UIImageView v_)
	{
		lock = v_;
	}
	public UIImageView listArrow()
	{
		return listArrow;
	}
	public void setListArrow(UIImageView v_)
	{
		listArrow = v_;
	}
	public UILabel headerTitle()
	{
		return headerTitle;
	}
	public void setHeaderTitle(UILabel v_)
	{
		headerTitle = v_;
	}
	public UIButton expandSectionButton()
	{
		return expandSectionButton;
	}
	public void setExpandSectionButton(UIButton v_)
	{
		expandSectionButton = v_;
	}
	public int section()
	{
		return section;
	}
	public void setSection(int v_)
	{
		section = v_;
	}
	/**
	 * Delegate access is synchronized on this view, unlike the other accessors.
	 */
	synchronized public WordSearchHeaderDelegate delegate()
	{
		return delegate;
	}
	synchronized public void setDelegate(WordSearchHeaderDelegate v_)
	{
		delegate = v_;
	}
	public boolean opened()
	{
		return opened;
	}
	public void setOpened(boolean v_)
	{
		opened = v_;
	}
	public UIImageView borderView()
	{
		return borderView;
	}
	public void setBorderView(UIImageView v_)
	{
		borderView = v_;
	}
	public WordSearchHeaderView(S8InitType initType)
	{
		super(initType);
	}
	/**
	 * Guard flag so the setup below runs at most once per instance.
	 */
	private boolean _WordSearchHeaderView_initWithFrameWithSection;
	public WordSearchHeaderView initWithFrameWithSection(Rect frame, int section_)
	{
		if (!_WordSearchHeaderView_initWithFrameWithSection)
		{
			_WordSearchHeaderView_initWithFrameWithSection = true;
			super.initWithFrame(frame);
			if (this != null)
			{
				this.setHeaderTitle(new UILabel(new Rect(22, 0, 320, 23)));
				this.headerTitle().setBackgroundColor(UIColor.clearColor());
				this.headerTitle().setTextColor(UIColor.whiteColor());
				this.headerTitle().setFont(UIFont.boldSystemFontOfSize(14));
				this.addSubview(headerTitle);
				// The lock (6,3,12,16) and the arrow (5,5,14,14) share the left corner, and the
				// title starts at x 22 to the right of both.
				this.setLock(new UIImageView(new Rect(6, 3, 12, 16)));
				this.lock().setImage(
						UIImage.imageNamed(String.format("%s", "lock")));
				this.addSubview(lock);
				this.setListArrow(new UIImageView(new Rect(5, 5, 14, 14)));
				if (this.listArrow != null)
				{
					this.listArrow.setImage(UIImage
							.imageNamed(String.format("%s", "list_down")));
				}
				this.addSubview(listArrow);
				// Starts opened, which matches the arrow's unrotated angle, so the first
				// setHeaderClosed call will rotate it.
				this.setOpened(true);
				this.setExpandSectionButton(UIButton
						.buttonWithType(0));
				this.expandSectionButton().setFrame(
						new Rect(0, 0, 320, 23));
				// The section is carried both as the button's tag and through setSection.
				this.expandSectionButton().setTag(section_);
				this.expandSectionButton().addTargetActionForControlEvents(
						this, "headerTapped:", 1);
				this.addSubview(expandSectionButton);
				// The border is 4 wider than the header frame, so a 320-wide frame gives 324; it
				// is added last of the subviews.
				this.setBorderView(new UIImageView(new Rect(0, 0,
						frame.size.width + 4, frame.size.height)));
				this.borderView().setImage(
						UIImage.imageNamed("header_border.png"));
				this.addSubview(borderView);
				this.setSection(section_);
			}
		}
		return this;
	}
	/**
	 * The base is built with S8InitType.Never, and initWithFrameWithSection then does the real
	 * setup.
	 */
	public WordSearchHeaderView(Rect frame, int section_)
	{
		super(S8InitType.Never);
		this.initWithFrameWithSection(frame, section_);
	}
	private boolean _WordSearchHeaderView_init = false;
	@Override
	public WordSearchHeaderView init()
	{
		if (!_WordSearchHeaderView_init)
		{
			_WordSearchHeaderView_init = true;
			super.init();
		}
		return this;
	}
	public WordSearchHeaderView()
	{
		super(S8InitType.Never);
		this.init();
	}
}
