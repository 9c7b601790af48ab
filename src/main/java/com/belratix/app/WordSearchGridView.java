/*
 * Draws a square grid of letter nodes for a word-search puzzle and turns a single-finger drag into
 * a straight-line selection that is checked against the puzzle's words. Construction lays out one
 * Node per cell, numbered gridSize*column + row, and fills it from the puzzle's grid string;
 * coordsForNode inverts that numbering, and every lookup into nodes relies on it. During a drag,
 * touchesBegan records startNode. touchesMoved moves potentialEnd to the touched cell when it
 * lines up with startNode, or to a cell snapped by validErrorCorrectedNode, and redraws the live
 * path and border. touchesEnded asks selectNodesStartingEnd whether the letters form a word and
 * keeps a permanent stroke for each hit. Preview text, marked-off words and a finished puzzle are
 * reported through the delegate.
 */
package com.belratix.app;

import android.graphics.Canvas;

import com.belratix.app.models.GameContext;
import com.belratix.base.pal.NSObject;
import com.belratix.base.pal.S8InitType;
import com.belratix.base.pal.graphics.CGPoint;
import com.belratix.base.pal.graphics.Rect;
import com.belratix.base.pal.util.Board;
import com.belratix.base.pal.util.NSSet;
import com.belratix.base.pal.util.NSString_StringUtilPal;
import com.belratix.base.pal.util.StormArray;
import com.belratix.base.pal.util.StormHashMap;
import com.belratix.base.pal.util.UIBezierPath;
import com.belratix.base.pal.util.UIEvent;
import com.belratix.base.pal.util.UtilPal;
import com.belratix.base.pal.view.PalViewGroup;
import com.belratix.base.pal.view.UIColor;
import com.belratix.base.pal.view.UIFont;

import java.util.Collections;

public class WordSearchGridView extends PalViewGroup {
    /**
     * Stroked in onDraw on every redraw, one path per word found; touchesEndedWithEvent appends to
     * it and no method here removes entries.
     */
    protected StormArray foundPaths;
    protected wordGridDelegate delegate;
    protected ColorScheme colorScheme;
    /**
     * One Node per cell, appended in node-number order, so objectAtIndex(n) is the node numbered
     * gridSize*column + row and must agree with coordsForNode.
     */
    protected StormArray nodes;
    protected Puzzle puzzle;
    private UIBezierPath border;
    private UIBezierPath path;
    /**
     * Parallel to nodes: one boxed flag per node at the same index, all created false;
     * selectedNode scans it for the first true flag.
     */
    protected StormArray selected;
    /**
     * Anchor of the current drag; before the first touch it holds a placeholder Node that is not
     * in nodes.
     */
    protected Node startNode;
    /**
     * Last cell accepted as the drag's end; touchesMoved only moves it to a cell that lines up
     * with startNode, so touchesEnded can evaluate the pair directly.
     */
    protected Node potentialEnd;
    /**
     * Reset to false at the start of each touch that lands on a node.
     */
    protected boolean wordFoundFromCurrentTouch;

    /**
     * Each flag lets its init method run once per instance, so a constructor and a later explicit
     * call cannot both build the view.
     */
    private boolean _WordSearchGridView_init = false;
    private boolean _WordSearchGridView_initWithFramePuzzle;

