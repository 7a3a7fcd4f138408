/*
 * Covers three things. First, the right-to-left chip flow on the word-by-word screen and the way
 * its highlight moves. Second, FlowLayoutManager on a list built and laid out by hand. Third, the
 * scrolling and spacing of the app's lists, plus FlowLayoutHelper's line building and
 * justification run on bare FlowChildParams with no views. open and row come from ContentTest.
 */
package com.dranonor.duae.qunoot;

import static com.dranonor.duae.qunoot.ContentTest.open;
import static com.dranonor.duae.qunoot.ContentTest.row;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.graphics.Rect;
import android.os.Looper;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.core.content.ContextCompat;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.dranonor.duae.qunoot.ayatul_kursi.KursiHomeActivity;
import com.dranonor.duae.qunoot.flowlayout.FlowChildParams;
import com.dranonor.duae.qunoot.flowlayout.FlowConfig;
import com.dranonor.duae.qunoot.flowlayout.FlowLayout;
import com.dranonor.duae.qunoot.flowlayout.FlowLayoutHelper;
import com.dranonor.duae.qunoot.flowlayout.FlowLayoutManager;
import com.dranonor.duae.qunoot.flowlayout.FlowLine;
import com.dranonor.duae.qunoot.qunoot.QunootDuaActivity;
import com.dranonor.duae.qunoot.qunoot.QunootWordByWordActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.GraphicsMode;

import java.util.ArrayList;
import java.util.List;

/**
 * The word flow, the flow layout manager and the list helpers.
 */
@RunWith(RobolectricTestRunner.class)
public class FlowLayoutTest {

    /**
     * Reads the word's text colour, which redChip compares with red_ar.
     */
    private static int red(View chip) {
        return ((TextView) chip.findViewById(R.id.tvTitle)).getCurrentTextColor();
    }

    /**
     * Scans every chip and fails if more than one is red. Returns the red chip's index, or -1 if
     * none is.
     */
    private static int redChip(QunootWordByWordActivity activity) {
        FlowLayout flow = activity.findViewById(R.id.flowLayout);
        int found = -1;
        for (int i = 0; i < flow.getChildCount(); i++) {
            if (red(flow.getChildAt(i)) == ContextCompat.getColor(activity, R.color.red_ar)) {
                assertEquals(-1, found);
                found = i;
            }
        }
        return found;
    }

    @Test
    public void wordByWordShowsWrappedChipsWithTheCurrentWordInRed() {
        QunootWordByWordActivity activity = open(QunootWordByWordActivity.class, null);
        FlowLayout flow = activity.findViewById(R.id.flowLayout);
        // Twelve chips, one per word.
        assertEquals(12, flow.getChildCount());
        List<Integer> lineTops = new ArrayList<>();
        // A chip whose top has not been seen opens a new line. Every later chip on that line must
        // end at or left of the chip before it. This relies on chips being added in word order.
        for (int i = 0; i < flow.getChildCount(); i++) {
            View chip = flow.getChildAt(i);
            assertTrue(chip.getRight() <= flow.getWidth());
            if (!lineTops.contains(chip.getTop())) {
                lineTops.add(chip.getTop());
            } else {
                // right to left: each next word of a line stands left of the one before it
                assertTrue(chip.getRight() <= flow.getChildAt(i - 1).getLeft());
            }
        }
        // More than one distinct top proves the words wrapped.
        assertTrue(lineTops.size() > 1);
        assertEquals(0, redChip(activity));
        // Starting from word 0, two Next clicks reach 2, Prev goes back to 1, and tapping chip 7
        // jumps straight to 7.
        activity.findViewById(R.id.btnNext).performClick();
        activity.findViewById(R.id.btnNext).performClick();
        assertEquals(2, redChip(activity));
        activity.findViewById(R.id.btnPrev).performClick();
        assertEquals(1, redChip(activity));
        ((FlowLayout) activity.findViewById(R.id.flowLayout)).getChildAt(7).performClick();
        assertEquals(7, redChip(activity));
    }

