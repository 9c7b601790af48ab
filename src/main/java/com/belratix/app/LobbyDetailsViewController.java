/*
 * Shows one pack's details: a header with its name, its playable-puzzle count, its icon and a
 * background from its color scheme, plus a one-section table of its playable puzzles. The
 * `puzzles` list is rebuilt from `GameUtils.playablePuzzlesForPack` in `viewDidLoad` and
 * `refresh`, and `refresh` runs from `viewWillAppear` and `setControllerWithPack`. All the table
 * callbacks read that same list. When it is empty, the table shows one placeholder row, and
 * tapping it goes back and hands off to the delegate. Otherwise, tapping row n opens puzzle n.
 */
package com.belratix.app;

import android.view.View;
import android.view.ViewGroup;

import com.belratix.base.controller.MasterViewController;
import com.belratix.base.pal.NSObject;
import com.belratix.base.pal.S8InitType;
import com.belratix.base.pal.UINavigationController;
import com.belratix.base.pal.UITableViewDataSource;
import com.belratix.base.pal.UITableViewDelegate;
import com.belratix.base.pal.graphics.Rect;
import com.belratix.base.pal.util.NSBundle;
import com.belratix.base.pal.util.NSIndexPath;
import com.belratix.base.pal.util.NSString_StringUtilPal;
import com.belratix.base.pal.util.ReflectionUtilPal;
import com.belratix.base.pal.util.ScreenMetrics;
import com.belratix.base.pal.util.StormArray;
import com.belratix.base.pal.util.ThreadUtilPal;
import com.belratix.base.pal.util.UIDevice;
import com.belratix.base.pal.view.PalViewGroup;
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

public class LobbyDetailsViewController extends FlexibleViewController implements UITableViewDelegate, UITableViewDataSource {
    /**
     * Each flag lets its init method run the superclass setup only once per instance.
     */
    private boolean initDone = false;
    private boolean initWithNibNameBundleWithPackDone;
    protected UIButton closeButton;
    /**
     * Set by plain assignment, unlike `pack` and `puzzles`, whose setters retain.
     */
    protected NoQuestsDelegate delegate;
    protected UIButton leftButton;
    protected UIImageView listImage;
    protected Pack pack;
    protected UILabel packDescLabel;
    protected UIImageView packIcon;
    protected UILabel packNameLabel;
    protected UITableView puzzleListTableView;
    protected StormArray puzzles;
    protected UIButton rightButton;
    protected UIView topHeaderView;

    @Override
    public String getLayout() {
        return "lobby_details_view_controller";
    }