    /**
     * Passes the init type straight to the superclass and runs neither init method of this class.
     */
    public WordSearchGridView(S8InitType initType) { super(initType); }
    public WordSearchGridView() {
        super(S8InitType.Never);
        init();
    }
    /**
     * Same pattern as the no-argument constructor, but builds the full grid through
     * initWithFramePuzzle.
     */
    public WordSearchGridView(Rect frame, final Puzzle currentPuzzle) {
        super(S8InitType.Never);
        initWithFramePuzzle(frame, currentPuzzle);
    }
    /**
     * Runs super.init at most once per instance; later calls just return this.
     */
    public WordSearchGridView init() {
        if (!_WordSearchGridView_init) {
            _WordSearchGridView_init = true;
            super.init();
        }
        return this;
    }
    /**
     * Builds the whole grid once: colours, the two drawing paths, the three arrays and one Node
     * per cell. A second call on the same instance returns without touching anything.
     */
    public WordSearchGridView initWithFramePuzzle(Rect frame, final Puzzle currentPuzzle) {
        if (!_WordSearchGridView_initWithFramePuzzle) {
            _WordSearchGridView_initWithFramePuzzle = true;
            super.initWithFrame(new Rect(frame));
            if (this != null) {
                // initialize the color scheme
                this.setColorScheme(GameUtils.colorSchemeForPuzzle(currentPuzzle));
                this.setBackgroundColor((colorScheme() != null ? colorScheme().gridBackgroundColor() : null));

                // initialize the start node
                this.setStartNode((Node)new Node(S8InitType.Never).init());

                // only track a single touch on the grid view
                this.setMultipleTouchEnabled(false);

                // initialize the path/highlighting information
                this.path = UIBezierPath.bezierPath();
                // The border is stroked wider than path and beneath it in onDraw, so together they
                // draw an outlined highlight.
                this.border = UIBezierPath.bezierPath();

                this.setNodes(new StormArray());
                this.setSelected(new StormArray());
                this.setFoundPaths(new StormArray());

                // initialize a grid with the letters to be used in the puzzle
                StormArray puzzleGrid = new StormArray();
                // Splits the puzzle's grid string into one-character strings, so index n holds the
                // letter for node n.
                for (int i = 0; i < (currentPuzzle != null ? currentPuzzle.grid() : null).length(); ++i) {
                    puzzleGrid.addObject(NSString_StringUtilPal.format("%c", (currentPuzzle != null ? currentPuzzle.grid() : null).charAt(i)));
                }

                // Outer index i is the column (x offset i*cellSize) and inner j is the row, so
                // with gridSize 10 node 23 sits in column 2, row 3 and gets character 23 of the
                // grid string; the string is read column by column.
                for (int i = 0; i < GameContext.gridSize(); ++i) {
                    for (int j = 0; j < GameContext.gridSize(); ++j) {
                        int theCellSize = GameContext.cellSize();
                        // make the node itself
                        Node label = (Node)((Node)new Node(S8InitType.Never).initWithFrame(new Rect(new Rect(i * theCellSize, j * theCellSize, theCellSize, theCellSize))));

                        // initialize the node's label
                        int number = GameContext.gridSize() * i + j;
                        label.setText((puzzleGrid != null ? puzzleGrid.objectAtIndex(number) : null));
                        label.setNumber(number);
                        label.setTextAlignment(1);
                        label.setBackgroundColor((colorScheme() != null ? colorScheme().labelBackgroundColor() : null));
                        label.setFont(UIFont.fontWithNameSize("Helvetica-Bold", 20.0f));
                        label.setTextColor((colorScheme() != null ? colorScheme().labelTextColor() : null));

                        // make sure the label is well placed
                        CGPoint point = new CGPoint((label != null ? label.center() : null));
                        label.makeFrameCenter((point));

                        // add the node to the grid view
                        addSubview(label);

                        // add the node to the list of nodes
                        if (nodes() != null) {
                            // Appending inside the column-then-row loop keeps list position equal
                            // to node number.
                            nodes().addObject((Node)label);
                        }

                        // add a "not selected" object to the list of selected nodes
                        if (selected() != null) {
                            selected().addObject((Number)UtilPal.numberWithBool(false));
                        }
                    }
                }

                this.setPuzzle((Puzzle)currentPuzzle);
            }
        }
        return this;
    }

    /**
     * Replaces each node's letter with a random uppercase letter and leaves puzzle() untouched, so
     * unshuffleLetters can restore the real grid.
     */
    public void shuffleLetters() {
        for (Object objectObj: nodes()) {
            Node node = (Node)objectObj;
            int intChar = 0;

            if (node != null) {
                node.setText((String)null);
            }
            // randomInt() % 90 is at most 89, and any result below 65, negatives included, is
            // drawn again, so each code falls in 65 through 89, 'A' through 'Y'.
            intChar = UtilPal.randomInt() % 90;
            while (intChar < 65) {
                intChar = UtilPal.randomInt() % 90;
            }

            if (node != null) {
                node.setText((String)NSString_StringUtilPal.format("%c", (char)intChar));
            }
        }
    }