    /**
     * A 300 x 600 list under FlowLayoutManager, of word chips from the layout or of plain text views
     * made in code with the list's own layout params.
     */
    private static RecyclerView flowList(final boolean chips, final String... words) {
        // The activity is used only as a themed context for the hand-made list.
        QunootDuaActivity activity = open(QunootDuaActivity.class, null);
        RecyclerView list = new RecyclerView(activity);
        list.setLayoutManager(new FlowLayoutManager());
        list.setAdapter(new RecyclerView.Adapter<RecyclerView.ViewHolder>() {
            @Override
            public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
                // Chip mode inflates the real word layout with attach false, so its params come
                // from that layout. Text mode sets RecyclerView.LayoutParams itself, so the layout
                // manager receives the list's own params type.
                View chip = chips ? LayoutInflater.from(parent.getContext()).inflate(R.layout.item_single_word, parent, false)
                        : new TextView(parent.getContext());
                if (!chips) {
                    chip.setLayoutParams(new RecyclerView.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT));
                }
                return new RecyclerView.ViewHolder(chip) {
                };
            }

            @Override
            public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
                ((TextView) (chips ? holder.itemView.findViewById(R.id.tvTitle) : holder.itemView)).setText(words[position]);
            }

            @Override
            public int getItemCount() {
                return words.length;
            }
        });
        // The list is never attached to a window, so it is measured and laid out by hand at 300 x
        // 600. That makes the layout manager place its children at once.
        list.measure(View.MeasureSpec.makeMeasureSpec(300, View.MeasureSpec.EXACTLY), View.MeasureSpec.makeMeasureSpec(600, View.MeasureSpec.EXACTLY));
        list.layout(0, 0, 300, 600);
        return list;
    }

    @Test
    public void flowLayoutManagerWrapsARecyclerViewsItemsAtItsWidth() {
        // Ten long words, so they cannot all fit on one 300-pixel line.
        String[] words = new String[10];
        for (int i = 0; i < 10; i++) {
            words[i] = "a longer word number " + i;
        }
        RecyclerView list = flowList(true, words);
        // All ten fit in the 600-pixel height, so every item is a laid-out child.
        assertEquals(10, list.getChildCount());
        View first = list.getChildAt(0);
        View second = list.getChildAt(1);
        // Here the first two items share a line and run left to right.
        assertEquals(first.getTop(), second.getTop());
        assertTrue(second.getLeft() >= first.getRight());
        int lines = 1;
        for (int i = 1; i < 10; i++) {
            View chip = list.getChildAt(i);
            assertTrue(chip.getRight() <= 300);
            // A larger top means a new line. Its first item must start left of the last item on
            // the line before.
            if (chip.getTop() > list.getChildAt(i - 1).getTop()) {
                lines++;
                assertTrue(chip.getLeft() < list.getChildAt(i - 1).getLeft());
            }
        }
        assertTrue(lines > 1);
    }

    @Test
    @GraphicsMode(GraphicsMode.Mode.NATIVE)
    public void aFlowLayoutManagerItemWiderThanHalfTheListKeepsItsWidth() {
        RecyclerView list = flowList(false, "short", "a much longer word that fills the line");
        TextView wide = (TextView) list.getChildAt(1);
        // 150 is half of the 300-pixel list. The wide item must keep its measured width and stay
        // on one line rather than being squeezed.
        assertTrue(wide.getWidth() > 150);
        assertEquals(wide.getWidth(), wide.getMeasuredWidth());
        assertEquals(1, wide.getLineCount());
    }

    @Test
    public void playingListsScrollTheHighlightedRowToTheTop() {
        QunootDuaActivity activity = open(QunootDuaActivity.class, null);
        RecyclerView list = activity.findViewById(R.id.recyclerView);
        // Smooth-scrolls to row 5. Idling for two seconds lets the scroll finish, after which row
        // 5 is first and its top sits within one pixel of the padding.
        list.smoothScrollToPosition(5);
        shadowOf(Looper.getMainLooper()).idleFor(java.time.Duration.ofSeconds(2));
        assertEquals(5, ((LinearLayoutManager) list.getLayoutManager()).findFirstVisibleItemPosition());
        assertEquals(0, list.getChildAt(0).getTop() - list.getPaddingTop(), 1);
    }

    @Test
    public void homeListsSpaceTheirItems() {
        KursiHomeActivity activity = open(KursiHomeActivity.class, null);
        RecyclerView list = activity.findViewById(R.id.recyclerView);
        // The first row gets margin_ten on all four sides. Later rows get no top margin, so the
        // gap between two rows is one margin, not two.
        int margin = activity.getResources().getDimensionPixelSize(R.dimen.margin_ten);
        Rect first = new Rect();
        Rect second = new Rect();
        list.getLayoutManager().calculateItemDecorationsForChild(row(activity, 0), first);
        list.getLayoutManager().calculateItemDecorationsForChild(row(activity, 1), second);
        assertEquals(new Rect(margin, margin, margin, margin), first);
        assertEquals(new Rect(margin, 0, margin, margin), second);
    }

    /**
     * Builds items with no views. The value given to setMainPos is each item's length along a
     * line, as the line sums below show, and 100 in setCrossSizeLimit is the line length limit.
     */
    private static List<FlowChildParams> items(FlowConfig config, int... widths) {
        List<FlowChildParams> items = new ArrayList<>();
        for (int width : widths) {
            FlowChildParams item = new FlowChildParams(config, null);
            item.setMainPos(width);
            item.setCrossPos(20);
            item.setWeight(-1);
            items.add(item);
        }
        return items;
    }

    @Test
    public void linesBreakAtTheLimitOnANewLineItemAndStopAtMaxLines() {
        FlowConfig config = new FlowConfig();
        config.setCrossSizeLimit(100);
        // Tracing: 40+60=100 just fits, and adding 30 would pass 100, so it breaks. Then 30+50=80,
        // and item 4 (10) is flagged to start a new line. Then 10+95=105 passes 100, so 95 stands
        // alone. That gives lines of 100, 80, 10 and 95.
        List<FlowChildParams> items = items(config, 40, 60, 30, 50, 10, 95);
        items.get(4).setNewLine(true);
        List<FlowLine> lines = new ArrayList<>();
        FlowLayoutHelper.buildLines(items, lines, config);
        assertEquals(4, lines.size());
        assertEquals(100, lines.get(0).getMainSize());
        assertEquals(80, lines.get(1).getMainSize());
        assertEquals(10, lines.get(2).getMainSize());
        assertEquals(95, lines.get(3).getMainSize());

        // With two lines at most, the result is 40,60 then 30,50. The 70 would need a third line
        // and is left out.
        config.setMaxLines(2);
        lines.clear();
        FlowLayoutHelper.buildLines(items(config, 40, 60, 30, 50, 70), lines, config);
        assertEquals(2, lines.size());
        assertEquals(2, lines.get(1).getItems().size());
    }

    @Test
    public void freeSpaceIsSharedByWeightOrEvenly() {
        FlowConfig config = new FlowConfig();
        config.setCrossSizeLimit(100);
        // Three 20-pixel items fill 60 pixels. Widening the line to 100 leaves 40 free, split by
        // weights 1:3:0.
        List<FlowChildParams> items = items(config, 20, 20, 20);
        items.get(0).setWeight(1);
        items.get(1).setWeight(3);
        items.get(2).setWeight(0);
        List<FlowLine> lines = new ArrayList<>();
        FlowLayoutHelper.buildLines(items, lines, config);
        FlowLayoutHelper.setLinePositions(lines);
        FlowLine line = lines.get(0);
        line.setMainSize(100);
        FlowLayoutHelper.justifyLine(line, config);
        // 40 free pixels: 10 to the first item, 30 to the second, none to the third
        assertEquals(0, items.get(0).getWidth());
        assertEquals(30, items.get(1).getWidth());
        assertEquals(80, items.get(2).getWidth());

        List<FlowChildParams> even = items(config, 20, 20, 20);
        lines.clear();
        FlowLayoutHelper.buildLines(even, lines, config);
        // Line positions are set before justifying, and justifyLine works from them.
        FlowLayoutHelper.setLinePositions(lines);
        lines.get(0).setMainSize(70);
        FlowLayoutHelper.justifyLine(lines.get(0), config);
        // 10 free pixels over three items: 3, 3, 4
        assertEquals(3, even.get(1).getWidth() - 20);
        assertEquals(6, even.get(2).getWidth() - 40);
    }
}
