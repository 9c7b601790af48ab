/*
 * Shows the end-of-puzzle screen: the puzzle name, the best time and score given at construction,
 * a win label that appears after a short delay, and a star bar whose fill width follows a mastery
 * fraction. linkOutlets binds the layout's views and wires each button through the UIManager touch
 * lock onto the game thread. viewDidLoad then fills the labels and schedules animateWin and
 * animateStars by method name. Button handlers notify the pauseGameDelegate first and then ask the
 * MasterViewController to navigate. Object setters pair release and retain calls, so viewDidUnload
 * clears outlets through them.
 */
package com.belratix.app;

import android.view.View;
import android.view.ViewGroup;

import com.belratix.app.models.GameContext;
import com.belratix.base.controller.MasterViewController;
import com.belratix.base.pal.NSObject;
import com.belratix.base.pal.S8InitType;
import com.belratix.base.pal.animation.Animator;
import com.belratix.base.pal.graphics.CGPoint;
import com.belratix.base.pal.graphics.Rect;
import com.belratix.base.pal.util.NSBundle;
import com.belratix.base.pal.util.NSString_StringUtilPal;
import com.belratix.base.pal.util.ReflectionUtilPal;
import com.belratix.base.pal.util.ScreenMetrics;
import com.belratix.base.pal.util.StormHashMap;
import com.belratix.base.pal.util.ThreadUtilPal;
import com.belratix.base.pal.view.PalViewGroup;
import com.belratix.base.pal.view.UIButton;
import com.belratix.base.pal.view.UIImageView;
import com.belratix.base.pal.view.UILabel;
import com.belratix.base.pal.view.UIManager;

