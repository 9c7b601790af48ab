/*
 * Runs the lobby screen of a puzzle-pack game. It binds the layout's views, sends each button tap
 * to the game thread under a touch lock, and switches a single table between three lists: playable
 * packs, quest puzzles and store packs. The field lobbyState is shared by every step; it picks the
 * row objects, the cell identifier, the row view class and the tab indicator's position, and
 * refresh must run after it changes so the cached rows match. Alerts go into a queue and are shown
 * one at a time behind the allowAlertView gate, which a dismissal reopens. Store purchases go
 * through StoreManager and come back in processTransactionResponse, or are granted at once when
 * extra settings are on.
 */
package com.belratix.app;

import android.view.View;
import android.view.ViewGroup;

import com.belratix.app.models.GameContext;
import com.belratix.base.controller.CallCenter;
import com.belratix.base.controller.MasterViewController;
import com.belratix.base.model.ConfigManager;
import com.belratix.base.pal.IAP.SKProduct;
import com.belratix.base.pal.IAP.StoreManager;
import com.belratix.base.pal.IAP.StoreManagerDelegate;
import com.belratix.base.pal.NSObject;
import com.belratix.base.pal.S8InitType;
import com.belratix.base.pal.UINavigationController;
import com.belratix.base.pal.UITableViewDataSource;
import com.belratix.base.pal.UITableViewDelegate;
import com.belratix.base.pal.UIViewController;
import com.belratix.base.pal.animation.Animator;
import com.belratix.base.pal.graphics.CGPoint;
import com.belratix.base.pal.graphics.Rect;
import com.belratix.base.pal.util.NSBundle;
import com.belratix.base.pal.util.NSIndexPath;
import com.belratix.base.pal.util.NSString_StringUtilPal;
import com.belratix.base.pal.util.ReflectionUtilPal;
import com.belratix.base.pal.util.ScreenMetrics;
import com.belratix.base.pal.util.StormArray;
import com.belratix.base.pal.util.StormHashMap;
import com.belratix.base.pal.util.ThreadUtilPal;
import com.belratix.base.pal.util.UIDevice;
import com.belratix.base.pal.util.UIScreen;
import com.belratix.base.pal.view.PalViewGroup;
import com.belratix.base.pal.view.UIAlertView;
import com.belratix.base.pal.view.UIButton;
import com.belratix.base.pal.view.UIColor;
import com.belratix.base.pal.view.UIFont;
import com.belratix.base.pal.view.UIImage;
import com.belratix.base.pal.view.UIImageView;
import com.belratix.base.pal.view.UILabel;
import com.belratix.base.pal.view.UIManager;
import com.belratix.base.pal.view.UITableView;
import com.belratix.base.pal.view.UITableViewCell;
import com.belratix.base.pal.view.UIView;
import com.belratix.base.view.base.XibViewTableCell;
import com.belratix.supercasual.xpromo.PromoManager;
import com.belratix.supercasual.xpromo.PromoManagerDelegate;