    /**
     * Restores each node's letter from the puzzle's grid string by index, the same mapping the
     * constructor used. Needs a non-null puzzle, because the loop bound reads puzzle().grid()
     * directly.
     */
    public void unshuffleLetters() {
        for (int i = 0; i < puzzle().grid().length(); ++i) {
            String grid = (String)(puzzle() != null ? puzzle().grid() : null);
            Node node = (Node)(nodes() != null ? nodes().objectAtIndex((int)i) : null);

            if (node != null) {
                node.setText((String)NSString_StringUtilPal.format("%c", (char)(grid != null ? grid.charAt((int)i) : (char)0)));
            }
        }
    }

    /**
     * x is number / gridSize (column) and y is number % gridSize (row); with gridSize 10, node 37
     * gives (3, 7). A null node maps to (0, 0).
     */
    public CGPoint coordsForNode(Node node) {
        return new CGPoint(((node != null ? node.number() : 0) / GameContext.gridSize()), ((node != null ? node.number() : 0) % GameContext.gridSize()));
    }

    /**
     * Picks whichever of the two strings from stringFromNodeToEnd reads in drag order, from start
     * to endNode. For a row or column, index 0 runs in increasing coordinate order, so it is used
     * when the drag goes right or down and index 1 otherwise. For a diagonal, index 0 runs from
     * endNode back to start, so index 1 is used.
     */
    public String visibleStringFromNodeSelectionToEnd(Node start, Node endNode) {
        String visibleString = (String)null;
        StormArray array = (StormArray)stringFromNodeToEnd(start, endNode);

        CGPoint startCoords = coordsForNode(start);
        CGPoint endCoords = coordsForNode(endNode);

        // A single-cell selection has equal y here, so it takes index 1; both strings are that one
        // letter then.
        if (startCoords.x == endCoords.x) {
            if (startCoords.y < endCoords.y) {
                if ((array != null ? array.count() : 0) > 0) {
                    visibleString = (((array != null) ? (String)array.objectAtIndex(0) : (String)null));
                    return (String)visibleString;
                }
            }
            else {
                if ((array != null ? array.count() : 0) > 1) {
                    visibleString = (((array != null) ? (String)array.objectAtIndex(1) : (String)null));
                    return (String)visibleString;
                }
            }
        }
        else {
            if (startCoords.y == endCoords.y) {
                if (startCoords.x < endCoords.x) {
                    if ((array != null ? array.count() : 0) > 0) {
                        visibleString = (((array != null) ? (String)array.objectAtIndex(0) : (String)null));
                        return (String)visibleString;
                    }
                }
                else {
                    if ((array != null ? array.count() : 0) > 1) {
                        visibleString = (((array != null) ? (String)array.objectAtIndex(1) : (String)null));
                        return (String)visibleString;
                    }
                }
            }
        }

        // Diagonal drags reach this fallback and take index 1.
        if ((array != null ? array.count() : 0) > 1) {
            visibleString = (((array != null) ? (String)array.objectAtIndex(1) : (String)null));
        }

        return (String)visibleString;
    }