public class WinGameViewController extends FlexibleViewController
{
	protected UILabel winLabel;
	protected UILabel bestTimeLabel;
	protected UILabel pointsLabel;
	protected UILabel puzzleNameLabel;
	protected UIButton startNewGameButton;
	protected UIButton settingsButton;
	protected Puzzle puzzle;
	protected pauseGameDelegate delegate;
	/**
	 * Set by the full initializer and read in viewDidLoad; score is also subtracted from the
	 * stored completion to find where the star bar starts.
	 */
	protected String bestTime;
	protected int score;
	protected UIButton closeButton;
	/**
	 * starMaskImage's frame defines the full star bar and starFillImage is resized to a fraction
	 * of it; startEmptyImage is only bound and cleared in this class.
	 */
	protected UIImageView startEmptyImage,starFillImage,starMaskImage;
	@Override
	public void viewDidLoad()
	{
		super.viewDidLoad();
		Puzzle p = this.puzzle();
		UILabel lbl = this.puzzleNameLabel();
		if (lbl != null)
		{
			// With no puzzle the name label gets null text instead of failing.
			lbl.setText(p != null ? p.puzzleName() : null);
		}
		lbl = this.bestTimeLabel();
		if (lbl != null)
		{
			lbl.setText(this.bestTime());
		}
		lbl = this.pointsLabel();
		if (lbl != null)
		{
			// A score of 12 shows as "12 points".
			lbl.setText(NSString_StringUtilPal.format("%d points",Integer.valueOf(this.score())));
		}
		lbl = this.winLabel();
		if (lbl != null)
		{
			// Kept hidden until animateWin runs, so the label does not appear before its entrance.
			lbl.setHidden(true);
		}

		// animateWin is looked up by its name string after a 0.2 delay, so renaming that method
		// would break this call.
		ReflectionUtilPal.performSelectorWithObjectAfterDelay(this,"animateWin", null,0.2);

		p = this.puzzle();
		GameContext gameContext = GameContext.instance();
		UserInfo userInfo = (gameContext != null ? gameContext.userInfo() : null);
		// Each link of the chain may be null; if any is, completionScore stays 0.
		StormHashMap puzzleCompletion = (userInfo != null ? userInfo.puzzleCompletion(): null);
		int completionScore = 0;
		if (puzzleCompletion != null)
		{
			completionScore=puzzleCompletion.getInt((p != null ? p.puzzleName(): null));
		}

		// Stored completion 30 with a score of 10 gives starsForMastery(20), the total without
		// this game's points.
		float initialPercentage = GameUtils.starsForMastery(completionScore-this.score);

		// Setting the bar now means it shows the starting level during the delay before
		// animateStars runs.
		this.setMasteryPercentage(initialPercentage);
		ReflectionUtilPal.performSelectorWithObjectAfterDelay(this,"animateStars", null,0.2);
		if (this.closeButton != null)
		{
			// Keeps y and moves x so the button's right edge meets the screen edge: a 480-wide
			// screen and a 60-wide button give center x 450.
			this.closeButton.setCenter(new CGPoint(ScreenMetrics.orientedWidth() - ((this.closeButton != null ? this.closeButton.frame() : null).size.width/2), (this.closeButton != null ? this.closeButton.center() : null).y));
		}
	}
	public void animateWin()
	{
		UILabel label = this.winLabel();
		if (label != null)
		{
			label.setHidden(false);
		}

		// A label at y 300 with height 50 gives yEnd 250; a 900-high screen gives yStart 300, so
		// the first translateY argument is -50.
		int yEnd = (int)((winLabel != null ? winLabel.frame() : null).origin.y - (this.winLabel != null ? this.winLabel.frame() : null).size.height);
		int yStart = (int)(ScreenMetrics.orientedHeight() / 3.0);

		// Each builder step may return null, so every call is checked before the next is chained.
		Animator animator = Animator.animator();
		if (animator != null)
			animator = animator.durate(0.20f);
		if (animator != null)
			animator = animator.translateY((yEnd-yStart),yEnd);
		if (animator != null)
			animator.animateOn(winLabel);
	}
	/**
	 * Takes no arguments because it is called by name, so it repeats viewDidLoad's completion
	 * lookup; the bar ends at the fraction for the full stored score.
	 */
	public void animateStars()
	{
		Puzzle p = this.puzzle();
		GameContext gameContext = GameContext.instance();
		UserInfo userInfo = (gameContext != null ? gameContext.userInfo() : null);
		StormHashMap puzzleCompletion = (userInfo != null ? userInfo.puzzleCompletion(): null);
		int completionScore = 0;
		if (puzzleCompletion != null)
		{
			completionScore=puzzleCompletion.getInt((p != null ? p.puzzleName(): null));
		}

		float initialPercentage = GameUtils.starsForMastery(completionScore-this.score());
		float finalPercentage = GameUtils.starsForMastery(completionScore);

		this.setMasteryPercentage(initialPercentage);
		this.setMasteryPercentage(finalPercentage);
	}
	/**
	 * Out-of-range values are clamped first: 1.3 becomes 1.0. At 0.5, a 200-wide mask gives a
	 * 100-wide fill with the mask's origin and height.
	 */
	public void setMasteryPercentage(float percentage)
	{
		float p = percentage;
		if (p > 1.0f)
			p = 1.0f;
		if (p < 0.0f)
			p = 0.0f;
		Rect fullRect = (this.starMaskImage != null ? this.starMaskImage.frame() : null);

		float width = fullRect.size.width * p, height = fullRect.size.height;
		Rect partialRect = new Rect(fullRect.origin.x, fullRect.origin.y, width, height);
		if (this.starFillImage != null)
		{
			this.starFillImage.setFrame(new Rect(partialRect));
		}
	}