    @Override
    protected void linkOutlets(ViewGroup layout) {
        this.closeButton = (UIButton) layout.findViewById(R.id.close_button);

        this.closeButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(final View view) {
                final UIManager manager = UIManager.instance();
                // When `lockTouch` returns false, the tap is dropped.
                if (manager.lockTouch()) {
                    ThreadUtilPal.runOnGameThread(new Runnable() {
                        @Override
                        public void run() {
                            try {
                                // Going back and the tap sound both run inside the `try`, so the
                                // lock is released after both, even on an exception.
                                LobbyDetailsViewController.this.closeButtonPressed((UIButton) view);
                                LobbyDetailsViewController.this.playTapSound();
                            } finally {
                                manager.unlockTouch();
                            }
                        }
                    });
                }
            }
        });

        this.listImage = (UIImageView) layout.findViewById(R.id.list_image);

        this.packDescLabel = (UILabel) layout.findViewById(R.id.pack_desc_label);

        this.packIcon = (UIImageView) layout.findViewById(R.id.pack_icon);

        this.packNameLabel = (UILabel) layout.findViewById(R.id.pack_name_label);

        this.puzzleListTableView = (UITableView) layout.findViewById(R.id.puzzle_list_table_view);

        // The header is a `PalViewGroup`, stored in a field typed as `UIView`.
        this.topHeaderView = (PalViewGroup) layout.findViewById(R.id.top_header_view);

        view = (PalViewGroup) layout.findViewById(R.id.view);
    }


    public LobbyDetailsViewController(S8InitType init) {
        super(init);
    }

    public LobbyDetailsViewController() {
        super(S8InitType.Never);
        init();
    }

    public LobbyDetailsViewController initWithNibNameBundleWithPack(String nibNameOrNil, NSBundle nibBundleOrNil, Pack pack) {
        // A repeat call returns `this` unchanged, so a pack passed in a later call is ignored.
        if (!initWithNibNameBundleWithPackDone) {
            initWithNibNameBundleWithPackDone = true;
            super.initWithNibNameBundle(nibNameOrNil, nibBundleOrNil);
            if (this != null) {
                setPack(pack);
            }
        }
        return this;
    }

    public LobbyDetailsViewController(String nibNameOrNil, NSBundle nibBundleOrNil, Pack pack) {
        super(S8InitType.Never);
        initWithNibNameBundleWithPack(nibNameOrNil, nibBundleOrNil, pack);
    }

    @Override
    public LobbyDetailsViewController init() {
        if (!initDone) {
            initDone = true;
            super.init();
        }
        return this;
    }


    @Override
    public void viewDidLoad() {
        super.viewDidLoad();

        UINavigationController navVC = navigationController();
        if (navVC != null) {
            // Hides the navigation bar at once, with no animation.
            navVC.setNavigationBarHiddenAnimated(true, false);
        }

        // The list is filled before the table gets its delegate and data source, so the first row
        // queries already see it.
        setPuzzles(GameUtils.playablePuzzlesForPack(pack()));

        if (this.puzzleListTableView != null) {
            this.puzzleListTableView.setDelegate(this);
        }

        if (this.puzzleListTableView != null) {
            this.puzzleListTableView.setDataSource(this);
        }
        // iPad layout: a 73-high header across the oriented width, a 73-square close button at the
        // origin and a 72-square list image at y 1. The table starts at y 73 and fills the rest;
        // an oriented height of 768 gives a table height of 695.
        if (iPad()) {
            if (this.topHeaderView != null) {
                this.topHeaderView.setFrame(new Rect(0.0f, 0.0f, ScreenMetrics.orientedWidth(), 73.0f));
            }

            if (this.closeButton != null) {
                this.closeButton.setFrame(new Rect(0.0f, 0.0f, 73.0f, 73.0f));
            }

            if (this.listImage != null) {
                this.listImage.setFrame(new Rect(0.0f, 1.0f, 72.0f, 72.0f));
            }

            if (this.puzzleListTableView != null) {
                this.puzzleListTableView.setFrame(new Rect((this.puzzleListTableView != null ? this.puzzleListTableView.frame() : null).origin.x, 73.0f, (this.puzzleListTableView != null ? this.puzzleListTableView.frame() : null).size.width, ScreenMetrics.orientedHeight() - 73.0f));
            }
        } else {
            // iPhone only: the table keeps its origin and width and loses 90 points of height, so
            // 568 becomes 478.
            if (iPhone()) {
                if (this.puzzleListTableView != null) {
                    this.puzzleListTableView.setFrame(new Rect((this.puzzleListTableView != null ? this.puzzleListTableView.frame() : null).origin.x, (this.puzzleListTableView != null ? this.puzzleListTableView.frame() : null).origin.y, (this.puzzleListTableView != null ? this.puzzleListTableView.frame() : null).size.width, (this.puzzleListTableView != null ? this.puzzleListTableView.frame() : null).size.height - 90.0f));
                }
            }
        }

        if (this.puzzleListTableView != null) {
            this.puzzleListTableView.setSeparatorStyle(1);
        }

        UIFont font = null;
        if (this.packNameLabel != null) {
            font = this.packNameLabel.font();
        }
        if (this.packNameLabel != null) {
            // Switches to Titillium Web at the point size set in the layout; a label with no font
            // gets size 0.
            this.packNameLabel.setFont(UIFont.fontWithNameSize("Titillium Web", 1.0f * (font != null ? font.pointSize() : 0.0f)));
        }

        UIFont font2 = null;
        if (this.packDescLabel != null) {
            font2 = this.packDescLabel.font();
        }
        if (this.packDescLabel != null) {
            this.packDescLabel.setFont(UIFont.fontWithNameSize("Titillium Web", 1.0f * (font2 != null ? font2.pointSize() : 0.0f)));
        }

        Pack pack = pack();
        if (this.packNameLabel != null) {
            this.packNameLabel.setText(pack != null ? pack.packName() : null);
        }

        StormArray puzzles1 = puzzles();
        if (this.packDescLabel != null) {
            // Shows the playable count, for example "12 Puzzles", or "0 Puzzles" when the list is
            // null.
            this.packDescLabel.setText(NSString_StringUtilPal.format("%d Puzzles", Integer.valueOf(puzzles1 != null ? puzzles1.count() : 0)));
        }

        ColorScheme colorScheme = GameUtils.colorSchemeForPack(pack());
        UIColor _bgColor = null;
        // With no color scheme for the pack, the header background is set to null.
        if (colorScheme != null) {
            _bgColor = colorScheme.iconBackgroundColor();
        }
        if (this.topHeaderView != null) {
            this.topHeaderView.setBackgroundColor(_bgColor);
        }

        if (this.packIcon != null) {
            // Reads the `pack` field directly; a null pack passes a null image name.
            this.packIcon.setImage(UIImage.imageNamed(this.pack != null ? this.pack.iconDetailsString() : null));
        }
    }

    public void setControllerWithPack(Pack value) {
        setPack(value);
        // The pack must be set before `refresh`, since `refresh` derives the puzzle list from
        // `pack()`.
        refresh();
    }

    @Override
    public void refresh() {
        setPuzzles(GameUtils.playablePuzzlesForPack(pack()));

        // Reads the table through its accessor; a null table skips the reload, but the puzzle list
        // is still updated.
        UITableView _tableView = puzzleListTableView();
        if (_tableView != null) {
            _tableView.reloadData();
        }
    }

    public void closeButtonPressed(Object sender) {
        MasterViewController maVc = MasterViewController.instance();
        if (maVc != null) {
            // A plain `goBack`, without the fade that `HelpViewController` uses.
            maVc.goBack();
        }
    }


    @Override
    public void viewDidUnload() {
        // Drops only view references; `pack`, `puzzles` and `delegate` survive the unload.
        this.leftButton = null;
        this.rightButton = null;
        this.closeButton = null;
        this.topHeaderView = null;
        this.puzzleListTableView = null;
        this.packIcon = null;
        this.packNameLabel = null;
        this.packDescLabel = null;
        this.listImage = null;
        super.viewDidUnload();
    }


    @Override
    public void viewWillAppear(boolean animated) {
        // Rebuilds the list and reloads the table on every appearance, so both match the pack's
        // current playable puzzles.
        refresh();
    }


    @Override
    public UIView tableViewViewForHeaderInSection(UITableView tableView, int section) {
        return null;
    }


    @Override
    public float tableViewHeightForHeaderInSection(UITableView tableView, int section) {
        return 0.0f;
    }


    @Override
    public float tableViewHeightForRowAtIndexPath(UITableView tableView, NSIndexPath indexPath) {
        UIDevice currentDevice = UIDevice.currentDevice();
        UIDevice checkedDevice = UIDevice.currentDevice();
        int userInterfaceIdiom;
        // The idiom is read only if the device responds to `userInterfaceIdiom`; otherwise it
        // counts as 0.
        if (checkedDevice != null && ReflectionUtilPal.respondsToSelector(checkedDevice, "userInterfaceIdiom") && currentDevice != null) {
            userInterfaceIdiom = currentDevice.userInterfaceIdiom();
        } else {
            userInterfaceIdiom = 0;
        }

        // Same row height on every device
        if (userInterfaceIdiom == 1) {
            return 65.0f;
        } else {
            return 65.0f;
        }
    }


    @Override
    public int tableViewNumberOfRowsInSection(UITableView tableView, int section) {
        int rv = 0;

        StormArray puzzles1 = puzzles();
        // A null or empty list still yields one row, which holds the placeholder.
        if ((puzzles1 != null ? puzzles1.count() : 0) == 0) {
            // One placeholder row when no puzzles are playable
            rv = 1;
        } else {
            StormArray puzzles2 = puzzles();
            if (puzzles2 != null) {
                rv = puzzles2.count();
            }
        }
        return rv;
    }


    @Override
    public int numberOfSectionsInTableView(UITableView tableView) {
        return 1;
    }


    @Override
    public UITableViewCell tableViewCellForRowAtIndexPath(UITableView tableView, NSIndexPath indexPath) {
        // Reuses cells by `LobbyQuestRowView`'s identifier; a new cell hosts one column of that
        // view class.
        XibViewTableCell cell = (XibViewTableCell) (tableView != null ? tableView.dequeueReusableCellWithIdentifier(LobbyQuestRowView.cellIdentifier()) : null);
        if (cell == null) {
            cell = new XibViewTableCell(S8InitType.Never).initWithColumnsXibViewClassReuseIdentifier(1, LobbyQuestRowView.class, LobbyQuestRowView.cellIdentifier());

            if (cell != null) {
                // Style 0 and a two-line text label are set only when a cell is created, not when
                // one is reused.
                cell.setSelectionStyle(0);
            }

            UILabel textLabel = null;
            if (cell != null) {
                textLabel = cell.textLabel();
            }
            if (textLabel != null) {
                textLabel.setNumberOfLines(2);
            }
        }

        LobbyQuestRowView _questRowView = (LobbyQuestRowView) (cell != null ? cell.xibView() : null);

        StormArray _puzzles = puzzles();
        // Row n maps directly to puzzle n; a null `indexPath` reads index 0.
        if ((_puzzles != null ? _puzzles.count() : 0) > 0) {
            StormArray puzzles2 = puzzles();
            Puzzle puzzle = (Puzzle) (puzzles2 != null ? puzzles2.objectAtIndex(indexPath != null ? indexPath.row() : 0) : null);

            if (_questRowView != null) {
                _questRowView.setUpWithPuzzle(puzzle);
            }
        } else {
            if (_questRowView != null) {
                // The single placeholder row shows the no-quests-unlocked state.
                _questRowView.setUpNoQuestsUnlocked();
            }
        }
        return cell;
    }


    @Override
    public void tableViewDidSelectRowAtIndexPath(UITableView tableView, NSIndexPath indexPath) {
        int row = 0;
        // The confirmation sound plays on every tap, placeholder included.
        SoundEffect.play("confirmation");

        StormArray puzzles1 = puzzles();
        if ((puzzles1 != null ? puzzles1.count() : 0) == 0) {
            // Without a delegate, a placeholder tap does nothing further. With one, it goes back
            // first and then calls `goToQuestRequirements`.
            if (this.delegate != null) {
                MasterViewController mainVC = MasterViewController.instance();
                if (mainVC != null) {
                    mainVC.goBack();
                }

                if (this.delegate != null) {
                    this.delegate.goToQuestRequirements();
                }
            }
        } else {

            StormArray puzzles2 = puzzles();
            if (indexPath != null) {
                row = indexPath.row();
            }
            Puzzle puzzle = (Puzzle) (puzzles2 != null ? puzzles2.objectAtIndex(row) : null);
            // Builds the puzzle screen with nib name "PuzzleViewController", a null bundle and the
            // selected puzzle, then switches to it through `jumpToVC`.
            PuzzleViewController puzzleVC = new PuzzleViewController(S8InitType.Never).initWithNibNameBundlePuzzle("PuzzleViewController", null, puzzle);

            MasterViewController maVC = MasterViewController.instance();
            if (maVC != null) {
                maVC.jumpToVC(puzzleVC);
            }
        }
    }


    public UITableView puzzleListTableView() {
        return this.puzzleListTableView;
    }

    public void setPuzzleListTableView(UITableView value) {
        // Release and retain run only when the value changes, so setting the same object keeps its
        // count balanced.
        if (this.puzzleListTableView != value) {
            NSObject.release(this.puzzleListTableView);
            NSObject.retain(value);
        }

        this.puzzleListTableView = value;
    }


    public Pack pack() {
        return this.pack;
    }

    public void setPack(Pack value) {
        // Same change-only release and retain as the table setter.
        if (this.pack != value) {
            NSObject.release(this.pack);
            NSObject.retain(value);
        }

        this.pack = value;
    }


    public StormArray puzzles() {
        return this.puzzles;
    }

    public void setPuzzles(StormArray value) {
        // `refresh` and `viewDidLoad` call this with a freshly built array, which replaces and
        // releases the old one.
        if (this.puzzles != value) {
            NSObject.release(this.puzzles);
            NSObject.retain(value);
        }

        this.puzzles = value;
    }


    public NoQuestsDelegate delegate() {
        return this.delegate;
    }

    public void setDelegate(NoQuestsDelegate value) {
        this.delegate = value;
    }
}