    /**
     * Collects the letters on the line between two nodes into a two-element array: index 0 appends
     * each letter in visiting order, and index 1 prepends it, giving the same letters reversed.
     * Nodes with null text add nothing.
     */
    public StormArray stringFromNodeToEnd(Node node1, Node node2) {
        CGPoint startCoords = coordsForNode(node1);
        CGPoint endCoords = coordsForNode(node2);

        int grid_size = GameContext.gridSize();

        String backwardsWord = (String)"";
        String normalWord = (String)"";

        // Same column: walk y from the smaller row to the larger, node index gridSize*x + y.
        if (startCoords.x == endCoords.x) {
            for (int i = (int)Math.min(startCoords.y, endCoords.y); i <= Math.max(startCoords.y, endCoords.y); ++i) {
                Node node = (Node)(nodes() != null ? nodes().objectAtIndex((int)(grid_size * startCoords.x + i)) : null);
                String s = (String)(node != null ? node.text() : null);
                if (s != null) {
                    normalWord = (((normalWord != null) ? NSString_StringUtilPal.stringByAppendingString((String)normalWord, (String)s) : (String)null));
                    backwardsWord = ((s != null) ? NSString_StringUtilPal.stringByAppendingString((String)s, (String)backwardsWord) : (String)null);
                }
            }
        }
        else {
            // Same row: walk x upward with y fixed.
            if (startCoords.y == endCoords.y) {
                for (int i = (int)Math.min(startCoords.x, endCoords.x); i <= Math.max(startCoords.x, endCoords.x); ++i) {
                    Node node = (Node)(nodes() != null ? nodes().objectAtIndex((int)(grid_size * i + startCoords.y)) : null);
                    String s = (String)(node != null ? node.text() : null);
                    if (s != null) {
                        normalWord = (((normalWord != null) ? NSString_StringUtilPal.stringByAppendingString((String)normalWord, (String)s) : (String)null));
                        backwardsWord = ((s != null) ? NSString_StringUtilPal.stringByAppendingString((String)s, (String)backwardsWord) : (String)null);
                    }
                }
            }
            else {
                // Diagonal: dx is never zero here, because equal x took the first branch. step is
                // (start - end) / |dx|, each component +1 or -1 when |dx| equals |dy|. The walk
                // runs from the end toward start: with gridSize 10, start 23 (2,3) and end 56
                // (5,6) give step (-1,-1) and visit 56, 45, 34.
                int maxDifference = (int)Math.abs((startCoords.x - endCoords.x));
                CGPoint curr = new CGPoint(endCoords);
                CGPoint step = new CGPoint(((startCoords.x - endCoords.x) / maxDifference), ((startCoords.y - endCoords.y) / maxDifference));
                while (curr.x != startCoords.x) {
                    Node node = (Node)(nodes() != null ? nodes().objectAtIndex((int)(grid_size * curr.x + curr.y)) : null);
                    String s = (String)(node != null ? node.text() : null);
                    if (s != null) {
                        normalWord = (((normalWord != null) ? NSString_StringUtilPal.stringByAppendingString((String)normalWord, (String)s) : (String)null));
                        backwardsWord = ((s != null) ? NSString_StringUtilPal.stringByAppendingString((String)s, (String)backwardsWord) : (String)null);
                    }
                    curr.x += step.x;
                    curr.y += step.y;
                }

                // The loop stops on reaching start's column before reading it, so the start cell
                // is added here; in the example index 0 becomes 56,45,34,23 and index 1 becomes
                // 23,34,45,56.
                Node node = (Node)(nodes() != null ? nodes().objectAtIndex((int)(grid_size * startCoords.x + startCoords.y)) : null);
                String s = (String)(node != null ? node.text() : null);
                if (s != null) {
                    normalWord = (((normalWord != null) ? NSString_StringUtilPal.stringByAppendingString((String)normalWord, (String)s) : (String)null));
                    backwardsWord = ((s != null) ? NSString_StringUtilPal.stringByAppendingString((String)s, (String)backwardsWord) : (String)null);
                }
            }
        }

        // Callers depend on this order: visiting order at index 0, reversed at index 1.
        return (StormArray)StormArray.arrayWithObjects(true, (String)normalWord, (String)backwardsWord, (UtilPal)null);
    }
    /**
     * Checks the line between two nodes against the puzzle in both directions. The visiting-order
     * string is tried first, so it wins when both match. Returns the matched word, or an empty
     * string on a miss.
     */
    public String selectNodesStartingEnd(Node node1, Node node2) {
        StormArray array = (StormArray)stringFromNodeToEnd(node1, node2);
        String normalWord = (String)(array != null ? array.objectAtIndex(0) : null);
        String backwardsWord = (String)(array != null ? array.objectAtIndex(1) : null);
        String foundWord = (String)"";

        if ((puzzle() != null ? puzzle().foundWord((String)normalWord) : false)) {
            foundWord = (String)normalWord;
        }
        else if ((puzzle() != null ? puzzle().foundWord((String)backwardsWord) : false)) {
            foundWord = (String)backwardsWord;
        }

        // On a match, both directions are passed to markOffWord, whichever of them matched.
        if ((foundWord != null ? foundWord.length() : 0) > 0) {
            if (delegate() != null) {
                delegate().markOffWord((String)normalWord);
            }
            if (delegate() != null) {
                delegate().markOffWord((String)backwardsWord);
            }
        }

        // Checked only after a selection that found a word, so winLevel fires once, with the last
        // word. The cancel Android sends when the win screen replaces the grid finds nothing.
        if ((foundWord != null ? foundWord.length() : 0) > 0 && completedPuzzle()) {
            if (delegate() != null) {
                delegate().winLevel();
            }
        }

        return (String)foundWord;
    }
    /**
     * True only when every key in currentWordsToFind maps to true; returns false at the first key
     * that does not, and true for an empty or null map.
     */
    public boolean completedPuzzle() {
        StormHashMap wordsToFind = (puzzle() != null ? puzzle().currentWordsToFind() : null);
        for (Object wordObj: (wordsToFind != null ? wordsToFind.keySet() : Collections.EMPTY_LIST)) {
            String word = (String)wordObj;
            if (!((puzzle() != null ? puzzle().currentWordsToFind() : null) != null ? (puzzle() != null ? puzzle().currentWordsToFind() : null).getBoolean((String)word) : false)) {
                return false;
            }
        }
        return true;
    }
    /**
     * Accepts a straight row, column or 45-degree diagonal between two grid coordinates. Equal
     * points fail the first two tests but pass the third because 0 equals 0, so a single cell is
     * valid; (2,3) to (5,7) fails all three.
     */
    public boolean validSelectionEnd(CGPoint start, CGPoint end) {
        if (start.x == end.x && start.y != end.y) {
            return true;
        }
        else if (start.x != end.x && start.y == end.y) {
            return true;
        }
        else if (Math.abs((int)(start.x - end.x)) == Math.abs((int)(start.y - end.y))) {
            return true;
        }
        return false;
    }
    /**
     * Returns the index of the first true flag in selected, or -1 when none is set; nodeIsSelected
     * only tests for -1.
     */
    public int selectedNode() {
        for (int i = 0; i < selected().count(); ++i) {
            Number isSelected = (Number)(selected() != null ? selected().objectAtIndex((int)i) : null);
            if ((boolean)((isSelected != null) ? UtilPal.boolForNumber((Number)isSelected) : false)) {
                return (int)i;
            }
        }
        return -1;
    }
    public boolean nodeIsSelected() {
        return selectedNode() != -1;
    }
    /**
     * Snaps an end cell that lies slightly off a straight line from startNode onto the nearest
     * row, column or diagonal, then returns it only if validSelectionEnd accepts it; otherwise
     * returns null. The drag angle is atan(|dy|/|dx|), between 0 and pi/2.
     */
    public Node validErrorCorrectedNode(Node endNode) {
        Node nodeFound = (Node)null;

        CGPoint startNodeGridCoordinates = new CGPoint(coordsForNode(startNode()));
        CGPoint endNodeGridCoordinates = new CGPoint(coordsForNode(endNode));

        float yDifference = (float)(endNodeGridCoordinates.y - startNodeGridCoordinates.y);
        float xDifference = (float)(endNodeGridCoordinates.x - startNodeGridCoordinates.x);

        // dx of 0 with nonzero dy divides to infinity and gives exactly pi/2, which the vertical
        // band excludes. dx and dy both 0 give NaN, which fails every comparison, so genericEnd
        // stays -1.
        double radianReference = Math.atan((Math.abs(yDifference) / Math.abs(xDifference)));
        int genericEnd = -1;

        // Within pi/16 (11.25 degrees) of horizontal, keep the end's column and the start's row.
        // Start (2,3) and end (8,4) give atan(1/6), about 0.165, so the result is (8,3).
        if (radianReference <= 0.19634954084936207) {
            genericEnd = (int)(GameContext.gridSize() * endNodeGridCoordinates.x + startNodeGridCoordinates.y);
        }
        else if (radianReference >= 0.6872233929727672 && radianReference <= 1.0799224746714913) {
            CGPoint slope = new CGPoint();
            if ((boolean)((yDifference > (float)0) == (boolean)(xDifference > (float)0))) {
                slope = new CGPoint(1, 1);
            }
            else {
                slope = new CGPoint((-1), 1);
            }
            CGPoint difference = new CGPoint((endNodeGridCoordinates.x - startNodeGridCoordinates.x), (endNodeGridCoordinates.y - startNodeGridCoordinates.y));
            // Example: start (2,2), end (5,6). atan(4/3) is about 0.93, slope is (1,1), numerator
            // 7, denominator 2, and each component rounds 3.5 up to 4, so the destination is
            // (6,6).
            float numerator = (float)(difference.x * slope.x + difference.y * slope.y);
            float denominator = (float)(slope.x * slope.x + slope.y * slope.y);
            CGPoint destination = (CGPoint)(new CGPoint((startNodeGridCoordinates.x + Math.round((slope.x * numerator / denominator))), (startNodeGridCoordinates.y + Math.round((slope.y * numerator / denominator)))));
            // A destination outside 0 to 10 on either axis is rejected here, before any index is
            // formed.
            if (destination.x <= (float)10 && destination.x >= (float)0 && destination.y <= (float)10 && destination.y >= (float)0) {
                genericEnd = (int)(GameContext.gridSize() * destination.x + destination.y);
            }
            else {
                genericEnd = -1;
            }
        }
        else if (radianReference >= 1.3744467859455345 && radianReference < 1.5707963267948966) {
            genericEnd = (int)(GameContext.gridSize() * startNodeGridCoordinates.x + endNodeGridCoordinates.y);
        }

        // The snapped index is range-checked, and its node is checked again with validSelectionEnd
        // before it is returned.
        if (genericEnd >= 0 && genericEnd < (nodes() != null ? nodes().count() : 0)) {
            nodeFound = (Node)(nodes() != null ? nodes().objectAtIndex((int)genericEnd) : null);
            CGPoint endCoordinates = new CGPoint(coordsForNode(nodeFound));
            if (validSelectionEnd((CGPoint)startNodeGridCoordinates, (CGPoint)endCoordinates)) {
                return (Node)nodeFound;
            }
        }

        return (Node)null;
    }