	@Override
	public void viewDidUnload()
	{
		// Outlets go through their setters so each old value is released; the three star images
		// are cleared directly; super runs last.
		this.setPuzzleNameLabel(null);
		this.setBestTimeLabel(null);
		this.setPointsLabel(null);
		this.setStartNewGameButton(null);
		this.setSettingsButton(null);
		this.setCloseButton(null);

		this.startEmptyImage = null;
		this.starFillImage = null;
		this.starMaskImage = null;
		this.setWinLabel(null);
		super.viewDidUnload();
	}
	/**
	 * Both the delegate and the master controller are told to go back, delegate first; either may
	 * be absent.
	 */
	public void backToLobbyButtonPressed(Object sender)
	{
		if (this.delegate() != null)
		{
			this.delegate().goBack();
		}

		MasterViewController mvc = MasterViewController.instance();
		if (mvc != null)
		{
			mvc.goBack();
		}
	}
	public void playAgainButtonPressed(Object sender)
	{
		if (this.delegate != null)
		{
			// Unpausing comes before sameGame so the replay starts from an unpaused state; field
			// and accessor refer to the same delegate.
			this.delegate.gameUnpaused();
		}
		if (this.delegate() != null)
		{
			this.delegate().sameGame();
		}

		MasterViewController mvc = MasterViewController.instance();
		if (mvc != null)
		{
			mvc.fadeOutGoBack();
		}
	}
	public void startNewGameButtonPressed(Object sender)
	{
		if (this.delegate != null)
		{
			// Same order as playAgainButtonPressed, but asks the delegate for newGame instead.
			this.delegate.gameUnpaused();
		}
		if (this.delegate() != null)
		{
			this.delegate().newGame();
		}

		MasterViewController mvc = MasterViewController.instance();
		if (mvc != null)
		{
			mvc.fadeOutGoBack();
		}
	}
	public void settingsButtonPressed(Object sender)
	{
		// Built with S8InitType.Never and then initialized from the named layout, the same
		// two-step construction this class's constructors use.
		SettingsViewController svc = new SettingsViewController(S8InitType.Never).initWithNibNameBundle("SettingsViewController", null);
		MasterViewController mvc = MasterViewController.instance();
		if (mvc != null)
		{
			mvc.fadeInToVC(svc);
		}
	}
	@Override
	public boolean onBackPressed()
	{
		// The hardware back press takes the lobby path, and the method always returns true
		// afterwards.
		this.backToLobbyButtonPressed(null);
		return true;
	}