public class LobbyViewController extends FlexibleViewController implements
		UITableViewDelegate, UITableViewDataSource, PromoManagerDelegate,
		StoreManagerDelegate, NoQuestsDelegate {
	
	/**
	 * Guards init() so the base init runs once, even if init() is reached again through another
	 * construction path.
	 */
	private boolean initCalled = false;

	@Override
	public String getLayout() {
		return "lobby_view_controller";
	}
	
	@Override
	protected void linkOutlets (ViewGroup container) {
		
		bg = (UIImageView)container.findViewById(R.id.bg);
		buyButton = (UIButton)container.findViewById(R.id.buy_button);
		buyButton.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(final View view) {

				// If lockTouch returns false the click is ignored entirely and nothing is queued
				// to run later.
				final UIManager manager = UIManager.instance();
				if (manager.lockTouch()) {
					ThreadUtilPal.runOnGameThread(new Runnable() {
				    	public void run() {

							try {
								buyButtonPressed((UIButton)view);
							} finally {
								manager.unlockTouch();
							}
				    	}
				    });
				}
			}
		});
		
		// This button only plays the tap sound; its visibility and title are driven by
		// notificationsFinishedLoading.
		notificationButton = (UIButton)container.findViewById(R.id.notification_button);
		notificationButton.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(final View view) {

				final UIManager manager = UIManager.instance();
				if (manager.lockTouch()) {
					ThreadUtilPal.runOnGameThread(new Runnable() {
				    	public void run() {

							try {
								playTapSound();
							} finally {
								manager.unlockTouch();
							}
				    	}
				    });
				}
			}
		});
		
		
		playableButton = (UIButton)container.findViewById(R.id.playable_button);
		playableButton.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(final View view) {

				final UIManager manager = UIManager.instance();
				if (manager.lockTouch()) {
					ThreadUtilPal.runOnGameThread(new Runnable() {
				    	public void run() {

							try {
								playableButtonPressed((UIButton)view);
							} finally {
								manager.unlockTouch();
							}
				    	}
				    });
				}
			}
		});
		
		
		popUpButton = (UIButton)container.findViewById(R.id.pop_up_button);
		popUpButton.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(final View view) {

				final UIManager manager = UIManager.instance();
				if (manager.lockTouch()) {
					ThreadUtilPal.runOnGameThread(new Runnable() {
				    	public void run() {

							try {
								popUpClicked();
							} finally {
								manager.unlockTouch();
							}
				    	}
				    });
				}
			}
		});
		
		questButton = (UIButton)container.findViewById(R.id.quest_button);
		questButton.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(final View view) {

				final UIManager manager = UIManager.instance();
				if (manager.lockTouch()) {
					ThreadUtilPal.runOnGameThread(new Runnable() {
				    	public void run() {

							try {
								questButtonPressed((UIButton)view);
							} finally {
								manager.unlockTouch();
							}
				    	}
				    });
				}
			}
		});
		
		// Quick play starts the puzzle first and then plays the tap sound, both inside the same
		// locked runnable.
		quickPlayButton = (UIButton)container.findViewById(R.id.quick_play_button);
		quickPlayButton.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(final View view) {

				final UIManager manager = UIManager.instance();
				if (manager.lockTouch()) {
					ThreadUtilPal.runOnGameThread(new Runnable() {
				    	public void run() {

							try {
								quickPlayButtonPressed((UIButton)view);
								playTapSound();
							} finally {
								manager.unlockTouch();
							}
				    	}
				    });
				}
			}
		});
		
		
		resetButton = (UIButton)container.findViewById(R.id.reset_button);
		resetButton.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(final View view) {

				final UIManager manager = UIManager.instance();
				if (manager.lockTouch()) {
					ThreadUtilPal.runOnGameThread(new Runnable() {
				    	public void run() {

							try {
								resetTapped((UIButton)view);
							} finally {
								manager.unlockTouch();
							}
				    	}
				    });
				}
			}
		});
		
		
		
		settingsButton = (UIButton)container.findViewById(R.id.settings_button);
		settingsButton.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(final View view) {

				final UIManager manager = UIManager.instance();
				if (manager.lockTouch()) {
					ThreadUtilPal.runOnGameThread(new Runnable() {
				    	public void run() {

							try {
								settingsTapped((UIButton)view);
							} finally {
								manager.unlockTouch();
							}
				    	}
				    });
				}
			}
		});
		
		// Opens the promo menu through promoMenuTapped.
		storm8Button = (UIButton)container.findViewById(R.id.storm8button);
		storm8Button.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(final View view) {

				final UIManager manager = UIManager.instance();
				if (manager.lockTouch()) {
					ThreadUtilPal.runOnGameThread(new Runnable() {
				    	public void run() {

							try {
								promoMenuTapped((UIButton)view);
							} finally {
								manager.unlockTouch();
							}
				    	}
				    });
				}
			}
		});
		
		tabIndicatorImage = (UIImageView)container.findViewById(R.id.tab_indicator_image);
		titleLabel = (UILabel)container.findViewById(R.id.title_label);
		topView = (PalViewGroup)container.findViewById(R.id.top_view);
		// The root view is bound last; resetTable adds the list table to it, so this must be set
		// before viewDidLoad runs.
		this.view = (PalViewGroup)container.findViewById(R.id.view);
	}

	/**
	 * The three lobby modes. Their values are not tab indexes: xPositionForTabIndicatorFor puts
	 * playable packs in the first third, quests in the second and the store in the third.
	 */
	public final static int LobbyStateStore = 3;
	public final static int LobbyStateQuestRequirements = 2;
	public final static int LobbyStatePlayablePacks = 1;

	/**
	 * Holds one of the three LobbyState constants; any other value gives no rows, an empty cell
	 * identifier and no row view class.
	 */
	protected int lobbyState;
	/**
	 * Cached rows for the current lobbyState; resetTable, refresh and reloadPurchasedPacks rebuild
	 * it.
	 */
	protected StormArray rowObjectsInOrderForDisplay;	// StormArray of Pack or Puzzle rows
	protected UITableView listTableView;
	protected boolean isIconReady;
	/**
	 * Queue of alerts waiting to be shown, taken from index 0 first.
	 */
	protected StormArray alertViews; // StormArray<UIAlertView *>
	/**
	 * Gate that lets at most one queued alert be on screen; it is cleared when an alert is shown
	 * or when another screen is pushed, and set again on dismissal or in viewWillAppear.
	 */
	protected boolean allowAlertView;
	protected UIImageView bg;
	protected UIButton buyButton;
	protected UIButton playButton;
	protected UILabel titleLabel;
	protected UILabel pickPuzzleLabel;
	protected UIButton quickPlayButton;
	protected UIButton resetButton;
	protected UIButton questButton;
	
	protected UIButton popUpButton;
	protected UIButton notificationButton;
	protected UIButton playableButton;
	protected UIImageView tabIndicatorImage;
	protected UIButton settingsButton;
	private UIButton storm8Button;
	protected UIView topView;
	
	
	/**
	 * Registers this class with CallCenter so the controller can be created by class.
	 */
	public static void load() {
		CallCenter.registerViewControllerClass(LobbyViewController.class);
	}

	/**
	 * Leaves initialization to the caller, who chains an init method as the other controllers in
	 * this file are built.
	 */
	public LobbyViewController(S8InitType s8init) {
		super(s8init);

	}

	public LobbyViewController() {
		super(S8InitType.Never);
		init();
	}

	public LobbyViewController(String nibNameOrNil, NSBundle nibBundleOrNil) {
		super(S8InitType.Never);
		initWithNibNameBundle(nibNameOrNil, nibBundleOrNil);
	}
	
	/**
	 * Returns this so the call can be chained after construction.
	 */
	@Override
	public LobbyViewController init() {
		if (!initCalled) {
			initCalled = true;
			super.init();
		}
		return this;
	}

	private boolean initWithNibNameBundleCalled;
	@Override
	public LobbyViewController initWithNibNameBundle(String nibNameOrNil, NSBundle nibBundleOrNil) {
		if (!initWithNibNameBundleCalled) {
			initWithNibNameBundleCalled = true;
			super.initWithNibNameBundle(nibNameOrNil, nibBundleOrNil);

			if (this != null) {
				SoundEffect.precacheSound("tap");
			}
		}
		return this;
	}

	/**
	 * Throws away the current table and builds a new one sized for the device, then makes this
	 * controller its delegate and data source and adds it to the root view. The rows are computed
	 * from lobbyState as it stands at call time; the tab handlers call this before changing the
	 * state, so refresh recomputes them afterwards. Example: on a non-iPad iPhone4 screen the
	 * frame is x -2, y 95, width 324, height 320 + 90 = 410.
	 */
	public void resetTable() {
		UITableView tableView = listTableView();
		if (tableView != null) {
			tableView.removeFromSuperview();
		}
		// taller screens get a longer table
		int extraHeight = 0;
		if (iPhone4()) {
			extraHeight += 90;
		}
		setRowObjectsInOrderForDisplay(rowObjectsForLobbyState());

		if (iPad()) {
			setListTableView(new UITableView(new Rect(new Rect(0, 112,
					320,  extraHeight + 340)), 0));
		} else {
			setListTableView(new UITableView(new Rect(new Rect(-2, 95,
					324, extraHeight + 320)), 0));
		}
		UITableView listTableViewForSet = listTableView();
		if (listTableViewForSet != null) {
			listTableViewForSet.setDelegate(this);
		}
		UITableView listTableViewForDataSource = listTableView();
		if (listTableViewForDataSource != null) {
			listTableViewForDataSource.setDataSource(this);
		}
		UITableView listTableViewForWhiteColor = listTableView();
		if (listTableViewForWhiteColor != null) {
			listTableViewForWhiteColor.setBackgroundColor(UIColor
					.whiteColor());
		}
		UITableView listTableViewForOpaque = listTableView();
		if (listTableViewForOpaque != null) {
			listTableViewForOpaque.setOpaque(true);
		}
		UITableView listTableViewForNone = listTableView();
		if (listTableViewForNone != null) {
			listTableViewForNone
					.setSeparatorStyle(1);
		}
		UIView selfviewAddSubview = view();
		if (selfviewAddSubview != null) {
			selfviewAddSubview.addSubview(listTableView());
		}
	}

	/**
	 * Sets up the lobby: the state is set to playable packs before resetTable so the first table
	 * lists them. The title is rebuilt in the Montserrat family at its existing point size (0 if
	 * the label has no font). alertViews is created before the refresh at the end, because
	 * addAlertView adds nothing while the queue is null. The iPad branch then moves and resizes
	 * the header, title and tabs.
	 */
	@Override
	public void viewDidLoad() {

		UINavigationController navController = navigationController();
		if (navController != null) {
			navController.setNavigationBarHiddenAnimated(true, false);
		}
		setLobbyState(LobbyStatePlayablePacks);

		UIFont titleFont = null;
		UILabel titleLabelForFamilyName = titleLabel;
		if (titleLabelForFamilyName != null) {
			titleFont = titleLabelForFamilyName.font();
		}
		UILabel titleLabelForNewFontWithNameSize = titleLabel;
		if (titleLabelForNewFontWithNameSize != null) {
			titleLabelForNewFontWithNameSize.setFont(UIFont
					.fontWithNameSize("Montserrat", ((titleFont != null) ? titleFont
							.pointSize() : 0.0f)));
		}

		resetTable();

		int extraHeight = 0;
		if (iPhone4()) {
			extraHeight += 90;
		}
		UIButton quickPlayButtonForSetCenter = quickPlayButton;
		if (quickPlayButtonForSetCenter != null) {
			// Moves the quick play button by extraHeight minus 5: down 85 on iPhone4 and up 5
			// elsewhere.
			quickPlayButtonForSetCenter.setCenter(new CGPoint(
					((quickPlayButton != null) ? quickPlayButton.center() : null).x,
					(((quickPlayButton != null) ? quickPlayButton.center() : null).y
							+ extraHeight - 5.0f)));
		}

		setAlertViews(new StormArray());

		super.viewDidLoad();

		// Puts the button flush with the right edge: x = screen width - half its width, e.g. 320 -
		// 40 / 2 = 300 for a 40-wide button.
		UIButton notificationButtonForX = notificationButton;
		if (notificationButtonForX != null) {
			notificationButtonForX.setCenter(new CGPoint(
					((ScreenMetrics.orientedWidth()) - ((((notificationButton != null) ? notificationButton.frame() : null).size.width) / 2.0f)),
					((notificationButton != null) ? notificationButton.center() : null).y));
		}

		UIButton storm8buttonForX = storm8Button;
		if (storm8buttonForX != null) {
			storm8buttonForX.setCenter(new CGPoint(
					((ScreenMetrics.orientedWidth()) - ((((storm8Button != null) ? storm8Button.frame() : null).size.width) / 2.0f)),
					((storm8Button != null) ? storm8Button.center() : null).y));
		}

		// First places the button with its top edge at y 0; the device checks below then move it
		// to the bottom instead.
		UIButton settingsButtonForCenter = settingsButton;
		if (settingsButtonForCenter != null) {
			settingsButtonForCenter.setCenter(new CGPoint(
					((settingsButton != null) ? settingsButton.center() : null).x,
					(((settingsButton != null) ? settingsButton.frame() : null).size.height / 2.0f)));
		}

		// Bottom placement with its lower edge 9, 12 or 18 points above the screen's bottom by
		// device. Example on iPhone: height 480, button 44 tall gives y = 480 - 22 - 12 = 446.
		if (iPhone4()) {
			settingsButtonForCenter = settingsButton;
			if (settingsButtonForCenter != null) {
				settingsButtonForCenter.setCenter(new CGPoint(
						((settingsButton != null) ? settingsButton.center() : null).x,
						((ScreenMetrics.orientedHeight())
								- (((settingsButton != null) ? settingsButton.frame() : null).size.height / 2.0f) - 9.0f)));
			}
		} else if (iPhone()) {
			settingsButtonForCenter = settingsButton;
			if (settingsButtonForCenter != null) {
				settingsButtonForCenter.setCenter(new CGPoint(
						((settingsButton != null) ? settingsButton.center() : null).x,
						((ScreenMetrics.orientedHeight())
								- (((settingsButton != null) ? settingsButton.frame() : null).size.height / 2.0f) - 12.0f)));
			}
		} else if (iPad()) {
			settingsButtonForCenter = settingsButton;
			if (settingsButtonForCenter != null) {
				settingsButtonForCenter.setCenter(new CGPoint(
						((settingsButton != null) ? settingsButton.center() : null).x,
						((ScreenMetrics.orientedHeight())
								- (((settingsButton != null) ? settingsButton.frame() : null).size.height / 2.0f) - 18.0f)));
			}

			quickPlayButtonForSetCenter = quickPlayButton;
			if (quickPlayButtonForSetCenter != null) {
				quickPlayButtonForSetCenter.setCenter(new CGPoint(
						((quickPlayButton != null) ? quickPlayButton.center() : null).x,
						(((quickPlayButton != null) ? quickPlayButton.center() : null).y + 70.0f)));

			}
			// On iPad the top view fills all but the bottom 120 points, and the header background
			// is 70 + 120 = 190 points tall with the tablet pattern image.
			UIView topViewForSetFrame = topView;
			if (topViewForSetFrame != null) {
				topViewForSetFrame
						.setFrame(new Rect(0.0f, 0.0f, ScreenMetrics.orientedWidth(),
								(ScreenMetrics.orientedHeight()) - 120f));
			}
			UIImageView bgForSetFrame = bg;
			if (bgForSetFrame != null) {
				bgForSetFrame.setFrame(new Rect(0.0f, 0.0f,
						ScreenMetrics.orientedWidth(), 70f + 120f));
			}
			UIImageView bgForSetImage = bg;
			if (bgForSetImage != null) {
				bgForSetImage.setImage(UIImage
						.imageNamed("header_bg_pattern_ipad.png"));
			}

			UILabel titleLabelForSetFrame = titleLabel;
			if (titleLabelForSetFrame != null) {
				// Title box is 400 wide and 480 / 6 = 80 tall, then centered horizontally at y 90
				// and given a 45-point font in its current family.
				titleLabelForSetFrame.setFrame(new Rect(0.0f, 0.0f, 400.0f,
						480 / 6f));
			}
			UILabel titleLabelForSetCenter = titleLabel;
			if (titleLabelForSetCenter != null) {
				titleLabelForSetCenter.setCenter(new CGPoint(
						(float) (ScreenMetrics.orientedWidth() / 2.0), 80.0f + 10f));
			}
			UILabel titleLabelForFont = titleLabel;
			UIFont currentTitleFont = null;
			if (titleLabelForFont != null) {
				currentTitleFont = titleLabelForFont.font();
			}
			UILabel titleLabelForFont2Call = titleLabel;
			if (titleLabelForFont2Call != null) {
				titleLabelForFont2Call
						.setFont(UIFont.fontWithNameSize(((currentTitleFont != null) ? currentTitleFont
								.familyName() : null), 45.0f));
			}

			// move these down for tablet
			UIButton playableButtonForSetCenter4 = playableButton;
			if (playableButtonForSetCenter4 != null) {
				playableButtonForSetCenter4
						.setCenter(new CGPoint(
								((playableButton != null) ? playableButton.center() : null).x,
								(((playableButton != null) ? playableButton.center() : null).y + 40.0f)));
			}
			UIButton questButtonForSetCenter4 = questButton;
			if (questButtonForSetCenter4 != null) {
				questButtonForSetCenter4
						.setCenter(new CGPoint(
								((questButton != null) ? questButton.center() : null).x,
								(((questButton != null) ? questButton.center() : null).y + 40.0f)));
			}
			UIButton buyButtonForSetCenter4 = buyButton;
			if (buyButtonForSetCenter4 != null) {
				buyButtonForSetCenter4
						.setCenter(new CGPoint(
								((buyButton != null) ? buyButton.center()  : null).x,
								(((buyButton != null) ? buyButton.center() : null).y + 40.0f)));
			}
			UIImageView tabIndicatorImageForSetCenter = tabIndicatorImage;
			if (tabIndicatorImageForSetCenter != null) {
				tabIndicatorImageForSetCenter
						.setCenter(new CGPoint(
								((tabIndicatorImage != null) ? tabIndicatorImage
										.center() : null).x,
								(((tabIndicatorImage != null) ? tabIndicatorImage
										.center() : null).y + 40.0f)));
			}

		}

		// Runs only after super.viewDidLoad and the layout changes, so queued alerts and the table
		// reload happen on the final layout.
		refresh();

	}

	@Override
	public void viewWillAppear(boolean animated) {

		PromoManager promoManager = PromoManager.instance();
		if (promoManager != null) {
			promoManager.setDelegate(this);
		}
		UIButton popUpButtonForSetHidden = popUpButton;
		if (popUpButtonForSetHidden != null) {
			popUpButtonForSetHidden.setHidden(!isIconReady());
		}
		UIButton notificationButtonForSetHidden = notificationButton;
		if (notificationButtonForSetHidden != null) {
			notificationButtonForSetHidden.setHidden(true);
		}
		UIButton popUpButtonForSetContentHorizontalAlignment = popUpButton;
		if (popUpButtonForSetContentHorizontalAlignment != null) {
			popUpButtonForSetContentHorizontalAlignment
					.setContentHorizontalAlignment(3);
		}
		UIButton popUpButtonForSetContentVertialAlignment = popUpButton;
		if (popUpButtonForSetContentVertialAlignment != null) {
			popUpButtonForSetContentVertialAlignment
					.setContentVerticalAlignment(3);
		}
		UIButton popUpButtonForImageView = popUpButton;
		UIImageView popUpImageView = null;
		if (popUpButtonForImageView != null) {
			popUpImageView = popUpButtonForImageView.imageView();
		}
		if (popUpImageView != null) {
			popUpImageView.setContentMode(1);
		}
		UIScreen screen = UIScreen.mainScreen();

		// Places the pop-up button 5 points in from the right edge at the settings button's
		// height: width 320 and a 50-wide button give x = 320 - (25 + 5) = 290.
		UIButton popUpButtonForSetCenter2 = popUpButton;
		if (popUpButtonForSetCenter2 != null) {
			popUpButtonForSetCenter2
					.setCenter(new CGPoint(
							(((screen != null) ? screen.bounds() : null).size.width
									- (((((popUpButton != null) ? popUpButton.frame() : null).size.width) / 2.0f) + 5.0f)),
							((settingsButton != null) ? settingsButton.center() : null).y));
		}

		setAllowAlertView(true);
		refresh();
		MandatoryNoticeManager.instance().displayMandatoryNoticeIfNecessary();
	}

	@Override
	public void viewDidUnload() {

		pickPuzzleLabel = null;
		questButton = null;
		buyButton = null;
		quickPlayButton = null;
		tabIndicatorImage = null;
		topView = null;
		super.viewDidUnload();
	}

	public boolean shouldAutorotateToInterfaceOrientation(
			int interfaceOrientation) {
		// Allows rotation only to orientations 1 and 2.
		return ((interfaceOrientation == 2) || (interfaceOrientation == 1));
	}

	public void playButtonSound() {
		SoundEffect.play("tap");
	}

	/**
	 * Maps lobbyState to its rows: playable packs, unbought packs for the store, or quest puzzles;
	 * any other state gives null, which the table counts as zero rows.
	 */
	public StormArray rowObjectsForLobbyState() {
		return
				(lobbyState() == LobbyViewController.LobbyStatePlayablePacks) ? GameUtils
				.playablePacks() : (lobbyState() == LobbyViewController.LobbyStateStore) ? GameUtils
				.unboughtPacks() : (lobbyState() == LobbyViewController.LobbyStateQuestRequirements) ? GameUtils
				.questPuzzles() : null;
	}

	// UIAlertViewDelegate stuff
	public void alertViewDidDismissWithButtonIndex(UIAlertView alertView,
			int buttonIndex) {
		setAllowAlertView(true);
		showNextAlertView();
	}

	/**
	 * Shows and removes the oldest queued alert, but only when the gate is open; the gate closes
	 * first, so calls made while that alert is up leave the rest of the queue waiting.
	 */
	public void showNextAlertView() {
		StormArray alertViewsForCount = alertViews();
		if (((alertViewsForCount != null) ? alertViewsForCount.count() : 0) > 0
				&& allowAlertView()) {
			setAllowAlertView(false);
			StormArray alertViewsForObjectAtIndex = alertViews();
			UIAlertView alertView = (UIAlertView) ((alertViewsForObjectAtIndex != null) ? alertViewsForObjectAtIndex
					.objectAtIndex(0) : null);
			if (alertView != null) {
				alertView.show();
			}
			StormArray alertViewsForRemoveObjectAtIndex = alertViews();
			if (alertViewsForRemoveObjectAtIndex != null) {
				alertViewsForRemoveObjectAtIndex.removeObjectAtIndex(0);
			}
		}
	}

	/**
	 * Queues the alert and tries to show it at once; with the gate closed it waits for the next
	 * dismissal or viewWillAppear.
	 */
	public void addAlertView(UIAlertView alertView) {
		StormArray alertViewsForAddObject = alertViews();
		if (alertViewsForAddObject != null) {
			alertViewsForAddObject.addObject(alertView);
		}
		showNextAlertView();
	}

	// end UIAlertViewDelegate

	@Override
	public void refresh() {

		GameContext instanceForRefreshQuestTracking = GameContext.instance();
		if (instanceForRefreshQuestTracking != null) {
			instanceForRefreshQuestTracking.refreshQuestTracking();
		}
		// state/message checks

		GameContext instanceForUserInfo = GameContext.instance();
		UserInfo userInfo = null;
		if (instanceForUserInfo != null) {
			userInfo = instanceForUserInfo.userInfo();
		}
		// A missing userInfo also counts as not having seen the tutorial.
		if ((userInfo == null) || !userInfo.sawQuestTutorialDialog()) {
			UIAlertView alert = new UIAlertView(
					"New Quest Feature!",
					"Complete quest objectives and unlock new packs for FREE!",
					this, "OK", null);
			addAlertView(alert);
			GameContext instanceForUserInfoForSetSawQuestTutorialDialog = GameContext.instance();
			UserInfo userInfoToMark = null;
			if (instanceForUserInfoForSetSawQuestTutorialDialog != null) {
				userInfoToMark = instanceForUserInfoForSetSawQuestTutorialDialog
						.userInfo();
			}
			if (userInfoToMark != null) {
				userInfoToMark.setSawQuestTutorialDialog(true);
			}
			GameContext instanceForSave = GameContext.instance();
			if (instanceForSave != null) {
				instanceForSave.save();
			}
		}
		GameContext instanceForAlerts2 = GameContext.instance();
		if (instanceForAlerts2 != null
				&& instanceForAlerts2.shouldShowPuzzlesUpdate()) {
			// Product setup runs before the alert, so the store list built later in this method
			// can include the new packs.
			GameUtils.setUpProducts();
			UIAlertView alert = new UIAlertView("Hooray!",
					"New puzzles have been added!", this, "OK", null);
			addAlertView(alert);
			GameContext instanceForSetShouldShowPuzzlesUpdate = GameContext
					.instance();
			if (instanceForSetShouldShowPuzzlesUpdate != null) {
				instanceForSetShouldShowPuzzlesUpdate
						.setShouldShowPuzzlesUpdate(false);
			}
		}

		GameContext instanceForAlerts = GameContext.instance();
		if (instanceForAlerts != null && instanceForAlerts.shouldShowQuestUpdate()) {
			UIAlertView alertView = new UIAlertView(
					"Ready for a challenge?!",
					"New quests have been added!", this, "OK", null);
			addAlertView(alertView);

			GameContext instanceForSetShouldShowQuestUpdate = GameContext.instance();
			if (instanceForSetShouldShowQuestUpdate != null) {
				instanceForSetShouldShowQuestUpdate
					.setShouldShowQuestUpdate(false);
				}
		}

		setRowObjectsInOrderForDisplay(rowObjectsForLobbyState());

		UIButton popUpButtonForSetHidden = popUpButton;
		if (popUpButtonForSetHidden != null) {
			popUpButtonForSetHidden.setHidden(!isIconReady());
		}

		UITableView listTabeViewForReloadData = listTableView();
		if (listTabeViewForReloadData != null) {
			listTabeViewForReloadData.reloadData();
		}
		showNextAlertView();
	}

	// PromoManagerDelegate stuff
	@Override
	public void iconFinishedLoading(UIImage iconImage) {
		UIButton popUpButtonForSetImage = popUpButton;
		if (popUpButtonForSetImage != null) {
			popUpButtonForSetImage.setImageForState(iconImage,
					0);
		}
		UIButton popUpButtonForSetImageHighlighted = popUpButton;
		if (popUpButtonForSetImageHighlighted != null) {
			popUpButtonForSetImageHighlighted.setImageForState(iconImage,
					1);
		}
		UIButton popUpButtonForHidden = popUpButton;
		if (popUpButtonForHidden != null) {
			popUpButtonForHidden.setHidden(false);
		}
		setIsIconReady(true);
		this.refresh();
	}

	@Override
	public void notificationsFinishedLoading(int notificationCount) {
		UIButton notificationButtonForSetHidden = notificationButton;
		if (notificationButtonForSetHidden != null) {
			notificationButtonForSetHidden.setHidden(notificationCount <= 0);
		}
		UIButton notificationButtonForSetTitle = notificationButton;
		if (notificationButtonForSetTitle != null) {
			notificationButtonForSetTitle.setTitleForState(
				String.valueOf(notificationCount), 0);
		}
	}

	// Quick Nav

	public void settingsTapped(Object sender) {
		SoundEffect.play("tap");
		UIViewController vc = new SettingsViewController(S8InitType.Never)
				.initWithNibNameBundle("SettingsViewController", null);
		MasterViewController instanceForFadeInToVC = MasterViewController
				.instance();
		if (instanceForFadeInToVC != null) {
			instanceForFadeInToVC.fadeInToVC(vc);
		}
	}

	public void promoMenuTapped(Object sender) {
		SoundEffect.play("tap");
		PromoManager instanceForShowMenuDialogView = PromoManager.instance();
		if (instanceForShowMenuDialogView != null) {
			instanceForShowMenuDialogView.showMenuDialogView();
		}
	}

	public void popUpClicked() {
		SoundEffect.play("tap");
		PromoManager instanceForShowPopUpDialogView = PromoManager.instance();
		if (instanceForShowPopUpDialogView != null) {
			instanceForShowPopUpDialogView.showPopUpDialogView();
		}
	}

	/**
	 * Clears the user's puzzle completion, saves it and refreshes so the rows redraw with the
	 * cleared progress.
	 */
	public void resetTapped(Object sender) {

		GameContext instanceForUserInfo = GameContext.instance();
		UserInfo userInfo = null;
		if (instanceForUserInfo != null) {
			userInfo = instanceForUserInfo.userInfo();
		}
		if (userInfo != null) {
			userInfo.resetCompletion();
		}
		GameContext instanceForSave = GameContext.instance();
		if (instanceForSave != null) {
			instanceForSave.save();
		}
		refresh();
	}

	/**
	 * Tab handlers share one order: resetTable, slide sound, animateTabTo, setLobbyState, refresh.
	 * animateTabTo must run before setLobbyState because it reads the old state as the indicator's
	 * start; refresh then reloads the rows for the new state.
	 */
	public void playableButtonPressed(Object sender) {
		resetTable();
		SoundEffect.play("action_menu_slide_in");
		animateTabTo(LobbyStatePlayablePacks);
		setLobbyState(LobbyViewController.LobbyStatePlayablePacks);
		refresh();
	}

	public void questButtonPressed(Object sender) {
		resetTable();
		SoundEffect.play("action_menu_slide_in");
		animateTabTo(LobbyStateQuestRequirements);
		setLobbyState(LobbyViewController.LobbyStateQuestRequirements);
		refresh();
	}

	public void buyButtonPressed(Object sender) {
		resetTable();
		SoundEffect.play("action_menu_slide_in");
		animateTabTo(LobbyStateStore);
		setLobbyState(LobbyViewController.LobbyStateStore);
		refresh();
	}

	/**
	 * Slides the tab indicator image in 0.2 seconds from the x of the current tab to the x of the
	 * new one. Any null step in the animator chain skips the animation.
	 */
	public void animateTabTo(int newLobbyState) {
		Animator animator = null;
		float indicatorX = xPositionForTabIndicatorFor(lobbyState());
		float indicatorXNew = xPositionForTabIndicatorFor(newLobbyState);
		Animator baseAnimator = Animator.animator();
		Animator timedAnimator = null;
		if (baseAnimator != null) {
			timedAnimator = baseAnimator.durate(0.2f);
		}
		if (timedAnimator != null) {
			animator = timedAnimator.translateX(indicatorX, indicatorXNew);
		}
		if (animator != null) {
			animator.animateOn(tabIndicatorImage);
		}
	}

	/**
	 * Gives the tab indicator's x as a third of the list table's width per tab: playable packs 0,
	 * quests 1/3, store 2/3. A table 324 wide gives 0, 108 and 216. An unknown state returns 0.
	 */
	public float xPositionForTabIndicatorFor(int aLobbyState) {
		float tabIndicatorImageOrigin = 0.0f;
		Rect noFrame = null;
		if (aLobbyState == LobbyViewController.LobbyStatePlayablePacks) {	
			UITableView listTableViewForWidth = listTableView();
			tabIndicatorImageOrigin = ((0.0f * ((listTableViewForWidth != null) ? listTableViewForWidth
					.frame() : noFrame).size.width) / 3.0f);
		} else if (aLobbyState == LobbyViewController.LobbyStateStore) {
			UITableView listTableViewForWidth2 = listTableView();
			tabIndicatorImageOrigin = ((2.0f * ((listTableViewForWidth2 != null) ? listTableViewForWidth2
					.frame() : noFrame).size.width) / 3.0f);
		} else if (aLobbyState == LobbyViewController.LobbyStateQuestRequirements) {
			UITableView listTableViewForWidth3 = listTableView();
			tabIndicatorImageOrigin = ((1.0f * ((listTableViewForWidth3 != null) ? listTableViewForWidth3
					.frame() : noFrame).size.width) / 3.0f);
		}
		return tabIndicatorImageOrigin;
	}

	/**
	 * Opens a random playable puzzle directly. The alert gate is closed so queued alerts wait
	 * until the lobby appears again.
	 */
	public void quickPlayButtonPressed(Object sender) {
		Puzzle puzzleToPlay = GameUtils.randomPlayablePuzzle();
		PuzzleViewController puzzleViewController = new PuzzleViewController(
				S8InitType.Never).initWithNibNameBundlePuzzle(
				"PuzzleViewController", null, puzzleToPlay);
		setAllowAlertView(false);
		MasterViewController instanceForJumpToVC = MasterViewController
				.instance();
		if (instanceForJumpToVC != null) {
			instanceForJumpToVC.jumpToVC(puzzleViewController);
		}
	}

	/**
	 * Cell reuse identifier per state, so a cell built for one state's row view is never dequeued
	 * for another; unknown states give "".
	 */
	public String cellIdentiferForLobbyState() {
		
		String result =
				(lobbyState() == LobbyViewController.LobbyStatePlayablePacks) ? LobbyPackRowView
				.cellIdentifier() : (lobbyState() == LobbyViewController.LobbyStateStore) ? LobbyStoreRowView
				.cellIdentifier() : (lobbyState() == LobbyViewController.LobbyStateQuestRequirements) ? LobbyQuestRowView
				.cellIdentifier() : "";
		return result;
	}

	/**
	 * Row view class that new cells are built with; it must stay paired with
	 * cellIdentiferForLobbyState, since a reused cell keeps the class it was built with.
	 */
	public Class<?> viewClassForLobbyState() {
		return
				(lobbyState() == LobbyViewController.LobbyStatePlayablePacks) ? LobbyPackRowView.class
				: (lobbyState() == LobbyViewController.LobbyStateStore) ? LobbyStoreRowView.class
				: (lobbyState() == LobbyViewController.LobbyStateQuestRequirements) ? LobbyQuestRowView.class
				: null;
	}

	/**
	 * Pushes the details screen for a pack with this controller as its delegate, so
	 * goToQuestRequirements can switch the lobby to the quest tab. The alert gate is closed while
	 * the other screen is in front.
	 */
	public void jumpToLobbyDetailsViewController(Pack pack) {
		LobbyDetailsViewController lobbyDetailsViewController = new LobbyDetailsViewController(
				S8InitType.Never).initWithNibNameBundleWithPack(
				"LobbyDetailsViewController", null, pack);
		if (lobbyDetailsViewController != null) {
			lobbyDetailsViewController.setDelegate(this);
		}
		setAllowAlertView(false);
		MasterViewController instanceForJumpToVC = MasterViewController.instance();
		if (instanceForJumpToVC != null) {
			instanceForJumpToVC.jumpToVC(lobbyDetailsViewController);
		}
		SoundEffect.play("confirmation");
	}

	/**
	 * The sender's tag holds the pack id that tableViewCellForRowAtIndexPath wrote on the row's
	 * action button; it is looked up in GameContext.packs as an Integer key, e.g. tag 12 finds
	 * packs.get(12). A null sender gives tag 0.
	 */
	public void jumpToLobbyDetailsViewControllerFromButton(Object sender) {
		int tag = 0;
		if ((UIButton) sender != null) {
			tag = ((UIButton) sender).tag();
		}
		GameContext instanceForPacks = GameContext.instance();
		StormHashMap packs = null;
		if (instanceForPacks != null) {
			packs = instanceForPacks.packs();
		}
		Pack pack = (Pack) ((packs != null) ? packs
				.get( Integer.valueOf(tag)) : null);
		jumpToLobbyDetailsViewController(pack);
	}

	// delegate methods from LobbyDetailsViewController
	@Override
	public void goToQuestRequirements() {
		questButtonPressed(null);
	}

	// required table view delegate methods
	@Override
	public UIView tableViewViewForHeaderInSection(UITableView tableView,
			int section) {

		return null;
	}

	@Override
	public float tableViewHeightForHeaderInSection(UITableView tableView,
			int section) {
		return 0.0f;
	}

	@Override
	public float tableViewHeightForRowAtIndexPath(UITableView tableView,
			NSIndexPath indexPath) {

		UIDevice uidevice = UIDevice.currentDevice();
		UIDevice iPhoneDevice = UIDevice.currentDevice();
		if (((iPhoneDevice != null)
				&& ReflectionUtilPal.respondsToSelector(iPhoneDevice,
						"userInterfaceIdiom") && ((uidevice != null) ? uidevice
					.userInterfaceIdiom() : 0) == 1)) {
			
		}
		return 65.0f;
	}

	@Override
	public int tableViewNumberOfRowsInSection(UITableView tableView, int section) {
		StormArray rowObjectsInOrderForDisplayForRowCount = rowObjectsInOrderForDisplay();
		return (((rowObjectsInOrderForDisplayForRowCount != null) ? rowObjectsInOrderForDisplayForRowCount
				.count() : 0));
	}

	@Override
	public int numberOfSectionsInTableView(UITableView tableView) {
		return 1;
	}

	@Override
	public UITableViewCell tableViewCellForRowAtIndexPath(UITableView tableView,
			NSIndexPath indexPath) {

		XibViewTableCell xibViewTableCell = (XibViewTableCell)
				((tableView != null) ? tableView.dequeueReusableCellWithIdentifier(cellIdentiferForLobbyState()) : null);
		if (xibViewTableCell == null) {
			// New cells get no selection highlight and a two-line text label; dequeued cells keep
			// these settings.
			xibViewTableCell = new XibViewTableCell(S8InitType.Never).initWithColumnsXibViewClassReuseIdentifier(
							1, viewClassForLobbyState(),
							cellIdentiferForLobbyState());
			if (xibViewTableCell != null) {
				xibViewTableCell
						.setSelectionStyle(0);
			}
			UILabel textLabelForNumberOfLines = xibViewTableCell != null ? xibViewTableCell.textLabel()  : null;
			if (textLabelForNumberOfLines != null) {
				textLabelForNumberOfLines.setNumberOfLines(2);
			}	
		}

		LobbyListRowView row = (LobbyListRowView) ((xibViewTableCell != null) ? xibViewTableCell.xibView() : null);

		if (lobbyState() == LobbyStatePlayablePacks) {
			StormArray rowObjectsForObjectAtIndex = rowObjectsInOrderForDisplay();
			Pack pack = (Pack) ((rowObjectsForObjectAtIndex != null) ? rowObjectsForObjectAtIndex
					.objectAtIndex((indexPath != null) ? indexPath.row() : 0)
					: null);
			if (row != null) {
				row.setUpWithPack(pack);
			}
			UIButton actionButtonForSetTag = (row != null) ? row.actionButton() : null;
			if (actionButtonForSetTag != null) {
				actionButtonForSetTag.setTag((pack != null) ? pack.packId() : 0);
			}
			UIButton actionButtonForAddTarget = (row != null) ? row.actionButton()
					: null;
			if (actionButtonForAddTarget != null) {
				actionButtonForAddTarget.addTargetActionForControlEvents(this,
						"jumpToLobbyDetailsViewControllerFromButton:",
						64);
			}
		} else if (lobbyState() == LobbyStateStore) {
			StormArray rowObjectsForObjectAtIndex2 = rowObjectsInOrderForDisplay();
			Pack pack = (Pack) ((rowObjectsForObjectAtIndex2 != null) ? rowObjectsForObjectAtIndex2
					.objectAtIndex((indexPath != null) ? indexPath.row() : 0)
					: null);
			if (row != null) {
				row.setUpWithPack(pack);
			}
			UIButton actionButtonForSetTag2 = (row != null) ? row.actionButton()
					: null;
			if (actionButtonForSetTag2 != null) {
				actionButtonForSetTag2.setTag((pack != null) ? pack.packId() : 0);
			}
			UIButton actionButtonForAddTarget2 = (row != null) ? row.actionButton()
					: null;
			if (actionButtonForAddTarget2 != null) {
				actionButtonForAddTarget2.addTargetActionForControlEvents(this,
						"buyPack:", 64);
			}
		} else if (lobbyState() == LobbyStateQuestRequirements) {
			StormArray rowObjectsForObjectAtIndex3 = rowObjectsInOrderForDisplay();
			Puzzle questPuzzle = (Puzzle) ((rowObjectsForObjectAtIndex3 != null) ? rowObjectsForObjectAtIndex3
					.objectAtIndex((indexPath != null) ? indexPath.row() : 0)
					: null);
			if ((LobbyQuestRowView) row != null) {
				((LobbyQuestRowView) row).setUpWithQuestPuzzle(questPuzzle);
			}
		}
		return xibViewTableCell;
	}

	@Override
	public void tableViewDidSelectRowAtIndexPath(UITableView tableView,
			NSIndexPath indexPath) {

		if (lobbyState() == LobbyViewController.LobbyStatePlayablePacks) {
			StormArray rowObjectsInOrderForDisplayForObjectAtIndex = rowObjectsInOrderForDisplay();
			Pack pack = (Pack) ((rowObjectsInOrderForDisplayForObjectAtIndex != null) ? rowObjectsInOrderForDisplayForObjectAtIndex
					.objectAtIndex((indexPath != null) ? indexPath.row() : 0)
					: null);
			jumpToLobbyDetailsViewController(pack);
		} else if (lobbyState() == LobbyViewController.LobbyStateStore) {
			StormArray rowObjectsInOrderForDisplayForObjectAtIndex2 = rowObjectsInOrderForDisplay();
			Pack pack = (Pack) ((rowObjectsInOrderForDisplayForObjectAtIndex2 != null) ? rowObjectsInOrderForDisplayForObjectAtIndex2
					.objectAtIndex((indexPath != null) ? indexPath.row() : 0)
					: null);
			buyPackWith((pack != null) ? pack.packId() : 0);
		}
	}

	/**
	 * Rebuilds rows and reloads the table without running refresh's alert checks.
	 */
	public void reloadPurchasedPacks() {
		setRowObjectsInOrderForDisplay(rowObjectsForLobbyState());
		UITableView listTableViewForReloadData = listTableView();
		if (listTableViewForReloadData != null) {
			listTableViewForReloadData.reloadData();
		}
	}

	/**
	 * Forms the store product id from the pack id, so pack 4 gives an id ending in puzzlepack4.
	 * With extra settings on, the pack is granted at once through the reward path. Otherwise the
	 * product is looked up in StoreManager's products and one unit is bought with this controller
	 * as delegate; the result comes back through processTransactionResponse.
	 */
	public void buyPackWith(int packId) {
		String itemSign = NSString_StringUtilPal
				.format("com.example.wordsearch.puzzlepack%d", packId);
		ConfigManager configManager = ConfigManager.instance();
		// with extra settings on, packs are granted without a store purchase
		if (configManager != null && configManager.C_SHOW_EXTRA_SETTINGS()) {
			processRewardForProductIdNewPurchase(itemSign, true);
			reloadPurchasedPacks();
		} else {
			StoreManager storeManagerForProducts = StoreManager.instance();
			StormHashMap products = null;
			if (storeManagerForProducts != null) {
				products = storeManagerForProducts.products();
			}
			SKProduct product = (SKProduct) ((products != null) ? products
					.get( itemSign) : null);
			StoreManager instanceForItem = StoreManager.instance();
			if (instanceForItem != null) {
				instanceForItem.buyItemQuantityWithDelegate(
						(product != null) ? product.productIdentifier() : null,
						1, this);
			}
		}
	}

	/**
	 * Store rows send here; the button's tag is the pack id set when the cell was filled.
	 */
	public void buyPack(Object sender) {
		SoundEffect.play("confirmation");
		int tag = 0;
		if ((UIButton) sender != null) {
			tag = ((UIButton) sender).tag();
		}
		buyPackWith(tag);
	}

	@Override
	public void processTransactionResponse(StormHashMap callResult) {

		if (((callResult != null) ? callResult.getInt("success") : 0) == 1) {
			String string = null;
			if (callResult != null) {
				string = callResult.getString("processedIds");
			}
			processRewardForProductIdNewPurchase(
					string,
					(((callResult != null) ? callResult.getInt("newPurchase") : 0) == 1));
		}

	}

	/**
	 * Finds the pack name for the product id by scanning GameContext's products; if more than one
	 * matches, the last match wins. An empty or null name means no match, and nothing else
	 * happens. On a match the pack id is found by name and inserted at the front of the purchased
	 * list if absent, then saved. A congratulation alert is shown right away, outside the queue
	 * and its gate, and the lobby reloads.
	 */
	public void processRewardForProductIdNewPurchase(String processedId,
			boolean isNewPurchase) {

		String puzzlePackPurchased = "";
		for (int x = 0; x < GameContext.instance().products().count(); x++) {
			GameContext instanceForProducts = GameContext.instance();
			StormArray products = null;
			if (instanceForProducts != null) {
				products = instanceForProducts.products();
			}
			AppleStoreProduct appleProduct = (AppleStoreProduct) ((products != null) ? products
					.objectAtIndex(x) : null);
			String productId = (appleProduct != null) ? appleProduct.productId()
					: null;
			if ((productId != null) && productId.equals(processedId)) {
				puzzlePackPurchased = (appleProduct != null) ? appleProduct
						.puzzlePackName() : null;
			}
		}

		if (((puzzlePackPurchased != null) ? puzzlePackPurchased.length() : 0) > 0) {
			SoundEffect.play("winning");

			GameContext instanceForPackIdByPackName = GameContext.instance();
			StormHashMap packIdByPackName = null;
			if (instanceForPackIdByPackName != null) {
				packIdByPackName = instanceForPackIdByPackName.packIdByPackName();
			}
			Number puzzlePackId = (Number) ((packIdByPackName != null) ? packIdByPackName
					.get(puzzlePackPurchased) : null);

			//give the puzzlepack that was purchased...
			GameContext instanceForUserInfo = GameContext.instance();
			UserInfo userInfo = null;
			if (instanceForUserInfo != null) {
				userInfo = instanceForUserInfo.userInfo();
			}
			StormArray purchasedPacks = null;
			if (userInfo != null) {
				purchasedPacks = userInfo.puzzlePacksPurchased();
			}
			// A pack already in the list is not added twice and the save is skipped, but the alert
			// and reload still run.
			if ((purchasedPacks == null || !purchasedPacks.containsObject(puzzlePackId))) {
				GameContext instanceForUserInfo2 = GameContext.instance();
				UserInfo userInfoForInsert = null;
				if (instanceForUserInfo2 != null) {
					userInfoForInsert = instanceForUserInfo2.userInfo();
				}
				StormArray purchasedPacksForInsert = null;
				if (userInfoForInsert != null) {
					purchasedPacksForInsert = userInfoForInsert.puzzlePacksPurchased();
				}

				if (purchasedPacksForInsert != null) {
					purchasedPacksForInsert.insertObjectAtIndex(puzzlePackId, 0);
				}

				GameContext instanceForSave5 = GameContext.instance();
				if (instanceForSave5 != null) {
					instanceForSave5.save();
				}
			}

			UIAlertView alertView = new UIAlertView(
					"Hooray!",
					(NSString_StringUtilPal.format("You received %s!",
							puzzlePackPurchased)), this, "OK", null);
			if (alertView != null) {
				alertView.show();
			}

			reloadPurchasedPacks();
			this.refresh();
		}
	}

	// Property accessors
	public int lobbyState() {
		return lobbyState;
	}

	public void setLobbyState(int v_) {
		lobbyState = v_;
	}

	public StormArray rowObjectsInOrderForDisplay() {
		return rowObjectsInOrderForDisplay;
	}

	/**
	 * Retains the new array and releases the old one only when they differ, so assigning the same
	 * array again never releases it first.
	 */
	public void setRowObjectsInOrderForDisplay(StormArray v_) {
		if (rowObjectsInOrderForDisplay != v_) {
			NSObject.release(rowObjectsInOrderForDisplay);
			NSObject.retain(v_);
		}
		rowObjectsInOrderForDisplay = v_;
	}

	public UITableView listTableView() {
		return listTableView;
	}

	public void setListTableView(UITableView v_) {
		if (listTableView != v_) {
			NSObject.release(listTableView);
			NSObject.retain(v_);
		}
		listTableView = v_;
	}

	public boolean isIconReady() {
		return isIconReady;
	}

	public void setIsIconReady(boolean v_) {
		isIconReady = v_;
	}

	public StormArray alertViews() {
		return alertViews;
	}

	public void setAlertViews(StormArray v_) {
		if (alertViews != v_) {
			NSObject.release(alertViews);
			NSObject.retain(v_);
		}
		alertViews = v_;
	}

	public boolean allowAlertView() {
		return allowAlertView;
	}

	public void setAllowAlertView(boolean v_) {
		allowAlertView = v_;
	}

}