    /**
     * Starts a selection at the touched node, which is also its end until the finger moves on. A
     * touch outside the grid leaves startNode unchanged.
     */
    public void touchesBeganWithEvent(NSSet touches, UIEvent event) {
        int nodeNumber = 0;

        // Reads the location, in this view's coordinates, of the last touch in the set.
        CGPoint trueLocation = ((((((touches != null ? touches.allObjects() : null)) != null) ? ((UIEvent.UITouch)(((touches != null ? touches.allObjects() : null))).lastObject()) : null)) != null ? ((UIEvent.UITouch)(((touches != null ? touches.allObjects() : null))).lastObject()).locationInView(this) : null);

        nodeNumber = (int)Node.nodeNumberFromPoint(new CGPoint(trueLocation));
        if (nodeNumber >= 0 && nodeNumber < (nodes() != null ? nodes().count() : 0)) {
            // Record the start node
            this.setStartNode((Node)((Node)(nodes() != null ? nodes().objectAtIndex((int)nodeNumber) : null)));
            // potentialEnd starts equal to startNode, so a tap without movement is evaluated as a
            // one-letter selection in touchesEnded.
            this.setPotentialEnd(startNode());

            // Start the drawing
            if (path != null) {
                path.moveToPoint(new CGPoint(startNode() != null ? startNode().getFrameCenter() : null));
            }
            // A zero-length segment at the start cell shows the highlight as a round-capped dot
            // before the finger moves.
            drawLineFromStartToEnd(new CGPoint(startNode() != null ? startNode().getFrameCenter() : null), new CGPoint(startNode() != null ? startNode().getFrameCenter() : null));

            // Redraw to show the selection start
            this.setNeedsDisplay();

            SoundEffect.play("action_menu_slide_in");
            setWordFoundFromCurrentTouch(false);
        }
    }
    /**
     * Moves the selection end to the cell under the finger when it lines up with startNode, and
     * otherwise to the cell snapped by validErrorCorrectedNode. If neither works, the previous
     * highlight and potentialEnd stay as they are.
     */
    public void touchesMovedWithEvent(NSSet touches, UIEvent event) {
        int nodeNumber = 0;

        CGPoint trueLocation = ((((((touches != null ? touches.allObjects() : null)) != null) ? ((UIEvent.UITouch)(((touches != null ? touches.allObjects() : null))).lastObject()) : null)) != null ? ((UIEvent.UITouch)(((touches != null ? touches.allObjects() : null))).lastObject()).locationInView(this) : null);
        // Outside the extended bounds the path is not cleared; only a zero-length segment at the
        // start cell is appended, so the last drawn line remains.
        if (!Board.extendedCGRectContainsPoint((Rect)(new Rect(bounds())), new CGPoint(trueLocation))) {
            if (startNode() != null && potentialEnd() != null) {
                drawLineFromStartToEnd(new CGPoint(startNode() != null ? startNode().getFrameCenter() : null), new CGPoint(startNode() != null ? startNode().getFrameCenter() : null));
            }
        }
        else {
            nodeNumber = (int)Node.nodeNumberFromPoint(new CGPoint(trueLocation));
            if (nodeNumber >= 0 && nodeNumber < (nodes() != null ? nodes().count() : 0)) {
                Node potentialEndNode = (Node)(nodes() != null ? nodes().objectAtIndex((int)nodeNumber) : null);

                // select() runs each time the finger enters a cell other than the current end,
                // whether or not that cell becomes the new end.
                if (potentialEnd() != potentialEndNode && potentialEndNode != null) {
                    potentialEndNode.select();
                }

                if (startNode() != null && (startNode() != null ? startNode().validRelativeTo((Node)potentialEndNode) : false)) {
                    if (path != null) {
                        // Both paths are cleared first because drawLineFromStartToEnd only appends
                        // segments.
                        path.removeAllPoints();
                    }
                    if (border != null) {
                        border.removeAllPoints();
                    }
                    drawLineFromStartToEnd(new CGPoint(startNode() != null ? startNode().getFrameCenter() : null), new CGPoint(potentialEndNode != null ? potentialEndNode.getFrameCenter() : null));
                    // The preview text reads from startNode toward the finger, as
                    // visibleStringFromNodeSelectionToEnd arranges.
                    String word = (String)visibleStringFromNodeSelectionToEnd(startNode(), potentialEndNode);
                    if (delegate() != null) {
                        delegate().showSelectedWord((String)word);
                    }
                    this.setPotentialEnd((Node)potentialEndNode);

                    this.setNeedsDisplay();
                }
                else {
                    if (validErrorCorrectedNode(potentialEndNode) != null) {
                        // validErrorCorrectedNode is computed a second time here; with nothing
                        // changed between the calls, both return the same node.
                        potentialEndNode = (Node)validErrorCorrectedNode(potentialEndNode);

                        if (path != null) {
                            path.removeAllPoints();
                        }
                        if (border != null) {
                            border.removeAllPoints();
                        }
                        drawLineFromStartToEnd(new CGPoint(startNode() != null ? startNode().getFrameCenter() : null), new CGPoint(potentialEndNode != null ? potentialEndNode.getFrameCenter() : null));
                        String word = (String)visibleStringFromNodeSelectionToEnd(startNode(), potentialEndNode);
                        if (delegate() != null) {
                            delegate().showSelectedWord((String)word);
                        }
                        this.setPotentialEnd((Node)potentialEndNode);

                        this.setNeedsDisplay();
                    }
                }
            }
        }
    }
    /**
     * Evaluates the line from startNode to potentialEnd when the finger lifts. A hit becomes a
     * permanent stroke in foundPaths, from the start node's center to the end node's center.
     * Either outcome clears the live path and border and updates the delegate's text. startNode
     * and potentialEnd are left in place afterwards.
     */
    public void touchesEndedWithEvent(NSSet touches, UIEvent event) {
        String foundWord = (String)null;
        foundWord = (String)selectNodesStartingEnd(startNode(), potentialEnd());

        if ((foundWord != null ? foundWord.length() : 0) > 0) {
            UIBezierPath newPath = new UIBezierPath();
            if (newPath != null) {
                newPath.moveToPoint(new CGPoint(startNode() != null ? startNode().center() : null));
            }
            if (newPath != null) {
                newPath.addLineToPoint(new CGPoint(potentialEnd() != null ? potentialEnd().center() : null));
            }
            if (foundPaths() != null) {
                foundPaths().addObject((UIBezierPath)newPath);
            }
            if (path != null) {
                path.removeAllPoints();
            }
            if (border != null) {
                border.removeAllPoints();
            }
            if (delegate() != null) {
                delegate().showSelectedWord((String)foundWord);
            }
        }
        else {
            if (path != null) {
                path.removeAllPoints();
            }
            if (border != null) {
                border.removeAllPoints();
            }
            if (delegate() != null) {
                delegate().showSelectedWord((String)"");
            }
        }

        this.setNeedsDisplay();
    }
    /**
     * A cancelled gesture is evaluated exactly like a lifted finger, so a selection in progress
     * can still score.
     */
    public void touchesCancelledWithEvent(NSSet touches, UIEvent event) {
        touchesEndedWithEvent(touches, event);
    }
    /**
     * Appends the same segment to both path and border without clearing them; callers run
     * removeAllPoints first when they want a single line.
     */
    public void drawLineFromStartToEnd(CGPoint start, CGPoint end) {
        if (path != null) {
            path.moveToPoint(new CGPoint(start));
        }
        if (path != null) {
            path.addLineToPoint(new CGPoint(end));
        }
        if (border != null) {
            border.moveToPoint(new CGPoint(start));
        }
        if (border != null) {
            border.addLineToPoint(new CGPoint(end));
        }
    }