	@Override
	protected void linkOutlets(ViewGroup view)
	{
		// Outlets found in the inflated view are assigned directly, bypassing the retaining
		// setters.
		bestTimeLabel = (UILabel)view.findViewById(R.id.best_time_label);
		closeButton = (UIButton)view.findViewById(R.id.close_button);
		closeButton.setOnClickListener(new View.OnClickListener()
		{
			@Override public void onClick(View view)
			{
				final UIManager manager = UIManager.instance();
				// When lockTouch returns false the tap is dropped, so a second tap cannot start a
				// handler while one is running.
				if (manager.lockTouch())
				{
					ThreadUtilPal.runOnGameThread(new Runnable()
					{
						@Override public void run()
						{
							try
							{
								backToLobbyButtonPressed((UIButton)view);
								// The tap sound plays after the handler, and the finally block
								// frees the touch lock even if the handler throws.
								playTapSound();
							}
							finally
							{
								manager.unlockTouch();
							}
						}
					});
				}
			}
		});
		pointsLabel = (UILabel)view.findViewById(R.id.points_label);
		puzzleNameLabel = (UILabel)view.findViewById(R.id.puzzle_name_label);
		settingsButton = (UIButton)view.findViewById(R.id.settings_button);
		settingsButton.setOnClickListener(new View.OnClickListener()
		{
			@Override public void onClick(View view)
			{
				final UIManager manager = UIManager.instance();
				if (manager.lockTouch())
				{
					ThreadUtilPal.runOnGameThread(new Runnable()
					{
						@Override public void run()
						{
							try
							{
								settingsButtonPressed((UIButton)view);
								playTapSound();
							}
							finally
							{
								manager.unlockTouch();
							}
						}
					});
				}
			}
		});
		starFillImage = (UIImageView)view.findViewById(R.id.star_fill_image);
		starMaskImage = (UIImageView)view.findViewById(R.id.star_mask_image);
		startEmptyImage = (UIImageView)view.findViewById(R.id.start_empty_image);
		startNewGameButton = (UIButton)view.findViewById(R.id.start_new_game_button);
		startNewGameButton.setOnClickListener(new View.OnClickListener()
		{
			@Override public void onClick(View view)
			{
				final UIManager manager = UIManager.instance();
				if (manager.lockTouch())
				{
					ThreadUtilPal.runOnGameThread(new Runnable()
					{
						@Override public void run()
						{
							try
							{
								startNewGameButtonPressed((UIButton)view);
								playTapSound();
							}
							finally
							{
								manager.unlockTouch();
							}
						}
					});
				}
			}
		});
		this.view = (PalViewGroup)view.findViewById(R.id.view);
		// This button replays the same puzzle; button002 below returns to the lobby, as the close
		// button does.
		UIButton button001 = (UIButton)view.findViewById(R.id.win_game_view_controller_button001);
		button001.setOnClickListener(new View.OnClickListener()
		{
			@Override public void onClick(View view)
			{
				final UIManager manager = UIManager.instance();
				if (manager.lockTouch())
				{
					ThreadUtilPal.runOnGameThread(new Runnable()
					{
						@Override public void run()
						{
							try
							{
								playAgainButtonPressed((UIButton)view);
								playTapSound();
							}
							finally
							{
								manager.unlockTouch();
							}
						}
					});
				}
			}
		});
		UIButton button002 = (UIButton)view.findViewById(R.id.win_game_view_controller_button002);
		button002.setOnClickListener(new View.OnClickListener()
		{
			@Override public void onClick(View view)
			{
				final UIManager manager = UIManager.instance();
				if (manager.lockTouch())
				{
					ThreadUtilPal.runOnGameThread(new Runnable()
					{
						@Override public void run()
						{
							try
							{
								backToLobbyButtonPressed((UIButton)view);
								playTapSound();
							}
							finally
							{
								manager.unlockTouch();
							}
						}
					});
				}
			}
		});
		winLabel = (UILabel)view.findViewById(R.id.win_label);
	}
	@Override
	public String getLayout()
	{
		return "win_game_view_controller";
	}
	public UILabel winLabel()
	{
		return winLabel;
	}
	public void setWinLabel(UILabel v_)
	{
		// The old value is released and the new one retained only when they differ, so setting the
		// same object again does not release it.
		if (winLabel != v_)
		{
			NSObject.release(winLabel);
			NSObject.retain(v_);
		}
		winLabel = v_;
	}
	public UILabel bestTimeLabel()
	{
		return bestTimeLabel;
	}
	public void setBestTimeLabel(UILabel v_)
	{
		if (bestTimeLabel != v_)
		{
			NSObject.release(bestTimeLabel);
			NSObject.retain(v_);
		}
		bestTimeLabel = v_;
	}
	public UILabel pointsLabel()
	{
		return pointsLabel;
	}
	public void setPointsLabel(UILabel v_)
	{
		if (pointsLabel != v_)
		{
			NSObject.release(pointsLabel);
			NSObject.retain(v_);
		}
		pointsLabel = v_;
	}
	public UILabel puzzleNameLabel()
	{
		return puzzleNameLabel;
	}
	public void setPuzzleNameLabel(UILabel v_)
	{
		if (puzzleNameLabel != v_)
		{
			NSObject.release(puzzleNameLabel);
			NSObject.retain(v_);
		}
		puzzleNameLabel = v_;
	}
	public UIButton startNewGameButton()
	{
		return startNewGameButton;
	}
	public void setStartNewGameButton(UIButton v_)
	{
		if (startNewGameButton != v_)
		{
			NSObject.release(startNewGameButton);
			NSObject.retain(v_);
		}
		startNewGameButton = v_;
	}
	public UIButton settingsButton()
	{
		return settingsButton;
	}
	public void setSettingsButton(UIButton v_)
	{
		if (settingsButton != v_)
		{
			NSObject.release(settingsButton);
			NSObject.retain(v_);
		}
		settingsButton = v_;
	}
	public Puzzle puzzle()
	{
		return puzzle;
	}
	public void setPuzzle(Puzzle v_)
	{
		if (puzzle != v_)
		{
			NSObject.release(puzzle);
			NSObject.retain(v_);
		}
		puzzle = v_;
	}
	public pauseGameDelegate delegate()
	{
		return delegate;
	}
	/**
	 * Unlike the object setters, the delegate is stored without a retain.
	 */
	public void setDelegate(pauseGameDelegate v_)
	{
		delegate = v_;
	}
	public String bestTime()
	{
		return bestTime;
	}
	public void setBestTime(String v_)
	{
		if (bestTime != v_)
		{
			NSObject.release(bestTime);
			NSObject.retain(v_);
		}
		bestTime = v_;
	}
	public int score()
	{
		return score;
	}
	public void setScore(int v_)
	{
		score = v_;
	}
	public UIButton closeButton()
	{
		return closeButton;
	}
	public void setCloseButton(UIButton v_)
	{
		if (closeButton != v_)
		{
			NSObject.release(closeButton);
			NSObject.retain(v_);
		}
		closeButton = v_;
	}
	public WinGameViewController(S8InitType initType)
	{
		super(initType);
	}
	/**
	 * Guard flag so the initializer body runs at most once per instance, even if called again.
	 */
	private boolean _WinGameViewController_initWithNibNameBundleWithPuzzle;
	public WinGameViewController initWithNibNameBundleWithPuzzle(String nibNameOrNil,
		NSBundle nibBundleOrNil, Puzzle puzzle_)
	{
		if (!_WinGameViewController_initWithNibNameBundleWithPuzzle)
		{
			_WinGameViewController_initWithNibNameBundleWithPuzzle = true;
			super.initWithNibNameBundle(nibNameOrNil, nibBundleOrNil);
			if (this != null)
			{
				this.setPuzzle(puzzle_);
			}
		}
		return this;
	}
	public WinGameViewController(String nibNameOrNil, NSBundle nibBundleOrNil, Puzzle puzzle_)
	{
		super(S8InitType.Never);
		// The base is built with S8InitType.Never, and this initializer then does the real setup.
		this.initWithNibNameBundleWithPuzzle(nibNameOrNil, nibBundleOrNil, puzzle_);
	}
	private boolean _WinGameViewController_initWithNibNameBundleWithPuzzleWithBestTimeWithScore;
	/**
	 * The only initializer that sets bestTime and score, which viewDidLoad needs for the time and
	 * points labels.
	 */
	public WinGameViewController initWithNibNameBundleWithPuzzleWithBestTimeWithScore(
		String nibNameOrNil, NSBundle nibBundleOrNil, Puzzle puzzle_, String bestTime_,
		int score_)
	{
		if (!_WinGameViewController_initWithNibNameBundleWithPuzzleWithBestTimeWithScore)
		{
			_WinGameViewController_initWithNibNameBundleWithPuzzleWithBestTimeWithScore = true;
			super.initWithNibNameBundle(nibNameOrNil, nibBundleOrNil);
			if (this != null)
			{
				this.setPuzzle(puzzle_);
				this.setBestTime(bestTime_);
				this.setScore(score_);
			}
		}
		return this;
	}
	public WinGameViewController(String nibNameOrNil, NSBundle nibBundleOrNil,
		Puzzle puzzle_, String bestTime_, int score_)
	{
		super(S8InitType.Never);
		this.initWithNibNameBundleWithPuzzleWithBestTimeWithScore(nibNameOrNil, nibBundleOrNil,
				puzzle_, bestTime_, score_);
	}
	/**
	 * Same run-once guard for the plain init path used by the no-argument constructor.
	 */
	private boolean _WinGameViewController_init = false;
	@Override
	public WinGameViewController init()
	{
		if (!_WinGameViewController_init)
		{
			_WinGameViewController_init = true;
			super.init();
		}
		return this;
	}
	public WinGameViewController()
	{
		super(S8InitType.Never);
		this.init();
	}
}