    /**
     * Paints in three layers: found-word strokes, then the 28-wide border, then the 23-wide live
     * fill on top, so the border shows as a rim 2.5 units wide on each side of the live selection.
     * Found strokes have no border and use the same round caps.
     */
    @Override
    public void onDraw(Canvas target) {
        for (Object objectObj: (foundPaths())) {
            UIBezierPath foundPath = (UIBezierPath)objectObj;
            if (foundPath != null) {
                foundPath.setColor((UIColor)(colorScheme() != null ? colorScheme().gridFoundWordFillColor() : null));
            }
            if (foundPath != null) {
                foundPath.setLineCapStyle(UIBezierPath.S8CGLineCapRound);
            }
            if (foundPath != null) {
                foundPath.setLineWidth(23.0f);
            }
            if (foundPath != null) {
                foundPath.stroke(target);
            }
        }
        if (border != null) {
            border.setColor((UIColor)(colorScheme() != null ? colorScheme().gridHighlightWordBorderColor() : null));
        }
        if (border != null) {
            border.setLineCapStyle(UIBezierPath.S8CGLineCapRound);
        }
        if (border != null) {
            border.setLineWidth(28.0f);
        }
        if (border != null) {
            border.stroke(target);
        }
        if (path != null) {
            path.setColor((UIColor)(colorScheme() != null ? colorScheme().gridHighlightWordFillColor() : null));
        }
        if (path != null) {
            path.setLineCapStyle(UIBezierPath.S8CGLineCapRound);
        }
        if (path != null) {
            path.setLineWidth(23.0f);
        }
        if (path != null) {
            path.stroke(target);
        }
    }

    public StormArray nodes() {
        return nodes;
    }
    /**
     * Retain and release run only when the value changes, so setting the same object again never
     * releases it first; the field is assigned either way. The other retaining setters below
     * follow this pattern.
     */
    public void setNodes(StormArray value) {
        if (nodes != value) {
            NSObject.release(nodes);
            NSObject.retain(value);
        }
        nodes = value;
    }
    public Puzzle puzzle() {
        return puzzle;
    }
    public void setPuzzle(Puzzle value) {
        if (puzzle != value) {
            NSObject.release(puzzle);
            NSObject.retain(value);
        }
        puzzle = value;
    }
    public StormArray selected() {
        return selected;
    }
    public void setSelected(StormArray value) {
        if (selected != value) {
            NSObject.release(selected);
            NSObject.retain(value);
        }
        selected = value;
    }
    public Node startNode() {
        return startNode;
    }
    public void setStartNode(Node value) {
        if (startNode != value) {
            NSObject.release(startNode);
            NSObject.retain(value);
        }
        startNode = value;
    }
    public Node potentialEnd() {
        return potentialEnd;
    }
    public void setPotentialEnd(Node value) {
        if (potentialEnd != value) {
            NSObject.release(potentialEnd);
            NSObject.retain(value);
        }
        potentialEnd = value;
    }
    public StormArray foundPaths() {
        return foundPaths;
    }
    public void setFoundPaths(StormArray value) {
        if (foundPaths != value) {
            NSObject.release(foundPaths);
            NSObject.retain(value);
        }
        foundPaths = value;
    }
    public synchronized wordGridDelegate delegate() {
        return delegate;
    }
    /**
     * Unlike the other object setters, the delegate is stored without retain or release; both
     * delegate accessors are synchronized on this view.
     */
    public synchronized void setDelegate(wordGridDelegate value) {
        delegate = value;
    }
    public boolean wordFoundFromCurrentTouch() {
        return wordFoundFromCurrentTouch;
    }
    public void setWordFoundFromCurrentTouch(boolean value) {
        wordFoundFromCurrentTouch = value;
    }
    public ColorScheme colorScheme() {
        return colorScheme;
    }
    public void setColorScheme(ColorScheme value) {
        if (colorScheme != value) {
            NSObject.release(colorScheme);
            NSObject.retain(value);
        }
        colorScheme = value;
    }

}
